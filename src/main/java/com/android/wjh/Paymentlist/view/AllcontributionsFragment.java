/*
 * Shows a paged payment list inside a fragment, using XRecyclerView's pull-to-refresh and
 * load-more gestures. CaptureN requests RowCount rows starting at RowStartNum and shows a blocking
 * progress dialog while it waits. Each non-empty page from a successful reply is appended to
 * Allconlists, the list the adapter is bound to, and JIAFEIN tells the handler to redraw. A
 * refresh clears that list and starts again at row 0, while load-more starts at the current list
 * size. Both run after a 2000 ms delay posted on handler1, whose pending tasks onDestroyView
 * drops.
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

public class AllcontributionsFragment extends Fragment implements XRecyclerView.LoadingListener {
    private View pur;
    final int FAIL = -1;
    private final int LINK_FAIL = 0;
    private final int JIAFEIN = 1111;
    private final int JIAFEIY = 2222;
    private final int SUCCESS = 3333;
    private Client clientPro;
    private AppContext ac;
    private RecyckerAllconAdepter Allconadepter;
    private XRecyclerView Jiaofei_list;
    /**
     * Allconlist holds only the latest page. Allconlists gathers all pages and is the instance
     * given to the adapter, so it must be changed in place rather than replaced.
     */
    private List<StudentPaymentByParentDetails>Allconlist,Allconlists = new ArrayList<>();
    private Handler handler1 = new android.os.Handler();
    private ProgressDialog pdProgress;
    public String sflg;
    private JiaoFeixinxiActivity activit ;
    private Rich rich;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        pur = inflater.inflate(R.layout.allcontribution,container, false);
        pur.setLayoutParams(params);
        pur.setBackgroundResource(android.R.color.white);
        ac = AppContext.getInstance();
        clientPro = new Client();
        clientPro.addOnReceiveListener(receiveListener);
        initView();
        Allconadepter = new RecyckerAllconAdepter(getActivity(),Allconlists);
        Jiaofei_list.setAdapter(Allconadepter);
        // RowStartNum is static, so it can still hold a value from an earlier instance. It is
        // reset here, together with clearing the list, so that a new view always starts from row
        // 0.
        Allconlists.clear();
        RowStartNum = 0;
        CaptureN();
        return pur;
    }

    private void initView() {
        Jiaofei_list = (XRecyclerView)pur.findViewById(R.id.Jiaofei_listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Jiaofei_list.setLayoutManager(layoutManager);
        Jiaofei_list.setLoadingListener(this);
    }

    //学生费用信息请求全部缴费
    public void CaptureN(){
        StudengtJiaofeiLieBiaoRequest s = new StudengtJiaofeiLieBiaoRequest();
        s.setMessageCode("13038");
        s.setRequestEnd("02");
        s.setPaymentNo("");
        s.setSessionCode(ac.getLoginInfo().getSessionCode());
        s.setLoginUser(HC.Username);  //家长username
        s.setPaymentNo("");          //列表编号
        s.setStudentName("");        //学生姓名
        // This asks for RowCount rows (10) beginning at index RowStartNum. Both are the static
        // fields declared further down.
        s.setRowCount(RowCount);      //几条
        s.setRowStartNum(RowStartNum);      //开始条数索引
        s.setFlag("");               //标志
        // Each call closes a dialog still showing and creates a new one, so pdProgress refers to
        // the only one. It is closed on a reply or on failure.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
        pdProgress = new ProgressDialog(getActivity());
        pdProgress.setIndeterminate(true);
        pdProgress.setIndeterminateDrawable(getActivity().getResources().getDrawable(R.anim.loading1));
        pdProgress.setMessage("加载中...");
        pdProgress.setCancelable(false);
        pdProgress.show();
        clientPro.asyncSendRequest(s);
    }
    //初始化client监听器，通过sendMessageToHandler()方法发消息给handler
    private Client.OnReceiveListener receiveListener;
    public AllcontributionsFragment() {
        // This follows the same pattern as in the activities. A null reply becomes LINK_FAIL, a
        // rejected reply becomes FAIL with the server's message, and a successful one goes to
        // onReceiveResponse.
        receiveListener = new Client.OnReceiveListener() {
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
    //消息机制handler的使用，异步的消息机制
    private void sendMessageToHandler(int msgId, Object o) {
        // Posting through handler moves the toast and the adapter refresh off the listener's
        // thread.
        Message m = new Message();
        m.arg1 = msgId;
        m.obj = o;
        handler.sendMessage(m);
    }

    //消息处理
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // On failure the toast is shown and the progress dialog is closed here, because
            // onReceiveResponse is never reached in that case.
            if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
                UtilToast.show(getActivity(), msg.obj.toString(), Toast.LENGTH_LONG);
                if (pdProgress != null && pdProgress.isShowing()) {
                    pdProgress.cancel();
                }
            } else if (msg.arg1 == JIAFEIN) {
                // The rows were already appended in onReceiveResponse. This only tells the adapter
                // to redraw them.
                Allconadepter.notifyDataSetChanged();
            }
        }
    };
    protected void onReceiveResponse(Response resp, Object tag) {
        // The dialog is closed for every successful reply, whatever its type, before the type is
        // checked.
        pdProgress.cancel();
        if (resp instanceof StudengtJiaoFeiLieBiaoResponse) {
            StudengtJiaoFeiLieBiaoResponse res = (StudengtJiaoFeiLieBiaoResponse) resp;
            Allconlist = res.getList();
            // A null or empty page leaves Allconlists unchanged and posts nothing. For example,
            // with 25 rows on the server, pages of 10, 10 and 5 arrive, and the next load-more at
            // index 25 adds nothing.
            if(Allconlist != null && Allconlist.size() >0){
                Allconlists.addAll(Allconlist);
                sendMessageToHandler(JIAFEIN, "");
            }
        }
    }
    /**
     * These fields are static, so their paging position is shared by every instance of this
     * fragment.
     */
    private static int RowStartNum = 0;
    private static int RowCount = 10;
    @Override
    public void onDestroyView() {
        // Passing null removes every pending refresh and load-more task, so none runs against a
        // view that has been destroyed.
        handler1.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
    //刷新
    @Override
    public void onRefresh() {
        // After 2000 ms the list is emptied and row 0 is requested again. refreshComplete runs as
        // soon as the request is sent, so the list shows empty until the reply's rows are
        // appended.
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
    //加载
    @Override
    public void onLoadMore() {
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The start index is the number of rows already loaded: 0, then 10, then 20.
                RowStartNum= Allconlists.size();
                // loadMoreComplete is called when the request is sent, not when it returns. The
                // new rows appear only after the handler receives JIAFEIN.
                CaptureN();
                Jiaofei_list.loadMoreComplete();
                Allconadepter.notifyDataSetChanged();
            }
        }, 2000);
    }
}
