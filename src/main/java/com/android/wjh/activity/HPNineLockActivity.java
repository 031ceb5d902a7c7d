/*
 * Shows a nine-dot gesture lock that either unlocks a stored login or records a new gesture,
 * depending on the LOCK_MODE extra of the launching intent. The user name, password and gesture
 * string live in the private WYHLOGIN preferences. In LOCK_LOGIN mode a matching gesture builds a
 * LoginRequest from the stored user name and password and sends it through Client asynchronously.
 * The receive listener, attached only between onResume and onPause, turns each response into a
 * Message that the handler uses to open NewMenuActivity or to wipe the stored secrets and return
 * to LoginActivity. In ADD_LOCK mode the gesture must be drawn twice alike before it is saved.
 */
package com.android.wjh.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.LoginRequest;
import com.android.wjh.client.request.LoginResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.LoginInfo;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.LockPatternUtils;
import com.android.wjh.util.LockPatternView;
import com.android.wjh.util.MD5Util;
import com.android.wjh.util.UtilToast;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class HPNineLockActivity extends Activity {

	/**
	 * 手势密码action ：以下用来标注跳转过来的Activity处于 登陆状态还是添加密码状态
	 */
	public static final String LOCK_MODE = "LOCK_MODE";
	/**
	 * 登录状态
	 */
	public static final String LOCK_LOGIN = "LOCK_LOGIN";
	/**
	 * 增加手势密码状态
	 */
	public static final String ADD_LOCK = "ADD_LOCK";

	public static final String NEED_DISPLAY = "NEED_DISPLAY";

	public static final int FORCE_MODE = 1101;
	public static final int SELECT_MODE = 1102;
	public static final int SETTING_MODE = 2101;
	public static final int UNLOCK_MODE = 2102;
	public static final int MYPSD_MODE = 1103;

	
	/**
	 * Assigned only in the LOCK_LOGIN success branch, right after the request is sent; the handler
	 * cancels it when a result message arrives.
	 */
	private ProgressDialog pdProgress;
	
	private Client client;
	private AppContext ac;
	private TextView tvName;
	private Button btnJump;
	private Button btnReset;
	private LockPatternView lockPatternView;
	private TextView tv;
	private LockPatternUtils lockPatternUtils;
	/**
	 * Codes written to Message.arg1: FAIL carries the server's return message, LINK_FAIL a fixed
	 * text when no response came back, and LOGIN_MSG marks a successful login.
	 */
	private final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int LOGIN_MSG = 1234;

	private String mode;
	/**
	 * Retries left after a wrong gesture in LOCK_LOGIN mode, shown before being decremented.
	 * Traced from 4, wrong attempts one to four show 4, 3, 2 and 1 and count down to 0, and the
	 * fifth finds 0 and calls exit(). onNewIntent does not reset it.
	 */
	private int inputNum = 4;
	
	private Animation animIn;
	
	public HPNineLockActivity() {
	}

	/**
	 * True while waiting for the first drawing of a new gesture in ADD_LOCK mode, false while
	 * waiting for the confirmation, and set back to true when the two differ.
	 */
	private boolean isFristGestrue = true;

	/**
	 * Puts the code in arg1 and the payload in obj so Client results reach the views through
	 * handler. handleMessage calls toString on obj for the failure codes, so content must not be
	 * null there.
	 */
	private void sendMessageToHandler(int msgId, Object content) {
		Message message = new Message();
		message.arg1 = msgId;
		message.obj = content;
		handler.sendMessage(message);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ac = AppContext.getInstance();
		client = new Client();
		setContentView(R.layout.lock_nine_layout);
		// Must run before initData and registerListner, which both use the views and
		// lockPatternUtils that it assigns.
		findView();
		initData();
		registerListner();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Lets getIntent in initData return the new intent, so a relaunch with another LOCK_MODE
		// switches the mode without recreating the activity.
		setIntent(intent);
		initData();
	}
	/**
	 * 初始化 数据
	 */
	private void initData() {
		// Only the stored user name is used here, to label the screen; the gesture check rereads
		// the preferences on each attempt.
		SharedPreferences sharedFlag = getSharedPreferences("WYHLOGIN", MODE_PRIVATE);
		String userName = sharedFlag.getString("WYHLOGINUSERNAME", "");
		String psw = sharedFlag.getString("WYHLOGINPAW", "");
		String pwd = sharedFlag.getString("WYHLOGINPATTERN", "");
		// 取得登陆的关键字
		mode = getIntent().getStringExtra(LOCK_MODE);
		tvName.setText(userName);
		Date date = new Date();
		int day = date.getDay();
		switch (day) {
		case Calendar.SUNDAY: {
			break;
		}
		case Calendar.MONDAY: {
			break;
		}
		case Calendar.TUESDAY: {
			break;
		}
		case Calendar.WEDNESDAY: {
			break;
		}
		case Calendar.THURSDAY: {
			break;
		}
		case Calendar.FRIDAY: {
			break;
		}
		case Calendar.SATURDAY: {
			break;
		}
			
		}
	}

	/**
	 * Decodes the whole array with opts when given, else with default options; null bytes give
	 * null.
	 */
	private Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
		if (bytes != null)
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		return null;
	}

	private void findView() {
		btnJump = (Button) findViewById(R.id.lock_nine_layout_psd_btn_jump);
		btnReset = (Button) findViewById(R.id.lock_nine_layout_psd_btn_reset);
		tv = (TextView) findViewById(R.id.lock_nine_layout_psd_tv);
		tvName = (TextView) findViewById(R.id.lock_nine_tv_uname);
		lockPatternView = (LockPatternView) findViewById(R.id.lock_nine_lpv_lock);
		animIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		lockPatternUtils = new LockPatternUtils(this);
	}

	private void registerListner() {

		// Clears the stored password and gesture but keeps the user name, then replaces this
		// screen with LoginActivity.
		btnReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences sharedFlag = getSharedPreferences("WYHLOGIN",
						MODE_PRIVATE);
				SharedPreferences.Editor sharedEdit = sharedFlag.edit();
				sharedEdit.putString("WYHLOGINPAW", "");
				sharedEdit.putString("WYHLOGINPATTERN", "");
				sharedEdit.commit();
				Intent intent = new Intent(HPNineLockActivity.this,
						LoginActivity.class);
				HPNineLockActivity.this.startActivity(intent);
				HPNineLockActivity.this.finish();
			}
		});

		lockPatternView
				.setOnPatternListener(new LockPatternView.OnPatternListener() {
					// 记住手势密码
					String currentPattern = "";

					@Override
					public void onPatternStart() {
					}

					@Override
					public void onPatternDetected(List<LockPatternView.Cell> pattern) {
						// 判断手势密码的长度
						if (pattern.size() < 4) {
							tv.setText("至少连接四个点，请重新设置！");
							tv.setTextColor(Color.RED);
							lockPatternView.clearPattern();
							return;
						}
						// The launching intent must carry LOCK_MODE, since a null mode throws on
						// this call.
						if (mode.equals("LOCK_LOGIN")) {
								// 与保存的手势密码比较
								String pwd1 = lockPatternUtils
										.patternToString(pattern);
								SharedPreferences sharedFlag = getSharedPreferences(
										"WYHLOGIN", MODE_PRIVATE);
								String userName = sharedFlag.getString(
										"WYHLOGINUSERNAME", "");
								String psw = sharedFlag.getString(
										"WYHLOGINPAW", "");
								String pwd2 = sharedFlag.getString(
										"WYHLOGINPATTERN","");
								// Both sides are patternToString output, so the check compares
								// string forms, not cell lists.
								if (!pwd1.equals(pwd2)) {
									// 先判断输入的次数是否退出
										if (inputNum == 0) {
											Toast.makeText(
													HPNineLockActivity.this,
													"输入次数已过，请重新启动", Toast.LENGTH_LONG).show();
											exit();
										} else {
											lockPatternView
													.setDisplayMode(LockPatternView.DisplayMode.Wrong);
											tv.setText("密码输入错误，您还可以输入"
													+ inputNum + "次");
											inputNum--;
											tv.setTextColor(Color.RED);
											lockPatternView.clearPattern();
										}
								} else {
									LoginRequest request = new LoginRequest();
									request.setMessageCode("02001");
									request.setRequestEnd("02");
									lockPatternView.clearPattern();
									request.setLoginUser(userName);
									// 要加密传给服务端的密码
									byte[] encodePwd = MD5Util
											.MD5Encode(userName + psw);
									// des加密
									encodePwd = DESUtil.DESEncrypt(encodePwd,
											BinaryUtil
													.hexStringToByteArray("YOUR_DES_KEY_HEX"));
									// The server therefore receives the hex text of the
									// DES-encrypted MD5 of user name followed by stored password,
									// never the plain password.
									String pwd = BinaryUtil
											.byteArrayToHexString(encodePwd);
									request.setLoginPwd(pwd);
									// Returns at once; the answer arrives later through
									// receiveListener, so the progress dialog is shown after the
									// request has started.
									client.asyncSendRequest(request, "login");

									pdProgress = new ProgressDialog(
											HPNineLockActivity.this);
									pdProgress.setIndeterminate(true);
									pdProgress
											.setIndeterminateDrawable(getResources()
													.getDrawable(
															R.anim.loading1));
									pdProgress.setMessage("正在登录...");
									pdProgress.setCancelable(false);
									// Cancel only closes the dialog; nothing here withdraws the
									// request, so a late result still reaches the handler.
									pdProgress.setButton("取消",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
														dialog.cancel();
												}
											});
									pdProgress.show();
								}
					} else if (mode.equals("ADD_LOCK")) {
						// Second step: only an identical redrawing of currentPattern saves the
						// gesture.
						if (!isFristGestrue) {
							if (currentPattern.equals(lockPatternUtils
									.patternToString(pattern))) {
								Toast.makeText(HPNineLockActivity.this, "设置密码成功", Toast.LENGTH_LONG).show();
								// Saved both through lockPatternUtils and as the WYHLOGINPATTERN
								// string that the LOCK_LOGIN branch compares against.
								lockPatternUtils.saveLockPattern(pattern);
								lockPatternView.clearPattern();
								SharedPreferences sharedFlag = getSharedPreferences(
										"WYHLOGIN", MODE_PRIVATE);
								SharedPreferences.Editor sharedEdit = sharedFlag.edit();
								sharedEdit.putString("WYHLOGINPATTERN",
										currentPattern);
								sharedEdit.commit();
								Intent intent = new Intent(
										HPNineLockActivity.this,
										NewMenuActivity.class);
								startActivity(intent);
								finish();
							} else {
								tv.setText("手势密码不一致，请重新设置！");
								tv.setTextColor(Color.RED);
								lockPatternView.clearPattern();
								// Back to the first step, so the next drawing replaces
								// currentPattern.
								isFristGestrue = true;
							}
						} else {
							currentPattern = lockPatternUtils
									.patternToString(pattern);
							tv.setText("请再次设置您的手势密码！");
							tv.setTextColor(Color.WHITE);
							lockPatternView.clearPattern();
							isFristGestrue = false;
						}
					}
				}

					@Override
					public void onPatternCleared() {
					}

					@Override
					public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
					}
				});

	}
	/**
	 * Wipes the stored password and gesture, keeping the user name, opens LoginActivity and closes
	 * this screen. It runs after too many wrong gestures and on each failed login result.
	 */
	private void exit()
	{
		SharedPreferences sharedFlag = getSharedPreferences(
				"WYHLOGIN", MODE_PRIVATE);
		SharedPreferences.Editor sharedEdit = sharedFlag.edit();
		sharedEdit.putString("WYHLOGINPAW", "");
		sharedEdit.putString("WYHLOGINPATTERN", "");
		sharedEdit.commit();
		toLoginActivity();
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The listener is attached only while this screen is in the foreground and removed in
		// onPause.
		client.addOnReceiveListener(receiveListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		client.removeOnReceiveListener(receiveListener);
	}

	@Override
	public void onBackPressed() {
		// Goes to the home screen instead of calling super, so this activity is not finished and
		// the screen beneath it is not shown.
		Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
		mHomeIntent.addCategory(Intent.CATEGORY_HOME);
		mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		startActivity(mHomeIntent);
	}

	private Timer timer = new Timer();

	private boolean needDisplay = true;

	/**
	 * Only forwards, through the handler instead of touching views: success goes to
	 * onReceiveResponse, a failed response sends FAIL with the server message, and a null response
	 * sends LINK_FAIL.
	 */
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		@Override
		public void onReceive(Response response, Object tag) {
			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response, tag);
				} else {
					sendMessageToHandler(FAIL, response.getReturnMsg());
				}
			} else {
				sendMessageToHandler(LINK_FAIL, "登录失败");
			}
		}

	};
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both failure codes show the text, close the dialog and wipe the stored secrets
			// through exit(), so one failed login forces a full login again.
			if (msg.arg1 == LINK_FAIL || msg.arg1 == FAIL) {
				UtilToast.show(HPNineLockActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
				pdProgress.cancel();
				exit();
			} else if (msg.arg1 == LOGIN_MSG) {
				pdProgress.cancel();
				Intent intent = new Intent(HPNineLockActivity.this,
						NewMenuActivity.class);
				startActivity(intent);
				finish();
			}else if(msg.arg1 == 444){
			}
		}
	};
	
	protected void toLoginActivity() {
		Intent intent = null;
		intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * Only a LoginResponse marks the app logged in and stores its LoginInfo in the shared
	 * AppContext before LOGIN_MSG opens the menu; other successful responses send nothing to the
	 * handler.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		//发送成功
		if (resp instanceof LoginResponse) {
			Log.i("xiajun", "resp");
			LoginResponse userLoginAppResponse = (LoginResponse) resp;
			LoginInfo userLoginApp = userLoginAppResponse.getLoginInfo();
			// 设置软件处于登陆状态
			ac.setLogin(true);
			ac.setLoginInfo(userLoginApp);
			sendMessageToHandler(LOGIN_MSG, "");
		}
	}
}
