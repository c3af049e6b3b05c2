/*
 * Implements AuthWebView.Callback while keeping a reference to the activity passed in.
 */
package app.auth;

import authview.AuthWebView;

import com.baidu.oauth.sdkbqt.view.a_2;

public final class AuthViewCallback implements AuthWebView.Callback {

    public final a_2 activity;

    public AuthViewCallback(a_2 activity) {
        this.activity = activity;
    }
}
