/*
 * Robolectric tests that drive the app's message, version-update and help screens against a
 * StubServer whose seeded JSON state they edit and then read back. Each test logs in through
 * login(), which builds the main screen named by the login screen's intent and adds a listener
 * that flags the version (00002) reply. Read state is checked in the server's seed through
 * message(), and list contents through titles(). The server outlives each test, so the @Before
 * method puts back the version fields and storage state that later tests change.
 */
package com.android.wjh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.wjh.activity.LoginActivity;
import com.android.wjh.activity.NewMenuActivity;
import com.android.wjh.activity.NoticeListActivity;
import com.android.wjh.activity.accout.GongzibaoHelpActivity;
import com.android.wjh.activity.accout.GongzibaoProtocolActivity;
import com.android.wjh.activity.set.BangzhuActivity;
import com.android.wjh.activity.set.FeedBackActivity;
import com.android.wjh.activity.set.VersionActivity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.CheckVersionResponse;
import com.android.wjh.client.request.XiaoXiTixingRequest;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.StubServer;

/** Reading messages (13022/13023/13024), the app update (00002 + download), help and about pages. */
public class MessageTest extends AppTest {

	/**
	 * Runs before every test, because the tests set currVersion to 1.1 and appFile to another file
	 * and must not leak those values into the next test.
	 */
	@Before
	public void startFromSeededVersion() throws Exception {
		// The server lives for the whole class: every test starts from the seeded version.
		JSONObject v = StubServer.state().seed.getJSONArray("versions").getJSONObject(0);
		v.put("currVersion", "1.0");
		v.put("appFile", "wjh-1.0.apk");
		// sameVersionShowsNoDialogAndVersionScreenOffersNothing sets the storage to MEDIA_REMOVED
		// part way through, so the storage is mounted again here.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Searches one user's seeded message array for an id, for example user 13800000002 and id 2,
	 * and is called again on every waitFor poll so that readFlg changes made by the server are
	 * seen.
	 */
	private static JSONObject message(String user, int id) throws Exception {
		JSONArray list = StubServer.state().seed.getJSONObject("messages").getJSONArray(user);
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getInt("id") == id) {
				return list.getJSONObject(i);
			}
		}
		// Reached when no entry of that user's array has the id, which fails the test with the id
		// in the message.
		throw new AssertionError("no message " + id);
	}

	/** The texts of the list's rows (title column of notice_list_item). */
	private static String titles(ListView lv) {
		ListAdapter a = lv.getAdapter();
		StringBuilder sb = new StringBuilder();
		// A list with no adapter yet gives an empty string, and each row adds its text followed by
		// ';', so three rows read "A;B;C;" with a trailing separator that the assertions include.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			// Passing null as the convert view builds a new row for each position instead of
			// reusing one.
			View row = a.getView(i, null, lv);
			sb.append(((TextView) row.findViewById(R.id.tv_number)).getText()).append(';');
		}
		return sb.toString();
	}

	/** Logs in and builds the main screen without letting the server answer until it is up. */
	private static ActivityController<? extends Activity> login(String user, String pwd, final AtomicBoolean versionSeen)
			throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_loginname, user);
		type(login, R.id.et_loginpassword, pwd);
		click(login, R.id.bt_login);
		// The main screen differs between users: this test casts it to NewMenuActivity, while the
		// others use a plain Activity, so the class is taken from the started intent.
		Intent toMain = nextStarted(login);
		Class<? extends Activity> c = Class.forName(toMain.getComponent().getClassName()).asSubclass(Activity.class);
		synchronized (StubServer.state()) {
			// Built while holding the server state's lock, so the listener below is registered
			// before that lock is released.
			ActivityController<? extends Activity> main = Robolectric.buildActivity(c, toMain).setup();
			// Added after the screen's own listener, so it hears the 00002 reply after the screen.
			Client.getInstance().addOnReceiveListener(new Client.OnReceiveListener() {
				public void onReceive(Response response, Object tag) {
					if (response instanceof CheckVersionResponse) {
						// versionSeen becomes true only after the screen's own listener has
						// handled the same reply, so a waiting test can then judge what the screen
						// did with it.
						versionSeen.set(true);
					}
				}
			});
			return main;
		}
	}

	@Test
	public void readUnreadMessageFromMenuAndBadgeDrops() throws Exception {
		AtomicBoolean version = new AtomicBoolean();
		ActivityController<? extends Activity> c = login("13800000002", "wf888888", version);
		final NewMenuActivity menu = (NewMenuActivity) c.get();
		// The badge must read 2, the two unread messages that the filtered list shows below, and
		// must also be visible.
		waitFor(() -> "2".equals(text(menu, R.id.tv_do)) && menu.findViewById(R.id.tv_do).getVisibility() == View.VISIBLE);

		click(menu, R.id.xiaoxi);
		final NoticeListActivity list = open(nextStarted(menu));
		final ListView lv = (ListView) list.findViewById(R.id.listview_notice);
		waitFor(() -> lv.getAdapter() != null);
		// All three messages appear in seed order before any filter is chosen.
		assertEquals("充值到账通知;缴费提醒;系统维护公告;", titles(lv));

		// 筛选 -> 未读消息
		list.base_btn().performClick();
		Intent toFilter = shadowOf(list).getNextStartedActivityForResult().intent;
		DialogActivity filter = open(toFilter);
		click(filter, R.id.llayout02);
		assertTrue(filter.isFinishing());
		shadowOf(list).receiveResult(toFilter, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		waitFor(() -> "充值到账通知;缴费提醒;".equals(titles(lv)));

		// Position 1 of the unread-only list is its second row, the message with id 2, and the
		// view passed is null with the id equal to the position.
		lv.performItemClick(null, 1, 1);
		Intent toDetail = nextStarted(list);
		NoticeXiangqingActivity detail = open(toDetail);
		WebView web = (WebView) detail.findViewById(R.id.view);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("新学期学费缴费已开通"));
		waitFor(() -> "1".equals(message("13800000002", 2).getString("readFlg")));
		// Only the opened message changes, so message 1 keeps readFlg "0".
		assertEquals("0", message("13800000002", 1).getString("readFlg"));

		// Back on the main screen the badge counts one unread message.
		c.pause().resume();
		// The badge drops from 2 to 1 because only message 2 was read.
		waitFor(() -> "1".equals(text(menu, R.id.tv_do)));
	}

	@Test
	public void parentSeesReadFilterAndCannotMarkOthersMessages() throws Exception {
		AtomicBoolean version = new AtomicBoolean();
		final Activity main = login("13800000003", "jz654321", version).get();
		waitFor(() -> "1".equals(text(main, R.id.tv_do)));

		click(main, R.id.xiaoxi);
		NoticeListActivity list = open(nextStarted(main));
		final ListView lv = (ListView) list.findViewById(R.id.listview_notice);
		// The parent starts with two messages, and the read filter below leaves one of them.
		waitFor(() -> "学费账单;欢迎;".equals(titles(lv)));

		// 已读消息 only
		list.base_btn().performClick();
		Intent toFilter = shadowOf(list).getNextStartedActivityForResult().intent;
		DialogActivity filter = open(toFilter);
		click(filter, R.id.llayout03);
		shadowOf(list).receiveResult(toFilter, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		waitFor(() -> "欢迎;".equals(titles(lv)));

		// The parent's own message is marked read by its detail screen.
		Intent own = new Intent(list, NoticeXiangqingActivity.class);
		own.putExtra("msgdate", "<p>学费</p>");
		own.putExtra("loginuseid", "13800000003");
		// The detail screen takes its content, its user and the message id from these three
		// extras, so opening it directly marks message 4 read as the list would.
		own.putExtra("id", 4);
		open(own);
		waitFor(() -> "1".equals(message("13800000003", 4).getString("readFlg")));

		// 13024 naming another user's message is refused, and that message stays unread.
		XiaoXiTixingRequest req = new XiaoXiTixingRequest();
		req.setMessageCode("13024");
		req.setRequestEnd("02");
		req.setId(1);
		req.setLoginUser("13800000003");
		// sendRequest returns the reply directly, without going through any listener.
		Response r = Client.getInstance().sendRequest(req);
		assertFalse(r.isSuccess());
		assertEquals("消息不存在", r.getReturnMsg());
		// Message 1 belongs to 13800000002, and this checks that the refused 13024 did not mark it
		// read.
		assertEquals("0", message("13800000002", 1).getString("readFlg"));
	}

	@Test
	public void newerVersionOffersUpdateAndDownloadsToInstaller() throws Exception {
		JSONObject v = StubServer.state().seed.getJSONArray("versions").getJSONObject(0);
		// Set higher than the app's 1.0, which the dialog text reports as the current version, so
		// the login triggers the update dialog.
		v.put("currVersion", "1.1");
		v.put("appFile", "wjh-1.1.apk");
		AtomicBoolean version = new AtomicBoolean();
		final Activity menu = login("13800000002", "wf888888", version).get();
		// The dialog appears only after the 00002 reply arrives, so the test polls for it.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		String content = ((TextView) d.findViewById(R.id.tv_dialog_version_content)).getText().toString();
		assertTrue(content, content.contains("当前版本1.0") && content.contains("发布了新版本1.1"));

		d.findViewById(R.id.btn_dialog_version_update).performClick();
		assertFalse(d.isShowing());
		Intent install = nextStarted(menu);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The installed file must match the server's apk byte for byte, and the path is read
		// relative to the working directory.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/app/wjh-1.1.apk")), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void sameVersionShowsNoDialogAndVersionScreenOffersNothing() throws Exception {
		AtomicBoolean version = new AtomicBoolean();
		login("13800000002", "wf888888", version);
		// Once the flag is set, the screen has already handled the reply, so the absence of a
		// version dialog below cannot be a timing accident.
		waitFor(() -> version.get());
		// Every dialog shown so far is checked, and none may hold the version-content view.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertNull(d.findViewById(R.id.tv_dialog_version_content));
		}

		final VersionActivity same = Robolectric.buildActivity(VersionActivity.class).setup().get();
		waitFor(() -> text(same, R.id.tv_remark).length() > 0);
		assertEquals("修复已知问题，优化缴费流程", text(same, R.id.tv_remark));
		assertEquals("当前版本号：1.0", text(same, R.id.tv_version));
		// With equal versions the update button is left unclickable.
		assertFalse(same.findViewById(R.id.sub_btn).isClickable());

		// The version screen offers a newer version and downloads it once.
		StubServer.state().seed.getJSONArray("versions").getJSONObject(0).put("currVersion", "1.1");
		// A new screen is needed so that it fetches the seed changed just above.
		final VersionActivity newer = Robolectric.buildActivity(VersionActivity.class).setup().get();
		waitFor(() -> newer.findViewById(R.id.sub_btn).isClickable());
		// With storage removed the download is refused with a toast, and remounting lets the
		// second click start it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(newer, R.id.sub_btn);
		waitForToast("无sdcard?");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(newer, R.id.sub_btn);
		Intent install = nextStarted(newer);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertTrue(new File(install.getData().getPath()).length() > 0);

		// An app file the server does not have: the download ends and takes its notification away.
		StubServer.state().seed.getJSONArray("versions").getJSONObject(0).put("appFile", "wjh-9.9.apk");
		// The server has no file by this name, so the download fails.
		final VersionActivity missing = Robolectric.buildActivity(VersionActivity.class).setup().get();
		waitFor(() -> missing.findViewById(R.id.sub_btn).isClickable());
		click(missing, R.id.sub_btn);
		// The download runs on another thread, so real time is allowed to pass before idling the
		// main looper to run the work that thread posted.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf((NotificationManager) missing.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void xUserReadsMessageFromIconAndHelpAboutFeedbackFromSettings() throws Exception {
		AtomicBoolean version = new AtomicBoolean();
		final Activity main = login("13800000005", "cj202020", version).get();
		// The X main screen's badge counts the one unread message; its 消息 icon opens it.
		waitFor(() -> "1".equals(text(main, R.id.tv_do)));
		assertEquals(View.VISIBLE, main.findViewById(R.id.xiaoxi).getVisibility());
		click(main, R.id.xiaoxi);
		NoticeListActivity list = open(nextStarted(main));
		final ListView lv = (ListView) list.findViewById(R.id.listview_notice);
		waitFor(() -> "工资发放通知;".equals(titles(lv)));
		// The only row, message 6.
		lv.performItemClick(null, 0, 0);
		open(nextStarted(list));
		waitFor(() -> "1".equals(message("13800000005", 6).getString("readFlg")));
		// The pages served by the StubServer under this path are compared with what each WebView
		// loaded.
		String base = StubServer.httpBase() + "/pages";

		// 账户设置 (grid item 5)
		((AdapterView<?>) main.findViewById(R.id.gv_menu)).performItemClick(null, 5, 5);
		Activity settings = open(nextStarted(main));

		click(settings, R.id.rela_bangzhu);
		BangzhuActivity help = open(nextStarted(settings));
		click(help, R.id.rela_psw);
		Intent toDetail = nextStarted(help);
		// The password help entry passes whichItem 1 to the detail page.
		assertEquals(1, toDetail.getIntExtra("whichItem", -1));
		assertPage(open(toDetail), R.id.webview, base + "/guest/helpCenter2.jsp", "帮助中心");

		click(settings, R.id.rela_guanyu);
		assertPage(open(nextStarted(settings)), R.id.webview, base + "/mobile/aboutus.html", "关于我们");

		click(settings, R.id.rela_yijian);
		FeedBackActivity fb = open(nextStarted(settings));
		assertEquals("意见反馈", ((TextView) fb.findViewById(R.id.base_tv_title)).getText().toString());

		// The 活期宝 help and agreement pages (their starters are not reachable): opened directly.
		assertPage(Robolectric.buildActivity(GongzibaoHelpActivity.class).setup().get(), R.id.webview,
				base + "/mobile/abouthqb.html", "活期宝");
		assertPage(Robolectric.buildActivity(GongzibaoProtocolActivity.class).setup().get(), R.id.webview,
				base + "/mobile/buyAgreement.jsp", "购买协议");
	}

	/** The WebView loaded the address, and the stand-in server serves a page there. */
	private static void assertPage(Activity a, int id, String url, String text) throws Exception {
		assertEquals(url, shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl());
		// The same address is fetched over HTTP to prove that the server answers it with 200 and a
		// page containing the expected text.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, c.getResponseCode());
		InputStream in = c.getInputStream();
		String page = new String(readAll(in), "UTF-8");
		in.close();
		assertTrue(page, page.contains(text));
	}

	private static byte[] readAll(InputStream in) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// read returns -1 at end of stream, which ends the loop.
		for (int n; (n = in.read(b)) > 0;) {
			out.write(b, 0, n);
		}
		return out.toByteArray();
	}
}
