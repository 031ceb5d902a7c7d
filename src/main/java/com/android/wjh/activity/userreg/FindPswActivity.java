/*
 * Resets the login password after SMS verification. It receives PHONE and CODE from the previous
 * screen, immediately asks the server for the security question linked to that phone, and shows it
 * once the reply arrives. Submit checks the answer, password length and confirmation, then sends
 * the password-change request. onReceive posts ids to handler: failures show the server message,
 * the question reply fills tvPro, and a successful change shows a toast and closes the screen.
 */
package com.android.wjh.activity.userreg;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title1Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.ModifyPSWRequest;
import com.android.wjh.client.request.ProblemRequest;
import com.android.wjh.client.request.ProblemResponse;
import com.android.wjh.client.request.ModifyPSWResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.util.UtilToast;

/**
 * 找回密码
 */
public class FindPswActivity extends Title1Activity implements Client.OnReceiveListener {

    private EditText edAns, edPsw, edAginPsw;
    private Client client;
    /**
     * Ids carried in Message.arg1. proooo means the question text is ready.
     */
    private static int fail = 54321, success = 12345, proooo = 1222;
    /**
     * Set in onReceive before proooo is posted; handler copies it into tvPro.
     */
    private String pro;
    private TextView tvPro;
    private String code, phone;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops replies that arrive after destruction from calling back into this
        // activity.
        client.removeOnReceiveListener(this);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.arg1 == fail) {
                UtilToast.show(FindPswActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
            } else if (msg.arg1 == success) {
                Toast.makeText(FindPswActivity.this, "密码设置成功", Toast.LENGTH_LONG).show();
                finish();
            } else if (msg.arg1 == proooo) {
                tvPro.setText(pro);
            }
        }
    };

    private void sendMessageToHandler(int msgId, Object o) {
        Message m = new Message();
        m.arg1 = msgId;
        m.obj = o;
        handler.sendMessage(m);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.find_psw_view);
        setTitle("找回密码");
        client = new Client();
        client.addOnReceiveListener(this);
        // ChangePhoneActivity puts these extras in mode 1. Without them, phone is null in the
        // question request.
        code = getIntent().getStringExtra("CODE");
        phone = getIntent().getStringExtra("PHONE");
        getImageButtonBack().setVisibility(View.VISIBLE);
        getCutUser().setVisibility(View.VISIBLE);
        getCutUser().setText("提 交");
        tvPro = (TextView) findViewById(R.id.ed_pro);
        edAns = (EditText) findViewById(R.id.ed_ans);
        edPsw = (EditText) findViewById(R.id.ed_psw);
        edAginPsw = (EditText) findViewById(R.id.ed_agin_psw);
        // The question request goes out at creation, so tvPro stays empty until the reply is
        // handled.
        findProRequest(phone);
        getCutUser().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edAns.getText().toString().trim().equals("")) {
                    Toast.makeText(FindPswActivity.this, "答案不能为空", Toast.LENGTH_LONG).show();
                } else if (edPsw.getText().toString().trim().length() < 6) {
                    Toast.makeText(FindPswActivity.this, "支付密码长度必须大于6", Toast.LENGTH_LONG).show();
                } else if (!edPsw.getText().toString().trim().equals(edAginPsw.getText().toString().trim())) {
                    Toast.makeText(FindPswActivity.this, "两次输入不一致", Toast.LENGTH_LONG).show();
                } else {
                    ModifyPSWRequest req = new ModifyPSWRequest();
                    req.setMessageCode("05003");
                    // Requires login info in AppContext. The session code and MAC code are read at
                    // submit time.
                    req.setSessionCode(AppContext.getInstance().getLoginInfo().getSessionCode());
                    req.setMacCode(AppContext.getInstance().getMacCode());
                    req.setRequestEnd("02");
                    req.setNewPwd(edPsw.getText().toString().trim());
                    req.setAction("F");
                    req.setPwdType("L");
                    client.asyncSendRequest(req);
                }
            }
        });
    }


    private void findProRequest(String phone) {
        ProblemRequest req = new ProblemRequest();
        req.setLoginUser(phone);
        req.setMessageCode("08003");
        req.setRequestEnd("02");
        client.asyncSendRequest(req);
    }

    @Override
    public void onReceive(Response response, Object tag) {
        // Success is checked before the type, so a failed reply of either kind shows its return
        // message. Successful replies of any other type are ignored.
        if (!response.isSuccess()) {
            sendMessageToHandler(fail, response.getReturnMsg());
        } else if (response instanceof ProblemResponse) {
            pro = ((ProblemResponse) response).getProblem();
            sendMessageToHandler(proooo, "");
        } else if (response instanceof ModifyPSWResponse) {
            sendMessageToHandler(success, "");
        }
    }
}
