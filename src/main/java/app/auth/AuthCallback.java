/*
 * Finishes an auth web-view activity once a network response arrives. A success passes the JSON
 * payload back as a string extra with RESULT_OK. A failure passes a result intent built from the
 * return code and message, with RESULT_CANCELED. Both paths call setResult before finish, so the
 * caller receives the result.
 */
package app.auth;

import android.app.Activity;
import android.content.Intent;

import adapter.gdt.HttpClient;

import app.net.callback.ResponseCallback;
import app.oauth.BaseResult;
import app.oauth.JsonResult;

import com.baidu.oauth.sdkbqt.view.WebViewActivity;

import org.json.JSONObject;

public final  class AuthCallback implements ResponseCallback {

        public final WebViewActivity activity;

    public AuthCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(BaseResult response) {
            // The response must be a JsonResult, or the cast throws ClassCastException.
            JSONObject json = ((JsonResult) response).payload;
            Intent intent = new Intent();
            intent.putExtra("extra_oauth_result_json", json.toString());
            activity.setResult(Activity.RESULT_OK, intent);

        activity.finish();
    }

    @Override
    public final void onFailure(BaseResult response) {
            JsonResult result = (JsonResult) response;
            // The failure response must also be a JsonResult.
            Intent intent = HttpClient.createResultIntent(result.retCode, result.getRetMsg());
            activity.setResult(Activity.RESULT_CANCELED, intent);

        activity.finish();
    }
}
