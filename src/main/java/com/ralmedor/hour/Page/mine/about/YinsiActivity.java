/*
 * Shows a web page whose address comes from the "url" intent extra; the address is passed through
 * HttpClient.resolveUrl before loading. The navigation bar has its back button disabled and a
 * right-hand action labelled according to DataConfig.isLimited, with taps routed to
 * ListenerDispatcher code 9. A progress bar tinted in the theme color is driven by
 * WebProgressClient. The WebView runs with JavaScript and file access turned off.
 */
package com.ralmedor.hour.Page.mine.about;

import helper.ActivityHelper;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import theme.ThemeColors;

import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.R;

import app.ledger.DataConfig;

import app.addsub.sync.ListenerDispatcher;

import app.webview.WebProgressClient;
import adapter.gdt.HttpClient;

public class YinsiActivity extends BasicActivity {

	public static final int ZERO = 0;
	
	public String url = "";
	public ProgressBar progressBar;

	@Override
	public final void onCreate(@Nullable Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		activity = this;
		context = this;
		ActivityHelper.initWindow(this);
		ActivityHelper.initStatusBar(this);
		setContentView(R.layout.activity_yinsi);
		bannerContainer = super.findViewById(R.id.bannerContainer);
		navigationBar = super.findViewById(R.id.navigationBar);

		// The right-hand label reflects the current DataConfig.isLimited state, so it offers the
		// opposite action to the one already taken.
		String rightText = DataConfig.isLimited(context) ? "撤销" : "同意";
		// The left button is disabled and the activity is assigned before the callback is set.
		navigationBar.leftEnabled = false;
		navigationBar.activity = activity;
		navigationBar.setTitle("隐私政策");
		// setRightText only applies its text while rightHidden is false.
		navigationBar.rightHidden = false;
		navigationBar.setRightText(rightText);
		navigationBar.rightText.setVisibility(View.VISIBLE);
		navigationBar.setCallback(new ListenerDispatcher(this, 9));

		// The extra replaces the empty default, so the page shown depends entirely on the caller.
		url = getIntent().getStringExtra("url");
		WebView wv = (WebView) findViewById(R.id.webView);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		Drawable layerDrawable = progressBar.getProgressDrawable();
		// Only a LayerDrawable has separate background and progress layers to tint; any other
		// drawable is left as it is.
		if (layerDrawable instanceof LayerDrawable) {
			final LayerDrawable layers = (LayerDrawable) layerDrawable;
			Drawable background = layers.findDrawableByLayerId(android.R.id.background);
			if (background != null) {
				// SRC_IN replaces each layer's color while keeping its shape, so the track becomes
				// transparent and the filled part takes the theme color.
				background.setColorFilter(
						ContextCompat.getColor(context, R.color.colorTransparent),
						PorterDuff.Mode.SRC_IN
				);
			}
			Drawable progress = layers.findDrawableByLayerId(android.R.id.progress);
			if (progress != null) {
				progress.setColorFilter(
						ThemeColors.themeColor,
						PorterDuff.Mode.SRC_IN
				);
			}
		}

		WebSettings settings = wv.getSettings();
		// 使用缓存
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		// These named bridge objects are removed so the page cannot reach them.
		wv.removeJavascriptInterface("searchBoxJavaBridge_");
		wv.removeJavascriptInterface("accessibility");
		wv.removeJavascriptInterface("accessibilityTraversal");

		settings.setAllowFileAccess(false);
		// With scripts and file or cross-origin file access turned off, the page renders as static
		// content.
		settings.setJavaScriptEnabled(false);  
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);
		settings.setSavePassword(false);

		wv.loadUrl(HttpClient.resolveUrl(url));

		// WebProgressClient receives the page's load-progress callbacks and updates this progress
		// bar.
		wv.setWebChromeClient(new WebProgressClient(progressBar));
	}

	@Override
	public final void onResume() {
		super.onResume();
		// loadBanner fills the bannerContainer found in onCreate.
		loadBanner();
	}
}
