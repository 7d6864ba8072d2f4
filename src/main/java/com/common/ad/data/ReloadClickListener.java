/*
 * Reloads the WebView on tap; since the client nulled its progress bar, the reload's page start
 * shows a fresh bar.
 */
package com.common.ad.data;

import android.view.View;
import android.webkit.WebView;

final class ReloadClickListener implements View.OnClickListener {

    final AdWebViewClient owner;
    private final WebView webView;

    ReloadClickListener(AdWebViewClient owner, WebView webView) {
        this.owner = owner;
        this.webView = webView;
    }


    @Override
    public final void onClick(View view) {
        webView.reload();
    }
}
