// Stands in for the app's backend server (not available): profile and contact details (03: real-name check, phone, email).
package stubserver;

public class ProfileHandlers {

	static void install() {
	}
}
