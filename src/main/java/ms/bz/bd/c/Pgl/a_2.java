package ms.bz.bd.c.Pgl;

import android.content.Context;

import java.io.File;

// Returns the path of a working directory, creating it when missing.
final class a_2 extends pblz.pgla {
  public a_2() {}

  @Override
  public final Object ta(long id, String key, Object arg) {
    Context context = pblw.ta().r();
    File file = new File(com.byazt.fra.r_2.ta(context),
        (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
    if (!file.exists()) {
      file.mkdirs();
    }
    return file.getAbsolutePath();
  }
}
