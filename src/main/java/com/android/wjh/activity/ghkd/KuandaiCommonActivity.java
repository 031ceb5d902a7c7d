/*
 * Shows a titled screen whose content is the activity_kuandai_common layout, with nothing added
 * beyond the base class.
 */
package com.android.wjh.activity.ghkd;

import android.os.Bundle;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;

public class KuandaiCommonActivity extends Title3Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_kuandai_common);
		
	}
}
