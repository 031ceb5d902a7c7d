/*
 * Lists a parent's payment records requested with code 13018 and flag "C", one page of RowCount
 * rows at a time from the static RowStartNum offset. CaptureN sends the request behind a blocking
 * dialog. The Client listener routes a successful reply to onReceiveResponse, which appends the
 * rows to Allconlists, the list the adapter was built on; the redraw and any failure toast run in
 * handler. Refresh and load-more are delayed two seconds on handler1 and change the offset before
 * calling CaptureN again.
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

public class ParenNopaymentFragment extends Fragment implements XRecyclerView.LoadingListener {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		pur = inflater.inflate(R.layout.parennopaymentfragment, container, false);
		pur.setLayoutParams(params);
		pur.setBackgroundResource(android.R.color.white);
		ac = AppContext.getInstance();
		clientPro = new Client();
		clientPro.addOnReceiveListener(receiveListener);
		initView();
		// The adapter is built on Allconlists, which is only ever cleared or added to later, so
		// one notifyDataSetChanged shows whatever the list holds.
		viewParenJiaofeiAdapter = new RecyclerViewParenJiaofeiAdapter(
				getActivity(), Allconlists);
		Jiaofei_list.setAdapter(viewParenJiaofeiAdapter);
		// RowStartNum is static and this method can run again on the same instance when its view
		// is recreated, so the rows and the offset both start over here.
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
	 * Both are static, so every instance of this fragment shares one offset. onCreateView and
	 * onRefresh set it back to 0.
	 */
	private static int RowCount = 10;
	private static int RowStartNum = 0;
	public String sflg;
	/**
	 * Sends one page request with flag "C", RowCount 10 and the current offset; ac.getLoginInfo()
	 * must already be set. An open dialog is cancelled before a new one is made, and the new
	 * dialog is not cancelable, so only a reply or a failure message closes it.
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
		s.setFlag("C");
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
	 * Closes the dialog and adds a non-empty page to the end of Allconlists before posting
	 * JIAFEIN. A null or empty list leaves the rows as they are, which is what a load-more past
	 * the end returns.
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
	 * A null response becomes LINK_FAIL, a response that is not successful becomes FAIL with the
	 * server's return message appended, and only a successful one goes on to onReceiveResponse.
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
		// Carries the id in arg1 and the payload in obj, so handleMessage can switch on arg1 and
		// show obj as toast text.
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}
	@Override
	public void onDestroyView() {
		// Clears pending delayed runnables so none of them runs against Jiaofei_list after the
		// view is gone.
		handler1.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}
    @Override
    public void onRefresh() {
        // Waits 2000 ms, then empties the rows, sets the offset to 0 and requests page one. The
        // refresh indicator ends right after sending, so the cleared list shows until JIAFEIN
        // brings the new rows.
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
		// Waits 2000 ms before asking for more: with 10 rows held, the next request starts at row
		// 10 and covers rows 10 to 19. The indicator ends when the request is sent, not when its
		// reply arrives.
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
