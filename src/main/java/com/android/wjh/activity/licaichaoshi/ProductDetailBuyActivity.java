/*
 * Lets a signed-in user buy a financial product in two server steps. On creation it requests the
 * cash balance and fills the screen from the launching intent's extras. Typing an amount updates
 * an estimated yield. The buy button checks the amount and sends a first order request tagged
 * "buy1"; its reply stores a transaction number and opens a password dialog, whose confirmation
 * sends a second request tagged "buy2" with the hashed, encrypted password. Client replies arrive
 * through receiveListener, which is attached only between onResume and onPause, and are passed to
 * handler as messages, so view changes happen in handleMessage.
 */
package com.android.wjh.activity.licaichaoshi;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.accout.GongzibaoProtocolActivity;
import com.android.wjh.activity.base.Title1Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.MyRichRequest;
import com.android.wjh.client.request.MyRichResponse;
import com.android.wjh.client.request.ProductsFinancialBuyRequest;
import com.android.wjh.client.request.ProductsFinancialRequest;
import com.android.wjh.client.response.ProductsFinancialBuyResponse;
import com.android.wjh.client.response.ProductsFinancialResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Rich;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.MD5Util;
import com.android.wjh.util.SpannableTextUtil;
import com.android.wjh.util.UtilToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.DecimalFormat;

/**
 * 产品购买
 */
public class ProductDetailBuyActivity extends Title1Activity {
    /**
     * Codes carried in Message.arg1. FAIL and LINK_FAIL share one branch of handleMessage, which
     * cancels any progress dialog and toasts msg.obj.
     */
    private final int FAIL = -1;
    private final int LINK_FAIL = 0;

    /**
     * BUY1 marks a successful first order step and opens the password dialog; BUY2 marks a
     * completed trade and closes the screen.
     */
    private final int BUY1 = 99;
    private final int BUY2 = 98;

    /**
     * RICH signals the balance reply; the handler reads the balance from the rich field, not from
     * msg.obj.
     */
    private final int RICH = 1237;

    private ProgressDialog pdProgress;

    private ProductDetailBuyActivity activity;
    private Button product_buy_bt;    //  确定购买按钮
    private CheckBox product_buy_cb_tongyi; //同意，用于判断提交是否被允许
    private TextView product_buy_tv_xieyi;//购买协议文字

    private EditText product_buy_et_input;
    private TextView product_buy_title;
    private TextView product_buy_description;
    private TextView product_buy_tv_shouyi1;
    private TextView product_buy_tv_shouyi2;
    private TextView product_buy_tv_shouyi3;
    private TextView product_buy_tv_yue1;
    private TextView product_buy_tv_yue2;
    private TextView product_buy_tv_yue3;
    private TextView product_buy_tv_zhuijia;
    private TextView product_buy_tv_goumaijine;

    private String rate;    //  年化收益率
    private String cycle;   //  投资期限（天数）
    /**
     * Starts as "0", so any positive amount fails the balance check until the balance reply
     * arrives; after that it holds yuan formatted to two decimals.
     */
    private String basicAccountAbleAmount = "0";      //  现金账户余额
    private String start_point; //  起投金额
    private String productCode; //  产品编号
    private String company_code;   //  公司代码
    private String productName; //  产品名称
    private String companyName; //  发行公司

    private ImageView product_buy_pic;


    private Client client;
    /**
     * A null reply becomes LINK_FAIL, a non-success reply becomes FAIL with the server's message,
     * and a success goes to onReceiveResponse with the tag given when the request was sent.
     */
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
                sendMessageToHandler(LINK_FAIL, "登录失败");
            }
        }
    };

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs the
     * activity, and every branch below runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
                if (pdProgress != null) {
                    pdProgress.cancel();
                }
                UtilToast.show(activity, msg.obj.toString(), Toast.LENGTH_LONG);
            }else if (msg.arg1 == RICH) {
                //显示现金账户余额（分转换为元）
                basicAccountAbleAmount = "" + rich.getBasicAccountAbleAmount();
                // The server value is in fen, so dividing by 100 gives yuan; e.g. 123456 becomes
                // "1234.56", which then feeds both the amount check and the password dialog.
                DecimalFormat df = new DecimalFormat("0.00");
                basicAccountAbleAmount = df.format(Double.parseDouble
                        (basicAccountAbleAmount)/100);
                product_buy_tv_yue2.setText("" + basicAccountAbleAmount);

            }else if (msg.arg1 == BUY1) {
                //购买成功，弹出输入支付密码，进行第二步下单
                showDialog_Layout(activity, input);
            }else if (msg.arg1 == BUY2) {
                //交易成功，提示并关闭页面
               if (pdProgress != null) {
                    pdProgress.cancel();
                }
               // For BUY2, obj is the server's return message for the completed trade.
               String returnMsg = msg.obj.toString();
                UtilToast.show(activity, returnMsg,
                        Toast.LENGTH_LONG);
                // Closes the purchase screen once the success toast has been shown.
                finish();
            }
        }
    };

    /**
     * Wraps a code and payload in a Message and posts it, so client callbacks hand UI work to
     * handler instead of touching views.
     */
    private void sendMessageToHandler(int msgId, Object o) {
        Message m = new Message();
        m.arg1 = msgId;
        m.obj = o;
        handler.sendMessage(m);
    }

    private AppContext ac;
    private Rich rich;
    private String transParty;
    private String transNo;
    private String transTime;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ac = AppContext.getInstance();
        activity = this;

        client = new Client();

        //加载界面
        addContentView(R.layout.product_buy_layout);
        // Order matters: initView binds the views that initData writes into, and loadPic builds
        // its URL from productCode, which initData reads from the intent.
        initView();
        initData();
        initListener();
        loadPic();
    }

    /**
     * Fires the balance query first, then copies the product extras into fields and views; rate,
     * cycle and start_point stay strings and are parsed only where used.
     */
    private void initData() {
        //查询现金账户余额
        dataRequest();

        //获取传递过来的数据
        Intent intent = getIntent();
        company_code = intent.getStringExtra("company_code");
        productCode = intent.getStringExtra("productCode");
        productName = intent.getStringExtra("productName");
        companyName = intent.getStringExtra("companyName");
        rate = intent.getStringExtra("rate");
        start_point = intent.getStringExtra("start_point");
        cycle = intent.getStringExtra("cycle");

        //把数据设置给界面上
        product_buy_title.setText(productName);
        product_buy_description.setText(companyName);
        // Both the hint and the note below the field are built from start_point.
        product_buy_et_input.setHint("至少投入" + start_point + "元");
        product_buy_tv_zhuijia.setText("追加金额为" + start_point + "的整倍数");
    }

    private void initListener() {
        // 返回按钮
        this.getImageButtonBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转回产品详情界面
                Intent intent=new Intent(activity,ProductDetailActivity.class);
                // Only productCode is passed back to the detail screen.
                intent.putExtra("productCode",productCode);
                activity.startActivity(intent);
            }
        });

        //输入监听
        product_buy_et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = product_buy_et_input.getText().toString();
                // An emptied field counts as 0, so the yield shows "0.00" instead of failing to
                // parse.
                if ("".equals(input)) {
                    input = "0";
                }
                DecimalFormat df = new DecimalFormat("0.00");
                // Uses a 360-day year with rate as a percentage: amount × rate ÷ 360 × cycle ÷
                // 100. E.g. 10000 yuan, rate "5.4", cycle "90": 10000×5.4=54000, ÷360=150,
                // ×90=13500, ÷100 gives "135.00".
                String shouyiString = df.format(Double.parseDouble(input) * Double.parseDouble(rate) / 360 * Integer.parseInt(cycle) / 100);
                product_buy_tv_shouyi2.setText(shouyiString);
            }
        });

        //购买按钮监听
        product_buy_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //以输入数字作为参数传递下去
                input = product_buy_et_input.getText().toString().trim();
                //检查数据是否不合适
                if (input.length() == 0) {
                    Toast.makeText(activity, "请输入购买金额", Toast.LENGTH_SHORT).show();
                } else if (input.equals("0")) {
                    Toast.makeText(activity, "购买金额不能为0", Toast.LENGTH_SHORT).show();
                } else if (Long.parseLong(input) < Double.parseDouble(start_point)) {
                    Toast.makeText(activity, "追加" + start_point + "的整数倍", Toast.LENGTH_SHORT).show();
                } else if (Long.parseLong(input) > Double.parseDouble(basicAccountAbleAmount)) {
                    Toast.makeText(activity, "您的现金账户余额为不足", Toast.LENGTH_SHORT).show();
                } else {
                    // Converted to fen for the request, so 2000 yuan is sent as 200000.0, while
                    // the input field keeps the yuan string.
                    buyRequest(Double.parseDouble(input) * 100);
                }
            }
        });
    }

    /**
     * Last amount the buy button accepted, as typed in yuan; the BUY1 branch hands it to the
     * password dialog, which shows it and later parses it for buyRequest2.
     */
    private String input = "";

    /**
     * 加载购买产品的图片
     * 通过产品代码进行联网下载图片
     */
    private void loadPic() {
        //图片加载类
        ImageLoader imageLoader = ImageLoader.getInstance();
        //图片配置文件
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.logo)    //该设置图片路径为空的显示
                .showImageOnFail(R.drawable.logo)        //该设置图片下载失败的显示
                .resetViewBeforeLoading(true) //加载前重置视图
                .cacheOnDisc(true)    //设置缓存
                .imageScaleType(ImageScaleType.EXACTLY)    //设置显示类型
                .bitmapConfig(Bitmap.Config.RGB_565)    //设置编码类型
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))//图片渐变效果
                .build();

        // The image is fetched by product code; if productCode is null, string concatenation puts
        // "null" in the query.
        String url = "http://www.shop.example/guest/productimg?proid=" + productCode + "&type=proimge";

        // The listener's callbacks take no action, so a failed load only falls back to the logo
        // set in the options.
        imageLoader.displayImage(url, product_buy_pic, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                switch (failReason.getType()) {
                    default:
                        break;
                }

            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
            }
        });
    }

    /**
     * 显示输入支付密码内容布局
     */
    private void showDialog_Layout(Context context, final String input) {
        View view = LayoutInflater.from( this ).inflate(R.layout.mydialoglayout, null);

        final Button mydialog_cancel = (Button)view.findViewById(R.id.mydialog_cancel);
        final Button mydialog_ok = (Button)view.findViewById(R.id.mydialog_ok);

        final TextView mydialog_tv1 = (TextView)view.findViewById(R.id.mydialog_tv1);
        final TextView mydialog_tv2 = (TextView)view.findViewById(R.id.mydialog_tv2);
        final EditText transPwdEditText = (EditText)view.findViewById(R.id.mydialog_transPwd);

        // Shows the balance in yuan and the amount being bought; input here is the final parameter
        // captured by the click handler, not the field.
        mydialog_tv1.setText("" + basicAccountAbleAmount);
        mydialog_tv2.setText("" + input);

        final Dialog dialog = new Dialog(context);
        dialog.setTitle("请输入交易密码");
        dialog.setContentView(view);
        // Not cancelable, so back presses and outside touches leave it open; only the two buttons
        // close it.
        dialog.setCancelable(false);

        //确定按钮
        mydialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String transPwd = transPwdEditText.getText().toString().trim();
                // An empty password keeps the dialog open with a toast; otherwise the second step
                // is sent and the dialog is dismissed.
                if (transPwd.length() == 0) {
                    Toast.makeText(activity,"请输入密码",Toast.LENGTH_SHORT).show();
                } else {
                    buyRequest2(Double.parseDouble(input), transPwd);
                    //输入完毕，取消窗口
                    dialog.dismiss();
                }
            }
        });

        //取消按钮
        mydialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    private void initView() {
        setTitle("产品购买");
        setCutUser("");
        product_buy_bt = ((Button)findViewById(R.id.product_buy_bt));
        product_buy_title = ((TextView)findViewById(R.id.product_buy_title));
        product_buy_description = ((TextView)(findViewById(R.id.product_buy_description)));
        product_buy_tv_goumaijine = ((TextView)findViewById(R.id.product_buy_tv_goumaijine));
        product_buy_et_input = ((EditText)findViewById(R.id.product_buy_et_input));
        product_buy_tv_shouyi1 = ((TextView)findViewById(R.id.product_buy_tv_shouyi1));
        product_buy_tv_shouyi2 = ((TextView)findViewById(R.id.product_buy_tv_shouyi2));
        product_buy_tv_shouyi3 = ((TextView)findViewById(R.id.product_buy_tv_shouyi3));
        product_buy_tv_zhuijia = ((TextView)findViewById(R.id.product_buy_tv_zhuijia));
        product_buy_tv_yue1 = ((TextView)findViewById(R.id.product_buy_tv_yue1));
        product_buy_tv_yue2 = ((TextView)findViewById(R.id.product_buy_tv_yue2));
        product_buy_tv_yue3 = ((TextView)findViewById(R.id.product_buy_tv_yue3));
        // The buy button's enabled state follows the agreement checkbox on each change.
        product_buy_cb_tongyi = (CheckBox)findViewById(R.id.cb_protocol);
        product_buy_pic = ((ImageView)findViewById(R.id.product_buy_pic));

        (product_buy_cb_tongyi).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //根据是否被选中设置输入按钮的状态
                product_buy_bt.setEnabled(isChecked);
            }
        });
        product_buy_tv_xieyi = ((TextView)findViewById(R.id.tv_protocol));
        // The styled agreement text opens the protocol screen when tapped.
        product_buy_tv_xieyi.setText(getProtocolString());
        product_buy_tv_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ProductDetailBuyActivity.this,GongzibaoProtocolActivity.class));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so this listener receives replies only while the
        // activity is resumed.
        client.addOnReceiveListener(receiveListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        client.removeOnReceiveListener(receiveListener);
    }

    /**
     * Dispatches on the tag passed to asyncSendRequest, then checks the reply's type; an unknown
     * tag or a reply whose type does not match its tag posts no message.
     */
    protected void onReceiveResponse(Response resp, Object tag) {

        //判断标识
        if (tag.equals("rich")) {
            //获取到回传值
            if(resp instanceof MyRichResponse){
                MyRichResponse r = (MyRichResponse)resp;
                // Kept in a field because the handler reads the balance from rich when the RICH
                // message arrives.
                rich = r.getRich();

                //发送消息(避免线程冲突)
                sendMessageToHandler(RICH, "");
                return;
            }
        } else if (tag.equals("buy1")) {
            // 一键购买-第一步购买请求
            if (resp instanceof ProductsFinancialResponse) {
                // transNo must be saved before BUY1 is posted, since buyRequest2 sends it together
                // with the password.
                transNo = ((ProductsFinancialResponse) resp).getTransNo();
                transParty = ((ProductsFinancialResponse) resp).getTransParty();
                transTime = ((ProductsFinancialResponse) resp).getTransTime();
                sendMessageToHandler(BUY1, "");
                return;
            }
        }else if (tag.equals("buy2")) {
            //一键购买-Pos请求
            if (resp instanceof ProductsFinancialBuyResponse) {
                transParty = ((ProductsFinancialBuyResponse) resp).getTransParty();
                String returnMsg = resp.getReturnMsg();
                // Only the exact text "交易成功" counts as a completed trade; any other message, even
                // on a success reply, goes to the failure branch, which cancels the progress
                // dialog and toasts it.
                if (!"交易成功".equals(returnMsg)) {
                    sendMessageToHandler(LINK_FAIL, returnMsg);
                    return;
                } else if ("交易成功".equals(returnMsg)) {
                    sendMessageToHandler(BUY2, returnMsg);
                    return;
                }
            }
        }
    }

    /**
     * 查询现金账户余额
     */
    private void dataRequest() {
        //构造请求参数
        MyRichRequest req = new MyRichRequest();
        req.setMessageCode("04001");
        req.setRequestEnd("02");
        // Requires a logged-in session, whose code comes from the login info in AppContext; the
        // reply is tagged "rich" so onReceiveResponse takes the balance branch.
        req.setSessionCode(ac.getLoginInfo().getSessionCode());

        //发送请求
        client.asyncSendRequest(req, "rich");
    }

    /**
     * 第一步购买（到后台校验数据）
     */
    private void buyRequest(Double price) {
        // 设置请求内容
        ProductsFinancialRequest reqSpan = new ProductsFinancialRequest();
        // The first step carries the product identity and amount; its reply supplies the
        // transaction number that step two needs.
        reqSpan.setMessageCode("06001");
        reqSpan.setRequestEnd("02");
        reqSpan.setSessionCode(ac.getLoginInfo().getSessionCode());
        reqSpan.setMacCode(AppContext.getInstance().getMacCode());
        reqSpan.setCompany_code(company_code);
        reqSpan.setProduct_code(productCode);
        reqSpan.setProductName(productName);

        // price + "" uses Java's default Double formatting, so 200000.0 is sent as "200000.0".
        reqSpan.setAmount(price + "");//直接用此数

        //发送请求
        client.asyncSendRequest(reqSpan, "buy1");
    }

    /**
     * 第二步购买（发送交易密码，到后台验证，交易）
     */
    private void buyRequest2(Double price, String transPwd) {
        //弹出提示加载框
        pdProgress = new ProgressDialog(this);
        // Shown before the request is sent and cancelled by handleMessage on FAIL, LINK_FAIL or
        // BUY2; it is not cancelable, so back does not close it, only its cancel button.
        pdProgress.setIndeterminate(true);
        pdProgress.setIndeterminateDrawable(getResources().getDrawable(
                R.anim.loading1));
        pdProgress.setMessage("正在交易...");
        pdProgress.setCancelable(false);
        pdProgress.setButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        pdProgress.show();

        // 手机号+密码做MD5后再DES加密
        byte[] x = MD5Util.MD5Encode(AppContext.getInstance().getUserInfo().getPhone() + transPwd);
        // The MD5 digest of the phone number followed by the password is DES-encrypted with the
        // key decoded from the hex literal, then hex-encoded for the request.
        String y = BinaryUtil.byteArrayToHexString(DESUtil.DESEncrypt(x,
                BinaryUtil.hexStringToByteArray("0000000000000000")));
        String pwd = y;

        //构造请求参数
        ProductsFinancialBuyRequest reqSpan = new ProductsFinancialBuyRequest();
        reqSpan.setMessageCode("04023");
        reqSpan.setRequestEnd("02");
        reqSpan.setSessionCode(ac.getLoginInfo().getSessionCode());
        reqSpan.setMacCode(AppContext.getInstance().getMacCode());
        // transNo from the buy1 reply ties this request to the first step, so this call has to
        // follow a successful buy1 reply.
        reqSpan.setTransNo(transNo);
        reqSpan.setTransPwd(pwd);

        //发送请求
        client.asyncSendRequest(reqSpan, "buy2");

    }

    /**
     * 生成购买协议文字
     */
    private SpannableStringBuilder getProtocolString() {
        // The two segments and the two colours are passed in the same order: the agreement word in
        // white, the agreement title in the btn_true colour.
        String before = "同意";
        String after = "《购买协议》";
        return SpannableTextUtil
                .getColorfulText(new String[] { before,after }, new int[] {
                        Color.WHITE,
                        getResources().getColor(R.color.btn_true)});
    }
}
