/*
 * Lists the detail records of one fund in an XRecyclerView, ten rows per page. setsend requests
 * rows starting at offset n; non-empty replies are appended to Alllist, which the adapter shares,
 * and a handler message makes the adapter redraw. Pull-to-refresh clears the list and restarts at
 * offset 0, and load-more moves the offset forward one page. Both run 500 ms late through
 * handler1.
 */
package com.android.wjh.activity.accout;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.adpter.GongzibaoxiangqingAdepte;
import com.android.wjh.bean.GongziBaoXiangqing;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.requests.GongZibaoXiangqingRequest;
import com.android.wjh.client.responses.GongzibaoXiangqingResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.util.UtilToast;
import com.xw.repo.xedittext.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class GongzibaoMingxiActivity extends Title3Activity implements
        XRecyclerView.LoadingListener {
    /**
     * Configured in reg, which must run before onCreate attaches the adapter.
     */
    private XRecyclerView xlistview;
    private List<GongziBaoXiangqing> glist;
    private GongzibaoxiangqingAdepte adepte;
    private AppContext ac;
    private Client client;

    private String FundCode;

    private final int LINK_FAIL = -1;
    private final int FAIL = 0;
    private final int JIAFEI = 1111;
    /**
     * The adapter is given this list itself, so adding to it and calling notifyDataSetChanged is
     * enough to show new rows.
     */
    private List<GongziBaoXiangqing> Alllist = new ArrayList<GongziBaoXiangqing>();
    /**
     * Used only to run refresh and load-more 500 ms later; the result messages go through handler
     * instead.
     */
    private Handler handler1 = new Handler();

    /**
     * Sent as the row count of each request and added to n on each load-more.
     */
    private int pageIndex = 10; // 每一页多少条记录（分页用）
    /**
     * Row offset of the next request: 0 at start, then 10, 20 and so on after each load-more, and
     * back to 0 on refresh.
     */
    private int n = 0;

    /**
     * The code goes in arg1, which handler switches on; obj carries the toast text.
     */
    private void sendMessageToHandler(int code, Object tag) {
        Message msg = new Message();
        msg.arg1 = code;
        msg.obj = tag;
        handler.sendMessage(msg);
    }

    private Client.OnReceiveListener onReceiveListener = new Client.OnReceiveListener() {

        @Override
        public void onReceive(Response response, Object tag) {
            if (response != null) {
                onReceiveResponse(response, tag);
            } else {
                sendMessageToHandler(LINK_FAIL, "连接失败");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_gongzibao_mingxi);
        ac = AppContext.getInstance();
        Intent intent = getIntent();
        client = new Client();
        client.addOnReceiveListener(onReceiveListener);
        // The fund code is read from the extra named "fundAccount", not from an extra named after
        // the fund code.
        FundCode = intent.getExtras().getString("fundAccount");
        reg();

        adepte = new GongzibaoxiangqingAdepte(Alllist,
                GongzibaoMingxiActivity.this);
        xlistview.setAdapter(adepte);
        // First page, offset 0.
        setsend();
    }

    public void reg() {
        setTittle("活期宝详情");
        settext("");
        xlistview = (XRecyclerView) findViewById(R.id.Xlistview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xlistview.setLayoutManager(layoutManager);
        xlistview.setLoadingListener(this);

    }

    /**
     * Reads the current n and pageIndex, so callers must set n before calling; the reply arrives
     * later through onReceiveListener.
     */
    public void setsend() {
        GongZibaoXiangqingRequest req = new GongZibaoXiangqingRequest();

        req.setFundCode(FundCode);
        req.setMessageCode("12003");
        req.setRequestEnd("02");
        req.setRowCount(pageIndex);
        req.setRowStartNum(n);
        req.setSessionCode(ac.getLoginInfo().getSessionCode());
        req.setTransCode("");
        client.asyncSendRequest(req);
    }

    /**
     * A non-empty page is appended to Alllist and posts JIAFEI for a redraw. An empty or null page
     * posts code 222, which handler has no case for, so the list stays as it is.
     */
    public void onReceiveResponse(Response response, Object tag) {
        if (response instanceof GongzibaoXiangqingResponse) {
            GongzibaoXiangqingResponse resp = (GongzibaoXiangqingResponse) response;
            glist = resp.getGlist();
            if (glist != null && glist.size() > 0) {
                Alllist.addAll(glist);
                sendMessageToHandler(JIAFEI, "");
            } else {
                sendMessageToHandler(222, "");
            }

        }
    }

    @Override
    public void onRefresh() {
        // Clears the rows, resets the offset and requests page one. refreshComplete and
        // notifyDataSetChanged run right away, before the reply, so the list shows empty until
        // JIAFEI redraws it.
        handler1.postDelayed(new Runnable() {
            public void run() {

                Alllist.clear();
                n = 0;
                setsend();
                xlistview.refreshComplete();

                adepte.notifyDataSetChanged();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // Moves the offset one page forward, for example from 0 to 10, then requests that page.
        // The immediate notify only redraws rows already held; the new rows appear when JIAFEI
        // arrives.
        handler1.postDelayed(new Runnable() {
            public void run() {
                n = n + pageIndex;
                setsend();
                xlistview.loadMoreComplete();

                adepte.notifyDataSetChanged();
            }
        }, 500);
    }

    /**
     * Created during construction, so it runs on the main thread, where adapter updates must be
     * made.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.arg1) {
                // 请求失败
                case LINK_FAIL:
                case FAIL:
                    // Shows the connection-failure text for LINK_FAIL; nothing in this class posts
                    // FAIL.
                    UtilToast.show(GongzibaoMingxiActivity.this, msg.obj.toString(),
                            Toast.LENGTH_LONG);
                    break;
                case JIAFEI:
                    adepte.notifyDataSetChanged();
                    break;

            }
        }

        ;
    };

}
