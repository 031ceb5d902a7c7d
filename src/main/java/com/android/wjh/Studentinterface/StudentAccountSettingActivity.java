/*
 * Builds the student settings screen. It shows the logged-in user's head photo loaded over the
 * network, opens the head-photo, parent-information and class-teacher screens from their rows, and
 * handles logout. onCreate sets the layout and creates ac and client before initViewPager, because
 * the views are looked up there and the logout handler later uses both references. Logout runs
 * only after the confirmation dialog's positive button: it removes stored login and gesture
 * settings, sends a logout request and closes the screen.
 */
package com.android.wjh.Studentinterface;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.android.wjh.R;
import com.android.wjh.activity.MyMessage.HeadSettingActivity;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.client.Client;
import com.android.wjh.client.request.LogoutRequest;
import com.android.wjh.context.AppContext;
import com.android.wjh.util.CircleTextImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 学生设置界面
 */
public class StudentAccountSettingActivity extends Title3Activity implements
		View.OnClickListener {
	private RelativeLayout userinfo_to_headPhoto;
	private AppContext ac;
	private CircleTextImageView iv_userinfo_head_photo;
	private RelativeLayout re_ParentInformation;
	private RelativeLayout re_Teacherinformation;
	private Button btn_quit;
	/**
	 * Image-loading options for the head photo, built in initViewPager only when still null.
	 */
	private DisplayImageOptions options;
	private Client client;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_student_account_setting);
		ac = AppContext.getInstance();
		// Used only to send the logout request; no receive listener is registered on it here, so
		// the reply is not handled in this class.
		client = new Client();
		initViewPager();
	}

	private void initViewPager() {
		setTittle("学生设置");
		settext("");
		userinfo_to_headPhoto = (RelativeLayout) findViewById(R.id.userinfo_to_headPhoto);
		re_ParentInformation = (RelativeLayout) findViewById(R.id.re_ParentInformation);
		re_Teacherinformation = (RelativeLayout) findViewById(R.id.re_Teacherinformation);		
        btn_quit=(Button) findViewById(R.id.btn_qu);   
		iv_userinfo_head_photo = (CircleTextImageView) findViewById(R.id.iv_userinfo_head_photo);
        if(options==null)
        {
        	// Missing or failed images fall back to the rectangular head-photo drawable. Nothing
        	// is cached on disc, bitmaps use RGB_565 (two bytes per pixel instead of four for
        	// ARGB_8888), and images appear with a 300 ms fade.
        	options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.head_photo_rect)
			.showImageOnFail(R.drawable.head_photo_rect)
			.resetViewBeforeLoading(false)
			.cacheOnDisc(false)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(300))
			.build();
        }
		// The request URL is the configured image-read URL with HC.Username appended as the
		// loginUser query parameter; the null listener means load results are not observed.
		ImageLoader.getInstance()
				.displayImage(
						AppContext.getInstance().getInfoImageReadUrl()
						+"?loginUser="+HC.Username,
						iv_userinfo_head_photo,options,null);		
		re_ParentInformation.setOnClickListener(this);
		re_Teacherinformation.setOnClickListener(this);
		btn_quit.setOnClickListener(this);
		userinfo_to_headPhoto.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// All four clickable views share this activity as their listener, so the view id picks the
		// action; any other id reaches default and does nothing.
		switch (v.getId()) {
		case R.id.userinfo_to_headPhoto:
				Intent intent2 = new Intent(StudentAccountSettingActivity.this,
						HeadSettingActivity.class);
				startActivity(intent2);
				break;
		case R.id.re_ParentInformation: {
			Intent intent = new Intent(StudentAccountSettingActivity.this,
					ParentInformationActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.re_Teacherinformation: {
			Intent intent = new Intent(StudentAccountSettingActivity.this,
					TeacherinformationMainActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.btn_qu:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确认注销？")
					.setCancelable(true)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Removing these four settings clears the gesture lock, its
									// on/off flag, the remembered user and that user's encrypted
									// password.
									ac.removeSettingItem(getApplicationContext(),
											"gesture_psw");
									ac.removeSettingItem(getApplicationContext(),
											"gesture_switch");
									ac.removeSettingItem(getApplicationContext(),
											"last_user_psw_encrypted");
									ac.removeSettingItem(getApplicationContext(),
											"last_user");
									LogoutRequest req = new LogoutRequest();
									req.setMessageCode("02002");
									req.setRequestEnd("02");
									// The session code comes from the current login info and is
									// set before setLogin(false) marks the app as logged out.
									req.setSessionCode(ac.getLoginInfo()
											.getSessionCode());
									// The request goes out with the tag "logout", and finish()
									// follows immediately without waiting for any reply.
									client.asyncSendRequest(req, "logout");
									ac.setLogin(false);
									finish();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Cancelling only dismisses the dialog; no settings are
									// touched and no request is sent.
									dialog.cancel();
								}
							});
			final AlertDialog alert = builder.create();
			alert.show();
			break;
		default:
			break;
		}
	}
	
}
