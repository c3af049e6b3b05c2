/*
 * Listener that ShareClickListener sets on the QZone platform. Each callback body is empty, so a
 * QZone share's outcome triggers no action in the app.
 */
package share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public final class QZoneShareListener implements PlatformActionListener {

    public QZoneShareListener() {

    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable th) {

    }

    @Override
    public void onCancel(Platform platform, int i) {
    }
}
