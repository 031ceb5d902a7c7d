/*
 * Shows the user's holdings as three amounts, which are the available balance, the fixed-term
 * balance and current financial products, both as text and as a three-slice pie chart. The screen
 * first draws from values cached in SharePreferenceUtil and then asks the shared Client for fresh
 * asset data. When the reply arrives, the new Rich is stored in AppContext and in the cache, and
 * the whole view is rebuilt from the cache. Replies reach the UI through Handler messages keyed by
 * arg1, and the listener is removed in onDestroy.
 */
package com.android.wjh;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.MyRichRequest;
import com.android.wjh.client.request.MyRichResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.context.SharePreferenceUtil;
import com.android.wjh.data.Rich;
import com.android.wjh.util.UtilDouble;
import com.android.wjh.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * 持有的资产分析
 */
public class AssetAnalysisActivity extends Title3Activity {

	private TextView total_amount_assets, Account_Balance, Regular_Money,
			Current_financial;

	private PieChartView pieChart;

	private PieChartData pieChardata;

	private Rich rich;

	/**
	 * 标示账户余额
	 */
	private long BasicAccountAbleAmount;
	/**
	 * 定期
	 */
	private int BasicAccountBalance;
	/**
	 * 活期理财
	 */
	private int FundAccountAmount;
	private final int RICH = 1237;
	final int FAIL = -1;
	/**
	 * 连接失败
	 */
	private final int LINK_FAIL = 0;
	private final int LOGIN_MSG = 1234;
	private final int BANK = 12343;

	private AppContext ac;

	/**
	 * Slice i is drawn in yanse[i], so this array must stay index-aligned with date and have at
	 * least as many entries.
	 */
	private int[] yanse = new int[] { Color.parseColor("#66ffff"),
			Color.parseColor("#ff0000"), Color.parseColor("#ff9900") };

	/**
	 * setPieChartData only appends to this list, so it must be cleared before each rebuild.
	 * Otherwise a refresh would give six slices instead of three.
	 */
	List<SliceValue> values = new ArrayList<SliceValue>();

	/**
	 * Slice order is the available balance, then the fixed-term balance, then the current
	 * financial amount.
	 */
	private float[] date = new float[3];

	public float allDouble = 100.02f;

	public float oneDouble = 76340.04f;

	public float twoDouble = 2562861.00f;

	public float threeDouble = 5746.85f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_asset_analysis);
		ac = AppContext.getInstance();

		// 2 监听回传数据
		Client.getInstance().addOnReceiveListener(receiveListener);
		initListener();
		getRich();
	}

	private void initListener() {
		settext("");
		setTittle("资产分析");
		total_amount_assets = (TextView) findViewById(R.id.total_amount_assets);
		pieChart = (PieChartView) findViewById(R.id.piecchart);
		Account_Balance = (TextView) findViewById(R.id.Account_Balance);
		Regular_Money = (TextView) findViewById(R.id.Regular_Money);
		Current_financial = (TextView) findViewById(R.id.Current_financial);

		// Reads the cached amounts. updateRichText writes fresh ones before calling this method
		// again.
		BasicAccountAbleAmount = SharePreferenceUtil.getLongValue(
				"BasicAccountAbleAmount", AssetAnalysisActivity.this);
		BasicAccountBalance = SharePreferenceUtil.getIntValue(
				"BasicAccountBalance", AssetAnalysisActivity.this);
		FundAccountAmount = SharePreferenceUtil.getIntValue(
				"FundAccountAmount", AssetAnalysisActivity.this);
		Account_Balance.setText(UtilDouble.intToFormat(BasicAccountAbleAmount)
				+ "元");
		Current_financial.setText(UtilDouble
				.intToFormat(FundAccountAmount) + "元");
		Regular_Money.setText(UtilDouble.intToFormat(BasicAccountBalance)
				+ "元");
		/**
		 * 设置饼状图的数据
		 */
		date[0] = BasicAccountAbleAmount;
		date[1] = BasicAccountBalance;
		date[2] = FundAccountAmount;

		// The slices must be filled before initPieChart hands the values list to the chart.
		setPieChartData();
		initPieChart();
	}

	@Override
	protected void onDestroy() {
		Client.getInstance().removeOnReceiveListener(receiveListener);
		super.onDestroy();
	}

	public void getRich() {
		MyRichRequest req = new MyRichRequest();
		req.setMessageCode("04001");
		req.setRequestEnd("02");
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		Client.getInstance().asyncSendRequest(req);
	}

	// 数据
	private void setPieChartData() {
		for (int i = 0; i < date.length; i++) {

			SliceValue v = new SliceValue(date[i], yanse[i]);
			values.add(v);
		}
	}

	private void initPieChart() {
		pieChardata = new PieChartData();
		pieChardata.setHasLabels(true);
		pieChardata.setHasLabelsOnlyForSelected(false);
		pieChardata.setHasLabelsOutside(false);
		pieChardata.setHasCenterCircle(true);
		pieChardata.setValues(values);
		pieChardata.setCenterCircleColor(Color.WHITE);
		pieChardata.setCenterCircleScale(0.5f);
		pieChardata.setCenterText1("总资产");
		pieChardata.setCenterText1Color(Color.BLACK);
		pieChardata.setCenterText1FontSize(14);
		// The center shows the sum of the three amounts, which is promoted to long. For example,
		// 100 + 200 + 300 gives 600, which is passed to intToFormat.
		pieChardata.setCenterText2(UtilDouble.intToFormat(BasicAccountAbleAmount
				+ BasicAccountBalance + FundAccountAmount));
		pieChardata.setCenterText2Color(Color.BLACK);
		pieChardata.setCenterText2FontSize(18);
		pieChart.setPieChartData(pieChardata);
		pieChart.setValueSelectionEnabled(true);
		pieChart.setAlpha(0.9f);
		pieChart.setCircleFillRatio(1);
	}

	public void updateRichText() {
		rich = ac.getRich();
		// The saves must come before initListener, because that method reads these same keys back
		// to redraw the text and the chart.
		SharePreferenceUtil.saveLong("BasicAccountAbleAmount", rich.getBasicAccountAbleAmount(), this);
		SharePreferenceUtil.saveInt("BasicAccountBalance", rich.getBankingAccountBalance(), this);
		SharePreferenceUtil.saveInt("FundAccountAmount", rich.getFundAccountAmount(), this);
		values.clear();
		initListener();
		// Reads the fields that initListener just reloaded, so the total matches the chart center.
		total_amount_assets.setText(UtilDouble.intToFormat(BasicAccountAbleAmount
				+ BasicAccountBalance + FundAccountAmount));
	}

	protected void onReceiveResponse(Response resp, Object tag) {
		if (resp instanceof MyRichResponse) {
			MyRichResponse r = (MyRichResponse) resp;
			// Stores the new asset data in AppContext before posting, so updateRichText can read
			// it on the UI thread.
			ac.setRich(r.getRich());
			sendMessageToHandler(RICH, "");
		}

	}

	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {

		@Override
		public void onReceive(Response response, Object tag) {
			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response, tag);
				} else {
					sendMessageToHandler(FAIL, response.getReturnMsg());
				}

			} else {
				sendMessageToHandler(LINK_FAIL, "连接失败");
			}
		}
	};

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Both failure kinds only show their message. Only RICH refreshes the screen.
			if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
				UtilToast.show(AssetAnalysisActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
			} else if (msg.arg1 == RICH) { // 用户资产信息
				updateRichText();
			}

		}
	};

	/**
	 * The handler belongs to the main thread, so updateRichText runs there whichever thread
	 * delivers the reply.
	 */
	private void sendMessageToHandler(int msgType, Object obj) {
		Message msg = new Message();
		msg.arg1 = msgType;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

}
