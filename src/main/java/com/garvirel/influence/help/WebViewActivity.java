/*
 * Shows a web page, whose address comes in the launching intent's "key_url" extra, in a
 * full-screen WebView with JavaScript and DOM storage on, or a no-connection layout when no active
 * network is reported. The back key steps through the page history before falling back to the
 * default handling.
 */
package com.garvirel.influence.help;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvirel.influence.R;

import com.badlogic.gdx.Gdx;

public class WebViewActivity extends Activity {

	private static final String TAG = WebViewActivity.class.getSimpleName();

	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		if (isNetworkAvailable()) {

			String url = getIntent().getStringExtra("key_url");
			Gdx.app.log(TAG,"Opening url "+url);
			webView = new WebView(this);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.loadUrl(url);
			// A plain WebViewClient keeps followed links inside this view instead of handing them
			// to an external browser.
			webView.setWebViewClient(new WebViewClient());
			webView.setBackgroundColor(0xff000000);
			setContentView(webView);
		} else setContentView(R.layout.activity_no_connection);
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager)
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Any active network counts here, whatever its connected state.
		return activeNetworkInfo != null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// webView stays null when onCreate showed the no-connection layout, so back then falls
		// through to normal handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
