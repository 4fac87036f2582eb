package com.jm.armyphotosuit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.jm.armyphotosuit.R;

/**
 * The privacy policy: the page that privacy_policy_url names, in a WebView.
 */
public class PrivacyActivity extends Activity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getString(R.string.privacy_policy_url));
    }
}
