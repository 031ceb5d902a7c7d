// Stands in for the app's backend server (not available): school fees and student-parent links (13).
package stubserver;

public class FeeHandlers {

	static void install() {
	}
}
