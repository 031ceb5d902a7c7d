/*
 * Lets the user pick a payee and confirm a transfer. The payee's mobile number comes from typing
 * or from a contact picked in the phone's contacts. Once a number is complete, getname sends an
 * async account-name lookup through Client. Each reply goes through receiveListener, then
 * onReceiveResponse by response type, then handler as a Message whose arg1 is one of the int codes
 * below. Views are only touched in handleMessage. The listener is added in onCreate and removed in
 * onDestroy. phoneNo and fullname are shared between the text watcher, the contact picker, the
 * reply path and the submit button.
 */
package com.android.wjh.activity.accout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.TransrecordActivity;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.ChaXunZhangHuMingRequest;
import com.android.wjh.client.request.MyRichResponse;
import com.android.wjh.client.request.SendAuthenticationResponse;
import com.android.wjh.client.request.TransferAccountsResponse;
import com.android.wjh.client.response.ChaXunZhangHuMingResponse;
import com.android.wjh.client.response.QueRenTiXianResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Rich;
import com.android.wjh.util.UtilPhone;
import com.android.wjh.util.UtilToast;

@SuppressWarnings("static-access")
public class TransferAccountsActivity extends Title3Activity {

	private final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int LOGIN_MSG = 1234;
	private final int SMS = 12348;
	private final int NOW = 12349;
	private final int RICH = 12373;
	private final int NAME = 12333;
	private final int CUOWU = 123;

	private final int QUEREN = 10000;

	private RelativeLayout reDialog;
	private EditText pswd_editText;
	private Button pswd_button_true, pswd_button_flase;
	private Dialog pswdDialog;
	private TextView pswd_tile_tv;

	private AppContext ac;
	private String fullname;
	private EditText ed_phone;
	private EditText ed_jine;
	private Button sub_btn, btSms;
	private ImageView imContact;
	private Client client;
	private Rich rich;
	private ChaXunZhangHuMingResponse chaXunZhangHuMingResponse;
	private TransferAccountsResponse accountsResponse;
	private UtilPhone utilPhone;
	private String phoneNo, transpswd;
	private EditText ed_name;
	private ProgressDialog pdProgress;

	private TextView zuiduojine;

	/**
	 * Created in a field initializer, so it binds to the thread that builds the activity, and
	 * handleMessage runs there. Replies from Client are passed here instead of touching views
	 * directly.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// Both failure codes carry a text in obj to toast, and both clear the payee name, so
			// the submit check cannot pass with a stale name.
			if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
				UtilToast.show(TransferAccountsActivity.this, msg.obj
						.toString(), Toast.LENGTH_LONG);
				ed_name.setText("");
			} else if (msg.arg1 == SMS) {

				btSms.setText("再次发送");
			} else if (msg.arg1 == RICH) {
				// The null and isShowing checks let RICH arrive whether or not a progress dialog
				// exists.
				if (pdProgress != null && pdProgress.isShowing()) {
					pdProgress.cancel();
				}
				new AlertDialog.Builder(TransferAccountsActivity.this)
						.setTitle("提示").setMessage("转账成功").setPositiveButton(
								"确认", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Confirming the success dialog closes the transfer
										// screen.
										finish();

									}
								}).create().show();
			} else if (msg.arg1 == NAME) {
				// fullname is assigned in onReceiveResponse before NAME is posted, so this reads
				// the looked-up name.
				ed_name.setText(fullname);
			} else if (msg.arg1 == CUOWU) {
				ed_name.setText("");
			}

		}
	};

	/**
	 * handle发消息简化
	 * 
	 * @param msgId
	 * @param o
	 */
	private void sendMessageToHandler(int msgId, Object o) {
		// The code goes in arg1 and the payload in obj. handleMessage dispatches only on arg1.
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	@SuppressWarnings("static-access")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ac = AppContext.getInstance();
		client = new Client();
		// Registered before any view exists, so a lookup fired by the text watcher always has a
		// listener to reply to.
		client.addOnReceiveListener(receiveListener);
		// The layout must be set before initViewPager, or its findViewById calls return null.
		setContentLayout(R.layout.zhuanzhang_xianjin);
		rich = ac.getRich();
		initViewPager();
		reg();
	}

	/* 初始化布局控件 */
	private void initViewPager() {
		setTittle("转账");
		settext("");
		ed_phone = (EditText) findViewById(R.id.ed_phone);
		ed_jine = (EditText) findViewById(R.id.ed_jine);
		sub_btn = (Button) findViewById(R.id.sub_btn);
		ed_name = (EditText) findViewById(R.id.ed_name);
		imContact = (ImageView) findViewById(R.id.im_contact2);
		pswdDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		pswdDialog.setContentView(R.layout.password_dialog);
	}

	private void reg() {
		ed_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// The length is checked before trimming, so spaces count toward the 11. Each edit
				// that leaves exactly 11 characters sends a new lookup. Text set by
				// onActivityResult triggers this too.
				if (ed_phone.getText().length() == 11) {
					String str = ed_phone.getText().toString().trim();
					// Spaces are removed, so the stored phoneNo has no blanks even if the 11
					// characters included some.
					phoneNo = str.replaceAll(" ", "");
					getname();
				}
			}
		});

		// 手机通讯录开启
		imContact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// onActivityResult checks only resultCode and not this request code 0.
				startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);
			}
		});
		// 校验后跳转到转账页面
		sub_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Holds the trimmed text of the phone field, which is forwarded under the key
				// str_jine.
				final String str_jine = ed_phone.getText().toString().trim();
				if (UtilPhone.isMobileNum(ed_phone.getText().toString().trim())) {
					// ed_name is filled by a successful lookup or by the contact picker, and
					// cleared by FAIL, LINK_FAIL or CUOWU. An empty name means no payee was
					// confirmed.
					if (ed_name.getText().toString().trim().equals("")) {
						UtilToast.show(TransferAccountsActivity.this, "请输入收款人");
					} else {
						// Blocks transfers where the entered number equals the logged-in user name
						// held in HC.Username.
						if (phoneNo == HC.Username
								|| phoneNo.equals(HC.Username)) {
							UtilToast.show(TransferAccountsActivity.this,
									"禁止向自己转账");
						} else {
							
							// Passes the looked-up name and the phone text to TransrecordActivity,
							// which carries on the transfer. This screen stays open.
							Intent intent =new Intent(TransferAccountsActivity.this, TransrecordActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("fullname", fullname);
							bundle.putString("str_jine", str_jine);
							intent.putExtras(bundle);
							startActivity(intent);
							
						}
					}
				} else {
					UtilToast.show(TransferAccountsActivity.this,
							"请输入正确的手机号码");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && data != null) {
			ContentResolver reContentResolverol = getContentResolver();
			Uri contactData = data.getData();
			// managedQuery ties the cursor to this activity's lifecycle. moveToFirst positions it
			// on the picked contact's row.
			Cursor cursor = managedQuery(contactData, null, null, null, null);

			cursor.moveToFirst();
			try {
				String username = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				String people = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));
				// Selects every phone row whose contact id matches the picked contact.
				Cursor phone = reContentResolverol.query(
						Phone.CONTENT_URI,
						null,
						Phone.CONTACT_ID + " = " + people,
						null,
						null);
				// Each number overwrites the last, so a contact with two numbers ends with the
				// second one in both fields.
				while (phone.moveToNext()) {
					String usernumber = phone.getString(phone
							.getColumnIndex(Phone.NUMBER));
					
					phoneNo = usernumber.replaceAll(" ", "");
					// This setText fires the text watcher. If the number is 11 characters, a
					// lookup follows, and its reply replaces or clears the contact's display name.
					ed_phone.setText(phoneNo);
					ed_name.setText(username);

				}
				phone.close();
			} catch (Exception e) {
				ed_phone.setText("");
				ed_name.setText("");
			}
		}
	}

	// 查询账户名
	public void getname() {
		ChaXunZhangHuMingRequest request = new ChaXunZhangHuMingRequest();
		request.setMessageCode("04021");
		request.setRequestEnd("02");
		// Requires a logged-in session, since the session code comes from AppContext's login info.
		request.setSessionCode(ac.getLoginInfo().getSessionCode());
		request.setReceiveAccountNo(phoneNo);

		// Returns at once. The reply arrives later through receiveListener.
		client.asyncSendRequest(request);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so this activity stops receiving replies once
		// destroyed.
		client.removeOnReceiveListener(receiveListener);
	}

	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		@Override
		public void onReceive(Response response, Object tag) {
			Log.i("wangwu", "2222");
			// A null response posts LINK_FAIL with a fixed text. An unsuccessful one posts FAIL
			// with the server's return message. Only successful ones reach onReceiveResponse.
			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response, tag);
				} else {
					sendMessageToHandler(FAIL, response.getReturnMsg());
				}
			} else {
				sendMessageToHandler(LINK_FAIL, "链接失败");
			}
		}
	};

	protected void onReceiveResponse(Response resp, Object tag) {
		// Each type is tested with its own if, so one response could match more than one branch if
		// its class extends several of these types.
		if (resp instanceof ChaXunZhangHuMingResponse) {
			chaXunZhangHuMingResponse = (ChaXunZhangHuMingResponse) resp;
			// The reply counts as "not found" only when its return message equals this exact text.
			// Any other successful reply is taken as a real name.
			if (chaXunZhangHuMingResponse.getReturnMsg()
					.equals("无此会员个人信息")) {
				sendMessageToHandler(CUOWU, "");
			} else {
				fullname = chaXunZhangHuMingResponse.getRealName();
				sendMessageToHandler(NAME, "");
			}
		}
		if (resp instanceof MyRichResponse) {

			MyRichResponse r = (MyRichResponse) resp;
			// Stores the returned Rich in the shared AppContext before RICH is posted, so the
			// success dialog follows the update.
			ac.setRich(r.getRich());
			Log.e("转账", ac.getRich().getBasicAccountAbleAmount() + "");
			sendMessageToHandler(RICH, "");
		}

		if (resp instanceof SendAuthenticationResponse) {

			sendMessageToHandler(SMS, "");
		}
		if (resp instanceof TransferAccountsResponse) {
			accountsResponse = (TransferAccountsResponse) resp;

			// Only return code "0000" posts a message. Any other code is dropped silently.
			if (resp.getReturnCode().equals("0000")) {

				sendMessageToHandler(QUEREN, "");
			}

		}
		if (resp instanceof QueRenTiXianResponse) {
			if (resp.getReturnCode().equals("0000")) {
				sendMessageToHandler(NOW, "");
			}
		}

	}

}
