/*
 * Checks or sets up a nine-dot gesture lock, with its behaviour chosen by the LOCK_MODE string
 * extra. In LOCK_LOGIN mode, LockPatternUtils turns the drawn pattern into a string, which is
 * compared with the one stored under WYHLOGINPATTERN in the WYHLOGIN preferences, and only a
 * limited number of retries is allowed. In ADD_LOCK mode the user draws a pattern twice, and a
 * matching pair is saved there. Network replies arrive through receiveListener, which is attached
 * only between onResume and onPause, and are passed on as Messages to handler, whose arg1 code
 * picks the UI action. The reset button and running out of retries both blank the stored password
 * and pattern.
 */
package com.android.wjh.activity.safe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.HPNineLockActivity;
import com.android.wjh.activity.LoginActivity;
import com.android.wjh.activity.MenuActivity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.LoginResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.LoginInfo;
import com.android.wjh.util.LockPatternUtils;
import com.android.wjh.util.LockPatternView;
import com.android.wjh.util.LockPatternView.DisplayMode;
import com.android.wjh.util.UtilToast;

import java.util.Date;
import java.util.List;
import java.util.Timer;

public class CheckNineLockActivity extends Activity {

	/**
	 * LOCK_MODE is the intent extra key; LOCK_LOGIN and ADD_LOCK are the values onPatternDetected
	 * compares it against.
	 */
	public static final String LOCK_MODE = "LOCK_MODE";
	public static final String LOCK_LOGIN="LOCK_LOGIN";
	public static final String ADD_LOCK="ADD_LOCK";
	public static final String NEED_DISPLAY = "NEED_DISPLAY";

	public static final int FORCE_MODE = 1101;
	public static final int SELECT_MODE = 1102;
	public static final int MYPSD_MODE = 1103;
	public static final int SETTING_MODE = 2101;
	public static final int UNLOCK_MODE = 2102;
	private LockPatternUtils lockPatternUtils;
	private LockPatternView lockPatternView;
	private Animation animIn;
	private Button btnReset;
	private TextView tv;
	private AppContext ac;
	private Client client;
	private Button btnJump;
	private ProgressDialog pdProgress;
	/**
	 * These codes travel in Message.arg1 from sendMessageToHandler to handler, so they must stay
	 * distinct from one another.
	 */
	private final int FAIL = -1;// 请求失败
	private final int LINK_FAIL = 0;// 连接异常
	private final int LOGIN_MSG = 1234;// 登陆信息
	private TextView tvName;
	private String mode;

	/**
	 * This is the allowance for wrong patterns; it is shown and then decremented, so starting from
	 * 4 the messages read 4, 3, 2, 1, and the fifth wrong pattern, seen with the value 0, calls
	 * exit().
	 */
	private int inputNum = 4;
	/**
	 * This is true while ADD_LOCK mode waits for the first of the two drawings; a mismatch on the
	 * second drawing sets it back to true.
	 */
	private boolean isFristGestrue = true;

	/**
	 * Replies are split three ways: null becomes LINK_FAIL, an unsuccessful reply becomes FAIL
	 * with the server's return message, and a successful one goes to onReceiveResponse.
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

	/**
	 * The result code goes into arg1 and its payload into obj; handler calls obj.toString() for
	 * the failure codes, so those payloads must not be null.
	 */
	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	/**
	 * It is created with the no-argument constructor while the activity is being built, so it is
	 * bound to the main thread's Looper and its UI calls run there, whichever thread posts the
	 * message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case FAIL:
			case LINK_FAIL:
				UtilToast.show(CheckNineLockActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG);
				pdProgress.cancel();
				break;
			case LOGIN_MSG: // 登录成功，进入菜单
				pdProgress.cancel();
				// Opening the menu and finishing keeps this lock screen out of the back stack.
				Intent intent=new Intent(CheckNineLockActivity.this,MenuActivity.class);
				startActivity(intent);
				finish();
				
				break;
			case 444:
			default:
				break;
			}
		};
	};
	private Timer timer = new Timer();
	private boolean needDisplay = true;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// findView must run before initData, which writes to tvName, and before registerListner,
		// which attaches listeners to the views that findView looks up.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ac = AppContext.getInstance();
		client = new Client();
		setContentView(R.layout.lock_nine_layout);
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
		// This re-reads the stored user name and the mode when the existing instance receives a
		// new intent.
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Only the user name is used here; it labels the lock screen.
		SharedPreferences s = this.getSharedPreferences("WYHLOGIN",
				Context.MODE_PRIVATE);
		String userName = s.getString("WYHLOGINUSERNAME", "");
		s.getString("WYHLOGINPAW", "");
		s.getString("WYHLOGINPATTERN", "");
		mode = getIntent().getStringExtra(LOCK_MODE);
		tvName.setText(userName);
		int day = new Date().getDay();
		switch (day) {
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
		if (bytes != null)
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		return null;
	}

	/**
	 * 找到控件
	 */
	private void findView() {
		btnJump = (Button) this.findViewById(R.id.lock_nine_layout_psd_btn_jump);
		btnReset = (Button) this
				.findViewById(R.id.lock_nine_layout_psd_btn_reset);
		tv = (TextView) this.findViewById(R.id.lock_nine_layout_psd_tv);
		tv.setText("手势验证");
		tvName = (TextView) this.findViewById(R.id.lock_nine_tv_uname);
		lockPatternView = (LockPatternView) this
				.findViewById(R.id.lock_nine_lpv_lock);
		animIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		lockPatternUtils = new LockPatternUtils(this);
	}

	/**
	 * 注册监听器
	 */
	private void registerListner() {
		// Reset blanks both the stored password and the stored pattern, then closes this screen
		// without starting another.
		this.btnReset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				SharedPreferences sp = CheckNineLockActivity.this
						.getSharedPreferences("WYHLOGIN",
								Service.MODE_PRIVATE);
				Editor edit = sp.edit();
				edit.putString("WYHLOGINPAW", "");
				edit.putString("WYHLOGINPATTERN", "");
				edit.commit();
				finish();
			}
		});
		lockPatternView
				.setOnPatternListener(new LockPatternView.OnPatternListener() {
					// This holds the first drawing between the two ADD_LOCK steps; because it
					// lives in the listener, it lasts as long as the activity.
					String currentPattern = "";

					@Override
					public void onPatternStart() {
					}

					@Override
					public void onPatternDetected(List<LockPatternView.Cell> pattern) {
						// This check comes before the mode check, so a too-short pattern never
						// uses up a retry and never counts as a first drawing.
						if (pattern.size() < 4) {// 绘制的图案连接的点数少于4
							tv.setText("至少连接四个点，请重新设置！");
							tv.setTextColor(Color.RED);
							lockPatternView.clearPattern();
						} else if (mode.equals(LOCK_LOGIN)) {
							// The drawn pattern and the stored one are compared as strings
							// produced by patternToString.
							String pwd1=lockPatternUtils.patternToString(pattern);
							SharedPreferences s = CheckNineLockActivity.this.getSharedPreferences("WYHLOGIN",
									Context.MODE_PRIVATE);
							s.getString("WYHLOGINUSERNAME", "");
							s.getString("WYHLOGINPAW", "");
							String pwd2=s.getString("WYHLOGINPATTERN", "");
							if (!pwd1.equals(pwd2)) {
								if (inputNum == 0) {
									Toast.makeText(CheckNineLockActivity.this, "输入次数已过，请重新启动", Toast.LENGTH_LONG).show();
									exit();
								} else {
									lockPatternView.setDisplayMode(DisplayMode.Wrong);
									tv.setText("密码输入错误，您还可以输入" + inputNum + "次");
									inputNum--;
									tv.setTextColor(Color.RED);
									lockPatternView.clearPattern();
								}
							} else {
								// On a match, HPNineLockActivity opens in ADD_LOCK mode; this
								// activity is not finished, so it stays beneath it.
								Intent intent = new Intent(CheckNineLockActivity.this, HPNineLockActivity.class);
								Bundle data = new Bundle();
								data.putString(LOCK_MODE, ADD_LOCK);
								intent.putExtras(data);
								startActivity(intent);
							}
						}else if(mode.equals(ADD_LOCK))
						{
							// On the second drawing, the string must equal the first exactly;
							// otherwise both steps start again.
							if(!isFristGestrue)
							{
								if(currentPattern.equals(lockPatternUtils.patternToString(pattern)))
								{
									
										Toast.makeText(CheckNineLockActivity.this, "设置密码成功", Toast.LENGTH_LONG).show();
										// The pattern is saved both through LockPatternUtils and
										// as a string in preferences; LOCK_LOGIN mode compares
										// against the preferences copy.
										lockPatternUtils.saveLockPattern(pattern);
										lockPatternView.clearPattern();
										SharedPreferences sp = CheckNineLockActivity.this
												.getSharedPreferences("WYHLOGIN",
														Service.MODE_PRIVATE);
										Editor edit = sp.edit();
										edit.putString("WYHLOGINPATTERN", currentPattern);
										edit.commit();
										Intent intent=new Intent(CheckNineLockActivity.this,MenuActivity.class);
										startActivity(intent);
										finish();
									
								}else {
									tv.setText("手势密码不一致，请重新设置！");
									tv.setTextColor(Color.RED);
									lockPatternView.clearPattern();
									isFristGestrue=true;
								}
							}else {
								// On the first drawing, the pattern is remembered and the user is
								// asked to draw it again.
								currentPattern=lockPatternUtils.patternToString(pattern);
								tv.setText("请再次设置您的手势密码！");
								tv.setTextColor(Color.WHITE);
								lockPatternView.clearPattern();
								isFristGestrue=false;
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
	 * Like the reset button, this clears the stored password and pattern, but it also opens the
	 * login screen before finishing, so the user has to sign in again.
	 */
	private void exit()
	{

		SharedPreferences sp = CheckNineLockActivity.this
				.getSharedPreferences("WYHLOGIN",
						Service.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("WYHLOGINPAW", "");
		edit.putString("WYHLOGINPATTERN", "");
		edit.commit();
		toLoginActivity();
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The listener is attached only while the activity is in the foreground, so replies that
		// arrive while it is paused are not handled here.
		client.addOnReceiveListener(receiveListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		client.removeOnReceiveListener(receiveListener);
	}

	@Override
	public void onBackPressed() {
		// Back sends the user to the home screen instead of finishing, so this activity stays in
		// its task rather than revealing the screen beneath it.
		Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
		mHomeIntent.addCategory(Intent.CATEGORY_HOME);
		mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
		        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		startActivity(mHomeIntent);
	}

	protected void toLoginActivity() {
		Intent intent=new Intent(CheckNineLockActivity.this,LoginActivity.class);
		startActivity(intent);
	}

	protected void onReceiveResponse(Response resp, Object tag) {
		// Only LoginResponse is handled: it marks the app as logged in, stores the login info and
		// posts LOGIN_MSG, so the menu opens on the main thread.
		if (resp instanceof LoginResponse) {
			Log.i("applog", "resp");
			LoginResponse userLoginAppResponse = (LoginResponse) resp;

			LoginInfo userLoginApp = userLoginAppResponse.getLoginInfo();

			ac.setLogin(true);
			ac.setLoginInfo(userLoginApp);
			
			sendMessageToHandler(LOGIN_MSG, "");
			
		} 
		
	}

}
