// Stands in for the app's backend server (not available): water, electricity and gas bills, saved bills, landline and broadband (11).
package stubserver;

public class BillHandlers {

	static void install() {
	}

	/** Called by LifeHandlers' 11072 for every new life order, so that a paid bill gets settled. */
	static void onLifeOrder(com.android.wjh.json.JSONObject req, State.Order order, State st) throws Exception {
	}
}
