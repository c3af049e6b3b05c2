/*
 * Implements AuthWebView.Listener while keeping a reference to the activity passed in.
 */
package app.auth;

import authview.AuthWebView;

import com.baidu.oauth.sdkbqt.view.a_2;

public final class AuthViewListener implements AuthWebView.Listener {
    public final a_2 activity;

    public AuthViewListener(a_2 activity) {
        this.activity = activity;
    }
}
