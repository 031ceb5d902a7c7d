/*
 * Shows the installed version name and asks the server for the current version. If the two names
 * differ, the update button is enabled and hands the download URL to a Downloader. The request is
 * sent once from onCreate. The listener posts the CheckVersionResponse object itself to the
 * Handler with arg1 123, and posts errors with FAIL.
 */
package com.android.wjh.activity.set;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title2Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.CheckVersionRequest;
import com.android.wjh.client.request.CheckVersionResponse;
import com.android.wjh.context.Downloader;
import com.android.wjh.util.UtilToast;

public class VersionActivity extends Title2Activity {
	private Client client;
	private TextView tvVersion;// 当前版本号
	private TextView tvRemark;// 版本新特性
	private Button sub;
	/**
	 * Set to 54321, which keeps it apart from the success code 123 and the unused 111 in
	 * handleMessage.
	 */
	private static int FAIL = 54321;
	private String versionName;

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
				sendMessageToHandler(FAIL, "连接失败");
			}

		}
	};

	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.arg1 == 111) {

			} else if (msg.arg1 == FAIL) {
				UtilToast.show(VersionActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG);
			} else if (msg.arg1 == 123) {// 检查版本成功
				// The response object was passed through msg.obj by onReceiveResponse, so it is
				// read here on the main thread.
				final CheckVersionResponse c = (CheckVersionResponse) msg.obj;
				tvRemark.setText(c.getRemark());
				// This tests inequality, not ordering. For example, installed "1.2" and server
				// "1.10" differ and enable the button, and an older server version would enable it
				// too.
				if (!c.getCurrVersion().equals(versionName)) {
					sub.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.btn));
					sub.setClickable(true);

					sub.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Downloader d = new Downloader(VersionActivity.this,
									c.getAppUrl());
							Log.i("appdebug", c.getAppUrl());
						}
					});

				}
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("版本更新");
		setContentLayout(R.layout.version_view);
		client = new Client();
		client.addOnReceiveListener(receiveListener);
		tvRemark = (TextView) findViewById(R.id.tv_remark);
		tvVersion = (TextView) findViewById(R.id.tv_version);// 当前版本号
		sub = (Button) findViewById(R.id.sub_btn);
		// The button starts grey and unclickable, and only the handler's version-differs branch
		// turns it on.
		sub.setBackgroundColor(getResources().getColor(R.color.gray));
		sub.setClickable(false);
		PackageManager pm = this.getPackageManager();
		PackageInfo piSelf = null; // 当前应用的包信息
		try {
			// Flags 0 requests only basic package info, which includes versionName.
			piSelf = pm.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		versionName = piSelf.versionName;
		tvVersion.setText("当前版本号：" + versionName);
		// The check is sent only here, after the listener is registered and versionName is set, so
		// the handler always has a value to compare against.
		sendReq();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		client.removeOnReceiveListener(receiveListener);
	}

	private void sendReq() {
		CheckVersionRequest req = new CheckVersionRequest();
		req.setMessageCode("00002");
		req.setRequestEnd("02");
		req.setAppType("01");
		client.asyncSendRequest(req);
	}

	protected void onReceiveResponse(Response resp, Object tag) {
		if (resp instanceof CheckVersionResponse) {
			final CheckVersionResponse c = (CheckVersionResponse) resp;
			sendMessageToHandler(123, c);
		}

	}

}
