/*
 * Shows one notification's HTML body in a WebView and sends a request carrying the message id and
 * user id taken from the launching Intent. onCreate wires a Client listener, then initViewPager
 * reads the extras and loads the content. Only after that does addXiaoxi send the request, since
 * it needs id and userid to be set. Replies go through receiveListener to onReceiveResponse, or to
 * handler with FAIL.
 */
package com.android.wjh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.XiaoXiTixingRequest;
import com.android.wjh.context.AppContext;

public class NoticeXiangqingActivity extends Title3Activity {
    private Client client;
    private AppContext ac;
    private WebView view;
    private String msgdate;
    private TextView tv;
    /**
     * One code is used both for a server-reported failure and for no reply at all.
     */
    private static int FAIL=54321;
    private Client.OnReceiveListener receiveListener=new Client.OnReceiveListener() {
        @Override
        public void onReceive(Response response, Object tag) {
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
                sendMessageToHandler(FAIL, "连接失败");
            }
        }
    };
    private String userid;
    private int id;
    private void sendMessageToHandler(int msgId,Object o){
        Message m=new Message();
        m.arg1=msgId;
        m.obj=o;
        handler.sendMessage(m);
    }
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
        }
    };
    protected void onReceiveResponse(Response resp, Object tag) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_notice_xiangqing);
        client=new Client();
        ac= AppContext.getInstance();
        client.addOnReceiveListener(receiveListener);
        initViewPager();
        addXiaoxi();
    }

    /**
     * Needs the Intent to carry extras, since a null from getExtras() would throw on the next
     * line. A missing id reads as 0, and missing strings read as null.
     */
    private void initViewPager() {
        setTittle("消息详情");
        settext("");
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        msgdate = extras.getString("msgdate");
        userid=extras.getString("loginuseid");
        id=extras.getInt("id");
        view =(WebView)findViewById(R.id.view);
        WebSettings webSettings = view.getSettings();   //获取WebSettings对象。该对象可以对WebSettings进行设置
        webSettings.setUseWideViewPort(true);   //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);  // 缩放至屏幕的大小
        webSettings.setJavaScriptEnabled(true);
        //调大最小字号
        int size = webSettings.getMinimumFontSize()+19;
        webSettings.setMinimumFontSize(size);
        //加载消息内容
        view.loadDataWithBaseURL(null, msgdate, "text/html", "utf-8",null);

        view.setWebViewClient(new MyWebViewClient());
    }
    private class MyWebViewClient extends WebViewClient{
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // html加载完成之后，调用js的方法
                view.loadUrl("javascript:var imgs = document.getElementsByTagName('img');for(var i = 0; i<imgs.length; i++){imgs[i].style.width = '100%';imgs[i].style.height = 'auto';}");

            }
        }
    private void addXiaoxi() {
        XiaoXiTixingRequest req = new XiaoXiTixingRequest();
        req.setMessageCode("13024");
        req.setRequestEnd("02");
        req.setId(id);
        req.setLoginUser(userid);
        client.asyncSendRequest(req);
    }
}
