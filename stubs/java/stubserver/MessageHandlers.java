// Stands in for the app's backend server (not available): messages (13022, 13023, 13024).
package stubserver;

public class MessageHandlers {

	static void install() {
	}
}
