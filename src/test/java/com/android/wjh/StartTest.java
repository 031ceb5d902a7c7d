/*
 * Runs the app under Robolectric, with a stub server, through its launcher and login screens, and
 * checks which main activity each account reaches and what that screen shows. The tests share the
 * stub server's state: the logo test changes the seeded school's logos and puts them back in a
 * finally block, and the timeout test points the wjh.port property at a socket that never answers,
 * only while one activity is built. screenText walks a view tree depth first and collects the
 * visible texts, which the first test prints.
 */
package com.android.wjh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.wjh.Parentsaccountsbasis.ParentsbasisMainActivity;
import com.android.wjh.Studentinterface.StudengtActivity;
import com.android.wjh.activity.LoginActivity;
import com.android.wjh.activity.NewMenuActivity;
import com.android.wjh.activity.WelcomeActivity;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import stubserver.StubServer;

/** The app's start: the launcher screen leads to login, and each member type reaches its own main screen. */
public class StartTest extends AppTest {

	@Test
	public void launcherLeadsToLoginAndPersonalUserReachesMenu() throws Exception {
		// Past the intro pages of the first start (AccessTest covers those).
		RuntimeEnvironment.getApplication().getSharedPreferences("WJH", 0).edit().putString("first_startup", "N").commit();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Runs the main looper's tasks that fall due within five seconds, so the welcome screen's
		// timed step can start the next activity before it is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent toLogin = shadowOf(welcome).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

		// The login screen is built from the exact intent the welcome screen sent, not from a
		// fresh one.
		LoginActivity login = open(toLogin);
		System.out.println("The screen shows:" + screenText(login.getWindow().getDecorView()));
		type(login, R.id.et_loginname, "13800000002");
		type(login, R.id.et_loginpassword, "wf888888");
		click(login, R.id.bt_login);
		Intent toMain = nextStarted(login);
		assertEquals(NewMenuActivity.class.getName(), toMain.getComponent().getClassName());
		open(toMain);

		// A later start with that login saved but no gesture set goes to the login screen as well.
		WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The saved login from the first part is still in place here, so this checks the path for
		// a remembered account with no gesture.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachMemberTypeReachesItsMainScreenWithItsData() throws Exception {
		Activity student = loginAs("13800000001", "xs123456");
		assertEquals(StudengtActivity.class, student.getClass());
		waitForText(student, R.id.tv_tv1, "50.00"); // 账户余额 (04001)

		Activity personalParent = loginAs("13800000004", "zl112358");
		assertEquals(NewMenuActivity.class, personalParent.getClass());
		// This personal parent lands on the same menu as a personal user, and the
		// account-switching row being visible is what tells the two apart.
		assertEquals(View.VISIBLE, personalParent.findViewById(R.id.Lin_Account_switching).getVisibility());

		Activity parent = loginAs("13800000003", "jz654321");
		assertEquals(ParentsbasisMainActivity.class, parent.getClass());
		waitForText(parent, R.id.tv_AccountBalance, "8,800.00");

		Activity other = loginAs("13800000005", "cj202020");
		assertEquals(XyongHuActivity.class, other.getClass());
		assertEquals("陈静", text(other, R.id.tv_name));
	}

	@Test
	public void otherUserWhoseSchoolHasNoLogoReachesItsMainScreen() throws Exception {
		JSONObject school = StubServer.state().seed.getJSONArray("companies").getJSONObject(0);
		JSONArray logos = school.getJSONArray("logos");
		// The seed data is shared by every test, so the original logos are kept and put back in
		// finally even if an assertion fails.
		school.put("logos", new JSONArray());
		try {
			final Activity other = loginAs("13800000005", "cj202020");
			// The logo reply arrives in the background, so the test waits until the field holding
			// the image URL list has been set.
			waitFor(() -> field(other, "ImageUrllist") != null);
			Thread.sleep(100);
			waitFor(() -> true); // the reply's message is handled
			assertEquals("陈静", text(other, R.id.tv_name));
		} finally {
			school.put("logos", logos);
		}
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_loginname, "");
		click(login, R.id.bt_login);
		waitForToast("请输入登陆账号");
		type(login, R.id.et_loginname, "13800000002");
		type(login, R.id.et_loginpassword, "");
		click(login, R.id.bt_login);
		waitForToast("请输入登陆密码");
		type(login, R.id.et_loginpassword, "wrong");
		click(login, R.id.bt_login);
		waitForToast("用户名或密码错误");
		// None of the three failed attempts may start another activity.
		assertEquals(null, shadowOf(login).getNextStartedActivity());

		// A server that takes the login and never answers: the Client stops waiting after 30 s.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			String port = System.getProperty("wjh.port");
			// The socket takes one pending connection on loopback and never reads from it, so the
			// login request is accepted but never answered.
			System.setProperty("wjh.port", String.valueOf(silent.getLocalPort()));
			LoginActivity stuck = Robolectric.buildActivity(LoginActivity.class).setup().get();
			// The old port is put back right after setup, so the activities built later by other
			// tests use the stub server again.
			System.setProperty("wjh.port", port);
			type(stuck, R.id.et_loginname, "13800000002");
			type(stuck, R.id.et_loginpassword, "wf888888");
			click(stuck, R.id.bt_login);
			// Waits the full 30 seconds the Client spends waiting before the failure toast can
			// appear.
			Thread.sleep(30000);
			waitForToast("连接失败，请检查网络");
		}
	}

	private static void waitForText(final Activity a, final int id, final String expected) throws Exception {
		waitFor(() -> text(a, id).contains(expected));
	}

	/** The texts a screen shows, in layout order. */
	static String screenText(View v) {
		// An invisible or gone view adds nothing, and its children are skipped with it.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			CharSequence h = ((TextView) v).getHint();
			// Text wins over hint: an empty field with hint X adds the bracketed [X] on a new
			// indented line, and a view with neither adds nothing.
			if (t.length() > 0) {
				sb.append("\n  ").append(t);
			} else if (h != null && h.length() > 0) {
				sb.append("\n  [").append(h).append("]");
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			// Children are visited in index order, so nested texts come out in the order the
			// layout holds them.
			for (int i = 0; i < g.getChildCount(); i++) {
				sb.append(screenText(g.getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
