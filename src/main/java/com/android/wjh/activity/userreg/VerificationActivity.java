/*
 * First step of two flows: the user enters a phone number, requests an SMS code, types the
 * six-character code and moves on. The MODE extra picks the next screen, LoginpwdActivity for 0 or
 * FindPswActivity for 1, and both receive the phone and code. Sending blocks the send button until
 * onReceive posts a result to the handler, which frees it again. The code field stays disabled
 * until a send succeeds.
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
import com.android.wjh.activity.base.Title1Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.SmsSendCodeRequest;
import com.android.wjh.client.request.SmsSendCodeResponse;
import com.android.wjh.util.UtilPhone;

public class VerificationActivity extends Title1Activity implements Client.OnReceiveListener{

    private EditText edPhone;
    private EditText edCode;
    private Button getCodeBtn;
    /**
     * Defaults to 0, so a caller that passes no MODE extra gets the registration flow.
     */
    private int mode = 0;

    private Client client;
    /**
     * Tags for Message.arg1, matched in handleMessage.
     */
    private static int fail = 54321;
    private static int success = 12345;
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void sendMessageToHandler(int msgId,Object o){
        Message m = new Message();
        m.arg1 = msgId;
        m.obj = o;
        handler.sendMessage(m);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Both outcomes make the button clickable again and relabel it, so the user can resend
            // after either one. Only success enables the code field.
            if (msg.arg1 == fail){
                getCodeBtn.setClickable(true);
                getCodeBtn.setText("再次发送");
                Toast.makeText(VerificationActivity.this,msg.obj.toString(),Toast.LENGTH_LONG).show();
            }
            else if (msg.arg1 == success){
                edCode.setEnabled(true);
                getCodeBtn.setClickable(true);
                getCodeBtn.setText("再次发送");
                Toast.makeText(VerificationActivity.this,"短信发送成功",Toast.LENGTH_LONG).show();
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addContentView ( R.layout.verification_code_view);
        this.setTitle ( "验证码" );
        mode = getIntent().getIntExtra("MODE",0);
        getImageButtonBack().setVisibility(View.VISIBLE);
        getCutUser().setVisibility(View.VISIBLE);
        getCutUser().setText("下一步");

        edPhone = (EditText)findViewById(R.id.ed_phone);
        edCode = (EditText)findViewById(R.id.ed_verification);
        // Disabled until a send succeeds, so no code can be typed before one has been requested.
        edCode.setEnabled(false);
        getCodeBtn = (Button) findViewById(R.id.sub_btn);
        client = new Client();
        client.addOnReceiveListener(this);
        getCutUser().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts exactly 6 trimmed characters of any kind, so "12345" or "1234567" both
                // get the format toast. The empty check is already covered by the length test.
                if (!edCode.getText().toString().trim().equals("")&&edCode.getText().toString().trim().length()==6){
                    if (mode == 0) {
                        Intent taskIntent = new Intent(VerificationActivity.this, LoginpwdActivity.class);
                        Bundle data = new Bundle();
                        data.putString("PHONE", edPhone.getText().toString().trim());
                        data.putString("CODE", edCode.getText().toString().trim());
                        taskIntent.putExtras(data);
                        startActivityForResult(taskIntent, 123);
                    }else if (mode == 1){
                        Intent taskIntent = new Intent(VerificationActivity.this, FindPswActivity.class);
                        Bundle data = new Bundle();
                        data.putString("PHONE", edPhone.getText().toString().trim());
                        data.putString("CODE", edCode.getText().toString().trim());
                        taskIntent.putExtras(data);
                        startActivityForResult(taskIntent, 123);
                    }
                    // Runs for every mode, so a MODE other than 0 or 1 closes the screen without
                    // opening another.
                    finish();
                }else {
                    Toast.makeText(VerificationActivity.this,"验证码格式不正确",Toast.LENGTH_LONG).show();
                }
            }
        });

        getCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field and a number that fails UtilPhone.getRe each get their own toast.
                // Only a number that passes both is sent.
                if (edPhone.getText().toString().trim().equals("")){
                    Toast.makeText(VerificationActivity.this,"请输入手机号码",Toast.LENGTH_LONG).show();
                }else if (!UtilPhone.getRe(edPhone.getText().toString().trim())){
                    Toast.makeText(VerificationActivity.this,"请输入正确的手机号码",Toast.LENGTH_LONG).show();
                }else {
                    sendRequest(edPhone.getText().toString().trim());
                }

            }
        });
    }

    private void sendRequest(String phone){
        SmsSendCodeRequest req = new SmsSendCodeRequest();
        req.setPhone(phone);
        req.setMessageCode("01002");
        req.setRequestEnd("02");
        client.asyncSendRequest(req);
        // The button stays blocked until a response arrives.
        getCodeBtn.setText("短信发送中...");
        getCodeBtn.setClickable(false);
    }

    @Override
    public void onReceive(Response response, Object tag) {
        // Anything other than a successful SmsSendCodeResponse gets the same fixed text, whatever
        // message the response carries.
        if (response instanceof SmsSendCodeResponse && response.isSuccess()){
            sendMessageToHandler(success,"");
        }else {
            sendMessageToHandler(fail,"短信发送失败");
        }
    }
}
