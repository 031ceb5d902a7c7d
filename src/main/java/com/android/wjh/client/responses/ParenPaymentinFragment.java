/*
 * Shows the parent's payment list in a pull-to-refresh, load-more list and fetches it from the
 * server one page at a time. onCreateView builds the list and adapter, resets paging and calls
 * CaptureN, which shows a progress dialog and sends an async request for the current offset and
 * page size. The client's listener passes successful replies to onReceiveResponse, which appends
 * the rows to the list the adapter holds and posts JIAFEIN so the handler redraws. Failed or
 * missing replies post FAIL or LINK_FAIL instead. onRefresh and onLoadMore wait two seconds on
 * handler1 before fetching, and onDestroyView drops those pending runnables.
 */
package com.android.wjh.client.responses;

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
import com.android.wjh.RecyclerVieAdepter.RecyclerViewParenJiaofeiAdapter;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.bean.StudentPaymentByParentDetails;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.requests.StudengtJiaofeiLieBiaoRequest;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Rich;
import com.android.wjh.util.UtilToast;
import com.xw.repo.xedittext.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ParenPaymentinFragment extends Fragment implements XRecyclerView.LoadingListener {

    /**
     * FAIL marks a reply whose isSuccess is false and LINK_FAIL marks a null reply; the handler
     * treats both the same way.
     */
    final int FAIL = -1;
    private final int LINK_FAIL = 0;

    private Client clientPro;

    /**
     * The handler redraws the list only for JIAFEIN; its JIAFEIY branch does nothing and it has no
     * case for SUCCESS.
     */
    private final int JIAFEIN = 1111;
    private final int JIAFEIY = 2222;
    private final int SUCCESS = 3333;

    private AppContext ac;
    private ProgressDialog pdProgress;
    public String sflg;

    /**
     * Static, so the paging offset is shared by every instance; onCreateView and onRefresh set
     * it back to 0.
     */
    private static int RowStartNum = 0;
    /**
     * Page size sent with every request; like RowStartNum it is static.
     */
    private static int RowCount = 30;
    private View pur;

    /**
     * Holds only the page from the latest reply, while Allconlists collects every page.
     * Allconlists is the same list object the adapter was built with, so it is cleared and
     * appended in place and never replaced.
     */
    private List<StudentPaymentByParentDetails> Allconlist;
    private List<StudentPaymentByParentDetails> Allconlists = new ArrayList<>();

    private RecyclerViewParenJiaofeiAdapter viewParenJiaofeiAdapter;

    private XRecyclerView Jiaofei_list;
    /**
     * Used only for the delayed refresh and load-more runnables, so onDestroyView can clear them
     * without touching handler.
     */
    private Handler handler1 = new Handler();
    private Rich rich;


    /**
     * Wraps a result code and payload in a Message so the list and dialog updates run on handler's
     * looper.
     */
    private void sendMessageToHandler(int arg1, Object obj) {
        Message m = new Message();
        m.arg1 = arg1;
        m.obj = obj;
        handler.sendMessage(m);
    }

    // Errors show a toast and close the dialog; JIAFEIN refreshes the list
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case FAIL:
                case LINK_FAIL:
                    // msg.obj must be non-null here because toString is called on it; both senders
                    // pass a string.
                    UtilToast.show(getActivity(), msg.obj.toString(), Toast.LENGTH_LONG);
                    if (pdProgress != null && pdProgress.isShowing()) {
                        pdProgress.cancel();
                    }
                    break;
                case JIAFEIN:
                    viewParenJiaofeiAdapter.notifyDataSetChanged();
                    break;
                case JIAFEIY:
                    break;
            }
        }
    };

    /**
     * The adapter must wrap Allconlists before CaptureN runs, because replies append into that
     * same list. Clearing the list and zeroing the static RowStartNum makes a recreated view start
     * again from the first page.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        pur = inflater.inflate(R.layout.parenpaymentinfragment, container, false);
        pur.setLayoutParams(params);
        pur.setBackgroundResource(android.R.color.white);
        ac = AppContext.getInstance();
        clientPro = new Client();
        clientPro.addOnReceiveListener(receiveListener);
        initView();
        viewParenJiaofeiAdapter = new RecyclerViewParenJiaofeiAdapter(getActivity(), Allconlists);
        Jiaofei_list.setAdapter(viewParenJiaofeiAdapter);
        Allconlists.clear();
        RowStartNum = 0;
        CaptureN();
        return pur;
    }

    @Override
    public void onDestroyView() {
        // Drops pending refresh and load-more runnables, so they cannot call CaptureN or touch
        // Jiaofei_list after the view is gone.
        handler1.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void initView() {
        Jiaofei_list = (XRecyclerView) pur.findViewById(R.id.Jiaofei_listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Jiaofei_list.setLayoutManager(layoutManager);
        Jiaofei_list.setLoadingListener(this);
    }


    /**
     * Requests RowCount rows starting at RowStartNum. Any dialog that is still showing is
     * cancelled before a new one replaces it, so overlapping calls never leave an earlier dialog
     * open.
     */
    public void CaptureN() {
        StudengtJiaofeiLieBiaoRequest s = new StudengtJiaofeiLieBiaoRequest();
        s.setMessageCode("13018");
        s.setRequestEnd("02");
        s.setPaymentNo("");
        s.setSessionCode(ac.getLoginInfo().getSessionCode());
        s.setLoginUser(HC.Username);
        s.setPaymentNo("");
        s.setStudentName("");
        s.setRowCount(RowCount);
        s.setRowStartNum(RowStartNum);
        s.setFlag("F");
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.cancel();
        }
        pdProgress = new ProgressDialog(getActivity());
        pdProgress.setIndeterminate(true);//设置显示进度是否为不明确
        pdProgress.setIndeterminateDrawable(getActivity()
                .getResources().getDrawable(R.anim.loading1));
        pdProgress.setMessage("加载中...");
        pdProgress.setCancelable(false);//设置是否可以通过点击Back键取消
        // Back cannot close the dialog; only onReceiveResponse or the handler's error branch
        // closes it.
        pdProgress.show();//显示ProgressDialog
        clientPro.asyncSendRequest(s);

    }

    /**
     * pdProgress is non-null here because CaptureN creates it before sending. A null or empty page
     * leaves Allconlists unchanged and posts nothing, so loading past the last row adds no rows.
     */
    protected void onReceiveResponse(Response resp, Object tag) {
        pdProgress.cancel();
        if (resp instanceof StudengtJiaoFeiLieBiaoResponse) {
            StudengtJiaoFeiLieBiaoResponse res = (StudengtJiaoFeiLieBiaoResponse) resp;
            Allconlist = res.getList();
            if (Allconlist != null && Allconlist.size() > 0) {
                Allconlists.addAll(Allconlist);
                sendMessageToHandler(JIAFEIN, "");
            }
        }
    }

    @Override
    public void onRefresh() {
        // After 2000 ms this clears the rows, resets the offset to 0 and fetches the first page.
        // refreshComplete and notifyDataSetChanged run as soon as the request is sent, so the list
        // shows empty until JIAFEIN arrives.
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                Allconlists.clear();
                RowStartNum = 0;
                CaptureN();
                Jiaofei_list.refreshComplete();
                viewParenJiaofeiAdapter.notifyDataSetChanged();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The next page starts after the rows already loaded, e.g. 0 -> 30 -> 60 with RowCount 30.
                RowStartNum = Allconlists.size();
                CaptureN();
                Jiaofei_list.loadMoreComplete();
                viewParenJiaofeiAdapter.notifyDataSetChanged();
            }
        }, 2000);
    }

    /**
     * A null response becomes LINK_FAIL; a response with isSuccess false becomes FAIL, with the
     * server's return message appended.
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
}
