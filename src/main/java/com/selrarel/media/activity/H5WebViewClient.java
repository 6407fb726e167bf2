package com.selrarel.media.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrarel.media.Bean.DataBean;

/**
 * Shows the landing page (clickUrl) of the ad in the "adBean" extra.
 */
public class H5WebViewClient extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry "adBean"; without it the call below throws on a null bean.
        DataBean adBean = (DataBean) getIntent().getSerializableExtra("adBean");
        // Built from this activity, so it lives only as long as the activity.
        WebView webView = new WebView(this);
        // Links on the page open in this WebView, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(adBean.getClickUrl());
    }
}
