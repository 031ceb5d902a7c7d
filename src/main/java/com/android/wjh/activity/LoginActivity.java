/*
 * Signs a user in: it checks the typed name and password, hashes and DES-encrypts the password,
 * and sends a login request through a Client whose replies reach receiveListener. Each reply
 * becomes a Message carrying a step code, and the Handler uses it to start the next request in a
 * fixed chain: login, user info, account balances, then service URLs. Member type "S" leaves that
 * chain right after login. At the last step the activity saves the user name and encrypted
 * password, picks the next screen from MemberTypeCode and finishes. The listener is registered
 * only between onResume and onPause.
 */
package com.android.wjh.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.Parentsaccountsbasis.ParentsbasisMainActivity;
import com.android.wjh.R;
import com.android.wjh.Studentinterface.StudengtActivity;
import com.android.wjh.XyongHuActivity;
import com.android.wjh.activity.accout.ActiveActivity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.activity.safe.FindLoginPswActivity;
import com.android.wjh.activity.userreg.VerificationActivity;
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
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.MD5Util;
import com.android.wjh.util.UtilToast;

public class LoginActivity extends Activity
{
	/**
	 * Step codes travel in Message.arg1. FAIL and LINK_FAIL both close the progress dialog and
	 * toast msg.obj.
	 */
	final private int FAIL = -1; // 服务器连接成功，但返回信息有误
	final private int LINK_FAIL = 0;// 连接失败

	/**
	 * Success codes. Each is posted by onReceiveResponse and answered in handleMessage, usually by
	 * sending the next request.
	 */
	final private int LOGIN_SUCCESS = 1234;
	final private int GET_USER_INFO_SUCCESS = 1235;
	final private int GET_COVER_STUDENT = 12345;
	final private int GET_RICH_SUCCESS = 1236;
	final private int GET_BASE_URL_SUCCESS = 1237;
	final private int NEED_ACTIVE_ACCOUNT = 1238; // 需要激活

	final private int NEED_YUAN_GONE = 111;
	final private int NEED_JIAN_ZHANG = 112;
	final private int NEED_YUAN_JIANG = 113;
	final private int NEED_YUAN_X = 114;

	private AppContext ac;
	private Client client;

	private TextView imWjmm;

	private EditText edName;
	private EditText edPassword;
	private Button btLogin;

	private String userName;
	/**
	 * Hex text of the DES-encrypted MD5 of name plus password. It is set in loginRequest and
	 * stored as last_user_psw_encrypted only after the full chain succeeds.
	 */
	private String encryptedPassword;

	private ProgressDialog pdProgress;
	/**
	 * Taken from the login reply and compared against S, P, F, PF and X. It must be set before
	 * LOGIN_SUCCESS is handled, because handleMessage reads it.
	 */
	private String MemberTypeCode;
	private String remark;

	/**
	 * No UI work happens here; every outcome is posted to handler. A successful reply goes to
	 * onReceiveResponse, a FailResponse becomes a network message, any other failure shows the
	 * server's text, and a null reply shows "登录失败".
	 */
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener()
	{
		public void onReceive(Response response, Object tag)
		{
			if (response != null)
			{
				if (response.isSuccess())
				{
					onReceiveResponse(response, tag);
				}
				else if (response instanceof FailResponse)
				{
					sendMessageToHandler(LINK_FAIL, "连接失败，请检查网络");
				}
				else
				{
					sendMessageToHandler(FAIL, response.getReturnMsg());
				}
			}
			else
			{
				sendMessageToHandler(LINK_FAIL, "登录失败");
			}
		}
	};

	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Dispatches on arg1, not msg.what. A code that no case handles is ignored.
			switch (msg.arg1)
			{
			case FAIL:
			case LINK_FAIL:
				pdProgress.cancel();
				UtilToast.show(LoginActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG);
				break;
			case LOGIN_SUCCESS:
				// Student accounts skip the user-info, balance and URL requests. The saved gesture
				// switch is read only if the current name equals last_user, and the student screen
				// starts only when that value is absent. This branch does not finish the activity.
				if (MemberTypeCode.equals("S"))
				{
					pdProgress.cancel();
					UtilToast.show(LoginActivity.this, "登录成功",
							Toast.LENGTH_LONG);
					String gestureSwitch = null;
					String lastUser = ac.getSettings(LoginActivity.this)
							.getString("last_user", "");
					if (HC.Username.equals(lastUser))
					{
						gestureSwitch = ac.getSettings(LoginActivity.this)
								.getString("gesture_switch", null);
					}
					if (gestureSwitch == null || gestureSwitch.equals("N"))
					{
						if (gestureSwitch == null)
						{
							Intent intent = new Intent(LoginActivity.this,
									StudengtActivity.class);
							startActivity(intent);
						}
					}
				}
				else
				{
					// Every non-student type continues the chain. The next three cases each send
					// the following request once the previous reply is stored.
					getUserInfo();
				}
				break;
			case GET_USER_INFO_SUCCESS:
				getRich();
				break;
			case GET_RICH_SUCCESS:
				getBaseUrl();
				break;
			case GET_BASE_URL_SUCCESS:
				pdProgress.cancel();
				UtilToast.show(LoginActivity.this, "登录成功", Toast.LENGTH_LONG);
				Intent intent = new Intent();
				String gestureSwitch = null;
				String lastUser = ac.getSettings(LoginActivity.this).getString(
						"last_user", "");
				if (HC.Username.equals(lastUser))
				{
					gestureSwitch = ac.getSettings(LoginActivity.this)
							.getString("gesture_switch", null);
				}
				// The null-switch default to NewMenuActivity comes first, so the member-type
				// branch below overrides it for P, F, PF and X.
				if (gestureSwitch == null || gestureSwitch.equals("N") || gestureSwitch.equals("Y"))
				{
					if (gestureSwitch == null)
					{
						intent.setClass(LoginActivity.this,
								NewMenuActivity.class);
					}
					if (MemberTypeCode.equals("P"))
					{
						intent.setClass(LoginActivity.this,
								NewMenuActivity.class);
					}
					else if (MemberTypeCode.equals("F"))
					{
						intent.setClass(LoginActivity.this,
								ParentsbasisMainActivity.class
								);
					}
					else if (MemberTypeCode.equals("PF"))
					{
						intent.setClass(LoginActivity.this,
								NewMenuActivity.class);
					}
					else if (MemberTypeCode.equals("X"))
					{
						intent.setClass(LoginActivity.this,
								XyongHuActivity.class
								);
					}
				}

				// Saved only after the whole chain succeeds. initViewPager reads last_user on the
				// next launch to pre-fill the name field.
				ac.setSettingItem(getApplicationContext(), "last_user",
						userName);
				ac.setSettingItem(getApplicationContext(),
						"last_user_psw_encrypted", encryptedPassword);

				startActivity(intent);
				finish();
				break;
			// Reached when the login flag is "D". Login info is stored, but setLogin is never
			// called on this path.
			case NEED_ACTIVE_ACCOUNT:
				pdProgress.cancel();
				startActivity(new Intent(LoginActivity.this, ActiveActivity.class));
				finish();
				break;
			}
		}
	};

	/**
	 * Puts the step code in arg1 and the payload in obj. Success paths pass "" because the failure
	 * case calls obj.toString().
	 */
	private void sendMessageToHandler(int msgId, Object o)
	{
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// A window feature must be requested before content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Log.e("###", "login activity create");
		ac = AppContext.getInstance();
		client = new Client();
		setContentView(R.layout.login_layout);
		initViewPager();
		reg();
	}

	@Override
	protected void onDestroy()
	{
		Log.e("###", "login activity destroy");
		// Detaches every listener from this Client so no reply reaches a destroyed activity, then
		// drops the view references.
		client.removeAllOnReceiveListener();
		client = null;

		edName = null;
		edPassword = null;

		btLogin = null;
		imWjmm = null;

		pdProgress = null;

		System.gc();
		super.onDestroy();
	}

	private void initViewPager()
	{
		edName = (EditText) this.findViewById(R.id.et_loginname);
		edPassword = (EditText) this.findViewById(R.id.et_loginpassword);
		btLogin = (Button) this.findViewById(R.id.bt_login);
		imWjmm = (TextView) this.findViewById(R.id.bt_repsw);
		// Pre-fills the field with the last fully logged-in name, or leaves it empty if none is
		// saved.
		edName.setText(ac.getSettings(LoginActivity.this).getString(
				"last_user", ""));
	}

	private void reg()
	{
		btLogin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				loginRequest();
			}
		});

		imWjmm.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(LoginActivity.this,
						FindLoginPswActivity.class);
				Bundle mBundle = new Bundle();
				// The password screen gets MODE 1 through a Bundle, while the registration screen
				// below passes MODE 0 directly. Both arrive as int extras.
				mBundle.putInt("MODE", 1);
				intent.putExtras(mBundle);
				startActivity(intent);
			}
		});

		this.findViewById(R.id.bt_reg).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(LoginActivity.this,
						VerificationActivity.class);
				intent.putExtra("MODE", 0);
				startActivity(intent);
			}
		});
	}

	private void loginRequest()
	{
		userName = edName.getText().toString();

		// The shared name and the "userName" preference are written before validation, so an empty
		// name is stored too.
		HC.Username = userName;
		SharePreferenceUtil.save("userName", userName, this);
		String password = edPassword.getText().toString();
		if (userName == null || userName.equals(""))
		{
			Toast.makeText(this, "请输入登陆账号", Toast.LENGTH_LONG).show();
		}
		else if (password == null || password.equals(""))
		{
			Toast.makeText(this, "请输入登陆密码", Toast.LENGTH_LONG).show();
		}
		else
		{
			pdProgress = new ProgressDialog(this);
			pdProgress.setIndeterminate(true);
			pdProgress.setIndeterminateDrawable(getResources().getDrawable(
					R.anim.loading1));
			pdProgress.setMessage("正在登录...");
			pdProgress.setCancelable(false);
			// The cancel button only closes the dialog. The request sent below goes ahead either
			// way.
			pdProgress.setButton("取消", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.cancel();
				}
			});
			pdProgress.show();

			LoginRequest req = new LoginRequest();
			req.setMessageCode("02001");
			req.setRequestEnd("02");
			req.setLoginUser(userName);
			// Example: name "a" and password "b" give MD5Encode("ab"). That hash is DES-encrypted
			// with key bytes decoded from the hex string, and the resulting bytes become hex text.
			encryptedPassword = BinaryUtil
					.byteArrayToHexString(DESUtil.DESEncrypt(
							MD5Util.MD5Encode(userName + password),
							BinaryUtil.hexStringToByteArray("YOUR_DES_KEY_HEX")));

			HC.password = encryptedPassword;
			req.setLoginPwd(encryptedPassword);
			// The tag is passed along with the request, but onReceiveResponse chooses its branch
			// by response class.
			client.asyncSendRequest(req, "login");
		}
	}

	private void getUserInfo()
	{
		GetUserInfoRequest req = new GetUserInfoRequest();
		req.setMessageCode("03001");
		req.setRequestEnd("02");
		// Uses the session code from the login info stored by onReceiveResponse, so it needs a
		// successful login first.
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		client.asyncSendRequest(req, "userinfo");
	}

	private void getRich()
	{
		MyRichRequest req = new MyRichRequest();
		req.setMessageCode("04001");
		req.setRequestEnd("02");
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		client.asyncSendRequest(req, "rich");
	}

	private void getBaseUrl()
	{
		BaseUrlRequest req = new BaseUrlRequest();
		req.setMessageCode("00001");
		req.setRequestEnd("02");
		// Unlike the other requests, this one carries no session code and no tag.
		client.asyncSendRequest(req);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// If a login already succeeded, this screen closes as soon as it becomes visible again.
		if (ac.isLogin())
		{
			finish();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		client.addOnReceiveListener(receiveListener);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		client.removeOnReceiveListener(receiveListener);
	}

	protected void onReceiveResponse(Response resp, Object tag)
	{
		if (resp instanceof LoginResponse)
		{
			Log.i("devtag", "resp");

			LoginResponse userLoginAppResponse = (LoginResponse) resp;
			// Only flag "Y" marks the app as logged in. A flag that is neither "Y" nor "D" posts
			// nothing, and the dialog stays open.
			if (userLoginAppResponse.getLoginInfo().getFlag().equals("Y"))
			{
				ac.setLogin(true);
				MemberTypeCode = userLoginAppResponse.getLoginInfo()
						.getMemberTypeCode();
				ac.setLoginInfo(userLoginAppResponse.getLoginInfo());
				SharePreferenceUtil.save("MemberTypeCode", MemberTypeCode, this);
				sendMessageToHandler(LOGIN_SUCCESS, "");

			}
			else if (userLoginAppResponse.getLoginInfo().getFlag().equals("D"))
			{
				// 账户需要激活
				MemberTypeCode = userLoginAppResponse.getLoginInfo()
						.getMemberTypeCode();
				ac.setLoginInfo(userLoginAppResponse.getLoginInfo());
				SharePreferenceUtil.save("MemberTypeCode", MemberTypeCode, this);
				sendMessageToHandler(NEED_ACTIVE_ACCOUNT, "");
			}
		}
		else if (resp instanceof GetUserInfoResponse)
		{
			GetUserInfoResponse userInfoResponse = (GetUserInfoResponse) resp;
			ac.setUserInfo(userInfoResponse.getUserInfo());
			sendMessageToHandler(GET_USER_INFO_SUCCESS, "");
		}
		else if (resp instanceof MyRichResponse)
		{
			MyRichResponse r = (MyRichResponse) resp;
			ac.setRich(r.getRich());

			// Balance figures are cached in preferences in addition to being held on the context.
			SharePreferenceUtil.saveLong("BasicAccountAbleAmount", r.getRich()
					.getBasicAccountAbleAmount(), this);
			SharePreferenceUtil.saveInt("BasicAccountBalance", r.getRich()
					.getBankingAccountBalance(), this);
			SharePreferenceUtil.saveInt("FundAccountAmount", r.getRich()
					.getFundAccountAmount(), this);
			sendMessageToHandler(GET_RICH_SUCCESS, "");
		}

		else if (resp instanceof BaseUrlResponse)
		{
			BaseUrlResponse c = (BaseUrlResponse) resp;
			// ac is the same AppContext instance, so the image upload URL is set on one object in
			// both calls.
			AppContext.getInstance().setImageUploadUrl(
					c.getImageUploadUrl());
			ac.setImageUploadUrl(c.getImageUploadUrl());
			ac.setInfoImageReadUrl(c.getInfoImageReadUrl());
			ac.setContractDownloadUrl(c.getContractDownloadUrl());
			sendMessageToHandler(GET_BASE_URL_SUCCESS, "");

		}

	}
}
