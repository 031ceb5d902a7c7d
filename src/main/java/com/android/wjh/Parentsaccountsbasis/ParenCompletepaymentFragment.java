/*
 * Shows one paged list of a parent's payment records, fetched with request code 13018 and flag
 * "B". CaptureN asks for RowCount rows from the static RowStartNum offset. The Client listener
 * passes a successful reply to onReceiveResponse, which appends the rows to Allconlists and asks
 * handler to redraw; failures reach the same handler as toasts. Pull-to-refresh and load-more wait
 * two seconds on handler1, then reset or advance the offset and call CaptureN again.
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

public class ParenCompletepaymentFragment extends Fragment implements XRecyclerView.LoadingListener {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		pur = inflater.inflate(R.layout.parencompletepay, container, false);
		pur.setLayoutParams(params);
		pur.setBackgroundResource(android.R.color.white);
		ac = AppContext.getInstance();
		clientPro = new Client();
		clientPro.addOnReceiveListener(receiveListener);
		initView();
		// Allconlists is given to the adapter once and afterwards only cleared or appended to,
		// never replaced, so every change to the rows goes through this one list object.
		viewParenJiaofeiAdapter = new RecyclerViewParenJiaofeiAdapter(
				getActivity(), Allconlists);
		Jiaofei_list.setAdapter(viewParenJiaofeiAdapter);
		// onCreateView can run again on the same instance when its view is rebuilt, and
		// RowStartNum is static, so both are reset before the first page is requested.
		Allconlists.clear();
		RowStartNum = 0;
		CaptureN();
		return pur;
	}
	private void initView() {
		Jiaofei_list = (XRecyclerView) pur.findViewById(R.id.Jiaofei_listview);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		Jiaofei_list.setLayoutManager(linearLayoutManager);
		Jiaofei_list.setLoadingListener(this);
	}
	/**
	 * These fields are static, so the page offset is shared by every instance of this fragment.
	 * onCreateView and onRefresh reset it to 0.
	 */
	private static int RowCount = 10;
	private static int RowStartNum = 0;
	public String sflg;
	/**
	 * Requests one page of RowCount (10) rows starting at RowStartNum, using the current login's
	 * session code, so AppContext must already hold login info. A dialog that is still showing is
	 * cancelled first so repeated calls do not stack dialogs. The new dialog cannot be dismissed
	 * by the user and stays open until a reply or a failure closes it.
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
		s.setFlag("B");
		if (null != pdProgress && pdProgress.isShowing()) {
			pdProgress.cancel();
		}
		pdProgress = new ProgressDialog(getActivity());
		pdProgress.setIndeterminate(true);
		pdProgress.setIndeterminateDrawable(getActivity().getResources()
				.getDrawable(R.anim.loading1));
		pdProgress.setMessage("加载中...");
		pdProgress.setCancelable(false);
		pdProgress.show();
		clientPro.asyncSendRequest(s);
	}
	/**
	 * Closes the dialog, then appends a non-empty page and posts JIAFEIN so the redraw happens in
	 * handler. A null or empty page changes nothing, so loading past the last row adds no rows.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		pdProgress.cancel();
		if (resp instanceof StudengtJiaoFeiLieBiaoResponse) {
			StudengtJiaoFeiLieBiaoResponse res = (StudengtJiaoFeiLieBiaoResponse) resp;
			Allconlist = res.getList();
			if ((Allconlist != null) && (Allconlist.size()) > 0) {
				Allconlists.addAll(Allconlist);
				sendMessageToHandler(JIAFEIN, "");
			}
		}
	}
	private AppContext ac;
	private Client clientPro;
	private View pur;
	private XRecyclerView Jiaofei_list;
	private RecyclerViewParenJiaofeiAdapter viewParenJiaofeiAdapter;
	private List<StudentPaymentByParentDetails> Allconlists = new ArrayList<StudentPaymentByParentDetails>();
	private List<StudentPaymentByParentDetails> Allconlist;
	private Rich rich;
	private Handler handler1 = new Handler();
	/**
	 * Sorts each reply into one of three cases: null becomes LINK_FAIL, an unsuccessful response
	 * becomes FAIL with the server's return message appended, and only a successful one reaches
	 * onReceiveResponse.
	 */
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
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
    private ProgressDialog pdProgress;
    final int FAIL = -1;
    private final int LINK_FAIL = 0;
    private final int JIAFEIN = 1111;
	private final int JIAFEIY = 2222;
    private final int SUCCESS = 3333;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case FAIL:
                case LINK_FAIL:
                    UtilToast.show(getActivity(), msg.obj.toString(), Toast.LENGTH_LONG);
                    if (null != pdProgress && pdProgress.isShowing()) {
                        pdProgress.cancel();
                    }
                    break;
                case JIAFEIN:
                    viewParenJiaofeiAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

	/**
	 * 数据回传
	 *
	 * @param msgId
	 * @param o
	 */
	private void sendMessageToHandler(int msgId, Object o) {
		// Puts the id in arg1 and the payload in obj, then queues the message on handler, so
		// toasts and list redraws run on handler's thread.
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}
	@Override
	public void onDestroyView() {
		// Drops pending refresh and load-more runnables so none of them runs against Jiaofei_list
		// after the view is gone.
		handler1.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}
	@Override
	public void onRefresh() {
		// After 2000 ms, empties the list, resets the offset to 0 and asks for the first page.
		// refreshComplete and notifyDataSetChanged run as soon as the request is sent, so the list
		// stays empty until JIAFEIN redraws it.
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
		// After 2000 ms, asks for the next page: with 20 rows loaded, the request covers rows 20
		// to 29. The indicator ends at send time, and the new rows appear later through JIAFEIN.
		handler1.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The offset is the number of rows already loaded, for example 0, 10, 20.
				RowStartNum = Allconlists.size();
				CaptureN();
				Jiaofei_list.loadMoreComplete();
				viewParenJiaofeiAdapter.notifyDataSetChanged();
			}
		}, 2000);

	}
}
