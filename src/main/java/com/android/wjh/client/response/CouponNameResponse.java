/*
 * Turns the items array of a reply into a list of Youhuiutil entries, one per array element, each
 * carrying nine string values. The list is rebuilt on each parse and read back through
 * getYhuiList.
 */
package com.android.wjh.client.response;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.Youhuiutil;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CouponNameResponse  extends Response{

	
	private List<Youhuiutil> YhuiList;
	


	
	public List<Youhuiutil> getYhuiList() {
		return YhuiList;
	}
	public void setYhuiList(List<Youhuiutil> yhuiList) {
		YhuiList = yhuiList;
	}
	
	public CouponNameResponse(String jsonString) throws JSONException {
		super(jsonString);
	}


	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		JSONArray ja=jsonObject.getJSONArray("items");
		// The list is created before the null check, so a null ja still leaves callers with an
		// empty list rather than null.
		YhuiList=new ArrayList<Youhuiutil>();
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				Youhuiutil  Until=new Youhuiutil();
				// Keys are read with optString here, where the other list parsers in this package
				// use getString. The productCardName value is passed to setPrductCardName, spelled
				// as it stands.
				Until.setFlag(ja.getJSONObject(i).optString("flag"));
				Until.setImageUrl(ja.getJSONObject(i).optString("imageUrl"));
				Until.setPrductCardName(ja.getJSONObject(i).optString("productCardName"));
				Until.setProductCardId(ja.getJSONObject(i).optString("productCardId"));	
				Until.setProductClassId(ja.getJSONObject(i).optString("productClassId"));
				Until.setProductCode(ja.getJSONObject(i).optString("productCode"));
				Until.setProductId(ja.getJSONObject(i).optString("productId"));
				Until.setSortNum(ja.getJSONObject(i).optString("sortNum"));
				Until.setDetailImageUrl(ja.getJSONObject(i).optString("detailImageUrl"));
				YhuiList.add(Until);
			}				
		}
	}

}
