/*
 * Shows the signed-in user's transaction history as a paged list, one transaction type at a time.
 * onCreate wires the views, registers the Client listener and requests the first type. Tapping the
 * title opens a popup; choosing an item clears the list and requests another type. Each reply from
 * the Client is appended to the shared tradings list and announced through handler, which shows
 * either the list or the empty-state view. Pull-to-refresh and load-more rerun the request for the
 * type held in mtitle_count, with the offset n reset to 0 or advanced by one page.
 */
package com.android.wjh.Parentsaccountsbasis;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.format.Time;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title2Activity;
import com.android.wjh.adpter.TradingPopUpWindowAdapter;
import com.android.wjh.adpter.TradingRecyleAdpter;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.TradingRequest;
import com.android.wjh.client.request.TradingResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Trading;
import com.android.wjh.util.UtilToast;
import com.xw.repo.xedittext.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JichuTradingActivityActivity extends Title2Activity implements XRecyclerView.LoadingListener{

    /**
     * Pull-to-refresh list; this activity is its LoadingListener, so pulling down calls onRefresh
     * and scrolling to the end calls onLoadMore.
     */
    private XRecyclerView proListView;

    private ArrayList<HashMap<String, Object>> listItems;
    private ArrayList<HashMap<Object, Object>> listmap;
    private AppContext ac;
    private Client clientPro;
    private TradingPopUpWindowAdapter puwAdapter;
    /**
     * Kinds put in Message.arg1 for handler; TRADING marks newly added rows and the literal 222,
     * used in onReceiveResponse and handler, marks an empty result.
     */
    final int FAIL = -1, LINK_FAIL = 0, TRADING = 1235;
    /**
     * Rows shown by the adapter; replies are appended to it, and only a type change or refresh
     * clears it.
     */
    private List<Trading> tradings = new ArrayList<Trading>();
    /**
     * Last page returned by the server, kept only until it is appended to tradings.
     */
    private List<Trading> trading = new ArrayList<Trading>();
    private TradingRecyleAdpter tradingRecyleAdpter;
    private ProgressDialog pdProgress;
    /**
     * Popup position of the chosen type, 0 to 4; it marks the selected item in the popup and
     * decides which code refresh and load-more send.
     */
    private int mtitle_count = 0;
    private LinearLayout rela_noread;
    private ImageView imagetop, imageselect;
    /**
     * Number of rows asked for per request; load-more also advances n by this amount.
     */
    private int pageIndex = 10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_jichu_trading_activity);
        ac = AppContext.getInstance();
        clientPro = new Client();
        initViewPager();
        reg();
        clientPro.addOnReceiveListener(receiveListener);
        getProducts("SPAY");
        tradingRecyleAdpter = new TradingRecyleAdpter(this, tradings);
        proListView.setAdapter(tradingRecyleAdpter);

    }

    private void initViewPager() {


        setTittle("我的账单");
        proListView = (XRecyclerView) findViewById(R.id.listView);
        rela_noread = (LinearLayout) findViewById(R.id.rela_noread);

        imagetop = (ImageView) findViewById(R.id.imageViewTopic);
        imageselect = (ImageView) findViewById(R.id.zhangdan_image);
        imagetop.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        proListView.setLayoutManager(layoutManager);
        proListView.setLoadingListener(this);

    }

    private void reg() {

        // Each tap on the title builds a fresh adapter and popup, passing the current mtitle_count
        // so the chosen item is marked.
        getTitleText().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Positions 0 to 4 map to the codes SPAY, CH, WD, TI and TO here, in onRefresh and
                // in onLoadMore, so all three places must change together.
                String[] strs = {"学校缴费", "充值", "提现", "转账(入)", "转账(出)"};
                puwAdapter = new TradingPopUpWindowAdapter(JichuTradingActivityActivity.this, strs, R.drawable.zhangdan_select, mtitle_count);
                // The popup is as wide as the title bar and is made focusable, so it takes touches
                // and closes when tapped outside.
                final PopupWindow pw = new PopupWindow(getTitleRela(), getTitleRela().getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, true);
                ListView lv = new ListView(getBaseContext());
                lv.setDivider(new ColorDrawable(Color.parseColor("#E6E6E6")));
                lv.setDividerHeight(1);
                lv.setAdapter(puwAdapter);
                lv.setCacheColorHint(getResources().getColor(R.color.cacheColorHint));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Each choice clears the shown rows and loads the new type from row 0.
                        n = 0;
                        switch (position) {
                            case 0:
                                tradings.clear();
                                getProducts("SPAY");
                                mtitle_count = position;
                                break;

                            case 1:
                                tradings.clear();
                                getProducts("CH");
                                mtitle_count = position;
                                break;

                            case 2:
                                tradings.clear();
                                getProducts("WD");
                                mtitle_count = position;
                                break;

                            case 3:
                                tradings.clear();
                                getProducts("TI");
                                mtitle_count = position;
                                break;
                            case 4:
                                tradings.clear();
                                getProducts("TO");
                                mtitle_count = position;
                                break;
                        }
                        pw.dismiss();
                    }
                });
                // Focusable is set in the constructor, so this branch runs on every tap: the arrow
                // turns up and the window dims to 30% while the popup is open.
                if (pw.isFocusable()) {
                    imagetop.setImageResource(R.drawable.ic_menu_trangle_up);
                    backgroundAlpha(0.3f);
                }

                // Dismissing, by choosing an item or tapping outside, turns the arrow back down
                // and restores full opacity.
                pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        imagetop.setImageResource(R.drawable.ic_menu_trangle_down);
                        backgroundAlpha(1f);
                    }
                });
                pw.setContentView(lv);
                pw.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_table__bg));
                pw.showAsDropDown(getTitleRela());
            }

        });

    }

    /**
     * Sets the alpha of the whole window, from 0 (transparent) to 1 (opaque).
     */
    public void backgroundAlpha(float f) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = f;
        this.getWindow().setAttributes(lp);
    }

    /**
     * Sends one page request for a transaction code, using n as the row offset and pageIndex as
     * the row count; the reply comes back through receiveListener.
     */
    private void getProducts(String TrasactionCode) {

        // The dialog is created on the first request and reused after that.
        if (pdProgress == null) {
            pdProgress = new ProgressDialog(this);
            pdProgress.setIndeterminate(true);
            pdProgress.setIndeterminateDrawable(getResources().getDrawable(R.anim.loading1));
            pdProgress.setMessage("正在查询...");
            pdProgress.setCancelable(false);
        }
        pdProgress.show();
        Time t = new Time();
        t.setToNow();
        // Time.month counts from 0, hence the +1.
        int month = t.month + 1;
        int date = t.monthDay;
        int year = t.year;
        String endtime;
        // Builds the end date as yyyyMMdd by padding a month or day below 10 with a zero; month 3
        // and day 7 give the year followed by "0307".
        if (month <= 9) {
            endtime = year + "0" + month + (date <= 9 ? "0" : "") + date;
        } else {
            endtime = year + "" + month + (date <= 9 ? "0" : "") + date;
        }
        System.out.println("endtime:" + endtime);

        TradingRequest req = new TradingRequest();
        req.setMessageCode("04008");
        req.setRequestEnd("02");
        req.setStartTime("20140101");
        req.setEndTime(endtime);
        req.setTransCode(TrasactionCode);
        req.setAccountType("");
        req.setRowCount(pageIndex);
        req.setRowStartNum(n);
        // getLoginInfo must return a logged-in session here, or this line throws.
        req.setSessionCode(ac.getLoginInfo().getSessionCode());
        clientPro.asyncSendRequest(req, "userinfo");

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Drops pending refresh and load-more runnables so they cannot send requests after the
        // activity is gone; removing the listener stops replies from reaching it.
        handler1.removeCallbacksAndMessages(null);
        clientPro.removeOnReceiveListener(receiveListener);
        super.onDestroy();
    }

    /**
     * Client replies become Messages with their kind in arg1, so view changes run on the thread
     * that created handler.
     */
    private void sendMessageToHandler(int msgId, Object o) {

        Message m = new Message();
        m.arg1 = msgId;
        m.obj = o;
        handler.sendMessage(m);
    }

    /**
     * Appends a non-empty page to tradings. An empty page shows the empty view only when nothing
     * is loaded yet, so loading past the last page leaves the list as it is.
     */
    protected void onReceiveResponse(Response resp, Object tag) {
        pdProgress.cancel();
        if (resp instanceof TradingResponse) {
            TradingResponse r = (TradingResponse) resp;
            trading = r.getList();
            if (trading != null && trading.size() > 0) {
                tradings.addAll(trading);
                sendMessageToHandler(TRADING, "");

            } else {
                if (tradings == null || tradings.size() == 0)
                    sendMessageToHandler(222, "");
            }

        }

    }

    /**
     * Splits each reply three ways: null means the connection failed, an unsuccessful reply is
     * shown with its server message, and a successful one goes to onReceiveResponse.
     */
    private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {

        @Override
        public void onReceive(Response response, Object tag) {
            if (response != null) {
                if (response.isSuccess()) {
                    onReceiveResponse(response, tag);
                } else {
                    sendMessageToHandler(FAIL, "查询失败。" + response.getReturnMsg());
                }
            } else {
                sendMessageToHandler(LINK_FAIL, "连接失败");
            }
        }
    };

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {


            // The failure paths never reach onReceiveResponse, so the dialog is closed here.
            if (pdProgress != null && pdProgress.isShowing()) {
                pdProgress.cancel();
            }
            if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
                UtilToast.show(JichuTradingActivityActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);

            } else if (msg.arg1 == TRADING) {
                // Rows exist, so the list takes the place of the empty-state view.
                rela_noread.setVisibility(View.GONE);
                proListView.setVisibility(View.VISIBLE);
                tradingRecyleAdpter.notifyDataSetChanged();

            } else if (msg.arg1 == 222) {
                // No rows at all for this type, so the empty-state view takes the list's place.
                rela_noread.setVisibility(View.VISIBLE);
                proListView.setVisibility(View.GONE);
            }

        }
    };
    Handler handler1 = new Handler();
    /**
     * Row offset of the next request: 0 for a new type or a refresh, then 10, 20 and so on while
     * pageIndex is 10.
     */
    int n = 0;

    @Override
    public void onRefresh() {
        // Waits 2000 ms, then reloads the current type from row 0.
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                tradings.clear();
                n=0;
                if (mtitle_count == 0) {
                    getProducts("SPAY");

                } else if (mtitle_count == 1) {
                    getProducts("CH");

                } else if (mtitle_count == 2) {
                    getProducts("WD");

                } else if (mtitle_count == 3) {
                    getProducts("TI");

                } else if (mtitle_count == 4) {
                    getProducts("TO");

                }
                // Ends the refresh spinner once the request is sent; handler shows the new rows
                // when the reply arrives.
                proListView.refreshComplete();
                tradingRecyleAdpter.notifyDataSetChanged();
            }
        }, 2000);

    }

    @Override
    public void onLoadMore() {
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Moves the offset one page on, for example from 10 to 20.
                n = n + pageIndex;
                if (mtitle_count == 0) {
                    getProducts("SPAY");

                } else if (mtitle_count == 1) {
                    getProducts("CH");

                } else if (mtitle_count == 2) {
                    getProducts("WD");

                } else if (mtitle_count == 3) {
                    getProducts("TI");

                } else if (mtitle_count == 4) {
                    getProducts("TO");

                }
                // As in onRefresh, the footer ends once the request is sent, and handler shows the
                // rows later.
                proListView.loadMoreComplete();
                tradingRecyleAdpter.notifyDataSetChanged();
            }
        },2000);
    }
}
