/*
 * Robolectric tests that drive the login, lock, activation, registration and password screens
 * against the shared stub server state, asserting on toasts, preferences and the server's user and
 * session records. Before each test the login password, trade password and flag of every user in
 * the state are recorded, and after it they are written back, so later tests start from the same
 * credentials. Helpers build touch sequences for the two pattern-lock views and compute the
 * password hash the client sends, so a plain password can be checked against what the server
 * stored.
 */
package com.android.wjh;

import static com.android.wjh.MoneyTest.tabGrid;
import static com.android.wjh.MoneyTest.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.wjh.activity.FristOpenHomeImgActivity;
import com.android.wjh.activity.GestureEditActivity;
import com.android.wjh.activity.GestureVerifyActivity;
import com.android.wjh.activity.HPNineLockActivity;
import com.android.wjh.activity.LeadActivity;
import com.android.wjh.activity.LoginActivity;
import com.android.wjh.activity.NewMenuActivity;
import com.android.wjh.activity.WelcomeActivity;
import com.android.wjh.activity.accout.ActiveActivity;
import com.android.wjh.activity.base.Title1Activity;
import com.android.wjh.activity.safe.ChangeLoginPswActivity;
import com.android.wjh.activity.safe.ChangePayPswActivity;
import com.android.wjh.activity.safe.FindLoginPswActivity;
import com.android.wjh.activity.safe.RePaypwdActivity;
import com.android.wjh.activity.safe.SafeActivity;
import com.android.wjh.activity.set.FindZhiFuPswActivity;
import com.android.wjh.activity.set.SetActivity;
import com.android.wjh.activity.userreg.FindPswActivity;
import com.android.wjh.activity.userreg.LoginpwdActivity;
import com.android.wjh.activity.userreg.PaypwdActivity;
import com.android.wjh.activity.userreg.TishiActivity;
import com.android.wjh.activity.userreg.VerificationActivity;
import com.android.wjh.Parentsaccountsbasis.ParentsbasisMainActivity;
import com.android.wjh.Parentsaccountsbasis.XsheZhiActivity;
import com.android.wjh.context.AppContext;
import com.android.wjh.json.JSONObject;
import com.android.wjh.view.MainTab04;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubserver.State;
import stubserver.StubServer;

/** Account access and security: splash, gesture and nine-dot locks, activation, registration, passwords, session expiry, logout. */
public class AccessTest extends AppTest {

	/**
	 * Keyed by loginUser. Each array holds loginPwd, tradePwd and flag at indexes 0, 1 and 2, and
	 * restoreUsers reads them back at the same indexes.
	 */
	private final Map<String, String[]> savedUsers = new HashMap<String, String[]>();

	/** The tests share one server: each puts back the passwords and flags it changed. */
	@Before
	public void rememberUsers() throws Exception {
		// The snapshot covers the users present before the test. A user the test adds, such as the
		// newly registered number, is not in the map, so restoreUsers leaves it in place.
		for (JSONObject u : st().users.values()) {
			savedUsers.put(u.getString("loginUser"), new String[] { u.getString("loginPwd"), u.getString("tradePwd"), u.getString("flag") });
		}
	}

	@After
	public void restoreUsers() throws Exception {
		// Only the three saved fields are written back. Other fields a test changes, such as email
		// or problem_id1, keep the test's value.
		for (Map.Entry<String, String[]> e : savedUsers.entrySet()) {
			JSONObject u = st().users.get(e.getKey());
			u.put("loginPwd", e.getValue()[0]);
			u.put("tradePwd", e.getValue()[1]);
			u.put("flag", e.getValue()[2]);
		}
	}

	/**
	 * These are the app's settings, where first_startup, gesture_switch, gesture_psw, last_user
	 * and last_user_psw_encrypted are read and asserted.
	 */
	private static SharedPreferences prefs() {
		return AppContext.getInstance().getSettings(RuntimeEnvironment.getApplication());
	}

	private static State st() {
		return StubServer.state();
	}

	/** The server accepts plain as the user's login password (as LoginActivity sends it). */
	private static boolean loginPwdIs(String user, String plain) throws Exception {
		// plain is hashed the way hash() does it, and State.passwordMatches compares that with the
		// stored loginPwd for this user and key.
		return State.passwordMatches(hash(user, plain), user, st().users.get(user).getString("loginPwd"), "YOUR_DES_KEY_HEX");
	}

	/**
	 * The same check as loginPwdIs, made against the stored tradePwd.
	 */
	private static boolean tradePwdIs(String user, String plain) throws Exception {
		return State.passwordMatches(hash(user, plain), user, st().users.get(user).getString("tradePwd"), "YOUR_DES_KEY_HEX");
	}

	/**
	 * The user name is prefixed to the password before MD5, so the same password gives different
	 * values for different users: user "u" with "p" hashes "up". The MD5 string is then
	 * DES-encrypted with the key bytes parsed from hex, and the result is returned as hex.
	 */
	private static String hash(String user, String plain) {
		return com.android.wjh.util.BinaryUtil.byteArrayToHexString(com.android.wjh.util.DESUtil.DESEncrypt(
				com.android.wjh.util.MD5Util.MD5Encode(user + plain),
				com.android.wjh.util.BinaryUtil.hexStringToByteArray("YOUR_DES_KEY_HEX")));
	}

	/**
	 * On these screens the next or submit action is the title bar's getCutUser view. The cast
	 * fails with ClassCastException for an activity that does not extend Title1Activity.
	 */
	private static void clickNext(Activity a) {
		((Title1Activity) a).getCutUser().performClick();
	}

	/**
	 * This runs the tasks already due on the paused main looper without moving the clock. The
	 * idleFor calls elsewhere advance the clock instead, so delayed tasks run too.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws the dots (1 to 9, row by row) on the gesture lock of a Gesture* screen. */
	private static void drawGesture(Activity a, int... dots) {
		// The container's first child is the view that takes the finger's path, and its second
		// child holds the nine dot views in row order.
		ViewGroup container = (ViewGroup) a.findViewById(R.id.gesture_container);
		View line = container.getChildAt(0);
		ViewGroup content = (ViewGroup) container.getChildAt(1);
		// Under Robolectric the views may never have had a layout pass, so every dot would be 0
		// wide and every centre would be 0,0. The content is measured and laid out as a square the
		// width of the screen so each dot gets real bounds.
		if (content.getChildAt(0).getWidth() == 0) {
			int size = container.getResources().getDisplayMetrics().widthPixels;
			int spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
			content.measure(spec, spec);
			content.layout(0, 0, size, size);
		}
		float[][] points = new float[dots.length][];
		for (int i = 0; i < dots.length; i++) {
			// Dot numbers start at 1, so dot n is child n-1. The touch point is the centre of that
			// child's bounds.
			View d = content.getChildAt(dots[i] - 1);
			points[i] = new float[] { (d.getLeft() + d.getRight()) / 2f, (d.getTop() + d.getBottom()) / 2f };
		}
		touch(line, points);
	}

	/** Draws the dots (1 to 9) on a LockPatternView. */
	private static void drawPattern(View lock, int... dots) {
		// An unmeasured lock is given 600 by 600 pixels, which makes each of the three cells 200
		// wide.
		if (lock.getWidth() == 0) {
			int spec = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
			lock.measure(spec, spec);
			lock.layout(0, 0, 600, 600);
		}
		float cell = lock.getWidth() / 3f;
		float[][] points = new float[dots.length][];
		for (int i = 0; i < dots.length; i++) {
			// For dot 6, the index is 5: the column is 5 % 3 = 2 and the row is 5 / 3 = 1, giving
			// x = 2*200+100 = 500 and y = 1*200+100 = 300.
			points[i] = new float[] { ((dots[i] - 1) % 3) * cell + cell / 2, ((dots[i] - 1) / 3) * cell + cell / 2 };
		}
		touch(lock, points);
	}

	private static void touch(View v, float[][] points) {
		// Every event uses the same down time and event time. The first point is ACTION_DOWN and
		// the rest are ACTION_MOVE, so the path passes each dot, and then ACTION_UP repeats the
		// last point. points must not be empty, or points[-1] throws.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
					points[i][0], points[i][1], 0));
		}
		float[] last = points[points.length - 1];
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, last[0], last[1], 0));
	}

	private static void confirmDialog() {
		// This is the latest AlertDialog shown. Its positive button is clicked, and the looper is
		// idled so that work posted by the click has run before the next assertion.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	// Splash routing, intro pages, the demo login.

	@Test
	public void firstStartShowsIntroPagesThenLoginAndLaterStartsSkipThem() throws Exception {
		// setup() runs the activity through create, start and resume. The looper clock then moves
		// two seconds so the splash's delayed routing runs.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent toLead = shadowOf(welcome).getNextStartedActivity();
		assertEquals(LeadActivity.class.getName(), toLead.getComponent().getClassName());
		LeadActivity lead = open(toLead);
		click(lead, R.id.ib_lead_page_skip);
		assertEquals(LoginActivity.class.getName(), shadowOf(lead).getNextStartedActivity().getComponent().getClassName());
		// Skipping the intro pages stores first_startup as N. That is why the second
		// WelcomeActivity goes straight to LoginActivity.
		assertEquals("N", prefs().getString("first_startup", null));

		WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

		// Only setup is needed here. waitFor then polls until the server holds a session whose
		// user is demo_user, which shows this screen logged in on its own.
		Robolectric.buildActivity(FristOpenHomeImgActivity.class).setup();
		waitFor(() -> {
			for (State.Session s : st().sessions.values()) {
				if (s.user.getString("loginUser").equals("demo_user")) {
					return true;
				}
			}
			return false;
		});
	}

	// A gesture set on the safety screen unlocks the next start and logs in again.

	@Test
	public void gestureSetOnSafeScreenUnlocksNextStartWithAutoLogin() throws Exception {
		// Four dots is the minimum, so 1,2 is rejected. The first four-dot drawing is kept as the
		// first entry, and a different second drawing (1,2,3,6,9) is rejected without dropping
		// that first one, so drawing 1,2,3,6 again completes the setting.
		loginAs("13800000002", "wf888888");
		SafeActivity safe = open(new Intent(RuntimeEnvironment.getApplication(), SafeActivity.class));
		((CheckBox) safe.findViewById(R.id.cb_gesture_switch)).setChecked(true);
		GestureEditActivity edit = open(nextStarted(safe));
		drawGesture(edit, 1, 2);
		assertEquals("最少链接4个点, 请重新输入", text(edit, R.id.text_tip));
		drawGesture(edit, 1, 2, 3, 6);
		drawGesture(edit, 1, 2, 3, 6, 9);
		assertEquals("与上一次绘制不一致，请重新绘制", text(edit, R.id.text_tip));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawGesture(edit, 1, 2, 3, 6);
		waitForToast("设置成功");
		assertEquals("Y", prefs().getString("gesture_switch", null));
		// The pattern is saved as the dot numbers in the order drawn: 1,2,3,6 becomes "1236".
		assertEquals("1236", prefs().getString("gesture_psw", null));
		open(new Intent(RuntimeEnvironment.getApplication(), SafeActivity.class)); // 安全中心 again keeps the gesture
		assertEquals("1236", prefs().getString("gesture_psw", null));

		// The next start of the app: not logged in, intro pages seen.
		AppContext.getInstance().setLogin(false);
		prefs().edit().putString("first_startup", "N").commit();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		GestureVerifyActivity verify = open(nextStarted(welcome));
		drawGesture(verify, 1, 5, 9, 8);
		// One wrong drawing leaves 2 of the 3 tries.
		assertEquals("密码错误,还有2次机会", text(verify, R.id.text_tip));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawGesture(verify, 1, 2, 3, 6);
		Intent toMain = nextStarted(verify);
		assertEquals(NewMenuActivity.class.getName(), toMain.getComponent().getClassName());
		assertTrue(AppContext.getInstance().isLogin());
		// A correct drawing logs in again with the saved login, not just an unlock, so the member
		// type comes back from the server.
		assertEquals("P", AppContext.getInstance().getLoginInfo().getMemberTypeCode());
	}

	@Test
	public void gestureVerifyAfterThreeFailuresGoesBackToLoginAndForgetsTheSavedLogin() throws Exception {
		loginAs("13800000002", "wf888888");
		// The gesture is put in the settings directly. The loop then draws 3,2,1,4, which differs
		// from 1478, three times, moving the clock a second after each.
		prefs().edit().putString("gesture_switch", "Y").putString("gesture_psw", "1478").commit();
		AppContext.getInstance().setLogin(false);
		GestureVerifyActivity verify = Robolectric.buildActivity(GestureVerifyActivity.class).setup().get();
		for (int i = 0; i < 3; i++) {
			drawGesture(verify, 3, 2, 1, 4);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertEquals("密码输入错误超过3次，请退出并重新登陆", text(verify, R.id.text_tip));
		verify.onBackPressed();
		assertEquals(LoginActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
		// After the third failure, leaving the screen removes both the remembered user and the
		// gesture, so the next start needs a full login.
		assertNull(prefs().getString("last_user", null));
		assertNull(prefs().getString("gesture_psw", null));
	}

	// The legacy nine-dot lock.

	@Test
	public void nineDotLockSetsAPatternAndLogsInWithIt() throws Exception {
		Intent add = new Intent(RuntimeEnvironment.getApplication(), HPNineLockActivity.class);
		// ADD_LOCK mode sets a new pattern. A three-dot drawing is refused, and two equal four-dot
		// drawings in a row save it.
		add.putExtra(HPNineLockActivity.LOCK_MODE, HPNineLockActivity.ADD_LOCK);
		HPNineLockActivity set = Robolectric.buildActivity(HPNineLockActivity.class, add).setup().get();
		View lock = set.findViewById(R.id.lock_nine_lpv_lock);
		drawPattern(lock, 1, 2, 3);
		assertEquals("至少连接四个点，请重新设置！", text(set, R.id.lock_nine_layout_psd_tv));
		drawPattern(lock, 7, 5, 3, 6);
		drawPattern(lock, 7, 5, 3, 6);
		waitForToast("设置密码成功");
		SharedPreferences wyh = RuntimeEnvironment.getApplication().getSharedPreferences("WYHLOGIN", 0);
		// This lock saves its pattern in its own WYHLOGIN file, as the digits in drawing order.
		assertEquals("7536", wyh.getString("WYHLOGINPATTERN", null));
		assertEquals(NewMenuActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());

		// Nothing left in the tree writes the name and password this lock logs in with; the
		// legacy login screen did.
		wyh.edit().putString("WYHLOGINUSERNAME", "13800000000").putString("WYHLOGINPAW", "PASSWORD").commit();
		Intent login = new Intent(RuntimeEnvironment.getApplication(), HPNineLockActivity.class);
		login.putExtra(HPNineLockActivity.LOCK_MODE, HPNineLockActivity.LOCK_LOGIN);
		HPNineLockActivity unlock = Robolectric.buildActivity(HPNineLockActivity.class, login).setup().get();
		lock = unlock.findViewById(R.id.lock_nine_lpv_lock);
		drawPattern(lock, 1, 2, 3, 6);
		// In LOCK_LOGIN mode one wrong drawing leaves 4 tries.
		assertEquals("密码输入错误，您还可以输入4次", text(unlock, R.id.lock_nine_layout_psd_tv));
		drawPattern(lock, 7, 5, 3, 6);
		assertEquals(NewMenuActivity.class.getName(), nextStarted(unlock).getComponent().getClassName());
		// The request wraps the client's current sessionCode in JSON and looks the session up on
		// the server, showing the unlock logged in as the name written to WYHLOGINUSERNAME.
		assertEquals("13800000000", st().session(new JSONObject(
				"{\"sessionCode\":\"" + AppContext.getInstance().getLoginInfo().getSessionCode() + "\"}")).user.getString("loginUser"));
	}

	// Session expiry.

	@Test
	public void expiredSessionLogsInAgainWithTheStoredLogin() throws Exception {
		loginAs("13800000002", "wf888888");
		ChangePayPswActivity pay = open(new Intent(RuntimeEnvironment.getApplication(), ChangePayPswActivity.class));
		// With every server session cleared, the client's session code is no longer known, so the
		// submit below hits an expired session and the app logs in again by itself.
		st().sessions.clear();
		type(pay, R.id.ed_old, "135790");
		type(pay, R.id.ed_psw, "975310");
		type(pay, R.id.ed_agin_psw, "975310");
		click(pay, R.id.btn_sub);
		waitForToast("您的登录刚刚过期了，已再次为您自动登陆。请继续您的操作~");
		assertTrue(AppContext.getInstance().isLogin());
		String session = AppContext.getInstance().getLoginInfo().getSessionCode();
		assertEquals("13800000002", st().sessions.get(session).user.getString("loginUser"));
		// The submit that met the expired session did not change the trade password. Only the
		// second click below applies it.
		assertTrue(tradePwdIs("13800000002", "135790"));

		click(pay, R.id.btn_sub);
		waitForToast("密码设置成功");
		assertTrue(tradePwdIs("13800000002", "975310"));
	}

	// Activation.

	@Test
	public void accountNeedingActivationIsActivatedWithTheSmsCodeThenLogsIn() throws Exception {
		// This account's flag is D, so logging in leads to ActiveActivity rather than the main
		// screen.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_loginname, "13800000006");
		type(login, R.id.et_loginpassword, "ly000000");
		click(login, R.id.bt_login);
		ActiveActivity active = open(nextStarted(login));
		assertEquals("13800000006", text(active, R.id.tv_active_phone));
		click(active, R.id.btn_active_send_msg);
		waitForToast("短信发送成功");
		// No SMS is sent in tests, so the code is read from the server state's codes map.
		String code = st().codes.get("13800000006");

		type(active, R.id.ed_active_email, "liuyang@example.com");
		type(active, R.id.ed_active_login_psw, "ly111111");
		type(active, R.id.ed_active_confirm_login_psw, "ly111112");
		click(active, R.id.btn_active_submit);
		waitForToast("两次输入登录密码不一致");
		type(active, R.id.ed_active_confirm_login_psw, "ly111111");
		type(active, R.id.ed_active_pay_psw, "ly111111");
		type(active, R.id.ed_active_confirm_pay_psw, "ly111111");
		click(active, R.id.btn_active_submit);
		waitForToast("登录密码和支付密码不能相同");
		type(active, R.id.ed_active_pay_psw, "222333");
		type(active, R.id.ed_active_confirm_pay_psw, "222333");
		// This always picks a code that differs from the real one: 111111 if the real code is
		// 000000, otherwise 000000.
		type(active, R.id.ed_active_msg_code, code.equals("000000") ? "111111" : "000000");
		click(active, R.id.btn_active_submit);
		waitForToast("验证码错误");
		// The flag stays D until a submit with the right code succeeds.
		assertEquals("D", st().users.get("13800000006").getString("flag"));

		type(active, R.id.ed_active_msg_code, code);
		click(active, R.id.btn_active_submit);
		waitForToast("激活成功，请再次登录");
		assertEquals(LoginActivity.class.getName(), nextStarted(active).getComponent().getClassName());
		assertEquals("liuyang@example.com", st().users.get("13800000006").getString("email"));

		// After activation the new login password works, and the trade password set during
		// activation is stored for the user.
		assertEquals(NewMenuActivity.class, loginAs("13800000006", "ly111111").getClass());
		assertTrue(State.passwordMatches(hash("13800000006", "222333"), "13800000006",
				st().users.get("13800000006").getString("tradePwd"), "YOUR_DES_KEY_HEX"));
	}

	// Registration.

	@Test
	public void newUserRegistersWithSmsCodePasswordsAndSecurityQuestion() throws Exception {
		Intent wrong = new Intent(RuntimeEnvironment.getApplication(), TishiActivity.class);
		// The code passed here was never issued by the server, so the last registration step fails
		// and no user is created.
		wrong.putExtra("PHONE", "13900000001").putExtra("CODE", "123456").putExtra("LOGINPSW", "abc12345").putExtra("PAYPSW", "654321");
		TishiActivity early = open(wrong);
		type(early, R.id.ed_verification, "红星小学");
		clickNext(early);
		waitForToast("验证码错误");
		assertFalse(st().users.containsKey("13900000001"));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.bt_reg);
		VerificationActivity verification = open(nextStarted(login));
		type(verification, R.id.ed_phone, "13900000001");
		click(verification, R.id.sub_btn);
		waitForToast("短信发送成功");
		type(verification, R.id.ed_verification, st().codes.get("13900000001"));
		clickNext(verification);
		LoginpwdActivity loginPwd = open(nextStarted(verification));
		type(loginPwd, R.id.ed_phone, "abc12345");
		type(loginPwd, R.id.ed_verification, "abc12345");
		clickNext(loginPwd);
		PaypwdActivity payPwd = open(nextStarted(loginPwd));
		type(payPwd, R.id.ed_phone, "abc12345");
		type(payPwd, R.id.ed_verification, "abc12345");
		clickNext(payPwd);
		waitForToast("不能和登陆密码相同");
		type(payPwd, R.id.ed_phone, "654321");
		type(payPwd, R.id.ed_verification, "654321");
		clickNext(payPwd);
		final TishiActivity tishi = open(nextStarted(payPwd));
		// The question field is clicked again on each poll until a popup window exists; the
		// question list is shown in that popup.
		waitFor(() -> {
			click(tishi, R.id.ed_phone);
			return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
		});
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView questions = (ListView) pw.getContentView();
		// Item 1 is the second question. The server stores its id as "2", one more than the
		// position.
		questions.performItemClick(questions, 1, 1);
		assertEquals("您就读的小学名称是？", text(tishi, R.id.ed_phone));
		type(tishi, R.id.ed_verification, "红星小学");
		clickNext(tishi);
		waitForToast("注册完成");

		assertEquals("2", st().users.get("13900000001").getString("problem_id1"));
		assertEquals(NewMenuActivity.class, loginAs("13900000001", "abc12345").getClass());
		assertTrue(tradePwdIs("13900000001", "654321"));
	}

	// A lost login password, from the login screen and by the security question.

	@Test
	public void lostLoginPasswordIsResetWithSmsCodeFromTheLoginScreen() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.bt_repsw);
		FindLoginPswActivity find = open(nextStarted(login));
		type(find, R.id.ed_phone, "13800000000");
		click(find, R.id.btn_send_sms);
		waitForToast("验证短信发送成功");
		String code = st().codes.get("13800000000");
		// As in activation, this picks a wrong code that can never equal the real one.
		type(find, R.id.ed_sms, code.equals("000000") ? "111111" : "000000");
		click(find, R.id.btn_next);
		waitForToast("验证码错误");
		type(find, R.id.ed_sms, code);
		click(find, R.id.btn_next);
		// The new-password panel appears only after the server accepts the code.
		waitFor(() -> find.findViewById(R.id.ll_next).getVisibility() == View.VISIBLE);
		type(find, R.id.ed_new_psw, "newpass88");
		type(find, R.id.ed_new_psw_again, "newpass89");
		click(find, R.id.btn_sub);
		waitForToast("两次填写的密码不相同");
		type(find, R.id.ed_new_psw_again, "newpass88");
		click(find, R.id.btn_sub);
		waitForToast("修改登录密码成功，请重新登陆");

		assertTrue(loginPwdIs("13800000000", "newpass88"));
		// The old password no longer matches once the reset succeeds.
		assertFalse(loginPwdIs("13800000000", "PASSWORD"));
		assertEquals(NewMenuActivity.class, loginAs("13800000000", "newpass88").getClass());
	}

	@Test
	public void passwordFoundAgainBySecurityQuestionShowsTheQuestionAndSetsIt() throws Exception {
		// The question id is set on the server beforehand, and FindPswActivity must then show the
		// text of question 3.
		st().users.get("13800000000").put("problem_id1", "3");
		loginAs("13800000000", "PASSWORD");
		// With MODE 1 the verified code leads to FindPswActivity rather than the registration path
		// through LoginpwdActivity.
		VerificationActivity verification = open(new Intent(RuntimeEnvironment.getApplication(), VerificationActivity.class).putExtra("MODE", 1));
		type(verification, R.id.ed_phone, "13800000000");
		click(verification, R.id.sub_btn);
		waitForToast("短信发送成功");
		type(verification, R.id.ed_verification, st().codes.get("13800000000"));
		clickNext(verification);
		final FindPswActivity find = open(nextStarted(verification));
		waitFor(() -> text(find, R.id.ed_pro).equals("您的出生地是？"));
		type(find, R.id.ed_ans, "北京");
		type(find, R.id.ed_psw, "found123");
		type(find, R.id.ed_agin_psw, "found123");
		clickNext(find);
		waitForToast("密码设置成功");
		assertTrue(loginPwdIs("13800000000", "found123"));
	}

	// Change the login and the trade password.

	@Test
	public void loginAndTradePasswordsAreChangedOnTheSafetyScreen() throws Exception {
		// This account logs in to the parent's main screen. Grid position 5 there opens
		// XsheZhiActivity, which leads on to SafeActivity.
		Activity parent = loginAs("13800000003", "jz654321");
		assertEquals(ParentsbasisMainActivity.class, parent.getClass());
		grid(parent).performItemClick(null, 5, 5);
		XsheZhiActivity settings = open(nextStarted(parent));
		click(settings, R.id.rela_safe);
		SafeActivity safe = open(nextStarted(settings));

		click(safe, R.id.rela_xiugaidenglumima);
		ChangeLoginPswActivity changeLogin = open(nextStarted(safe));
		type(changeLogin, R.id.ed_old, "jz000000");
		click(changeLogin, R.id.btn_next);
		waitForToast("原登录密码输入错误");
		type(changeLogin, R.id.ed_old, "jz654321");
		click(changeLogin, R.id.btn_next);
		assertEquals(View.VISIBLE, changeLogin.findViewById(R.id.ll_next).getVisibility());
		type(changeLogin, R.id.ed_new_psw, "jz777777");
		type(changeLogin, R.id.ed_new_psw_again, "jz777777");
		click(changeLogin, R.id.btn_sub);
		waitForToast("修改成功");
		// The saved encrypted password is updated to the new password's hash, so a later automatic
		// login sends the right value.
		assertEquals(hash("13800000003", "jz777777"), prefs().getString("last_user_psw_encrypted", null));
		assertTrue(loginPwdIs("13800000003", "jz777777"));

		click(safe, R.id.rela_xiugaizhifu);
		ChangePayPswActivity changePay = open(nextStarted(safe));
		type(changePay, R.id.ed_old, "999999");
		type(changePay, R.id.ed_psw, "556677");
		type(changePay, R.id.ed_agin_psw, "556677");
		click(changePay, R.id.btn_sub);
		waitForToast("旧密码输入错误");
		// A wrong old trade password leaves the stored one as it was.
		assertTrue(tradePwdIs("13800000003", "112233"));
		type(changePay, R.id.ed_old, "112233");
		click(changePay, R.id.btn_sub);
		waitForToast("密码设置成功");
		assertTrue(tradePwdIs("13800000003", "556677"));
	}

	// Reset a forgotten trade password.

	@Test
	public void forgottenTradePasswordIsResetWithSmsCodeKeepingTheLogin() throws Exception {
		loginAs("13800000003", "jz654321");
		SafeActivity safe = open(new Intent(RuntimeEnvironment.getApplication(), SafeActivity.class));
		click(safe, R.id.rela_zhaohuizhifu);
		final FindZhiFuPswActivity find = open(nextStarted(safe));
		// A number starting with 2 fails the format check before any SMS is sent, and the button
		// stays enabled so the user can retry.
		type(find, R.id.ed_phone, "23800000003");
		click(find, R.id.btn_send_sms);
		waitForToast("手机号码格式不正确");
		assertTrue(find.findViewById(R.id.btn_send_sms).isEnabled());
		type(find, R.id.ed_phone, "13800000003");
		click(find, R.id.btn_send_sms);
		waitForToast("验证短信发送成功");
		type(find, R.id.ed_sms, st().codes.get("13800000003"));
		click(find, R.id.btn_next);
		waitFor(() -> find.findViewById(R.id.ll_next).getVisibility() == View.VISIBLE);
		type(find, R.id.ed_new_psw, "314159");
		type(find, R.id.ed_new_psw_again, "314159");
		click(find, R.id.btn_sub);
		waitForToast("修改支付密码成功");
		assertTrue(tradePwdIs("13800000003", "314159"));
		// Resetting the trade password keeps the session and member type.
		assertEquals("F", AppContext.getInstance().getLoginInfo().getMemberTypeCode());

		// RePaypwdActivity sets the trade password from the logged-in session with just the new
		// password typed twice.
		RePaypwdActivity again = open(new Intent(RuntimeEnvironment.getApplication(), RePaypwdActivity.class));
		type(again, R.id.ed_phone, "271828");
		type(again, R.id.ed_verification, "271828");
		click(again, R.id.tv_sub);
		waitForToast("支付密码设置成功");
		assertTrue(tradePwdIs("13800000003", "271828"));
	}

	// Log out.

	@Test
	public void logoutEndsTheSessionClearsTheSavedLoginAndReturnsToLogin() throws Exception {
		Activity main = loginAs("13800000002", "wf888888");
		String session = AppContext.getInstance().getLoginInfo().getSessionCode();
		assertEquals("13800000002", prefs().getString("last_user", null));
		// tabGrid finds MainTab04's grid under the 我的财富 tab, and item 4 there is 设置.
		tapItem(tabGrid(main, R.id.wodecaifu, MainTab04.class), 4);
		SetActivity settings = open(nextStarted(main));
		click(settings, R.id.btn_quit);
		confirmDialog();
		// Logging out removes the session on the server; the wait ends once that session code is
		// gone.
		waitFor(() -> !st().sessions.containsKey(session));
		assertTrue(settings.isFinishing());
		assertFalse(AppContext.getInstance().isLogin());
		assertNull(prefs().getString("last_user", null));
		assertNull(prefs().getString("last_user_psw_encrypted", null));

		// Restarting the main screen while logged out makes it send the user to LoginActivity.
		InstrumentationRegistry.getInstrumentation().callActivityOnStart(main);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** The menu grid of the parent's main screen. */
	private static AdapterView<?> grid(Activity main) {
		// gv_menu is the grid of ParentsbasisMainActivity; its position 5 is the settings entry
		// used above.
		return (AdapterView<?>) main.findViewById(R.id.gv_menu);
	}
}
