/*
 * Shows a settings screen whose rows each open another screen and whose quit button, after a
 * confirmation dialog, logs the user out. Logging out clears four stored setting items, sends an
 * asynchronous logout request carrying the current session code, clears the login flag and closes
 * the screen. Server replies reach receiveListener only while the activity is resumed, because
 * onResume attaches it to client and onPause detaches it. The listener turns each reply into a
 * Message for handler, which shows failures as a toast on the thread that created the handler. A
 * successful user-info reply is stored in userInfo.
 */
package com.android.wjh.Parentsaccountsbasis;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.MyMessage.UserInfoActivity;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.safe.SafeActivity;
import com.android.wjh.activity.set.AboutActivity;
import com.android.wjh.activity.set.BangzhuActivity;
import com.android.wjh.activity.set.FeedBackActivity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.GetUserInfoResponse;
import com.android.wjh.client.request.LogoutRequest;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.UserInfo;
import com.android.wjh.util.UtilToast;

public class XsheZhiActivity extends Title3Activity{

    /**
     * Codes carried in Message.arg1: FAIL for a reply the server marks unsuccessful, LINK_FAIL for
     * a null reply, and LOGIN_MSG for a parsed user-info reply.
     */
    private final int FAIL = -1;
    private RelativeLayout reXiaoxi;
    private final int LINK_FAIL = 0;
    private final int LOGIN_MSG = 1234;
    private AppContext ac;
    private Client client;
    private UserInfo userInfo;
    private CheckBox checkBox;
    private Button btnQuit;
    private RelativeLayout AccountDetails,safe,reBangzhu,reYijian,reGuanyu;

    public XsheZhiActivity() {
        // The receiveListener field has no initializer, so this assignment made in the constructor
        // is the value that stays, and it is the object later passed to addOnReceiveListener and
        // removeOnReceiveListener.
        receiveListener = new Client.OnReceiveListener() {
            @Override
            public void onReceive(Response response, Object tag) {
                // A null reply means no answer arrived and is reported as LINK_FAIL with a fixed
                // text. A reply with isSuccess false is reported as FAIL with the server's return
                // message. Only a successful reply reaches onReceiveResponse.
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
    }

    private Client.OnReceiveListener receiveListener;
    private void sendMessageToHandler(int msgId, Object o) {
        // Packs the code into arg1 and the payload into obj and posts it, so the toast is shown on
        // the handler's thread rather than the thread the listener runs on.
        Message m = new Message();
        m.arg1 = msgId;
        m.obj = o;
        handler.sendMessage(m);
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Both failure codes show obj as a long toast, so obj must be non-null here. Other
            // codes fall through with no action.
            if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
                UtilToast.show(XsheZhiActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_xshe_zhi);
        ac = AppContext.getInstance();
        client = new Client();
        setContentLayout(R.layout.set_layout);
        // initViewPager must run after the layout is set, because it looks up views in that
        // layout. reg must come after initViewPager, because it attaches listeners to the fields
        // that initViewPager fills.
        initViewPager();
        reg();
    }
    private void initViewPager() {
        setTittle("设置");
        settext("");
        btnQuit = (Button)findViewById(R.id.btn_quit);
        AccountDetails = (RelativeLayout) findViewById(R.id.AccountDetails);
        safe = (RelativeLayout)findViewById(R.id.rela_safe);
        reBangzhu = (RelativeLayout) findViewById(R.id.rela_bangzhu);
        reYijian = (RelativeLayout) findViewById(R.id.rela_yijian);
        reGuanyu = (RelativeLayout) findViewById(R.id.rela_guanyu);
    }
    private void reg(){
        btnQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(XsheZhiActivity.this);
                builder.setMessage("确认注销？")
                        .setCancelable(true)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // Before the logout request is built, these four keys are removed
                                // from the stored settings, so no saved gesture or last-user data
                                // is left for the next start.
                                ac.removeSettingItem(getApplicationContext(),"gesture_psw");
                                ac.removeSettingItem(getApplicationContext(),"gesture_switch");
                                ac.removeSettingItem(getApplicationContext(),"last_user_psw_encrypted");
                                ac.removeSettingItem(getApplicationContext(),"last_user");
                                LogoutRequest req = new LogoutRequest();
                                req.setMessageCode("02002");
                                req.setRequestEnd("02");
                                // The session code is read from the login info before
                                // setLogin(false) clears the login state.
                                req.setSessionCode(ac.getLoginInfo().getSessionCode());// 传输协议sessionCode字段
                                // The request is sent asynchronously under the tag "logout", and
                                // the screen closes without waiting for it. finish leads to
                                // onPause, which detaches receiveListener, so the reply to this
                                // request is not handled here.
                                client.asyncSendRequest(req,"logout");
                                ac.setLogin(false);
                                finish();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancelling only closes the dialog. Nothing is removed and
                                // nothing is sent.
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        // Each row opens its own screen through an explicit intent to a fixed activity class, with
        // no extras passed.
        safe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              Intent intent = new Intent(XsheZhiActivity.this, SafeActivity.class);
                startActivity(intent);
            }
        });
        AccountDetails.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
               Intent intent_t = new Intent(XsheZhiActivity.this, UserInfoActivity.class);
                startActivity(intent_t);
            }
        });
        reBangzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(XsheZhiActivity.this, BangzhuActivity.class);
                startActivity(intent);
            }
        });
        reYijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(XsheZhiActivity.this, FeedBackActivity.class);
                startActivity(intent);
            }
        });
        reGuanyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(XsheZhiActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This pairs with the removal in onPause, so replies are delivered here only while the
        // screen is in the foreground. Both calls must use the same listener object.
        client.addOnReceiveListener(receiveListener);
    }  @Override
    protected void onPause() {
        super.onPause();
        client.removeOnReceiveListener(receiveListener);
    }
    protected void onReceiveResponse(Response resp, Object tag) {
        // Only a GetUserInfoResponse is acted on. Any other successful reply, including one for
        // the logout request, is dropped.
        if (resp instanceof GetUserInfoResponse) {
            Log.i("xiajun","resp");
            GetUserInfoResponse userInfoResponse = (GetUserInfoResponse) resp;
            userInfo = userInfoResponse.getUserInfo();
            sendMessageToHandler(LOGIN_MSG, "");
        }
    }


}
