/*
 * Shows the activity_my_xinxi layout as a plain screen with no further logic.
 */
package com.android.wjh;

import android.app.Activity;
import android.os.Bundle;

public class MyXinxiActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_xinxi);
    }

}
