/*
 * Immutable holder for an activity plus title, message and button text; the constructor takes them
 * as title, message, button.
 */
package app.auth;

import com.baidu.oauth.sdkbqt.view.WebViewActivity;

public final class AuthParams {

    public final WebViewActivity activity;
    public final String message;
    public final String button;
    public final String title;

    public AuthParams(WebViewActivity activity, String title, String message, String button) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.button = button;
    }
}
