/*
 * Lists a parent's student payment records page by page in a pull-to-refresh list. onCreateView
 * wires the list and adapter, registers the Client listener, clears any earlier rows and sends the
 * first request through CaptureN. Each successful, non-empty reply is appended to Allconlists, and
 * handler then refreshes the adapter; failures become toasts. Refresh and load-more resend the
 * request after 500 ms, from offset 0 or from the number of rows already held.
 */
package com.android.wjh.Parentsaccountsbasis;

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
import com.android.wjh.client.responses.StudengtJiaoFeiLieBiaoResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Rich;
import com.android.wjh.util.UtilToast;
import com.xw.repo.xedittext.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 家长缴费管理全部缴费
 */
public class ParenAllcontributionsFragment extends Fragment implements XRecyclerView.LoadingListener{

    /**
     * Pull-to-refresh list; the fragment is its LoadingListener, so it receives onRefresh and
     * onLoadMore.
     */
    private XRecyclerView Jiaofei_list;
    private View pur;
    private AppContext ac;
    private Client clientPro;
    private List<StudentPaymentByParentDetails> Allconlist;
    public String sflg;
    /**
     * Both fields are static, so the offset is shared by every instance of this fragment;
     * onCreateView and onRefresh set it back to 0. RowCount rows are asked for per request.
     */
    private static int RowCount = 10;
    private static int RowStartNum = 0;
    /**
     * Kinds put in Message.arg1; handler acts on FAIL, LINK_FAIL and JIAFEIN.
     */
    final int FAIL = -1, LINK_FAIL = 0, JIAFEIN = 1111, JIAFEIY = 2222,
            SUCCESS = 3333;
    private ProgressDialog pdProgress;
    private Rich rich;

    private RecyclerViewParenJiaofeiAdapter RecyclerViewParenJiaofeiAdapter;
    /**
     * All rows shown so far; replies are appended here, and its size gives the next load-more
     * offset.
     */
    private List<StudentPaymentByParentDetails> Allconlists = new ArrayList<StudentPaymentByParentDetails>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        pur = inflater.inflate(R.layout.parenallcontributionsfragment, container,
                false);
        pur.setLayoutParams(params);
        pur.setBackgroundResource(android.R.color.white);
        ac = AppContext.getInstance();
        clientPro = new Client();
        clientPro.addOnReceiveListener(receiveListener);

        initView();
        RecyclerViewParenJiaofeiAdapter = new RecyclerViewParenJiaofeiAdapter(ParenAllcontributionsFragment.this.getActivity(),Allconlists);
        Jiaofei_list.setAdapter( RecyclerViewParenJiaofeiAdapter);
        // The list and the static offset survive a view rebuild, so both are reset before the
        // first request to keep old rows from being shown twice.
        Allconlists.clear();
        RowStartNum = 0;
        CaptureN();
        return pur;
    }

    @Override
    public void onDestroyView() {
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

    private void sendMessageToHandler(int msgId, Object o) {

        Message m = new Message();
        m.arg1 = msgId;
        m.obj = o;
        handler.sendMessage(m);
    }

    /**
     * Builds the paged payment query from RowCount and RowStartNum, replaces any open dialog with
     * a new non-cancelable one and sends the request; the reply arrives through receiveListener.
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
        s.setFlag("");
        // Closes a dialog still showing from an earlier call before the field is overwritten, so
        // none stays on screen.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.cancel();
        }
        pdProgress = new ProgressDialog(getActivity());
        pdProgress.setIndeterminate(true);
        pdProgress.setIndeterminateDrawable(getActivity().getResources().getDrawable(
                R.anim.loading1));
        pdProgress.setMessage("加载中...");
        pdProgress.setCancelable(false);
        pdProgress.show();
        clientPro.asyncSendRequest(s);
    }

    /**
     * A null or empty page adds nothing and sends no message, so the list stays as it was.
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

    /**
     * A null reply means the connection failed, an unsuccessful one is shown with the server's
     * message, and a successful one goes to onReceiveResponse.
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

            // Failure replies never pass through onReceiveResponse, so the dialog is cancelled
            // here instead.
            if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
                UtilToast.show(getActivity(), msg.obj.toString(), Toast.LENGTH_LONG);
                if (pdProgress != null && pdProgress.isShowing()) {
                    pdProgress.cancel();
                }
            } else if (msg.arg1 == JIAFEIN) {
                RecyclerViewParenJiaofeiAdapter.notifyDataSetChanged();
            }

        }
    };

    /**
     * Holds the delayed refresh and load-more tasks; onDestroyView removes them so none runs after
     * the view is gone.
     */
    Handler handler1 = new Handler();
    @Override
    public void onRefresh() {
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clears the rows and resets the offset so the reload starts from the first
                // record.
                Allconlists.clear();
                RowStartNum = 0;
                CaptureN();
                // The spinner stops as soon as the request is sent; handler shows the new rows
                // when the reply arrives.
                Jiaofei_list.refreshComplete();
                RecyclerViewParenJiaofeiAdapter.notifyDataSetChanged();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The next page starts after the rows already loaded: 0, 10, 20.
                RowStartNum = Allconlists.size();
                CaptureN();
                Jiaofei_list.loadMoreComplete();
                RecyclerViewParenJiaofeiAdapter.notifyDataSetChanged();
            }
        }, 500);
    }


}
