/*
 * On creation, registers a listener that only prints the message code of a LoginResponse to
 * standard output, then sends a login request built from fixed credentials. It sets no layout and
 * starts no other screen.
 */
package com.android.wjh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.LoginRequest;
import com.android.wjh.client.request.LoginResponse;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.MD5Util;

public class FristOpenHomeImgActivity extends Activity
{
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Client client=new Client();
	    client.addOnReceiveListener(new Client.OnReceiveListener()
	    {
	    	@Override
	    	public void onReceive(Response response,Object tag)
	    	{
	    		// Responses of any other type are ignored.
	    		if(response instanceof LoginResponse)
	    		{
	    			LoginResponse myResponse = (LoginResponse)response;
	    			System.out.println("login"+myResponse.getMessageCode());
	    		}
	    	}
	    });
	    
	    String loginUser ="demo_user";
        String password="PASSWORD_PLACEHOLDER";
        LoginRequest req = new LoginRequest();
        req.setMessageCode("02001");
        req.setRequestEnd("02");
        req.setLoginUser(loginUser);
    	// The password field is built in three steps: take the MD5 digest of the username followed
    	// by the password, DES-encrypt it with a key parsed from a hex string, then hex-encode the
    	// result.
    	String pwd=BinaryUtil.byteArrayToHexString(
    			DESUtil.DESEncrypt(MD5Util.MD5Encode(loginUser+password), 
    			BinaryUtil.hexStringToByteArray("0000000000000000")));
        req.setLoginPwd(pwd);
        client.asyncSendRequest(req,"login");

	}
	
	/**
	 * Only delegates to the default back behaviour.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
