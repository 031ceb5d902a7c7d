/*
 * Shows the signed-in user's bank cards in a list and lets the user pick one to start a
 * withdrawal, or go to add a new card. Each time the screen resumes, sendBank shows a blocking
 * progress dialog and sends an asynchronous list request through this activity's own Client. The
 * receiveListener sends successful replies to onReceiveResponse and turns other outcomes into
 * error codes. Every outcome is posted as a Message, with the code in arg1, to the Handler, which
 * closes the dialog, shows a toast or installs the list adapter. The listener is attached on
 * resume and detached in onPause.
 */
package com.android.wjh.activity.accout;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.tixian.TixianActivity;
import com.android.wjh.adpter.BankAdpter;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.DelBankRequest;
import com.android.wjh.client.request.DelBankResponse;
import com.android.wjh.client.request.FindBankListRequest;
import com.android.wjh.client.request.FindBankListResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Bank;
import com.android.wjh.util.UtilToast;

import java.util.List;

public class BankListActivity extends Title3Activity {
    /**
     * Intent extra key under which onCreate reads the screen mode into the mode field; MODE_SELECT
     * is one value for it.
     */
    public final static String MODE = "MODE";
    public final static String ACCOUNT_TYPE = "accountType";
    public final static String MODE_SELECT = "SELECT";

    private Client clientPro;
    private AppContext ac;
    private ProgressDialog pdProgress;
    /**
     * Codes carried in Message.arg1: FAIL marks a reply that reports no success, LINK_FAIL a null
     * response, and BANK a loaded card list.
     */
    final int FAIL = -1;
    private final int LINK_FAIL = 0;

    private final int BANK = 1235;
    private ListView listView;
    private BankAdpter debitAdapter;
    /**
     * Set by onReceiveResponse and read by the Handler when it builds the adapter for the BANK
     * message.
     */
    private List<Bank> debitCards;
    private Button btnAddBank;

    private String mode;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ac = AppContext.getInstance();
        clientPro = new Client();
        setContentLayout(R.layout.bank_list_layout);
        mode = getIntent().getStringExtra(MODE);
        initViewPager();
    }

    @Override
    protected void onPostResume() {
        // This runs on every resume, not only the first, so a card added in AddBankActivity shows
        // up when the user comes back.
        sendBank();
        clientPro.addOnReceiveListener(receiveListener);
        super.onPostResume();
    }

    private void initViewPager() {

        setTittle("提现");
        settext("");
        listView = (ListView) findViewById(R.id.listView);
        btnAddBank = (Button) findViewById(R.id.add_bank_button);

        btnAddBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BankListActivity.this, AddBankActivity.class);
                startActivity(intent);
            }
        });

        listView.setOnItemClickListener(new OnItemClickListen());
    }


    /**
     * 查询银行卡
     */
    private void sendBank() {
        // The dialog is built once and reused for later reloads; it is not cancelable, so it stays
        // up until a reply or an error cancels it.
        if (pdProgress == null) {
            pdProgress = new ProgressDialog(this);
            pdProgress.setIndeterminate(true);
            pdProgress.setIndeterminateDrawable(getResources().getDrawable(R.anim.loading1));//定义查询后的动画
            pdProgress.setMessage("正在读取...");
            pdProgress.setCancelable(false);
        }
        pdProgress.show();
        FindBankListRequest req = new FindBankListRequest();

        // Message code, request end and account type are constant strings; the session code is
        // read from the current login info on every call.
        req.setMessageCode("03004");
        req.setRequestEnd("02");
        req.setSessionCode(ac.getLoginInfo().getSessionCode());
        req.setAccountType("D");
        clientPro.asyncSendRequest(req);
    }

    /**
     * 解绑
     */
    private void delBank(String accountNo, int bankNameId) {
        DelBankRequest req = new DelBankRequest();

        req.setMessageCode("03016");
        req.setRequestEnd("02");
        req.setSessionCode(ac.getLoginInfo().getSessionCode());
        req.setBankNameId(bankNameId);
        req.setAccountNo(accountNo);
        req.setMacCode(ac.getMacCode());
        clientPro.asyncSendRequest(req);
    }

    class OnItemClickListen implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row is read back from the adapter as a Bank, so the adapter must hold Bank
            // objects; its bankNameId travels under the key accountId.
            Bank b = (Bank) parent.getItemAtPosition(position);
            Intent intent = new Intent(BankListActivity.this, TixianActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("bankName", b.getBankName());
            bundle.putString("accountNo", b.getAccountNo());
            bundle.putInt("accountId", b.getBankNameId());
            intent.putExtras(bundle);
            startActivity(intent);

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        clientPro.addOnReceiveListener(receiveListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        clientPro.removeOnReceiveListener(receiveListener);
    }


    private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {

        @Override
        public void onReceive(com.android.wjh.client.base.Response response,
                              Object tag) {
            // A null response counts as a connection failure, and a reply that reports no success
            // counts as a server error carrying its return message.
            if (response != null) {
                if (response.isSuccess()) {
                    onReceiveResponse(response, tag);

                } else {
                    sendMessageToHandler(FAIL, response.getReturnMsg());
                }
            } else {
                sendMessageToHandler(LINK_FAIL, "连接失败");
            }
        }
    };

    protected void onReceiveResponse(Response resp, Object tag) {
        // The dialog is cancelled before the type checks, so any successful reply ends the loading
        // state.
        pdProgress.cancel();
        if (resp instanceof FindBankListResponse) {
            /**
             * 查询银行卡
             */
            FindBankListResponse r = (FindBankListResponse) resp;
            debitCards = r.getList();
            sendMessageToHandler(BANK, "");
        } else if (resp instanceof DelBankResponse) {
            /**
             * 解绑银行卡
             */
            sendMessageToHandler(123, "");

        }
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Error text is shown as a toast only while the progress dialog is still showing, and
            // the same branch cancels the dialog.
            if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
                if (pdProgress != null && pdProgress.isShowing()) {
                    pdProgress.cancel();
                    UtilToast.show(BankListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
                }
            } else if (msg.arg1 == BANK) {

                // A new adapter is built for each loaded list instead of updating the existing
                // one.
                debitAdapter = new BankAdpter(debitCards, BankListActivity.this);
                listView.setAdapter(debitAdapter);
            } else if (msg.arg1 == 123) {
            }
        }
    };

    /**
     * Wraps a code and a payload in a Message so that view work runs in handleMessage; the Handler
     * is created on the main thread as a field initializer, so the views are touched there.
     */
    private void sendMessageToHandler(int msgId, Object o) {
        Message m = new Message();
        m.arg1 = msgId;
        m.obj = o;
        handler.sendMessage(m);
    }

}
