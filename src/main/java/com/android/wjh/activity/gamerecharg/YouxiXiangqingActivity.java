/*
 * Lets the user pick a top-up amount for one game product, enter a phone number, create an order
 * and pay for it with a password. The product label and value come from the launching intent.
 * Tapping the amount row opens a grid popup and requests the price options, and the reply fills
 * the grid through the handler. Choosing an item stores its prices, face value, name and id in
 * fields that the submit button later reads to build the order; the order reply sets transNo. The
 * pay button in the confirmation popup needs both that transNo and the entered password, and the
 * pay reply's return code decides the feedback.
 */
package com.android.wjh.activity.gamerecharg;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title2Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.adpter.YouHuiJuanAdepte;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.ProductsPayRequest;
import com.android.wjh.client.request.QQRequest;
import com.android.wjh.client.response.ProductsPayResponse;
import com.android.wjh.client.response.ProductsSpanResponse;
import com.android.wjh.client.response.QbiResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.context.SharePreferenceUtil;
import com.android.wjh.data.NewCreateLifeOrderRequestBean;
import com.android.wjh.data.OfeiInfo;
import com.android.wjh.data.OrderDetails;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.LoadingBar;
import com.android.wjh.util.MD5Util;
import com.android.wjh.util.UtilDouble;
import com.android.wjh.util.UtilPhone;
import com.android.wjh.util.UtilToast;

import java.util.List;

public class YouxiXiangqingActivity extends Title2Activity implements View.OnClickListener, PopupWindow.OnDismissListener {
    private final int FAIL = -1;
    private final int LINK_FAIL = 0;
    /**
     * NOW tells the handler to fill the amount grid. LOGIN_MSG tells it to report the payment
     * result.
     */
    private final int NOW = 12349;
    private final int LOGIN_MSG = 1234;

    private EditText ed_phone, dialog_psw, dialog_pay_psw;

    private View parent;
    private View popView, background;

    /**
     * These fields carry state between steps. Selecting a grid item sets card, faceValue,
     * productname and memo. Submit sets mobilenum, the order reply sets transNo and createTime,
     * the pay click sets transPwd, and the pay reply sets flag.
     */
    private String productname, memo, card, value, flag, transPwd, cardnum, faceValue, mobilenum, lable,transNo,producCardName;
    String createTime;
    
	private int Clickable=1;

    private GridView gridView;
    private RelativeLayout rela_Amount;
    private TextView game_name, tv_Amount, game_cost, pop_orderinformation, Dingdan_Paymentrequired, pop_orderdetails, Dingdan_xiangqing, Dingdan_xinxi;
    private Button sub;
    private PopupWindow popupWindow, DingdanpopupWindow;
    private ImageView imge_deal;
    private AppContext ac;
    private Button ppp_sub;
    /**
     * These prices are ints taken from the selected OfeiInfo. They are shown through
     * UtilDouble.intToDouble and put into the order unchanged.
     */
    private int costPricee, salePricee, amount;

    private YouHuiJuanAdepte adepte;
    private List<OfeiInfo> list;
    private LoadingBar lb;
    // 响应监听器
    private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {

        // Every reply comes through this one listener. A null response is a link failure and an
        // unsuccessful one forwards its return message. Successful replies are then told apart by
        // type in onReceiveResponse.
        public void onReceive(Response response, Object tag) {
            if (response != null) {
                if (response.isSuccess()) {
                    onReceiveResponse(response, tag);
                } else {
                    sendMessageToHandler(FAIL, response.getReturnMsg());
                }
            } else {
                sendMessageToHandler(LINK_FAIL, "登录失败");
            }
        }

    };
    
    private Client client;

    private void sendMessageToHandler(int msgId, Object o) {
        Message message = new Message();
        message.arg1 = msgId;
        message.obj = o;
        handler.sendMessage(message);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.arg1) {
            // FAIL falls into LINK_FAIL. Both toast the text carried in obj, which is either the
            // server's return message or the fixed text, and both hide the loading bar so the user
            // can retry.
            case FAIL:

            case LINK_FAIL:

                UtilToast.show(YouxiXiangqingActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
                lb.setVisibility(View.GONE);
                break;
            case NOW:

                adepte = new YouHuiJuanAdepte(list, YouxiXiangqingActivity.this);
                Log.d("qwewq", adepte.toString());
                gridView.setAdapter(adepte);
                break;
          
            case LOGIN_MSG:
            	// flag holds the pay reply's return code. "0000" and "80003" each finish the
            	// loading bar, then grey out and disable the pay button with different toasts.
            	// This blocks a second pay attempt from this popup. "00041" only shows a toast and
            	// leaves the button usable.
            	if(flag.equals("0000")){
                    UtilToast.show(YouxiXiangqingActivity.this, "冲值成功",Toast.LENGTH_LONG);
                    lb.loadingComplete(true);
                    ppp_sub.setBackground(getResources().getDrawable(R.color.gray));
                    ppp_sub.setEnabled(false);
            	}
            	else if(flag.equals("80003")){
                    UtilToast.show(YouxiXiangqingActivity.this, "正在冲值");
                    lb.loadingComplete(true);
                    ppp_sub.setBackground(getResources().getDrawable(R.color.gray));
                    ppp_sub.setEnabled(false);
            	}
            else if(flag.equals("00041")){
                    UtilToast.show(YouxiXiangqingActivity.this, "密码错误");
            }
        }
    }
    
	};
    
    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_youxi_xiangqing);

        client = new Client();
        ac = AppContext.getInstance();
        // The listener is attached before any request is sent, so the price, order and pay replies
        // all reach onReceiveResponse.
        client.addOnReceiveListener(receiveListener);
        initViewPager();
        
        initPopupWindow();
        
    }

    /**
     * 初始化界面控件
     */
    private void initViewPager() {
        setTittle("游戏充值");

        ed_phone = (EditText) findViewById(R.id.ed_phone);
        rela_Amount = (RelativeLayout) findViewById(R.id.rela_Amount);
        game_name = (TextView) findViewById(R.id.game_name);
        tv_Amount = (TextView) findViewById(R.id.tv_Amount);
        game_cost = (TextView) findViewById(R.id.game_cost);
        background = (View) findViewById(R.id.home_background);
        sub = (Button) findViewById(R.id.sub_btn);
        sub.setOnClickListener(this);
        dialog_psw = (EditText) findViewById(R.id.dialog_pay_psw);

        // The amount grid lives in its own popup inflated here, not in the activity layout. Its
        // item listener fills the price and product fields.
        View contentView = getLayoutInflater().inflate(R.layout.popupwindow, null);

        gridView = (GridView) contentView.findViewById(R.id.YouhuaJuan_girdview);
        gridView.setOnItemClickListener(new ItemClickListener1());

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background drawable is set so the focusable popup can be closed by an outside touch or
        // the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.animation);

        parent = findViewById(R.id.main_activity);
        Bundle bundle = getIntent().getExtras();
        
        // Extras from the list screen: "lable" becomes the product id in the price request and
        // "value" is shown as the game name.
        lable=bundle.getString("lable");

        value = bundle.getString("value");

        game_name.setText(value);

        rela_Amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens before the options are requested. The grid stays empty until the
                // NOW message sets its adapter.
                popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
               
                Chakan();
            }
        });
    }

    /**
     * 初始popwindow
     */
    private void initPopupWindow() {

        // Builds the order confirmation popup. onDismiss calls this again, so each dismissal
        // inflates a fresh view with an empty password field and a hidden loading bar. The view
        // fields then point at the new copy.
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
        DingdanpopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        DingdanpopupWindow.setOnDismissListener(this);

        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        DingdanpopupWindow.setFocusable(true);
        DingdanpopupWindow.setOutsideTouchable(true);
        // ColorDrawable(0) is a fully transparent background, which gives the popup outside-touch
        // and back-key dismissal without visible framing.
        DingdanpopupWindow.setBackgroundDrawable(new ColorDrawable(0));

        imge_deal.setOnClickListener(this);
        DingdanpopupWindow.setOnDismissListener(this);
        ppp_sub.setOnClickListener(this);
      
        DingdanpopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // 设置模式，和Activity的一样，覆盖，调整大小。
        DingdanpopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 设置窗口背景变暗
     */
    private void setBackgroundBlack(View view, int what) {
        // what 0 shows the dimming overlay and 1 hides it; any other value leaves it unchanged.
        switch (what) {
        case 0:
            view.setVisibility(View.VISIBLE);
            break;
        case 1:
            view.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    /**
     * Asks for the price options of the product id taken from the intent. The QbiResponse reply
     * fills the grid.
     */
    private void Chakan() {

             QQRequest req = new QQRequest();
             req.setMessageCode("11065");
             req.setProductId(lable);
             req.setRequestEnd("02");
             client.asyncSendRequest(req);

    }

    // 生成订单
    private void shengDingdan() {
        // transNo is cleared so that zhifu refuses to pay until this order's own reply arrives and
        // sets it again.
        transNo = null;
        NewCreateLifeOrderRequestBean res = new NewCreateLifeOrderRequestBean();
        // The memo joins the product name, the phone number and a fixed suffix. For example, name
        // "Card" and number "13800000000" give "Card13800000000android".
        String productMemo = productname + mobilenum + "android";

        res.setRequestEnd("02");
        res.setSessionCode(ac.getLoginInfo().getSessionCode());
        res.setLoginUser(HC.Username);
        res.setMessageCode("11072");
    
        res.setAccountType("BASIC");
        // The amount is the sale price for a single unit, matching the fixed buy count of "1".
        res.setAmount(salePricee * 1);
        res.setBuyNum("1");
        res.setMacCode(ac.getInstance().getMacCode());
        res.setCostPrice(costPricee);
        res.setMerchantNo("LP20150707001");

        OrderDetails details = new OrderDetails();
        // Order details take the card id from the selected item, a fixed count of "1", the user's
        // email and phone from AppContext, and the face value and name of the selection.
        details.setPcp_cardid(card);
        details.setPcp_cardnum("1");
        details.setPcp_email(ac.getUserInfo().getEmail());
        details.setPcp_phone(ac.getUserInfo().getPhone());
        details.setPcp_preval(faceValue);
        details.setPcp_productname(productname);
        res.setOrderParas(details);
        res.setProductCode("P_CP");
        res.setProductMemo(productMemo);
        res.setRemark("游戏冲值");
        res.setSalePrice(salePricee);
        client.asyncSendRequest(res);
    }

    private void zhifu() {

        // This guard covers the gap between submit and the order reply, because shengDingdan sends
        // asynchronously and only onReceiveResponse fills transNo.
        if (transNo == null) {
            lb.setVisibility(View.GONE);
            UtilToast.show(this, "订单生成中，请稍候");
            return;
        }

        ProductsPayRequest rsq = new ProductsPayRequest();

        String pwd = "";

        // The pay password is sent as the hex of a DES encryption of the MD5 of the user name
        // concatenated with the entered password. The user name comes from HC.Username when it is
        // set, otherwise from the stored "userName" preference.
        if (HC.Username != null) {
            pwd = BinaryUtil.byteArrayToHexString(DESUtil.DESEncrypt(MD5Util.MD5Encode(HC.Username + transPwd),
                    BinaryUtil.hexStringToByteArray("0000000000000000")));

        } else {
            String password = SharePreferenceUtil.getStringValue("userName", this);
            pwd = BinaryUtil.byteArrayToHexString(DESUtil.DESEncrypt(MD5Util.MD5Encode(password + transPwd),
                    BinaryUtil.hexStringToByteArray("0000000000000000")));
        }

        rsq.setTransPwd(pwd);
        rsq.setTransNo(transNo);
        rsq.setMacCode(ac.getMacCode());
        rsq.setSessionCode(ac.getLoginInfo().getSessionCode());
        rsq.setMessageCode("11070");
        rsq.setRequestEnd("02");
        client.asyncSendRequest(rsq);

    }

    /**
     * Dispatches by response type. A price list goes to the grid through NOW. An order reply only
     * stores transNo and createTime, with no UI change. A pay reply stores its return code in flag
     * and posts LOGIN_MSG.
     */
    protected void onReceiveResponse(Response resp, Object tag) {


        if (resp instanceof QbiResponse) {
            QbiResponse res = (QbiResponse) resp;
            list = res.getList();
            Log.d("dasd",""+list);
            sendMessageToHandler(NOW, "list");

        }
       else if (resp instanceof ProductsSpanResponse) {
        	ProductsSpanResponse rsp=(ProductsSpanResponse) resp;
            transNo = rsp.getTransNo();
            createTime = rsp.getCreateTime();

        }
        else if (resp instanceof ProductsPayResponse) {
        	ProductsPayResponse rsp=(ProductsPayResponse) resp;
            flag=rsp.getReturnCode();
            String transNo=rsp.getTransNo();
            
            sendMessageToHandler(LOGIN_MSG, "");
        }
    }

    @Override
    public void onDismiss() {
        DingdanpopupWindow.dismiss();
        setBackgroundBlack(background, 1);
        initPopupWindow();
    }

   

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.sub_btn: // 确认提交按钮
        	
        	// Checks run in order: an amount must be chosen, then the phone number must be
        	// non-empty, then it must pass UtilPhone.isMobileNum. The order is created and the
        	// popup shown only when all three pass.
        	mobilenum = ed_phone.getText().toString().trim();
        	
        	
        	if (TextUtils.isEmpty(faceValue)) {
        		UtilToast.show(this, "请选择冲值面额");
        	}
        	
            else if (TextUtils.isEmpty(mobilenum)) {

                UtilToast.show(this, "请输入手机号码");
            }  else if (!UtilPhone.isMobileNum(mobilenum))

            {
                UtilToast.show(this, "请输入正确的手机号码");
            } 
        	else{

            // The order request goes out before the popup is shown. Its reply fills transNo later,
            // which is why zhifu checks that field.
            shengDingdan();

            setBackgroundBlack(background, 0);
            Dingdan_xiangqing.setText("付款详情");
            Dingdan_xinxi.setText("订单信息");
            pop_orderinformation.setText(ed_phone.getText().toString().trim());
            Dingdan_Paymentrequired.setText("冲值金额");
            Double value = Double.parseDouble(faceValue);
            // The displayed amount is the sale price converted by UtilDouble.intToDouble, not the
            // face value.
            pop_orderdetails.setText(UtilDouble.intToDouble(salePricee) + "元");

            DingdanpopupWindow.setAnimationStyle(R.style.animation);
            DingdanpopupWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);}

            break;
        case R.id.imge_deal:
            onDismiss();
            break;

        case R.id.pop_sub:

            // The password is read from the current popup's field, which is the re-inflated copy
            // after any earlier dismissal.
            transPwd = dialog_pay_psw.getText().toString().trim();

            if (transPwd != null && !transPwd.equals(""))

            {

               lb.setVisibility(View.VISIBLE);

                zhifu();

                break;

            } else {

                UtilToast.show(this, "请输入支付密码");

            }

        }

    }

    private final class ItemClickListener1 implements AdapterView.OnItemClickListener {
        @SuppressWarnings("unchecked")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped item's prices, face value, memo, name and id are copied into fields for
            // the later order. The two price labels are updated, and the selection is highlighted
            // before the popup closes.
            OfeiInfo o = (OfeiInfo) parent.getItemAtPosition(position);
             Clickable=2;
            costPricee = o.getCostPrice();
            salePricee = o.getSalePrice();
            faceValue = o.getFaceValue();
            tv_Amount.setText(faceValue + "元");
            game_cost.setText(UtilDouble.intToDouble(salePricee)+ "元");
            memo = o.getMemo();
            productname = o.getProductName();
            card = o.getProductId();
            // adepte is set by now, because the grid only has items to tap after the NOW message
            // installed this adapter.
            adepte.setSeclection(position);
            adepte.notifyDataSetChanged();
            
            popupWindow.dismiss();
        }
    }

}
