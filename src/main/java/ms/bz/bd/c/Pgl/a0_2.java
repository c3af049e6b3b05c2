/*
 * Reads the application flags of the Context from pblw.ta().r(). A missing context, missing
 * application info or any exception yields false.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

// Reports whether the host application is debuggable.
final class a0_2 extends pblz.pgla {
  public a0_2() {}

  @Override
  public final Object ta(long id, String key, Object arg) {
    Boolean result = false;
    try {
      Context context = pblw.ta().r();
      // Bit value 2 is ApplicationInfo.FLAG_DEBUGGABLE.
      result = context != null && (context.getApplicationInfo() != null && (context.getApplicationInfo().flags & 2) != 0);
    } catch (Throwable ignored) {
    }
    return result;
  }
}
