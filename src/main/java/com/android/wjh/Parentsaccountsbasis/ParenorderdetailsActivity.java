/*
 * Shows the details of one school payment bill and lets the user pay it with a password. onCreate
 * reads the bill number, student, school and full-pay flag from the intent extras. It then sends a
 * detail request and a balance request through one Client. Every reply arrives in receiveListener
 * and is routed by onReceiveResponse, which stores the data and posts a Message keyed by arg1 to
 * the handler; the handler does all view updates. Paying takes two requests in order: "buy1"
 * returns the transNo that unlocks the popup's submit button, then "buy2" sends the encrypted
 * password with that transNo and closes the screen on return code "0000".
 */
package com.android.wjh.Parentsaccountsbasis;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.adpter.XqingAdepte;
import com.android.wjh.bean.JiaoFei;
import com.android.wjh.bean.items;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.MyRichRequest;
import com.android.wjh.client.request.MyRichResponse;
import com.android.wjh.client.requests.JiaoFeiRequest;
import com.android.wjh.client.requests.JiaoFeiShengQingRequest;
import com.android.wjh.client.requests.JiaofeiBuyRequest;
import com.android.wjh.client.responses.JiaoFeiRespond;
import com.android.wjh.client.responses.JiaoFeiShengQingResponse;
import com.android.wjh.client.responses.JiaofeiBuyResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.context.SharePreferenceUtil;
import com.android.wjh.data.Rich;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.LoadingBar;
import com.android.wjh.util.MD5Util;
import com.android.wjh.util.UtilDouble;
import com.android.wjh.util.UtilToast;
import com.xw.repo.xedittext.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 缴费订单详情
 */
public class ParenorderdetailsActivity extends Title3Activity implements View.OnClickListener,PopupWindow.OnDismissListener
{
	/**
	 * One bottom popup, rebuilt by initPopupWindow after every dismissal, carries the order
	 * summary, the password field and the submit button.
	 */
	private PopupWindow DingdanpopupWindow;
	private ImageView imge_deal;
	private TextView pop_orderdetails;//弹出框缴费
	private TextView pop_orderinformation;//弹出框缴费缴费项
	private long StudentId;
	private long SchoolId;//学校Id
	private String paymentNo;//账单Id
	private AppContext ac;//定义获取SessionCode的对象
	private Client clientPro;//定义通信对象
	private EditText dialog_pay_psw,curEdite;
	private TextView Dingdan_xinxi,Dingdan_xiangqing,Dingdan_Paymentrequired;
	private LoadingBar lb;
	private String transNo;
	private String transPwd;
	private String returnCode;
	private View background;
	private ParenorderdetailsActivity activity;
	/**
	 * FAIL and LINK_FAIL share one handler branch, so their values only need to differ from the
	 * other arg1 codes.
	 */
	final int FAIL = -1;
	private TextWatcher watcher;
	private String fullpay;
	private final int LINK_FAIL = 0;
	private ProgressDialog pdProgress;
	private View popView;
	/**
	 * Total of the amounts typed into the rows, in hundredths: each row's text is multiplied by
	 * 100 and rounded, so "12.5" adds 1250.
	 */
	private long amountCount;
	private final int JIAFEI = 1111;
	private final int SHENQING = 2222;
	/**
	 * Holds the balance as a two-decimal string after the RICH message divides the raw value by
	 * 100.
	 */
	private String basicAccountAbleAmount = "0";//余额
	private final int BUY1 = 99;//购买
	private final int BUY2 = 98;//购买
	private final int RICH = 1237;//获取余额
	private Rich rich;//新建富有对象	
	private Button btn;
	private TextView name;
	private TextView sPayMemo;//缴费名称
	private TextView iTotalAmount;//金额
	private TextView sStudentName;//用户名
	private TextView sSchollName;//学校名称
	private TextView sflag;//判断是否付款
	private TextView sCreateTime;//订单执行时间
	private MyListView listView;//选择框
	private XqingAdepte adepte;//适配器
	private List<JiaoFei> list;
	private List<JiaoFei> list1;
	private TextView amount;
	private TextView nameOne;
	private TextView amountOne;
	private TextView totalRows;
	private TextView sPayMemoOne;
	/**
	 * Paging values sent with the detail request; they are static, so every instance of this
	 * screen shares them.
	 */
	private static int RowCount = 20;
	private static int RowStartNum = 0;
	private TextView Amount;
	
	/**
	 * The code goes in arg1, not what, which is why the handler switches on msg.arg1; msg.obj
	 * carries the toast text for the failure cases.
	 */
	private void sendMessageToHandler(int msgId, Object o)
	{
		android.os.Message m = new android.os.Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentLayout(R.layout.activity_parenorderdetails);
		
		ac = AppContext.getInstance();//获取SessionCode
		clientPro= new  Client();//新建通信对象
		// The listener is registered again in onResume and removed in onPause and onDestroy, so
		// replies are handled only while the screen is in the foreground.
		clientPro.addOnReceiveListener(receiveListener);
		activity=this;
		
		// The extras must hold paymentNo, StudentId, SchoolId and fullpay; fullpay goes both to
		// the adapter and to the buy1 request as its all-pay flag.
		Bundle bundle = getIntent().getExtras();
		paymentNo = bundle.getString("paymentNo");
		StudentId = bundle.getLong("StudentId");
		SchoolId = bundle.getLong("SchoolId");
		fullpay = bundle.getString("fullpay");
		reg();
		// The popup's views must exist before any reply reaches the handler, because the JIAFEI
		// click handler fills them.
		initPopupWindow();
		
		sendRusqt();//调用缴费订单请求返回账单信息
		dataRequest();
	}
	
	public void reg()
	{
		setTittle("缴费详情");
		listView = (MyListView)findViewById(R.id.Xqing_list);
		sPayMemo = (TextView) findViewById(R.id.Xqing_sPayMemo);
		iTotalAmount = (TextView) findViewById(R.id.Xqing_amount);
		sStudentName = (TextView) findViewById(R.id.Xqing_name);
		sSchollName  = (TextView)findViewById(R.id.Xqing_schoolName);
		sflag = (TextView)findViewById(R.id.Xqing_flag);
		sCreateTime = (TextView)findViewById(R.id.Xqing_sCreateTime);
		sPayMemoOne = (TextView) findViewById(R.id.Xqing_yuanyin);
		background = findViewById(R.id.home_background);
		
		btn = (Button) findViewById(R.id.Dind_btn);	
	}
	/**
	 * 初始化弹出框
	 */
	private void initPopupWindow()
	{
		//获取弹出框的布局文件
		popView = getLayoutInflater().inflate(R.layout.popdown, null);
		
		// The loading bar stays hidden until a password is submitted.
		lb = (LoadingBar)popView.findViewById(R.id.lb_loadingfailed);
		lb.setVisibility(View.GONE);
		
		dialog_pay_psw = (EditText)popView.findViewById(R.id.dialog_pay_psw);
		Dingdan_xiangqing = (TextView)popView.findViewById(R.id.Dingdan_xiangqing);
		Dingdan_xinxi = (TextView)popView.findViewById(R.id.Dingdan_xinxi);
		pop_orderinformation = (TextView)popView.findViewById(R.id.pop_orderinformation);//缴费项
		Dingdan_Paymentrequired = (TextView)popView.findViewById(R.id.Dingdan_Paymentrequired);
		pop_orderdetails = (TextView)popView.findViewById(R.id.pop_orderdetails);//缴费金额
		imge_deal= (ImageView)popView.findViewById(R.id.imge_deal);
		ppp_sub = (Button)popView.findViewById(R.id.pop_sub);
		DingdanpopupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		DingdanpopupWindow.setOnDismissListener(this);
		imge_deal.setOnClickListener(this);
		ppp_sub.setOnClickListener(this);
		/** 设置弹出窗体可点击 */
		DingdanpopupWindow.setFocusable(true);
		DingdanpopupWindow.setOutsideTouchable(true);
		// A non-null background is what lets touches outside the popup, and the back key, dismiss
		// it.
		DingdanpopupWindow.setBackgroundDrawable(new ColorDrawable(0));//透明背景
		// Lets the password field open the soft keyboard and makes the window resize around it.
		DingdanpopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		DingdanpopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	
	private Button ppp_sub;
	private boolean pendingOnPause;
	/** 
	 * 简述:弹出相应的背景为黑色 
	 * 详述:只需在弹出时调用,背景就会变成黑色;弹出框消失后,背景就会消失 
	 * @param view 背景控件
	 * @param what 判断是否黑色
	 */
	private void setBackgroundBlack(View view,int what)
	{
		// 0 shows the dimming overlay and 1 hides it; any other value leaves it as it is.
		switch(what)
		{
		case 0:
			view.setVisibility(View.VISIBLE);
			break;
		case 1:
			view.setVisibility(View.GONE);
			break;
		}
	}
	private Handler handler = new Handler()
	{//自定义消息处理类
		public void handleMessage(android.os.Message msg) 	
		{
			//收到有数据的消息
			switch (msg.arg1) 
			{
			// Both failure kinds close the progress dialog and toast msg.obj; for a rejected
			// payment that text is the raw return code.
			case FAIL:
			case LINK_FAIL:
				if (pdProgress != null) 
				{
					pdProgress.cancel();
				}
				UtilToast.show(activity, msg.obj.toString(), Toast.LENGTH_LONG);
				break;
			// The balance arrives in hundredths and is shown with two decimals, for example 12345
			// becomes "123.45".
			case RICH://获取可用余额			
				basicAccountAbleAmount = "" + rich.getBasicAccountAbleAmount();
				DecimalFormat df = new DecimalFormat("0.00");
				basicAccountAbleAmount = df.format(Double.parseDouble(basicAccountAbleAmount) / 100);				
				break;
			// Needs no view work, because onReceiveResponse has already stored transNo, which is
			// what enables submission.
			case BUY1:
				break;
			case BUY2:
				if (pdProgress != null) 
				{
					pdProgress.cancel();
				}
				UtilToast.show(ParenorderdetailsActivity.this, "缴费成功", Toast.LENGTH_LONG);
				DingdanpopupWindow.dismiss();
				finish();
				break;
			// The first element of list1 is the bill header. Flag "F" means paid and hides the
			// button; "B" or "C" means unpaid and shows it. Any other flag leaves the button as
			// laid out and the progress dialog open.
			case JIAFEI:
				
				Log.d("sflg", list1.get(0).getsFlag());
				if (list1.get(0).getsFlag().equals("F")) 
				{			
					sflag.setText("已缴费");
					btn.setVisibility(View.GONE);				
					pdProgress.cancel();
				}
				else if (list1.get(0).getsFlag().equals("B") || list1.get(0).getsFlag().equals("C")) 
				{
					btn.setVisibility(View.VISIBLE);
					pdProgress.cancel();
					sflag.setText("待缴费");
					btn.setText("确认缴费");
					btn.setOnClickListener(new View.OnClickListener() 
				{
					
						@Override
						public void onClick(View v) {
							// Clearing transNo blocks the submit button until the new buy1 reply
							// supplies a fresh one.
							transNo = null;
							// ShengQingRusqt returns false when a row's amount cannot be parsed,
							// and then the popup is not shown.
							if (!ShengQingRusqt()) {
								return;
							}
							DecimalFormat df = new DecimalFormat("0.00");
							input = df.format(Double.parseDouble(list1.get(0).getiTotalAmount()
									+ "") / 100);
							// amountCount was just recomputed by ShengQingRusqt; for example,
							// 250050 is shown as "2500.50元".
							Double amount = Double.parseDouble(amountCount+"");
							Double newbouble = amount/100;
							DecimalFormat f = new DecimalFormat("0.00");
							String newboubleone = f.format(newbouble);
							
							setBackgroundBlack(background, 0);
							Dingdan_xiangqing.setText("付款详情");
							Dingdan_xinxi.setText("付款信息");
							pop_orderinformation.setText(list1.get(0).getSchoolPaymentName());
							Dingdan_Paymentrequired.setText("缴费金额");
							pop_orderdetails.setText(newboubleone+"元");
							
							DingdanpopupWindow.setAnimationStyle(R.style.animation);
							DingdanpopupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
							DingdanpopupWindow.update();//显示并更新弹出框
						}
					});	
				}
				sPayMemoOne.setText(list1.get(0).getsPayMemo());
				sStudentName.setText(list1.get(0).getsStudentName());
				sSchollName.setText(list1.get(0).getsSchollName());
				iTotalAmount.setText(UtilDouble.intToDouble(list1.get(0).getiTotalAmount())+"元");
				sPayMemo.setText(list1.get(0).getSchoolPaymentName());
				// Keeps only the first 19 characters of the creation time, so the server string
				// needs at least that many.
				String startDate = list1.get(0).getsCreateTime().substring(0, 19);
				sCreateTime.setText(startDate);
				// The adapter is rebuilt from list on every detail reply, so the rows reflect the
				// latest server data.
				adepte = new XqingAdepte(list, activity,curEdite,watcher,fullpay);
				Log.d("paydebug", list.size()+"");
				listView.setAdapter(adepte);
				// When scrolling starts, the focused amount field loses its watcher and focus and
				// the keyboard closes, so no edit stays bound to a row view that is being
				// recycled.
				listView.setOnScrollListener(new AbsListView.OnScrollListener() {
					
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						if (curEdite!=null) 
						{
							curEdite.removeTextChangedListener(watcher);
							curEdite.clearFocus();
							hideImm(curEdite);
						}
					}
					
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
					}
				});
				adepte.notifyDataSetChanged();
				
				break;
			}
		};
	};
	
	private String input = "";
	/**
	 * The password is sent as hex text: MD5 of the user name joined with the password, encrypted
	 * with DES under a fixed hex key.
	 */
	private void buyRequest2(String transPwd)
	{
		pdProgress = new ProgressDialog(this);
		pdProgress.setIndeterminate(true);
		pdProgress.setIndeterminateDrawable(getResources().getDrawable(
				R.anim.loading1));
		pdProgress.setMessage("正在缴费...");
		pdProgress.setCancelable(false);
		// The cancel button only closes the dialog; the request already sent still completes and
		// is still handled.
		pdProgress.setButton("取消",
				new DialogInterface.OnClickListener() 
		{
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		pdProgress.show();
		byte passWord[] =null;
		// Falls back to the user name saved in shared preferences when HC.Username is null.
		if (HC.Username!=null) 
		{
			 passWord = DESUtil.DESEncrypt(MD5Util
						.MD5Encode(HC.Username +transPwd),
						BinaryUtil.hexStringToByteArray("E32D5C234E1A5A3D"));
		}
		else 
		{
			String password = SharePreferenceUtil.getStringValue("userName", this);
			 passWord = DESUtil.DESEncrypt(MD5Util
						.MD5Encode(password +transPwd),
						BinaryUtil.hexStringToByteArray("E32D5C234E1A5A3D"));
		}
		String pwd = BinaryUtil.byteArrayToHexString(passWord);
		JiaofeiBuyRequest req = new JiaofeiBuyRequest();
		req.setMessageCode("13017");
		req.setRequestEnd("02");
		// Uses the transNo returned by buy1, which links this payment to the application made just
		// before.
		req.setTransNo(transNo);
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		req.setTransPwd(pwd);
		req.setLoginUser(HC.Username);
		clientPro.asyncSendRequest(req, "buy2");
	}
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener()//定义监听器
	{
		@Override
		public void onReceive(Response response, Object tag)
		{
			// A null response means the connection failed; a response without success is shown
			// with the server's own message.
			if (response != null)
			{
				if (response.isSuccess())
				{	
					 // onReceiveResponse does no view work itself; it stores fields and posts a
					 // message to the handler.
					 onReceiveResponse(response, tag);//处理返回结果
				}
				else
				{
					sendMessageToHandler(FAIL, "查询失败。" + response.getReturnMsg());
				}
			} 
			else 
			{
				sendMessageToHandler(LINK_FAIL, "连接失败");
			}
		}
	};
	public void sendRusqt()
	{
		JiaoFeiRequest req = new JiaoFeiRequest();
		req.setMessageCode("13019");
		
		req.setLoginUser(HC.Username);
		req.setRequestEnd("02");
		req.setPaymentNo(paymentNo);
		req.setRowCount(RowCount);
		req.setRowStartNum(RowStartNum);
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		req.setStudentId(StudentId);
		// The empty tag is never compared, because the detail reply is recognised by its type,
		// JiaoFeiRespond.
		clientPro.asyncSendRequest(req,"");
		
		// This dialog stays up until a JIAFEI message with flag B, C or F, or a failure, cancels
		// it.
		pdProgress = new ProgressDialog(activity);
		pdProgress.setIndeterminate(true);
		pdProgress.setIndeterminateDrawable(activity.getResources().getDrawable(R.anim.loading1));
		pdProgress.setMessage("加载中...");
		pdProgress.setCancelable(false);
		pdProgress.show();
	}
	/**
	 * 确定缴费; false when an amount is not a number and nothing was sent
	 */
	public boolean ShengQingRusqt()
	{
		JiaoFeiShengQingRequest shen = new JiaoFeiShengQingRequest();
		shen.setMessageCode("13016");
		
		shen.setSessionCode(ac.getLoginInfo().getSessionCode());
		shen.setSchoolId(SchoolId);
		shen.setStudentId(StudentId);
		shen.setLoginUser(HC.Username);
		shen.setPaymentNo(paymentNo);
		shen.setIsAllPay(fullpay);
		
		List<items> items = new ArrayList<items>();
		
		// Reads amounts from the list's child views by position, so every row must have a laid-out
		// child; this first loop only logs the values.
		int adapternum = adepte.getCount();
		for (int i = 0; i < adapternum; i++)
		{
			EditText jiaofei = (EditText) listView.getChildAt(i).findViewById(
					R.id.Xqing_itemsamount_The_payment);// 获取adepters中的EditText的控件id
			
			Log.v("===============", jiaofei.getText()+"");
		}
		
		// amountCount restarts at zero each call. An empty or non-numeric field makes parseDouble
		// throw, which shows a toast and returns false before anything is sent.
		amountCount = 0l;
		for (int i = 0; i < list.size(); i++) 	
		{
			items itsm = new items();
			EditText jiaofei = (EditText) listView.getChildAt(i).findViewById(
					R.id.Xqing_itemsamount_The_payment);// 获取到EditText实例化的控件id
			Long Kumuamount;
			try
			{
				Kumuamount= Math.round(Double.parseDouble(jiaofei.getText()+"")*100);
			}
			catch (NumberFormatException e)
			{
				UtilToast.show(activity, "请输入正确的金额");
				return false;
			}
			amountCount+= Kumuamount;//累加的总和
			itsm.setAmount(Kumuamount);
			Log.d("items", Kumuamount+"");
			itsm.setId(list.get(i).getPaymentProjectId());
			
			// Only rows with a positive amount become request items, but every parsed amount,
			// including zero or negative ones, is added to amountCount.
			if (Kumuamount > 0) 
			{
				items.add(itsm);
			}
		}
		shen.setItems(items);
		shen.setAmount(amountCount);
		Log.d("paydebug", amountCount+"==="+items.toString());
		shen.setRequestEnd("02");
		// The "buy1" tag is what onReceiveResponse checks to take the transNo from the reply.
		clientPro.asyncSendRequest(shen,"buy1");
		return true;
	}
	
	private void dataRequest()
	{
		// The "rich" tag is not checked; the reply is matched by its type, MyRichResponse.
		MyRichRequest req = new MyRichRequest();
		req.setMessageCode("04001");
		req.setRequestEnd("02");// 结束位
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		clientPro.asyncSendRequest(req, "rich");
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		clientPro.addOnReceiveListener(receiveListener);//注册消息监听器
		// If onPause left a detail load unfinished, the old dialog is closed and sendRusqt starts
		// a new load with its own dialog.
		if (pendingOnPause)
		{
			pendingOnPause = false;
			pdProgress.cancel();
			sendRusqt();
		}
	}
	@Override
	protected void onPause() 
	{
		super.onPause();
		// A detail still loading is dropped while paused, so onResume asks for it again.
		pendingOnPause = list1 == null && null != pdProgress && pdProgress.isShowing();
		clientPro.removeOnReceiveListener(receiveListener);
	}
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		clientPro.removeOnReceiveListener(receiveListener);
	}
	//当请求到服务器数据后
	protected void onReceiveResponse(Response resp, Object tag) 
	{
		// The type check comes before any tag check, so a detail reply is handled whatever its
		// tag. list holds the bill's payment items for the adapter, and list1 holds the header
		// that JIAFEI reads.
		if (resp instanceof JiaoFeiRespond) //缴费
		{
			JiaoFeiRespond res = (JiaoFeiRespond)resp;
			list = res.getList();//获取items列表
			list1 = res.getList1();//获取JiaoFei列表
			for (int i = 0; i < list.size(); i++) 
			{
				Log.d("dsda", list.get(i).getAmount()+"=="+ list.get(i).getHasAmount());
			}
			sendMessageToHandler(JIAFEI, "");
			
		}
		else if (tag.equals("buy1"))//提交
		{
				if (resp instanceof JiaoFeiShengQingResponse) 
				{
					transNo = ((JiaoFeiShengQingResponse) resp).getTransNo();
					sendMessageToHandler(BUY1,"");
					
				}
				
			}			
			else if (tag.equals("buy2"))
			{
				if (resp instanceof JiaofeiBuyResponse) 
				{
					transNo = ((JiaofeiBuyResponse) resp).getTransNo();
					returnCode=resp.getReturnCode();
					// Any code other than "0000" goes to the failure toast with the code as its
					// text; "0000" finishes the payment.
					if (!"0000".equals(returnCode)) 
					{
						sendMessageToHandler(LINK_FAIL, returnCode);
					}
					else if("0000".equals(returnCode)) 
					{
						sendMessageToHandler(BUY2, returnCode);
						
					}
					
				} 
				
			}
			else if (resp instanceof MyRichResponse)
			{
				MyRichResponse r = (MyRichResponse)resp;
				rich = r.getRich();
				sendMessageToHandler(RICH, "");
			}
	
	}
	/**
	 * 隐藏键盘
	 * @param v
	 */
	private void hideImm(View	v){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v	.getWindowToken(),	0);
	}
	
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.imge_deal://隐藏弹出框
			// The close icon goes through onDismiss, so the overlay is hidden and a fresh popup is
			// built.
			onDismiss();
			break;
		case R.id.pop_sub:
			// transNo is still null until the buy1 reply arrives, so a submit before then only
			// shows a wait message.
			if (transNo == null)
			{
				UtilToast.show(this, "正在提交，请稍候");
				break;
			}
			transPwd = dialog_pay_psw.getText().toString().trim();
			if (transPwd != null && !transPwd.equals("")) 
			{
				// The loading bar belongs to the current popup view, so it disappears when
				// onDismiss rebuilds the popup.
				lb.setVisibility(View.VISIBLE);
				buyRequest2(transPwd);
			}
			else 
			{
				UtilToast.show(this, "请输入支付密码");
			}
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onDismiss() 
	{
		// initPopupWindow inflates a new view and replaces all the popup fields, so the password
		// text and the loading bar start empty the next time the popup opens.
		DingdanpopupWindow.dismiss();
		// 这里是引用前面写的设置半透明背景的代码
		setBackgroundBlack(background, 1);
		//清除一下弹出框的内存
		initPopupWindow();
	}
}
