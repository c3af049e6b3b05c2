package app.net.callback;

import app.oauth.BaseResult;

/**
 * 请求回调接口
 *
 */
public interface ResponseCallback<R extends BaseResult> {

  /**
   * 请求成功的回调函数
   * 结果集
   */
  void onSuccess(R result);

  /**
   * 请求失败的回调函数
   * 失败结果集
   */
  void onFailure(R result);

}
