/*
 * Shows the fee-payment screen: a ViewPager with one page per entry in titles, tied to a
 * PagerSlidingTabStrip. onCreate sets the layout, fills the title bar through reg, then initView
 * builds a MyAdapter over the support FragmentManager and hands the pager to the tab strip. The
 * adapter creates each page fragment on first request and keeps it in an activity field, so later
 * requests for the same position reuse that instance.
 */
package com.android.wjh.Studentinterface;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.android.wjh.Paymentlist.view.AllcontributionsFragment;
import com.android.wjh.Paymentlist.view.CompletepaymentFragment;
import com.android.wjh.Paymentlist.view.NopaymentFragment;
import com.android.wjh.Paymentlist.view.PaymentinFragment;
import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.util.PagerSlidingTabStrip;

public class JiaoFeixinxiActivity extends Title3Activity {
     private PagerSlidingTabStrip tabs;
     private ViewPager pager;
     /* 标题
	 */
	 String[] titles = {
		"全部",
		"未缴费",
		"缴费中",
		"已缴费"};
	 
	 public class MyAdapter extends FragmentPagerAdapter {

			String[] _titles;
			public MyAdapter(FragmentManager fm,String[] titles) {
				super(fm);
				this._titles = titles;
			}
			@Override
			public CharSequence getPageTitle(int position) {
				return _titles[position];
			}

			@Override
			public int getCount() {
				return _titles.length;
			}

			/**
			 * There are cases only for positions 0 to 3; getCount is the length of the four titles
			 * passed in, so every position the pager asks for reaches a case.
			 */
			@Override
			public Fragment getItem(int position) {
				Fragment fragment = null;
				switch (position) {
				case 0:
					if (Allfragment == null) {
						Allfragment = new AllcontributionsFragment();
					}
					fragment=Allfragment;
					break;

				case 1:
					if (Comfragment == null){
						Comfragment = new CompletepaymentFragment();
					}
					fragment = Comfragment;
					break;

				case 2:
					if (Nopayfragment == null){
						Nopayfragment = new NopaymentFragment();
					}
					fragment = Nopayfragment;
					break;
				case 3:
					if (PaymentinFragment == null){
						PaymentinFragment = new PaymentinFragment();
					}
					fragment = PaymentinFragment;
					break;
				}
				return fragment;
			}
		}
		/**
		 * Page fragments cached by getItem, filled on first use and kept for the life of the
		 * activity.
		 */
		private AllcontributionsFragment Allfragment;
		private NopaymentFragment Nopayfragment;
		private PaymentinFragment PaymentinFragment;
		private CompletepaymentFragment Comfragment;
		//初始化头部
		private void reg() {
			setTittle("费用缴费");
			settext("");
		}

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	    	setContentLayout(R.layout.activity_jiao_feixinxi);
			reg();
			initView();
	    }
	    private void initView() {
			pager = (ViewPager) findViewById(R.id.pager);
			tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
			pager.setAdapter(new MyAdapter(getSupportFragmentManager(),titles));
			tabs.setViewPager(pager);
		}
	    @Override
		public void onDetachedFromWindow() {
			super.onDetachedFromWindow();
		}

     
}
