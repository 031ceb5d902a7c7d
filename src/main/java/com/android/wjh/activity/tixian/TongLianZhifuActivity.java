/*
 * Drives a card top-up screen. It reads the chosen card from the launching intent, shows the card
 * masked next to the account's available balance, and asks the server for a fee each time the
 * amount text changes. Submitting sends a gateway request that creates an order and opens a bottom
 * popup summarising bank and amount. Confirming in the popup sends the trade password, MD5-hashed,
 * DES-encrypted and hex-encoded, with the order number taken from the gateway reply, so that reply
 * must arrive first. All replies come through one Client listener, are sorted by type in
 * onReceiveResponse, and are posted as Messages whose arg1 code tells the handler which views to
 * update.
 */
package com.android.wjh.activity.tixian;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.client.Client;
import com.android.wjh.client.Client.OnReceiveListener;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.FeeRequest;
import com.android.wjh.client.request.ZhiFuWangGuanRequest;
import com.android.wjh.client.requests.ZhifuQuerenRequest;
import com.android.wjh.client.response.FeeResponse;
import com.android.wjh.client.response.ZhiFuWangGuanRespone;
import com.android.wjh.client.responses.ZhifuQuerenResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.context.SharePreferenceUtil;
import com.android.wjh.data.Zhifu;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.LoadingBar;
import com.android.wjh.util.MD5Util;
import com.android.wjh.util.UtilDouble;
import com.android.wjh.util.UtilPhone;
import com.android.wjh.util.UtilToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.math.BigDecimal;

public class TongLianZhifuActivity extends Title3Activity implements View.OnClickListener, OnDismissListener {
    private Button sub_btn;
    private EditText dialog_psw, ed_money;
    private Button btnOK;
    private Button btnCancel;
    private View bgView;
    private TextView bank_Name;
    private TextView bank_accoNo, zhanghu_money, tv_fee;
    private ImageView bank_image;
    private RelativeLayout reDialog;
    private DisplayImageOptions options;
    private LoadingBar lb;
    private ImageLoader imageLoader;
    private ProgressDialog pdProgress;
    private String bankIma;
    private String bankName;
    private String bankaccountNo;
    private String cardId;
    private String bankId;
    private View background;

    private TextView Dingdan_Paymentrequired, Dingdan_xinxi, Dingdan_xiangqing, pop_orderinformation, pop_orderdetails;
    private Button ppp_sub;
    private PopupWindow DingdanpopupWindow;
    private View popView;
    private EditText dialog_pay_psw;
    private ImageView imge_deal;
    private AppContext ac;

    private Client client;

    /**
     * Codes carried in Message.arg1 from sendMessageToHandler to the handler; FAIL and LINK_FAIL
     * share one branch, and ZHIFU is posted when a gateway order arrives.
     */
    final int FAIL = -1;
    private final int LINK_FAIL = 0;
    private final int FEE = 1234;
    private final int ZHIFU = 12345;
    private final int SUCCES = 123;
    private UtilPhone utilPhone;
    /**
     * Fee from the server in hundredths of the display unit, since the handler shows it with scale
     * 2.
     */
    private long fee;

    private Zhifu zifu;
    /**
     * Set only from the gateway reply in onReceiveResponse and sent as the TransNo of the confirm
     * request.
     */
    private String orderNo;
    /**
     * Filled from the popup's password field in onClick just before qUerenzhifu reads it.
     */
    private String password, returnCode, returnMsg;

    /**
     * A null response is treated as a connection failure, a non-success response posts the
     * server's message, and only successful responses reach onReceiveResponse. Views are never
     * touched here; every outcome goes through the handler.
     */
    private OnReceiveListener receiveListener = new OnReceiveListener() {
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

    /**
     * Created with no looper argument, so it binds to the thread that builds the activity, and
     * every view update below runs there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Hiding the loading bar after an error leaves the popup usable so the password can be
            // entered again.
            if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
                UtilToast.show(TongLianZhifuActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
                lb.setVisibility(View.GONE);

            } else if (msg.arg1 == SUCCES) {
                // Disabling and greying the confirm button after success blocks a second
                // confirmation from the same popup; a new popup built by onDismiss starts enabled
                // again.
                UtilToast.show(TongLianZhifuActivity.this, " 充值成功", Toast.LENGTH_LONG);

                lb.loadingComplete(true);
                ppp_sub.setBackground(getResources().getDrawable(R.color.gray));
                ppp_sub.setEnabled(false);

            } else if (msg.arg1 == SUCCES) {
                pdProgress.cancel();

            } else if (msg.arg1 == FEE) {
                // BigDecimal.valueOf(fee, 2) divides by 100. For example, 1250 gives 12.50 and
                // then "12.5" after stripping zeros, and 1000 gives 10.00, strips to 1E+1, and
                // toPlainString turns it back into "10".
                tv_fee.setText(BigDecimal.valueOf(fee, 2).stripTrailingZeros().toPlainString());
            }
        }

    };

    /**
     * arg1 selects the handler branch, and obj holds the text the failure branch shows in its
     * toast.
     */
    private void sendMessageToHandler(int msgId, Object o) {
        Message m = new Message();
        m.arg1 = msgId;
        m.obj = o;
        handler.sendMessage(m);
    }

    @SuppressLint("ResourceAsColor")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_tong_lian_zhifu);

        ac = AppContext.getInstance();
        client = new Client();
        // initViewPager must run first because it reads the intent extras and binds the views used
        // below, and initPopupWindow creates lb, which the handler uses.
        initViewPager();
        initPopupWindow();
        imageLoader.displayImage(bankIma, bank_image, options);
        AppContext.displayGeneralImg(bankIma, bank_image);
        bank_Name.setText(bankName);
        // Mask the card number, keeping the first and last four digits
        String str = "";
        String bankStr = bankaccountNo;
        // Keeps the first and last four characters and puts one star in place of each character
        // between them, so "1234567890123456" becomes "1234********3456"; numbers of eight
        // characters or fewer are shown unchanged.
        if (bankStr.length() > 8) {
            String isno4 = bankStr.substring(0, 4);
            String isno_4 = bankStr.substring(bankStr.length() - 4);
            int starCount = bankStr.length() - 8;
            for (int i = 0; i < starCount; i++) {
                str += "*";
            }
            bank_accoNo.setText(isno4 + str + isno_4);
        } else {
            bank_accoNo.setText(bankaccountNo);
        }

        // Members with type code "S" read an int balance from the "test" preferences, defaulting
        // to 0. Everyone else reads the long BasicAccountAbleAmount value. Both are formatted with
        // UtilDouble.intToFormat.
        if (ac.getLoginInfo().getMemberTypeCode().equals(new String("S"))) {
            SharedPreferences count = getSharedPreferences("test", MODE_PRIVATE);


            int ableBalance = count.getInt(
                    "ableBalance", 0);
            zhanghu_money.setText(UtilDouble.intToFormat(ableBalance));

        } else {
            String str1 = "";
            str1 = UtilDouble.intToFormat(SharePreferenceUtil.getLongValue("BasicAccountAbleAmount", TongLianZhifuActivity.this));
            zhanghu_money.setText(str1);
        }
        // Registered after all views exist so early replies have somewhere to go; onDestroy
        // removes it.
        client.addOnReceiveListener(receiveListener);
        reg();
    }

    private void initViewPager() {
        setTittle("通联支付");
        settext("");
        // Precondition: the launching intent must carry extras, and bankaccountNo must be present,
        // because onCreate calls length() on it.
        Bundle bundle = getIntent().getExtras();
        bankIma = bundle.getString("bankIma");
        bankName = bundle.getString("bankName");
        bankaccountNo = bundle.getString("bankaccountNo");
        cardId = bundle.getString("cardId");
        bankId = bundle.getString("bankId");

        imageLoader = ImageLoader.getInstance();

        options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        // 绑定XML中的ID

        bank_image = (ImageView) findViewById(R.id.bank_image);
        bank_Name = (TextView) findViewById(R.id.bank_Name);
        bank_accoNo = (TextView) findViewById(R.id.bank_accoNo);
        zhanghu_money = (TextView) findViewById(R.id.zhanghu_money);
        background = findViewById(R.id.home_background);

        ed_money = (EditText) findViewById(R.id.ed_money);
        // Every edit sends a new fee request. Empty text only shows a toast, and text that does
        // not parse as a number is dropped silently inside sendFee.
        ed_money.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if ("".equals(ed_money.getText().toString().trim())) {
                    UtilToast.show(TongLianZhifuActivity.this, "请输入金额");
                    return;
                }
                sendFee();
            }
        });
        sub_btn = (Button) findViewById(R.id.sub_btn);
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        dialog_psw = (EditText) findViewById(R.id.dialog_pay_psw);
        btnOK = (Button) findViewById(R.id.dialog_ok);
        btnCancel = (Button) findViewById(R.id.dialog_cancel);
        bgView = findViewById(R.id.bg_dialog);
        reDialog = (RelativeLayout) findViewById(R.id.rl_dialog_content);
    }

    /**
     * Inflates a fresh popup layout and rebinds every popup field, lb included. onDismiss calls
     * this again, so each new popup starts with an empty password and a hidden loading bar.
     */
    private void initPopupWindow() {
        popView = getLayoutInflater().inflate(R.layout.popdown, null);
        lb = (LoadingBar) popView.findViewById(R.id.lb_loadingfailed);
        lb.setVisibility(View.GONE);


        dialog_pay_psw = (EditText) popView.findViewById(R.id.dialog_pay_psw);
        Dingdan_xiangqing = (TextView) popView.findViewById(R.id.Dingdan_xiangqing);
        Dingdan_xinxi = (TextView) popView.findViewById(R.id.Dingdan_xinxi);
        pop_orderinformation = (TextView) popView.findViewById(R.id.pop_orderinformation);
        Dingdan_Paymentrequired = (TextView) popView.findViewById(R.id.Dingdan_Paymentrequired);
        pop_orderdetails = (TextView) popView.findViewById(R.id.pop_orderdetails);
        imge_deal = (ImageView) popView.findViewById(R.id.imge_deal);
        ppp_sub = (Button) popView.findViewById(R.id.pop_sub);


        // A focusable window with a background drawable, here transparent, is what lets outside
        // touches dismiss it and lets its EditText take keyboard input.
        DingdanpopupWindow = new PopupWindow(popView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        DingdanpopupWindow.setOnDismissListener(this);
        imge_deal.setOnClickListener(this);
        ppp_sub.setOnClickListener(this);
        // 设置空白处点击PopupWindow消失
        DingdanpopupWindow.setFocusable(true);
        DingdanpopupWindow.setOutsideTouchable(true);
        DingdanpopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 解决被软键盘挡住
        DingdanpopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        DingdanpopupWindow.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    /**
     * 0 shows the dimming view and 1 hides it; any other value leaves it unchanged.
     */
    private void setBackgroundBlack(View view, int what) {
        switch (what) {
            case 0:
                view.setVisibility(View.VISIBLE);
                break;
            case 1:
                view.setVisibility(View.GONE);
                break;
        }
    }

    private void reg() {
        sub_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String amonut = ed_money.getText().toString().trim();
                // Rejects empty input and a lone "." before anything is parsed or sent.
                if (amonut == null || amonut.equals("") || amonut.equals(".")) {
                    UtilToast.show(TongLianZhifuActivity.this, "请输入冲值金额");
                    return;
                }


                // The order request goes out as the popup opens; its reply later supplies orderNo
                // for the confirm step.
                shengcheng();
                setBackgroundBlack(background, 0);
                ppp_sub.setText("确认充值");
                Dingdan_xiangqing.setText("账户充值");
                Dingdan_xinxi.setText("已选银行");
                pop_orderinformation.setText(bankName);
                Dingdan_Paymentrequired.setText("充值金额");
                double tegerAmonut = Double.parseDouble(amonut);
                // Shown as a double, so an entry of "50" appears as "50.0元".
                pop_orderdetails.setText(tegerAmonut + "元");
                DingdanpopupWindow.setAnimationStyle(R.style.animation);
                DingdanpopupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
                DingdanpopupWindow.update();
            }
        });
    }

    /**
     * Sends the gateway order request with the amount converted to hundredths, so 12.34 is sent as
     * about 1234. The "zhifu" tag is handed back to the listener with the reply.
     */
    public void shengcheng() {
        ZhiFuWangGuanRequest request = new ZhiFuWangGuanRequest();
        String amount = ed_money.getText().toString().trim();
        Double iamount = Double.parseDouble(amount);


        request.setMessageCode("10001");
        request.setSessionCode(ac.getLoginInfo().getSessionCode());
        request.setMacCode(ac.getMacCode());
        request.setRequestEnd("02");
        //网关编码
        request.setGatewayCode("tonglianQuick");
        //银行标识
        request.setBankId(bankId);
        request.setCardId(cardId);
        //充值金额
        request.setAmount(iamount * 100);
        request.setNote("手机快捷充值(Android)");
        client.asyncSendRequest(request, "zhifu");
    }

    /**
     * Same hundredths conversion as shengcheng. The request carries no tag, and its FeeResponse is
     * recognised by type alone.
     */
    private void sendFee() {
        FeeRequest req = new FeeRequest();
        ed_money.getText().toString().trim();
        Double amount;
        try {
            amount = Double.parseDouble(ed_money.getText().toString().trim());
        } catch (NumberFormatException e) {
            return;
        }
        req.setLoginUser(HC.Username);
        req.setMessageCode("04029");
        req.setTransCode("0013");
        req.setAmount(amount * 100);
        client.asyncSendRequest(req);
    }

    /**
     * Builds the confirm request for the order saved in orderNo, and must run after the gateway
     * reply has set it.
     */
    private void qUerenzhifu() {
        ZhifuQuerenRequest req = new ZhifuQuerenRequest();

        //消息编码
        req.setMessageCode("10008");
        //请求方
        req.setRequestEnd("02");
        req.setMacCode(ac.getMacCode());
        //会话
        req.setSessionCode(ac.getLoginInfo().getSessionCode());
        //交易单号
        req.setTransNo(orderNo);
        //交易密码
        String pwd;
        // The password is combined with a username, MD5-hashed, DES-encrypted with fixed key bytes
        // and hex-encoded. HC.Username is used when it is set; otherwise the "userName" value from
        // shared preferences is used.
        if (HC.Username != null) {
            pwd = BinaryUtil.byteArrayToHexString(DESUtil.DESEncrypt(MD5Util.MD5Encode(HC.Username + password), BinaryUtil.hexStringToByteArray("DES_KEY_HEX_PLACEHOLDER")));
        } else {
            String userName = SharePreferenceUtil.getStringValue("userName", this);
            pwd = BinaryUtil.byteArrayToHexString(DESUtil.DESEncrypt(MD5Util.MD5Encode(userName + password), BinaryUtil.hexStringToByteArray("DES_KEY_HEX_PLACEHOLDER")));
        }
        req.setTransPwd(pwd);
        //用户编码
        req.setUserMember(HC.Username);
        client.asyncSendRequest(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener keeps later replies from reaching this destroyed activity's
        // handler.
        client.removeOnReceiveListener(receiveListener);
    }

    /**
     * Dispatches on the concrete response type: a fee updates the fee text, a gateway reply stores
     * the order and its number, and a confirm reply is judged by its return code.
     */
    protected void onReceiveResponse(Response resp, Object tag) {
        if (resp instanceof FeeResponse) {
            FeeResponse rsp = (FeeResponse) resp;
            fee = rsp.getFee();
            sendMessageToHandler(FEE, "");
        } else if (resp instanceof ZhiFuWangGuanRespone) {
            ZhiFuWangGuanRespone rsp = (ZhiFuWangGuanRespone) resp;
            zifu = rsp.getZhifu();
            orderNo = zifu.getOrderNo();
            sendMessageToHandler(ZHIFU, "");
        } else if (resp instanceof ZhifuQuerenResponse) {
            ZhifuQuerenResponse response = (ZhifuQuerenResponse) resp;
            // This local holds the return code, not the message, so on failure the toast shows the
            // code itself. "0000" means success and any other code goes to the failure branch.
            String returnMsg = resp.getReturnCode();
            if (!"0000".equals(returnMsg)) {
                sendMessageToHandler(LINK_FAIL, returnMsg);
            } else if ("0000".equals(returnMsg)) {
                sendMessageToHandler(SUCCES, returnMsg);
            }
        }
    }

    /**
     * Used both by the window's dismiss callback and by the close image. It clears the dim
     * background and rebuilds the popup so the next submit shows fresh state.
     */
    @Override
    public void onDismiss() {
        DingdanpopupWindow.dismiss();
        setBackgroundBlack(background, 1);
        initPopupWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imge_deal:
                onDismiss();
                break;

            //确认充值
            case R.id.pop_sub:
                // The password stays in the field of the popup built by the last initPopupWindow
                // call; an empty entry stops here with a toast, before the loading bar appears.
                password = dialog_pay_psw.getText().toString().trim();
                if (password == null || password.equals("")) {
                    UtilToast.show(this, "请输入支付密码");
                    return;
                }
                // The loading bar stays visible until the handler ends it with success or hides it
                // on failure.
                lb.setVisibility(View.VISIBLE);

                qUerenzhifu();

                break;
        }
    }
}
