/*
 * Reads a reply holding four totals into an Invest object, assigning totalIncome, totalInvestment,
 * outcome and unBalance directly as ints after the parent Response parses the shared fields.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.Invest;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class InvestResponse extends Response 
{
	private Invest invest;
	
	
	public Invest getInvest() {
		return invest;
	}


	public void setInvest(Invest invest) {
		this.invest = invest;
	}


	public InvestResponse(String jsonString) throws JSONException 
	{
		super(jsonString);
	}
	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException 
	{
		super.parseJSONObject(jsonObject);
		
		invest = new Invest();
		// When jsonObject has no keys, invest is still created and keeps Invest's own defaults, so
		// getInvest returns an object rather than null after a parse.
		if(jsonObject!=null&&jsonObject.length()!=0)
		{
		invest.totalIncome		= jsonObject.getInt("totalIncome");
		invest.totalInvestment 	= jsonObject.getInt("totalInvestment");
		invest.outcome 			= jsonObject.getInt("outcome");
		invest.unBalance		= jsonObject.getInt("unBalance");
		}
	}


}
