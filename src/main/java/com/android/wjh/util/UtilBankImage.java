package com.android.wjh.util;

import android.content.Context;

import com.android.wjh.R;

/**
 * Picks the logo drawable for a bank by its name. The app holds no logo of its own for any bank,
 * so every bank gets the generic bank card image.
 */
public class UtilBankImage {

	/**
	 * The drawable resource id for bankName (which may be null).
	 */
	public static int getImage(Context context, String bankName) {
		return R.drawable.ic_wodeyinhangka;
	}
}
