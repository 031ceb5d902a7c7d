/*
 * Requests an SMS code for the phone number the user types. Once a six-character code is entered,
 * it passes the phone and code to LoginpwdActivity (mode 0) or FindPswActivity (mode 1) and
 * closes. The activity is its own Client listener. onReceive turns each reply into a success or
 * fail id posted to handler, which updates the buttons and fields.
 */
package com.android.wjh.activity.userreg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title2Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.SmsSendCodeRequest;
import com.android.wjh.client.request.SmsSendCodeResponse;
import com.android.wjh.util.UtilToast;

/**
 * 短信验证码
 */
public class ChangePhoneActivity extends Title2Activity implements Client.OnReceiveListener {

    private Button getCodeBtn;
    private EditText edPhone, edCode;
    private Client client;
    /**
     * Read from the "MODE" extra, defaulting to 0. For any value other than 0 or 1, the next
     * button only closes the screen.
     */
    private int mode = 0;
    /**
     * Ids compared against Message.arg1 in handler.
     */
    private static int fail = 54321, success = 12345;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private Handler handler = new Handler() {
        // Both branches make the send button clickable again with resend text, so the user can
        // retry. Only success unlocks the code field.
        public void handleMessage(Message msg) {
            if (msg.arg1 == fail) {
                UtilToast.show(ChangePhoneActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
                getCodeBtn.setClickable(true);
                getCodeBtn.setText("再次发送");
            } else if (msg.arg1 == success) {
                edCode.setEnabled(true);
                getCodeBtn.setClickable(true);
                getCodeBtn.setText("再次发送");
                Toast.makeText(ChangePhoneActivity.this, "短信发送成功", Toast.LENGTH_LONG).show();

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
        setContentLayout(R.layout.verification_code_view);
        setTittle("手机绑定");
        mode = getIntent().getIntExtra("MODE", 0);
        getImageButtonBack().setVisibility(View.VISIBLE);
        getCutUser().setVisibility(View.VISIBLE);
        getCutUser().setText("下一步");
        edPhone = (EditText) findViewById(R.id.ed_phone);
        edCode = (EditText) findViewById(R.id.ed_verification);
        // The code field stays disabled until a send succeeds.
        edCode.setEnabled(false);
        getCodeBtn = (Button) findViewById(R.id.sub_btn);
        client = new Client();
        client.addOnReceiveListener(this);
        getCutUser().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed code must be exactly 6 characters long. For example, "12345" is
                // rejected and "123456" passes. The characters themselves are not checked.
                if (!edCode.getText().toString().trim().equals("") && edCode.getText().toString().trim().length() == 6) {
                    if (mode == 0) {
                        Intent taskIntent = new Intent(ChangePhoneActivity.this, LoginpwdActivity.class);
                        Bundle data = new Bundle();
                        data.putString("PHONE", edPhone.getText().toString().trim());
                        data.putString("CODE", edCode.getText().toString().trim());
                        taskIntent.putExtras(data);
                        // The activity finishes right after, so the next screen takes its place on
                        // the back stack.
                        startActivityForResult(taskIntent, 123);
                    } else if (mode == 1) {
                        Intent taskIntent = new Intent(ChangePhoneActivity.this, FindPswActivity.class);
                        Bundle data = new Bundle();
                        data.putString("PHONE", edPhone.getText().toString().trim());
                        data.putString("CODE", edCode.getText().toString().trim());
                        taskIntent.putExtras(data);
                        startActivityForResult(taskIntent, 123);
                    }
                    finish();
                } else {
                    Toast.makeText(ChangePhoneActivity.this, "验证码格式不正确", Toast.LENGTH_LONG).show();
                }
            }
        });
        getCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty number is rejected here. Any other text is sent as typed.
                if (edPhone.getText().toString().trim().equals("")) {
                    Toast.makeText(ChangePhoneActivity.this, "请输入手机号码", Toast.LENGTH_LONG).show();
                } else {
                    sendRequest(edPhone.getText().toString().trim());
                }
            }
        });

    }

    /**
     * 发送短信验证码
     */
    private void sendRequest(String phone) {
        SmsSendCodeRequest req = new SmsSendCodeRequest();
        req.setPhone(phone);
        req.setMessageCode("01002");
        req.setRequestEnd("02");
        client.asyncSendRequest(req);
        // The button is locked while the request is pending, to prevent duplicate sends. handler
        // unlocks it when the reply arrives.
        getCodeBtn.setText("短信发送中...");
        getCodeBtn.setClickable(false);
    }

    @Override
    public void onReceive(Response response, Object tag) {
        // instanceof is false for null, so a missing reply or any other response type also counts
        // as failure.
        if (response instanceof SmsSendCodeResponse && response.isSuccess()) {
            sendMessageToHandler(success, "");
        } else {
            sendMessageToHandler(fail, "短信发送失败");
        }

    }
}
