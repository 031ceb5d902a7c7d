/*
 * Shows a help page in a WebView; the base address comes from the "wjh.web" system property with a
 * built-in fallback, and a fixed page path is appended.
 */
package com.android.wjh.activity.accout;

import android.os.Bundle;
import android.webkit.WebView;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title2Activity;

/**
 * 帮助
 *
 */
public class GongzibaoHelpActivity extends Title2Activity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.gongzibao_help_layout);
		super.setTittle("工资宝");
		webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl(System.getProperty("wjh.web", "http://www.wealth.example") + "/mobile/abouthqb.html");
	}
}
