package com.android.wjh.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.Parentsaccountsbasis.ParentsbasisMainActivity;
import com.android.wjh.R;
import com.android.wjh.activity.MyMessage.UserInfoActivity;
import com.android.wjh.activity.accout.MyTradingActivity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.CheckVersionRequest;
import com.android.wjh.client.request.CheckVersionResponse;
import com.android.wjh.client.request.XiaoxiTiShiRequest;
import com.android.wjh.client.response.XiaoxiTiShiRespones;
import com.android.wjh.context.AppContext;
import com.android.wjh.context.Downloader;
import com.android.wjh.context.SharePreferenceUtil;
import com.android.wjh.util.CircleTextImageView;
import com.android.wjh.util.UtilToast;
import com.android.wjh.view.MainTab01;
import com.android.wjh.view.MainTab02;
import com.android.wjh.view.MainTab03;
import com.android.wjh.view.MainTab04;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewMenuActivity extends FragmentActivity implements OnClickListener {
	/** 首页 */
	private LinearLayout wodezuiai;
	/** 理财超市 */
	private LinearLayout licaichaoshi;
	/** 员工特权 */
	private LinearLayout yuangongtequan;
	/** 我的财富 */
	private LinearLayout wodecaifu;
	private ViewPager viewPager;
	/** 下方菜单 */
	private LinearLayout[] bottonMenu;

	private FragmentPagerAdapter mAdapter;
	private List<Fragment> mFragments = new ArrayList<Fragment>();

	private AppContext ac;
	private CircleTextImageView image;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private LinearLayout Lin_Account_switching;// 家长帐户切换
	private LinearLayout Lin_Bill;// 交易记录
	private LinearLayout Lin_news;// 消息
	private int totalRows;
	private TextView TuBiao;
	private ImageView iv_caifu, iv_tequan, iv_myword, iv_shouye;
	private Dialog versionDialog;
	private Context context;
	private String MemberTypeCode;
	final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int VERSION = 1250;
	private final int XIAOXI = 1234;
	private final int LOAD_HEAD_PHOTO = 1240;
	private static Boolean isExit = false;

	private void sendMessageToHandler(int msgId, Object obj) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = obj;
		handler.sendMessage(m);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_menu_layout);

		ac = AppContext.getInstance();
		initView();
		if (ac.getLoginInfo().getMemberTypeCode() != null && ac.getLoginInfo().getMemberTypeCode().equals("PF")) {
			Lin_Account_switching.setVisibility(View.VISIBLE);
			Lin_Account_switching.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NewMenuActivity.this, ParentsbasisMainActivity.class);
					startActivity(intent);
					NewMenuActivity.this.finish();
				}
			});
		} else {
			MemberTypeCode = SharePreferenceUtil.getStringValue("MemberTypeCode", this);
			if (MemberTypeCode.equals("PF")) {
				Lin_Account_switching.setVisibility(View.VISIBLE);
				Lin_Account_switching.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(NewMenuActivity.this, ParentsbasisMainActivity.class);
						startActivity(intent);
						NewMenuActivity.this.finish();
					}
				});

			}

		}
		bottonMenu = getMenuButtonObject();
		setBottonEvent();

		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}
		};

		viewPager.setAdapter(mAdapter);

		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			private int currentIndex;

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				resetTabBtn();
				switch (position) {
				case 0:
					((ImageView) wodezuiai.findViewById(R.id.iv_wodezuiai)).setImageResource(R.drawable.tab_btn_shouye_blue);
					break;
				case 1:
					((ImageView) licaichaoshi.findViewById(R.id.iv_licaichaoshi)).setImageResource(R.drawable.tab_btn_licai_blue);
					break;
				case 2:
					((ImageView) yuangongtequan.findViewById(R.id.iv_yuangongtequan)).setImageResource(R.drawable.tab_btn_tequan_blue);
					break;
				case 3:
					((ImageView) wodecaifu.findViewById(R.id.iv_wodecaifu)).setImageResource(R.drawable.tab_btn_my_blue);
					break;
				}
				currentIndex = position;
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d("被调用了吗", "被调用了吗");
	}

	private void getVersion() {
		CheckVersionRequest req = new CheckVersionRequest();
		req.setMessageCode("00002");// 过程码
		req.setRequestEnd("02");
		req.setAppType("01");
		Client.getInstance().asyncSendRequest(req);
	}

	private void setBottonEvent() {
		bottonMenu[0].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetTabBtn();
				iv_shouye.setImageResource(R.drawable.tab_btn_shouye_blue);
				viewPager.setCurrentItem(0);
			}
		});

		bottonMenu[1].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetTabBtn();
				iv_caifu.setImageResource(R.drawable.tab_btn_licai_blue);
				viewPager.setCurrentItem(1);
			}
		});

		bottonMenu[2].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetTabBtn();
				iv_tequan.setImageResource(R.drawable.tab_btn_tequan_blue);
				viewPager.setCurrentItem(2);
			}
		});

		bottonMenu[3].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetTabBtn();
				iv_myword.setImageResource(R.drawable.tab_btn_my_blue);
				viewPager.setCurrentItem(3);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!ac.isLogin()) {
			SharedPreferences sp = getSharedPreferences("WYHLOGIN", MODE_PRIVATE);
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
	protected void onResume() {
		getXiaoXi();
		loadHeadPhoto();
		getVersion();
		Client.getInstance().addOnReceiveListener(receiveListener);
		super.onResume();
	}

	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		@Override
		public void onReceive(Response response, Object tag) {
			if (null != response) {
				if (response.isSuccess())
					onReceiveResponse(response, tag);
				else {
					sendMessageToHandler(FAIL, response.getReturnMsg());
				}
			} else {
				sendMessageToHandler(LINK_FAIL, "连接失败");
			}
		}
	};

	@Override
	protected void onDestroy() {
		if (versionDialog != null && versionDialog.isShowing())
			versionDialog.dismiss();
		versionDialog = null;
		Client.getInstance().removeOnReceiveListener(receiveListener);
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
				UtilToast.show(NewMenuActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
			} else if (msg.arg1 == XIAOXI) {
				if (totalRows != 0) {
					TuBiao.setVisibility(View.VISIBLE);
					TuBiao.setText(totalRows + "");
				} else {
					TuBiao.setVisibility(View.GONE);
				}
			} else if (msg.arg1 == VERSION) {
				showVersionDialog((CheckVersionResponse) msg.obj);
			}
		}
	};

	/***
	 * 初始化底部按钮
	 */
	protected void resetTabBtn() {
		((ImageView) wodezuiai.findViewById(R.id.iv_wodezuiai)).setImageResource(R.drawable.tab_btn_shouye_gray);
		((ImageView) licaichaoshi.findViewById(R.id.iv_licaichaoshi)).setImageResource(R.drawable.tab_btn_licai_gray);
		((ImageView) yuangongtequan.findViewById(R.id.iv_yuangongtequan)).setImageResource(R.drawable.tab_btn_tequan_gray);
		((ImageView) wodecaifu.findViewById(R.id.iv_wodecaifu)).setImageResource(R.drawable.tab_btn_my_gray);
	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.id_viewpager);

		wodezuiai = (LinearLayout) findViewById(R.id.wodezuiai);
		licaichaoshi = (LinearLayout) findViewById(R.id.licaichaoshi);
		yuangongtequan = (LinearLayout) findViewById(R.id.yuangongtequan);
		wodecaifu = (LinearLayout) findViewById(R.id.wodecaifu);

		image = (CircleTextImageView) findViewById(R.id.Headportrait);
		TuBiao = (TextView) findViewById(R.id.tv_do);
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.head_photo_rect).showImageOnFail(R.drawable.head_photo_rect).resetViewBeforeLoading(false)
				.cacheOnDisc(false).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300))
				.build();

		/*** 点击图片 进入个人资料页面 */
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent taskIntent = new Intent(NewMenuActivity.this, UserInfoActivity.class);
				startActivityForResult(taskIntent, 123);
			}
		});
		Lin_Account_switching = (LinearLayout) findViewById(R.id.Lin_Account_switching);
		Lin_Bill = (LinearLayout) findViewById(R.id.Lin_Bill);
		Lin_news = (LinearLayout) findViewById(R.id.xiaoxi);
		Lin_Account_switching.setOnClickListener(this);
		Lin_Bill.setOnClickListener(this);
		Lin_news.setOnClickListener(this);

		iv_shouye = (ImageView) findViewById(R.id.iv_wodezuiai);
		iv_caifu = (ImageView) findViewById(R.id.iv_licaichaoshi);
		iv_tequan = (ImageView) findViewById(R.id.iv_yuangongtequan);
		iv_myword = (ImageView) findViewById(R.id.iv_wodecaifu);

		MainTab01 tab01 = new MainTab01();
		MainTab02 tab02 = new MainTab02();
		MainTab03 tab03 = new MainTab03();
		MainTab04 tab04 = new MainTab04();
		mFragments.add(tab01);
		mFragments.add(tab02);
		mFragments.add(tab03);
		mFragments.add(tab04);
	}

	private void getXiaoXi() {
		XiaoxiTiShiRequest req = new XiaoxiTiShiRequest();
		req.setMessageCode("13023");
		req.setDevice("3");
		req.setRequestEnd("02");
		req.setLoginUser(HC.Username);
		req.setReadFlg("0");
		Client.getInstance().asyncSendRequest(req, "");
	}

	protected void onReceiveResponse(Response resp, Object tag) {
		Log.i("devuser", "r222222esp");
		if (resp instanceof CheckVersionResponse) {
			sendMessageToHandler(VERSION, resp);
		} else if (resp instanceof XiaoxiTiShiRespones) {
			XiaoxiTiShiRespones res = (XiaoxiTiShiRespones) resp;
			totalRows = res.getTotalRowl();
			sendMessageToHandler(XIAOXI, "");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click(); // 调用双击退出函数
		}
		return false;
	}

	private void exitBy2Click() {
		Timer tExit = null;
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 2秒后重置退出标记

		} else {
			finish();
			System.exit(0);
		}
	}

	private LinearLayout[] getMenuButtonObject() {
		LinearLayout[] lv_bottonMenu = new LinearLayout[] { (LinearLayout) findViewById(R.id.wodezuiai), (LinearLayout) findViewById(R.id.licaichaoshi),
				(LinearLayout) findViewById(R.id.yuangongtequan), (LinearLayout) findViewById(R.id.wodecaifu) };
		return lv_bottonMenu;
	}

	public void loadHeadPhoto() {
		imageLoader.displayImage(ac.getInfoImageReadUrl() + "?loginUser=" + HC.Username, image, options, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xiaoxi:
			startActivity(new Intent(this, NoticeListActivity.class));
			break;
		case R.id.Lin_Bill:
			startActivity(new Intent(this, MyTradingActivity.class));
			break;
		default:
			break;
		}

	}

	private void showVersionDialog(final CheckVersionResponse res) {
		PackageManager pm = getPackageManager();
		PackageInfo self = null;
		try {
			self = pm.getPackageInfo(getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (self != null) {
			if (!self.versionName.equals(res.getCurrVersion())) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_version, null);
				TextView tvContent = (TextView) layout.findViewById(R.id.tv_dialog_version_content);
				final Button btnUpdate = (Button) layout.findViewById(R.id.btn_dialog_version_update);
				final Button btnNotUpdate = (Button) layout.findViewById(R.id.btn_dialog_version_not_update);
				tvContent.setText("当前版本" + self.versionName + "\n" + "我们于" + res.getIssuTime() + "发布了新版本" + res.getCurrVersion() + "\n\n建议您更新到此版本，以获得更好体验");
				btnUpdate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						btnUpdate.setClickable(false);
						btnUpdate.setEnabled(false);
						btnUpdate.setText("正在下载");
						btnUpdate.setTextColor(getResources().getColor(R.color.gray));
						btnNotUpdate.setText("关闭此窗口");
						new Downloader(NewMenuActivity.this, res.getAppUrl());
						versionDialog.cancel();
					}
				});
				btnNotUpdate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						versionDialog.cancel();
					}
				});
				versionDialog = new Dialog(this, R.style.dialog);
				versionDialog.setContentView(layout);
				versionDialog.setCancelable(false);
				if (!isFinishing())
					versionDialog.show();
			} else
				Log.e("###", "已是最新版本");
		} else
			Log.e("###", "获取当前版本失败");
	}
}
