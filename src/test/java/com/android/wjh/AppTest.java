package com.android.wjh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.android.wjh.activity.LoginActivity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.client.Client;
import com.android.wjh.json.JSONObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.State;
import stubserver.StubServer;

/**
 * Base of the app's tests: the stand-in server runs in-process on a free loopback port, and the
 * Client is pointed at it through its host/port setting before the Application is created.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** -Dwjh.server=HOST:PORT runs against a server started on its own (README); else one starts here. */
	private static final String EXTERNAL = System.getProperty("wjh.server");

	@BeforeClass
	public static void startServer() throws Exception {
		if (EXTERNAL != null) {
			System.setProperty("wjh.host", EXTERNAL.split(":")[0]);
			System.setProperty("wjh.port", EXTERNAL.split(":")[1]);
			return;
		}
		int port = StubServer.start(0);
		System.setProperty("wjh.host", "127.0.0.1");
		System.setProperty("wjh.port", String.valueOf(port));
		System.setProperty("wjh.web", StubServer.httpBase() + "/pages");
	}

	@AfterClass
	public static void stopServer() {
		if (EXTERNAL == null) {
			StubServer.stop();
		}
	}

	/**
	 * Bugly's crash handler ends the test JVM on any uncaught exception. The shared Client
	 * (Client.getInstance()) would keep an earlier test's listeners and server port: each test
	 * starts with a new one, as each run of the app would.
	 */
	@Before
	public void freshApp() throws Exception {
		Thread.setDefaultUncaughtExceptionHandler(null);
		Field instance = Client.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Runs the main looper until the condition holds (the Client answers on its own thread). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Waits for the next Activity that the given one starts. */
	public static Intent nextStarted(final Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(from).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Waits for a toast with the given text. */
	public static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	/** Logs in through the login screen and opens the main screen it leads to. */
	public static Activity loginAs(String user, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_loginname, user);
		type(login, R.id.et_loginpassword, password);
		click(login, R.id.bt_login);
		return open(nextStarted(login));
	}

	/** Waits for the newest unpaid order of the user of the given kind. */
	public static State.Order waitForOrder(final JSONObject user, final String kind) throws Exception {
		final State.Order[] found = new State.Order[1];
		waitFor(() -> {
			synchronized (StubServer.state()) {
				for (State.Order o : StubServer.state().orders.values()) {
					if (o.user == user && o.kind.equals(kind) && !o.paid) {
						found[0] = o;
					}
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/**
	 * Waits until the screen, or one of its fragments, holds the newest order's number: the order
	 * step's reply has reached it, so its pay step can present that number.
	 */
	public static void waitForNewestOrder(final Activity a) throws Exception {
		waitFor(() -> {
			String transNo = null;
			synchronized (StubServer.state()) {
				for (State.Order o : StubServer.state().orders.values()) {
					transNo = o.transNo;
				}
			}
			if (transNo == null || transNo.equals(HC.TransNo)) {
				return transNo != null;
			}
			List<Object> holders = new ArrayList<Object>();
			holders.add(a);
			if (a instanceof FragmentActivity) {
				holders.addAll(((FragmentActivity) a).getSupportFragmentManager().getFragments());
			}
			for (Object h : holders) {
				for (Field f : h.getClass().getDeclaredFields()) {
					if (f.getType() == String.class && transNo.equals(field(h, f.getName()))) {
						return true;
					}
				}
			}
			return false;
		});
	}

	/**
	 * Types the trade password into the screen's order sheet (popView) and clicks pay, once the
	 * screen holds the newest order; returns the sheet.
	 */
	public static View payOnSheet(Activity a, String pwd) throws Exception {
		waitForNewestOrder(a);
		View pop = (View) field(a, "popView");
		((TextView) pop.findViewById(R.id.dialog_pay_psw)).setText(pwd);
		pop.findViewById(R.id.pop_sub).performClick();
		return pop;
	}

	/** Submits again and pays on the sheet before the server has answered the new order: the screen asks to wait. */
	public static void payBeforeTheNewOrderComes(Activity a, int submit) throws Exception {
		synchronized (StubServer.state()) {
			click(a, submit);
			View pop = (View) field(a, "popView");
			((TextView) pop.findViewById(R.id.dialog_pay_psw)).setText("123456");
			pop.findViewById(R.id.pop_sub).performClick();
		}
		waitForToast("订单生成中，请稍候");
	}

	/** A screen's own field, for what it keeps from a reply (an order's number, a popup). */
	public static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Starts the screen an Intent names, as Android would, while the server holds its answers:
	 * several screens send their first request in onCreate but listen only from onResume, and a
	 * loopback reply would come first.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws Exception {
		Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
		synchronized (EXTERNAL == null ? StubServer.state() : AppTest.class) {
			T a = Robolectric.buildActivity(c, intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			return a;
		}
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
