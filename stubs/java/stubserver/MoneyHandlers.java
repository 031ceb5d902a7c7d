// Stands in for the app's backend server (not available): bank cards (03003, 03004, 03016), money movement (04) and quick-pay recharge (10), with the generic 04023 confirm.
package stubserver;

public class MoneyHandlers {

	static void install() {
	}
}
