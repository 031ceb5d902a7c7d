/*
 * Sends money to another account, identified by a phone number that is typed in or picked from the
 * contacts, with a receiver name and an amount. Submit opens a password dialog, and its OK button
 * calls fasong. fasong builds a TransferAccountsRequest with the amount in hundredths and a
 * password derived from the cached phone number and the typed password. This fragment registers no
 * receive listener on its Client.
 */
package com.android.wjh.activity.accout;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.wjh.R;
import com.android.wjh.client.Client;
import com.android.wjh.client.request.TransferAccountsRequest;
import com.android.wjh.context.AppContext;
import com.android.wjh.util.Constants;
import com.android.wjh.util.MD5Util;
import com.android.wjh.util.UtilToast;

public class zhuanzhuang_xianjinFragment extends Fragment {
	private View view ;
	private Button sub_btn;
	private EditText ed_phone;//手机号
	private ImageView imContact;
	private EditText ed_jine;//金额
	private Client client ;
	private EditText ed_name;
    private Button pswd_button_true;
	private Button pswd_button_flase;
	private Dialog pswdDialog;
	private EditText pswd_editText;
	private String transpswd;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.zhuanzhang_xianjin, container, false);
		client = new Client();
		init();
		reg();
		return view;
	}
		
	public void init(){
		 ed_phone=(EditText)view.findViewById(R.id.ed_phone);
		 ed_jine=(EditText)view.findViewById(R.id.ed_jine);
		 sub_btn = (Button)view.findViewById(R.id.sub_btn);
		 ed_name=(EditText)view.findViewById(R.id.ed_name);
		 // The dialog is created once per view and reused; its buttons are looked up again each
		 // time it is shown.
		 pswdDialog = new Dialog(getActivity(),
 				android.R.style.Theme_Translucent_NoTitleBar);
		pswdDialog.setContentView(R.layout.password_dialog);
		imContact = (ImageView) view.findViewById(R.id.im_contact2);
	}
	public void reg(){
		imContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(Intent.ACTION_PICK);
				i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
				// Request code 0 is the one matched in onActivityResult.
				startActivityForResult(i, 0);	
			}
		});
		sub_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pswdDialog.show();
				Window w = pswdDialog.getWindow();
				pswd_button_true=(Button)w.findViewById(R.id.dialog_ok);
				pswd_button_flase = (Button)w.findViewById(R.id.dialog_cancel);
				pswd_editText=(EditText)w.findViewById(R.id.dialog_pay_psw);
				// Setting the listeners on every show replaces the previous ones, so repeated
				// submits do not stack handlers.
				pswd_button_true.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						 transpswd = pswd_editText.getText().toString().trim();
						// An empty password keeps the dialog open.
						if(transpswd==null || transpswd.equals("")){
							UtilToast.show(getActivity(), "请输入支付密码");
							return;
						}
						// Sent before dismissing, so the dialog closes only after fasong has
						// run.
						fasong();
						pswdDialog.dismiss();
					}
				});
				pswd_button_flase.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {							
						pswdDialog.dismiss();
					}
				});
				
			}
		});
	
		
	}
	public void fasong(){
		TransferAccountsRequest req=new TransferAccountsRequest();
			double amount;
			try {
				// Empty or non-numeric text throws NumberFormatException and shows the amount
				// prompt; nothing is sent, but the caller still dismisses the dialog.
				amount = Double.valueOf(ed_jine.getText().toString().trim());
			} catch (NumberFormatException e) {
				UtilToast.show(getActivity(), "请输入转账金额");
				return;
			}
			req.setMessageCode("04005");
			req.setRequestEnd("02");
			req.setMacCode(AppContext.getInstance().getMacCode());
			// Converts the amount to hundredths as a double without rounding, e.g. 12.5 becomes
			// 1250.0.
			req.setTransAmount(amount*100);//转账金额
			req.setSessionCode(AppContext.getInstance().getLoginInfo()
					.getSessionCode());
			req.setNote("");
			// The cached phone number and the typed password are joined, MD5-hashed to hex, then
			// passed through Constants.getDesPassword.
			req.setTransPwd(Constants.getDesPassword(MD5Util.MD5EncodeToHex(AppContext.getInstance().getUserInfo().getPhone() + transpswd)));
			req.setReceiveAccountName(ed_name.getText().toString().trim());//对方账户名称
			req.setReceiveAccountNo(ed_phone.getText().toString().trim());//对方账户号码
			// Sent without a tag, unlike the requests in the activities.
			client.asyncSendRequest(req);
		}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case (0): {
			// data is null when the picker is cancelled, and the field is left as it was.
			if (data != null) {
				Cursor cursor = null;
				try {
					Uri uri = data.getData();
					cursor = getActivity().getContentResolver().query(uri, null, null, null, null);;
					cursor.moveToFirst();
					// "data1" is the column behind ContactsContract's Phone.NUMBER, so this reads
					// the chosen phone number.
					String number = cursor.getString(cursor.getColumnIndex("data1"));
					System.out.println("number:" + number);
					ed_phone.setText(number);

				} catch (Exception e) {
				} finally {
					// Runs on success and on the swallowed exception alike, so the cursor is
					// always closed once it has been opened.
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			break;
		}
		default:
			break;
		}
	}
}
