/*
 * Ties each subclassing activity to the shared client and the automatic re-login flow kept in the
 * AppContext singleton. onCreate gives AppContext a login-timeout listener and registers a
 * response listener on the client, which onDestroy removes again. When the timeout fires, a login
 * request built from saved settings is sent asynchronously. Its response comes back through the
 * receive listener, which updates the login state and posts a code to the handler, and the handler
 * shows a toast for that code.
 */
package com.android.wjh.activity.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.LoginRequest;
import com.android.wjh.client.request.LoginResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.util.UtilToast;

/**
 * 所有依赖相同客户端的基类
 *
 */
public class Base extends FragmentActivity {

	/**
	 * These codes travel in Message.arg1, not Message.what, from the receive listener to the
	 * handler.
	 */
	private final int FAIL = -1;
	private final int LOGIN_SUCCESS=1234;
	private AppContext app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = AppContext.getInstance();
		app.addListenerIfNotExist(new LoginOutTimeListener());
		app.getClient().addOnReceiveListener(this.onReceiveListener);
	}
	@Override
	protected void onDestroy() {
		app.getClient().removeOnReceiveListener(this.onReceiveListener);
		super.onDestroy();
		
	}
	
	/**
	 * A null or unsuccessful response of any kind, login or not, posts FAIL. A successful response
	 * posts only when it is a LoginResponse, and other successful responses are ignored.
	 */
	private Client.OnReceiveListener onReceiveListener = new Client.OnReceiveListener() {
		
		@Override
		public void onReceive(Response response, Object tag) {
			if(response!=null && response.isSuccess()){
				Response res = response;
				
				if(res instanceof LoginResponse){
					app.setLogin(true);
					app.setLoginInfo(((LoginResponse) res).getLoginInfo());
					sendMessageToHandler(LOGIN_SUCCESS, "");
				}
			}else{
				sendMessageToHandler(FAIL, "");
			}
		}
	};
	
	/**
	 * The activity is created on the main thread, so this default-constructed handler runs there
	 * and shows its toasts on the UI thread, whichever thread calls onReceive.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case LOGIN_SUCCESS:
				UtilToast.show(Base.this, "您的登录刚刚过期了，已再次为您自动登陆。请继续您的操作~");
				break;
			case FAIL:
				UtilToast.show(Base.this, "您的登录刚刚过期了，且无法为您再次自动登陆，请检查网络！");
				break;
			}
		}

	};
	
	private void sendMessageToHandler(int what,Object obj){
		Message msg = new Message();
		msg.arg1 = what;
		msg.obj = obj;
		this.handler.sendMessage(msg);
	}
	
	private class LoginOutTimeListener implements AppContext.LoginOutTime{

		@Override
		public void outTime() {

			// The request is built and sent from the UI thread. If the settings hold no saved user
			// or password, null is sent for that field.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					LoginRequest loginRequest = new LoginRequest();
					loginRequest.setMessageCode("02001");
					loginRequest.setRequestEnd("02");
					loginRequest.setLoginUser(app.getSettings(Base.this).getString("last_user", null));
					loginRequest.setLoginPwd(app.getSettings(Base.this).getString("last_user_psw_encrypted", null));
					app.getClient().asyncSendRequest(loginRequest,"login");
					
				}
			});
			
		}
	}
}
