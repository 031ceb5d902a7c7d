/*
 * Shows a list of students for the user named in HC.Username. onCreate sets the layout, creates
 * the client, attaches the listener, finds the ListView and immediately requests the first page of
 * students. A successful XueshengResponse stores its list in xueshen and posts XUESHENG. The
 * handler then builds a new XueshengAdepte over that list and binds it to the ListView on the
 * handler's thread. Failures and missing replies are shown as long toasts.
 */
package com.android.wjh.Parentsaccountsbasis;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.adpter.XueshengAdepte;
import com.android.wjh.bean.Xuesheng;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.requests.XueshenRequest;
import com.android.wjh.client.responses.XueshengResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.util.UtilToast;

import java.util.List;

public class XueshengxinActivity extends Title3Activity {
    final int FAIL = -1;
    private final int XUESHENG = 1235;
    private final int LINK_FAIL = 0;
    private ListView xueListview;
    private List<Xuesheng> xueshen;
    private Client cxueshen;
    private XueshengAdepte adepte;
    private AppContext ac;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_xueshengxin);
        cxueshen = new Client();
        // The request is sent from onCreate before onResume runs, so the listener is attached here
        // as well, to catch a reply that comes back early.
        cxueshen.addOnReceiveListener(receiveListener);
        // The ListView must be found before the request goes out, because the handler uses
        // xueListview as soon as a reply arrives.
        initViewPager();
        sendXueshengRequest();
    }
    private Client.OnReceiveListener receiveListener;
    public XueshengxinActivity() {
        receiveListener = new Client.OnReceiveListener() {
            @Override
            public void onReceive(Response response, Object tag) {
                if (response != null) {
                    if (response.isSuccess()) {
                        onReceiveResponse(response, tag);
                    } else {
                        // A rejected reply is shown as a fixed prefix followed by the server's
                        // return message. A null reply is shown as a fixed connection-failure
                        // text.
                        sendMessageToHandler(FAIL, "查询失败。" + response.getReturnMsg());
                    }
                } else {
                    sendMessageToHandler(LINK_FAIL, "连接失败");

                }
            }
        };
    }
    private void sendMessageToHandler(int msgId, Object o) {
        Message m = new Message();
        m.arg1 = msgId;
        m.obj = o;
        handler.sendMessage(m);
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
                UtilToast.show(XueshengxinActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
            } else if (msg.arg1 == XUESHENG) {
                // A new adapter is built each time a list arrives, so the view always reflects the
                // latest xueshen list.
                adepte = new XueshengAdepte(xueshen, XueshengxinActivity.this);
                xueListview.setAdapter(adepte);
                adepte.notifyDataSetChanged();
            }

        }
    };
    //请求学生列表
    private void sendXueshengRequest() {
        XueshenRequest req = new XueshenRequest();
        req.setMessageCode("13020");
        req.setRequestEnd("02");
        req.setLoginUser(HC.Username);
        // This asks for rows 0 to 9 only. No further pages are requested anywhere in this class.
        req.setRowStartNum(0);
        req.setRowCount(10);
        cxueshen.asyncSendRequest(req, "xuesheng");
    }
    private void initViewPager() {
        setTittle("学生信息");
        settext("");
        xueListview = (ListView)findViewById(R.id.xuesheng_listView);

    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cxueshen.addOnReceiveListener(receiveListener);
    }
    @Override
    protected void onPause() {
        super.onPause();
        cxueshen.removeOnReceiveListener(receiveListener);
    }
    protected void onReceiveResponse(Response resp, Object tag) {
        // Any other successful reply type is ignored. The list taken from the reply is passed to
        // the adapter exactly as it comes, even if it is null.
        if (resp instanceof XueshengResponse) {
            XueshengResponse res = (XueshengResponse) resp;
            xueshen = res.getList();
            sendMessageToHandler(XUESHENG, "");
        }
    }
}
