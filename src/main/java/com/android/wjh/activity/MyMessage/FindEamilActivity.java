/*
 * Lets the logged-in user bind a new email address in two server round trips. First it requests a
 * verification code for the typed address. Then it submits that address together with the
 * six-digit code. Both requests go through one Client. The client's listener turns each reply into
 * a Message with a result code in arg1, and the Handler makes all view changes. The email field
 * holds the address from the last accepted send. On success that address is copied into the shared
 * UserInfo before the screen closes.
 */
package com.android.wjh.activity.MyMessage;

import android.app.ProgressDialog;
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
import com.android.wjh.client.request.ModifyAuthenticationRequest;
import com.android.wjh.client.request.ModifyAuthenticationResponse;
import com.android.wjh.client.request.SendAuthenticationRequest;
import com.android.wjh.client.request.SendAuthenticationResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.UserInfo;
import com.android.wjh.util.StringUtil;
import com.android.wjh.util.UtilToast;

public class FindEamilActivity extends Title2Activity implements View.OnClickListener{
    /**
     * These are the result codes carried in Message.arg1 from the listener to the handler, and the
     * handler treats LINK_FAIL the same way as FAIL.
     */
    private static final int LINK_FAIL = 0;
    private static final int FAIL = -1;
    private static final int SUCCESS = 1;
    private static final int SENT_MSG = 2;

    private EditText edEmail, edIdentifyCode;
    private Button btnSendIdentifyCode, btnSubmit;

    /**
     * This is the shared user record from AppContext. It supplies the current address for the
     * duplicate check, and it is updated in place after a successful bind.
     */
    private UserInfo userInfo;
    /**
     * This is the address accepted by the last sendIdentifyCode call. It stays null until then, so
     * submitting before sending a code shows the incomplete-information toast.
     */
    private String email;

    private Client client;
    private ProgressDialog pdProgress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTittle("绑定邮箱");
        setContentLayout(R.layout.bind_email_layout);

        userInfo = AppContext.getInstance().getUserInfo();

        edEmail = (EditText) findViewById(R.id.ed_bind_email_account);
        edIdentifyCode = (EditText) findViewById(R.id.ed_bind_email_identify_code);
        btnSendIdentifyCode = (Button) findViewById(R.id.btn_bind_email_send_identify_code);
        btnSubmit = (Button) findViewById(R.id.btn_bind_email_submit);

        btnSendIdentifyCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // The field is pre-filled with the bound address, which may be empty for a user who has
        // none.
        edEmail.setText(userInfo.getEmail());

        client = new Client();
        // The listener must be registered before any request is sent, because every reply and
        // every connection failure reaches the screen only through it.
        client.addOnReceiveListener(receiveListener);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_bind_email_send_identify_code:

                sendIdentifyCode();
                break;
            case R.id.btn_bind_email_submit:

                submit();
                break;
        }
    }

    private void sendIdentifyCode() {
        String email = edEmail.getText().toString();
        if (StringUtil.isEmpty(email) || !email.matches("^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$")) {
            Toast.makeText(this, "邮箱未填写或格式错误", Toast.LENGTH_SHORT).show();
        } else {
            // The address is stored only after it passes validation. Later edits to the text box
            // do not change what submit sends.
            this.email = email;
            btnSendIdentifyCode.setText("正在发送");
            // The button is re-enabled in the handler's SENT_MSG and failure branches.
            btnSendIdentifyCode.setClickable(false);;
            btnSendIdentifyCode.setEnabled(false);;
            SendAuthenticationRequest request = new SendAuthenticationRequest();
            request.setMessageCode("01003");
            request.setRequestEnd("02");
            request.setSessionCode(AppContext.getInstance().getLoginInfo().getSessionCode());
            request.setValidationType("EMAIL");
            request.setValidationName(email);
            // The empty tag is not needed here, because onReceiveResponse tells this reply apart
            // by its response type.
            client.asyncSendRequest(request, "");
        }
    }

    private void submit() {

        // uses the address the verification code was sent to
        String identifyCode = edIdentifyCode.getText().toString();

        // The checks run in order and stop at the first failure, each with its own toast. The
        // same-address check applies only when a current address exists.
        if (StringUtil.isEmpty(email) || StringUtil.isEmpty(identifyCode)) {
            Toast.makeText(this, "请填写完整信息", Toast.LENGTH_SHORT).show();
        } else if (!email.matches("^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$")) {
            Toast.makeText(this, "邮箱格式错误", Toast.LENGTH_SHORT).show();
        } else if (!identifyCode.matches("[0-9]{6}")) {
            Toast.makeText(this, "验证码为6位数字", Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isEmpty(userInfo.getEmail()) && email.equals(userInfo.getEmail())) {
            Toast.makeText(this, "新邮箱不能与原有邮箱相同", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is built once and reused for later submits. Because it is not cancelable,
            // the user waits for the reply or a failure.
            if(pdProgress == null) {
                pdProgress = new ProgressDialog(this);
                pdProgress.setIndeterminate(true);
                pdProgress.setIndeterminateDrawable(getResources().getDrawable(R.anim.loading1));
                pdProgress.setMessage("正在提交请求...");
                pdProgress.setCancelable(false);
            }
            pdProgress.show();

            ModifyAuthenticationRequest request = new ModifyAuthenticationRequest();
            request.setMessageCode("03007");
            request.setRequestEnd("02");
            request.setSessionCode(AppContext.getInstance().getLoginInfo().getSessionCode());
            request.setMacCode(AppContext.getInstance().getMacCode());
            request.setValidationName(email);
            request.setValidationCode(identifyCode);
            request.setValidationType("EMAIL");
            // The address travels as the request tag, and onReceiveResponse passes it on as the
            // SUCCESS payload.
            client.asyncSendRequest(request, email);
        }
    }

    /**
     * Replies are split three ways. A null reply counts as a connection failure, an unsuccessful
     * response goes to FAIL with the response as its payload, and successful ones are dispatched
     * by type.
     */
    private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {

        @Override
        public void onReceive(Response response, Object tag) {
            if (response != null) {
                if (response.isSuccess()) {
                    onReceiveResponse(response, tag);
                } else {
                    sendMessageToHandler(FAIL, response);
                }
            } else {
                sendMessageToHandler(FAIL, "连接失败");
            }
        }
    };

    /**
     * A successful response of any other type produces no message.
     */
    protected void onReceiveResponse(Response response, Object tag) {
        if (response instanceof ModifyAuthenticationResponse) {
            sendMessageToHandler(SUCCESS, tag.toString());
        } else if (response instanceof SendAuthenticationResponse) {
            sendMessageToHandler(SENT_MSG, "");
        }
    }

    /**
     * This packs the result code into arg1 and the payload into obj. The handler switches on arg1
     * only.
     */
    private void sendMessageToHandler(int arg1, Object obj) {
        Message msg = new Message();
        msg.arg1 = arg1;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * Every failure closes the dialog and re-enables the send button for another try. On success
     * the user record gets the email flag "Y" and the email field's address, and then the screen
     * finishes.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case LINK_FAIL:
                case FAIL:
                    if (pdProgress != null && pdProgress.isShowing()) {
                        pdProgress.cancel();
                    }
                    UtilToast.show(FindEamilActivity.this, "连接失败", Toast.LENGTH_SHORT);
                    btnSendIdentifyCode.setText("重新发送");
                    btnSendIdentifyCode.setEnabled(true);
                    btnSendIdentifyCode.setClickable(true);
                    break;
                case SUCCESS:
                    if (pdProgress != null && pdProgress.isShowing()) {
                        pdProgress.cancel();
                    }
                    UtilToast.show(FindEamilActivity.this, "修改成功", Toast.LENGTH_SHORT);
                    AppContext.getInstance().getUserInfo().setEmailPass("Y");
                    AppContext.getInstance().getUserInfo().setEmail(email);
                    FindEamilActivity.this.finish();
                    break;
                case SENT_MSG:
                    Toast.makeText(FindEamilActivity.this, "验证邮件已发送成功，请查收", Toast.LENGTH_LONG).show();
                    btnSendIdentifyCode.setText("重新发送");
                    btnSendIdentifyCode.setEnabled(true);
                    btnSendIdentifyCode.setClickable(true);
                default:
                    break;
            }
        }
    };
}
