/*
 * Shows a full-screen startup image scaled to the display, then picks the next screen from stored
 * settings. On first launch it goes to the intro pages. With a saved user, an encrypted password
 * and a gesture turned on, it goes to the gesture check; otherwise it goes to the login page. It
 * also runs a chain driven by responses: a login reply stores the session, then user info, wealth
 * data and base URLs are requested one after another. The last reply routes to the gesture or main
 * menu page. Network callbacks reach the screen only as Handler messages keyed by arg1.
 */
package com.android.wjh.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.BaseUrlRequest;
import com.android.wjh.client.request.BaseUrlResponse;
import com.android.wjh.client.request.GetUserInfoRequest;
import com.android.wjh.client.request.GetUserInfoResponse;
import com.android.wjh.client.request.LoginResponse;
import com.android.wjh.client.request.MyRichRequest;
import com.android.wjh.client.request.MyRichResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.util.StringUtil;
import com.android.wjh.util.UtilBitMap;

public class WelcomeActivity extends Activity {

	/**
	 * Delay in milliseconds (one second) applied when sendMessageToHandler is called with
	 * needDelay true; this is how long the splash image stays up.
	 */
	private static final long DURATION = 1000;

	/**
	 * FAIL marks a reply whose isSuccess() is false, and LINK_FAIL marks a null reply; the handler
	 * treats both the same way.
	 */
	private static final int FAIL = 0;

	private static final int LINK_FAIL = -1;

	/*
	 * 用户自动登录成功
	 */
	private static final int LOGIN_SUCCESS = 1234;
	/*
	 * 获取获取用户信息。
	 */
	private static final int GET_USER_INFO_SUCCESS = 1235;
	/*
	 * 获取财富信息
	 */
	private static final int GET_RICH_SUCCESS = 1236;
	
	/**
	 * Posted after the base URL reply is stored; it is the last step of the login chain and picks
	 * the page to open.
	 */
	private static final int GET_BASE_URL_SUCCESS = 1237;
	/*
	 * 进入手势密码登录页面
	 */
	private static final int SKIP_TO_GESTURE = 1241;
	/*
	 * 进入主页面
	 */
	private static final int SKIP_TO_MAIN = 1242;
	/*
	 * 进入登录页面
	 */
	private static final int SKIP_TO_LOGIN = 1240;
	/**
	 * Opens LeadActivity; chosen on first launch.
	 */
	private static final int SKIP_TO_LEAD = 1243;
	/*
	 * 显示progress的dialog
	 */

	private ProgressDialog pdProgress;

	private Client client;

	private AppContext ac;
	private ImageView ivBackground;
	/**
	 * Each chain step and the final routing run only while this flag is true.
	 */
	private boolean continueLogin = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		DisplayMetrics dm = new DisplayMetrics();
		// Fills dm with the screen's pixel size so the startup image is decoded and zoomed to fit
		// the display.
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		ivBackground = (ImageView) findViewById(R.id.iv_welcome_bg);
		ivBackground.setImageBitmap(UtilBitMap.decodeAndZoom(getResources(),
				R.drawable.page_startup, dm.widthPixels, dm.heightPixels));
		ac = AppContext.getInstance();
		client = new Client();
		// Registered before any request is sent, and removed in onDestroy.
		client.addOnReceiveListener(receiveListener);

		String isFirst = ac.getSettings(WelcomeActivity.this).getString(
				"first_startup", null);
		// A missing first_startup value, or "Y", sends the user to the intro pages after the DURATION
		// delay. Any other value tries the stored credentials instead.
		if (isFirst == null || isFirst.equals("Y") ) {
			sendMessageToHandler(SKIP_TO_LEAD, "", true);
		} else {
			String user_id = ac.getSettings(WelcomeActivity.this)
					.getString("last_user", null);
			String user_password_encrypted = ac.getSettings(
					WelcomeActivity.this).getString("last_user_psw_encrypted",
					null);
			// Only a non-empty stored user and encrypted password, with a gesture set (gesture_switch
			// "Y"), skip the login page. The gesture page then opens at once, without the splash delay.
			if (user_id == null || user_password_encrypted == null) {
				sendMessageToHandler(SKIP_TO_LOGIN, "", true);
			} else if ((!StringUtil.isEmpty(user_id))
					&& (!StringUtil.isEmpty(user_password_encrypted))
					&& ac.getSettings(WelcomeActivity.this).getString("gesture_switch", "N").equals("Y")) {

				// The gesture page opens at once here instead of going through the handler.
				Intent intent = new Intent();
				intent.setClass(this, GestureVerifyActivity.class);
				startActivityAndFinish(intent);
			} else {
				sendMessageToHandler(SKIP_TO_LOGIN, "", true);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Dropping the listener and every queued message keeps a delayed jump, which can wait up
		// to DURATION, or a late reply from starting another screen after this one is destroyed.
		client.removeAllOnReceiveListener();
		client = null;
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {

		@Override
		public void onReceive(Response response, Object tag) {
			// Failures are posted without delay and always carry the same connection-failure text,
			// whatever the server returned.
			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response, tag);
				} else {
					sendMessageToHandler(FAIL, "连接失败，请检查网络", false);
				}
			} else {
				sendMessageToHandler(LINK_FAIL, "连接失败，请检查网络", false);
			}
		}

	};

	/**
	 * Needs ac.getLoginInfo() to be set already; the LoginResponse branch stores it before posting
	 * LOGIN_SUCCESS.
	 */
	private void getUserInfo() {
		GetUserInfoRequest req = new GetUserInfoRequest();
		req.setMessageCode("03001");
		req.setRequestEnd("02");
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		client.asyncSendRequest(req, "userinfo");
	}

	public void getRich() {
		MyRichRequest req = new MyRichRequest();
		req.setMessageCode("04001");
		req.setRequestEnd("02");
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		client.asyncSendRequest(req, "rich");
	}
	
	/**
	 * Unlike the other two requests, this one carries no session code and no tag.
	 */
	private void getBaseUrl(){
		BaseUrlRequest req = new BaseUrlRequest();
		req.setMessageCode("00001");
		req.setRequestEnd("02");
		client.asyncSendRequest(req);
	}

	/**
	 * 按消息类型跳转页面或继续登录流程
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			// Dispatches on arg1, which sendMessageToHandler fills, not on msg.what.
			switch (msg.arg1) {
			case SKIP_TO_LOGIN:
				intent.setClass(WelcomeActivity.this, LoginActivity.class);
				startActivityAndFinish(intent);
				break;
			case SKIP_TO_LEAD:
				intent.setClass(WelcomeActivity.this, LeadActivity.class);
				startActivityAndFinish(intent);
				break;
			case SKIP_TO_GESTURE:
				intent.setClass(WelcomeActivity.this,
						GestureVerifyActivity.class);
				startActivityAndFinish(intent);
				break;
			case SKIP_TO_MAIN:
				intent.setClass(WelcomeActivity.this, NewMenuActivity.class);
				startActivityAndFinish(intent);
				break;
			case LOGIN_SUCCESS:
				if (continueLogin) {
					getUserInfo();
				}

				break;

			case GET_USER_INFO_SUCCESS:
				if (continueLogin) {
					getRich();
				}

				break;
			case GET_RICH_SUCCESS:
				if (continueLogin) {
					getBaseUrl();
				}
				break;
			// A gesture_switch of "Y" opens the gesture page and "N" opens the main menu; any
			// other value opens nothing and leaves this screen up.
			case GET_BASE_URL_SUCCESS:
				pdProgress.cancel();
				if (continueLogin) {
					String gestureSwitch = ac.getSettings( WelcomeActivity.this).getString(
						"gesture_switch", "N");
					if (gestureSwitch.equals("Y")) {
						intent.setClass( WelcomeActivity.this,
							GestureVerifyActivity.class);
						startActivityAndFinish(intent);
					} else if (gestureSwitch.equals("N")) {
						intent.setClass( WelcomeActivity.this,
							NewMenuActivity.class);
						startActivityAndFinish(intent);
					}
				}
				break;

			case LINK_FAIL:
			case FAIL:
				// The dialog may not exist or may already be closed, so it is cancelled only when
				// it is showing.
				if (pdProgress != null && pdProgress.isShowing()) {
					pdProgress.cancel();
				}
				Toast.makeText(WelcomeActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				// Only a message exactly equal to this text also opens the login page; any other
				// failure leaves the user here after the toast.
				if (msg.obj.toString().equals("密码错误")) {
					startActivity(new Intent(WelcomeActivity.this,
							LoginActivity.class));
					finish();
				}
				break;
			}
		}
	};

	/**
	 * Picks a branch by reply type, stores the payload in AppContext, then posts the next step, so
	 * the request the handler sends next can read what was just saved. Only the wealth step is
	 * delayed by DURATION. Replies of any other type are ignored.
	 */
	private void onReceiveResponse(Response resp, Object tag) {
		if (resp instanceof LoginResponse) {
			Log.i("debugtag", "resp");
			LoginResponse userLoginAppResponse = (LoginResponse) resp;
			ac.setLogin(true);
			ac.setLoginInfo(userLoginAppResponse.getLoginInfo());
			sendMessageToHandler(LOGIN_SUCCESS, "", false);
		} else if (resp instanceof GetUserInfoResponse) {
			GetUserInfoResponse userLoginAppResponse = (GetUserInfoResponse) resp;
			ac.setUserInfo(userLoginAppResponse.getUserInfo());
			sendMessageToHandler(GET_USER_INFO_SUCCESS, "", false);
		} else if (resp instanceof MyRichResponse) {
			MyRichResponse r = (MyRichResponse) resp;
			ac.setRich(r.getRich());
			sendMessageToHandler(GET_RICH_SUCCESS, "", true);
		}else if(resp instanceof BaseUrlResponse){
			BaseUrlResponse c = (BaseUrlResponse)resp;
			// Both this call and the next one write the same upload URL into the shared AppContext
			// instance.
			AppContext.getInstance().setImageUploadUrl(c.getImageUploadUrl());
			ac.setImageUploadUrl(c.getImageUploadUrl());
			ac.setInfoImageReadUrl(c.getInfoImageReadUrl());
			ac.setContractDownloadUrl(c.getContractDownloadUrl());
			sendMessageToHandler(GET_BASE_URL_SUCCESS, "", false);
		}
	}

	/**
	 * arg1 carries the step code and obj the toast text; the failure cases call
	 * msg.obj.toString(), so tag must not be null for them.
	 */
	private void sendMessageToHandler(int msg, Object tag, boolean needDelay) {
		Message m = new Message();
		m.arg1 = msg;
		m.obj = tag;
		if (needDelay) {
			handler.sendMessageDelayed(m, DURATION);
		} else {
			handler.sendMessage(m);
		}
	}

	/**
	 * Finishing takes the welcome screen off the back stack, so Back does not return to it.
	 */
	private void startActivityAndFinish(Intent intent) {
		startActivity(intent);
		finish();
	}
}
