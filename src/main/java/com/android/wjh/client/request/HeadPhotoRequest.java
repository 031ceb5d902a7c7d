/*
 * Carries a new profile image for the user and serializes it to JSON. Callers set sessionCode,
 * macCode and image, then toJson writes them with the inherited messageCode, requestEnd and
 * errorCode. Replies are parsed as HeadPhotoResponse.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * INFO: 用户设置头像请求
 */
public class HeadPhotoRequest extends Request {
    private String sessionCode;
    private String macCode;
    /**
     * image is written as-is under the key "image"; this class does no conversion of it.
     */
    private String image;
    
	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new HeadPhotoResponse(jsonString);
	}

	/**
	 * Builds a new JSONObject on each call, so the output always reflects the current field
	 * values.
	 */
	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
        jsonObject.put("messageCode", getMessageCode());
        jsonObject.put("requestEnd", getRequestEnd());
        jsonObject.put("errorCode",getErrorCode());
        jsonObject.put("sessionCode",sessionCode);
        jsonObject.put("macCode",macCode);
        jsonObject.put("image",image);
		return jsonObject.toString();
	}

	public String getSessionCode() {
		return sessionCode;
	}
	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}
	public String getMacCode() {
		return macCode;
	}
	public void setMacCode(String macCode) {
		this.macCode = macCode;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
}
