package com.android.wjh.activity.licaichaoshi;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A fragment that may handle the back key itself. Its host Activity implements
 * BackHandledInterface; each time the fragment starts it reports itself to the host as the
 * selected fragment, so the host can offer it the back key first.
 */
public abstract class BackHandledFragment extends Fragment {

	private BackHandledInterface mBackHandledInterface;

	/**
	 * Offered the back key: true when the fragment handled it, false to leave it to the host.
	 */
	public abstract boolean onBackPressed();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBackHandledInterface = (BackHandledInterface) getActivity();
	}

	@Override
	public void onStart() {
		super.onStart();
		mBackHandledInterface.setSelectedFragment(this);
	}
}
