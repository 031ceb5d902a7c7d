/*
 * Shows the game top-up products fetched from the server as a list, and opens a detail screen for
 * the product the user taps. onCreate sets up the views and sends an asynchronous product request.
 * The client listener passes a successful reply to onReceiveResponse, which replaces the shared
 * list and posts a message. The handler then wraps that list in an adapter. Tapping a row passes
 * that entry's label and value to YouxiXiangqingActivity. The listener is added on send and on
 * resume and removed on pause.
 */
package com.android.wjh.activity.gamerecharg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.adpter.YouxiAdepte;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.ProductsCardRequest;
import com.android.wjh.client.response.ProductsCardResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.OfeiInfo;
import com.android.wjh.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class YouXiChongZhi extends Title3Activity {
    /**
     * The response list replaces this whole list. The click listener indexes into this field, so
     * row positions line up with the adapter only because the adapter is built from this same
     * list.
     */
    private List<OfeiInfo> list = new ArrayList<OfeiInfo>();

    private   AppContext ac;
    
    private Client client;
    
    /**
     * These tags travel in Message.arg1. The handler acts only on FAIL, LINK_FAIL and NULL_PRICE;
     * the other tags take the default branch.
     */
    private final int FAIL = -1;
    private final int LINK_FAIL = 0;
    private final int LOGIN_MSG = 1234;
    private final int GET_INPRICE = 1235;
    private final int NULL_PRICE = 1236;
    private ListView listView;
    RelativeLayout rela_money, rela_type;
    Button btn_buy;
    TextView tv_price, tv_saleprince, tv_type;
    private YouxiAdepte adepte;
    
    
 // 响应监听器
    private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {

        // A null response counts as a link failure. A failed response forwards the server's return
        // message. Only a successful response reaches onReceiveResponse.
        public void onReceive(Response response, Object tag) {
            if (response != null) {
                if (response.isSuccess()) {
                    onReceiveResponse(response, tag);
                } else {
                    sendMessageToHandler(FAIL, response.getReturnMsg());
                }
            } else {
                sendMessageToHandler(LINK_FAIL, "登录失败");
            }
        }

    };
    
    /**
     * The tag goes into arg1 and the payload into obj. Posting through the handler means the list
     * view is changed on the main thread, whatever thread the client calls back on.
     */
    private void sendMessageToHandler(int msgId, Object o) {
        Message message = new Message();
        message.arg1 = msgId;
        message.obj = o;
        handler.sendMessage(message);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
            
           
            // FAIL falls through into LINK_FAIL, so both show the same fixed toast and the text in
            // obj is not displayed.
            case FAIL:

            case LINK_FAIL:
                UtilToast.show(YouXiChongZhi.this, "连接失败或服务器异常", 2000);

                break;
                

            case NULL_PRICE:
            	// A new adapter is built each time, so it always wraps the list reference that
            	// onReceiveResponse just assigned.
            	adepte= new YouxiAdepte(list, YouXiChongZhi.this);
                listView.setAdapter(adepte);
               
                
                break;

            default:

                break;
            }
        }

    };
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTittle("游戏充值");
        settext("");
        setContentLayout(R.layout.gamerecharge_layout);
        ac = AppContext.getInstance();
        client = new Client();
        listView=(ListView)findViewById(R.id.youxiList);
      
        sendRquest();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(YouXiChongZhi.this,
						YouxiXiangqingActivity.class);
				Bundle bundle = new Bundle();
				// The tapped entry's label and value go out under the keys "lable" and "value",
				// which initViewPager in the detail screen reads back.
				bundle.putString("lable",list.get(position).getLabel());
				bundle.putString("value",list.get(position).getValue());
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
        
    }
    private void sendRquest() {

        ProductsCardRequest req = new ProductsCardRequest();
        req.setMessageCode("11064");
        req.setRequestEnd("02");
        // The listener is added before the send so the reply has somewhere to go. onResume adds it
        // again and onPause removes it.
        client.addOnReceiveListener(receiveListener);
        client.asyncSendRequest(req);

    }
    
    @Override
    protected void onResume() {
        super.onResume();
        client.addOnReceiveListener(receiveListener);

    }

    @Override
    protected void onPause() {
        super.onPause();
        client.removeOnReceiveListener(receiveListener);

    }

    protected void onReceiveResponse(Response resp, Object tag) {

        
        

        // Only product-card replies are handled and any other response type is ignored. The list
        // is assigned before the message is posted, so the handler builds the adapter from the new
        // data.
        if (resp instanceof ProductsCardResponse) {

        	ProductsCardResponse response=(ProductsCardResponse) resp;
            list=response.getList();
            Log.d("长度是", ""+list.size());
            sendMessageToHandler(NULL_PRICE, "");

        }
     
    }
    
   

}
