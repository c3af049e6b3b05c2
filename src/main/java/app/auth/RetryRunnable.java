/*
 * Hides the listener's view, which keeps its layout space, and then calls reload on the activity's
 * c_4 field.
 */
package app.auth;

import android.view.View;

public final  class RetryRunnable implements Runnable {

    public final RetryClickListener outer;

    public RetryRunnable(RetryClickListener retryClickListener) {
        outer = retryClickListener;
    }

    @Override
    public final void run() {
        outer.view.setVisibility(View.INVISIBLE);
        outer.activity.c_4.reload();
    }
}
