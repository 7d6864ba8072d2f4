/*
 * Shows an ad page inside an activity. The constructor makes a white, centered container the
 * activity's whole content, onPageStarted puts a progress bar in it, and onPageFinished swaps in
 * either the WebView or a tap-to-retry text. onReceivedError only sets a flag that onPageFinished
 * reads, and progressBar doubles as the marker that a load is in progress.
 */
package com.common.ad.data;

import base.view.LayoutParamsFactory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.update.UpdateChecker;

/**
 * WebView加载完成监听器
 */
public final class AdWebViewClient extends WebViewClient {

    private ProgressBar progressBar;
    private Activity activity;
    private boolean loadFailed;
    private LinearLayout container;
    private LinearLayout.LayoutParams layoutParams;

    public AdWebViewClient(Activity activity) {
        this.activity = activity;
        layoutParams = LayoutParamsFactory.create(true, true);
        container = new LinearLayout(activity);
        container.setBackgroundColor(Color.WHITE);
        container.setLayoutParams(layoutParams);
        container.setGravity(Gravity.CENTER);
        // The WebView is not placed yet; it goes into this container only once a page finishes
        // without error.
        activity.setContentView(container);
    }

    /**
     * 广告服务器以外的页面交给浏览器打开，不能调用demo接口
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Pages on the ad server stay in the WebView (false lets it load them); any other url goes
        // to an external viewer, and true stops the WebView from loading it.
        if (url.startsWith(UpdateChecker.serverUrl)) {
            return false;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }

    /**
     * 显示加载条
     */
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Only the first start of a load builds the bar, so repeated starts before a finish do not
        // rebuild it.
        if (progressBar == null) {
            progressBar = new ProgressBar(activity);
            container.removeAllViews();
            container.addView(progressBar);
        }
        super.onPageStarted(view, url, favicon);
    }

    /**
     * 隐藏加载条
     */
    @Override
    public final void onPageFinished(final WebView view, String url) {
        super.onPageFinished(view, url);
        if (progressBar != null) {
            if (loadFailed) {
                TextView textUi = new TextView(activity);
                textUi.setText("加载出错，点击重试");
                textUi.setGravity(Gravity.CENTER);
                textUi.setOnClickListener(new ReloadClickListener(this, view));
                container.removeAllViews();
                container.addView(textUi, layoutParams);
                // Cleared so the reload started from the retry text is judged only on its own
                // errors.
                loadFailed = false;
            } else {
                container.removeAllViews();
                container.addView(view, layoutParams);
            }
            // Nulled so that the next load, such as a retry, shows the bar again; a finish that
            // arrives with no bar pending changes nothing.
            progressBar = null;
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        loadFailed = true;
    }
}
