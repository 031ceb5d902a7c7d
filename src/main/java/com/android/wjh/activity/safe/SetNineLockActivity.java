/*
 * Gesture-lock screen with two modes, chosen by the LOCK_MODE string extra. In LOCK_LOGIN mode a
 * drawn pattern is compared with the one saved in the "WYHLOGIN" preferences. A match sends a
 * LoginRequest built from the saved user name and password, and repeated misses clear the saved
 * credentials and go to LoginActivity. In ADD_LOCK mode the pattern must be drawn twice the same
 * way before it is saved and MenuActivity opens. Server replies reach the Client listener, which
 * is registered only between onResume and onPause. The listener posts outcome codes to the
 * handler, which closes the progress dialog and shows an error or moves on.
 */
package com.android.wjh.activity.safe;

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
import com.android.wjh.activity.LoginActivity;
import com.android.wjh.activity.MenuActivity;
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

import java.util.Date;
import java.util.List;
import java.util.Timer;

public class SetNineLockActivity extends Activity {
	// 提示文本
	private TextView tv, tvName;
	// 跳过、重置按钮
	private Button btnJump, btnReset;

	private ProgressDialog pdProgress; // 进度条框
	private Timer timer = new Timer();
	private final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int LOGIN_MSG = 1234;
	/**
	 * Misses still allowed in login mode; each wrong pattern shows this value and then lowers it
	 * by one.
	 */
	private int inputNum = 4;
	private AppContext ac;

	public static final String LOCK_MODE = "LOCK_MODE";
	public static final String ADD_LOCK = "ADD_LOCK";
	public static final String LOCK_LOGIN = "LOCK_LOGIN";
	public static final String NEED_DISPLAY = "NEED_DISPLAY";
	public static final int FORCE_MODE = 1101;
	public static final int SELECT_MODE = 1102;
	public static final int MYPSD_MODE = 1103;
	public static final int SETTING_MODE = 2101;
	public static final int UNLOCK_MODE = 2102;
	private Client client;

	/**
	 * True while the next pattern in ADD_LOCK mode is the first of the two draws.
	 */
	private boolean isFristGestrue = true;

	private Animation animIn;
	private LockPatternView lockPatternView;
	private LockPatternUtils lockPatternUtils;
	private String mode;
	private boolean needDisplay = true;

	private void sendMessageToHandler(int num, Object o) {
		Message m = new Message();
		m.arg1 = num;
		m.obj = o;
		handler.sendMessage(m);
	}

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

	/**
	 * FAIL and LINK_FAIL show msg.obj and close the progress dialog; LOGIN_MSG closes it, opens
	 * MenuActivity and finishes this screen.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case LINK_FAIL:
				UtilToast.show(SetNineLockActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG);
				pdProgress.cancel();
				break;
			case FAIL:
				UtilToast.show(SetNineLockActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG);
				pdProgress.cancel();
				break;
			case LOGIN_MSG:
				pdProgress.cancel();
				Intent intent = new Intent(SetNineLockActivity.this, MenuActivity.class);
				startActivity(intent);
				finish();
				break;
			case 444:
				break;
			default:
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The title bar must be turned off before setContentView, which is why
		// requestWindowFeature comes first.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ac = AppContext.getInstance();
		client = new Client();
		setContentView(R.layout.lock_nine_layout);
		findView();
		initData();
		// findView has to run before initData and registerListner, which use the views it assigns.
		registerListner();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets initData read the LOCK_MODE of the new intent instead
		// of the old one.
		setIntent(intent);
		initData();
	}

	private void initData() {
		SharedPreferences sp = getSharedPreferences("WYHLOGIN", Activity.MODE_PRIVATE);
		String userName = sp.getString("WYHLOGINUSERNAME", "");
		String loginPSW = sp.getString("WYHLOGINPAW", "");
		String gesturePsw = sp.getString("WYHLOGINPATTERN", "");
		// The pattern listener calls equals on mode, so the starting intent is expected to carry
		// LOCK_MODE.
		mode = this.getIntent().getStringExtra(LOCK_MODE);
		tvName.setText(userName);
		switch (new Date().getDay()) {
		case 1:
			break;
		case 2:
			break;
		case 3:
			break;
		case 4:
			break;
		case 5:
			break;
		case 6:
			break;
		case 7:
			break;
		}
	}

	private Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
		// Returns null when bytes is null; opts is optional and, when null, the plain decode is
		// used.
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

		// Converts drawn cells to the string form that is compared with and written to the
		// "WYHLOGINPATTERN" preference.
		lockPatternUtils = new LockPatternUtils(this);
	}

	private void registerListner() {

		// 重置按钮
		btnReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset blanks both the saved login password and the saved pattern, then closes
				// the screen.
				SharedPreferences sp = SetNineLockActivity.this.getSharedPreferences("WYHLOGIN",Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("WYHLOGINPAW", "");
				editor.putString("WYHLOGINPATTERN", "");
				editor.commit();
				finish();
			}
		});
		lockPatternView
				.setOnPatternListener(new LockPatternView.OnPatternListener() {
					// Holds the first draw across calls in ADD_LOCK mode, because this listener
					// object lives as long as the view keeps it.
					String currentPattern = "";

					public void onPatternStart() {
					}

					public void onPatternDetected(List<LockPatternView.Cell> pattern) {
						// Patterns with fewer than four cells are rejected in both modes before
						// the mode is checked.
						if (pattern.size() < 4) {
							tv.setText("至少连接四个点，请重新设置！");
							tv.setTextColor(Color.RED);
							lockPatternView.clearPattern();
						} else if (SetNineLockActivity.this.mode
								.equals(LOCK_LOGIN)) {
							String result = SetNineLockActivity.this.lockPatternUtils
									.patternToString(pattern);
							SharedPreferences sp = getSharedPreferences("WYHLOGIN",Activity.MODE_PRIVATE);
							String userName = sp.getString("WYHLOGINUSERNAME", "");
							String loginPSW = sp.getString("WYHLOGINPAW", "");
							String gesturePsw = sp.getString("WYHLOGINPATTERN", "");
							if (result.equals(gesturePsw)) {
								LoginRequest req = new LoginRequest();
								req.setMessageCode("02001");
								req.setRequestEnd("02");
								lockPatternView.clearPattern();
								req.setLoginUser(userName);
								// The password sent is the concatenation of user name and saved
								// password, put through MD5Util.MD5Encode, then DESUtil.DESEncrypt
								// with a fixed key, then hex-encoded by BinaryUtil.
								String pwd = BinaryUtil
										.byteArrayToHexString(DESUtil
												.DESEncrypt(
														MD5Util.MD5Encode(userName
																+ loginPSW),
														BinaryUtil
																.hexStringToByteArray("0000000000000000")));
								req.setLoginPwd(pwd);
								client.asyncSendRequest(req,"login");
								pdProgress = new ProgressDialog(
										SetNineLockActivity.this);
								pdProgress.setIndeterminate(true);
								pdProgress
										.setIndeterminateDrawable(getResources()
												.getDrawable(R.anim.loading1));
								pdProgress.setMessage("正在登录...");
								// Back and outside touches cannot close the dialog, only its
								// button; cancelling only dismisses it, and a reply that arrives
								// later is still handled.
								pdProgress.setCancelable(false);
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
							} else {
								// Starting from 4, the first four misses show 4, 3, 2 and 1
								// remaining tries, and the fifth miss finds 0 and calls exit.
								if (inputNum == 0) {
									Toast.makeText(SetNineLockActivity.this,
											"输入次数已过，请重新启动", Toast.LENGTH_LONG).show();
									exit();
								} else {
									lockPatternView
											.setDisplayMode(LockPatternView.DisplayMode.Wrong);
									tv.setText("密码输入错误，您还可以输入" + inputNum + "次");
									inputNum = inputNum - 1;
									tv.setTextColor(Color.RED);
									lockPatternView.clearPattern();
								}
							}

						} else if (SetNineLockActivity.this.mode
								.equals(ADD_LOCK)) {
							// On the second draw a match saves the pattern; a mismatch sets the
							// flag back so the next draw starts a new pair.
							if (!isFristGestrue) {
								if (currentPattern
										.equals(SetNineLockActivity.this.lockPatternUtils
												.patternToString(pattern))) {
									Toast.makeText(SetNineLockActivity.this,
											"设置密码成功", Toast.LENGTH_LONG).show();
									// The pattern is saved through lockPatternUtils and also as
									// the string in preferences, which is the copy that login mode
									// compares against.
									SetNineLockActivity.this.lockPatternUtils
											.saveLockPattern(pattern);
									lockPatternView.clearPattern();
									SharedPreferences sp = getSharedPreferences("WYHLOGIN",Activity.MODE_PRIVATE);
									SharedPreferences.Editor editor = sp.edit();
									editor.putString("WYHLOGINPATTERN", currentPattern);
									editor.commit();
									Intent intent = new Intent(SetNineLockActivity.this, MenuActivity.class);
									startActivity(intent);
									SetNineLockActivity.this.finish();
								} else {
									tv.setText("手势密码不一致，请重新设置！");
									tv.setTextColor(Color.RED);
									lockPatternView.clearPattern();
									isFristGestrue = true;
								}
							} else {
								currentPattern = SetNineLockActivity.this.lockPatternUtils
										.patternToString(pattern);
								tv.setText("请再次设置您的手势密码！");
								tv.setTextColor(Color.WHITE);
								lockPatternView.clearPattern();
								isFristGestrue = false;
							}
						}
					}

					public void onPatternCleared() {
					}

					public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
					}
				});
	}

	/**
	 * Blanks the saved password and pattern so the gesture login cannot be used again, then goes
	 * to LoginActivity and closes this screen.
	 */
	private void exit() {
		SharedPreferences sp = getSharedPreferences("WYHLOGIN",Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("WYHLOGINPAW", "");
		editor.putString("WYHLOGINPATTERN", "");
		editor.commit();
		toLoginActivity();
		SetNineLockActivity.this.finish();		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering in onResume and removing in onPause means replies that arrive while the
		// screen is paused are not delivered here.
		client.addOnReceiveListener(receiveListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		client.removeOnReceiveListener(receiveListener);
	}

	/**
	 * Back sends the user to the home screen instead of finishing, so the lock screen cannot be
	 * skipped by going back.
	 */
	public void onBackPressed() {
		Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
		mHomeIntent.addCategory(Intent.CATEGORY_HOME);
		mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		startActivity(mHomeIntent);
	}

	protected void toLoginActivity() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * 等待返回
	 * 
	 * @param resp
	 * @param tag
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		// Only a LoginResponse is handled; it marks the app as logged in and stores the login info
		// before MenuActivity is opened.
		if (resp instanceof LoginResponse) {
			Log.i("appdebug","resp");
			LoginResponse userLoginAppResponse = (LoginResponse) resp;
			LoginInfo userLoginApp = userLoginAppResponse.getLoginInfo();
			ac.setLogin(true);
			ac.setLoginInfo(userLoginApp);
			sendMessageToHandler(LOGIN_MSG, "");
		}
	}

}
