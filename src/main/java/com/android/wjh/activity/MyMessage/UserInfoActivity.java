/*
 * Shows the logged-in user's profile: head photo, real name, account name, verification status,
 * phone and email. Each row opens the screen that edits it. Values come from the shared UserInfo
 * in AppContext and are redrawn by refreshUserInfo on create and again on every resume, so changes
 * made in child screens such as TestIdActivity appear on return.
 */
package com.android.wjh.activity.MyMessage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.activity.NewMenuActivity;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.UserInfo;
import com.android.wjh.util.CircleTextImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class UserInfoActivity extends Title3Activity implements View.OnClickListener {
    private RelativeLayout headPhotoLayout;
    private RelativeLayout testIdLayout;
    private RelativeLayout settingPhoneLayout;
    private RelativeLayout findEamilLayout;
    /**
     * Built lazily on the first refreshUserInfo call and reused after that.
     */
    private DisplayImageOptions options;

    private CircleTextImageView ivHeadPhoto;
    private TextView tvRealName;
    private TextView tvAccount;
    private TextView tvHasTestId;
    private TextView tvPhone;
    private TextView tvEmail;
    /**
     * Fetched once in onCreate; every later refresh reads through this same reference.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTittle("个人信息");
        settext("");
        setContentLayout(R.layout.userinfo_layout);
        userInfo = AppContext.getInstance().getUserInfo();

        headPhotoLayout = (RelativeLayout) findViewById(R.id.userinfo_to_headPhoto);
        testIdLayout = (RelativeLayout) findViewById(R.id.userinfo_to_testId);
        settingPhoneLayout = (RelativeLayout) findViewById(R.id.userinfo_to_phone);
        findEamilLayout = (RelativeLayout) findViewById(R.id.userinfo_to_email);
        headPhotoLayout.setOnClickListener(UserInfoActivity.this);
        testIdLayout.setOnClickListener(UserInfoActivity.this);
        settingPhoneLayout.setOnClickListener(UserInfoActivity.this);
        findEamilLayout.setOnClickListener(UserInfoActivity.this);

        ivHeadPhoto = (CircleTextImageView) findViewById(R.id.iv_userinfo_head_photo);
        tvRealName = (TextView) findViewById(R.id.tv_userinfo_real_name);
        tvAccount = (TextView) findViewById(R.id.tv_userinfo_account);
        tvHasTestId = (TextView) findViewById(R.id.tv_userinfo_has_test_id);
        tvPhone = (TextView) findViewById(R.id.tv_userinfo_phone);
        tvEmail = (TextView) findViewById(R.id.tv_userinfo_email);

        // onResume also runs right after onCreate, so on first display the screen is filled twice.
        refreshUserInfo();
    }

    /**
     * Every row opens its screen with the same slide-in animation; clicks from any other view do
     * nothing.
     */
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.userinfo_to_headPhoto:
                intent = new Intent(UserInfoActivity.this, HeadSettingActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_right_in, R.anim.exit_right_in);
                break;
            case R.id.userinfo_to_testId:
                intent = new Intent(UserInfoActivity.this, TestIdActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_right_in, R.anim.exit_right_in);
                break;
            case R.id.userinfo_to_phone:
                intent = new Intent(UserInfoActivity.this, SettingPhoneActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_right_in, R.anim.exit_right_in);
                break;
            case R.id.userinfo_to_email:
                intent = new Intent(UserInfoActivity.this, FindEamilActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_right_in, R.anim.exit_right_in);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For KEYCODE_BREAK, this opens NewMenuActivity with the opposite slide and finishes this
        // screen. The event is still passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BREAK) {
            Intent intent = new Intent(this, NewMenuActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.enter_left_in, R.anim.exit_left_in);
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUserInfo();
    }


    private void refreshUserInfo() {
        // Empty or failed loads fall back to head_photo_rect. Disk caching is off, and images are
        // decoded in RGB_565 and faded in over 300 ms.
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.head_photo_rect)
                    .showImageOnFail(R.drawable.head_photo_rect)
                    .resetViewBeforeLoading(false)
                    .cacheOnDisc(false)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
        }

        // The photo URL is the image read address from AppContext plus a loginUser query parameter
        // holding HC.Username.
        ImageLoader.getInstance().displayImage(AppContext.getInstance().getInfoImageReadUrl() + "?loginUser=" + HC.Username, ivHeadPhoto, options, null);

        tvRealName.setText(userInfo.getRealName());
        tvAccount.setText(HC.Username);
        String hasTestId = userInfo.getIdCodePass();
        // Uses the same letter-to-label mapping as TestIdActivity: Y, N, D and U get labels, and
        // anything else shows "<unknow>".
        tvHasTestId.setText(hasTestId.equals("Y") ? "已认证" : (hasTestId.equals("N") ? "未认证" : (hasTestId.equals("D") ? "待审核" : (hasTestId.equals("U") ? "认证失败" : "<unknow>"))));
        // The phone number and the email are shown only when their pass flag is Y. An N shows the
        // "not bound" text, and any other value shows "<unknow>".
        tvPhone.setText(userInfo.getPhonePass().equals("Y") ? userInfo.getPhone() : (userInfo.getPhonePass().equals("N") ? "未绑定" : "<unknow>"));
        tvEmail.setText(userInfo.getEmailPass().equals("Y") ? userInfo.getEmail() : (userInfo.getEmailPass().equals("N") ? "未绑定" : "<unknow>"));
    }
}
