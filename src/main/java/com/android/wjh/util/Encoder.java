package com.android.wjh.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.android.wjh.client.base.Request;
import com.android.wjh.json.JSONException;

/**
 * Builds the frame Client writes: 5 bytes message code, 2 bytes request end, 4 bytes body length
 * (high byte first, counting the 3 check bytes), 3 check bytes (the first bytes of the body's
 * MD5), then the body: request.toJson() in UTF-8, DES-encrypted except for codes 00001 and 00002.
 */
public class Encoder {

	public static byte[] EncoderBody(Request request) throws JSONException, UnsupportedEncodingException {
		String code = request.getMessageCode();
		byte[] body = request.toJson().getBytes("UTF-8");
		if (!code.equals("00001") && !code.equals("00002")) {
			body = DESUtil.DESEncrypt(body, BinaryUtil.hexStringToByteArray("DES_KEY_HEX_PLACEHOLDER"));
		}
		byte[] check;
		try {
			check = MessageDigest.getInstance("MD5").digest(body);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		byte[] head = (code + request.getRequestEnd()).getBytes("UTF-8");
		int len = body.length + 3;
		byte[] frame = new byte[7 + 4 + 3 + body.length];
		System.arraycopy(head, 0, frame, 0, Math.min(7, head.length));
		frame[7] = (byte) (len >>> 24);
		frame[8] = (byte) (len >>> 16);
		frame[9] = (byte) (len >>> 8);
		frame[10] = (byte) len;
		System.arraycopy(check, 0, frame, 11, 3);
		System.arraycopy(body, 0, frame, 14, body.length);
		return frame;
	}
}
