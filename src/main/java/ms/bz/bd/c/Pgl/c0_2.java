/*
 * Reports, as one of two fixed strings, whether the active network has the VPN transport. The
 * system service it uses is named by a looked-up string. A third string is returned whenever
 * anything throws, for example when the capabilities come back null or getActiveNetwork is absent
 * on older platform levels.
 */
package ms.bz.bd.c.Pgl;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

final class c0_2 extends pblz.pgla {
  public c0_2() {}

  @Override
  public final Object ta(long id, String key, Object arg) {
    try {
      ConnectivityManager manager = (ConnectivityManager) pblw.ta().r()
          .getSystemService((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
      Network network = manager.getActiveNetwork();
      NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
      // Transport 4 is the VPN transport.
      return (String) (capabilities.hasTransport(4)
          ? com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{})
          : com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
    } catch (Throwable ignored) {
      return (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{});
    }
  }
}
