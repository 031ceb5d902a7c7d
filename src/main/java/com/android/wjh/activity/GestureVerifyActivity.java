/*
 * Unlocks the app with a saved gesture pattern and, when the pattern matches, logs in again using
 * the stored username and encrypted password. A correct gesture starts a chain of four async
 * requests: login, user info, account amounts, then base URLs. Each response comes back through
 * receiveListener; onReceiveResponse stores its data in AppContext or preferences and posts a code
 * to handler. The handler runs on the main thread and sends the next request, and the last step
 * opens a screen chosen by the member type from the login response. Failures close the progress
 * dialog and show a toast, while the forget, other-account and post-lockout back actions wipe the
 * saved gesture and credentials and return to login.
 */
package com.android.wjh.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.Parentsaccountsbasis.ParentsbasisMainActivity;
import com.android.wjh.R;
import com.android.wjh.XyongHuActivity;
import com.android.wjh.activity.base.Title2Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.FailResponse;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.BaseUrlRequest;
import com.android.wjh.client.request.BaseUrlResponse;
import com.android.wjh.client.request.GetUserInfoRequest;
import com.android.wjh.client.request.GetUserInfoResponse;
import com.android.wjh.client.request.LoginRequest;
import com.android.wjh.client.request.LoginResponse;
import com.android.wjh.client.request.MyRichRequest;
import com.android.wjh.client.request.MyRichResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.context.SharePreferenceUtil;
import com.android.wjh.util.GestureContentView;
import com.android.wjh.util.GestureDrawline;
import com.android.wjh.util.StringUtil;
import com.android.wjh.util.UtilToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 手势密码验证
 */
public class GestureVerifyActivity extends Title2Activity implements View.OnClickListener{
	
	/**
	 * These codes travel in Message.arg1 through sendMessageToHandler and are dispatched by the
	 * switch in handler; FAIL and LINK_FAIL share one branch.
	 */
	private static final int FAIL = 0;	//失败
	private static final int LINK_FAIL = -1;	//链接失败
	private static final int LOGIN_SUCCESS = 1234;//登录成功
	private static final int GET_USER_INFO_SUCCESS = 1235;// 获取用户信息
	private static final int GET_RICH_SUCCESS = 1236;// 获取用户资产信息
	private static final int GET_BASE_URL_SUCCESS = 1237;// 获取基地址
	private static final int SKIP_TO_GESTURE = 1241;		//跳转到手势密码页面
	private static final int SKIP_TO_LEAD = 1243;		//跳转到引导页面
	private static final int SKIP_TO_MAIN = 1242;		//跳转到主菜单页面
	private static final int SKIP_TO_LOGIN = 1240;		//跳转到登录页面
	private final int NEED_ACTIVE_ACCOUNT = 1238;
	
	private ImageView mImgHead;
	private TextView mTextPhoneNumber;
	private TextView mTextTip;
	private FrameLayout mGestureContainer;
	private GestureContentView mGestureContentView;
	private TextView mTextForget;
	private TextView mTextOther;
	
	/**
	 * Only checkedBeyond sets this, and only onBackPressed reads it.
	 */
	private boolean needGoBack = false;	//是否可以返回登录步骤：多次输入失败后可以返回重新登录
	
	/**
	 * Set from the login response and read at the final step to pick the next screen.
	 */
	private String MemberTypeCode;
	/**
	 * Read from settings in setUpViews; autoLogin runs only when both this and encryptedPassword
	 * are non-empty.
	 */
	private String lastUser;
	private String encryptedPassword;
	/**
	 * Copy of lastUser, written back to "last_user" after a complete login.
	 */
	private String userName;
	/**
	 * Created only in autoLogin, so it stays null until a correct gesture with saved credentials.
	 */
	private ProgressDialog pdProgress;
	private AppContext ac;
	private Client client;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentLayout(R.layout.activity_gesture_verify);
		ac = AppContext.getInstance();
		// Registered once; every request's response comes back through receiveListener along with
		// the tag given to asyncSendRequest.
		client = new Client();
        client.addOnReceiveListener(receiveListener);
        setTittle("验证手势密码");

		setUpViews();
	}

	private void setUpViews() {
		mImgHead = (ImageView) findViewById(R.id.user_logo);
		mTextPhoneNumber = (TextView) findViewById(R.id.text_phone_number);
		mTextTip = (TextView) findViewById(R.id.text_tip);
		mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
		mTextForget = (TextView) findViewById(R.id.text_forget_gesture);
		mTextOther = (TextView) findViewById(R.id.text_other_account);
		// Hiding the back icon removes the title-bar route around the lock.
		getBackIm().setVisibility(View.GONE);
		mTextPhoneNumber.setText(HC.Username);
		mTextForget.setOnClickListener(this);
		mTextOther.setOnClickListener(this);
		lastUser=ac.getSettings(this).getString("last_user", null);
    	encryptedPassword=ac.getSettings(this).getString("last_user_psw_encrypted", null);
		userName=lastUser;

		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.user_logo).showImageOnFail(R.drawable.user_logo)
	    .resetViewBeforeLoading(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
	    .displayer(new FadeInBitmapDisplayer(300)).build();
		// The avatar URL is the base read URL plus a loginUser query. An empty URI or a failed
		// load shows user_logo instead.
		ImageLoader.getInstance().displayImage(AppContext.getInstance().getInfoImageReadUrl() + "?loginUser=" + HC.Username, mImgHead, options, null);
		
		// Built in checking mode against the pattern saved under "gesture_psw"; results come back
		// through the callbacks below.
		mGestureContentView = new GestureContentView(this, true,
				AppContext.getInstance().getSettings(getApplicationContext())
						.getString("gesture_psw", ""),
				new GestureDrawline.GestureCallBack() {
					@Override
					public void onGestureCodeInput(String inputCode) {
					}

					@Override
					public void checkedSuccess() {
						// On success the line clears with no delay; both failure callbacks pass
						// 800 ms instead.
						mGestureContentView.clearDrawlineState(0L);
						
						//重新从用户数据中获取已保存的登录凭证进行登录
						if(!StringUtil.isEmpty(lastUser) && !StringUtil.isEmpty(encryptedPassword)){
							autoLogin(lastUser, encryptedPassword);
						}
					}

					@Override
					public void checkedFail(int restTimes) {
						mGestureContentView.clearDrawlineState(800L);
						mTextTip.setVisibility(View.VISIBLE);
						// Shows the remaining attempts in red; for example, restTimes 2 shows
						// "还有2次机会".
						mTextTip.setText(Html.fromHtml("<font color='#c70c1e'>密码错误,还有"+restTimes+"次机会</font>"));
					}

					@Override
					public void checkedBeyond() {
						mGestureContentView.clearDrawlineState(800L);
						mTextTip.setVisibility(View.VISIBLE);
						mTextTip.setText(Html
								.fromHtml("<font color='#c70c1e'>密码输入错误超过3次，请退出并重新登陆</font>"));
						// From now on the back key routes through backToLogin.
						needGoBack = true;
					}
				});
		mGestureContentView.setParentView(mGestureContainer);
	}

	/**
	 * 自动登录
	 * @param mobile
	 * @param password_encrypted
	 */
	private void autoLogin(String mobile,String password_encrypted){
		pdProgress = new ProgressDialog(this);
		pdProgress.setIndeterminate(true);
		pdProgress.setIndeterminateDrawable(getResources().getDrawable(R.anim.loading1));
		pdProgress.setMessage("正在为您登录...");
		// The dialog cannot be dismissed by back or outside touches. Its cancel button is the only
		// way out, and it marks the user logged out and opens LoginActivity.
		pdProgress.setCancelable(false);
		pdProgress.setButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				ac.setLogin(false);
				startActivity(new Intent(GestureVerifyActivity.this, LoginActivity.class));
				finish();
			}
		});
		pdProgress.show();

		// The shared username is set before the request so other screens see the account being
		// logged in.
		HC.Username=mobile;
		
		LoginRequest req = new LoginRequest();
		req.setMessageCode("02001");
		req.setRequestEnd("02");
		req.setLoginUser(mobile);
		req.setLoginPwd(password_encrypted);
		// The "login" tag comes back in onReceive, but responses are routed by type in
		// onReceiveResponse.
		client.asyncSendRequest(req,"login");
	}
	
	/**
	 * 隐藏电话号码的部分位数
	 */
	private String getProtectedMobile(String mobile) {
		// Null, empty or under-11-character input returns "". Otherwise "12345678901" becomes
		// "123****8901": characters 0–2, four stars, then characters 7–10.
		if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(mobile.subSequence(0, 3)).append("****").append(mobile.subSequence(7, 11));
		return sb.toString();
	}

	@Override
	public void onClick(View v) {
		// Both links take the same path, which clears stored credentials.
		switch (v.getId()) {
		case R.id.text_forget_gesture:	//忘记手势密码
		case R.id.text_other_account:	//主要是其他账户登录
			backToLogin();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		//屏蔽返回键，不使按返回键锁定手势密码无效，但是密码尝试3次之后就可以返回
		if(needGoBack)
			backToLogin();
		else
			super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		// Removing the listeners stops responses that arrive later from reaching this activity.
		mImgHead = null;
		mTextPhoneNumber = null;
		mTextTip = null;
		mGestureContainer = null;
		mGestureContentView = null;
		mTextForget = null;
		mTextOther = null;
		client.removeAllOnReceiveListener();
		client = null;
		lastUser=null;
		encryptedPassword=null;
		System.gc();
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		//已登录的情况下,会跳出手势解锁页面
		if (ac.isLogin())
			finish();
	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		GetUserInfoRequest req = new GetUserInfoRequest();
		req.setMessageCode("03001");
		req.setRequestEnd("02");
		// Needs the login info stored by the login response; handler calls this only after
		// LOGIN_SUCCESS.
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		client.asyncSendRequest(req ,"userinfo");
	}
	
	/**
	 * 获取用户账户信息
	 */
	public void getRich() {
		MyRichRequest req = new MyRichRequest();
		req.setMessageCode("04001");
		req.setRequestEnd("02");
		// Uses the same session code and runs only after user info has arrived.
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		client.asyncSendRequest(req,"rich");
	}

	/**
	 * 获取基地址
	 */
	private void getBaseUrl() {
		BaseUrlRequest req = new BaseUrlRequest();
		req.setMessageCode("00001");
		req.setRequestEnd("02");
		// Sent without a tag; its response is recognised by type as BaseUrlResponse.
		client.asyncSendRequest(req);
	}

/**
 * 异步发送消息给界面
 * @param msgId
 * @param o
 */
	private void sendMessageToHandler(int msgId ,Object o){
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		// Posting to handler moves UI work onto the main thread.
		handler.sendMessage(m);
	}
	/**
	 * 返回登录界面
	 */
	private void backToLogin(){
		
		// Removing all four keys leaves nothing for a later auto-login and marks the app logged
		// out before LoginActivity opens.
		AppContext.getInstance().removeSettingItem(getApplicationContext(), "gesture_psw");
		AppContext.getInstance().removeSettingItem(getApplicationContext(), "gesture_switch");
		AppContext.getInstance().removeSettingItem(getApplicationContext(), "last_user_psw_encrypted");
		AppContext.getInstance().removeSettingItem(getApplicationContext(), "last_user");
		AppContext.getInstance().setLogin(false);
		
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 网络请求回调
	 */
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {

		@Override
		public void onReceive(Response response ,Object tag) {
			// Null and failed responses all reach the same handler branch. A FailResponse shows
			// the connection message, another failed response shows the server's message, and a
			// null response shows "登录失败".
			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response , tag);
				} else {
					if (response instanceof FailResponse) {
						sendMessageToHandler(LINK_FAIL, "连接失败，请检查网络");
					} else {
						sendMessageToHandler(FAIL, response.getReturnMsg());
					}
				}
			} else {
				sendMessageToHandler(LINK_FAIL, "登录失败");
			}
		}
	};

	protected void onReceiveResponse(Response resp ,Object tag) {
		// Dispatches by response class. Each branch stores its data, then posts the code that
		// triggers the next request.
		if (resp instanceof LoginResponse) {
			Log.i("loginflow","resp");
	        LoginResponse userLoginAppResponse = (LoginResponse) resp;
	        ac.setLogin(true);
	        // Kept in a field for the final navigation and also saved in preferences.
	        MemberTypeCode=userLoginAppResponse.getLoginInfo().getMemberTypeCode();
	        ac.setLoginInfo(userLoginAppResponse.getLoginInfo());
	        //缓存用户的类别
	        SharePreferenceUtil.save("MemberTypeCode", MemberTypeCode ,GestureVerifyActivity.this);
	        sendMessageToHandler(LOGIN_SUCCESS,"");
		}else if(resp instanceof GetUserInfoResponse){
			GetUserInfoResponse userInfoResponse = (GetUserInfoResponse) resp;
	        ac.setUserInfo(userInfoResponse.getUserInfo());
	        sendMessageToHandler(GET_USER_INFO_SUCCESS,"");
		}else if(resp instanceof MyRichResponse){
			MyRichResponse r = (MyRichResponse) resp;
			// The "BasicAccountBalance" key stores the value of getBankingAccountBalance.
			SharePreferenceUtil.saveLong("BasicAccountAbleAmount",r.getRich().getBasicAccountAbleAmount(), GestureVerifyActivity.this);
			SharePreferenceUtil.saveInt("BasicAccountBalance",r.getRich().getBankingAccountBalance(), GestureVerifyActivity.this);
			SharePreferenceUtil.saveInt("FundAccountAmount",r.getRich().getFundAccountAmount(), GestureVerifyActivity.this);
			sendMessageToHandler(GET_RICH_SUCCESS,"");
		}else if(resp instanceof BaseUrlResponse){
			BaseUrlResponse c = (BaseUrlResponse) resp;
			// These URLs include the info-image read URL that setUpViews uses to build the avatar
			// address.
			AppContext.getInstance().setImageUploadUrl(c.getImageUploadUrl());
			ac.setImageUploadUrl(c.getImageUploadUrl());
			ac.setInfoImageReadUrl(c.getInfoImageReadUrl());
			ac.setContractDownloadUrl(c.getContractDownloadUrl());
			sendMessageToHandler(GET_BASE_URL_SUCCESS,"");
		}
	}

	private  Handler handler=new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Order is LOGIN_SUCCESS, getUserInfo, GET_USER_INFO_SUCCESS, getRich,
			// GET_RICH_SUCCESS, getBaseUrl, GET_BASE_URL_SUCCESS. Each request waits for the one
			// before it, and the later ones depend on the session code from login.
			switch (msg.arg1) {
			case FAIL:
			case LINK_FAIL:
				// Any failure stops the chain; the dialog is closed if showing and the message is
				// toasted.
				if(pdProgress!=null && pdProgress.isShowing()){
					pdProgress.cancel();
				}
				UtilToast.show(GestureVerifyActivity.this, msg.obj.toString(),Toast.LENGTH_LONG);
				break;
			case LOGIN_SUCCESS:
				getUserInfo();
				break;
			case GET_USER_INFO_SUCCESS:
				getRich();
				break;
			case GET_RICH_SUCCESS:
				getBaseUrl();
				break;
			case GET_BASE_URL_SUCCESS:

				pdProgress.cancel();
				UtilToast.show(GestureVerifyActivity.this, "登录成功", Toast.LENGTH_LONG);
				//根据登录者类别跳转相应的页面
				Intent intent = new Intent();
				// "P" and "PF" open NewMenuActivity, "F" opens ParentsbasisMainActivity, and "X"
				// opens XyongHuActivity.
				if(MemberTypeCode.equals("P")){
					intent.setClass(GestureVerifyActivity.this, NewMenuActivity.class);
				}else if(MemberTypeCode.equals("F")){
					intent.setClass(GestureVerifyActivity.this, ParentsbasisMainActivity.class);
				}else if(MemberTypeCode.equals("PF")){
					intent.setClass(GestureVerifyActivity.this, NewMenuActivity.class);
				}else if(MemberTypeCode.equals("X")){
					intent.setClass(GestureVerifyActivity.this, XyongHuActivity.class);
				}

				// Re-saving the credentials keeps them available for the next gesture unlock.
				ac.setSettingItem(getApplicationContext(), "last_user", userName);
				ac.setSettingItem(getApplicationContext(), "last_user_psw_encrypted", encryptedPassword);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		}
	};
	
}
