/*
 * Shows a product's details. onCreate sends a detail request for the "CODE" intent extra, and the
 * successful ProductsDetailResponse is passed through the handler to fill in the rate, cycle,
 * minimum amount, company, end time, name and an HTML description in a WebView. Only after that
 * reply does the submit button get a click listener, which opens BuyProductsActivity with the code
 * and the response object. Failures and null responses are shown as long toasts, and the Client
 * listener lives from onCreate to onDestroy.
 */
package com.android.wjh.activity.jiaoyi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title2Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.ProductsDetailRequest;
import com.android.wjh.client.request.ProductsDetailResponse;
import com.android.wjh.util.UtilToast;

public class ProductsDetailActivity extends Title2Activity {

	private TextView proShouyiTv, proQixiangeTv, proZuidiTv, tvName,tvTime,tvComName;
	private WebView tvDetial;
	
	private String itemCode;
	private Client client;
	/**
	 * Id in arg1 for failures, while 111 carries a detail response in obj.
	 */
	private static int FAIL = 54321;

	private Button sub;
	
	
	
	/**
	 * Successful responses go on to onReceiveResponse, failures forward the server's return
	 * message, and a null response becomes a connection-failure toast.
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
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 111) {
				// Final so the click listener below can capture it and pass it on as the "PRO"
				// extra.
				final ProductsDetailResponse p = (ProductsDetailResponse) (msg.obj);
				
				// Rate and starting point come in hundredths: a rate of 450 prints as 4.5%, and a
				// starting point of 100000 prints as 1000.0 yuan.
				proShouyiTv.setText(p.getRate()/100.0 + "%");
				proQixiangeTv.setText(p.getCycle() + "天");
				proZuidiTv.setText(p.getStarting_point()/100.0 + "元");
				// Loads the remark as HTML text with an empty base URL; JavaScript is enabled for
				// this view in onCreate.
				tvDetial.loadDataWithBaseURL("", p.getRemark(), "text/html", "UTF-8", "");
				tvComName.setText("产品公司：" + p.getCompanyName());
				tvTime.setText("截止时间：" + p.getEnd_time());
				tvName.setText(p.getProductName());
				
				// The listener is set here, not in onCreate, so the button does nothing until a
				// detail arrives; each later reply replaces it with one that holds the newer
				// response.
				sub.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ProductsDetailActivity.this, BuyProductsActivity.class);
                        intent.putExtra("CODE", itemCode);
                        intent.putExtra("PRO", p);
                        startActivity(intent);
					}
				});
			} else if (msg.arg1 == FAIL) {
				UtilToast.show(ProductsDetailActivity.this,msg.obj.toString(),Toast.LENGTH_LONG);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("沃财富");
		setContentLayout(R.layout.products_detail);
		
		client = new Client();
		client.addOnReceiveListener(receiveListener);
		proShouyiTv = (TextView) findViewById(R.id.product_shouyi);
		proQixiangeTv = (TextView) findViewById(R.id.product_qixiang);
		proZuidiTv = (TextView) findViewById(R.id.product_zuidi);
		tvDetial = (WebView) findViewById(R.id.tv_detial);
		tvComName = (TextView) findViewById(R.id.tv_compayname);
		tvName = (TextView) findViewById(R.id.tv_name);
		sub = (Button) findViewById(R.id.sub_btn);
		tvTime= (TextView) findViewById(R.id.tv_time);
		WebSettings webSettings = tvDetial.getSettings();  
		// 设置WebView属性，能够执行Javascript脚本  
		webSettings.setJavaScriptEnabled(true);  
		//设置支持缩放  
		webSettings.setSupportZoom(true);  
		//自适应屏幕   
		webSettings.setLoadWithOverviewMode(true);   
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		
		// Without this extra no request is sent, and the views keep their layout contents.
		itemCode = getIntent().getStringExtra("CODE");
		if(itemCode != null){
			sendReq(itemCode);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		client.removeOnReceiveListener(receiveListener);
	}
	
	private void sendReq(String itemCode) {
		ProductsDetailRequest req = new ProductsDetailRequest();
		req.setMessageCode("06004");
		req.setRequestEnd("02");
		req.setProductCode(itemCode);
		client.asyncSendRequest(req);
	}
	
	/**
	 * Wraps a detail response in a message with id 111; other response types are ignored.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		if (resp instanceof ProductsDetailResponse) {
			Log.i("devlog", "resp");
			ProductsDetailResponse userLoginAppResponse = (ProductsDetailResponse) resp;
			
			sendMessageToHandler(111, userLoginAppResponse);
		}

	}

}
