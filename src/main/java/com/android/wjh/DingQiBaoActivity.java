/*
 * Lists fixed-term products page by page in a pull-to-refresh XRecyclerView and opens a product's
 * detail screen when a row is tapped. onCreate registers a listener on a new Client, builds the
 * list and sends the first request. Each reply comes back through receiveListener, is appended to
 * products in onReceiveResponse, and is then turned into a Message for handler, which refreshes
 * the adapter or shows an error toast. Paging state lives in n (start row) and pageIndex (rows per
 * request), which onRefresh and onLoadMore change before calling dataRequest again.
 */
package com.android.wjh;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.licaichaoshi.ProductDetailActivity;
import com.android.wjh.activity.licaichaoshi.WoDeTouZiActivity;
import com.android.wjh.adpter.LicaiAdpter;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.ProductsRequest;
import com.android.wjh.client.request.ProductsResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Products;
import com.android.wjh.util.UtilToast;
import com.xw.repo.xedittext.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DingQiBaoActivity extends Title3Activity implements XRecyclerView.LoadingListener{
    private LicaiAdpter LicaiAdpter;
    private XRecyclerView licai_listview;
    private AppContext ac;
    private ProgressDialog pdProgress;
    private Client client;
    /**
     * Values for Message.arg1 that tell handler whether the server reported a failure, the request
     * succeeded, or no reply arrived at all.
     */
    final int FAIL = -1;
    final int SUCCESS = 2;
    private final int LINK_FAIL = 0;
    /**
     * Used as the row count of every request and as the step added to n on load-more, so each page
     * is four rows.
     */
    private int pageIndex = 4;
    /**
     * Start row of the next request: 0 after a refresh, then 4, 8, 12 as more pages load.
     */
    private int n = 0;
    private List<Products> products = new ArrayList<Products>();
    /**
     * Holds only the most recently received page, while products accumulates every page.
     */
    private List<Products> product = new ArrayList<Products>();
    /**
     * Runs only the delayed refresh and load-more tasks, and onDestroy clears it so they cannot
     * fire after the screen is gone.
     */
    private Handler handler1 = new Handler();
    private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
        @Override
        public void onReceive(Response response, Object tag) {
            // A null response means no reply was received, which is reported apart from a reply
            // the server marked unsuccessful.
            if (response != null) {
                if (response.isSuccess()) {
                    //构造正确的消息
                    onReceiveResponse(response, tag);
                } else {
                    //构造异常消息
                    sendMessageToHandler(FAIL, response.getReturnMsg());
                }
            } else {
                //构造网络失败的消息
                sendMessageToHandler(LINK_FAIL, "连接失败");
            }
        }
    };
    /**
     * Results are routed through handler so the adapter and toasts are updated on the thread that
     * created handler, the one the activity was built on.
     */
    private void sendMessageToHandler(int msgId, Object o) {
        Message m = new Message();
        m.arg1 = msgId;
        m.obj = o;
        handler.sendMessage(m);
    }

    protected void onReceiveResponse(Response resp, Object tag) {
        //关闭等待对话框
        pdProgress.cancel();
        // Other response types close the dialog but send no message. An empty or null page still
        // sends SUCCESS, so the dialog closes and the list stays as it was.
        if (resp instanceof ProductsResponse) {
            product = ((ProductsResponse) resp).getList();
            if (product != null && product.size() > 0) {
                products.addAll(product);
            }
            //通知界面刷新列表
            sendMessageToHandler(SUCCESS, "");
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == SUCCESS) {
                LicaiAdpter.notifyDataSetChanged();
                // The listener is set again on every successful load, and the position indexes
                // straight into products, e.g. tapping position 5 after two pages reads
                // products.get(5).
                LicaiAdpter.setOnItemClickListener(new LicaiAdpter.MyItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        Log.i("position",""+postion);
                        Products product = products.get(postion);
                        String productCode = product.productCode;
                        String proImg = product.proImg;
                        // Only productCode is passed on to the detail screen.
                        Intent intent = new Intent(DingQiBaoActivity.this,ProductDetailActivity.class);
                        intent.putExtra("productCode",productCode);
                        startActivity(intent);
                    }
                });
            } else if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
                UtilToast.show(DingQiBaoActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
                pdProgress.cancel();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_ding_qi_bao);
        ac = AppContext.getInstance();
        client = new Client();
        //添加请求监听
        client.addOnReceiveListener(receiveListener);
        //初始化控件
        initData();
        // This must come after initData because initData assigns licai_listview. The adapter is
        // given products, the same list that replies are appended to and that clicks index into.
        LicaiAdpter = new LicaiAdpter(this);
        licai_listview.setAdapter(LicaiAdpter);
        LicaiAdpter.setProducts(products);
        dataRequest();
    }

    @Override
    protected void onDestroy() {
        handler1.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initData() {
        settext("我的投资");
        setTittle("定期理财");
        base_btn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              startActivity(new Intent(DingQiBaoActivity.this,WoDeTouZiActivity.class));
            }
        });

        licai_listview = (XRecyclerView) findViewById(R.id.licai_listview);
        // 设置RecyclerView 布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        licai_listview.setLayoutManager(layoutManager);
        // 设置下拉刷新、上拉加载更多的监听
        licai_listview.setLoadingListener(this);
    }

    private void dataRequest() {
        // The dialog is built once and reused. The user cannot dismiss it, and it is closed only
        // by a reply or a failure message.
        if (pdProgress == null) {
            //等待对话框
            pdProgress = new ProgressDialog(this);
            pdProgress.setIndeterminate(true);
            pdProgress.setIndeterminateDrawable(getResources().getDrawable(R.anim.loading1));
            pdProgress.setMessage("正在查询...");
            pdProgress.setCancelable(false);
        }
        pdProgress.show();
        //新建请求
        ProductsRequest req = new ProductsRequest();
        //唯一标识
        req.setMessageCode("07003");
        req.setRequestEnd("02");
        // Requires a login stored in AppContext, because a null from getLoginInfo() would throw
        // here.
        String sessionCode = ac.getLoginInfo().getSessionCode();
        // Asks for pageIndex rows starting at row n, e.g. rows 4 to 7 for the second page.
        req.setRowCount(pageIndex);
        req.setRowStartNum(n);
        req.setOrderby("0");
        req.setSessionCode(sessionCode);
        //请求产品列表
        client.asyncSendRequest(req, "ProductsRequest");
    }

    @Override
    public void onRefresh() {
        // After 500 ms the list is emptied and the offset reset, so the request fetches the first
        // page again. refreshComplete only ends the pull animation and does not wait for the
        // reply.
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                products.clear();
                n = 0;
                dataRequest();
                licai_listview.refreshComplete();
                LicaiAdpter.notifyDataSetChanged();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Advances one page before requesting, so the new rows are appended after the ones
                // already shown.
                n = n+pageIndex;
                dataRequest();
                licai_listview.loadMoreComplete();
                LicaiAdpter.notifyDataSetChanged();
            }
        }, 500);
    }
}
