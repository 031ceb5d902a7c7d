/*
 * Shows the saved bills passed in through the intent, with an icon and label chosen by the bill
 * type in LeiXing, and lets the user query, delete or add a bill. Tapping a landline or broadband
 * row opens PayGuKdActivity directly. Tapping any other row copies that row into the fields and
 * sends an arrears query through the shared Client singleton. Replies arrive in receiveListener,
 * onReceiveResponse stores the results in fields and posts a message id to handler, and handler
 * opens the next screen or, after a confirmed delete, updates the list and finishes. The listener
 * is added in onCreate and removed in onDestroy.
 */
package com.android.wjh.activity.sdm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.ghkd.GhActivity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.activity.ghkd.KdActivity;
import com.android.wjh.adpter.Commonbilladapter;
import com.android.wjh.bean.Commonbill;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.ChaXunQianFeiRequest;
import com.android.wjh.client.request.ChaXunQianFeiRespond;
import com.android.wjh.client.requests.DeleteCommonResquest;
import com.android.wjh.client.requests.DiscoverlistRequest;
import com.android.wjh.client.responses.DeleteCommonResponse;
import com.android.wjh.data.Balances;
import com.android.wjh.util.UtilToast;

import java.io.Serializable;
import java.util.List;

/**
 * 落地页的选项点进来显示常用账单的
 */
public class CommonbillActivity extends Title3Activity implements View.OnClickListener {

    /**
     * Created on the first query and reused for later ones; it is cancelled when a query reply
     * arrives or when handler reports a failure.
     */
    private ProgressDialog pdProgress;
    /**
     * Taken from the "billList" extra and handed to the adapter as the same object; a confirmed
     * delete removes its entry from this list.
     */
    private List<Commonbill> billList;
    private String CityCvalue;
    private String provinceCvalue;
    private String LeiXing;
    private ImageView im_Payment_type;//判断显示图标
    private TextView tv_Payment_type;//判断显示的文字
    private TextView Payment_Account;//添加新账户
    private TextView Edit_Payment;//编辑
    private String family;
    private String account;
    private ListView chaxunView;
    private Commonbilladapter adpter;
    private String chargeCompanyCode;
    private String chargeCompanyName;
    private String contractNo;
    private String cardId;
    private String type;
    private String lable;
    private String Clable;
    private String proveceid;
    /**
     * Results of the last arrears query, filled by onReceiveResponse before handler reads them to
     * build the next screen's extras.
     */
    private List<Balances> Chaxunlist;//点击常用账单点进来链接查询返回来的数据
    private double balance;    //余额
    private String payMentDay;    //抄表日
    private int billId;


    /**
     * Message ids travel in Message.arg1, and handler branches on them; FAIL and LINK_FAIL share
     * the failure branch.
     */
    private final int FAIL = -1;//接收失败
    private final int LINK_FAIL = 0;//连接失败
    private final int LOGIN_MSG = 123;
    private final int LOGIN = 1234;
    private final int DELIVERED = 12345;
    /**
     * Posted for query results whose list does not have exactly two entries.
     */
    private final int CHAXUNZHANGDAN = 123456;

    /**
     * Posted for query results whose list has exactly two entries.
     */
    private final int ZHANGDAN = 12;

    /**
     * Edit mode flag toggled between 0 (normal) and 1 (editing) by the Edit_Payment button and
     * passed to the adapter.
     */
    private int clickTemp = 0;

    /**
     * Index of the row whose delete is pending; removeItem saves it and handler uses it once the
     * server's reply arrives.
     */
    private int deletePosition;

    /**
     * Return code of the last delete reply; handler treats only "0000" as success.
     */
    private String returnCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_commonbill);
        Client.getInstance().addOnReceiveListener(receiveListener);
        initViewPager();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Client.getInstance().removeOnReceiveListener(receiveListener);
    }

    /**
     * Reads the extras, fills the header and wires the list; it needs a non-null "billList" extra
     * and a non-null "LeiXing" extra, because both are used without checks.
     */
    private void initViewPager() {
        setTittle("常用账单");
        settext("");
        Intent intent = getIntent();
        billList = (List<Commonbill>) intent.getSerializableExtra("billList");
        CityCvalue = intent.getStringExtra("CityCvalue");
        provinceCvalue = intent.getStringExtra("provinceCvalue");
        LeiXing = intent.getStringExtra("LeiXing");
        type = intent.getStringExtra("type");
        Clable = getIntent().getStringExtra("Clable");
        lable = getIntent().getStringExtra("lable");
        proveceid = getIntent().getStringExtra("proveceid");

        im_Payment_type = (ImageView) findViewById(R.id.im_Payment_type);//显示不同的图标
        tv_Payment_type = (TextView) findViewById(R.id.tv_Payment_type);//显示不同的文字
        Payment_Account = (TextView) findViewById(R.id.Payment_Account);//去缴费界面
        Edit_Payment = (TextView) findViewById(R.id.Edit_Payment);//编辑
        chaxunView = (ListView) findViewById(R.id.chaxunView);//ListView列表
        Payment_Account.setOnClickListener(this);
        Edit_Payment.setOnClickListener(this);

        // Only the last bill's values survive this loop; a tapped row sets them again before
        // Discovernumbers queries. An empty list leaves them null and billId 0.
        for (int i = 0; i < billList.size(); i++) {
            cardId = billList.get(i).getCardId();
            family = billList.get(i).getAccountName();
            account = billList.get(i).getAccount();
			chargeCompanyName = billList.get(i).getChargeCompanyName();
			chargeCompanyCode = billList.get(i).getChargeCompanycode();
			billId =  billList.get(i).getId();
        }

        // A LeiXing other than these five leaves the icon and text as the layout defines them.
        if (LeiXing.equals("固话")) {
            im_Payment_type.setImageDrawable(getResources().getDrawable(R.drawable.pay_sort_guhua));
            tv_Payment_type.setText("固话");

        } else if (LeiXing.equals("宽带")) {
            im_Payment_type.setImageDrawable(getResources().getDrawable(R.drawable.pay_sort_kuandai));
            tv_Payment_type.setText("宽带");
        } else if (LeiXing.equals("水费")) {
            im_Payment_type.setImageDrawable(getResources().getDrawable(R.drawable.pay_sort_water));
            tv_Payment_type.setText("水费");
        } else if (LeiXing.equals("电费")) {
            im_Payment_type.setImageDrawable(getResources().getDrawable(R.drawable.pay_sort_dianfei));
            tv_Payment_type.setText("电费");

        } else if (LeiXing.equals("燃气费")) {
            im_Payment_type.setImageDrawable(getResources().getDrawable(R.drawable.pay_sort_ranqifei));
            tv_Payment_type.setText("燃气费");
        }

        // The adapter reports row deletes through setOndeleteListener; the row index it passes is
        // used both for the request's billId and for the later local removal.
        adpter = new Commonbilladapter(billList, CommonbillActivity.this);
        chaxunView.setAdapter(adpter);
        adpter.setOndeleteListener(new Commonbilladapter.setOnMyClickListener() {
            @Override
            public void removeItem(List<Commonbill> billList, int position) {

                // The toast and the local removal wait until the server has confirmed the
                // delete.
				// 删除的是被点中的这一项
				billId = billList.get(position).getId();
				deletePosition = position;
				//删除账单
				DeleteBill();
            }
        });
        chaxunView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //注册点击事件监听
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The row object comes from the adapter, so the extras below describe the tapped
                // bill rather than the fields filled by the earlier loop.
                Commonbill commonbill = (Commonbill) parent.getItemAtPosition(position);// 获取点击的这一项的对象
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Landline and broadband bills skip the query and pass the company name and
                // account straight to PayGuKdActivity.
                if (LeiXing.equals("固话") || LeiXing.equals("宽带")) {
                    intent.putExtra("CityCvalue", CityCvalue);
                    intent.putExtra("provinceCvalue", provinceCvalue);
                    intent.putExtra("chargeCompanyName", commonbill.getChargeCompanyName());
                    intent.putExtra("account", commonbill.getAccount());
                    intent.putExtra("LeiXing", LeiXing);
                    intent.putExtra("type", type);
                    intent.setClass(CommonbillActivity.this, PayGuKdActivity.class);
                    startActivity(intent);

                } else {
                    // These fields are what Discovernumbers sends and what handler later puts into
                    // the next screen's extras, so they must be set before the query.
                    cardId = commonbill.getCardId();
                    family = commonbill.getAccountName();
                    account = commonbill.getAccount();
                    chargeCompanyName = commonbill.getChargeCompanyName();
                    chargeCompanyCode = commonbill.getChargeCompanycode();
                    Discovernumbers();

                }

            }
        });


    }

    /**
     * Sends request 11066 for the user name held in HC.Username, using the same asynchronous
     * Client path as the other requests.
     */
    private void Discoverlist() {
        DiscoverlistRequest request = new DiscoverlistRequest();
        request.setMemberName(HC.Username);
        request.setMessageCode("11066");
        request.setRequestEnd("02");
        Client.getInstance().asyncSendRequest(request);

    }

    /**
     * 查询
     */
    public void Discovernumbers() {
        // The dialog cannot be dismissed by the user, so the screen stays blocked until a query
        // reply or a failure message cancels it.
        if (pdProgress == null) {
            pdProgress = new ProgressDialog(this);
            pdProgress.setIndeterminate(true);
            pdProgress.setIndeterminateDrawable(getResources().getDrawable(R.anim.loading1));
            pdProgress.setMessage("正在查询...");
            pdProgress.setCancelable(false);
        }
        pdProgress.show();
        // Request 11061 combines the province and city from the extras with the tapped row's
        // company, card id and account; the pay mode is always "2".
        ChaXunQianFeiRequest rsq = new ChaXunQianFeiRequest();
        rsq.setMessageCode("11061");
        rsq.setRequestEnd("02");
        rsq.setPayType(type);
        rsq.setProvinceName(provinceCvalue);//基本信息返回来的省的参数
        rsq.setCityName(CityCvalue);//基本信息返回来的城市的参数
        rsq.setChargeCompanyName(chargeCompanyName);//单位
        rsq.setChargeCompanyCode(chargeCompanyCode);
        rsq.setPayMode("2");
        rsq.setRequestEnd("02");
        rsq.setProductId(cardId);
        rsq.setAccountNo(account);
        Client.getInstance().asyncSendRequest(rsq);


    }

	/**
	 * Request 11067 deletes the bill whose id removeItem stored in billId; the reply is matched
	 * back only through the DeleteCommonResponse type.
	 */
	private void DeleteBill(){
		DeleteCommonResquest resquest = new DeleteCommonResquest();
		resquest.setMessageCode("11067");
		resquest.setBillId(billId);
		resquest.setRequestEnd("02");
		Client.getInstance().asyncSendRequest(resquest);


	}

    /**
     * The Handler was created on the main thread, so routing every reply through it keeps the
     * toasts, list changes and activity starts on that thread.
     */
    private void sendMessageToHandler(int msgId, Object msg) {
        Message m = new Message();
        m.arg1 = msgId;
        m.obj = msg;
        handler.sendMessage(m);
    }

    @Override
    public void onClick(View v) {
        // The add button opens the entry screen for the current bill type, and the edit button
        // toggles the adapter's edit mode.
        switch (v.getId()) {
            case R.id.Payment_Account://去缴费界面
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Landline and broadband screens start with no extras; water, electricity and gas
                // receive the region values plus proveceid and type under keys that each screen
                // reads with its own prefix, for example SfId and Stype for water.
                if (LeiXing.equals("固话")) {
                    intent.setClass(CommonbillActivity.this, GhActivity.class);
                    startActivity(intent);
                } else if (LeiXing.equals("宽带")) {
                    intent.setClass(CommonbillActivity.this, KdActivity.class);
                    startActivity(intent);
                } else if (LeiXing.equals("水费")) {
                    bundle.putString("Clable", Clable);
                    bundle.putString("lable", lable);
                    bundle.putString("CityCvalue", CityCvalue);
                    bundle.putString("provinceCvalue", provinceCvalue);
                    bundle.putString("SfId", proveceid);
                    bundle.putString("Stype", type);
                    intent.putExtras(bundle);
                    intent.setClass(CommonbillActivity.this, activitysf.class);
                    startActivity(intent);
                } else if (LeiXing.equals("电费")) {
                    bundle.putString("Clable", Clable);
                    bundle.putString("lable", lable);
                    bundle.putString("CityCvalue", CityCvalue);
                    bundle.putString("provinceCvalue", provinceCvalue);
                    bundle.putString("DfId", proveceid);
                    bundle.putString("Dtype", type);
                    intent.putExtras(bundle);
                    intent.setClass(CommonbillActivity.this, activitydf.class);
                    startActivity(intent);
                } else if (LeiXing.equals("燃气费")) {
                    bundle.putString("Clable", Clable);
                    bundle.putString("lable", lable);
                    bundle.putString("CityCvalue", CityCvalue);
                    bundle.putString("provinceCvalue", provinceCvalue);
                    bundle.putString("RqfId", proveceid);
                    bundle.putString("Rtype", type);
                    intent.putExtras(bundle);
                    intent.setClass(CommonbillActivity.this, activityrqf.class);
                    startActivity(intent);
                }

                break;
            case R.id.Edit_Payment://编辑
                // Each tap flips the mode and redraws the rows, so two taps return the list to its
                // normal state.
                if (clickTemp == 0) {

                    clickTemp = 1;
                    Edit_Payment.setText("取消编辑");
                    adpter.setSeclection(clickTemp);
                    adpter.notifyDataSetChanged();
                } else {
                    clickTemp = 0;
                    Edit_Payment.setText("编辑");
                    adpter.setSeclection(clickTemp);
                    adpter.notifyDataSetChanged();
                }
                break;
        }
    }

    Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {

        @Override
        public void onReceive(Response response, Object userdata) {
            Log.i("xiajun", "2222");
            // A null reply counts as a connection failure with a fixed message, while an
            // unsuccessful reply forwards the server's return message to the failure branch.
            if (response != null) {
                if (response.isSuccess()) {
                    onReceiveResponse(response, userdata);
                } else {
                    sendMessageToHandler(FAIL, response.getReturnMsg());
                }
            } else {
                sendMessageToHandler(LINK_FAIL, "链接失败");
            }
        }
    };

    /**
     * Turns the message ids posted by sendMessageToHandler into UI actions: a failure toast, a
     * delete confirmation, or the start of BillActivity or PayShuiDianMeiActivity.
     */
    Handler handler = new Handler() {
        // 对返回结果处理
        public void handleMessage(Message msg) {
            if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {  // 数据获取失败
                if (pdProgress != null)
                    pdProgress.cancel();
                UtilToast.show(CommonbillActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);

            } else if (msg.arg1 == LOGIN) {

                // Any return code other than "0000" leaves the list unchanged and shows nothing.
                if (returnCode.equals("0000")) {
					UtilToast.show(CommonbillActivity.this,"删除成功"+deletePosition,Toast.LENGTH_LONG);
					// The entry is removed from the shared list and the adapter is given the list
					// again before the activity closes.
					billList.remove(deletePosition);
					adpter.setBillList(billList);
					CommonbillActivity.this.finish();
				}

            }else if (msg.arg1 == ZHANGDAN) {

                // With two query entries the whole list is passed on serialized, together with the
                // account and contract number from the reply.
                Intent intent = new Intent();
                intent.putExtra("Chaxunlist", (Serializable) Chaxunlist);//查询成功返回数据
                intent.putExtra("chargeCompanyName", chargeCompanyName);
                intent.putExtra("chargeCompanyCode", chargeCompanyCode);//编码
                intent.putExtra("account", account);//户号
                intent.putExtra("contractNo", contractNo);//合同号
                intent.putExtra("JiaofeiLeiXing", LeiXing);//类型
                intent.putExtra("CityCvalue", CityCvalue);
                intent.putExtra("provinceCvalue", provinceCvalue);
                intent.putExtra("Clable", Clable);
                intent.putExtra("lable", lable);
                intent.putExtra("family", family);
                intent.putExtra("contractNo", contractNo);
                intent.putExtra("type", type);
                intent.putExtra("productId", cardId);
                intent.setClass(CommonbillActivity.this, BillActivity.class);//显示查询成功的option
                startActivity(intent);

            }else if (msg.arg1 == CHAXUNZHANGDAN) {
                // In the other case only the balance and payment day taken from the first entry
                // are passed; a later extra named "contractNo" holds the reply's user code.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putDouble("balance", balance);//查询成功后返回的账单参数
                bundle.putString("payMentDay", payMentDay);//查询成功后返回的账单参数
                bundle.putString("account", account);//户号
                bundle.putString("chargeCompanyName", chargeCompanyName);
                bundle.putString("chargeCompanyCode", chargeCompanyCode);//编码
                bundle.putString("JiaofeiLeiXing", LeiXing);//类型
                bundle.putString("CityCvalue", CityCvalue);
                bundle.putString("provinceCvalue", provinceCvalue);
                bundle.putString("Clable", Clable);
                bundle.putString("lable", lable);
                bundle.putString("family", family);
                bundle.putString("contractNo", contractNo);
                bundle.putString("type", type);
                bundle.putString("productId", cardId);
                intent.putExtras(bundle);
                intent.setClass(CommonbillActivity.this, PayShuiDianMeiActivity.class);
                startActivity(intent);

            }

        }
    };


    /**
     * 接收到响应
     */
    protected void onReceiveResponse(Response resp, Object userData) {
        // Runs on whatever thread the Client delivers on; it only stores fields and posts ids, and
        // leaves all UI work to handler.
        if (resp instanceof ChaXunQianFeiRespond) {// 查询返回

            // Only Discovernumbers sends the query, and it creates the dialog first, so pdProgress
            // is set when this reply arrives.
            pdProgress.cancel();
            ChaXunQianFeiRespond respond = (ChaXunQianFeiRespond) resp;
            Chaxunlist = respond.getList();
            // For example, a reply with two entries goes to BillActivity, while a reply with one
            // entry goes to PayShuiDianMeiActivity with that entry's balance.
            if (Chaxunlist.size() == 2) {
                account = respond.getAccount();
                contractNo = respond.getUserCode();
                sendMessageToHandler(ZHANGDAN, "");

            } else {
                // An empty list skips the loop, so balance and payMentDay keep their earlier
                // values (0.0 and null before any query).
                for (int i = 0; i < Chaxunlist.size(); i++) {
                    balance = Chaxunlist.get(0).getBalance();
                    payMentDay = Chaxunlist.get(0).getPayMentDay();
                }
                account = respond.getAccount();
                contractNo = respond.getUserCode();
                sendMessageToHandler(CHAXUNZHANGDAN, "");
            }


        }else if (resp instanceof DeleteCommonResponse) {
			// The return code is saved before LOGIN is posted, because handler reads it when it
			// processes that message.
			DeleteCommonResponse response = (DeleteCommonResponse) resp;
			returnCode = response.getReturnCode();
			 sendMessageToHandler(LOGIN, "");
		}
    }


}
