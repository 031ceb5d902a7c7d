// Stands in for the app's backend server (not available): salary slips (04013, 04025), the 活期宝 fund (12) and wealth products (06, 07).
package stubserver;

public class WealthHandlers {

	static void install() {
	}
}
