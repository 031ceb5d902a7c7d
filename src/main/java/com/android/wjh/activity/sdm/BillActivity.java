/*
 * Shows a list of Balances records passed in by the launching screen and, when a row is tapped,
 * opens PayShuiDianMeiActivity with that record's balance, payment day and account, plus the
 * company, region, label, contract and product values this screen was started with. onCreate sets
 * the layout through the base class, then initViewPager reads every extra into fields, builds the
 * adapter and installs the click listener, so the fields are filled before any tap can read them.
 */
package com.android.wjh.activity.sdm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.adpter.ChanXunZhangDanAdpter;
import com.android.wjh.data.Balances;

import java.util.List;

public class BillActivity extends Title3Activity {
	private ListView chaxunView; // 水电煤的listView
	/**
	 * Copies of string extras from the launching intent, kept so the click listener can forward
	 * them; any key the caller did not supply stays null and is forwarded as null.
	 */
	private String CityCvalue, Clable, family, lable, contractNo, account,
			productId, Dtype;
	private List<Balances> Chaxunlist;

	private ChanXunZhangDanAdpter Chaxunadpter;

	private String chargeCompanyCode;

	private String chargeCompanyName;

	private String provinceCvalue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.activity_bill);

		initViewPager();

	}

	private void initViewPager() {

		settext("");
		setTittle("查询账单");

		chaxunView = (ListView) findViewById(R.id.chaxunView);

		// 接收从上个界面传来的值
		Chaxunlist = (List<Balances>) getIntent().getSerializableExtra(
				"Chaxunlist");
		Dtype = getIntent().getStringExtra("type");

		chargeCompanyName = getIntent().getStringExtra("chargeCompanyName");
		chargeCompanyCode = getIntent().getStringExtra("chargeCompanyCode");

		provinceCvalue = getIntent().getStringExtra("provinceCvalue");

		Clable = getIntent().getStringExtra("Clable");

		lable = getIntent().getStringExtra("lable");

		family = getIntent().getStringExtra("family");

		contractNo = getIntent().getStringExtra("contractNo");

		productId = getIntent().getStringExtra("productId");

		account = getIntent().getStringExtra("account");

		CityCvalue = getIntent().getStringExtra("CityCvalue");

		// The adapter is built from the "Chaxunlist" extra, cast without a check, so the caller
		// must have put a serializable List of Balances under that key.
		Chaxunadpter = new ChanXunZhangDanAdpter(Chaxunlist, this);
		chaxunView.setAdapter(Chaxunadpter);
		chaxunView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Balances balance = (Balances) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putDouble("balance", balance.getBalance());
				bundle.putString("payMentDay", balance.getPayMentDay());
				// The same "account" key is written again further down from the account extra, and
				// a later put on one key replaces the earlier value, so the payment screen
				// receives the intent's account rather than the record's.
				bundle.putString("account", balance.getAccount());
				bundle.putString("chargeCompanyName", chargeCompanyName);
				bundle.putString("chargeCompanyCode", chargeCompanyCode);
				// The payment type label is passed on as received; the "type" value is forwarded
				// separately under its own key.
				bundle.putString("JiaofeiLeiXing", getIntent().getStringExtra("JiaofeiLeiXing"));
				bundle.putString("CityCvalue", CityCvalue);
				bundle.putString("provinceCvalue", provinceCvalue);
				bundle.putString("Clable", Clable);
				bundle.putString("lable", lable);
				bundle.putString("family", family);
				bundle.putString("contractNo", contractNo);
				bundle.putString("account", account);
				bundle.putString("type", Dtype);
				bundle.putString("productId", productId);
				intent.putExtras(bundle);
				intent.setClass(BillActivity.this,
						PayShuiDianMeiActivity.class);
				// This screen is not finished, so going back from the payment screen returns to
				// the same bill list.
				startActivity(intent);

			}
		});

	}

}
