/*
 * Command-line run of one login exchange. It registers a listener that prints the message code of
 * any LoginResponse, then builds a LoginRequest. The password field is derived by MD5-hashing user
 * plus password and DES-encrypting that digest. Finally it sends the request asynchronously with
 * the tag "login".
 */
package com.android.wjh.test;

import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.LoginRequest;
import com.android.wjh.client.request.LoginResponse;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.MD5Util;

public class TestServer1 {
	static String session;
	static String mackey;
	static int index = 0;
	public static void main(String[] args) {
		try{
			Client client=new Client();
			// The listener is added before asyncSendRequest, so it is already registered when a
			// reply is dispatched.
			client.addOnReceiveListener(new Client.OnReceiveListener(){
				@Override
				public void onReceive(Response response, Object tag) {
					if(response instanceof LoginResponse){
						System.out.println("login"+((LoginResponse)response).getMessageCode());
					}
				}
			});
			String loginUser="13800000000";
			String loginPwd="PASSWORD";
			
			//初始化请求对象
			LoginRequest loginRequest=new LoginRequest();
			loginRequest.setMessageCode("02001");
			loginRequest.setRequestEnd("02");
			
			//请求参数
			loginRequest.setLoginUser(loginUser);
			byte[] calKey = MD5Util.MD5Encode(loginUser + loginPwd);
			// The DES output bytes are turned into a hex string, which becomes loginPwd; the plain
			// password itself is never set on the request.
			String key = new String(BinaryUtil
					.byteArrayToHexString(DESUtil.DESEncrypt(calKey,
							BinaryUtil.hexStringToByteArray("0000000000000000"))));
			loginRequest.setLoginPwd(key);
			
			//异步发送
			client.asyncSendRequest(loginRequest, "login");
		}catch(Exception e){
			// Any failure is only printed, after which main returns.
			e.printStackTrace();
		}
	}
}
