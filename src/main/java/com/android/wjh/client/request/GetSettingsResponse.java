/*
 * Parses the settings reply into a list of UserSettingsItem, one per element of items, each built
 * from its param_code and param_value strings after Response reads the shared values.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.UserSettingsItem;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GetSettingsResponse extends Response {

	private List<UserSettingsItem> settingsList;

	public GetSettingsResponse(String json) throws JSONException {
		super(json);
	}

	@Override
	protected void parseJSONObject(JSONObject json) throws JSONException {
		super.parseJSONObject(json);
		JSONArray ary = json.getJSONArray("items");
		// Capacity is sized to the array length so the list does not grow during the loop, and
		// order follows the array, so two items give indexes 0 and 1.
		settingsList = new ArrayList<UserSettingsItem>(ary.length());
		for (int i = 0; i < ary.length(); i++) {
			// The keys param_code and param_value are read exactly as written; both must match the
			// server's names.
			settingsList.add(new UserSettingsItem(ary.getJSONObject(i).getString("param_code"), ary.getJSONObject(i).getString("param_value")));
		}
	}

	public List<UserSettingsItem> getSettingsList() {
		return settingsList;
	}

	public void setSettingsList(List<UserSettingsItem> settingsList) {
		this.settingsList = settingsList;
	}

}
