/*
 * Final registration step: loads the list of security questions when created, lets the user pick
 * one from a drop-down and type an answer, then sends a registration request with everything
 * gathered in the earlier steps. Both requests go through one Client, whose responses arrive in
 * onReceive. baseInfos is filled there directly, while toasts and closing the screen are posted to
 * the handler. The listener is added in onCreate and removed in onDestroy, so the client stops
 * calling back into a destroyed screen.
 */
package com.android.wjh.activity.userreg;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title1Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.BaseInfoRequest;
import com.android.wjh.client.request.BaseInfoResponse;
import com.android.wjh.client.request.RegUserRequest;
import com.android.wjh.client.request.RegUserResponse;
import com.android.wjh.data.BaseInfo;
import com.android.wjh.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class TishiActivity extends Title1Activity implements Client.OnReceiveListener{

    private String code;
    private String phone;
    private String loginPsw;
    private String payPsw;

    private TextView edPhone;
    private EditText edCode;
    private Client client;
    private List<BaseInfo> baseInfos;
    /**
     * Item code of the chosen question. It stays 0 if the user registers without picking one.
     */
    private int problemId;

    /**
     * Tags written to Message.arg1 and tested in handleMessage. They only need to differ from each
     * other.
     */
    private static int fail = 54321;
    private static int success = 12345;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        client.removeOnReceiveListener(this);
    }

    private void sendMessageToHandler(int msgId,Object o){
        Message m = new Message();
        m.arg1 = msgId;
        m.obj = o;
        handler.sendMessage(m);
    }
    /**
     * Created as an instance field while the activity is constructed, so it is bound to that
     * thread's looper. A failure shows the server's text, and success shows the completion toast
     * and closes the screen.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == fail){
                UtilToast.show(TishiActivity.this,msg.obj.toString(),Toast.LENGTH_LONG);
            }else if (msg.arg1 == success){
                Toast.makeText(TishiActivity.this,"注册完成",Toast.LENGTH_LONG).show();
                finish();
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addContentView ( R.layout.set_tishi_view);
        this.setTitle ( "安全问题" );
        client = new Client();
        client.addOnReceiveListener(this);
        code = getIntent().getStringExtra("CODE");
        phone = getIntent().getStringExtra("PHONE");
        loginPsw = getIntent().getStringExtra("LOGINPSW");
        payPsw = getIntent().getStringExtra("PAYPSW");
        // The question list is requested at creation, and taps on the picker do nothing until the
        // response has filled baseInfos.
        sendRequest();
        getImageButtonBack().setVisibility(View.VISIBLE);
        getCutUser().setVisibility(View.VISIBLE);
        getCutUser().setText("注册");

        edPhone = (TextView) findViewById(R.id.ed_phone);
        edCode = (EditText)findViewById(R.id.ed_verification);

        getCutUser().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty trimmed answer is rejected here. Whether a question was chosen is
                // not checked.
                if (edCode.getText().toString().trim().equals("")){
                    Toast.makeText(TishiActivity.this,"答案不能为空",Toast.LENGTH_LONG).show();
                }else {
                    sendRegRequest();
                }
            }
        });

        edPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (baseInfos!=null&&baseInfos.size()>0){
                    List<String> strs = new ArrayList<String>();
                    for (int i=0;i<baseInfos.size();i++){
                        strs.add(baseInfos.get(i).getItemName());
                    }
                    // The popup is as wide as the picker, as tall as its content, and focusable.
                    final PopupWindow pw = new PopupWindow(edPhone,edPhone.getWidth(),WindowManager.LayoutParams.WRAP_CONTENT, true);
                    ListView lv = new ListView(getBaseContext());
                    lv.setAdapter(new ArrayAdapter<String>(
                            getBaseContext(),
                            R.layout.login_useruid_list_item,
                            strs
                    ));

                    lv.setCacheColorHint(getResources().getColor(R.color.cacheColorHint));
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(
                                AdapterView<?> parent, View view, int position, long id) {
                            // strs was built in the same order as baseInfos, so one position
                            // indexes both and keeps the shown name paired with its code.
                            edPhone.setText(baseInfos.get(position).getItemName());
                            problemId = baseInfos.get(position).getItemCode();
                            pw.dismiss();
                        }

                    });

                    pw.setContentView(lv);
                    pw.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_table_nopadding_bg));
                    pw.showAsDropDown(edPhone);
                }
            }
        });
    }

    private void sendRequest(){
        BaseInfoRequest req = new BaseInfoRequest();
        req.setIpAddress("");
        req.setItemCode("pwd");
        req.setItemId("0");
        req.setMessageCode("08001");
        req.setRequestEnd("02");
        client.asyncSendRequest(req);
    }

    private void sendRegRequest(){
        RegUserRequest req = new RegUserRequest();
        req.setIpAddress("");
        req.setLoginUser(phone);
        req.setLoginPwd(loginPsw);
        req.setTransPwd(payPsw);
        req.setProblem_id1(problemId);
        req.setProblem_answer1(edCode.getText().toString().trim());
        req.setValidationCode(code);
        req.setMessageCode("01001");
        req.setRequestEnd("02");
        client.asyncSendRequest(req);

    }

    @Override
    public void onReceive(Response response, Object tag) {
        // A failed response to either request shows the server's message. A failed question load
        // therefore leaves baseInfos null and the picker inert.
        if (!response.isSuccess()){
            sendMessageToHandler(fail,response.getReturnMsg());
        }else if (response instanceof BaseInfoResponse){
            baseInfos = ((BaseInfoResponse) response).getList();
        }else if (response instanceof RegUserResponse){
            // A successful RegUserResponse leads to the completion toast and finish. Its content is
            // not read here.
            sendMessageToHandler(success,"");
        }
    }
}
