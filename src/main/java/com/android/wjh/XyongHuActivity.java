package com.android.wjh;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.Parentsaccountsbasis.ParentalJiaofeinActivity;
import com.android.wjh.Parentsaccountsbasis.XsheZhiActivity;
import com.android.wjh.Parentsaccountsbasis.XueshengxinActivity;
import com.android.wjh.activity.NoticeListActivity;
import com.android.wjh.activity.MyMessage.UserInfoActivity;
import com.android.wjh.activity.accout.BankListActivity;
import com.android.wjh.activity.accout.TransferAccountsActivity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.activity.tixian.ChongzhiActivity;
import com.android.wjh.activity.tixian.TixianActivity;
import com.android.wjh.adpter.JichuMeueAdpter;
import com.android.wjh.adpter.MyGridView;
import com.android.wjh.bean.ImageUrl;
import com.android.wjh.bean.JianYiBanMeue;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.FindBankListResponse;
import com.android.wjh.client.request.MyRichRequest;
import com.android.wjh.client.request.MyRichResponse;
import com.android.wjh.client.request.XiaoxiTiShiRequest;
import com.android.wjh.client.requests.ImageUrlRequest;
import com.android.wjh.client.requests.JiazhangJiaofeiChaxunRequest;
import com.android.wjh.client.response.XiaoxiTiShiRespones;
import com.android.wjh.client.responses.ImageUrlResponse;
import com.android.wjh.client.responses.jiazhangJiaofeiChaxunResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Bank;
import com.android.wjh.data.Rich;
import com.android.wjh.data.UserInfo;
import com.android.wjh.util.UtilDouble;
import com.android.wjh.util.UtilToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.Serializable;
import java.util.List;

public class XyongHuActivity extends XinTitleActivity {
	public static final String BANKOBJ = "BANKOBJ"; 
	private List<Bank> banks;
	private AppContext ac;
	private UserInfo userInfo;
	private Rich rich;
	private DisplayImageOptions options;
	private ImageView imNamePic, logoImage;
	private TextView textView1;
	private TextView textView3;
	private TextView tvName;
	public TextView tvPhone;
	private ScrollView scrollView;
	private RelativeLayout safeRela;
	private ListView listView;
	private List<ImageUrl> listimageUrl;
	private List<ImageUrl> ImageUrllist;
	private MyGridView menuListView;
	private List<JianYiBanMeue> list;
	private Client client;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int LOGIN_MSG = 1234;

	private final int RICH = 1237;
	private final int BANK = 12343;
	private final int AMOUNT = 1238;
	private final int XLOGO = 1239;
	private final int LOGO = 1239;

	private int totalAmount;
	private int totalRows;
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		@Override
		public void onReceive(Response r, Object tag) {
			// A successful reply goes to onReceiveResponse, an unsuccessful one shows its return
			// message, and a null reply is treated as a connection failure.
			if (r != null) {
				if (r.isSuccess())
					onReceiveResponse(r, tag);
				else
					sendMessageToHandler(FAIL, r.getReturnMsg());
			} else {
				sendMessageToHandler(LINK_FAIL, "连接失败");
			}
		}
	};
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The handler switches on arg1, not what, so every message has to be posted through
			// sendMessageToHandler, which puts the code there.
			switch (msg.arg1) {
			case FAIL:
			case LINK_FAIL:
				UtilToast.show(XyongHuActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG);
				break;
			case AMOUNT:
				textView3.setText(UtilDouble.intToDouble(totalAmount)+"元");
				// 金额更新后继续刷新余额
			case RICH:// 更新余额数据
				updateRichText();
				break;
			case BANK: {
				// 有银行卡时进入提现页面
				if (banks == null || banks.size() <= 0) {
					break;
				}
				Intent intent = new Intent(XyongHuActivity.this,
						TixianActivity.class);
				Intent mIntent = new Intent(intent);
				// Only the first bank card is handed on. The cast is needed because putExtra takes
				// a Serializable here.
				mIntent.putExtra(BANKOBJ, (Serializable) banks.get(0));
				startActivity(mIntent);
				break;
			}
			case XLOGO:
				// Only the first entry is used, and the logo is shown only when its type is
				// "pclogo".
				if(!ImageUrllist.isEmpty() && ImageUrllist.get(0).getType().equals("pclogo")){
				    Log.v("tupiandizhi",ImageUrllist.get(0).getType());
				 imageLoader.displayImage(Client.Imagelogo+ImageUrllist.get(0).getImg_url(), logoImage, options);
				 AppContext.displayGeneralImg(Client.Imagelogo+ImageUrllist.get(0).getImg_url(), logoImage);
				}
				break;

			}
		}

	};
	/**
	 * For FAIL and LINK_FAIL, obj is the toast text. The other codes pass an empty string because
	 * their data is read from fields.
	 */
	private void sendMessageToHandler(int code, Object msg) {
		Message message = new Message();
		message.arg1 = code;
		message.obj = msg;
		handler.sendMessage(message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_xyong_hu);
		ac = AppContext.getInstance();
		rich = ac.getRich();
		userInfo = ac.getUserInfo();
		client = new Client();
		client.addOnReceiveListener(receiveListener);
		initViewPager();
		reg();
		getAmountNeedPay();
		getUrlImage();
		getXiaoXi();
	}

	private void initViewPager() {
		 // The placeholder is shown for an empty URI or a failed load. RGB_565 uses 2 bytes per
		 // pixel instead of 4, so a 100x100 image takes 20,000 bytes rather than 40,000. Images
		 // fade in over 300 ms.
		 options = new
	             DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.head_photo_rect)
	             .showImageOnFail(R.drawable.head_photo_rect)
	             .resetViewBeforeLoading(false).cacheOnDisc(false)
	             .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
	             .considerExifParams(true)
	             .displayer(new FadeInBitmapDisplayer(300)).build();
		 
		imNamePic = (ImageView) findViewById(R.id.im_user_pic);
		logoImage = (ImageView) findViewById(R.id.Xuexiao_logo);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		safeRela = (RelativeLayout) findViewById(R.id.re_safe);
		menuListView = (MyGridView) findViewById(R.id.gv_menu);
		textView1 = (TextView) findViewById(R.id.tv_tv1);
		textView3 = (TextView) findViewById(R.id.tv_tv3);
		scrollView=(ScrollView) findViewById(R.id.scrollView);
		tvName.setText(userInfo.getRealName());
		tvPhone.setText(userInfo.getPhone());
		// Rich may not be loaded yet. The balance label then keeps its layout text until a RICH
		// message arrives.
		if (rich != null) {
			textView1.setText(UtilDouble.intToFormat(rich
					.getBasicAccountAbleAmount()) + "元");
		}

		list = new JianYiBanMeue().getList();
		menuListView.setAdapter(new JichuMeueAdpter(list, this));

	}

	@Override
	public void onBackPressed() {
		// Back sends the whole task to the background instead of finishing this screen. With
		// false, this only works when this activity is the root of its task; otherwise the press
		// does nothing.
		this.moveTaskToBack(false);
	}

	private void reg() {

		Xiaoxi.setVisibility(View.VISIBLE);
		Xiaoxi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(XyongHuActivity.this, NoticeListActivity.class));
			}
		});

		safeRela.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(XyongHuActivity.this, UserInfoActivity.class);
				startActivity(intent);
			}
		});
		
		imNamePic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(XyongHuActivity.this, UserInfoActivity.class);
				XyongHuActivity.this.startActivityForResult(intent, 123);
			}
		});
		// Positions 0 to 5 must follow the order of the JianYiBanMeue list. Any other position is
		// ignored.
		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Items 0 to 3 share request code 123 with the profile photo, so a returned result
				// cannot tell them apart by code.
				if (position == 0) {
					Intent intent = new Intent(
							XyongHuActivity.this, ParentalJiaofeinActivity.class);
					startActivityForResult(intent, 123);
				} else if (position == 1) {
					Intent intent = new Intent(
							XyongHuActivity.this, ChongzhiActivity.class);
					startActivityForResult(intent, 123);
				} else if (position == 2) {
					Intent intent = new Intent(
							XyongHuActivity.this, BankListActivity.class);
					startActivityForResult(intent, 123);
				} else if (position == 3) {
					Intent intent = new Intent(
							XyongHuActivity.this, TransferAccountsActivity.class);
					startActivityForResult(intent, 123);
				} else if (position == 4) {
					Intent taskIntent = new Intent(XyongHuActivity.this,
							XueshengxinActivity.class);
					startActivity(taskIntent);
				} else if (position == 5) {
					Intent taskIntent = new Intent(XyongHuActivity.this,
							XsheZhiActivity.class);
					startActivity(taskIntent);
				} 
			}

		});
	}

	@Override
	protected void onDestroy() {
		// The listener is removed before super.onDestroy so replies stop reaching this activity
		// once it is torn down.
		client.removeOnReceiveListener(receiveListener);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		getRich();
		getAmountNeedPay();
		getXiaoXi(); 
		client.addOnReceiveListener(receiveListener);
	}

	public void getRich() {
		MyRichRequest req = new MyRichRequest();
		req.setMessageCode("04001");
		req.setRequestEnd("02");
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		client.asyncSendRequest(req, "rich");
	}
	
	private void getUrlImage() {
		ImageUrlRequest req = new ImageUrlRequest();
		req.setMessageCode("03020");
		req.setRequestEnd("02");
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		client.asyncSendRequest(req, "");
	}

	private void getAmountNeedPay() {
		JiazhangJiaofeiChaxunRequest req = new JiazhangJiaofeiChaxunRequest();
		req.setMessageCode("13021");
		req.setRequestEnd("02");
		req.setLoginUser(HC.Username);
		client.asyncSendRequest(req, "");
	}

	/**
	 * Replies are told apart by response class, and the tag is never read, so one request type
	 * must map to exactly one branch.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		Log.i("xiajun", "r222222esp");
		if (resp instanceof FindBankListResponse) {
			banks = ((FindBankListResponse) resp).getList();
			sendMessageToHandler(BANK, "");
		} else if (resp instanceof MyRichResponse) {
			MyRichResponse myRichResponse = (MyRichResponse) resp;
			ac.setRich(myRichResponse.getRich());
			sendMessageToHandler(RICH, "");
		} else if (resp instanceof jiazhangJiaofeiChaxunResponse) {
			final jiazhangJiaofeiChaxunResponse res = (jiazhangJiaofeiChaxunResponse) resp;
			totalAmount = res.getAmountNeedPay();
			sendMessageToHandler(AMOUNT, "");
		}
		else if(resp instanceof ImageUrlResponse) {
			
			final ImageUrlResponse res = (ImageUrlResponse) resp;
			ImageUrllist=res.getImageUrl();
			
			Log.v("ImageUrllist", ImageUrllist.size()+"==="+ImageUrllist.toString());
			sendMessageToHandler(XLOGO, "ImageUrl");
		}else if(resp instanceof XiaoxiTiShiRespones) {
			final XiaoxiTiShiRespones res = (XiaoxiTiShiRespones) resp;
			totalRows=res.getTotalRowl();
			// The unread-message badge shows the count when it is not zero and is hidden when it
			// is zero; views are touched on the main thread only.
			runOnUiThread(new Runnable() {
			public void run() {
			if(totalRows!=0){
			TuBiao.setVisibility(View.VISIBLE);
			TuBiao.setText(totalRows+"");
			}else {
				TuBiao.setVisibility(View.GONE);
			}
			}
			});
		}
	}
 private void getXiaoXi(){
	 XiaoxiTiShiRequest req=new XiaoxiTiShiRequest();
	 req.setMessageCode("13023");
	 req.setDevice("3");
	 req.setRequestEnd("02");
	 req.setLoginUser(HC.Username);
	 req.setReadFlg("0");
	 client.asyncSendRequest(req, "");
	 
 }
	public void loadHeadPhoto() {
		// The user's login name is sent as a query parameter so the photo URL is specific to that
		// user.
		imageLoader.displayImage(ac.getInfoImageReadUrl() + "?loginUser=" + HC.Username,
				imNamePic, options, null);

	}
	public void updateRichText() {
		rich = ac.getRich();
		if (rich == null) {
			return;
		}
		textView1.setText(UtilDouble.intToFormat(rich
				.getBasicAccountAbleAmount()) + "元");
	}
	
}
