/*
 * ShareSDK platform callback whose complete, error and cancel handlers are all empty. Any share
 * result, including a Throwable passed to onError, is dropped without logging.
 */
package app.export;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

// 空的平台回调监听器
public final class NoOpPlatformListener implements PlatformActionListener {
    @Override
    public void onCancel(Platform platform, int action) {
    }

    @Override
    public void onComplete(Platform platform, int action, java.util.HashMap<String, Object> data) {
    }

    @Override
    public void onError(Platform platform, int action, Throwable error) {
    }
}
