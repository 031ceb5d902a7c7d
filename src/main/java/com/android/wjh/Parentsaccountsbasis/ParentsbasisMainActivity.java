/*
 * Runs the parent account's home screen: balance and amount-due labels, a school logo, a message
 * badge, a six-entry menu grid and a version-update dialog. One Client carries every server call,
 * and its listener passes successful responses to onReceiveResponse. That method picks the kind of
 * reply by its class, stores the data in fields and posts a Message whose arg1 selects the view
 * update in the handler. onCreate builds the views and asks for the version and logo once, while
 * onResume asks for balance, amount due and messages each time the screen returns. Back must be
 * pressed twice within two seconds to end the process.
 */
package com.android.wjh.Parentsaccountsbasis;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.XinTitleActivity;
import com.android.wjh.activity.LoginActivity;
import com.android.wjh.activity.NewMenuActivity;
import com.android.wjh.activity.NoticeListActivity;
import com.android.wjh.activity.accout.BankListActivity;
import com.android.wjh.activity.accout.TransferAccountsActivity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.activity.tixian.ChongzhiActivity;
import com.android.wjh.adpter.JichuMeueAdpter;
import com.android.wjh.adpter.MyGridView;
import com.android.wjh.bean.ImageUrl;
import com.android.wjh.bean.JianYiBanMeue;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.CheckVersionRequest;
import com.android.wjh.client.request.CheckVersionResponse;
import com.android.wjh.client.request.MyRichRequest;
import com.android.wjh.client.request.MyRichResponse;
import com.android.wjh.client.request.XiaoxiTiShiRequest;
import com.android.wjh.client.requests.ImageUrlRequest;
import com.android.wjh.client.requests.JiazhangJiaofeiChaxunRequest;
import com.android.wjh.client.response.XiaoxiTiShiRespones;
import com.android.wjh.client.responses.ImageUrlResponse;
import com.android.wjh.client.responses.jiazhangJiaofeiChaxunResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.context.Downloader;
import com.android.wjh.context.SharePreferenceUtil;
import com.android.wjh.data.Bank;
import com.android.wjh.data.Rich;
import com.android.wjh.util.AdsViewPagerLayout;
import com.android.wjh.util.UtilDouble;
import com.android.wjh.util.UtilToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**主页面
 *
 *
 */
public class ParentsbasisMainActivity extends XinTitleActivity {
    private ScrollView scrollView;
    public static final String BANKOBJ = "BANKOBJ";
    private AdsViewPagerLayout mAdsViewPagerLayout;
    private MyGridView menuListView;
    private RelativeLayout safeRela;

    private TextView tvName;
    public TextView tvPhone;
    private LinearLayout GaojiLayout;
    private int FundAccountAmount;
    private AppContext ac;
    private Rich rich;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    private TextView tv_AccountBalance;
    /**
     * Available amount taken from Rich, kept as a long and formatted by UtilDouble.intToFormat for
     * display.
     */
    private long BasicAccountAbleAmount;
    private int BasicAccountBalance;
    private Dialog versionDialog;
    private ListView listView;
    private List<JianYiBanMeue> list;
    private List<Bank> banks;
    private Client client;
    /**
     * Static, so the pending-exit flag is shared by every instance. It is true only between a
     * first back press and the timer that clears it.
     */
    private static Boolean isExit = false;
    private ImageView imageView;
    private List<ImageUrl> ImageUrllist;
    private TextView Payment_fees;
    private int totalAmount;
    private String MemberTypeCode;
    private int totalRows;
    /**
     * Message ids compared against Message.arg1 in the handler. QIEHUAN also serves as the request
     * code for the menu screens started for a result.
     */
    final int FAIL = -1;
    private final int LINK_FAIL = 0;
    private final int LOGIN_MSG = 1234;
    private final int RICH = 1237;
    private final int BANK = 12343;
    private final int AMOUNT = 1238;
    private final int LOGO = 1239;
    private final int VERSION = 3214;
    private final int QIEHUAN = 123;


    // 用于接收从服务器接收到的响应信息
    private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {

        // A null response means no reply was received and shows the fixed connection-failure text.
        // A reply that is not successful shows the server's return message. Only successful
        // replies reach onReceiveResponse.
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
            // Switches on arg1, the field sendMessageToHandler fills, not on what. Ids not listed
            // here are ignored.
            switch (msg.arg1) {
                case LINK_FAIL:
                case FAIL:
                    // For both failure ids, obj holds the text to show: either the server message
                    // or the connection-failure string.
                    UtilToast.show(ParentsbasisMainActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
                    break;

                // Reads the totalAmount field that onReceiveResponse set before posting this
                // message.
                case AMOUNT:
                    Payment_fees.setText(UtilDouble.intToDouble(totalAmount));
                    // 继续刷新余额
                case RICH:
                    // Appends the yuan suffix to the formatted available amount last stored by
                    // onReceiveResponse.
                    tv_AccountBalance.setText(UtilDouble.intToFormat(BasicAccountAbleAmount) +"元");
                    break;
                case LOGO:
                    // Every entry whose type is "pclogo" is loaded into the logo view, both
                    // through the ImageLoader with the shared options and through
                    // AppContext.displayGeneralImg. Entries of other types are skipped.
                    if (ImageUrllist.size() > 0) {
                        for (int i = 0; i < ImageUrllist.size(); i++) {
                            if (ImageUrllist.get(i).getType().equals("pclogo")) {
                                imageLoader.displayImage(Client.Imagelogo + ImageUrllist.get(i).getImg_url(), imageView, options);
                                AppContext.displayGeneralImg(Client.Imagelogo + ImageUrllist.get(i).getImg_url(), imageView);
                            }
                        }
                    }
                    break;
                case VERSION:
                    // Here obj is the CheckVersionResponse itself, passed whole by
                    // onReceiveResponse.
                    showVersionDialog((CheckVersionResponse) msg.obj);
                    break;
                case AdsViewPagerLayout.PLAY_NEXT_ADS:
                    mAdsViewPagerLayout.scrollToNextAd();
                    break;
                case QIEHUAN:
                    // A non-zero message count is shown as the badge text, e.g. totalRows 3
                    // displays "3". Zero hides the badge.
                    if(totalRows!=0){
                        TuBiao.setVisibility(View.VISIBLE);
                        TuBiao.setText(totalRows+"");
                    }else{
                        TuBiao.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    private void sendMessageToHandler(int msgId, Object o) {
        // arg1 carries the id and obj the payload. The message is queued on the handler, whose
        // handleMessage runs on the thread that created it, so the view updates happen there.
        Message m = new Message();
        m.arg1 = msgId;
        m.obj = o;
        handler.sendMessage(m);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_parentsbasis_main);
        // Reads the cached Rich from AppContext so initViewPager can show a balance before any
        // reply arrives. The listener is added before the first requests are sent, so their
        // replies are not missed.
        ac = AppContext.getInstance();
        rich = ac.getRich();
        client = new Client();
        client.addOnReceiveListener(receiveListener);
        // initViewPager must run before reg, because reg sets the click listener on the grid view
        // that initViewPager looks up.
        initViewPager();
        reg();
        getVersion();
        getImage();
    }

    private void initViewPager() {
        // Image options shared by the logo and head photo. The head_photo_rect drawable is shown
        // for an empty or failed URI, nothing is cached on disk, bitmaps decode as RGB_565 and
        // images fade in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.head_photo_rect)
                .showImageOnFail(R.drawable.head_photo_rect).resetViewBeforeLoading(false)
                .cacheOnDisc(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        menuListView = (MyGridView) findViewById(R.id.gv_menu);
        Payment_fees = (TextView) findViewById(R.id.Payment_fees);
        tv_AccountBalance = (TextView) findViewById(R.id.tv_AccountBalance);
        imageView = (ImageView) findViewById(R.id.Xuexiao_logo);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Shows the cached available amount right away. Without a cached Rich, the label keeps its
        // layout text until the RICH message arrives.
        if (rich != null) {
            BasicAccountAbleAmount = rich.getBasicAccountAbleAmount();
            tv_AccountBalance.setText( UtilDouble.intToFormat(BasicAccountAbleAmount));
        }
        Zhangdan.setVisibility(View.VISIBLE);
        Zhangdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ParentsbasisMainActivity.this,JichuTradingActivityActivity.class));
            }
        });

        Xiaoxi.setVisibility(View.VISIBLE);
        Xiaoxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ParentsbasisMainActivity.this,NoticeListActivity.class));
            }
        });
        // The switch button is shown only for member type "PF". The code comes from the login
        // info, or from the "MemberTypeCode" saved preference when that code is null or different.
        // Pressing the button opens NewMenuActivity and finishes this screen.
        if(ac.getLoginInfo().getMemberTypeCode()!=null&&ac.getLoginInfo().getMemberTypeCode().equals("PF")){
            qiehuan.setVisibility(View.VISIBLE);
            qiehuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ParentsbasisMainActivity.this, NewMenuActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }else {
            MemberTypeCode = SharePreferenceUtil.getStringValue("MemberTypeCode", this);
            if(MemberTypeCode.equals("PF")){
                qiehuan.setVisibility(View.VISIBLE);
                qiehuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ParentsbasisMainActivity.this, NewMenuActivity.class);
                        startActivity(intent);
                        finish();

                    }
                });
            }
        }

        // The grid entries come from JianYiBanMeue's list, and their order must match the
        // positions handled in reg.
        list = new JianYiBanMeue().getList();
        menuListView.setAdapter(new JichuMeueAdpter(list, this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When the app context reports no login, the saved password and pattern entries in the
        // "WYHLOGIN" preferences are blanked and committed. LoginActivity then opens and this
        // screen finishes.
        if (!ac.isLogin()) {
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

    private void reg() {
        menuListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Positions 0 to 3 start their screens for a result with request code
                        // QIEHUAN, 4 and 5 start them plainly, and any other position does
                        // nothing.
                        if (position == 0) {
                            // 缴费
                            Intent taskIntent=new Intent(ParentsbasisMainActivity.this, ParentalJiaofeinActivity.class);
                            startActivityForResult(taskIntent, QIEHUAN);
                        } else if (position == 1) {
                            // 充值
                            Intent taskIntent=new Intent(ParentsbasisMainActivity.this, ChongzhiActivity.class);
                            startActivityForResult(taskIntent, QIEHUAN);
                        } else if (position == 2) {
                            // 银行卡
                            Intent taskIntent=new Intent(ParentsbasisMainActivity.this, BankListActivity.class);
                            startActivityForResult(taskIntent, QIEHUAN);
                        } else if (position == 3) {
                            //转账
                            Intent taskIntent=new Intent(ParentsbasisMainActivity.this, TransferAccountsActivity.class);
                            startActivityForResult(taskIntent, QIEHUAN);
                        } else if (position == 4) {
                            Intent taskIntent=new Intent(ParentsbasisMainActivity.this, XueshengxinActivity.class);
                            startActivity(taskIntent);
                        } else if (position == 5) {
                            Intent taskIntent = new Intent(ParentsbasisMainActivity.this, XsheZhiActivity.class);
                            startActivity(taskIntent);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops later replies from reaching this destroyed activity.
        // Cancelling a showing dialog keeps its window from outliving the activity.
        client.removeOnReceiveListener(receiveListener);
        if (versionDialog != null && versionDialog.isShowing()) {
            versionDialog.cancel();
        }
        super.onDestroy();
    }

    /***
     * 余额查询
     */
    public void getRich() {
        // Message code "04001" is sent with the session code. The reply is a MyRichResponse whose
        // amounts are stored in fields and preferences and then drawn by the RICH case. The "rich"
        // tag is never read, since routing goes by response class.
        MyRichRequest req = new MyRichRequest();
        req.setMessageCode("04001");
        req.setRequestEnd("02");
        req.setSessionCode(ac.getLoginInfo().getSessionCode());
        client.asyncSendRequest(req, "rich");
    }

    /***
     * logo
     */
    private void getImage() {
        // Asks with code "03020" for image URLs. The reply fills ImageUrllist, and the LOGO case
        // loads the "pclogo" entry.
        ImageUrlRequest req = new ImageUrlRequest();
        req.setMessageCode("03020");
        req.setRequestEnd("02");
        req.setSessionCode(ac.getLoginInfo().getSessionCode());
        client.asyncSendRequest(req, "");
    }

    /***
     * 缴费检索接口13021
     */
    private void getAmountNeedPay() {
        // Code "13021" identifies the user by HC.Username rather than a session code. The reply's
        // amount to pay goes to totalAmount and is shown by the AMOUNT case.
        JiazhangJiaofeiChaxunRequest req = new JiazhangJiaofeiChaxunRequest();
        req.setMessageCode("13021");
        req.setRequestEnd("02");
        req.setLoginUser(HC.Username);
        client.asyncSendRequest(req, "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // These requests repeat every time the screen returns, including when a screen opened from
        // the grid closes.
        getRich();
        getAmountNeedPay();
        getXiaoXi();
        loadHeadPhoto();
        client.addOnReceiveListener(receiveListener);
    }

    /**
     * Runs from the listener for successful replies only. Each branch copies what it needs into
     * fields before posting, since the handler reads those fields rather than the message. The
     * balance values are also saved to preferences under their own names. A reply of any other
     * class is ignored.
     */
    protected void onReceiveResponse(Response resp, Object tag) {
        Log.i("devtag", "r222222esp");
        if (resp instanceof MyRichResponse) {
            MyRichResponse r = (MyRichResponse) resp;
            BasicAccountAbleAmount = r.getRich().getBasicAccountAbleAmount();
            BasicAccountBalance = r.getRich().getBankingAccountBalance();
            FundAccountAmount = r.getRich().getFundAccountAmount();
            SharePreferenceUtil.saveLong("BasicAccountAbleAmount", BasicAccountAbleAmount,this);
            SharePreferenceUtil.saveInt("BasicAccountBalance", BasicAccountBalance,this);
            SharePreferenceUtil.saveInt("FundAccountAmount", FundAccountAmount,this);
            sendMessageToHandler(RICH, "");
        } else if (resp instanceof jiazhangJiaofeiChaxunResponse) {
            jiazhangJiaofeiChaxunResponse res = (jiazhangJiaofeiChaxunResponse) resp;
            totalAmount = res.getAmountNeedPay();
            sendMessageToHandler(AMOUNT, "");
        } else if (resp instanceof ImageUrlResponse) {
            ImageUrlResponse res = (ImageUrlResponse) resp;
            ImageUrllist = res.getImageUrl();
            sendMessageToHandler(LOGO, "ImageUrl");
        } else if (resp instanceof CheckVersionResponse) {
            sendMessageToHandler(VERSION, resp);
        }else if (resp instanceof XiaoxiTiShiRespones) {
            XiaoxiTiShiRespones res = (XiaoxiTiShiRespones) resp;
            totalRows=res.getTotalRowl();
            sendMessageToHandler(QIEHUAN, "");
        }
    }

    public void loadHeadPhoto() {
        // The head photo URL is the info image read URL with the login user appended as a query
        // parameter, i.e. base + "?loginUser=" + user name. No loading listener is attached.
        imageLoader.displayImage(
                ac.getInfoImageReadUrl()
                        + "?loginUser=" + HC.Username, imNamePic, options, null);
    }

    public AdsViewPagerLayout getAdsLayout() {
        return mAdsViewPagerLayout;
    }

    /***
     * 通知
     */
    private void getXiaoXi() {
        // Code "13023" is sent for the login user with device "3" and read flag "0". The reply's
        // total row count drives the badge in the QIEHUAN case.
        XiaoxiTiShiRequest req = new XiaoxiTiShiRequest();
        req.setMessageCode("13023");
        req.setDevice("3");
        req.setRequestEnd("02");
        req.setLoginUser(HC.Username);
        req.setReadFlg("0");
        client.asyncSendRequest(req, "");
    }

    /**
     * 版本更新
     */
    private void getVersion() {
        // Code "00002" is sent with app type "01" and no tag. The reply is handed whole to
        // showVersionDialog.
        CheckVersionRequest req = new CheckVersionRequest();
        req.setMessageCode("00002");
        req.setRequestEnd("02");
        req.setAppType("01");
        client.asyncSendRequest(req);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回键，调用exitBy2Click();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        // Returns false for every key, whether or not it was back.
        return false;
    }

    private void exitBy2Click() {
        // A first press sets the flag and starts a timer that clears it after 2000 ms. A second
        // press while the flag is set finishes the activity and ends the process. For example,
        // presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s only show the toast twice.
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * 展示版本更新的dialog
     *
     * @param res
     */
    private void showVersionDialog(final CheckVersionResponse res) {
        // A failed package lookup leaves self null, and that case only logs.
        PackageManager pm = getPackageManager();
        PackageInfo self = null;
        try {
            self = pm.getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (self != null) {
            // Plain string comparison: any difference between the installed versionName and the
            // server's current version shows the dialog, e.g. "1.2" against "1.3". An equal string
            // only logs.
            if (!self.versionName.equals(res.getCurrVersion())) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_version, null);
                TextView tvContent = (TextView) layout.findViewById(R.id.tv_dialog_version_content);
                final Button btnUpdate = (Button) layout.findViewById(R.id.btn_dialog_version_update);
                final Button btnNotUpdate = (Button) layout.findViewById(R.id.btn_dialog_version_not_update);

                tvContent.setText("当前版本" + self.versionName + "\n我们于" + res.getIssuTime() + "发布了新版本"
                        + res.getCurrVersion() + "\n\n建议您更新到此版本，以获得更好体验");

                btnUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The update button disables itself, and the Downloader starts with the
                        // server's app URL before the dialog is cancelled.
                        btnUpdate.setClickable(false);
                        btnUpdate.setEnabled(false);
                        btnUpdate.setText("正在下载");
                        btnUpdate.setTextColor(getResources().getColor(R.color.gray));
                        btnNotUpdate.setText("关闭此窗口");

                        new Downloader(ParentsbasisMainActivity.this, res.getAppUrl());
                        versionDialog.cancel();
                    }
                });

                btnNotUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        versionDialog.cancel();
                    }
                });

                versionDialog = new Dialog(this, R.style.dialog);
                versionDialog.setContentView(layout);
                // Not cancelable, so back or an outside touch does not close it; only the two
                // buttons do.
                versionDialog.setCancelable(false);
                versionDialog.show();
            } else {
                Log.e("###", "已是最新版本");
            }
        } else {
            Log.e("###", "获取当前版本失败");
        }
    }
}
