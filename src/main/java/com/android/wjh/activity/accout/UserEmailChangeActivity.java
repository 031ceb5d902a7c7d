package com.android.wjh.activity.accout;

import com.android.wjh.activity.MyMessage.FindEamilActivity;

/**
 * Target of the change button in UserEmail: changes the bound email as FindEamilActivity does.
 */
public class UserEmailChangeActivity extends FindEamilActivity {

}
