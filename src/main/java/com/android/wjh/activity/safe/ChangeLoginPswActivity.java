/*
 * Runs a two-step change of the login password. In the first step the old password must be 6 to 20
 * characters. It is then checked locally: the current username plus the input is MD5-hashed,
 * DES-encrypted, hex-encoded and compared with the stored "last_user_psw_encrypted" setting. Only
 * a match hides the first layout and shows the second. The second step validates the new password
 * and sends a ModifyPSWRequest through the Client, whose listener forwards each outcome to the
 * handler as a Message. On success the handler rebuilds the stored setting from the new password,
 * then closes the screen.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title2Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.ModifyPSWRequest;
import com.android.wjh.client.request.ModifyPSWResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.MD5Util;
import com.android.wjh.util.StringUtil;

public class ChangeLoginPswActivity extends Title2Activity {

	private LinearLayout firstLayout;
	private LinearLayout nextLayout;
	private EditText edOldPsw;
	private EditText edNewPsw;
	private EditText edNewPswAgain;
	private Button btnNext;
	private Button btnSub;
	
	/**
	 * oldPsw is captured in step one and sent unchanged in step two; newPsw is read again by the
	 * handler on success, so it must still hold the submitted value then.
	 */
	private String oldPsw;
	private String newPsw;
	
	private Client client;
	
	private ProgressDialog pdProgress;
	
	/**
	 * Codes carried in Message.arg1; FAIL and LINK_FAIL share one branch in the handler.
	 */
	private final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int CHECK_OLD_PSW_SUCCESS = 1234;
	private final int MODIFY_PSW_SUCCESS = 1235;
	
	/**
	 * Sorts each result three ways: null means no response came back, an unsuccessful response
	 * forwards the server's return message, and a successful one goes on to onReceiveResponse.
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
		// Detaches the listener that onCreate registered on this client.
		client.removeOnReceiveListener(receiveListener);
	}

	/**
	 * Wraps a code and payload in a Message so the UI work runs in handleMessage on the handler's
	 * thread instead of inside the listener callback.
	 */
	private void sendMessageToHandler(int arg, Object obj) {
		Message m = new Message();
		m.arg1 = arg;
		m.obj = obj;
		handler.sendMessage(m);
	}
	
	
	/**
	 * Created in a field initializer, so the no-argument Handler binds to the Looper of the thread
	 * that constructs the activity, the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case MODIFY_PSW_SUCCESS:
				pdProgress.cancel();
				// Same derivation as the old-password check, applied to the new password, so the
				// next local check compares against the new value.
				AppContext.getInstance().setSettingItem(getApplicationContext(), "last_user_psw_encrypted", BinaryUtil.byteArrayToHexString(
						DESUtil.DESEncrypt(MD5Util.MD5Encode(HC.Username + newPsw), BinaryUtil.hexStringToByteArray("YOUR_DES_KEY_HEX"))));
				Toast.makeText(ChangeLoginPswActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case FAIL:
			case LINK_FAIL:
			    // The dialog may be null or already dismissed when a failure arrives.
			    if(pdProgress!=null&&pdProgress.isShowing()){
			    	pdProgress.cancel();
			    }
				// msg.obj holds the server's return message for FAIL or the fixed text for
				// LINK_FAIL.
				Toast.makeText(ChangeLoginPswActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				
				break;
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.change_login_psw_view);
		setTitleText("修改登陆密码");
		
		client = new Client();
		
		client.addOnReceiveListener(receiveListener);
		
		firstLayout = (LinearLayout) findViewById(R.id.ll_first);
		edOldPsw = (EditText) firstLayout.findViewById(R.id.ed_old);
		btnNext = (Button) firstLayout.findViewById(R.id.btn_next);
		
		nextLayout = (LinearLayout) findViewById(R.id.ll_next);
		edNewPsw = (EditText) nextLayout.findViewById(R.id.ed_new_psw);
		edNewPswAgain = (EditText) nextLayout.findViewById(R.id.ed_new_psw_again);
		btnSub = (Button) nextLayout.findViewById(R.id.btn_sub);
		
		btnNext.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				oldPsw = edOldPsw.getText().toString();
				if(StringUtil.isEmpty(oldPsw)){
					Toast.makeText(ChangeLoginPswActivity.this, "请输入原登录密码", Toast.LENGTH_SHORT).show();
				}else if (oldPsw.length() > 20 || oldPsw.length() < 6) {
					Toast.makeText(ChangeLoginPswActivity.this, "原登录密码长度为6-20位", Toast.LENGTH_SHORT).show();
				}else{
					// check the old password against the locally stored encrypted one
					byte[] md5EnByte = MD5Util.MD5Encode(HC.Username + oldPsw);
					byte[] desEnByte = DESUtil.DESEncrypt(md5EnByte, BinaryUtil.hexStringToByteArray("YOUR_DES_KEY_HEX"));
					String result = BinaryUtil.byteArrayToHexString(desEnByte);
					// If no setting was ever saved, getString returns null, equals fails, and the
					// old password is reported as wrong.
					if (!result.equals(AppContext.getInstance().getSettings(ChangeLoginPswActivity.this)
							.getString("last_user_psw_encrypted", null))) {
						Toast.makeText(ChangeLoginPswActivity.this, "原登录密码输入错误", Toast.LENGTH_SHORT).show();
					}else{
						// The second step, which holds the submit button, is revealed only after
						// the local check passes.
						firstLayout.setVisibility(View.GONE);
						nextLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		
		btnSub.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				newPsw = edNewPsw.getText().toString();
				String newPswAgain = edNewPswAgain.getText().toString();
				if(StringUtil.isEmpty(newPsw)){
					Toast.makeText(ChangeLoginPswActivity.this, "新密码不能为空", Toast.LENGTH_SHORT).show();
				}else if (newPsw.length() > 20 || newPsw.length() < 6) {
					Toast.makeText(ChangeLoginPswActivity.this, "新密码长度应为6-20位", Toast.LENGTH_SHORT).show();
				}else if(!newPsw.equals(newPswAgain)){
					Toast.makeText(ChangeLoginPswActivity.this, "两次填写的新密码不相同", Toast.LENGTH_SHORT).show();
				}else {
					// Built once and reused on later submits; non-cancelable so the user waits for
					// the response.
					if (pdProgress == null) {
						pdProgress = new ProgressDialog(ChangeLoginPswActivity.this);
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
					req.setNewPwd(newPsw);
					// Comes from step one; the old-password field is not read again here.
					req.setOldPwd(oldPsw);
					req.setAction("C");
					req.setPwdType("L");
					client.asyncSendRequest(req);
				}
			}
		});
	}

	/**
	 * Only a ModifyPSWResponse is turned into a success message; other successful response types
	 * produce nothing.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {

		if (resp instanceof ModifyPSWResponse) {
			sendMessageToHandler(MODIFY_PSW_SUCCESS, "");
		}
	}

}
