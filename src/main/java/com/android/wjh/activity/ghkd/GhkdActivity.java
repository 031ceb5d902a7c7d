/*
 * Menu screen for the two top-up kinds: one row opens KdActivity and the other opens GhActivity.
 * Rows are looked up in inintViewPager before reg() attaches this activity as their click
 * listener, since reg() dereferences them.
 */
package com.android.wjh.activity.ghkd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title2Activity;

public class GhkdActivity extends Title2Activity implements View.OnClickListener{

	private RelativeLayout rela_gh,rela_kd;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentLayout(R.layout.activity_ghkd);
			inintViewPager();
			reg();
		}
		
		private void reg() {
			rela_gh.setOnClickListener(this);
			rela_kd.setOnClickListener(this);
			
			
		}
		private void inintViewPager() {
			setTittle("固话宽带");

			rela_gh = (RelativeLayout) findViewById(R.id.rela_guhua);
			rela_kd = (RelativeLayout) findViewById(R.id.rela_kuandai);

		}
		/**
		 * Each row starts its own activity. Clicks on views with any other id are ignored.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rela_kuandai:
				Intent ins = new Intent(this,KdActivity.class);
				startActivity(ins);
				break;
			case R.id.rela_guhua:
				Intent in = new Intent(this,GhActivity.class);
				startActivity(in);
				break;

			default:
				break;
			}
		}

}
