/*
 * Inherits everything from Title2Activity and only passes account_layout to the inherited
 * setContentLayout as this screen's content.
 */
package com.android.wjh.activity.accout;

import android.os.Bundle;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title2Activity;

public class AccoutActivity extends Title2Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.account_layout);
    }
}
