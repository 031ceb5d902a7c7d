/*
 * Parses an items array of image entries into ImageUrl objects, one per element, in order, after
 * the base Response parse. getImageUrl returns the list. Every value is read with optString, so
 * each one is stored as a string.
 */
package com.android.wjh.client.responses;

import com.android.wjh.bean.ImageUrl;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ImageUrlResponse extends Response {
	private List<ImageUrl> listimageUrl;

	public List<ImageUrl> getImageUrl() {
		return listimageUrl;
	}

	public void setImageUrl(List<ImageUrl> imageUrl) {
		this.listimageUrl = imageUrl;
	}

	public ImageUrlResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		// Unlike the other list replies here, there is no null check on ja before the loop below
		// uses it.
		JSONArray ja = jsonObject.getJSONArray("items");
		listimageUrl = new ArrayList<ImageUrl>();
		for (int i = 0; i < ja.length(); i++) {
			ImageUrl in = new ImageUrl();
			// optString is used for each key, including companyId, height and width, which are
			// therefore kept as text.
			in.setCompanyId(ja.getJSONObject(i).optString("companyId"));
			in.setId(ja.getJSONObject(i).optString("id"));
			in.setType(ja.getJSONObject(i).optString("type"));
			in.setImg_url(ja.getJSONObject(i).optString("img_url"));
			in.setHeight(ja.getJSONObject(i).optString("height"));
			in.setWidth(ja.getJSONObject(i).optString("width"));
			listimageUrl.add(in);
		}
	}
}
