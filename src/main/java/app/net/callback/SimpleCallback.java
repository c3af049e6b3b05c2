/*
 * Abstract OauthResult callback whose start and finish hooks default to doing nothing.
 */
package app.net.callback;

import app.oauth.OauthResult;

/**
 * 请求回调的缺省实现，提供空的开始与结束回调
 *
 */
public abstract class SimpleCallback implements ResponseCallback<OauthResult> {

  public void onStart() {}

  public void onFinish() {}

}
