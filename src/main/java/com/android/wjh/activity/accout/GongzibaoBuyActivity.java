/*
 * Runs the purchase screen for a fund: the user enters an amount, an apply request obtains an
 * order number, and a bottom popup collects the payment password to confirm that order. Network
 * replies arrive through onReceiveListener, are sorted by type in onReceiveResponse and posted to
 * handler with a code in arg1, so all screen changes happen there. A confirmed payment starts a
 * chain of calls: payment reply, then getFundAccount, then getRich, then the screen returns
 * RESULT_OK and finishes. The fields amount, transNo and transPwd carry state between these steps.
 */
package com.android.wjh.activity.accout;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.FundAccountRequest;
import com.android.wjh.client.request.FundAccountResponse;
import com.android.wjh.client.request.GongzibaoApplyRequest;
import com.android.wjh.client.request.GongzibaoApplyResponse;
import com.android.wjh.client.request.MyRichRequest;
import com.android.wjh.client.request.MyRichResponse;
import com.android.wjh.client.request.ZhiFuDingDanRequest;
import com.android.wjh.client.response.ZhiFuDingDanResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.context.SharePreferenceUtil;
import com.android.wjh.data.FundAccount;
import com.android.wjh.data.Rich;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.LoadingBar;
import com.android.wjh.util.MD5Util;
import com.android.wjh.util.SpannableTextUtil;
import com.android.wjh.util.StringUtil;
import com.android.wjh.util.UtilDouble;
import com.android.wjh.util.UtilToast;

/**
 * 工资宝申购界面
 *
 */
public class GongzibaoBuyActivity extends Title3Activity implements
        View.OnClickListener, PopupWindow.OnDismissListener {
    /**
     * Codes carried in Message.arg1: LINK_FAIL marks a null response, FAIL a response that reports
     * no success, and the others each follow a successful response of one type.
     */
    private static final int FAIL = 0;
    private static final int LINK_FAIL = -1;
    private static final int FUND_ACCOUNT_SUCCESS = 1;
    private static final int ORDER_APPLIED = 2;
    private static final int ORDER_SUBMITTED = 3;
    private static final int GET_RICH_SUCCESS = 4;

    private ImageView imge_deal;
    private TextView Dingdan_xiangqing, Dingdan_xinxi, pop_orderinformation,
            Dingdan_Paymentrequired, pop_orderdetails;
    private TextView tvBalance, tvDialogAmount, tvDialogBalance;
    private EditText edBuyAmount, edDialogPayPsw, dialog_pay_psw;
    private View background, dialogBackground;
    private Button btnSubmit, btnDialogCancel, btnDialogConfirm, ppp_sub;
    private LinearLayout dialog;

    /**
     * Taken from AppContext once in onCreate and read only by getDialogBalanceString; the handler
     * later replaces the shared copy, not this field.
     */
    private Rich rich; // 我的账户信息
    private Client client;
    private String fundCode; // 基金代码
    private String companyCode; // 基金公司代码
    /**
     * Set by submit before getPayDingdan reads it, so it always holds the last amount that passed
     * validation.
     */
    private double amount; // 购买金额
    /**
     * Set to null each time an apply request is sent and filled in when its reply arrives; the pay
     * button refuses to send while it is null.
     */
    private String transNo; // 交易订单号

    private LoadingBar lb;
    private ProgressDialog pdProgress;

    private PopupWindow DingdanpopupWindow;// 交易订单
    /**
     * Read and trimmed from the popup's password field when the pay button is pressed, then
     * consumed by dialogConfirm.
     */
    private String transPwd;// 支付密码
    private View popView;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.arg1) {
                case LINK_FAIL:
                case FAIL:
                    // The text is either the server's return message or the fixed
                    // connection-failure text; hiding lb lets the user try the pay button again.
                    Toast.makeText(GongzibaoBuyActivity.this, msg.obj.toString(),
                            Toast.LENGTH_LONG).show();
                    lb.setVisibility(View.GONE);
                    break;
                // Nothing to show here: onReceiveResponse stores transNo before posting this
                // message, and that alone unlocks the pay button.
                case ORDER_APPLIED:
                    break;
                case ORDER_SUBMITTED:
                    lb.loadingComplete(true);
                    // Greying out and disabling the pay button stops the same order from being
                    // confirmed again while the follow-up queries run.
                    ppp_sub.setBackground(getResources().getDrawable(
                            R.color.gray));
                    ppp_sub.setEnabled(false);
                    getFundAccount();
                    break;
                case FUND_ACCOUNT_SUCCESS:
                    Toast.makeText(GongzibaoBuyActivity.this,
                            "提交订单成功", Toast.LENGTH_LONG)
                            .show();
                    FundAccount fundAccount = (FundAccount) msg.obj;
                    // The fund account goes into this activity's own intent, which is handed back
                    // as the result at GET_RICH_SUCCESS, so the caller receives it as the
                    // "fundAccount" extra.
                    getIntent().putExtra("fundAccount", fundAccount);
                    getRich();
                    break;
                case GET_RICH_SUCCESS:
                    // Refreshes the shared account data before returning, so the calling screen
                    // reads the new balances.
                    AppContext.getInstance().setRich((Rich) msg.obj);
                    setResult(RESULT_OK, getIntent());
                    finish();
                    break;
            }
        }

        ;
    };

    /**
     * Payload goes in obj and the code in arg1; handler switches on arg1, not on what.
     */
    private void sendMessageToHandler(int msgCode, Object tag) {
        Message msg = new Message();
        msg.arg1 = msgCode;
        msg.obj = tag;
        handler.sendMessage(msg);
    }

    private Client.OnReceiveListener onReceiveListener = new Client.OnReceiveListener() {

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.gongzibao_buy_layout);
        setTittle("转入");
        settext("");
        rich = AppContext.getInstance().getRich();
        client = new Client();
        client.addOnReceiveListener(onReceiveListener);

        Intent intent = getIntent();
        fundCode = intent.getStringExtra("fundCode");
        companyCode = intent.getStringExtra("companyCode");

        background = findViewById(R.id.home_background);
        edBuyAmount = (EditText) findViewById(R.id.ed_gongzibao_buy);
        tvBalance = (TextView) findViewById(R.id.tv_gongzibao_buy_balance);
        btnSubmit = (Button) findViewById(R.id.btn_gongzibao_buy_submit);

        tvBalance.setText(getBalanceString());
        btnSubmit.setOnClickListener(this);

        initPopupWindow();

    }

    private void initPopupWindow() {
        // Every popup view field below is looked up in this one inflation, so rebuilding the popup
        // replaces them all together, including the password text and the pay button state.
        popView = getLayoutInflater().inflate(R.layout.popdown, null);
        lb = (LoadingBar) popView.findViewById(R.id.lb_loadingfailed);
        lb.setVisibility(View.GONE);
        dialog_pay_psw = (EditText) popView.findViewById(R.id.dialog_pay_psw);
        // 订单详情
        Dingdan_xiangqing = (TextView) popView
                .findViewById(R.id.Dingdan_xiangqing);
        Dingdan_xinxi = (TextView) popView
                .findViewById(R.id.Dingdan_xinxi);
        pop_orderinformation = (TextView) popView
                .findViewById(R.id.pop_orderinformation);
        Dingdan_Paymentrequired = (TextView) popView
                .findViewById(R.id.Dingdan_Paymentrequired);
        pop_orderdetails = (TextView) popView
                .findViewById(R.id.pop_orderdetails);
        imge_deal = (ImageView) popView
                .findViewById(R.id.imge_deal);
        // 支付按钮
        ppp_sub = (Button) popView.findViewById(R.id.pop_sub);

        // Full screen width, height sized to the popup's content.
        DingdanpopupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        // Every way of closing the popup (outside touch, back key, close icon) ends in onDismiss,
        // which hides the dark background and rebuilds the popup.
        DingdanpopupWindow.setOnDismissListener(this);

        // 给关闭按钮关闭
        imge_deal.setOnClickListener(this);
        // 给确认支付按钮绑定事件
        ppp_sub.setOnClickListener(this);
        // 可获取焦点
        DingdanpopupWindow.setFocusable(true);
        // 点击外部销毁
        DingdanpopupWindow.setOutsideTouchable(true);
        // 透明背景
        DingdanpopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 需要时显示输入法
        DingdanpopupWindow
                .setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Together with the focusable setting above, this lets the password field take keyboard
        // input and resizes the window instead of covering the popup.
        DingdanpopupWindow
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    /**
     * Separate type checks turn each successful reply into a handler message; transNo is assigned
     * here, before the message is posted, so the pay button sees it as soon as the reply is
     * handled.
     */
    private void onReceiveResponse(Response response, Object tag) {
        if (response instanceof GongzibaoApplyResponse) {
            transNo = ((GongzibaoApplyResponse) response).getTransNo();
            sendMessageToHandler(ORDER_APPLIED, tag);
        }
        if (response instanceof ZhiFuDingDanResponse) {
            sendMessageToHandler(ORDER_SUBMITTED, tag);
        }
        if (response instanceof FundAccountResponse) {
            FundAccountResponse fundAccountResponse = (FundAccountResponse) response;
            sendMessageToHandler(FUND_ACCOUNT_SUCCESS,
                    fundAccountResponse.getFundAccount());
        }
        if (response instanceof MyRichResponse) {
            MyRichResponse myRichResponse = (MyRichResponse) response;
            sendMessageToHandler(GET_RICH_SUCCESS, myRichResponse.getRich());
        }

    }

    /**
     * Fetches the updated account data; its reply becomes GET_RICH_SUCCESS, the last step before
     * the screen finishes.
     */
    public void getRich() {
        MyRichRequest myRichRequest = new MyRichRequest();
        myRichRequest.setMessageCode("04001");
        myRichRequest.setRequestEnd("02");
        myRichRequest.setSessionCode(AppContext.getInstance().getLoginInfo()
                .getSessionCode());
        client.asyncSendRequest(myRichRequest, "rich");

    }

    /**
     * Fetches the fund account after a confirmed payment; its reply becomes FUND_ACCOUNT_SUCCESS,
     * which then calls getRich.
     */
    private void getFundAccount() {
        FundAccountRequest request = new FundAccountRequest();
        request.setMessageCode("12001");
        request.setRequestEnd("02");
        request.setSessionCode(AppContext.getInstance().getLoginInfo()
                .getSessionCode());
        client.asyncSendRequest(request, "基金账户");
    }

    /**
     * 提交申购申请
     */
    private void submit() {
        // Rejects empty text, text Double cannot parse, and values of zero or less; for example
        // "0" is refused and "12.5" passes. The apply request is sent before the popup opens, so
        // the popup can be on screen while transNo is still null.
        String amountStr = edBuyAmount.getText().toString();
        if (StringUtil.isEmpty(amountStr)) {
            Toast.makeText(this, "数量不能为空", Toast.LENGTH_SHORT).show();
        } else {
            try {
                amount = Double.valueOf(amountStr);
            } catch (NumberFormatException e) {
                Toast.makeText(this, "输入有误，请确认后再提交", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            if (amount <= 0) {
                Toast.makeText(this, "购买金额至少为1元", Toast.LENGTH_SHORT).show();
            } else {
                getPayDingdan();
                setBackgroundBlack(background, 0);
                Dingdan_xiangqing.setText("活期理财");
                Dingdan_xinxi.setText("产品名称");
                pop_orderinformation.setText("活期宝");
                Dingdan_Paymentrequired.setText("购买金额");
                // The same text parsed again for display, so "12" shows as "12.0元".
                double tegerAmonut = Double.parseDouble(amountStr);

                pop_orderdetails.setText(tegerAmonut + "元");
                // 设置动画
                DingdanpopupWindow.setAnimationStyle(R.style.animation);
                // 设置显示的位置:底部
                DingdanpopupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
                // popupwindow位置更改自适应
                DingdanpopupWindow.update();

            }
        }
    }

    // 提交订单
    private void getPayDingdan() {
        // Sends the amount multiplied by 100, so 12.5 is sent as 1250.0. Clearing transNo first
        // means a number left over from an earlier order cannot be confirmed against this new one.
        GongzibaoApplyRequest request = new GongzibaoApplyRequest();
        request.setMessageCode("12004");
        request.setRequestEnd("02");
        request.setMacCode(AppContext.getInstance().getMacCode());
        request.setSessionCode(AppContext.getInstance().getLoginInfo()
                .getSessionCode());
        request.setFundCode(fundCode);
        request.setCompanyCode(companyCode);
        request.setAmount(amount * 100);
        transNo = null;
        client.asyncSendRequest(request);
    }

    /**
     * 交易确认
     */
    private void dialogConfirm() {

        // The password is sent encoded: the MD5 of the account name followed by the password,
        // DES-encrypted with the key parsed from the hex string, then written out as hex. The
        // account name is HC.Username when that is set, otherwise the "userName" value stored in
        // preferences.
        ZhiFuDingDanRequest request = new ZhiFuDingDanRequest();

        String pwd = null;
        if (HC.Username != null) {
            pwd = BinaryUtil
                    .byteArrayToHexString(DESUtil.DESEncrypt(MD5Util
                                    .MD5Encode(HC.Username + transPwd),
                            BinaryUtil
                                    .hexStringToByteArray("0000000000000000")));
        } else {
            String phone = SharePreferenceUtil.getStringValue("userName",
                    GongzibaoBuyActivity.this);
            pwd = BinaryUtil
                    .byteArrayToHexString(DESUtil.DESEncrypt(MD5Util
                                    .MD5Encode(phone + transPwd),
                            BinaryUtil
                                    .hexStringToByteArray("0000000000000000")));
        }

        request.setMessageCode("04023");
        request.setRequestEnd("02");
        request.setMacCode(AppContext.getInstance().getMacCode());
        request.setSessionCode(AppContext.getInstance().getLoginInfo()
                .getSessionCode());
        // onClick only calls this method once transNo is non-null, so the request always names the
        // order from the latest apply reply.
        request.setTransNo(transNo);
        request.setTransPwd(pwd);
        client.asyncSendRequest(request);

    }

    /**
     * The balance is the long stored under "BasicAccountAbleAmount" in preferences, formatted by
     * UtilDouble.intToFormat and shown orange between two white text segments.
     */
    private SpannableStringBuilder getBalanceString() {
        String before = "现金账户余额为：";
        String balance = UtilDouble.intToFormat(SharePreferenceUtil
                .getLongValue("BasicAccountAbleAmount",
                        GongzibaoBuyActivity.this));
        String after = "元";
        return SpannableTextUtil.getColorfulText(new String[]{before, balance,
                        after},
                new int[]{Color.WHITE, getResources().getColor(R.color.orange),
                        Color.WHITE});
    }

    /**
     * Two segments: white lead-in text and the agreement title in the btn_true color.
     */
    private SpannableStringBuilder getProtocolString() {
        String before = "同意";
        String protocol = "《购买协议》";
        return SpannableTextUtil.getColorfulText(new String[]{before,
                protocol}, new int[]{Color.WHITE,
                getResources().getColor(R.color.btn_true)});
    }

    /**
     * Formats the balance from the rich snapshot taken in onCreate, orange number followed by a
     * white unit.
     */
    private SpannableStringBuilder getDialogBalanceString() {
        String balance = UtilDouble.intToFormat(rich.getBasicAccountAbleAmount());
        String after = "元";
        return SpannableTextUtil.getColorfulText(new String[]{balance, after},
                new int[]{getResources().getColor(R.color.orange), Color.WHITE});
    }

    /**
     * 0 shows the view and 1 hides it; any other value leaves it as it is.
     */
    private void setBackgroundBlack(View view, int what) {
        switch (what) {
            case 0: // visible
                view.setVisibility(View.VISIBLE);
                break;
            case 1: // gone
                view.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Routes the submit button, the popup's close icon and the popup's pay button.
        switch (v.getId()) {
            case R.id.btn_gongzibao_buy_submit:
                submit();
                break;
            case R.id.imge_deal:
                onDismiss();
                break;
            case R.id.pop_sub:
                // Trimming makes a password of only spaces count as empty.
                transPwd = dialog_pay_psw.getText().toString().trim();

                // transNo is checked first, so even with a password entered nothing is sent until
                // the apply reply has arrived.
                if (transNo == null) {
                    UtilToast.show(this, "订单尚未生成，请稍候");
                } else if (transPwd != null && !transPwd.equals("")) {
                    lb.setVisibility(View.VISIBLE);
                    dialogConfirm();
                } else {
                    UtilToast.show(this, "请输入支付密码");
                }
                break;
        }
    }

    @Override
    public void onDismiss() {
        DingdanpopupWindow.dismiss();
        setBackgroundBlack(background, 1);
        initPopupWindow();
    }

}
