/*
 * Shows payment records requested with flag "B" in a pull-to-refresh XRecyclerView, ten rows per
 * request. onCreateView registers receiveListener on a new Client, binds the adapter to
 * Allconlists, resets the offset and calls CaptureN, which shows a progress dialog and sends the
 * request asynchronously. A successful reply goes to onReceiveResponse, which appends rows to
 * Allconlists and posts JIAFEIN to handler so the adapter is notified. Failures post FAIL or
 * LINK_FAIL, which show a toast. onRefresh and onLoadMore wait two seconds on handler1, then reset
 * or advance RowStartNum and call CaptureN again.
 */
package com.android.wjh.Paymentlist.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.RecyclerVieAdepter.RecyckerAllconAdepter;
import com.android.wjh.Studentinterface.JiaoFeixinxiActivity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.bean.StudentPaymentByParentDetails;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.requests.StudengtJiaofeiLieBiaoRequest;
import com.android.wjh.client.responses.StudengtJiaoFeiLieBiaoResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Rich;
import com.android.wjh.util.UtilToast;
import com.xw.repo.xedittext.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CompletepaymentFragment extends Fragment implements XRecyclerView.LoadingListener {

    /**
     * Codes carried in Message.arg1 to pick the branch in handler; its switch handles FAIL,
     * LINK_FAIL and JIAFEIN.
     */
    final int FAIL = -1;
    private final int LINK_FAIL = 0;
    private final int JIAFEIN = 1111;
    private final int JIAFEIY = 2222;
    private final int SUCCESS = 3333;

    private View pur;
    private AppContext ac;
    private Rich rich;
    private Client clientPro;
    private JiaoFeixinxiActivity activit;
    public String sflg;
    private RecyckerAllconAdepter Allconadepter;
    /**
     * Page size sent with every request.
     */
    private static int RowCount = 10;
    /**
     * Row offset of the next request. It is static, so every instance of this class reads and
     * writes the same value, which is why onCreateView and onRefresh set it back to 0 before
     * fetching.
     */
    private static int RowStartNum = 0;
    /**
     * Holds only the page from the latest reply and is replaced on each one.
     */
    private List<StudentPaymentByParentDetails> Allconlist;
    private ProgressDialog pdProgress;
    private XRecyclerView Jiaofei_list;
    /**
     * Accumulates every loaded page. The adapter is given this same list object, so rows are
     * changed here and the adapter is notified, not rebuilt.
     */
    private List<StudentPaymentByParentDetails> Allconlists = new ArrayList<>();

    /**
     * 向handler发送消息
     */
    private void sendMessageToHandler(int msgId, Object o) {
        // arg1 carries the code and obj the toast text; what happens with them is decided in
        // handler, on the thread that owns it.
        Message m = new Message();
        m.arg1 = msgId;
        m.obj = o;
        handler.sendMessage(m);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pur = inflater.inflate(R.layout.completepay, container, false);
        pur.setLayoutParams(params);
        pur.setBackgroundResource(android.R.color.white);
        ac = AppContext.getInstance();
        clientPro = new Client();
        // The listener is registered before CaptureN sends anything, so the first reply reaches
        // it.
        clientPro.addOnReceiveListener(receiveListener);
        initView();
        // The adapter wraps Allconlists itself, so rows appended later appear after
        // notifyDataSetChanged.
        Allconadepter = new RecyckerAllconAdepter(getActivity(), Allconlists);
        Jiaofei_list.setAdapter(Allconadepter);
        // Clearing the rows and resetting the offset makes a recreated view start again at rows
        // 0–9 instead of appending to rows kept from the previous view.
        Allconlists.clear();
        RowStartNum = 0;
        CaptureN();
        return pur;
    }

    private void initView() {
        Jiaofei_list = (XRecyclerView) pur.findViewById(R.id.Jiaofei_listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Jiaofei_list.setLayoutManager(layoutManager);
        Jiaofei_list.setLoadingListener(this);

    }

    /**
     * Builds one page request from the current RowStartNum and RowCount; offset 20 with count 10
     * asks for the third page. The session code is read from AppContext's login info at call time.
     */
    public void CaptureN() {
        StudengtJiaofeiLieBiaoRequest s = new StudengtJiaofeiLieBiaoRequest();
        s.setMessageCode("13038");
        s.setRequestEnd("02");
        s.setPaymentNo("");
        s.setSessionCode(ac.getLoginInfo().getSessionCode());
        s.setLoginUser(HC.Username);
        s.setPaymentNo("");
        s.setStudentName("");
        s.setRowCount(RowCount);
        s.setRowStartNum(RowStartNum);
        s.setFlag("B");

        // A dialog left from an earlier request is dismissed first, so only one is on screen and
        // the field points at the new one.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
        pdProgress = new ProgressDialog(getActivity());
        pdProgress.setIndeterminate(true);
        pdProgress.setIndeterminateDrawable(getActivity().getResources().getDrawable(R.anim.loading1));
        pdProgress.setMessage("加载中...");
        // Not cancelable by the user; it closes in onReceiveResponse or in handler's failure
        // branch.
        pdProgress.setCancelable(false);
        pdProgress.show();
        // Returns at once; the result comes back through receiveListener.
        clientPro.asyncSendRequest(s);
    }

    /**
     * A null reply is treated as a connection failure, a reply not marked successful carries the
     * server message into FAIL, and a successful one goes to onReceiveResponse.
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

    /**
     * 收到正常数据的处理方法
     */
    protected void onReceiveResponse(Response resp, Object tag) {
        // The dialog is closed on every successful reply, even one that is not a list response or
        // has no rows.
        pdProgress.cancel();
        if (resp instanceof StudengtJiaoFeiLieBiaoResponse) {
            StudengtJiaoFeiLieBiaoResponse res = (StudengtJiaoFeiLieBiaoResponse) resp;
            Allconlist = res.getList();
            // A null or empty page adds nothing and posts no message. For example, loading more
            // past the last row leaves the shown rows as they were.
            if (Allconlist != null && Allconlist.size() > 0) {
                Allconlists.addAll(Allconlist);
                // The notify goes through handler, so the view update runs on handler's thread
                // whatever thread Client calls back on.
                sendMessageToHandler(JIAFEIN, "");
            }
        }
    }

    /**
     * A separate Handler holds only the delayed refresh and load-more tasks, so onDestroyView can
     * drop them with one call.
     */
    private Handler handler1 = new Handler();

    @Override
    public void onRefresh() {
        // CaptureN only sends the request, so refreshComplete and the notify here show the emptied
        // list; the new first page appears when JIAFEIN arrives.
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                Allconlists.clear();
                RowStartNum = 0;
                CaptureN();
                Jiaofei_list.refreshComplete();
                Allconadepter.notifyDataSetChanged();
            }
        }, 2000);

    }

    @Override
    public void onLoadMore() {
        // Keeps the loaded rows and asks for the page after them. As with refresh, the new rows
        // are shown on JIAFEIN, not by the notify here.
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The offset is the number of rows already loaded: 0, 10, 20 as more pages load.
                RowStartNum = Allconlists.size();
                CaptureN();
                Jiaofei_list.loadMoreComplete();
                Allconadepter.notifyDataSetChanged();
            }
        }, 2000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes pending delayed tasks so none calls CaptureN or touches Jiaofei_list after the
        // view is gone.
        handler1.removeCallbacksAndMessages(null);
    }

    /* 自定义的Handler，用于处理响应事件 */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes other than the three cases fall through and are ignored.
            switch (msg.arg1) {
                case FAIL:
                case LINK_FAIL:
                    UtilToast.show(getActivity(), msg.obj.toString(), Toast.LENGTH_LONG);
                    // The dialog is closed here as well, because failures never reach
                    // onReceiveResponse, the other place that closes it.
                    if (pdProgress != null && pdProgress.isShowing()) {
                        pdProgress.cancel();
                    }
                    break;
                case JIAFEIN:
                    Allconadepter.notifyDataSetChanged();
                    break;
            }

        }
    };

}
