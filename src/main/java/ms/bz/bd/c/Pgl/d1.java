/*
 * Keeps one lazily built instance, created under double-checked locking on the volatile field d.
 * The constructor gives a new pblk a callback that stores any delivered string in hy. It starts
 * pblk only while flag ta is true and the SDK level is 32 or lower, so hy can stay null.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;
import android.os.Build;

public final class d1 {
  public static volatile boolean ta = true;
  public String hy;
  public pblk s;
  public static String r;
  public static volatile d1 d;

  private d1(Context context) {
    this.hy = null;
    try {
      this.s = new pblk(new pblk.pblb() {
        @Override
        public final void ta(String value) {
          d1.ta(d1.this, value);
        }
      });
      if (ta && Build.VERSION.SDK_INT <= 32) {
        this.s.ta(context);
      }
    } catch (Throwable ignored) {
      com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{});
    }
  }

  /**
   * Only the first call's context reaches the constructor; later calls return the same instance
   * whatever context they pass.
   */
  public static d1 ta(Context context) {
    if (d == null) {
      synchronized (d1.class) {
        if (d == null) {
          d = new d1(context);
        }
      }
    }
    return d;
  }

  public static void ta(d1 manager, String value) {
    manager.hy = value;
  }

  // A value set in the static field takes precedence over the one delivered by the callback.
  public final String ta() {
    String shared = r;
    return shared != null ? shared : hy;
  }
}
