/*
 * Lists the user's salary records for the year that ends today in a list with pull-to-refresh and
 * load-more, and opens a payroll screen for a tapped record. getProducts sends a paged request
 * whose start row is n and whose size is pageIndex. onReceiveResponse appends any returned rows to
 * tradings, the same list the adapter holds, and the Handler then refreshes the adapter or shows
 * an error toast. Refresh clears tradings and resets n to 0, load-more moves n forward one page,
 * and a failed reply moves n back one page. The receive listener stays registered from onCreate
 * until onDestroy.
 */
package com.android.wjh.activity.accout;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.adpter.GongZhiChaXunAdpter;
import com.android.wjh.bean.GongziChaxun;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.requests.GongziRequest;
import com.android.wjh.client.responses.GongziResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.util.UtilToast;
import com.android.wjh.util.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class GongZhiChaXunActivity extends Title3Activity {
    private ProgressDialog pdProgress;
    private AppContext ac;
    private Client clientPro;
    final int FAIL = -1;
    private final int LINK_FAIL = 0;
    private final int TRADING = 1235;
    private LinearLayout rela_noread;

    private XListView proListView;
    /**
     * List shared with the adapter through setList; rows are only appended here in
     * onReceiveResponse or cleared on refresh, and the adapter is notified after each change.
     */
    private List<GongziChaxun> tradings = new ArrayList<GongziChaxun>();
    private List<GongziChaxun> trading;
    private GongZhiChaXunAdpter adpter;
    private ImageView imagetop;
    private SimpleAdapter adapter;
    private ArrayList<HashMap<String, Object>> listItems;
    private ImageView imageselect;
    /**
     * Used as the page size: each request asks for this many rows, and n moves by this amount.
     */
    private int pageIndex = 10;
    /**
     * Row offset of the next request; 0 asks for the first page.
     */
    private int n = 0;
    private ArrayList<HashMap<Object, Object>> listmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ac = AppContext.getInstance();
        clientPro = new Client();
        setContentLayout(R.layout.gongzi_chaxun_layout);
        initViewPager();
        adpter = new GongZhiChaXunAdpter(this);
        proListView.setAdapter(adpter);
        // The adapter gets the same list instance, so later addAll and clear calls on tradings
        // become visible after notifyDataSetChanged.
        adpter.setList(tradings);
        // Registered before the first request goes out, so the listener is in place when that
        // reply arrives.
        clientPro.addOnReceiveListener(receiveListener);
        getProducts();
    }
    private void initViewPager() {

        setTittle("我的工资");
        settext("");

        proListView = (XListView) findViewById(R.id.listView);
        rela_noread = (LinearLayout) this.findViewById(R.id.rela_noread);
        proListView.setPullRefreshEnable(true);
        proListView.setPullLoadEnable(true);
        proListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Clearing and notifying first empties the visible list, then the first page is
                // fetched again from offset 0.
                tradings.clear();
                adpter.notifyDataSetChanged();
                n = 0;
                getProducts();
                // stopRefresh runs right after the request is sent, not when the reply comes, so
                // the pull header closes while the progress dialog covers the load.
                proListView.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                // Moves to the next page before sending. Example: after two load-mores n is 20.
                // The Handler undoes the step if the request fails.
                n = n + pageIndex;
                getProducts();
                proListView.stopLoadMore();
            }
        });
        proListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The tapped record's salaryId, note and amount are passed to
                // GongziPayrollActivity, which reads them back under these same keys.
                GongziChaxun g = (GongziChaxun) parent.getItemAtPosition(position);
                Intent intent = new Intent(GongZhiChaXunActivity.this, GongziPayrollActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("salaryId", g.getSalaryId());
                bundle.putString("note", g.getNote());
                bundle.putInt("CountRealAmt", g.getAmount());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


    }


    private void reg() {
    }
    public void backgroundAlpha(float bgAlpha) {

        // Changes the alpha of the whole activity window, from 0 (fully transparent) to 1
        // (opaque).
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);

    }

    private void getProducts() {

        if (pdProgress == null) {
            pdProgress = new ProgressDialog(this);
            pdProgress.setIndeterminate(true);
            pdProgress
                    .setIndeterminateDrawable(getResources().getDrawable(R.anim.loading1));//定义查询后的动画
            pdProgress.setMessage("正在查询...");
            pdProgress.setCancelable(false);
        }
        pdProgress.show();

        //获取系统的当前时间
        Date d = new Date();
        //输入指定的日期格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        //格式化时间
        String date = sdf.format(d);
        // The range covers one year: the end date is today and the start is the same calendar date
        // one year earlier, both as yyyy-MM-dd; Calendar.add keeps the start valid, so a leap day
        // becomes the 28th.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        //建立日历对象
        Calendar ca = Calendar.getInstance();
        //获取系统当前时间
        Date dt = new Date();
        //给日历对象设定系统当前时间
        ca.setTime(dt);
        //减去一年
        ca.add(Calendar.YEAR,-1);
        Date lastMonth = ca.getTime();
        String Stadate = sdf2.format(lastMonth);


        GongziRequest req = new GongziRequest();

        req.setMessageCode("04013");
        req.setRequestEnd("02");
        req.setEndTime(date);
        req.setStartTime(Stadate);
        req.setSessionCode(ac.getLoginInfo().getSessionCode());
        // Together these give paging: with pageIndex 10 and n 30, the request asks for 10 rows
        // starting at offset 30.
        req.setRowCount(pageIndex);
        req.setRowStartNum(n);
        // The tag is not checked by onReceiveResponse.
        clientPro.asyncSendRequest(req,"userinfo");
    }



    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clientPro.removeOnReceiveListener(receiveListener);
    }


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

    protected void onReceiveResponse(Response resp, Object tag) {
        if (resp instanceof GongziResponse) {

            GongziResponse r = (GongziResponse) resp;
            trading = r.getGongziList();

            // A null or empty page posts code 222, which the Handler uses only to close the
            // progress dialog; n is not moved back in that case, so a further load-more asks for
            // the page after it.
            if (trading != null && trading.size() > 0) {
                tradings.addAll(trading);
                sendMessageToHandler(TRADING, "");
            } else
                sendMessageToHandler(222, "");

        }
    }

    private void sendMessageToHandler(int msgId, Object o) {
        Message m = new Message();
        m.arg1 = msgId;
        m.obj = o;
        handler.sendMessage(m);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is closed for every message before its code is checked, whatever the code
            // is.
            if (pdProgress != null && pdProgress.isShowing()) {
                pdProgress.cancel();
            }
            if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
                // Moves n back one page so a retry asks for the failed page again; the guard keeps
                // n from going below zero, so a failure on the first page leaves n at 0.
                if (n >= pageIndex) {
                    n = n - pageIndex;
                }
                UtilToast.show(GongZhiChaXunActivity.this,
                        msg.obj.toString(), Toast.LENGTH_LONG);
            } else if (msg.arg1 == TRADING) {

                // The new rows are already in tradings, so notifying is enough to show them.
                adpter.notifyDataSetChanged();
            }
        }
    };
}
