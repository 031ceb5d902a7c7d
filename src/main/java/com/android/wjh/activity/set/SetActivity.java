/*
 * Settings menu: each row opens another activity, and the quit button logs out after a
 * confirmation dialog. Logout branches on the stored "gesture_switch" value. With "Y" the user is
 * sent to gesture verification. With "N" the stored gesture and saved login data are removed and a
 * logout request is sent. In both branches the login flag is cleared and the screen closes. The
 * Client listener is attached only between onResume and onPause, and replies go through a Handler
 * that only shows error messages.
 */
package com.android.wjh.activity.set;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.GestureVerifyActivity;
import com.android.wjh.activity.MyMessage.UserInfoActivity;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.safe.SafeActivity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.GetUserInfoResponse;
import com.android.wjh.client.request.LogoutRequest;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.UserInfo;
import com.android.wjh.util.UtilToast;

public class SetActivity extends Title3Activity {
	private UserInfo userInfo;
	/**
	 * Codes carried in Message.arg1. The handler shows toasts only for FAIL and LINK_FAIL.
	 */
	private final int FAIL = -1;
	private final int LINK_FAIL = 0;// 网络连接失败
	private final int LOGIN_MSG = 1234;// 获取个人信息
	private RelativeLayout reBangzhu;// 帮助
	private RelativeLayout reXiaoxi;// 消息
	private CheckBox checkBox;
	private RelativeLayout safe;// 安全中心
	private RelativeLayout reYijian;// 意见
	private RelativeLayout reGuanyu;// 关于
	private RelativeLayout AccountDetails;// 账户信息
	private Client client;
	private AppContext ac;
	private Button btnQuit;// 退出按钮

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ac = AppContext.getInstance();
		// The Client is created here, but its listener is attached only in onResume.
		client = new Client();
		setContentLayout(R.layout.set_layout);
		// Only sets the title and looks up views. It must run before reg(), which attaches
		// listeners to these views.
		initViewPager();
		reg();

	}

	private void initViewPager() {
		setTittle("设置");
		settext("");
		btnQuit = (Button) findViewById(R.id.btn_quit);
		AccountDetails = (RelativeLayout) findViewById(R.id.AccountDetails);// 账户信息
		safe = (RelativeLayout) findViewById(R.id.rela_safe);
		reBangzhu = (RelativeLayout) findViewById(R.id.rela_bangzhu);
		reYijian = (RelativeLayout) findViewById(R.id.rela_yijian);
		reGuanyu = (RelativeLayout) findViewById(R.id.rela_guanyu);
	}

	private void reg() {

		btnQuit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 提示框
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SetActivity.this);
				builder.setMessage("确认注销？")
						.setCancelable(true)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// Defaults to "N" when the key is absent, so a user who
										// never set a gesture takes the full logout branch. Any
										// value other than "Y" or "N" matches neither branch: the
										// dialog closes and nothing else happens.
										String gestureSwitch = ac.getSettings(
												SetActivity.this).getString(
												"gesture_switch", "N");
										if (gestureSwitch.equals("Y")) {// 开启验证手势密码
											Intent mainIntent = new Intent();
											mainIntent
													.setClass(
															SetActivity.this,
															GestureVerifyActivity.class);
											startActivity(mainIntent);
											// This branch sends no logout request and keeps the
											// stored gesture and login data, but the login flag is
											// still cleared.
											ac.setLogin(false);
											finish();
										} else if (gestureSwitch.equals("N")) {// 不开启验证手势密码
											ac.removeSettingItem(
													getApplicationContext(),
													"gesture_psw");// 删除手势变量
											ac.removeSettingItem(
													getApplicationContext(),
													"gesture_switch");// 删除手势变量
											ac.removeSettingItem(
													getApplicationContext(),
													"last_user_psw_encrypted");// 登录密码备份数据清空
											ac.removeSettingItem(
													getApplicationContext(),
													"last_user");// 登录用户名备份数据清空

											// The session code is read here, before
											// setLogin(false) runs a few lines below.
											LogoutRequest req = new LogoutRequest();
											req.setMessageCode("02002");
											req.setRequestEnd("02");
											req.setSessionCode(ac
													.getLoginInfo()
													.getSessionCode());
											// The call is asynchronous and finish() follows
											// immediately without waiting for the reply. The
											// "logout" tag is passed along, but onReceiveResponse
											// does not read it.
											client.asyncSendRequest(req,
													"logout");
											ac.setLogin(false);
											finish();
										}

									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		// 安全中心
		safe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SetActivity.this, SafeActivity.class));
			}
		});
		// 账户信息
		AccountDetails.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SetActivity.this,
						UserInfoActivity.class));
			}
		});
		// 帮助中心
		reBangzhu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SetActivity.this,
						BangzhuActivity.class));
			}
		});
		// 意见反馈
		reYijian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SetActivity.this,
						FeedBackActivity.class));
			}
		});
		// 关于我们
		reGuanyu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SetActivity.this, AboutActivity.class));
			}
		});
	}

	@Override
    protected void onStart() {
        super.onStart();
    }
	
	protected void onResume(){
		super.onResume();
		// Attached here and removed in onPause, so this listener receives replies only while the
		// screen is in the foreground.
		client.addOnReceiveListener(receiveListener);
	}
	@Override
	protected void onPause() {
		super.onPause();
		
		client.removeOnReceiveListener(receiveListener);
	}
	/**
	 * Handler:显示错误提示
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only the two error codes produce output. LOGIN_MSG, posted by onReceiveResponse, has
			// no case and does nothing.
			switch (msg.arg1) {

			case FAIL:
			case LINK_FAIL:
				UtilToast.show(SetActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG);
				break;
			}

		};
	};

	/**
	 * 通讯器回调方法
	 */
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		@Override
		public void onReceive(Response response, Object tag) {
			if (response != null) {
				if (response.isSuccess()) {// 服务器返回成功状态
					onReceiveResponse(response, tag); // /对服务器响应数据处理
				} else {
					sendMessageToHandler(FAIL, response.getReturnMsg());
				}
			} else {// 连接失败
				// A null response shows a fixed text instead of a server message.
				sendMessageToHandler(LINK_FAIL, "登录失败");
			}
		}
	};

	/**
	 * 发送mseeage给handler
	 * 
	 * @param msgId
	 * @param o
	 */
	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	// 对服务器响应的数据处理
	protected void onReceiveResponse(Response resp, Object tag) {
		// Only GetUserInfoResponse is handled: it stores userInfo and posts LOGIN_MSG. Any other
		// response type, including the logout reply, is ignored.
		if (resp instanceof GetUserInfoResponse) {
			Log.i("appdebug", "resp");
			GetUserInfoResponse userLoginAppResponse = (GetUserInfoResponse) resp;
			userInfo = userLoginAppResponse.getUserInfo();
			sendMessageToHandler(LOGIN_MSG, "");// LOGIN_MSG = 1234;
			return;
		}

	}

}
