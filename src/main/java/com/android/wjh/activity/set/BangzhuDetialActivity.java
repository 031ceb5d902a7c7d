/*
 * Shows a help page in a WebView loaded from the "wjh.web" base address, or a built-in default,
 * plus a fixed path; links clicked inside stay in the same WebView. If loading fails, the WebView
 * is hidden, a toast reports the error code, and initLocalContent fills the ListView with two
 * question-and-answer pairs. Those pairs come from string resources and are chosen by the
 * "whichItem" extra that BangzhuActivity sets. A Client created here reports to receiveListener
 * between onResume and onPause, and failures are shown as toasts by the handler.
 */
package com.android.wjh.activity.set;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title2Activity;
import com.android.wjh.adpter.BangzhuAdpter;
import com.android.wjh.client.Client;
import com.android.wjh.client.Client.OnReceiveListener;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.TradingResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Bangzhu;
import com.android.wjh.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class BangzhuDetialActivity extends Title2Activity {
	private AppContext ac;
	private Client clientPro;
	private WebView webView;
	private List<Bangzhu> list;
	private ListView listView;

	final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int TRADING = 1235;

	private OnReceiveListener receiveListener = new OnReceiveListener() {
		@Override
		public void onReceive(Response response, Object tag) {
			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response, tag);
				} else {
					sendMessageToHandler(FAIL, response.getReturnMsg());
				}
			} else {
				sendMessageToHandler(LINK_FAIL, "连接失败");
			}
		}
	};

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case LINK_FAIL:
			case FAIL:
				UtilToast.show(BangzhuDetialActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG);
				break;
			case TRADING:
				break;
			}
		};
	};

	private void sendMessageToHandler(int fail, Object obj) {
		Message msg = new Message();
		msg.arg1 = fail;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ac = AppContext.getInstance();
		clientPro = new Client();
		setContentLayout(R.layout.bangzhu_detail_layout);
		initViewPager();
	}

	private void initViewPager() {
		setTittle("帮助中心");
		
		webView = (WebView) findViewById(R.id.webview);
		
		// The client is installed before the loadUrl call below, so that link navigation and load
		// errors of the first page both go through it.
		webView.setWebViewClient(new WebViewClient(){  
            @Override  
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {// 重写此方法  
                webView.loadUrl(url);  
                // Loading the url here and returning true keeps navigation inside this WebView
                // instead of leaving the link to the system.
                return true;  
            }  
            @Override  
            public void onReceivedError(WebView webView, int errorCode,  
                    String description, String failingUrl) {  
                // 远程页面加载失败时改为显示本地内容
                webView.setVisibility(View.GONE);
                Toast.makeText(BangzhuDetialActivity.this,"加载远程页面失败，错误码："+errorCode+"，为您显示了本地缓存内容~",Toast.LENGTH_LONG).show();  
                
                initLocalContent();
            }  
            }  
		);
		webView.loadUrl(System.getProperty("wjh.web", "http://www.app-site.example") + "/guest/helpCenter2.jsp");
	}

	private void initLocalContent() {
		// A fresh list and adapter are built on each call, so if an error is reported more than
		// once, the entries are replaced rather than duplicated.
		list = new ArrayList<Bangzhu>();
		// For example, whichItem 1 gives the pairs help_question_1_0 with help_answer_1_0 and
		// help_question_1_1 with help_answer_1_1. Any value other than 0 or 1 leaves the list
		// empty, and the list view is still made visible.
		int whichItem = getIntent().getIntExtra("whichItem", 0);
		if (whichItem == 0) {
			Bangzhu b1 = new Bangzhu();
			b1.setQusetion(getString(R.string.help_question_0_0));
			b1.setAns(getString(R.string.help_answer_0_0));
			list.add(b1);

			Bangzhu b2 = new Bangzhu();
			b2.setQusetion(getString(R.string.help_question_0_1));
			b2.setAns(getString(R.string.help_answer_0_1));
			list.add(b2);
		} else if (whichItem == 1) {
			Bangzhu b1 = new Bangzhu();
			b1.setQusetion(getString(R.string.help_question_1_0));
			b1.setAns(getString(R.string.help_answer_1_0));
			list.add(b1);

			Bangzhu b2 = new Bangzhu();
			b2.setQusetion(getString(R.string.help_question_1_1));
			b2.setAns(getString(R.string.help_answer_1_1));
			list.add(b2);
		}

		listView = (ListView) findViewById(R.id.listview);
		listView.setVisibility(View.VISIBLE);
		BangzhuAdpter adpter = new BangzhuAdpter(list, this);
		listView.setAdapter(adpter);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		clientPro.addOnReceiveListener(receiveListener);
	}

	protected void onPause() {
		super.onPause();
		clientPro.removeOnReceiveListener(receiveListener);
	}

	protected void onReceiveResponse(Response resp, Object tag) {
		if (resp instanceof TradingResponse) {
		}
	}
}
