/*
 * Sends one request per TCP connection to a configured host and port and turns the reply into a
 * Response. sendRequest writes the encoded request, reads a 14-byte header and then the body,
 * decrypts the body except for message codes 00001 and 00002, and lets the request choose and fill
 * the matching Response. asyncSendRequest runs sendRequest on a new thread and passes the result,
 * with the caller's tag, to every registered listener. One shared instance comes from getInstance,
 * and because sendRequest is synchronized, only one exchange runs at a time.
 */
package com.android.wjh.client;

import android.util.Log;

import com.android.wjh.client.base.FailResponse;
import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.context.AppContext;
import com.android.wjh.json.JSONException;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.Encoder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.http.ParseException;
import org.apache.http.conn.ConnectTimeoutException;

public class Client {
	/**
	 * Read from the wjh.host system property when it is set; the name is resolved again on every
	 * sendRequest.
	 */
	String socketAddress = System.getProperty("wjh.host", "www.campuspay.example");	//正式环境
	String address = "192.168.10.156";	//测试环境

	public static String Imagelogo = "www.campuspay.example/companyImg/";	//正式环境的图片地址
	public static String ImageUrl = "http://www.campuspay.example/guest/productimg?proimg=";	//正式环境的图片地址


	/**
	 * Taken from the wjh.port system property, or 25806 when that property is absent or not an
	 * integer.
	 */
	int port = Integer.getInteger("wjh.port", 25806);
	private static Client instance = null;

	/**
	 * Lazy creation inside the class lock, so concurrent first calls still share a single
	 * instance.
	 */
	public static Client getInstance() {
		synchronized (Client.class) {
			if (instance == null)
				instance = new Client();
			return instance;

		}
	}


	/**
	 * A copy-on-write set lets listeners be added or removed while a background thread iterates
	 * it, and it ignores duplicate adds.
	 */
	private Set<OnReceiveListener> onReceiveListeners = new CopyOnWriteArraySet<>();

	/**
	 * Each call starts its own thread. Every listener receives every response, including responses
	 * to other callers' requests, so the tag is the way to tell them apart; the response can be
	 * null after failures that produce no FailResponse.
	 */
	public void asyncSendRequest(final Request request, final Object tag) {
		new Thread(){
			@Override
			public void run() {
				super.run();
				Response response = sendRequest(request);
				for (OnReceiveListener listener : onReceiveListeners)
					listener.onReceive(response, tag);
			}
		}.start();
	}

	/**
	 * Blocks other threads calling this method until the whole exchange, including closing the
	 * socket, is finished.
	 */
	public synchronized Response sendRequest(Request requestBean) {
		Socket socket = null;
		DataOutputStream out = null;
		DataInputStream in = null;

		Response response = null;
		try {
			InetAddress ia = InetAddress.getByName(socketAddress);
			String ip = ia.getHostAddress();
			socket = new Socket(ip, port);
			// A 30-second read timeout: a readFully that waits longer throws
			// SocketTimeoutException, which ends as a TIMEOUT FailResponse.
			socket.setSoTimeout(30 * 1000);

			in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
			byte[] b_body = Encoder.EncoderBody(requestBean);
			out.write(b_body);
			out.flush();

			//////////////////////////////手机操作请求BDD开始//////////////////////////////////
			byte[] b_trxCode = new byte[5];
			// readFully waits for exactly the requested count or throws an EOFException, which the
			// IOException branch only logs, leaving the response null.
			in.readFully(b_trxCode);
			String trxCode = new String(b_trxCode);
			byte[] b_reqEnd = new byte[2];
			in.readFully(b_reqEnd);
			String reqEnd = new String(b_reqEnd);
			byte[] b_bodyLen = new byte[4];
			in.readFully(b_bodyLen);
			// The length includes the 3 validation bytes read next, so the body is bodyLen - 3
			// bytes; for example, bodyLen 103 gives a 100-byte body.
			int bodyLen = BinaryUtil.getByteToInt(b_bodyLen, false);
			Log.i("xiajun", bodyLen + "bodyLen");
			byte[] b_validateCode = new byte[3];
			in.readFully(b_validateCode);
			String validateCode = BinaryUtil
					.byteArrayToHexString(b_validateCode);

			//////////////////////////////手机操作请求BDD结束//////////////////////////////////

			// 包体长度中含3字节校验码
			byte[] b_body_resp = new byte[bodyLen - 3];
			String json_body_resp = "";
			in.readFully(b_body_resp);
			// Bodies for codes 00001 and 00002 are read as plain text in the platform charset; all
			// other bodies are DES-decrypted with a fixed key and decoded as UTF-8.
			if (requestBean.getMessageCode().equals("00001") || requestBean.getMessageCode().equals("00002")) {
				json_body_resp = new String(b_body_resp);
			}else {
				json_body_resp = new String(DESUtil.DESDecrypt(b_body_resp, BinaryUtil.hexStringToByteArray("DES_KEY_HEX_PLACEHOLDER")), "UTF-8");
			}
			Log.i("json", "resp====================>:" + json_body_resp);
			response = requestBean.getMatchResponse(json_body_resp);
			if (response != null) {

				response.handle(json_body_resp);

				Log.i("Client", response.toString());
				// Code 00053 marks the shared AppContext as logged out and notifies it, then
				// clears the message so no server text is shown for it.
				if (response.getReturnCode().equals("00053")) {
					AppContext.getInstance().setLogin(false);
					AppContext.getInstance().notifyOutTime();
					response.setReturnMsg("");
				}
			} else {
				// Caught by the generic Exception branch below, so the method returns null in this
				// case.
				throw new Exception("没有对应的response");
			}
		} catch (ConnectException e) {// 错误：连接被服务器每端拒绝！
			Log.e("Client", "无法连接网络");
			response = new FailResponse(FailResponse.FailType.NET_UNABLE);
		}catch (ConnectTimeoutException | SocketTimeoutException e) { // 错误：连接或等待回复超时
			Log.e("Client", "连接网络超时");
			response = new FailResponse(FailResponse.FailType.TIMEOUT);

		} catch (UnsupportedEncodingException e) {
			Log.e("json", "", e);
		} catch (ParseException e) {
			Log.e("json", "", e);
		} catch (IOException e) {
			Log.e("Client", "IOException");
			Log.e("json", "", e);
		} catch (JSONException e) {
			Log.e("json", "", e);
		} catch (Exception e) {
			Log.e("Client", "IOException");
			Log.e("json", "", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {

				}
			}

		}
		return response;
	}
	public interface OnReceiveListener	{
		public void onReceive(Response response, Object tag);
	}
	/**
	 * Same as the tagged form, with a null tag.
	 */
	public void asyncSendRequest(final Request request) {
		asyncSendRequest(request, null);
	}
	public boolean hasListener(OnReceiveListener listener) {
		return onReceiveListeners.contains(listener);
	}
	public void addOnReceiveListener(OnReceiveListener listener) {
		onReceiveListeners.add(listener);
	}
	public void removeOnReceiveListener(OnReceiveListener listener) {
		onReceiveListeners.remove(listener);
	}
	public void removeAllOnReceiveListener() {
		onReceiveListeners.clear();
	}

}
