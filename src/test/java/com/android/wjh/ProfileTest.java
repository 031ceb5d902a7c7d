/*
 * Drives the profile screens end to end against the stub server. Each test logs in, follows the
 * main screen's avatar or a profile row to the next screen, and answers gallery, crop and camera
 * requests through Robolectric's shadow results. It then checks the toast the screen shows and the
 * state the server recorded: users, uploads and codes. profileOf and openRow build each screen
 * from the Intent its parent fired and pause the parent, so a test can resume it afterwards and
 * check that it shows the new value. Camera tests must mount external storage and register
 * MediaStoreProvider before the first camera click.
 */
package com.android.wjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.android.wjh.activity.MyMessage.FindEamilActivity;
import com.android.wjh.activity.MyMessage.HeadSettingActivity;
import com.android.wjh.activity.MyMessage.SettingPhoneActivity;
import com.android.wjh.activity.MyMessage.TestIdActivity;
import com.android.wjh.activity.MyMessage.UserInfoActivity;
import com.android.wjh.activity.accout.UserEmail;
import com.android.wjh.activity.accout.UserEmailChangeActivity;
import com.android.wjh.activity.accout.UserPhone;
import com.android.wjh.activity.accout.UserPhoneChangeActivity;
import com.android.wjh.activity.userreg.AccountsettingActivity;
import com.android.wjh.context.AppContext;
import com.android.wjh.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.State;
import stubserver.StubServer;

/** The profile, the avatar, real-name verification, the bound phone and email. */
public class ProfileTest extends AppTest {

	/** Logs in as the user and opens the profile the main screen's avatar leads to. */
	private static ActivityController<UserInfoActivity> profileOf(String user, String password) throws Exception {
		// Students are led to AccountsettingActivity instead, so asserting the class here stops a
		// wrong member at this point with a clear message.
		Activity main = loginAs(user, password);
		click(main, R.id.Headportrait);
		Intent toProfile = nextStarted(main);
		assertEquals(UserInfoActivity.class.getName(), toProfile.getComponent().getClassName());
		// The controller is returned rather than the activity, because callers pause it when a
		// child screen opens and resume it to see refreshed rows.
		return Robolectric.buildActivity(UserInfoActivity.class, toProfile).setup();
	}

	/** Opens the screen a profile row leads to, the profile staying underneath. */
	private static <T extends Activity> T openRow(ActivityController<UserInfoActivity> profile, int row) throws Exception {
		// T is inferred from the caller's variable type, so a row that opens a different screen
		// fails with a ClassCastException at the caller's assignment.
		click(profile.get(), row);
		T screen = open(nextStarted(profile.get()));
		// Pausing puts the profile into the state it has under the child, and the later
		// profile.resume() is what makes it show the changed value.
		profile.pause();
		return screen;
	}

	private static Bitmap solid(int color) {
		// A single flat colour means the centre pixel read by shows() stays the same whatever
		// scaling or cropping the screen applies.
		Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	/** Whether the view shows a loaded photo of about this colour (not the placeholder). */
	private static boolean shows(ImageView v, int color) {
		Drawable d = v.getDrawable();
		// Anything that is not a BitmapDrawable, including no drawable at all, counts as not
		// showing the photo.
		if (!(d instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		// Each channel may be off by up to 23 to allow for re-encoding. For example, target
		// rgb(30,140,220) accepts a pixel (40,130,225) but rejects (60,140,220), since 30 is not
		// below 24.
		return Math.abs(Color.red(p) - Color.red(color)) < 24 && Math.abs(Color.green(p) - Color.green(color)) < 24
				&& Math.abs(Color.blue(p) - Color.blue(color)) < 24;
	}

	/**
	 * The device's media store. Under Robolectric the app's targetSdkVersion reads as 24, so Android
	 * asks it to scan a file:// camera target before starting the camera; this one hands back the
	 * file's own Uri, so the camera writes to the file the screen reads.
	 */
	public static class MediaStoreProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true marks the provider as loaded; the query, insert, update and delete
			// stubs below return null or 0 because only call() is used.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Answers a camera request as the camera app would: the photo goes to its EXTRA_OUTPUT file. */
	private static File takePhoto(Activity a, int button, int color) throws Exception {
		click(a, button);
		// Each call takes the next recorded start-for-result, so if the click started nothing the
		// result is null and the next line throws.
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The target folder may not exist yet, so mkdirs runs before writing; the picture is
		// written as PNG whatever the file's extension.
		File f = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		solid(color).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The result Intent carries no "data" extra, as with a full-size camera, so the screen can
		// only find the photo in the file.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
		return f;
	}

	@Test
	public void profileShowsUserDataAndNewAvatarIsUploadedAndShown() throws Exception {
		final ActivityController<UserInfoActivity> profile = profileOf("13800000004", "zl112358");
		// These rows are filled from the server's record of the logged-in user, so each value must
		// match the stub's data for that account.
		assertEquals("赵磊", text(profile.get(), R.id.tv_userinfo_real_name));
		assertEquals("13800000004", text(profile.get(), R.id.tv_userinfo_account));
		assertEquals("待审核", text(profile.get(), R.id.tv_userinfo_has_test_id));
		assertEquals("13800000004", text(profile.get(), R.id.tv_userinfo_phone));
		assertEquals("zhaolei@example.com", text(profile.get(), R.id.tv_userinfo_email));

		HeadSettingActivity head = openRow(profile, R.id.userinfo_to_headPhoto);
		// Submitting before any pick or photo must be refused with a toast, and no upload is
		// recorded.
		click(head, R.id.btn_headsetting_submit);
		assertEquals("您还没有选择或拍摄头像", ShadowToast.getTextOfLatestToast());

		// gallery, then the crop it leads to, each answered through the screen's onActivityResult
		click(head, R.id.set_head_photo_1);
		Intent pick = shadowOf(head).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The gallery answer is a content Uri with no real image behind it; the screen is expected
		// to go straight on to a crop request.
		shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = shadowOf(head).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		final int color = Color.rgb(30, 140, 220);
		// The crop answer carries the bitmap itself in "data", and its colour is what the profile
		// must later show.
		shadowOf(head).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", solid(color)));

		click(head, R.id.btn_headsetting_submit);
		waitForToast("上传成功");
		assertTrue(head.isFinishing());
		// The server records uploads under "<user>/<field>", and the avatar arrives under the
		// fixed file name checked below.
		State.Upload up = StubServer.state().uploads.get("13800000004/headImg");
		assertNotNull(up);
		assertEquals("wjh_user_head.jpeg", up.fileName);

		profile.resume();
		// The avatar loads only after the resume, so the check repeats until the pixel colour
		// matches.
		waitFor(() -> shows((ImageView) profile.get().findViewById(R.id.iv_userinfo_head_photo), color));
	}

	@Test
	public void studentSeesOwnDataAndSetsAvatarFromCamera() throws Exception {
		// Both settings must be in place before the camera click: the screen's behaviour depends
		// on the storage state, and the framework's scan of the file target goes through this
		// provider.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		Activity main = loginAs("13800000001", "xs123456");
		// The student's main screen fills AppContext with its student only after a server reply,
		// and the settings screen reads it, so the avatar is clicked only once it is there.
		waitFor(() -> AppContext.getInstance().getDiscoverstudent() != null);
		click(main, R.id.Headportrait);
		Intent toSettings = nextStarted(main);
		assertEquals(AccountsettingActivity.class.getName(), toSettings.getComponent().getClassName());
		// Because the student's avatar leads to AccountsettingActivity, profileOf cannot be used
		// and the same steps are written out here.
		final ActivityController<AccountsettingActivity> settings = Robolectric.buildActivity(AccountsettingActivity.class, toSettings).setup();
		assertEquals("李明", text(settings.get(), R.id.tv_userinfo_real_name));
		assertEquals("20160301012", text(settings.get(), R.id.tv_userinfo_phone));
		assertEquals("陈静", text(settings.get(), R.id.useInfo_head_teacher));

		click(settings.get(), R.id.userinfo_to_headPhoto);
		HeadSettingActivity head = open(nextStarted(settings.get()));
		settings.pause();
		click(head, R.id.set_head_photo_2);
		Intent camera = shadowOf(head).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A null result Intent is what a camera returns when it wrote to EXTRA_OUTPUT; the screen
		// must still go on to crop that file.
		shadowOf(head).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(head).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		final int color = Color.rgb(200, 60, 40);
		shadowOf(head).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", solid(color)));
		click(head, R.id.btn_headsetting_submit);
		waitForToast("上传成功");
		assertNotNull(StubServer.state().uploads.get("13800000001/headImg"));

		settings.resume();
		waitFor(() -> shows((ImageView) settings.get().findViewById(R.id.iv_userinfo_head_photo), color));
	}

	@Test
	public void realNameVerificationSendsNameIdAndBothPhotosThenShowsPending() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		// The server's user object is changed in place, so the profile starts as not verified.
		StubServer.state().users.get("13800000000").put("idCodePass", "N");
		ActivityController<UserInfoActivity> profile = profileOf("13800000000", "PASSWORD");
		assertEquals("未认证", text(profile.get(), R.id.tv_userinfo_has_test_id));

		TestIdActivity testId = openRow(profile, R.id.userinfo_to_testId);
		assertEquals("未认证", text(testId, R.id.tv_test_id_pass));
		type(testId, R.id.ed_test_id_real_name, "张三");
		// The number has 17 digits, one short, so submitting is refused with the format toast
		// before any photo check.
		type(testId, R.id.ed_test_id_number, "11010119900307123");
		click(testId, R.id.btn_test_id_submit);
		assertEquals("身份证格式错误（18位数字）", ShadowToast.getTextOfLatestToast());
		type(testId, R.id.ed_test_id_number, "110101199003071234");
		// With only the front photo taken, a valid number still fails, on the missing-photo toast.
		takePhoto(testId, R.id.ib_test_id_front, Color.RED);
		click(testId, R.id.btn_test_id_submit);
		assertEquals("请提供身份证正面和反面照片", ShadowToast.getTextOfLatestToast());
		File back = takePhoto(testId, R.id.ib_test_id_back, Color.GREEN);
		// the card's photos lie in the app's own folder, and are gone once uploaded
		assertTrue(back.getPath().startsWith(testId.getExternalFilesDir(null).getPath()));

		// After the upload the back photo is deleted from the app's folder, so the file no longer
		// exists.
		click(testId, R.id.btn_test_id_submit);
		waitForToast("上传成功");
		assertFalse(back.exists());
		JSONObject u = StubServer.state().users.get("13800000000");
		// The flag may still change after the toast, so the check repeats until the server holds
		// D.
		waitFor(() -> u.getString("idCodePass").equals("D"));
		assertEquals("张三", u.getString("realName"));
		assertEquals("110101199003071234", u.getString("idCode"));
		// Each side is uploaded under its own field name, with a fixed file name.
		assertEquals("wjh_id_card_front.jpg", StubServer.state().uploads.get("13800000000/idCodeFront").fileName);
		assertEquals("wjh_id_card_back.jpg", StubServer.state().uploads.get("13800000000/idCodeBack").fileName);

		profile.resume();
		// After the resume the row shows the same status text the first test expects for its user.
		assertEquals("待审核", text(profile.get(), R.id.tv_userinfo_has_test_id));
	}

	/**
	 * Real-name verification as camera apps answer: with no SD card only a thumbnail comes back,
	 * which gives no photo file; with one, the photo goes to the file given and no intent data
	 * comes back. An ID number may end in the check character X.
	 */
	@Test
	public void realNameVerificationTakesCameraPhotosAndAnIdEndingInX() throws Exception {
		// Storage is left in its default state here; each half of the test sets it just before its
		// camera clicks.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		JSONObject u = StubServer.state().users.get("13800000000");
		u.put("idCodePass", "N");
		TestIdActivity testId = openRow(profileOf("13800000000", "PASSWORD"), R.id.userinfo_to_testId);
		type(testId, R.id.ed_test_id_real_name, "张三");
		// Seventeen digits followed by X make the 18 characters the screen accepts.
		type(testId, R.id.ed_test_id_number, "11010119900307125X");
		int[] sides = { R.id.ib_test_id_front, R.id.ib_test_id_back };
		// With storage removed, the screen cannot hand the camera a file, and the camera returns
		// only a thumbnail bitmap in "data".
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		for (int side : sides) {
			click(testId, side);
			Intent camera = shadowOf(testId).getNextStartedActivityForResult().intent;
			shadowOf(testId).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", solid(Color.RED)));
		}
		click(testId, R.id.btn_test_id_submit);
		// Thumbnails alone leave the screen with no photo files, so submitting gives the
		// missing-photo toast.
		assertEquals("请提供身份证正面和反面照片", ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (int side : sides) {
			click(testId, side);
			Intent camera = shadowOf(testId).getNextStartedActivityForResult().intent;
			File f = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
			// The camera is not asked to create folders, so the screen must already have made the
			// target directory before it started the camera.
			assertTrue(f.getParentFile().isDirectory()); // the camera writes only into a folder that exists
			FileOutputStream out = new FileOutputStream(f);
			solid(Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			// A null result means the screen must read the file just written, not intent data.
			shadowOf(testId).receiveResult(camera, Activity.RESULT_OK, null);
		}
		click(testId, R.id.btn_test_id_submit);
		waitForToast("上传成功");
		waitFor(() -> u.getString("idCodePass").equals("D"));
		// The trailing X must reach the server unchanged.
		assertEquals("11010119900307125X", u.getString("idCode"));
	}

	/** Clicks a send-code button and returns the code the server "sent" to the address. */
	private static String codeSentTo(final Activity a, int button, final String to) throws Exception {
		// The codes map is shared with the stub server, so every read and remove holds its lock.
		final State st = StubServer.state();
		synchronized (st) {
			// Removing any earlier code for the address means the value read afterwards comes from
			// this click, not from an older send.
			st.codes.remove(to);
		}
		click(a, button);
		// The button's label change is taken as the sign that the send request came back; the
		// method returns null if the server stored no code.
		waitFor(() -> text(a, button).equals("重新发送"));
		synchronized (st) {
			return st.codes.get(to);
		}
	}

	private static String wrong(String code) {
		// Gives a six-digit code that never equals the given one: "482913" gives "000000", and
		// "000000" gives "111111".
		return code.equals("000000") ? "111111" : "000000";
	}

	@Test
	public void boundPhoneChangesWithCodesSentToOldAndNewNumber() throws Exception {
		ActivityController<UserInfoActivity> profile = profileOf("13800000002", "wf888888");
		SettingPhoneActivity phone = openRow(profile, R.id.userinfo_to_phone);
		assertEquals("13800000002", text(phone, R.id.tv_bind_phone_number_old));
		type(phone, R.id.ed_bind_phone_number_new, "13800000002");
		codeSentTo(phone, R.id.btn_bind_phone_send_new_identify_code, "13800000002");
		type(phone, R.id.ed_bind_phone_old_identify_code, "123456");
		type(phone, R.id.ed_bind_phone_new_identify_code, "123456");
		// The new number equals the old one, so the screen refuses locally with a toast; the two
		// typed codes are never checked.
		click(phone, R.id.btn_bind_phone_submit);
		assertEquals("新号码不能与原有号码相同", ShadowToast.getTextOfLatestToast());

		// The old code is sent before the new number is typed, as the screen asks for the
		// old-number code first.
		String oldCode = codeSentTo(phone, R.id.btn_bind_phone_send_old_identify_code, "13800000002");
		type(phone, R.id.ed_bind_phone_number_new, "13900000002");
		String newCode = codeSentTo(phone, R.id.btn_bind_phone_send_new_identify_code, "13900000002");
		type(phone, R.id.ed_bind_phone_old_identify_code, wrong(oldCode));
		type(phone, R.id.ed_bind_phone_new_identify_code, newCode);
		click(phone, R.id.btn_bind_phone_submit);
		waitForToast("原手机验证码错误");
		// After the server's refusal, the progress dialog is closed again rather than left over
		// the screen.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		type(phone, R.id.ed_bind_phone_old_identify_code, oldCode);
		type(phone, R.id.ed_bind_phone_new_identify_code, wrong(newCode));
		click(phone, R.id.btn_bind_phone_submit);
		waitForToast("新手机验证码错误");
		JSONObject u = StubServer.state().users.get("13800000002");
		// Neither failed attempt changes the server's bound phone.
		assertEquals("13800000002", u.getString("phone"));

		type(phone, R.id.ed_bind_phone_new_identify_code, newCode);
		click(phone, R.id.btn_bind_phone_submit);
		waitForToast("修改成功");
		// On success the screen closes, and the profile shows the new number after its resume.
		assertTrue(phone.isFinishing());
		assertEquals("13900000002", u.getString("phone"));
		profile.resume();
		assertEquals("13900000002", text(profile.get(), R.id.tv_userinfo_phone));
	}

	@Test
	public void accountPhoneScreenLeadsToItsChangeScreen() throws Exception {
		loginAs("13800000005", "cj202020");
		// UserPhone is built with no extras, so the number it shows comes from the login just
		// made.
		UserPhone start = Robolectric.buildActivity(UserPhone.class).setup().get();
		assertEquals("13800000005", text(start, R.id.tv_phone));
		click(start, R.id.sub);
		UserPhoneChangeActivity change = open(nextStarted(start));
		assertEquals(UserPhoneChangeActivity.class, change.getClass());
		String oldCode = codeSentTo(change, R.id.sub_old_sms, "13800000005");
		// Ten digits fail the format check, no code is sent, and the send button stays clickable.
		type(change, R.id.ed_phone, "1390000000");
		click(change, R.id.sub_new_sms);
		waitForToast("手机号码格式不正确");
		assertTrue(change.findViewById(R.id.sub_new_sms).isClickable());
		type(change, R.id.ed_phone, "13900000005");
		String newCode = codeSentTo(change, R.id.sub_new_sms, "13900000005");
		type(change, R.id.ed_old_sms, oldCode);
		type(change, R.id.ed_new_sms, wrong(newCode));
		click(change, R.id.sub_btn);
		// The old code is right and the new one wrong, so the server's refusal names the new
		// number's code.
		waitForToast("新手机验证码错误");
		type(change, R.id.ed_new_sms, newCode);
		click(change, R.id.sub_btn);
		waitForToast("修改成功");
		assertEquals("13900000005", StubServer.state().users.get("13800000005").getString("phone"));
		// A freshly built UserPhone shows the new number, so the change reached the state it reads
		// from.
		assertEquals("13900000005", text(Robolectric.buildActivity(UserPhone.class).setup().get(), R.id.tv_phone));
	}

	@Test
	public void emailIsBoundWithTheCodeMailedToIt() throws Exception {
		ActivityController<UserInfoActivity> profile = profileOf("13800000003", "jz654321");
		assertEquals("未绑定", text(profile.get(), R.id.tv_userinfo_email));
		FindEamilActivity email = openRow(profile, R.id.userinfo_to_email);
		type(email, R.id.ed_bind_email_account, "lijianguo@");
		click(email, R.id.btn_bind_email_send_identify_code);
		// "lijianguo@" fails the local address check, so no code is sent.
		assertEquals("邮箱未填写或格式错误", ShadowToast.getTextOfLatestToast());
		type(email, R.id.ed_bind_email_account, "lijianguo@example.com");
		String code = codeSentTo(email, R.id.btn_bind_email_send_identify_code, "lijianguo@example.com");
		assertEquals("验证邮件已发送成功，请查收", ShadowToast.getTextOfLatestToast());
		type(email, R.id.ed_bind_email_identify_code, wrong(code));
		click(email, R.id.btn_bind_email_submit);
		// The wrong code is answered with this screen's failure toast, and the server keeps the
		// email unverified (N).
		waitForToast("连接失败");
		JSONObject u = StubServer.state().users.get("13800000003");
		assertEquals("N", u.getString("emailPass"));

		type(email, R.id.ed_bind_email_identify_code, code);
		click(email, R.id.btn_bind_email_submit);
		waitForToast("修改成功");
		assertEquals("lijianguo@example.com", u.getString("email"));
		// The correct code both stores the address and marks it verified (Y).
		assertEquals("Y", u.getString("emailPass"));
		profile.resume();
		assertEquals("lijianguo@example.com", text(profile.get(), R.id.tv_userinfo_email));
	}

	@Test
	public void accountEmailScreenLeadsToItsChangeScreen() throws Exception {
		loginAs("13800000000", "PASSWORD");
		UserEmail start = Robolectric.buildActivity(UserEmail.class).setup().get();
		// The email is shown in a view with the id tv_phone; the layout's ids are used as they
		// stand.
		assertEquals("test@example.com", text(start, R.id.tv_phone));
		click(start, R.id.sub);
		UserEmailChangeActivity change = open(nextStarted(start));
		assertEquals(UserEmailChangeActivity.class, change.getClass());
		// The change screen starts with the current address already filled in.
		assertEquals("test@example.com", text(change, R.id.ed_bind_email_account));
		type(change, R.id.ed_bind_email_account, "new@example.com");
		String code = codeSentTo(change, R.id.btn_bind_email_send_identify_code, "new@example.com");
		type(change, R.id.ed_bind_email_identify_code, code);
		click(change, R.id.btn_bind_email_submit);
		waitForToast("修改成功");
		assertEquals("new@example.com", StubServer.state().users.get("13800000000").getString("email"));
		assertEquals("new@example.com", text(Robolectric.buildActivity(UserEmail.class).setup().get(), R.id.tv_phone));
	}
}
