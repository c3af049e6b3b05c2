/*
 * PlatformActionListener whose complete, error and cancel callbacks all do nothing, so a share
 * result is ignored wherever it is set.
 */
package share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public final class EmptyShareListener implements PlatformActionListener {
    @Override
    public void onCancel(Platform platform, int i) {
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
    }

    @Override
    public void onError(Platform platform, int i, Throwable th) {
    }

}
