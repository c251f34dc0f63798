/*
 * Builds its only view in code and reads the URL from an extra whose key is the package name
 * followed by "URL".
 */
package com.velrora.junaio;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Activity to show a web page from a URL; links open in the same view, and back returns to the caller.
 */
public class WebViewActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		WebView webView = new WebView(this);
		// With a plain WebViewClient set, followed links load inside this view.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);

		String url = getIntent().getStringExtra(getPackageName() + "URL");
		JunaioManager.log("WebViewActivity: loading " + url);
		// Without the extra, the page stays blank.
		if (url != null)
			webView.loadUrl(url);
	}
}
