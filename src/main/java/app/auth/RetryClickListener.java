/*
 * On click, runs a RetryRunnable through the stored activity's runOnUiThread, passing this
 * listener so the runnable can reach its view and activity.
 */
package app.auth;

import android.view.View;

import com.baidu.oauth.sdkbqt.view.a_2;

public final  class RetryClickListener implements View.OnClickListener {

    public final a_2 activity;
    public final View view;

    public RetryClickListener(a_2 activity, View view) {
        this.activity = activity;
        this.view = view;
    }
    
    @Override
    public final void onClick(View v) {
        activity.runOnUiThread(new RetryRunnable(this));
    }
}
