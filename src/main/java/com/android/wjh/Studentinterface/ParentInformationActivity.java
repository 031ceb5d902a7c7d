/*
 * Displays the linked parent's name, phone number and ID code, read from the student held by the
 * AppContext singleton, under the title 家长信息.
 */
package com.android.wjh.Studentinterface;

import android.os.Bundle;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.context.AppContext;

public class ParentInformationActivity extends Title3Activity {
	private AppContext ac;
    private TextView information_Name;
    private TextView information_phone;
    private TextView information_idcode;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentLayout(R.layout.activity_parent_information);
    	ac = AppContext.getInstance();
    	initViewPager();
    }

	private void initViewPager() {
		setTittle("家长信息");
		settext("");
		information_Name = (TextView) findViewById(R.id.information_Name);
		information_phone = (TextView) findViewById(R.id.information_phone);
		information_idcode = (TextView) findViewById(R.id.information_idcode);
		// getDiscoverstudent must already return a student when this screen opens; a null there
		// would throw here, before any field is shown.
		information_Name.setText(ac.getDiscoverstudent().getParentName());
		information_phone.setText(ac.getDiscoverstudent().getParentPhone());
		information_idcode.setText(ac.getDiscoverstudent().getParentIdCode());
	}
    
}
