package com.android.wjh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.wjh.activity.LoginActivity;
import com.android.wjh.activity.NewMenuActivity;
import com.android.wjh.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The app's start: the launcher screen leads to login, and logging in reaches the member's main screen. */
public class StartTest extends AppTest {

	@Test
	public void launcherLeadsToLoginAndPersonalUserReachesMenu() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent toLogin = shadowOf(welcome).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

		LoginActivity login = open(toLogin);
		type(login, R.id.et_loginname, "13800000002");
		type(login, R.id.et_loginpassword, "wf888888");
		click(login, R.id.bt_login);
		Intent toMain = nextStarted(login);
		assertEquals(NewMenuActivity.class.getName(), toMain.getComponent().getClassName());
		NewMenuActivity menu = open(toMain);
		System.out.println("menu opened: " + menu);
	}
}
