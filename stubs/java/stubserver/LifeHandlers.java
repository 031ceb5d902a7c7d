// Stands in for the app's backend server (not available): life orders (11072 order, 11070 pay), phone/QQ/game recharge, gift cards, coupons, order lookup (11).
package stubserver;

public class LifeHandlers {

	static void install() {
	}
}
