/*
 * Shows web page load progress on a progress bar. The bar is either read from the activity on each
 * callback or fixed at construction. Progress 100 hides the bar; any other value shows it and sets
 * it, so 40 gives a visible bar at 40.
 */
package app.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ralmedor.baselib.page.WebViewActivity;

public final class WebProgressClient extends WebChromeClient {public final WebViewActivity activity;

public final ProgressBar progressBar;

public WebProgressClient(WebViewActivity page) {super();activity = page;progressBar = null;}

public WebProgressClient(ProgressBar bar) {super();activity = null;progressBar = bar;}

@Override
public final void onProgressChanged(WebView view, int newProgress) {
    // With the activity constructor, the bar is looked up on every callback, so the activity's
    // `progressBar` must be set before loading starts.
    ProgressBar bar = activity != null ? activity.progressBar : progressBar;
    if (newProgress == 100) {bar.setVisibility(View.GONE);}else {
    	bar.setVisibility(View.VISIBLE);
    	bar.setProgress(newProgress);
    	}super.onProgressChanged(view, newProgress);}}
