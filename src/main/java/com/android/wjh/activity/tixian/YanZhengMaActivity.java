/*
 * Collects an SMS verification code and submits it, together with the srcReqSn extra received at
 * start, to confirm enabling quick payment. The send button asks the server to resend the code and
 * starts a one-second countdown on handler1, which keeps the button unclickable until it reaches
 * zero. The next button checks that the field is not empty, registers receiveListener and sends
 * the verification request. Replies pass through receiveListener and onReceiveResponse, which
 * store the return codes in fields and post message ids to handler; handler shows the result and,
 * on code "0000", opens ChongzhiActivity and closes this screen.
 */
package com.android.wjh.activity.tixian;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.requests.YanzhengRequest;
import com.android.wjh.client.requests.resenmessageRequest;
import com.android.wjh.client.responses.YanZhengResponse;
import com.android.wjh.client.responses.resendmessageResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.util.StringUtil;
import com.android.wjh.util.UtilToast;

public class YanZhengMaActivity extends Title3Activity {

	private Button btn_next, btn_send_sms;
	private String  srcReqSn;
	private EditText ed_sms;
	private AppContext ac ;
	private Client client;
	private ProgressDialog pdProgress;
	/**
	 * Message ids, carried in Message.arg1, that tell handler which branch to run.
	 */
	private final int FAIL = -1, LINK_FAIL = 0, YANZHENG = 1234 ,CHONGFA=12345;
	/**
	 * Written in onReceiveResponse before YANZHENG is posted, so handler reads the value from the
	 * matching reply.
	 */
	private String returnCodeYanzheng ;
	private String returnCodeChongfa ;
	
	/**
	 * The id goes in arg1, not what, because handleMessage dispatches on arg1.
	 */
	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentLayout(R.layout.activity_yan_zheng_ma);
		ac = AppContext.getInstance();
		client = new Client();
		initViewPager();
		reg();
	}
	private void initViewPager(){
		setTittle("开通快捷支付");
		settext("");
		btn_send_sms = (Button) this.findViewById(R.id.btn_send_sms);
		btn_next = (Button) this.findViewById(R.id.btn_next);
		ed_sms = (EditText) this.findViewById(R.id.ed_sms);
		// getExtras() returns null when the intent has no extras, so the starting intent must
		// carry a "srcReqSn" string.
		srcReqSn = getIntent().getExtras().getString("srcReqSn");
		
	}
	private void reg(){
		btn_send_sms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewYanzheng();
				btn_send_sms.setText("请在60秒后请求");
				// The first tick comes after one second; run then lowers times and schedules
				// itself again.
				handler1.postDelayed(run, 1000);
				// The button stays unclickable until run counts times down to zero.
				btn_send_sms.setClickable(false);
				
				
			}
		});
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String codes = ed_sms.getText().toString().trim();
				if(StringUtil.isEmpty(codes)){
					UtilToast.show(YanZhengMaActivity.this, "请输入验证码");
				}else{
					// Without this registration the verification reply would not reach
					// onReceiveResponse.
					client.addOnReceiveListener(receiveListener);
					fansong();
				}
			}
		});
	}
	 private void fansong(){
		// The dialog is created on first use and reused for later submissions.
		if (pdProgress == null) {// 初始化加载进度
    		this.pdProgress = new ProgressDialog(this);
    		pdProgress.setIndeterminate(true);
    		pdProgress.setIndeterminateDrawable(this.getResources().getDrawable(R.anim.loading1));
    		pdProgress.setMessage("正在查询...");
    		// The user cannot dismiss it; onReceiveResponse or the failure branch of handler
    		// closes it.
    		pdProgress.setCancelable(false);
    	}
    	pdProgress.show();
    	YanzhengRequest req = new YanzhengRequest();
    	req.setMessageCode("10007");
		req.setRequestEnd("02");
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		req.setSrcReqSn(srcReqSn);
		req.setUserMember(HC.Username);
		String sm = ed_sms.getText().toString().trim();
		req.setVerCode(sm);
		client.asyncSendRequest(req);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs on first start, so the countdown begins as soon as the screen opens.
		// Removing pending callbacks first keeps a single chain of run ticks.
		btn_send_sms.setText("请在"+times+"秒后请求");
		handler1.removeCallbacks(run);
		handler1.postDelayed(run, 1000);
		btn_send_sms.setClickable(false);
	}
	private void NewYanzheng() {
		resenmessageRequest res = new resenmessageRequest();
		res.setMessageCode("10006");
		res.setRequestEnd("02");
		res.setSessionCode(ac.getLoginInfo().getSessionCode());
		res.setSrcReqSn(srcReqSn);
		client.asyncSendRequest(res);
	}
	private Handler handler1 = new Handler();
	/**
	 * Seconds left, shared by run and onResume. It goes back to 60 once it reaches zero.
	 */
	private int times = 60;

	// 每秒倒计时一次，归零后恢复发送按钮
	private Runnable run = new Runnable() {
		@Override
		public void run() {
			// Starting from 60, sixty ticks bring times to 0, and the next tick resets it and
			// re-enables the button, so the button stays locked for about 61 seconds.
			if(times==0){
				times =60 ;
				btn_send_sms.setClickable(true);
				btn_send_sms.setText("重新发送");
				
			}
			else{
			times--;
			btn_send_sms.setText("请在"+times+"秒后请求");
			handler1.postDelayed(this, 1000);
			}
		}
	};
	
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		@Override
		public void onReceive(Response response, Object tag) {
			// A null response is treated as a connection failure. A response that reports failure
			// shows the server's message.
			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response, tag);
				} else {
					sendMessageToHandler(FAIL, "查询失败。" + response.getReturnMsg());
				}
			} else {
				sendMessageToHandler(LINK_FAIL, "连接失败");
			}
		}
	};
	/**
	 * Stores only the return code and posts an id; all visible changes are left to handler.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		pdProgress.cancel();
		if(resp instanceof YanZhengResponse){
			YanZhengResponse rsp  = (YanZhengResponse) resp;
			returnCodeYanzheng =rsp.getReturnCode();
			sendMessageToHandler(YANZHENG, "");
		}else if(resp instanceof resendmessageResponse){
			resendmessageResponse rsp  = (resendmessageResponse) resp;
			returnCodeChongfa =rsp.getReturnCode();
			sendMessageToHandler(CHONGFA, "");
		}
	}
	 private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
					UtilToast.show(YanZhengMaActivity.this, msg.obj.toString(),Toast.LENGTH_LONG);
					if (pdProgress != null && pdProgress.isShowing()) {
						pdProgress.cancel();
					}
					} else if (msg.arg1 == YANZHENG) {
						// "0000" is the only code that leads anywhere. Any other verification code
						// shows nothing.
						if(returnCodeYanzheng.equals("0000")){
						UtilToast.show(YanZhengMaActivity.this,"开通快捷支付成功");
						Intent intent = new Intent(YanZhengMaActivity.this,ChongzhiActivity.class);
						startActivity(intent);
						YanZhengMaActivity.this.finish();
						}else if(msg.arg1 == CHONGFA && returnCodeChongfa.equals("0000")){
						btn_send_sms.setText("请在"+"300"+"秒后请求");
						handler1.postDelayed(run, 1000);
						btn_send_sms.setClickable(false);
						}
				}
			};
		};

}
