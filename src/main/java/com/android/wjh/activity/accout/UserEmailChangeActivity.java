package com.android.wjh.activity.accout;

import com.android.wjh.activity.base.Title2Activity;

/**
 * Target of the change button in UserEmail. It adds nothing to Title2Activity.
 */
public class UserEmailChangeActivity extends Title2Activity {

}
