/*
 * Parses a salary detail reply into five optional header strings plus a nested table. The table is
 * built from the salaryDetails object: each non-empty array under it becomes one row group of
 * String arrays. getMap returns the groups. The key names are not kept, so callers see only the
 * grouped rows.
 */
package com.android.wjh.client.responses;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 查询工资返回响应
 */
public class GongziXiangqingResponse extends Response{
	private String resultString;
    private String memo;
    private String deptName;
    private String flag;
	private String salaryTime;
	private String companyName;
	private List<ArrayList<String[]>> map;
	
	

	public List<ArrayList<String[]>>  getMap() {
		return map;
	}


	public void setMap(List<ArrayList<String[]>> map) {
		this.map = map;
	}


	public String getSalaryTime() {
		return salaryTime;
	}


	public String getCompanyName() {
		return companyName;
	}


	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}


	public void setSalaryTime(String salaryTime) {
		this.salaryTime = salaryTime;
	}


	public String getFlag() {
		return flag;
	}


	public void setFlag(String flag) {
		this.flag = flag;
	}


	public String getDeptName() {
		return deptName;
	}


	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}


	public String getMemo() {
		return memo;
	}


	public void setMemo(String memo) {
		this.memo = memo;
	}


	public String getResultString() {
		return resultString;
	}


	public void setResultString(String resultString) {
		this.resultString = resultString;
	}


	public GongziXiangqingResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		// The five header values use optString, while salaryDetails below uses getJSONObject.
		this.flag = jsonObject.optString("flag");
		this.deptName = jsonObject.optString("deptName");
		this.memo = jsonObject.optString("memo");
		this.salaryTime = jsonObject.optString("salaryTime");
		this.companyName = jsonObject.optString("companyName");
		
		// Each key of this object maps to an array of arrays; the keys themselves are discarded
		// after lookup.
		JSONObject resultPar = jsonObject.getJSONObject("salaryDetails");
   		  new Gson();
   	 			   resultPar.keys();
		Iterator itt = resultPar.keys();
		// Groups are added in the order the key iterator returns them, so getMap's indices follow
		// that order, not any key name.
		this.map = new ArrayList<>();
		while (itt.hasNext()) {
			String key = itt.next().toString();
			JSONArray value = resultPar.getJSONArray(key);
			// Null or empty arrays are skipped, so a key can yield no group. For example,
			// {"a":[["x","1"],["y","2"]],"b":[]} gives one group, [["x","1"],["y","2"]], and "b"
			// leaves no trace.
			if (value!=null&&value.length()>0) {
				ArrayList<String[]> list = new ArrayList<String[]>();
				for (int i = 0; i < value.length(); i++) {
					// Each inner array is turned into its text form and parsed by Gson into a
					// String[], so every element ends up as a string.
					String[] strings = new Gson().fromJson(String.valueOf(value.getJSONArray(i)), String[].class);
					list.add(strings);
				}
				map.add(list);
			}
			
		}
		
		
		
   	}

}
