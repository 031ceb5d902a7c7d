/*
 * Hosts a stack of fragments in the mainactivity_content container, with a parallel stack of
 * titles kept in step. pushFragment puts a fragment and its title on top, shows the title and
 * replaces the container. popFragment reverses this, and it finishes the activity when only the
 * starting ProductDetailFragment is left. After each change, updateNavigationBar lets the top
 * fragment set up the right-hand button. The back button hides the soft keyboard and then pops.
 */
package com.android.wjh.activity.licaichaoshi;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title1Activity;

import java.lang.reflect.Method;
import java.util.Stack;

public class ProductDetailActivity extends Title1Activity implements
		BackHandledInterface {
	/**
	 * Static, so it is shared by every instance; when true, the next tap on back clears it and
	 * finishes the activity.
	 */
	public static boolean alowbacks = false;// 是否允许返回
	public Stack<Fragment> fragmentStack = new Stack<Fragment>();  
	protected Stack<String> titleStack = new Stack<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getImageButtonBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Hides the soft keyboard before the fragments change.
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				if (alowbacks) {
					alowbacks = false;
					finish();
			}
				Fragment fragment = fragmentStack.peek();
				popFragment();
			}
		});
		
		
		Fragment fragment = new ProductDetailFragment();
		// The first fragment is pushed while the stack is empty, so it gets no back stack entry.
		pushFragment("产品详情", fragment);
	}
	
	public void pushFragment(String title, Fragment fragment) {
		// Both stacks are pushed before setTitle, which reads the top title.
		fragmentStack.push(fragment);
		titleStack.push(title);
		setTitle();
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.mainactivity_content, fragment);
		// Only fragments after the first get a back stack entry, so popBackStackImmediate never
		// pops the first one.
		if (fragmentStack.size() > 1) {
			ft.addToBackStack(null);
		}
		ft.commit();
		updateNavigationBar();
	}
	
	protected void setTitle() {
		if (titleStack.size() == 0) {
			return;
		}
		TextView titleView = (TextView) findViewById(R.id.title_text_id);
		String title = titleStack.peek();
		// A blank or all-space title hides the title view.
		if ("".equals(title.trim())) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
		}
		titleView.setText(title);
	}
	
	public Fragment popFragment() {
		getSupportFragmentManager().popBackStackImmediate();
		Fragment fragment = null;
		// With two or more fragments, both stacks are popped together and the new top's title and
		// button are restored. The popped fragment is returned; in every other case the result is
		// null.
		if (fragmentStack.size() > 1) {
			fragment = fragmentStack.pop();
			getSupportFragmentManager().beginTransaction().remove(fragment)
					.commit();
			titleStack.pop();
			setTitle();
			updateNavigationBar();
		} else if (fragmentStack.size() == 1) {
			// The activity finishes only if the last remaining fragment is a
			// ProductDetailFragment.
			if (fragmentStack.get(0) instanceof ProductDetailFragment) {
				getSupportFragmentManager()
						.beginTransaction()
						.remove(fragmentStack.get(0))
						.commit();
				// 如果只剩ProductDetailFragment 那就直接finish
				fragmentStack.get(0).getActivity().finish();
				finish();
			}
		}
		return fragment;
	}
	
	// 调用栈顶Fragment的getRightButton更新导航栏
	protected void updateNavigationBar() {
		if (!fragmentStack.isEmpty()) {
			Fragment f = fragmentStack.peek();
			try {
				// getDeclaredMethod finds only methods declared on the fragment's own class, not
				// inherited ones. Any failure, including a missing method, is ignored.
				Method method = f.getClass().getDeclaredMethod(
						"getRightButton", Context.class);
				method.invoke(f, this);

			} catch (Throwable e) {
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Receives the selected fragment but does nothing with it.
	 */
	@Override
	public void setSelectedFragment(BackHandledFragment selectedFragment) {
	}

}
