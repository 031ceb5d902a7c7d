/*
 * Lists the charge companies for one region and payment project and returns the one the user taps
 * to the activity that opened this screen. The province, city, project and bill type come from the
 * extras, and onResume sends request 11058 through this activity's own Client instance while no
 * list has been loaded. The reply fills list and the parallel label and value lists in data, and
 * then a posted message sets the ListView adapter, which reads both. A tap puts the company code
 * and name into the result and finishes.
 */
package com.android.wjh.activity.sdm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.FailResponse;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.DanWeiRequest;
import com.android.wjh.client.request.DanWeiResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.LabelValue;
import com.android.wjh.util.UtilToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 缴费的单位
 */
public class DanWeiAcitivity extends Title3Activity {

    private ImageView back;
    private ListView lv_shengfen;
    private List<LabelValue> list;
    /**
     * Holds two lists under the keys "label" and "value", built in the same order as list so that
     * index i of each matches list.get(i).
     */
    HashMap<String, List<String>> data = new HashMap<String, List<String>>();


    private final int FAIL = -1;
    private final int LINK_FAIL = 0;
    private final int LOGIN_MSG = 1234;
    private TextView tv_titlename;
    private AppContext ac;
    private String provinceId;
    /**
     * A separate Client created in onCreate rather than the shared singleton; the listener is
     * attached to it only between onResume and onPause.
     */
    private Client client;
    private String Clable;
    private String lable;
    private String LeiXing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.sdm_shengfen);
        ac = AppContext.getInstance();
        client = new Client();
        initViewPager();
        reg();
    }

    /**
     * 获取服务器端数据
     */
    private void SendRequest() {
        DanWeiRequest req = new DanWeiRequest();
        req.setMessageCode("11058");
        req.setProvinceId(lable);
        req.setRequestEnd("02");
        req.setCityId(Clable);
        req.setPayProjectId(provinceId);
        client.asyncSendRequest(req);

    }

    /**
     * The activity needs an extras bundle, because getExtras() is read without a null check; the
     * "f1" image is looked up but given no listener here.
     */
    private void initViewPager() {
        settext("");
        setTittle("水电煤查询");
        lv_shengfen = (ListView) findViewById(R.id.lv_shengfen);
        back = (ImageView) findViewById(R.id.f1);
        Bundle bundle = getIntent().getExtras();
        provinceId = bundle.getString("provinceId");
        Clable = bundle.getString("Clable");
        lable = bundle.getString("lable");
        LeiXing = bundle.getString("LeiXing");


    }

    /**
     * A row's label is returned as chargeCompanyCode and its value as chargeCompanyName.
     */
    private void reg() {
        lv_shengfen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String chargeCompanyCode = list.get(position).getLabel();
                String chargeCompanyName = list.get(position).getValue();
                if (LeiXing.equals("电费")) {
                    Intent intent = new Intent(DanWeiAcitivity.this, activitydf.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("chargeCompanyCode", chargeCompanyCode);
                    bundle.putString("chargeCompanyName", chargeCompanyName);
                    intent.putExtras(bundle);
                    // The intent only carries result data back to the caller with result code 1;
                    // for a LeiXing other than the three handled types, a tap does nothing and the
                    // screen stays open.
                    setResult(1, intent);
                    finish();


                } else if (LeiXing.equals("燃气费")) {
                    Intent intent = new Intent(DanWeiAcitivity.this, activityrqf.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("chargeCompanyCode", chargeCompanyCode);
                    bundle.putString("chargeCompanyName", chargeCompanyName);
                    intent.putExtras(bundle);
                    setResult(1, intent);
                    finish();
                } else if (LeiXing.equals("水费")) {
                    Intent intent = new Intent(DanWeiAcitivity.this, activitysf.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("chargeCompanyCode", chargeCompanyCode);
                    bundle.putString("chargeCompanyName", chargeCompanyName);
                    intent.putExtras(bundle);
                    setResult(1, intent);
                    finish();
                }


            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        client.addOnReceiveListener(receiveListener);
        // list stays null until the first reply is stored, so a loaded list is kept across pause
        // and resume without a new request.
        if (list == null) {
            SendRequest();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, no listener is registered on this client, so replies are not handled by
        // this activity.
        client.removeOnReceiveListener(receiveListener);
    }

    private void sendMessageToHandler(int msgId, Object msg) {
        Message m = new Message();
        m.arg1 = msgId;
        m.obj = msg;
        handler.sendMessage(m);
    }

    /**
     * A null reply is reported with a fixed message, and an unsuccessful reply with the server's
     * message.
     */
    Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {

        @Override
        public void onReceive(Response response, Object userdata) {
            if (response != null) {
                if (response.isSuccess()) {
                    onReceiveResponse(response, userdata);
                } else {
                    sendMessageToHandler(FAIL, response.getReturnMsg());
                }
            } else {
                sendMessageToHandler(LINK_FAIL, "登录失败");
            }
        }
    };

    /**
     * The adapter is set only here, after onReceiveResponse has filled both list and data, so
     * getView never runs before the data exists.
     */
    Handler handler = new Handler() {
        // 对返回结果处理
        public void handleMessage(Message msg) {
            // Failures show their message; the list stays empty until onResume asks again.
            if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {  // 数据获取失败
                UtilToast.show(msg.obj.toString(), Toast.LENGTH_LONG);
            } else if (msg.arg1 == LOGIN_MSG) {


                lv_shengfen.setAdapter(new ListAdater());
            } else if (msg.arg1 == 444) {


            }

        }

    };

    /**
     * 接收到响应
     */
    protected void onReceiveResponse(Response resp, Object userData) {
        if (resp instanceof DanWeiResponse) {
            Log.i("xiajun", "resp");

            DanWeiResponse cresp = (DanWeiResponse) resp;
            list = cresp.getList();

            List<String> labels = new ArrayList<String>();
            List<String> values = new ArrayList<String>();

            for (int i = 0; i < list.size(); i++) {
                String label = list.get(i).getLabel();
                String value = list.get(i).getValue();
                System.out.println("==单位===>" + label + "===单位=>" + value);

                labels.add(label);
                values.add(value);

            }

            data.put("label", labels);
            data.put("value", values);
            sendMessageToHandler(LOGIN_MSG, "");
        } else if (resp instanceof FailResponse) {
            // A FailResponse is reported through the same failure branch as a broken connection.
            sendMessageToHandler(LINK_FAIL, "链接失败");
            System.out.println("======>连接失败");
        }
    }


    /**
     * Row count and getItem come from list, while row text comes from data, so both must have been
     * filled by the same reply.
     */
    public class ListAdater extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;

            // A recycled row keeps its ViewHolder in the view tag, so findViewById runs only when
            // a row is first inflated.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = (LinearLayout) LayoutInflater.from(DanWeiAcitivity.this).inflate(R.layout.shengfenlist_item, null);
                vh.tv_label = (TextView) convertView.findViewById(R.id.tv_lable);
                vh.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
                convertView.setTag(vh);
            } else {

                vh = (ViewHolder) convertView.getTag();
            }
            // The label text goes into tv_lable and the value text into tv_value, at the same
            // position as the row.
            vh.tv_label.setText(data.get("label").get(position));
            vh.tv_value.setText(data.get("value").get(position));


            return convertView;
        }


        public class ViewHolder {
            TextView tv_label;
            TextView tv_value;
        }
    }

}
