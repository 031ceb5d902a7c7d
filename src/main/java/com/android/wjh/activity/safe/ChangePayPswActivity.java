/*
 * Changes the payment password in one step. The old field must not be blank, and the new password,
 * trimmed, must have at least six characters and match its confirmation. The screen then shows a
 * non-cancelable progress dialog and sends a ModifyPSWRequest with password type "T". No local
 * check of the old password happens here. The Client listener posts the reply as a coded Message
 * to the handler, which dismisses the dialog and then shows an error toast, or a confirmation
 * before finishing.
 */
package com.android.wjh.activity.safe;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title2Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.ModifyPSWRequest;
import com.android.wjh.client.request.ModifyPSWResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.util.UtilToast;

public class ChangePayPswActivity extends Title2Activity {

	private EditText edOldPsw;
	private EditText edPsw;
	private EditText edAginPsw;
	
	private Button btnSub;
	
	private Client client;
	private ProgressDialog pdProgress;
	
	/**
	 * Codes carried in Message.arg1 and compared in handleMessage.
	 */
	private final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int LOGIN_MSG = 1234;
	private final int success =12344;
	
	/**
	 * A null response, a failed one and a successful one each take their own path; only the last
	 * reaches onReceiveResponse.
	 */
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {

		public void onReceive(Response response, Object tag) {
			Log.i("devtag", "2222");
			if(response!=null){
				 if(response.isSuccess()){
					onReceiveResponse(response, tag);
				 }else{
					sendMessageToHandler(FAIL, response.getReturnMsg());
				 }
			 }else{
				sendMessageToHandler(LINK_FAIL, "链接失败");
			 }
		}

	};
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		client.removeOnReceiveListener(receiveListener);
	}

	private void sendMessageToHandler(int arg, Object obj) {
		Message m = new Message();
		m.arg1 = arg;
		m.obj = obj;
		handler.sendMessage(m);
	}
	
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissed before branching so every outcome clears the dialog.
			if(pdProgress!=null&&pdProgress.isShowing()){
		    	pdProgress.cancel();
		    }
			if(msg.arg1==FAIL){
			   // This one server message is replaced with a prompt about the old password; any
			   // other message is shown as returned.
			   if("密码错误".equals(msg.obj.toString())){
			    UtilToast.show(ChangePayPswActivity.this, "旧密码输入错误", Toast.LENGTH_LONG);
			   }else{
				UtilToast.show(ChangePayPswActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
			   }
			   
			}else if(msg.arg1==success){
				Toast.makeText(ChangePayPswActivity.this, "密码设置成功", Toast.LENGTH_LONG).show();
				finish();
			}else if(msg.arg1==LINK_FAIL){
				UtilToast.show(ChangePayPswActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.change_pay_psw_view);
		setTitleText("修改支付密码");
		
		client = new Client();
		
		client.addOnReceiveListener(receiveListener);
		
		edOldPsw=(EditText)findViewById(R.id.ed_old);
		edPsw=(EditText)findViewById(R.id.ed_psw);
		edAginPsw=(EditText)findViewById(R.id.ed_agin_psw);
		btnSub=(Button)findViewById(R.id.btn_sub);
		btnSub.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Values are trimmed both for these checks and when filling the request, so
				// surrounding spaces never reach the server.
				if(edOldPsw.getText().toString().trim().equals("")){
					Toast.makeText(ChangePayPswActivity.this, "请输入旧密码", Toast.LENGTH_LONG).show();
				}else if(edPsw.getText().toString().trim().length()<6){
					Toast.makeText(ChangePayPswActivity.this, "支付密码至少6位", Toast.LENGTH_LONG).show();
				}else if(!edPsw.getText().toString().trim().equals(edAginPsw.getText().toString().trim())){
					Toast.makeText(ChangePayPswActivity.this, "两次输入不一致", Toast.LENGTH_LONG).show();
				}else{
					
					if (pdProgress == null) {
						pdProgress = new ProgressDialog(ChangePayPswActivity.this);
						pdProgress.setIndeterminate(true);
						pdProgress.setIndeterminateDrawable(getResources().getDrawable(R.anim.loading1));
						pdProgress.setCancelable(false);
					}
					pdProgress.setMessage("正在提交请求...");
					pdProgress.show();
					
					
					ModifyPSWRequest req = new ModifyPSWRequest();
					req.setMessageCode("05003");
					req.setSessionCode(AppContext.getInstance().getLoginInfo().getSessionCode());
					req.setMacCode(AppContext.getInstance().getMacCode());
					req.setRequestEnd("02");
					req.setNewPwd(edPsw.getText().toString().trim());
					req.setOldPwd(edOldPsw.getText().toString().trim());
					req.setAction("C");
					// Among the request's fixed values only this password type differs from the
					// login-password screen's request.
					req.setPwdType("T");
					client.asyncSendRequest(req);
				}
			}
		});
	}

	/**
	 * Only a ModifyPSWResponse maps to the success code.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {

		if (resp instanceof ModifyPSWResponse) {
			sendMessageToHandler(success, "");
		}
	}

}
