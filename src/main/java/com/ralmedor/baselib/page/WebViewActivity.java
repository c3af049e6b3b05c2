/*
 * Shows one web page in a WebView under a navigation bar, with a tinted progress bar. The start
 * method packs a title and URL into intent extras, and onCreate reads them back. onCreate then
 * tints the progress bar layers and applies the WebView settings. Only after that does it load the
 * resolved URL. Last, it attaches a WebProgressClient built on this activity and hands the title
 * to the navigation bar. onCreate is final, so subclasses cannot change this setup order.
 */
package com.ralmedor.baselib.page;

import helper.ActivityHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import theme.ThemeColors;

import app.webview.WebProgressClient;
import adapter.gdt.HttpClient;

import com.ralmedor.baselib.R;
import com.ralmedor.baselib.assembly.navigation.NavigationBarView;
import com.ralmedor.baselib.basepage.BaseActivity;

/**
 * WebView界面
 * */
public class WebViewActivity extends BaseActivity{
    /* Init */
    public WebViewActivity activity,webActivity;

    /* Data */
    public String title = "";
    /**
     * Holds the raw URL from the intent; it is passed through HttpClient.resolveUrl only when it
     * is loaded.
     */
    public String url = "";

    /* UI */
    public ProgressBar progressBar;

    /**
     * 启动WebView界面
     * @param title 标题
     * @param url 链接
     * */
    public static void start(Context context, String title, String url){
        // The extra keys "name" and "url" must match the ones onCreate reads, or title and url
        // come back null.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("name", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Init */
        activity = this;
        webActivity = this;

        ActivityHelper.initWindow(this);
        ActivityHelper.initStyle(this);

        setContentView(R.layout.activity_webview);

        /* Data */
        Intent intent = getIntent();
        // getStringExtra returns null when an extra is missing, so these reads can replace the ""
        // defaults with null.
        title = intent.getStringExtra("name");
        url = intent.getStringExtra("url");

        /* UI */
        WebView webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);

        /* Progress */
        Drawable progressDrawable = progressBar.getProgressDrawable();
        // Only a LayerDrawable has separate background and progress layers to tint; any other
        // drawable keeps its own colors.
        if (progressDrawable instanceof LayerDrawable) {
            /* 背景 */
            LayerDrawable layerDrawable = (LayerDrawable) progressDrawable;
            Drawable backgroundDrawable = layerDrawable.findDrawableByLayerId(android.R.id.background);
            if (backgroundDrawable != null) {
                // SRC_IN keeps each layer's shape but replaces its color: the track gets
                // colorWord3 and the filled part gets ThemeColors.themeColor.
                backgroundDrawable.setColorFilter(ContextCompat.getColor(activity, R.color.colorWord3), PorterDuff.Mode.SRC_IN);
            }
            /* 进度 */
            Drawable progressDrawable2 = layerDrawable.findDrawableByLayerId(android.R.id.progress);
            if (progressDrawable2 != null) {
                progressDrawable2.setColorFilter(ThemeColors.themeColor, PorterDuff.Mode.SRC_IN);
            }
        }

        /* Web */
        WebSettings settings = webView.getSettings();
        // LOAD_CACHE_ELSE_NETWORK serves cached content even when it has expired, and goes to the
        // network only when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        /**
         * 防止加载漏洞
         * */
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        // Removes any objects bound under these names; together with the settings below,
        // JavaScript, file access, file-URL cross access and password saving are all turned off
        // before the page loads.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        settings.setAllowFileAccess(false);
        settings.setJavaScriptEnabled(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSavePassword(false);

        // All settings are applied above this call, so the first load already runs with them.
        webView.loadUrl(HttpClient.resolveUrl(url));
        webView.setWebChromeClient(new WebProgressClient(this));

        /* Navigation Bar */
        NavigationBarView navigationBarView =  findViewById(R.id.view_navigationbar);
        // Passes the title read from the intent's "name" extra, which may be null.
        navigationBarView.setup(webActivity, title);
    }
}
