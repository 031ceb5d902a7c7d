/*
 * Collects the details needed to add an electricity payment account and routes the user to the
 * next screen. Choosing a charging company in a picker screen starts two chained requests. The
 * first (code 11059) finds the pay mode, and its response triggers the second (code 11060), which
 * finds the product id. Submitting the form sends a bill query (code 11061) built from the fields
 * those steps filled. Its result opens either a bill list screen or a payment screen. Network
 * callbacks only store results in fields and post a message id to the handler, which does all
 * dialog and navigation work.
 */
package com.android.wjh.activity.sdm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.ChaXunQianFeiRequest;
import com.android.wjh.client.request.ChaXunQianFeiRespond;
import com.android.wjh.client.request.SdmChargeTypeRespond;
import com.android.wjh.client.request.SdmChargeTypeRuquest;
import com.android.wjh.client.request.SdmPrductInfoRequest;
import com.android.wjh.client.request.SdmPrductInfoRespond;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Balances;
import com.android.wjh.data.LabelValue;
import com.android.wjh.util.UtilToast;

import java.io.Serializable;
import java.util.List;

public class activitydf extends Title3Activity implements View.OnClickListener {
    private RelativeLayout rela_df_company;
    private EditText ed_sf, ed_df, ed_FamilyName;
    private Button sub_btn;
    private TextView tv_danwei;
    private AppContext ac;
    /**
     * The company name and code come back from the picker screen; discoverLable and discoverType
     * are filled from the charge-type response and feed the later requests.
     */
    private String chargeCompanyName, chargeCompanyCode, discoverLable;
    private String df_count;
    private String family;
    private String Dtype, DfId, lable, Clable, discoverType;
    private String provinceCvalue, CityCvalue;
    /**
     * Taken from the product-info response, then sent with the bill query and forwarded to the
     * next screen.
     */
    private String productId;
    private Client client;// 网络请求
    private ProgressDialog pdProgress;
    /**
     * Message ids travel in Message.arg1; the handler shares one error path for FAIL and LINK_FAIL
     * and acts on LOGIN, ZHANGDAN and CHAXUNZHANGDAN.
     */
    private final int FAIL = -1;// 失败
    private final int LINK_FAIL = 0;
    private final int LOGIN_MSG = 123;
    private final int LOGIN = 1234;
    private final int DELIVERED = 12345;
    private final int CHAXUNZHANGDAN = 123456;
    private final int ZHANGDAN = 12;

    private List<LabelValue> discoverlist, tablelist;
    private List<Balances> Chaxunlist;
    private String account, contractNo;
    /**
     * Filled from the first entry of the bill list when the result goes to the payment screen.
     */
    private double balance;
    private String payMentDay;

    /**
     * 回调函数
     */
    private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
        @Override
        public void onReceive(Response response, Object obj) {
            Log.i("devtag", "2222");
            // A null response counts as a connection failure, while an unsuccessful one forwards
            // the server's return message to the toast.
            if (response != null) {
                // 响应成功
                if (response.isSuccess())
                    onReceiveResponse(response, obj);
                else
                    sendMessageToHandler(FAIL, response.getReturnMsg());
            } else

                sendMessageToHandler(LINK_FAIL, "链接失败");

        }
    };

    /**
     * 发送消息给handler
     *
     * @param msgId
     * @param obj
     */
    private void sendMessageToHandler(int msgId, Object obj) {
        // The id goes in arg1 and any text payload in obj, which the error branch turns into a
        // toast.
        Message m = new Message();
        m.arg1 = msgId;
        m.obj = obj;
        handler.sendMessage(m);
    }

    /**
     * Built with the default constructor while the activity is being created, so handleMessage
     * runs on that thread and can show toasts and start activities whatever thread the receive
     * callback used.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 请求返回错误: 网络连接失败或者服务器返回错误
            if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
                // The progress dialog exists only after a bill query has started, so errors from
                // the company lookup steps reach here with it still null.
                if (pdProgress != null)
                    pdProgress.cancel();
                // 提示错误
                UtilToast.show(activitydf.this, msg.obj.toString(), Toast.LENGTH_LONG);
            } else {
                // LOGIN means the pay mode is known, so the product lookup is chained next.
                if (msg.arg1 == LOGIN) {
                    Discovertable();
                } else if (msg.arg1 == ZHANGDAN) {

                    Intent intent = new Intent();
                    // The whole bill list goes as one Serializable extra, so the list object
                    // returned by the response must itself be serializable at runtime.
                    intent.putExtra("Chaxunlist", (Serializable) Chaxunlist);
                    intent.putExtra("chargeCompanyName", chargeCompanyName);
                    intent.putExtra("chargeCompanyCode", chargeCompanyCode);
                    intent.putExtra("account", account);
                    intent.putExtra("contractNo", contractNo);

                    intent.putExtra("JiaofeiLeiXing", "电费");
                    intent.putExtra("CityCvalue", CityCvalue);
                    intent.putExtra("provinceCvalue", provinceCvalue);
                    intent.putExtra("Clable", Clable);
                    intent.putExtra("lable", lable);
                    intent.putExtra("family", family);
                    intent.putExtra("contractNo", contractNo);
                    intent.putExtra("type", Dtype);
                    intent.putExtra("productId", productId);
                    intent.setClass(activitydf.this, BillActivity.class);
                    activitydf.this.startActivity(intent);

                } else if (msg.arg1 == CHAXUNZHANGDAN) {

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The payment screen receives a single balance and due day instead of the
                    // list.
                    bundle.putDouble("balance", balance);
                    bundle.putString("payMentDay", payMentDay);
                    bundle.putString("account", account);
                    bundle.putString("chargeCompanyName", chargeCompanyName);
                    bundle.putString("chargeCompanyCode", chargeCompanyCode);

                    bundle.putString("JiaofeiLeiXing", "电费");
                    bundle.putString("CityCvalue", CityCvalue);
                    bundle.putString("provinceCvalue", provinceCvalue);
                    bundle.putString("Clable", Clable);
                    bundle.putString("lable", lable);
                    bundle.putString("family", family);
                    bundle.putString("contractNo", contractNo);
                    bundle.putString("type", Dtype);
                    bundle.putString("productId", productId);
                    intent.putExtras(bundle);

                    intent.setClass(activitydf.this, PayShuiDianMeiActivity.class);
                    activitydf.this.startActivity(intent);

                }

            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.sdm_df);
        client = new Client();
        // Registered before any request is sent, so the first response always has a listener.
        client.addOnReceiveListener(receiveListener);
        initViewPager();

    }

    protected void onResume() {
        client.addOnReceiveListener(receiveListener);
        super.onResume();
    }

    /**
     * 界面初始化
     */
    private void initViewPager() {
        settext("");
        setTittle("新增缴费账户");
        rela_df_company = (RelativeLayout) findViewById(R.id.rela_df_company);
        ed_sf = (EditText) findViewById(R.id.ed_sf);
        ed_FamilyName = (EditText) findViewById(R.id.ed_df_FamilyName);
        sub_btn = (Button) findViewById(R.id.sub_btn);
        ed_df = (EditText) findViewById(R.id.ed_df);
        tv_danwei = (TextView) findViewById(R.id.tv_danwei);
        sub_btn.setOnClickListener(this);
        rela_df_company.setOnClickListener(this);
        // The extras are read without a null check, so this screen must be started with a Bundle
        // holding these keys.
        Bundle b = getIntent().getExtras();
        lable = b.getString("lable");
        Clable = b.getString("Clable");
        DfId = b.getString("DfId");
        Dtype = b.getString("Dtype");
        CityCvalue = b.getString("CityCvalue");
        provinceCvalue = b.getString("provinceCvalue");
    }

    /**
     * First lookup step; it needs chargeCompanyCode, so it runs only after a company has been
     * picked.
     */
    public void getDiscovermethod() {
        SdmChargeTypeRuquest rsq = new SdmChargeTypeRuquest();
        rsq.setCityId(Clable);
        rsq.setMessageCode("11059");
        rsq.setPayProjectId(DfId);
        rsq.setProvinceId(lable);
        rsq.setChargeCompanyCode(chargeCompanyCode);
        rsq.setRequestEnd("02");
        client.asyncSendRequest(rsq);

    }

    /**
     * Second step, started from the LOGIN message; it sends discoverLable, which the first
     * response set.
     */
    public void Discovertable() {
        SdmPrductInfoRequest rsq = new SdmPrductInfoRequest();
        rsq.setCityId(Clable);
        rsq.setMessageCode("11060");
        rsq.setPayModeId(discoverLable);
        rsq.setPayProjectId(DfId);
        rsq.setProvinceId(lable);
        rsq.setChargeCompanyCode(chargeCompanyCode);
        rsq.setRequestEnd("02");
        client.asyncSendRequest(rsq);

    }

    /**
     * 查询账单
     */
    public void Discovernumbers() {
        // The dialog is created once and reused by later queries, and it cannot be dismissed by
        // the user while the query runs.
        if (pdProgress == null) {
            // 如果进度条还没有创建
            pdProgress = new ProgressDialog(this);
            pdProgress.setIndeterminate(true);
            pdProgress.setIndeterminateDrawable(getResources()
                    .getDrawable(R.anim.loading1));
            pdProgress.setMessage("正在处理...");
            pdProgress.setCancelable(false);
        }
        pdProgress.show();
        // The query combines values from every earlier step: discoverType and productId from the
        // lookups, and df_count from the form.
        ChaXunQianFeiRequest rsq = new ChaXunQianFeiRequest();
        rsq.setMessageCode("11061");
        rsq.setRequestEnd("02");
        rsq.setPayType(Dtype);
        rsq.setProvinceName(provinceCvalue);
        rsq.setCityName(CityCvalue);
        rsq.setChargeCompanyName(chargeCompanyName);
        rsq.setChargeCompanyCode(chargeCompanyCode);
        rsq.setPayMode(discoverType);
        rsq.setRequestEnd("02");
        rsq.setProductId(productId);
        rsq.setAccountNo(df_count);
        client.asyncSendRequest(rsq);
    }

    /**
     * 异步回调函数
     */
    protected void onReceiveResponse(Response resp, Object tag) {
        // The response class decides which stage of the flow has finished.
        if (resp instanceof SdmChargeTypeRespond) {
            Log.i("devtag", "resp");
            SdmChargeTypeRespond cresp = (SdmChargeTypeRespond) resp;
            discoverlist = cresp.getList();
            // If several entries match the fixed label, the last one wins; if none match,
            // discoverLable and discoverType keep their earlier values, which start as null.
            for (int i = 0; i < discoverlist.size(); i++) {
                if (discoverlist.get(i).getValue().equals("户号")) {
                    discoverLable = (discoverlist.get(i).getLabel());
                    discoverType = (discoverlist.get(i).getType());
                    Log.d("水费", discoverType + "==" + discoverLable);
                }
            }

            sendMessageToHandler(LOGIN, "");
        } else if (resp instanceof SdmPrductInfoRespond) {
            SdmPrductInfoRespond cresp = (SdmPrductInfoRespond) resp;
            tablelist = cresp.getList();
            // productId ends up as the label of the last entry; an empty list leaves it unchanged.
            for (int i = 0; i < tablelist.size(); i++) {
                productId = tablelist.get(i).getLabel();
            }
            sendMessageToHandler(DELIVERED, "");

        } else if (resp instanceof ChaXunQianFeiRespond) {
            // This response only follows Discovernumbers, which has already created and shown the
            // dialog.
            pdProgress.cancel();
            ChaXunQianFeiRespond respond = (ChaXunQianFeiRespond) resp;
            Chaxunlist = respond.getList();

            // For example, a two-entry list opens the bill screen with the full list, while a
            // one-entry list opens the payment screen with that entry's balance and due day.
            if (Chaxunlist.size() == 2) {
                account = respond.getAccount();
                contractNo = respond.getUserCode();
                sendMessageToHandler(ZHANGDAN, "");
            } else {
                // With an empty list the loop body never runs, so balance and payMentDay keep
                // their previous values.
                for (int i = 0; i < Chaxunlist.size(); i++) {
                    balance = Chaxunlist.get(0).getBalance();
                    payMentDay = Chaxunlist.get(0).getPayMentDay();
                }
                account = respond.getAccount();
                contractNo = respond.getUserCode();
                sendMessageToHandler(CHAXUNZHANGDAN, "");
            }

        }
    }

    /**
     * 返回参数的接收
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 matches the picker launch in onClick, and result code 1 is the picker's
        // "selected" result; anything else is left to the superclass.
        if (requestCode == 2 && resultCode == 1) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                chargeCompanyName = bundle.getString("chargeCompanyName");
                chargeCompanyCode = bundle.getString("chargeCompanyCode");
                tv_danwei.setText(chargeCompanyName);
                // Each new company choice restarts the lookup chain, so the pay mode and product
                // id follow the latest company.
                getDiscovermethod();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sub_btn:


                // The family name is checked first, then the account number; the first empty one
                // shows its own toast and stops before any request.
                family = ed_FamilyName.getText().toString().trim();
                if (family == null || family.equals("")) {
                    UtilToast.show(activitydf.this, "请输入家庭名称");
                    return;
                }
                df_count = ed_df.getText().toString().trim();
                if (df_count == null || df_count.equals("")) {
                    UtilToast.show(activitydf.this, "请输入户号");

                    return;
                }

                Discovernumbers();
                break;
            case R.id.rela_df_company:

                Intent in = new Intent(activitydf.this, DanWeiAcitivity.class);
                Bundle bundle = new Bundle();

                // DfId is passed under the key "provinceId", and the utility type is fixed to the
                // electricity label.
                bundle.putString("provinceId", DfId);
                bundle.putString("lable", lable);
                bundle.putString("Clable", Clable);
                bundle.putString("LeiXing", "电费");

                in.putExtras(bundle);
                // The picker's answer comes back through onActivityResult with this request code.
                startActivityForResult(in, 2);
                break;

            default:
                break;
        }

    }

}
