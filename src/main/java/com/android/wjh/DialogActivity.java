/*
 * Presents three choices from the pop_dilog layout and returns the chosen one to the caller as a
 * result code. Tapping llayout01, llayout02 or llayout03 sets result 1, 2 or 3 with an empty
 * Intent and finishes, so the starting activity reads the choice in onActivityResult. A Handler
 * keyed by arg1 can also show a failure toast or attach an item listener to noticeListView.
 */
package com.android.wjh;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.adpter.NoticeAdpter;
import com.android.wjh.client.Client;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.XiaoXi;
import com.android.wjh.util.TabButtonLayout;
import com.android.wjh.util.UtilToast;

import java.util.List;

/**
 * 多条消息提示
 */
public class DialogActivity extends Title3Activity implements View.OnClickListener {
	private LinearLayout rela_noread;
	private LinearLayout layout01;
	private LinearLayout layout02;
	private LinearLayout layout03;
	private ListView noticeListView;

	public String sflg;
	private List<XiaoXi> Ylist, Wlist;
	// 未读
	public static final String ACCOUNT_TYPE_N = "0";
	// 已读
	public static final String ACCOUNT_TYPE_Y = "1";
	// 全部
	public static final String ACCOUNT_TYPE_ALL = "";

	private TabButtonLayout tabBtnLayout;

	private NoticeAdpter Wadpter;

	private NoticeAdpter Yadpter;

	private AppContext ac;

	private ProgressDialog pdProgress;

	private static int FAIL = 54321;

	private Client client;

	private final int XIAOXITiSHI = 12345;

	private final int JIAFEIN = 1111;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_dilog);
		initView();
	}

	private void initView() {
		layout01 = (LinearLayout) findViewById(R.id.llayout01);
		layout02 = (LinearLayout) findViewById(R.id.llayout02);
		layout03 = (LinearLayout) findViewById(R.id.llayout03);
		layout01.setOnClickListener(this);
		layout02.setOnClickListener(this);
		layout03.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The result codes 1, 2 and 3 map to the three layouts in order. The returned Intent
		// carries no extras.
		switch (v.getId()) {
		case R.id.llayout01:
			Intent intent = new Intent();
			setResult(1, intent);
			finish();
			break;
		case R.id.llayout02:
			Intent intent2 = new Intent();
			setResult(2, intent2);
			finish();
			break;
		case R.id.llayout03:
			Intent intent3 = new Intent();
			setResult(3, intent3);
			finish();
			break;
		}
	}

	/**
	 * Delivers FAIL or JIAFEIN to the handler on the main thread through Message.arg1.
	 */
	private void sendMessageToHandler(int msgType, Object obj) {
		Message msg = new Message();
		msg.arg1 = msgType;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Cancels the progress dialog when one exists, then shows the message carried in
			// msg.obj.
			if (msg.arg1 == FAIL) {
				// 请求出现异常
				if (pdProgress != null) {
					pdProgress.cancel();
				}
				UtilToast.show(DialogActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
			} else if (msg.arg1 == JIAFEIN) {
				// Attaches an item listener that takes no action, so taps on notice rows do
				// nothing.
				noticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

					}
				});
			}

		}

	};

}
