/*
 * Shows the user's fund account with a two-line chart, and links to the buy, sell, help and
 * history screens. Loading is a two-step chain on a private Client. The account request goes
 * first, and its success posts a message whose handler sends the seven-day income-rate request
 * using the account's fund code. The rate reply posts ALL_SUCCESS, which fills the text views and
 * x-axis labels and closes the progress dialog. A failed or missing reply closes the dialog and
 * shows a toast. Child screens return an updated account through onActivityResult, which refreshes
 * the displayed values.
 */
package com.android.wjh.activity.accout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.FundAccountRequest;
import com.android.wjh.client.request.FundAccountResponse;
import com.android.wjh.client.request.IncomeRateRequest;
import com.android.wjh.client.request.IncomeRateResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.FundAccount;
import com.android.wjh.data.IncomeRate;
import com.android.wjh.util.UtilDouble;
import com.android.wjh.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.view.LineChartView;

public class GongzibaoActivity extends Title3Activity implements View.OnClickListener{
	/**
	 * Extra keys shared with child screens. KEY_FUND_ACCOUNT carries the fund code out to the
	 * history screen, but a serialized FundAccount back in onActivityResult.
	 */
	public static final String KEY_FUND_ACCOUNT = "fundAccount";
	public static final String KEY_FUND_CODE = "fundCode";
	public static final String KEY_COMPANY_CODE = "companyCode";
	public static final String KEY_ABLE_BALANCE = "fundAccountBalance";
	private AppContext ac;
	private Client client;
	private FundAccount fundAccount;
	private List<IncomeRate> incomeRateList;
	private boolean isWangIncomeRateShowing;
	private boolean isYearIncomeRateShowing;
	private LinearLayout llYearIncomeRate;
	private LinearLayout llPerMillionIncomeRate;
	private TextView tvTotalBalance;
	private TextView tvYesterdayDate;
	private TextView tvTotalIncome;
	private TextView tvWeekIncome;
	private TextView tvMonthIncome;
	private TextView Profit_Comparison;
	private Button btnBuy;
	private Button btnSale;
	private ImageButton ibHelp;
	private int operation;
	private ProgressDialog pdProgress;
	private String transNo;
	private final int LINK_FAIL = -1;
	private final int FAIL = 0;
	private final int ORDER_APPLIED = 100;
	private final int ORDER_SUBMITTED = 101;
	private final int ALL_SUCCESS = 1;
	private final int SEND_INCOME_RATE_REQUEST = 2;
	private final int OP_BUY = 0;
	private final int OP_SALE = 1;
	private int yearIncomeRateShowAt = -1;
	private int perMillionRateShowAt = -1;


	private LineChartView chart;

	/**
	 * Fixed y values for the green line: seven points at 3.4, placed at x 0 to 6 by getAxisPoints.
	 */
	float[] weather={3.4f,3.4f,3.4f,3.4f,3.4f,3.4f,3.4f};

	/**
	 * Fixed y values for the yellow line: seven points at 1, placed at x 0 to 6 by getAxisPoint.
	 */
	int[] weathee ={1,1,1,1,1,1,1};

	private List<PointValue> mPointValues = new ArrayList<PointValue>();
	private List<PointValue> mPointValue = new ArrayList<PointValue>();
	private List<AxisValue> mAxisValues = new ArrayList<AxisValue>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.gongzibao_layout);
		setTittle("活期宝");
		settext("活期交易记录");
		// The history button does nothing until the account has loaded. It uses request code 1,
		// the same code as the sale screen, so both results are handled alike.
		this.base_btn().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
		        if (fundAccount == null) return;
		        Intent taskIntent = new Intent(GongzibaoActivity.this,GongzibaoMingxiActivity.class);
		        Bundle bundle = new Bundle();
		        bundle.putString(KEY_FUND_ACCOUNT, fundAccount.getFundCode()); 
		        taskIntent.putExtras(bundle);
		        GongzibaoActivity.this.startActivityForResult(taskIntent, 1);
			}
		});
		ac = AppContext.getInstance();
		client = new Client();
		// A new Client is created for this screen, and its listener is registered before the first
		// request is sent.
		client.addOnReceiveListener(onReceiveListener);
		// The request goes out before initLineChart binds the views. Replies reach the UI only
		// through the handler, which runs on the main thread after onCreate has returned.
		getFundAccount();
		// Both point lists must be filled before initLineChart builds the two lines from them.
		getAxisPoint();//点
		getAxisPoints();//点

		initLineChart();// 初始化
	}
	/**
	 * 折线图
	 */
	private void initLineChart() {
		ibHelp = (ImageButton) findViewById(R.id.iv_gongzibao_help);
		tvYesterdayDate = (TextView) findViewById(R.id.tv_gongzibao_yesterday_date);
		tvTotalIncome = (TextView) findViewById(R.id.tv_gongzibao_total_income);
		tvTotalBalance = (TextView) findViewById(R.id.tv_gongzibao_total_balance);
		tvWeekIncome = (TextView) findViewById(R.id.tv_gongzibao_recent_week_income);
		tvMonthIncome = (TextView) findViewById(R.id.tv_gongzibao_recent_month_income);
		Profit_Comparison = (TextView) findViewById(R.id.Profit_Comparison);//增长率

		chart = (LineChartView) findViewById(R.id.chart_gongzibao);//找到曲线
		btnBuy = (Button) findViewById(R.id.btn_buy);//买入
		btnSale = (Button) findViewById(R.id.btn_sale);//卖出

		ibHelp.setOnClickListener(this);

		btnBuy.setOnClickListener(this);
		btnSale.setOnClickListener(this);


		//折线的颜色  
		Line line = new Line(mPointValues).setColor(Color.GREEN).setCubic(false);
		// The yellow line keeps only the settings from this line; the styling below applies to the
		// green line alone.
		Line lin = new Line(mPointValue).setColor(Color.YELLOW).setCubic(false);


		List<Line> lines = new ArrayList<Line>();//曲线

		line.setShape(ValueShape.CIRCLE);//数据点形状
		// This overrides the setCubic(false) from construction, so the green line is drawn
		// smoothed while the yellow one stays straight.
		line.setCubic(true);//曲线是否平滑
		line.setFilled(true);//是否填充曲线的面积
		line.setHasLabels(true);//曲线的数据坐标是否加上备注
		line.setHasLabelsOnlyForSelected(true);//点击数据坐标提示数据
		line.setHasLines(true);//是否显示连线
		line.setHasPoints(true);//是否显示圆点，如果为false，则没有那个坐标点

		lines.add(line);//显示第一条曲线
		lines.add(lin);//显示第二条曲线


		LineChartData data = new LineChartData();


		data.setLines(lines);//传进来 显示

		//坐标轴
		Axis axisX = new Axis();  
		axisX.setHasTiltedLabels(true); ///X  轴下面坐标轴字体是竖写还是斜的，  true  是  斜的
		axisX.setTextColor(Color.WHITE);  //设置字体颜色
		axisX.setName("未来几天的天气");  //X轴名称
		axisX.setTextSize(7);//设置字体大小
		axisX.setMaxLabelChars(7); //标签最多字符数
		// The label list is still empty here; getAxisLables appends to it once the income-rate
		// list arrives.
		axisX.setValues(mAxisValues);  //填充X轴的坐标名称
		data.setAxisXBottom(axisX); //x 轴在底部  

		Axis axisY = new Axis();  //Y轴

		axisY.setMaxLabelChars(7); //标签最多字符数
		axisY.setName("温度");  //y轴标注
		axisY.setTextSize(7);//设置字体大小
		data.setAxisYLeft(axisY);  //Y轴设置在左边


		//设置行为属性，支持缩放、滑动等
		chart.setInteractive(true);  //设置图标是可以交互的（拖拽，缩放等效果的前提）
		chart.setZoomType(ZoomType.HORIZONTAL_AND_VERTICAL);  //设置缩放方向，能作用的范围

		//在外层容器中水平滚动
		chart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);

		chart.setLineChartData(data);  //重点★★★，最终的图表能够展示的重要数据
		chart.setVisibility(View.VISIBLE);
	}


	//获取X轴的标注
	private void getAxisLables() {
		// Adds one label per income-rate entry, with the index as x and the entry's date as text.
		// A seven-entry list puts labels at x 0 to 6, under the seven chart points. Each call
		// appends, so a repeated ALL_SUCCESS would add duplicate labels.
		for (int i = 0; i <incomeRateList.size() ; i++) {
			mAxisValues.add(new AxisValue(i).setLabel(incomeRateList.get(i).getDate()));

		}

	}

	//初始化mPointValues里面的值
	private void getAxisPoints() {

		for (int i = 0; i < weather.length; i++) {
			mPointValues.add(new PointValue(i, weather[i]));
		}
	}
	private void getAxisPoint() {

		for (int i = 0; i < weathee.length; i++) {
			mPointValue.add(new PointValue(i, weathee[i]));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_gongzibao_help: {
				Intent intentHelp= new Intent(this,GongzibaoHelpActivity.class);
				startActivity(intentHelp);
				break;
			}
			case R.id.btn_sale: {
				if (fundAccount == null) break;
				Intent intentSale= new Intent(this,GongzibaoSaleActivity.class);
				intentSale.putExtra(KEY_FUND_CODE,fundAccount.getFundCode());
				intentSale.putExtra(KEY_COMPANY_CODE,fundAccount.getCompanyCode());
				// The available balance is parsed as an integer and converted with
				// UtilDouble.intToDouble before it is handed to the sale screen. A non-numeric
				// value makes Integer.valueOf throw.
				intentSale.putExtra(KEY_ABLE_BALANCE, UtilDouble.intToDouble(Integer.valueOf(fundAccount.getAbleBalance())));
				startActivityForResult(intentSale, 1);
				break;
			}
			case R.id.btn_buy: {
				if (fundAccount == null) break;
				Intent intentBuy= new Intent(this,GongzibaoBuyActivity.class);
				intentBuy.putExtra(KEY_FUND_CODE,fundAccount.getFundCode());
				intentBuy.putExtra(KEY_COMPANY_CODE,fundAccount.getCompanyCode());
				startActivityForResult(intentBuy, 0);
				break;
			}
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Both request codes read the same serialized account. A result without that extra sets
		// fundAccount to null, and showFundAccount then leaves the views unchanged.
		if (resultCode == Activity.RESULT_OK && intent != null) { // 接收data值
		
			if (requestCode == 0) {
				fundAccount = (FundAccount)intent.getSerializableExtra(GongzibaoActivity.KEY_FUND_ACCOUNT);
				showFundAccount();
			}
			if (requestCode == 1) {
				fundAccount = (FundAccount)intent.getSerializableExtra(GongzibaoActivity.KEY_FUND_ACCOUNT);
				showFundAccount();
			}
		}
	}

	public void onReceiveResponse(Response response, Object tag) {
		// Successful replies are told apart by type: the account reply starts the rate request and
		// the rate reply finishes loading. A failure of either kind goes to FAIL with the server
		// message.
		if (response.isSuccess()) {
			if (response instanceof FundAccountResponse) {
				fundAccount = ((FundAccountResponse)response).getFundAccount();
				// The rate request needs the fund code, so it is posted only after fundAccount has
				// been stored.
				sendMessageToHandler(SEND_INCOME_RATE_REQUEST, "");
			}
			if (response instanceof IncomeRateResponse) {
				incomeRateList = ((IncomeRateResponse) response).getList();
				sendMessageToHandler(ALL_SUCCESS, tag);	
			}
		} else {
			sendMessageToHandler(FAIL, response.getReturnMsg());
		}	
	}
	
	private void sendMessageToHandler(int code, Object tag) {
		Message msg = new Message();
		msg.arg1 = code;
		msg.obj = tag;
		handler.sendMessage(msg);
	}
	
	private Client.OnReceiveListener onReceiveListener = new Client.OnReceiveListener() {

		@Override
		public void onReceive(Response response, Object tag) {
			// A null response means no reply was obtained and is reported as LINK_FAIL with a
			// fixed text.
			if (response != null) {
				onReceiveResponse(response, tag);
			} else {
				sendMessageToHandler(LINK_FAIL, "连接失败");			// 连接失败
			}
		}
	};
	
	/**
	 * Created as a field on the main thread, so every message, including those posted from the
	 * listener, is handled where views may be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch(msg.arg1) {
			case LINK_FAIL:
			case FAIL: {
				pdProgress.cancel();
				transNo = null;
				UtilToast.show(GongzibaoActivity.this, msg.obj.toString());
			}
			break;
			case ALL_SUCCESS: {
				showFundAccount();
				// The text views are filled in any case, but axis labels are built only when a
				// rate list was returned.
				if (incomeRateList!=null){
					getAxisLables();//获取x坐标轴标签
				}
				pdProgress.cancel();
			}
			break;
			case SEND_INCOME_RATE_REQUEST: {
				getRateList();
			}
			break;
			case ORDER_APPLIED: {
				pdProgress.cancel();
			}
			break;
			case ORDER_SUBMITTED: {
				Toast.makeText(GongzibaoActivity.this, "订单已成功提交", Toast.LENGTH_LONG).show();
			}
			break;
			}
		};
	};
	
	private void getFundAccount() {
		// The dialog is built once and reused, so later calls only show it again.
		if (pdProgress == null) {
			pdProgress = new ProgressDialog(this);
			pdProgress.setIndeterminate(true);
			Drawable drawable = this.getResources().getDrawable(R.anim.loading1);
			pdProgress.setIndeterminateDrawable(drawable);
			pdProgress.setMessage("正在查询...");
			pdProgress.setCancelable(false);
		}
		pdProgress.show();

		FundAccountRequest request = new FundAccountRequest();
		request.setMessageCode("12001");
		request.setRequestEnd("02");
		request.setSessionCode(ac.getLoginInfo().getSessionCode());

		client.asyncSendRequest(request, "基金账户");
	}
	private void getRateList() {
		IncomeRateRequest request = new IncomeRateRequest();
		request.setMessageCode("12002");
		request.setRequestEnd("02");
		// Asks for seven days of income rates for the loaded fund. fundAccount is non-null here
		// because this runs only after the account reply has stored it.
		request.setDayNum("7");
		request.setFundCode(fundAccount.getFundCode());
		client.asyncSendRequest(request, "收益率列表");		
	}
	private void showFundAccount(){
		if (fundAccount != null) {
			// Amounts arrive as strings and are parsed as integers, then formatted with
			// UtilDouble.intToDouble. A string that is not an integer makes Integer.valueOf throw.
			int Balance = Integer.valueOf(fundAccount.getBalance());
			int AbleBalance = Integer.valueOf(fundAccount.getAbleBalance());
			float sarray = Float.valueOf(fundAccount.getYesterIncome());
			tvYesterdayDate.setText(fundAccount.getYesterday());
			tvTotalBalance.setText(UtilDouble.intToDouble(Integer.valueOf(fundAccount.getBalance())));
			// Shows balance minus available balance. For example, Balance 1500 and AbleBalance
			// 1200 display intToDouble(300).
			tvWeekIncome.setText(UtilDouble.intToDouble(Balance - AbleBalance));
			tvMonthIncome.setText(UtilDouble.intToDouble(Integer.valueOf(fundAccount.getTotalIncome())));
			tvTotalIncome.setText(UtilDouble.intToDouble(Integer.valueOf(fundAccount.getYesterIncome())));
			// The rate is shown as received with a percent sign appended, so "2.5" becomes "2.5%".
			Profit_Comparison.setText(fundAccount.getRate()+"%");

		}
	}

}
