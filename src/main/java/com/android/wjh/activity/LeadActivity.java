/*
 * Shows a four-page swipeable introduction in a ViewPager. The skip button on the first three
 * pages or the use-now button on the last marks the first startup as done and opens LoginActivity.
 * Every page is inflated once in onCreate into the layouts array, and the adapter only attaches
 * and detaches those same views by position.
 */
package com.android.wjh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.wjh.R;
import com.android.wjh.context.AppContext;

/**
 * 启动页
 */
public class LeadActivity extends Activity implements View.OnClickListener {
	/**
	 * Indexed by pager position 0 to PAGE_COUNT-1, filled once in onCreate and reused by the
	 * adapter, so page views are never inflated again.
	 */
	private RelativeLayout[] layouts;//页面布局
	private ViewPager mViewPager;
	private static final int PAGE_COUNT = 4;// 总共的页数   4
	
	public LeadActivity(){
		layouts=new RelativeLayout[PAGE_COUNT];
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Runs after requestWindowFeature, which has to come before setContentView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lead);

		LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//生成一个布局解析器
		for(int i=0;i<PAGE_COUNT;i++) {//对每个页面
			// Pages 0 to 2 use the normal layout with a skip button; the last page, index 3, uses
			// its own layout with a use-now button.
			if(i < (PAGE_COUNT - 1)) {//【0 ,1, 2】
				layouts[i] = (RelativeLayout)inflater.inflate(R.layout.layout_lead_normal, null);
				ImageView img = (ImageView)layouts[i].findViewById(R.id.iv_lead_page_body);
				ImageButton ibtn = (ImageButton) layouts[i].findViewById(R.id.ib_lead_page_skip);
				// With PAGE_COUNT 4 this line runs only for i 0, 1 and 2; for example, i = 1 gives
				// page_lead_1.
				int imageRID = (i==0 ? R.drawable.page_lead_0 : (i==1 ? R.drawable.page_lead_1 : (i==2 ? R.drawable.page_lead_2 : R.drawable.page_startup)));
				img.setImageResource(imageRID);//设置图片
				ibtn.setOnClickListener(this);
			}
			else {//最后一页    
				layouts[i] = (RelativeLayout)inflater.inflate(R.layout.layout_lead_last, null);
				ImageView img = (ImageView)layouts[i].findViewById(R.id.iv_lead_page_body);
				Button btn = (Button) layouts[i].findViewById(R.id.btn_lead_page_use_now);
				img.setImageResource(R.drawable.page_lead_3);
				btn.setOnClickListener(this);
			}
		}

		mViewPager = (ViewPager) findViewById(R.id.vp_lead);
		mViewPager.setAdapter(new PagerAdapter(){
			@Override
			public int getCount() {
				return PAGE_COUNT;
			}		
			
			@Override
			public boolean isViewFromObject(View view, Object obj) {
				// The page view is its own key because instantiateItem returns the view itself.
				return view==obj;
			}
			
			@Override
			public CharSequence getPageTitle(int position) {
				return null;
			}
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Detaches without discarding; the view stays in layouts and is added again when
				// its page comes back.
				container.removeView(layouts[position]);
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(layouts[position]);
				return layouts[position];
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Both buttons lead to the same action.
		switch(view.getId()) {
		case(R.id.btn_lead_page_use_now):
			skipAndUseNow();
			break;
		case(R.id.ib_lead_page_skip):
			skipAndUseNow();
			break;
		default:
			break;
		}
	}

	private void skipAndUseNow() {
		// Stores first_startup as N through AppContext before leaving; finish then removes this
		// screen so back does not return to it.
		AppContext.getInstance().setSettingItem(getApplicationContext(), "first_startup", "N");
		Intent intent= new Intent(this,LoginActivity.class);
		startActivity(intent);
		finish();
	}
}
