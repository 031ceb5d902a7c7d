/*
 * Second registration step: takes the phone number and code passed in as extras, has the user
 * enter a login password twice, and on "next" checks it before passing phone, code and password on
 * to PaypwdActivity. The trimmed text is what gets checked and forwarded, so leading or trailing
 * spaces never reach later steps.
 */
package com.android.wjh.activity.userreg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title1Activity;

public class LoginpwdActivity extends Title1Activity{

    private String code;
    private String phone;
    private EditText loginpsw;
    private EditText reloginpsw;
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addContentView ( R.layout.login_psw_view);
        this.setTitle ( "登录密码" );
        // VerificationActivity puts both extras under these keys. Either one is null if the sender
        // left it out, and it is forwarded unchanged.
        code = getIntent().getStringExtra("CODE");
        phone = getIntent().getStringExtra("PHONE");

        getImageButtonBack().setVisibility(View.VISIBLE);
        getCutUser().setVisibility(View.VISIBLE);
        getCutUser().setText("下一步");

        loginpsw = (EditText)findViewById(R.id.ed_phone);
        reloginpsw = (EditText)findViewById(R.id.ed_verification);

        getCutUser().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure. A trimmed length under 6 is
                // rejected, so exactly 6 characters passes, and then both fields must match
                // exactly.
                if (loginpsw.getText().toString().trim().length()<6){
                    Toast.makeText(LoginpwdActivity.this,"登录密码长度必须大于6",Toast.LENGTH_LONG).show();
                }else if (!loginpsw.getText().toString().trim().equals(reloginpsw.getText().toString().trim())){
                    Toast.makeText(LoginpwdActivity.this,"两次输入不一致",Toast.LENGTH_LONG).show();
                }else {
                    Intent taskIntent = new Intent(LoginpwdActivity.this, PaypwdActivity.class);
                    Bundle data = new Bundle();
                    data.putString("PHONE",phone);
                    data.putString("CODE",code);
                    data.putString("LOGINPSW",loginpsw.getText().toString().trim());
                    taskIntent.putExtras(data);
                    startActivityForResult(taskIntent, 123);
                    // finish() drops this screen, so going back from the next one does not land
                    // here.
                    finish();
                }
            }
        });
    }
}
