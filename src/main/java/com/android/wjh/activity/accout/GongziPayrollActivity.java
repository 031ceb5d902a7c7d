/*
 * Shows one salary slip. The note and amount come from the launching intent and are shown at once,
 * while unit, department and time come from a detail request sent in onCreate. This screen uses
 * the shared Client.getInstance(), registering its listener in onCreate and removing it in
 * onDestroy. onReceiveResponse stores the reply fields and posts GSD so that the Handler writes
 * them into the views; errors post FAIL or LINK_FAIL, which produce a toast. The title-bar button
 * opens GongziXiangqingActivity for the same salary.
 */
package com.android.wjh.activity.accout;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.requests.GingziXiangqingRequest;
import com.android.wjh.client.responses.GongziXiangqingResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.util.UtilDouble;
import com.android.wjh.util.UtilToast;

public class GongziPayrollActivity extends Title3Activity {
    private ProgressDialog pdProgress;
    private AppContext ac;
    private String wage;
    private String wageName;
    private String wageTime;
    private String wageUnit;
    private String wageDepartment;
    /**
     * The amount arrives as an int from the intent and is displayed through
     * UtilDouble.intToDouble, not as is.
     */
    private int CountRealAmt;

    private final int FAIL = -1;
    private final int LINK_FAIL = 0;

    private final int GSD = 1234;
    @Bind(R.id.Wage)
    TextView Wage;
    @Bind(R.id.Wage_amount)
    TextView WageAmount;
    @Bind(R.id.Wage_time)
    TextView WageTime;
    @Bind(R.id.Wage_unit)
    TextView WageUnit;
    @Bind(R.id.Wage_department)
    TextView WageDepartment;
    @Bind(R.id.Wage_Name)
    TextView WageName;
    private int salaryId;
    private String note;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_gongzi_payroll);
        // Binding has to follow setContentLayout and come before initViewPager, which writes to
        // the bound TextViews.
        ButterKnife.bind(this);
        ac = AppContext.getInstance();
        // Registered before ChaxunGongzi sends its request, so the listener is in place for the
        // reply.
        Client.getInstance().addOnReceiveListener(receiveListener);
        initViewPager();
        ChaxunGongzi();
    }

    @Override
    protected void onDestroy() {
        Client.getInstance().removeOnReceiveListener(receiveListener);
        super.onDestroy();
    }

    private void initViewPager() {
        setTittle("工资单");
        settext("更多");
        // getExtras is read without a null check, so this activity needs the bundle that
        // GongZhiChaXunActivity builds, with salaryId, note and CountRealAmt.
        Bundle bundle = getIntent().getExtras();
        salaryId = bundle.getInt("salaryId");
        note = bundle.getString("note");
        CountRealAmt = bundle.getInt("CountRealAmt");
        Wage.setText(note);
        WageAmount.setText(UtilDouble.intToDouble(CountRealAmt));
        // The name comes from the app's stored user info, not from the salary reply.
        WageName.setText(ac.getUserInfo().getRealName());
        base_btn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent taskIntent = new Intent(GongziPayrollActivity.this, GongziXiangqingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("salaryId", salaryId);
                bundle.putString("note", note);
                taskIntent.putExtras(bundle);
                startActivity(taskIntent);
            }
        });
    }

    /**
     * 查看工资单
     */
    public void ChaxunGongzi() {
        GingziXiangqingRequest req = new GingziXiangqingRequest();
        req.setMessageCode("04025");
        req.setRequestEnd("02");
        req.setSessionCode(ac.getLoginInfo().getSessionCode());
        req.setSalaryId(salaryId);
        // The progress dialog is created and shown after the request is sent, and each call makes
        // a new dialog.
        Client.getInstance().asyncSendRequest(req);
        pdProgress = new ProgressDialog(this);
        pdProgress.setIndeterminate(true);
        pdProgress
                .setIndeterminateDrawable(getResources().getDrawable(R.anim.loading1));//定义查询后的动画
        pdProgress.setMessage("正在查询...");
        pdProgress.setCancelable(false);
        pdProgress.show();
    }

    protected void onReceiveResponse(Response resp, Object tag) {
        // On success the dialog is cancelled here in the listener callback; on failure the Handler
        // cancels it instead.
        pdProgress.cancel();
        if (resp instanceof GongziXiangqingResponse) {
            GongziXiangqingResponse r = (GongziXiangqingResponse) resp;
            // The department name ends up in the Wage_unit view and the company name in the
            // Wage_department view, through the fields they are stored in here.
            wageUnit = r.getDeptName();
            wageTime = r.getSalaryTime();
            wageDepartment = r.getCompanyName();
            sendMessageToHandler(GSD, "");

        }
    }

    private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
        @Override
        public void onReceive(Response response, Object tag) {
            if (response != null) {
                if (response.isSuccess()) {
                    onReceiveResponse(response, tag);
                } else {
                    sendMessageToHandler(FAIL, "查询失败。" + response.getReturnMsg());
                }
            } else {
                sendMessageToHandler(LINK_FAIL, "连接失败");
            }
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
                UtilToast.show(GongziPayrollActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
                if (pdProgress != null) {
                    pdProgress.cancel();
                }

            } else if (msg.arg1 == GSD) {
                // Runs in the Handler, which was created on the main thread, so the views can be
                // written here.
                WageTime.setText(wageTime);
                WageUnit.setText(wageUnit);
                WageDepartment.setText(wageDepartment);
            }
        }
    };

    private void sendMessageToHandler(int msgId, Object o) {
        Message m = new Message();
        m.arg1 = msgId;
        m.obj = o;
        handler.sendMessage(m);
    }
}
