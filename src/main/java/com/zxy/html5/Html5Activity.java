/*
 * Shows the page whose URL arrives in the launching Intent's "url" extra, with JavaScript enabled.
 * Setting a WebViewClient keeps followed links inside this WebView, and each page's title becomes
 * the activity title.
 */
package com.zxy.html5;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zxy.suntenement.R;
import com.zxy.suntenement.main.BaseActivity;

/**
 * 网页
 */
public class Html5Activity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_html5);
		super.onCreate(savedInstanceState);
		Back();
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				setTitle(title);
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
