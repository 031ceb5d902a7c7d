/*
 * Shows the activity_tei_quan layout as a plain screen with no further logic.
 */
package com.android.wjh;

import android.app.Activity;
import android.os.Bundle;

public class TeiQuanActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tei_quan);
    }
}
