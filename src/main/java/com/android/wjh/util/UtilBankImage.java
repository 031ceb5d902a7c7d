package com.android.wjh.util;

import android.content.Context;

import com.android.wjh.R;

/**
 * Picks the logo drawable for a bank by its name. A bank's logo is the drawable named in BANKS
 * when the app holds one; any other bank, and a bank without its own logo, gets the generic bank
 * card image R.drawable.ic_wodeyinhangka.
 */
public class UtilBankImage {

	/** Pairs of a word found in the bank's name and the name of that bank's logo drawable. */
	private static final String[][] BANKS = {
			{ "工商", "bank_icbc" },
			{ "建设", "bank_ccb" },
			{ "农业", "bank_abc" },
			{ "中国银行", "bank_boc" },
			{ "交通", "bank_bcm" },
			{ "招商", "bank_cmb" },
			{ "邮政", "bank_psbc" },
			{ "邮储", "bank_psbc" },
			{ "民生", "bank_cmbc" },
			{ "光大", "bank_ceb" },
			{ "中信", "bank_citic" },
			{ "兴业", "bank_cib" },
			{ "浦发", "bank_spdb" },
			{ "浦东发展", "bank_spdb" },
			{ "华夏", "bank_hxb" },
			{ "平安", "bank_pab" },
			{ "广发", "bank_gdb" },
			{ "广东发展", "bank_gdb" } };

	/**
	 * The drawable resource id for bankName (which may be null).
	 */
	public static int getImage(Context context, String bankName) {
		if (bankName != null) {
			for (String[] bank : BANKS) {
				if (bankName.contains(bank[0])) {
					int id = context.getResources().getIdentifier(bank[1], "drawable",
							context.getPackageName());
					if (id != 0) {
						return id;
					}
					break;
				}
			}
		}
		return R.drawable.ic_wodeyinhangka;
	}
}
