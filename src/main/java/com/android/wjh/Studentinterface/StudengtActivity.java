/*
 * Runs the student fee-payment home screen. It builds a menu grid, registers one listener on a
 * network Client, and fires asynchronous requests: a version check on create, a student lookup on
 * start, and the payment list, image base URLs and fund summary on every resume. Each successful
 * reply reaches onReceiveResponse, which stores the payload in a field or in the shared AppContext
 * and posts a Message; the Handler then picks a branch by the code in arg1 and updates views. The
 * student lookup reply chains further: its Handler branch requests the parent balance and the
 * unread-message count. Pressing back twice within two seconds ends the process.
 */
package com.android.wjh.Studentinterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.XinTitleActivity;
import com.android.wjh.activity.LoginActivity;
import com.android.wjh.activity.NoticeListActivity;
import com.android.wjh.activity.accout.BankListActivity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.activity.tixian.ChongzhiActivity;
import com.android.wjh.adpter.JichuMeueAdpter;
import com.android.wjh.adpter.XueshengMenu;
import com.android.wjh.bean.JianYiBanMeue;
import com.android.wjh.bean.StudentPaymentByParentDetails;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.BaseUrlRequest;
import com.android.wjh.client.request.BaseUrlResponse;
import com.android.wjh.client.request.CheckVersionRequest;
import com.android.wjh.client.request.CheckVersionResponse;
import com.android.wjh.client.request.FindBankListResponse;
import com.android.wjh.client.request.MyRichRequest;
import com.android.wjh.client.request.MyRichResponse;
import com.android.wjh.client.request.XiaoxiTiShiRequest;
import com.android.wjh.client.requests.DiscoverStudentResquest;
import com.android.wjh.client.requests.JiazhangJiaofeiChaxunRequest;
import com.android.wjh.client.requests.ParentsaccountbalanceRequest;
import com.android.wjh.client.requests.StudengtJiaofeiLieBiaoRequest;
import com.android.wjh.client.response.XiaoxiTiShiRespones;
import com.android.wjh.client.responses.DiscoverStudentResponse;
import com.android.wjh.client.responses.ParentsaccountbalanceResponse;
import com.android.wjh.client.responses.StudengtJiaoFeiLieBiaoResponse;
import com.android.wjh.client.responses.jiazhangJiaofeiChaxunResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.context.Downloader;
import com.android.wjh.data.Bank;
import com.android.wjh.data.Rich;
import com.android.wjh.data.UserInfo;
import com.android.wjh.util.UtilDouble;
import com.android.wjh.util.UtilToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The title-bar views Xiaoxi, TuBiao and imNamePic and the addContentView method are used here
 * without being declared, so they come from XinTitleActivity.
 */
public class StudengtActivity extends XinTitleActivity {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private GridView menuListView;
	private ListView listView;
	private TextView textView1,textView3,tv_lumpsum,tvName;
	private List<JianYiBanMeue> list;
	/**
	 * Parent available balance as an int from the balance reply, formatted by
	 * UtilDouble.intToDouble for display and passed to BankListActivity; it stays 0 until that
	 * reply arrives.
	 */
	private int ableBalance;
	private Client client;
	private List<Bank> banks;
	private AppContext ac;
	/**
	 * Codes carried in Message.arg1; any two values used as case labels in handleMessage must
	 * differ or the switch will not compile.
	 */
	final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int LOGIN_MSG = 1234;
	private final int RICH = 1237;
	private final int BANK = 12343;
	private final int AMOUNT = 1238;
	private final int XLOGO = 1239;
	public TextView tvPhone;
	private final int GET_COVER_STUDENT = 123;
	private final int ABOUNT_SUCESS = 111;
	private final int GET_BASE_URL_SUCCESS = 12;
	private final int XIAOXI = 3214;
	private final int LOGO = 1239;
	private UserInfo userInfo;
	private final int JIAFEIN = 1111;
	private final int JIAFE = 222;
	private ImageView logoImage;
	/**
	 * Filled from the student lookup reply; getXiaoXi sends it as the login user when the member
	 * type is "S".
	 */
	private String ParentPhone;
	/**
	 * Running total of payment rows whose flag is not "F"; reset to zero before each payment-list
	 * reply is summed.
	 */
	private  int zongAmount;
	private Rich rich;
	private ProgressDialog pdProgress;
	private RelativeLayout safeRela;
	private List<StudentPaymentByParentDetails> Allconlist;
	private StudentPaymentByParentDetails byParentDetails;
	private int totalAmount;
	/**
	 * Unread-message count from the XiaoxiTiShi reply; zero hides the badge, any other value is
	 * shown on it.
	 */
	private int totalRows;
	private Dialog versionDialog;
	private final int VERSION = 11111;
	private ScrollView scrollView;
	public static final String BANKOBJ="BANKOBJ";
	private DisplayImageOptions options;
	private  String ImageUploadUrl;




	/**
	 * Puts the code in arg1 (not what) and the payload in obj, so the Handler, not the client
	 * callback, touches the views.
	 */
	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_studengt);
		ac = AppContext.getInstance();
		client = new Client();
		// The listener is attached before getVersion sends its request, so the version reply
		// reaches onReceiveResponse.
		client.addOnReceiveListener(receiveListener);
		initViewPager();
		// reg sets a click listener on menuListView, which initViewPager assigns, so the order of
		// these two calls matters.
		reg();
		getVersion();
	}



	/**
	 * 初始化界面
	 */
	private void initViewPager() {
		setTitle("教育缴费");
		// Avatar options: a placeholder drawable for an empty URI or a failed load, no disk cache,
		// RGB_565 at two bytes per pixel, and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.head_photo_rect)
				.showImageOnFail(R.drawable.head_photo_rect)
				.resetViewBeforeLoading(false).cacheOnDisc(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		menuListView = (GridView) findViewById(R.id.gv_menu);
		textView1 = (TextView) findViewById(R.id.tv_tv1);
		tv_lumpsum = (TextView) findViewById(R.id.tv_lumpsum);
		Xiaoxi.setVisibility(View.VISIBLE);
		Xiaoxi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(StudengtActivity.this, NoticeListActivity.class));
			}
		});
		textView3 = (TextView)findViewById(R.id.tv_tv3);
		scrollView = (ScrollView)findViewById(R.id.scrollView);
		// reg maps click positions 0 to 4 to screens, so the order of items in this list decides
		// what each cell opens.
		list = new XueshengMenu().getList();
		menuListView.setAdapter(new JichuMeueAdpter(list, this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The student lookup goes out on every start; its reply triggers the balance and
		// message-count requests through GET_COVER_STUDENT.
		getStudengtInfo();
		if (!ac.isLogin()) {
			// 未登录时清空保存的登录信息并跳转到登录页
			SharedPreferences sp = getSharedPreferences("WYHLOGIN", Context.MODE_PRIVATE);
			// Both WYHLOGIN entries are overwritten with empty strings and committed synchronously
			// before LoginActivity starts and this screen finishes.
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("WYHLOGINPAW", "");
			editor.putString("WYHLOGINPATTERN", "");
			editor.commit();

			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads the payment list behind a blocking progress dialog, plus the image
		// URLs and fund summary, so figures refresh after the screens opened from reg return.
		CaptureN();
		getBaseUrl();
		getRich();

	}




	@Override
	protected void onDestroy() {
		// Detaching the listener stops later replies from reaching this instance; a version dialog
		// that is still showing is cancelled before the window goes away.
		client.removeOnReceiveListener(receiveListener);
		if (versionDialog != null && versionDialog.isShowing()) {
			versionDialog.cancel();
		}
		super.onDestroy();
	}


	private void getBaseUrl() {
		BaseUrlRequest req = new BaseUrlRequest();
		req.setMessageCode("00001");
		req.setRequestEnd("02");
		client.asyncSendRequest(req);
	}

	public void getRich() {
		MyRichRequest req = new MyRichRequest();
		req.setMessageCode("04001");
		req.setRequestEnd("02");
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		// The "rich" tag reaches onReceiveResponse but is not read there; replies are dispatched
		// by their runtime type.
		client.asyncSendRequest(req, "rich");
	}

	private void getAmountNeedPay() {
		JiazhangJiaofeiChaxunRequest req = new JiazhangJiaofeiChaxunRequest();
		req.setMessageCode("13021");
		req.setRequestEnd("02");
		// For member type "S" the query uses the parent name from ac.getDiscoverstudent(), so the
		// student lookup reply must already have stored it.
		if (ac.getLoginInfo().getMemberTypeCode().equals("S")) {
			req.setLoginUser(ac.getDiscoverstudent().getParentName());
		} else {
			req.setLoginUser(HC.Username);
		}
		client.asyncSendRequest(req, "");
	}

	private void getStudengtInfo() {
		DiscoverStudentResquest req = new DiscoverStudentResquest();
		req.setRequestEnd("02");
		req.setMessageCode("13027");
		// The student lookup is keyed by HC.Username; the reply is saved into AppContext and
		// ParentPhone.
		req.setIdCode(HC.Username);
		client.asyncSendRequest(req, "discoverStudent");
	}

	/**
	 * The phone comes from the student lookup; the reply sets ableBalance and also stores it in
	 * preferences.
	 */
	private void getParentAmount(String phone) {
		ParentsaccountbalanceRequest req = new ParentsaccountbalanceRequest();
		req.setMessageCode("13030");
		req.setPhone(phone);
		req.setRequestEnd("02");
		client.asyncSendRequest(req);
	}

	private void getXiaoXi() {
		XiaoxiTiShiRequest req = new XiaoxiTiShiRequest();
		req.setMessageCode("13023");
		req.setDevice("3");
		req.setRequestEnd("02");
		// ParentPhone is set in the same lookup reply that leads to this call through
		// GET_COVER_STUDENT, so it is filled in by the time this branch reads it.
		if (ac.getLoginInfo().getMemberTypeCode().equals("S")) {
			req.setLoginUser(ParentPhone);
		} else {
			req.setLoginUser(HC.Username);
		}
		req.setReadFlg("0");
		client.asyncSendRequest(req, "");
	}
	public void CaptureN() {
		// 缴费列表
		StudengtJiaofeiLieBiaoRequest s =new StudengtJiaofeiLieBiaoRequest();
		s.setMessageCode("13038");
		s.setRequestEnd("02");
		s.setPaymentNo("");
		s.setSessionCode(ac.getLoginInfo().getSessionCode());
		s.setLoginUser(HC.Username);
		s.setPaymentNo("");
		s.setStudentName("");
		s.setRowCount(Integer.MAX_VALUE);
		s.setRowStartNum(0);
		s.setFlag("");
		// Dismisses a dialog left over from an earlier resume before making a new one; the field
		// only ever holds the latest dialog.
		if (pdProgress != null && pdProgress.isShowing()) {
			pdProgress.dismiss();
		}
		pdProgress = new ProgressDialog(this);
		pdProgress.setIndeterminate(true);
		pdProgress.setIndeterminateDrawable(getResources().getDrawable(R.anim.loading1));
		pdProgress.setMessage("加载中...");
		// The dialog cannot be cancelled by the user, so only the payment-list branch or the
		// FAIL/LINK_FAIL branch closes it.
		pdProgress.setCancelable(false);
		pdProgress.show();
		client.asyncSendRequest(s);
	}

	private void reg() {
		// Position 0 opens payment info and 4 opens account settings. Positions 1 to 3 first check
		// ParentId: if it is 0, a confirm dialog leads to DiscoveParentActivity; otherwise 1 and 3
		// open ChongzhiActivity and 2 opens BankListActivity.
		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					Intent taskIntent = new Intent(StudengtActivity.this, JiaoFeixinxiActivity.class);
					startActivityForResult(taskIntent,GET_COVER_STUDENT);
				}else if (position == 1) {
					if (ac.getDiscoverstudent().getParentId() == 0) {
						AlertDialog.Builder builder = new AlertDialog.Builder(StudengtActivity.this);
						builder.setMessage("家长实名认证").setCancelable(true).setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										Intent taskIntent = new Intent(StudengtActivity.this, DiscoveParentActivity.class);
										startActivityForResult(taskIntent,GET_COVER_STUDENT);
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
						AlertDialog alert = builder.create();
						alert.show();
					} else {
						Intent taskIntent = new Intent(StudengtActivity.this, ChongzhiActivity.class);
						startActivityForResult(taskIntent,GET_COVER_STUDENT);
					}
				} else if (position == 2) {
					if (ac.getDiscoverstudent().getParentId() == 0) {
						AlertDialog.Builder builder = new AlertDialog.Builder(StudengtActivity.this);
						builder.setMessage("家长实名认证").setCancelable(true).setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										Intent taskIntent = new Intent(StudengtActivity.this, DiscoveParentActivity.class);
										startActivityForResult(taskIntent,GET_COVER_STUDENT);
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
						AlertDialog alert = builder.create();
						alert.show();
					} else {
						Intent taskIntent = new Intent(StudengtActivity.this, BankListActivity.class);
						// Passes the last known balance; if the balance reply has not arrived yet,
						// 0 is passed.
						taskIntent.putExtra("ableBalance", ableBalance);
						startActivityForResult(taskIntent,GET_COVER_STUDENT);
					}
				}else if (position == 3) {
					if (ac.getDiscoverstudent().getParentId() == 0) {
						AlertDialog.Builder builder = new AlertDialog.Builder(StudengtActivity.this);
						builder.setMessage("家长实名认证").setCancelable(true).setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										Intent taskIntent = new Intent(StudengtActivity.this, DiscoveParentActivity.class);
										startActivityForResult(taskIntent,GET_COVER_STUDENT);
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
						AlertDialog alert = builder.create();
						alert.show();
					} else {
						Intent taskIntent = new Intent(StudengtActivity.this, ChongzhiActivity.class);
						startActivityForResult(taskIntent,GET_COVER_STUDENT);
					}
				}else if (position == 4) {
					Intent taskIntent = new Intent(StudengtActivity.this, StudentAccountSettingActivity.class);
					startActivity(taskIntent);
				}
			}
		});
	}

	/**
	 * Created during field initialisation on the main thread, so it runs on the main looper; all
	 * view updates driven by replies happen here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case GET_BASE_URL_SUCCESS:
				// Avatar URL is the info-image read URL with "?loginUser=" and the raw user name
				// appended; on an empty URI or a failed load the placeholder from options is
				// shown.
				imageLoader.displayImage(ImageUploadUrl + "?loginUser="
						+ HC.Username, imNamePic, options, null);
				break;
			case XIAOXI:
				// For example, a count of 5 shows the badge with "5", and 0 hides it.
				if (totalRows != 0) {
					TuBiao.setVisibility(View.VISIBLE);
					TuBiao.setText("" + totalRows);
				} else {
					TuBiao.setVisibility(View.GONE);
				}
				break;
			// Both failure codes close the blocking progress dialog first, then toast obj: the
			// server's return message for FAIL or the fixed connection-failure text for LINK_FAIL.
			case FAIL:
			case LINK_FAIL:
				if (pdProgress != null && pdProgress.isShowing()) {
					pdProgress.cancel();
				}
				UtilToast.show(StudengtActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
				break;
			case ABOUNT_SUCESS:
				tv_lumpsum.setText(UtilDouble.intToDouble(ableBalance));
				break;
			case GET_COVER_STUDENT:
				// Runs after each student lookup: the balance is requested only for a non-null,
				// non-empty parent phone, and the message count only for a non-zero ParentId, so
				// either request may be skipped.
				if (ac.getDiscoverstudent().getParentPhone() != null
						&& !ac.getDiscoverstudent().getParentPhone()
								.equals("")) {
					getParentAmount(ac.getDiscoverstudent().getParentPhone());
				}
				if (ac.getDiscoverstudent().getParentId() != 0) {
					getXiaoXi();
				}
				break;
			case JIAFEIN:
				// Shows the total from the payment-list branch; the field is written before this
				// message is posted, so the value is current.
				textView3.setText(UtilDouble.intToDouble(zongAmount));
				break;
			case VERSION:
				showVersionDialog((CheckVersionResponse) msg.obj);
				break;
					case RICH:
		            updateRichText();
		            break;
			default:
				break;
			}
		}
	};

	/**
	 * A null response counts as a connection failure; a response with isSuccess false is reported
	 * with its return message; only successful responses are parsed.
	 */
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		@Override
		public void onReceive(Response response, Object tag) {
			if (response != null) {
				if (response.isSuccess()) {
					StudengtActivity.this.onReceiveResponse(response, tag);
				} else {
					sendMessageToHandler(FAIL, response.getReturnMsg());
				}
			} else {
				sendMessageToHandler(LINK_FAIL, "连接失败");
			}
		}
	};

	/**
	 * Each branch writes its fields or AppContext before posting its code, so the Handler reads
	 * values that are already set.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		Log.i("devlog", "r222222esp");
		if (resp instanceof FindBankListResponse) {
			banks = ((FindBankListResponse) resp).getList();
			sendMessageToHandler(BANK, "");

		} else if (resp instanceof DiscoverStudentResponse) {
			DiscoverStudentResponse discoverStudentResponse = (DiscoverStudentResponse) resp;
			// ParentPhone keeps a local copy, and the full record goes into AppContext, where reg
			// and the GET_COVER_STUDENT branch read ParentId and the phone.
			ParentPhone = (discoverStudentResponse.getDiscstudent()
					.getParentPhone());
			ac.setDiscoverstudent(discoverStudentResponse.getDiscstudent());
			sendMessageToHandler(GET_COVER_STUDENT, "");
		} else if (resp instanceof CheckVersionResponse) {
			sendMessageToHandler(VERSION, resp);
		} else if (resp instanceof ParentsaccountbalanceResponse) {
			ParentsaccountbalanceResponse res = (ParentsaccountbalanceResponse) resp;
			ableBalance = res.getAbleBalance();
			// The balance is also stored under "ableBalance" in the "test" preferences, committed
			// synchronously before the display update is posted.
			SharedPreferences sharedPreferences =getSharedPreferences("test",
					Activity.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putInt("ableBalance", ableBalance);
			editor.commit();
			sendMessageToHandler(ABOUNT_SUCESS, "");
		} else if (resp instanceof jiazhangJiaofeiChaxunResponse) {
			jiazhangJiaofeiChaxunResponse res = (jiazhangJiaofeiChaxunResponse) resp;
			totalAmount = res.getAmountNeedPay();
			sendMessageToHandler(AMOUNT, "");
		} else if (resp instanceof XiaoxiTiShiRespones) {
			XiaoxiTiShiRespones res = (XiaoxiTiShiRespones) resp;
			totalRows = res.getTotalRowl();
			sendMessageToHandler(XIAOXI, "");
		} else if (resp instanceof BaseUrlResponse) {
			BaseUrlResponse c = (BaseUrlResponse) resp;
			AppContext.getInstance().setImageUploadUrl(
					c.getImageUploadUrl());
			// Despite its name, ImageUploadUrl holds the info-image read URL here; the avatar load
			// in the Handler uses it.
			ImageUploadUrl= (c.getInfoImageReadUrl());

			ac.setImageUploadUrl(c.getImageUploadUrl());
			ac.setInfoImageReadUrl(c.getInfoImageReadUrl());
			ac.setContractDownloadUrl(c.getContractDownloadUrl());
			sendMessageToHandler(GET_BASE_URL_SUCCESS, "");
		} else if (resp instanceof MyRichResponse) {
			ac.setRich(((MyRichResponse) resp).getRich());
			sendMessageToHandler(RICH, "");
		}
		if (resp instanceof StudengtJiaoFeiLieBiaoResponse ) {
			// Closes the dialog that CaptureN opened for this request.
			pdProgress.cancel();
			StudengtJiaoFeiLieBiaoResponse res = (StudengtJiaoFeiLieBiaoResponse) resp;
			Allconlist = res.getList();
			// Example: rows with amount 100 and flag "T", 50 and "F", and 30 and "" give 100 + 30
			// = 130; only rows flagged "F" are skipped.
			zongAmount = 0;
			for (int i = 0; i <Allconlist.size() ; i++) {
				if (!Allconlist.get(i).getFlag().equals("F")) {
					byParentDetails =Allconlist.get(i);
					int zongAmoun=0;
					zongAmount= (int) (zongAmount+byParentDetails.getAmount());
					Log.d("dddd",""+zongAmount);

				}
			}
			sendMessageToHandler(JIAFEIN, "");
			Log.d("dddd",""+Allconlist.size());
		}

	}
	public void updateRichText() {
		rich=ac.getRich();
		// Reads the Rich that the MyRichResponse branch stored in AppContext and shows its
		// basic-account available amount through intToFormat.
		textView1.setText(UtilDouble.intToFormat(rich.getBasicAccountAbleAmount()));
	}

	/**
	 * 获取版本信息
	 */
	private void getVersion() {
		// Sent only from onCreate, so the version check runs once per activity instance, not on
		// each resume.
		CheckVersionRequest req = new CheckVersionRequest();
		req.setMessageCode("00002");
		req.setRequestEnd("02");
		req.setAppType("01");
		client.asyncSendRequest(req);
	}

	/**
	 * 显示版本更新的对话框
	 */
	private void showVersionDialog(final CheckVersionResponse res) {
		PackageManager pm = getPackageManager();
		PackageInfo self = null;
		try {
			// If the lookup of the app's own package fails, self stays null and the method only
			// logs.
			self = pm.getPackageInfo(getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (self != null) {
			// The versions are compared as strings, so any difference, newer or older, shows the
			// dialog; for example "1.2" against "1.10" counts as different.
			if (!self.versionName.equals(res.getCurrVersion())) { // 不是最新版本
				LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(
						Context.LAYOUT_INFLATER_SERVICE)).inflate(
								R.layout.dialog_version, null);
				TextView tvContent = (TextView) layout
						.findViewById(R.id.tv_dialog_version_content);
				final Button btnUpdate = (Button) layout
						.findViewById(R.id.btn_dialog_version_update);
				final Button btnNotUpdate = (Button) layout
						.findViewById(R.id.btn_dialog_version_not_update);
				tvContent.setText("当前版本" + self.versionName + "\n我们于"
						+ res.getIssuTime() + "发布了新版本"
						+ res.getCurrVersion() + "\n\n建议您更新到此版本，以获得更好体验");
				btnUpdate.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Disables and relabels the button, starts the Downloader with the
						// server's app URL, then closes the dialog.
						btnUpdate.setClickable(false);
						btnUpdate.setEnabled(false);
						btnUpdate.setText("正在下载");
						btnUpdate.setTextColor(getResources().getColor(
								R.color.gray));
						btnNotUpdate.setText("关闭此窗口");
						new Downloader(StudengtActivity.this, res.getAppUrl());
						versionDialog.cancel();
					}
				});
				btnNotUpdate.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						versionDialog.cancel();
					}
				});
				// Kept in a field so the button listeners and onDestroy can cancel it;
				// setCancelable(false) means only the two buttons close it.
				versionDialog = new Dialog(this, R.style.dialog);
				versionDialog.setContentView(layout);
				versionDialog.setCancelable(false);
				versionDialog.show();
			} else {// 是最新版本
				Log.e("###", "已是最新版本");
			}
		} else {
			Log.e("###", "获取当前版本失败");
		}

	}

	/**
	 * Static, so the flag is shared across instances and lasts as long as the process; the Timer
	 * thread resets it.
	 */
	private static Boolean isExit = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click(); // 调用双击退出函数
		}
		return false;
	}

	/**
	 * 双击退出函数
	 */
	private void exitBy2Click() {
		// The first press sets the flag, shows a hint and schedules a reset after 2000 ms; a
		// second press within that window finishes the activity and ends the process with
		// System.exit(0).
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 2秒后取消退出状态
		} else {
			finish();
			System.exit(0);
		}
	}
}
