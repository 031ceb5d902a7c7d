/*
 * Shows the activity_sdmxiangqing layout and adds no other behavior.
 */
package com.android.wjh.activity.sdm;

import android.app.Activity;
import android.os.Bundle;

import com.android.wjh.R;

public class SDMxiangqingActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sdmxiangqing);
	}

}
