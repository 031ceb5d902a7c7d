/*
 * Shows the current student's profile fields, read from AppContext, and a circular head photo.
 * Tapping the photo row opens HeadSettingActivity. The text fields are filled once in onCreate.
 * The photo is reloaded in every onResume, so a change made on the head-setting screen shows when
 * the user returns.
 */
package com.android.wjh.activity.userreg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.activity.MyMessage.HeadSettingActivity;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.context.AppContext;
import com.android.wjh.util.CircleTextImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class AccountsettingActivity extends Title3Activity {

    private AppContext ac ;
    private RelativeLayout  userinfo_to_headPhoto;
    private TextView tv_userinfo_account,tv_userinfo_real_name,
    tv_userinfo_has_test_id,tv_userinfo_phone,tv_userinfo_email,tv_userinfo_parrent,useInfo_head_teacher;
	private CircleTextImageView iv_userinfo_head_photo;
	private DisplayImageOptions options;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_accountsetting);
        // getDiscoverstudent() must return a student before this screen opens, because
        // initViewPager dereferences it for every field.
        ac = AppContext.getInstance();
        initViewPager();
        reg();
        
    }
    private void initViewPager(){
    	settext("");
        setTittle("学生信息");
        userinfo_to_headPhoto  = (RelativeLayout) this.findViewById(R.id.userinfo_to_headPhoto);
        tv_userinfo_account = (TextView) this.findViewById(R.id.tv_userinfo_account);
        tv_userinfo_real_name = (TextView) this.findViewById(R.id.tv_userinfo_real_name);
        tv_userinfo_has_test_id = (TextView) this.findViewById(R.id.tv_userinfo_has_test_id);
        tv_userinfo_phone = (TextView) this.findViewById(R.id.tv_userinfo_phone);
        tv_userinfo_email = (TextView) this.findViewById(R.id.tv_userinfo_email);
        tv_userinfo_parrent = (TextView) this.findViewById(R.id.tv_userinfo_parrent);
        useInfo_head_teacher = (TextView) this.findViewById(R.id.useInfo_head_teacher);
        iv_userinfo_head_photo = (CircleTextImageView) this.findViewById(R.id.iv_userinfo_head_photo);
        // All seven TextViews are filled from the same student object, and only here. Changes to
        // that object show only after the activity is recreated.
        tv_userinfo_account.setText(ac.getDiscoverstudent().getIdCode());
        tv_userinfo_real_name.setText(ac.getDiscoverstudent().getStudentName());
        tv_userinfo_has_test_id.setText(ac.getDiscoverstudent().getSchoolName());
        tv_userinfo_phone.setText(ac.getDiscoverstudent().getStudent_code());
        tv_userinfo_email.setText(ac.getDiscoverstudent().getGradeName());
        tv_userinfo_parrent.setText(ac.getDiscoverstudent().getParentName());
        useInfo_head_teacher.setText(ac.getDiscoverstudent().getTeacherName());
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	// The options are built on the first resume and reused on later ones.
    	if (options == null) {
            // A missing URI or a failed load shows the head_photo_rect placeholder. Disk caching
            // is off, so a newly uploaded photo is not served from a stale disk copy. RGB_565 uses
            // 2 bytes per pixel instead of 4 for ARGB_8888, and the image fades in over 300 ms.
            options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.head_photo_rect)
                    .showImageOnFail(R.drawable.head_photo_rect).resetViewBeforeLoading(false).cacheOnDisc(false)
                    .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300)).build();
		}
    	// The URL is the image-read base with the user name appended as a query, for example
    	// "<base>?loginUser=<name>". Because this runs on every resume, the photo refreshes after
    	// returning from HeadSettingActivity.
    	ImageLoader.getInstance().displayImage(AppContext.getInstance().getInfoImageReadUrl()+"?loginUser="+HC.Username,iv_userinfo_head_photo,options,null);
    }
    private void reg(){
    	userinfo_to_headPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No result is requested, so the refresh relies on onResume.
				Intent intent = new Intent(AccountsettingActivity.this, HeadSettingActivity.class);
				startActivity(intent);
			}
		});
    }
    
}
