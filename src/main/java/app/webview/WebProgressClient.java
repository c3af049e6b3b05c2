package app.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ralmedor.baselib.page.WebViewActivity;

/**
 * Mirrors the page's load progress into the activity's progress bar.
 */
public final class WebProgressClient extends WebChromeClient {public final WebViewActivity activity;

public WebProgressClient(WebViewActivity page) {super();activity = page;}

@Override
public final void onProgressChanged(WebView view, int newProgress) {
    // At 100 the bar is hidden. Any lower value shows it and updates its progress.
    if (newProgress == 100) {activity.progressBar.setVisibility(View.GONE);}else {
    	activity.progressBar.setVisibility(View.VISIBLE);
    	activity.progressBar.setProgress(newProgress);
    	}super.onProgressChanged(view, newProgress);}}
