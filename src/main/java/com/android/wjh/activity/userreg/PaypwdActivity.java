/*
 * Third registration step: takes the phone, code and login password from the intent, asks for a
 * payment password twice, and forwards all four values to TishiActivity once the entry passes its
 * checks. It reuses the layout ids of the login-password screen. Here loginpsw and reloginpsw hold
 * the payment password and its repeat, while loginPsw holds the incoming login password.
 */
package com.android.wjh.activity.userreg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title1Activity;

public class PaypwdActivity extends Title1Activity{

    private String code;
    private String phone;
    private EditText loginpsw;
    private EditText reloginpsw;
    /**
     * Login password from the previous step, kept only to compare against and to forward.
     */
    private String loginPsw;
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addContentView ( R.layout.pay_psw_view);
        this.setTitle ( "支付密码" );
        code = getIntent().getStringExtra("CODE");
        phone = getIntent().getStringExtra("PHONE");
        loginPsw = getIntent().getStringExtra("LOGINPSW");

        getImageButtonBack().setVisibility(View.VISIBLE);
        getCutUser().setVisibility(View.VISIBLE);
        getCutUser().setText("下一步");

        loginpsw = (EditText)findViewById(R.id.ed_phone);
        reloginpsw = (EditText)findViewById(R.id.ed_verification);

        getCutUser().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failure: fewer than 6 trimmed characters, then a
                // mismatch between the two fields, then equality with the login password. For
                // example, entering "123456" twice after choosing "123456" as the login password
                // passes the first two checks and is rejected by the third.
                if (loginpsw.getText().toString().trim().length()<6){
                    Toast.makeText(PaypwdActivity.this,"支付密码长度必须大于6",Toast.LENGTH_LONG).show();
                }else if (!loginpsw.getText().toString().trim().equals(reloginpsw.getText().toString().trim())){
                    Toast.makeText(PaypwdActivity.this,"两次输入不一致",Toast.LENGTH_LONG).show();
                }else if (loginpsw.getText().toString().trim().equals(loginPsw)){
                    Toast.makeText(PaypwdActivity.this,"不能和登陆密码相同",Toast.LENGTH_LONG).show();
                }else {
                    Intent taskIntent = new Intent(PaypwdActivity.this, TishiActivity.class);
                    Bundle data = new Bundle();
                    data.putString("PHONE",phone);
                    data.putString("CODE",code);
                    data.putString("LOGINPSW",loginPsw);
                    data.putString("PAYPSW",loginpsw.getText().toString().trim());
                    taskIntent.putExtras(data);
                    startActivityForResult(taskIntent, 123);
                    // finish() removes this step, so going back from TishiActivity does not return
                    // here.
                    finish();
                }
            }
        });
    }
}
