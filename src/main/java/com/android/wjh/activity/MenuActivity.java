/*
 * Shows the home screen for a logged-in user: name, phone and avatar, five wealth figures, a short
 * product list, and links to the wage, bank card and transfer screens. onCreate first sends a user
 * who is not logged in to a login or pattern-lock screen, then binds the views and their
 * listeners. onStart sends four asynchronous requests through client. Replies reach
 * receiveListener, which is attached only between onResume and onPause. onReceiveResponse stores
 * the parsed data and posts a code through sendMessageToHandler, and the handler then updates the
 * views from the userInfo and rich fields or from the product list carried in the message.
 */
package com.android.wjh.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.accout.TransferAccountsActivity;
import com.android.wjh.activity.accout.WageActivity;
import com.android.wjh.activity.base.TitleActivity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.activity.jiaoyi.ProductsDetailActivity;
import com.android.wjh.activity.accout.BankListActivity;
import com.android.wjh.adpter.MyListView;
import com.android.wjh.adpter.ProductsAdpter;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.BaseUrlRequest;
import com.android.wjh.client.request.BaseUrlResponse;
import com.android.wjh.client.request.GetUserInfoRequest;
import com.android.wjh.client.request.GetUserInfoResponse;
import com.android.wjh.client.request.MyRichRequest;
import com.android.wjh.client.request.MyRichResponse;
import com.android.wjh.client.request.ProductsRequest;
import com.android.wjh.client.request.ProductsResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Products;
import com.android.wjh.data.Rich;
import com.android.wjh.data.UserInfo;
import com.android.wjh.util.UtilDouble;
import com.android.wjh.util.UtilToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class MenuActivity extends TitleActivity {
    private TextView tvName, tvPhone;
    private AppContext ac;
    private Client client;
    private Client clientPro;
    private UserInfo userInfo;
    private List<Products> products;
    private Rich rich;
    private ScrollView scrollView;
    private MyListView proListView;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private TextView textView5;
    private TextView textView6;
    private TextView textView7;
    private TextView textView8;
    private ImageView imNamePic;
    // 显示 头像的参数
    private DisplayImageOptions options;
    // 只是为了 加载用户 头像
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Result codes carried in Message.arg1. FAIL and LINK_FAIL both end as a long toast, and each
     * of the other four codes selects one view update in handler.
     */
    final int FAIL = -1;
    private final int LINK_FAIL = 0;
    private final int LOGIN_MSG = 1234;
    private final int LOAD_HEAD_PHOTO = 1240;
    private final int PRODUCT = 1235;
    private final int RICH = 1237;

    /**
     * The code goes into arg1 rather than what, so handler must switch on arg1. obj carries a
     * toast text, an empty string, or the product list.
     */
    private void sendMessageToHandler(int what, Object obj) {
        Message msg = new Message();
        msg.arg1 = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ac = AppContext.getInstance();
        client = new Client();
        clientPro = new Client();
        setContentLayout(R.layout.menu_layout);
        // intData may already have started the login screen and called finish, but initViewPager
        // and reg still run afterwards, so the views are bound in every case.
        intData();
        initViewPager();
        reg();
    }

    /**
     * 获取本地存储的信息
     */
    private void intData() {
        // This runs only when AppContext reports no login. A saved unlock pattern selects the
        // nine-point lock screen in LOCK_LOGIN mode, while a missing or empty pattern selects the
        // plain login screen; either way this activity finishes.
        if (ac.isLogin() == false) {
            SharedPreferences preferences = this.getSharedPreferences("WYHLOGIN", MODE_PRIVATE);
            String name = preferences.getString("WYHLOGINUSERNAME", "");
            String paw = preferences.getString("WYHLOGINPAW", "");
            String article = preferences.getString("WYHLOGINPATTERN", "");
            Intent intent;
            if (article == null || article.equals("")) {
                intent = new Intent(this, LoginActivity.class);

            } else {
                intent = new Intent(this, HPNineLockActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("LOCK_MODE", "LOCK_LOGIN");
                intent.putExtras(bundle);

            }

            this.startActivity(intent);
            this.finish();

        }
    }

    private void initViewPager() {
        // Uses the head_photo_rect drawable when the URI is empty or loading fails. RGB_565 stores
        // each pixel in two bytes instead of four, and each image fades in over 300 ms.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.head_photo_rect)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.head_photo_rect)
                // 设置图片加载/解码过程中错误时候显示的图片
                .resetViewBeforeLoading(true)// 设置图片在加载前是否重置、复位
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build(); // 设置图片以如何的编码方式显示
        setTittle("沃金汇");
        imNamePic = (ImageView) findViewById(R.id.im_user_pic);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        proListView = (MyListView) findViewById(R.id.listView);
        textView1 = (TextView) findViewById(R.id.tv_tv1);
        textView2 = (TextView) findViewById(R.id.tv_tv2);
        textView3 = (TextView) findViewById(R.id.tv_tv3);
        textView4 = (TextView) findViewById(R.id.tv_tv4);
        textView5 = (TextView) findViewById(R.id.tv_tv5);
        textView6 = (TextView) findViewById(R.id.tv_tv6);
        textView7 = (TextView) findViewById(R.id.tv_tv7);
        textView8 = (TextView) findViewById(R.id.tv_tv8);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

    }

    /**
     * 注册事件
     */
    private void reg() {
        // Detects a rightward swipe over the scroll area by comparing the x of the down event with
        // the x of the up event, stored in the fields x1 and x2.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x1 = event.getX();
                    y1 = event.getY();
                    Log.i("wjhdebug", " 1     " + x1 + "   " + y1);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    x2 = event.getX();
                    y2 = event.getY();
                    Log.i("wjhdebug", "  2    " + x2 + "   " + y2);
                    // Example: a press at x=50 released at x=200 gives 150 > 100, so the push menu
                    // opens and the event is consumed. A leftward swipe gives a negative
                    // difference and returns false, which leaves normal scrolling to the
                    // ScrollView.
                    if (x2 - x1 > 100) {// 向右滑
                        showPushMenu();
                        return true;
                    }
                }
                return false;
            }

        });
        // The wage, bank list and transfer entries each open their screen with the same request
        // code, 123.
        textView6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MenuActivity.this, WageActivity.class);
                MenuActivity.this.startActivityForResult(intent, 123);
            }
        });
        textView7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MenuActivity.this, BankListActivity.class);
                MenuActivity.this.startActivityForResult(intent, 123);
            }
        });
        textView8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MenuActivity.this, TransferAccountsActivity.class);
                MenuActivity.this.startActivityForResult(intent, 123);
            }
        });

        proListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the products field that handler set along with this adapter.
                // The product code is turned into a string and passed as the extra CODE.
                Intent intent = new Intent(MenuActivity.this, ProductsDetailActivity.class);
                Log.i("wjhdebug", products.get(position).productCode + "");
                intent.putExtra("CODE", products.get(position).productCode + "");
                MenuActivity.this.startActivityForResult(intent, 123);
            }
        });
    }

    /**
     * 个人信息获取
     */
    private void getUserInfo() {
        // Needs a current login, because it reads the session code from getLoginInfo; onStart
        // calls it only after isLogin succeeds. The reply comes back through receiveListener as a
        // GetUserInfoResponse.
        GetUserInfoRequest req = new GetUserInfoRequest();
        req.setMessageCode("03001");
        req.setRequestEnd("02");
        req.setSessionCode(ac.getLoginInfo().getSessionCode());
        client.asyncSendRequest(req, "userinfo");
    }

    /**
     * 我的财富
     */
    private void getRich() {
        MyRichRequest req = new MyRichRequest();
        req.setMessageCode("04001");
        req.setRequestEnd("02");
        req.setSessionCode(ac.getLoginInfo().getSessionCode());
        client.asyncSendRequest(req, "rich");
    }

    /**
     * 我的产品
     */
    private void getProducts() {
        ProductsRequest req = new ProductsRequest();
        req.setMessageCode("06008");
        req.setRequestEnd("02");
        // Asks for the first page only: five rows starting at row 0.
        req.setRowCount(5);
        req.setRowStartNum(0);
        req.setSessionCode(ac.getLoginInfo().getSessionCode());
        client.asyncSendRequest(req, "userinfo");
    }

    /**
     * 获得基础地址
     */
    private void getBaseUrl() {
        // Unlike the other three requests, this one carries no session code and uses the
        // asyncSendRequest overload without a second argument.
        BaseUrlRequest req = new BaseUrlRequest();
        req.setMessageCode("00001");
        req.setRequestEnd("02");
        client.asyncSendRequest(req);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity returns to the foreground, so all four requests are
        // sent again each time. Their replies may arrive in any order, because each reply code
        // updates its own views.
        if (ac.isLogin()) {
            getUserInfo();
            getRich();
            getProducts();
            getBaseUrl();
        } else {
            // Clears the stored password and pattern but keeps the user name. The next intData
            // will then find an empty pattern and open the plain login screen instead of the lock
            // screen.
            SharedPreferences sp = getSharedPreferences("WYHLOGIN", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("WYHLOGINPAW", "");
            editor.putString("WYHLOGINPATTERN", "");
            editor.commit();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the user comes back, this shows the phone from the previous load until a fresh
        // user-info reply replaces it.
        if (tvPhone != null) {
            if (userInfo != null) {
                tvPhone.setText(userInfo.getPhone());
            }
        }

        // Both clients share one listener, and it is detached in onPause, so the add and remove
        // calls must stay paired.
        client.addOnReceiveListener(receiveListener);
        clientPro.addOnReceiveListener(receiveListener);

    }

    @Override
    protected void onPause() {
        super.onPause();
        client.removeOnReceiveListener(receiveListener);
        clientPro.removeOnReceiveListener(receiveListener);
    }

    /**
     * 服务器处理结果
     */
    private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
        @Override
        public void onReceive(Response response, Object objRequest) {
            // A null response means the connection failed and produces a fixed connection-failure
            // toast. A response that is not successful shows the server's own return message.
            if (response != null) {// 连接成功
                if (response.isSuccess()) {
                    onReceiveResponse(response, objRequest);
                } else {
                    sendMessageToHandler(FAIL, response.getReturnMsg());
                }
            } else {
                sendMessageToHandler(LINK_FAIL, "连接失败");
            }
        }
    };

    protected void onReceiveResponse(Response resp, Object objRequest) {
        // The response type decides the branch. The user info is kept both in this activity and in
        // AppContext, so other screens can read it.
        if (resp instanceof GetUserInfoResponse) {
            Log.i("wjhdebug", "resp");
            GetUserInfoResponse userInfoResponse = (GetUserInfoResponse) resp;
            userInfo = userInfoResponse.getUserInfo();
            AppContext.getInstance().setUserInfo(userInfo);
            sendMessageToHandler(LOGIN_MSG, "");
        } else if (resp instanceof ProductsResponse) {// 产品列表
            ProductsResponse productsResp = (ProductsResponse) resp;
            // The list travels in msg.obj instead of a field, and handler assigns it to products
            // at the same moment it sets the adapter.
            sendMessageToHandler(PRODUCT, productsResp.getList());

        } else if (resp instanceof MyRichResponse) {// 我的财富
            MyRichResponse richResp = (MyRichResponse) resp;
            rich = richResp.getRich();
            sendMessageToHandler(RICH, "");
        } else if (resp instanceof BaseUrlResponse) {// 基础地址

            BaseUrlResponse baseUrlResp = (BaseUrlResponse) resp;
            // The avatar URL is built from the info-image read URL stored here, so LOAD_HEAD_PHOTO
            // is posted only after this reply has set that URL.
            ac.setImageUploadUrl(baseUrlResp.getImageUploadUrl());
            ac.setInfoImageReadUrl(baseUrlResp.getInfoImageReadUrl());
            ac.setContractDownloadUrl(baseUrlResp.getContractDownloadUrl());
            sendMessageToHandler(LOAD_HEAD_PHOTO, "");
        }
    }

    // 主线程 做界面刷新
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // For both failure codes, obj always holds a String: either the return message or the
            // fixed connection-failure text.
            if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
                UtilToast.show(MenuActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
            } else if (msg.arg1 == LOGIN_MSG) {
                // Reads the userInfo field that onReceiveResponse assigned before posting
                // LOGIN_MSG.
                tvName.setText(userInfo.getRealName());
                tvPhone.setText(userInfo.getPhone());
            } else if (msg.arg1 == PRODUCT) {
                products = (List<Products>) msg.obj;
                ProductsAdpter adpter = new ProductsAdpter(products, MenuActivity.this);
                proListView.setAdapter(adpter);
            } else if (msg.arg1 == RICH) {
                // Each amount from rich goes through UtilDouble.intToDouble and is shown with the
                // yuan suffix. Basic balance, fund amount, basic gain, fund balance and fund gain
                // fill text views one to five.
                textView1.setText(UtilDouble.intToDouble(rich.getBasicAccountBalance()) + "元");
                textView2.setText(UtilDouble.intToDouble(rich.getFundAccountAmount()) + "元");
                textView3.setText(UtilDouble.intToDouble(rich.getBasicAccountGain()) + "元");
                textView4.setText(UtilDouble.intToDouble(rich.getFundAccountBalance()) + "元");
                textView5.setText(UtilDouble.intToDouble(rich.getFundAccountGain()) + "元");
            } else if (msg.arg1 == LOAD_HEAD_PHOTO) {
                // Appends the loginUser query parameter taken from HC.Username to the read URL. A
                // failed load falls back to the placeholder set in options.
                imageLoader.displayImage(ac.getInfoImageReadUrl() + "?loginUser=" + HC.Username, imNamePic, options,
                        null);
            }
        };
    };
    /**
     * Coordinates of the last down and up events, shared between touch callbacks and starting at
     * 0. Only x1 and x2 decide a swipe, while y1 and y2 are only logged.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;
}
