/*
 * Sends a list of UserSettingsItem values under "items", together with a session code and a MAC
 * code, and maps the reply to SetSettingsResponse. Unlike most requests in this package, toJson
 * writes no errorCode.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.data.UserSettingsItem;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.List;

public class SetSettingsRequest extends Request
{
	private String sessionCode;
	private String macCode;
	private List<UserSettingsItem> settingsList;
	
	public SetSettingsRequest()
	{
		
	}
	@Override
    public Response getMatchResponse(String json) throws JSONException 
	{

        return new SetSettingsResponse(json);
    }
	@Override
	public String toJson() throws JSONException
	{
		JSONObject json = new JSONObject();
		json.put("messageCode", getMessageCode());
		json.put("requestEnd", getRequestEnd());
        json.put("sessionCode", this.sessionCode);
        json.put("macCode", this.macCode);
        // The List object itself is handed to put, so how each UserSettingsItem appears in the
        // output depends on how the JSON library renders a List and its elements.
        json.put("items", this.settingsList);
         
        return json.toString();
	}
	public String getSessionCode()
	{
		return sessionCode;
	}
	public void setSessionCode(String sessionCode)
	{
		this.sessionCode = sessionCode;
	}
	public String getMacCode()
	{
		return macCode;
	}
	public void setMacCode(String macCode)
	{
		this.macCode = macCode;
	}
	public List<UserSettingsItem> getSettingsList()
	{
		return settingsList;
	}
	public void setSettingsList(List<UserSettingsItem> settingsList)
	{
		this.settingsList = settingsList;
	}
}
