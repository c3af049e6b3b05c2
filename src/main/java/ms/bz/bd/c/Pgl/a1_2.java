/*
 * Reads one string through a content-provider query and hands it to a callback. ta(callback) first
 * looks up a package by name and ignores any failure. It then queries a fixed URI with one
 * selection argument and passes the first row's string to the callback. Query or callback failures
 * end the call silently.
 */
package ms.bz.bd.c.Pgl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class a1_2 {
  public final Context ta;

  public a1_2(Context ta) {
    this.ta = ta;
  }

  /**
   * Returns null for a missing or closed cursor. Column indices count only when above 0, so an
   * absent column (-1) gives null.
   */
  private static String ta(Cursor cursor) {
    if (cursor == null) {
      return null;
    }
    if (cursor.isClosed()) {
      return null;
    }
    cursor.moveToFirst();
    int index = cursor.getColumnIndex((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "",
        new byte[]{}));
    String value = index > 0 ? cursor.getString(index) : null;
    int num = cursor.getColumnIndex((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "",
        new byte[]{}));
    if (num > 0) {
      cursor.getInt(num);
    }
    int num2 = cursor.getColumnIndex((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "",
        new byte[]{}));
    if (num2 > 0) {
      cursor.getLong(num2);
    }
    return value;
  }

  public final void ta(pblk.pblb callback) {
    Cursor cursor = null;
    try {
      // getPackageInfo throws when the package is absent; the empty catch means the query below
      // runs either way.
      this.ta.getPackageManager().getPackageInfo((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L,
          "", new byte[]{}), 0);
    } catch (Exception exception) {
    }
    Uri uri = Uri.parse((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
    ContentResolver contentResolver = this.ta.getContentResolver();
    try {
      cursor = contentResolver.query(uri, null, null,
          new String[] {(String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{})}, null);
      String queryResult = ta(cursor);
      // A null cursor reaches the helper and delivers null to the callback. A null callback is
      // allowed, and the query still runs.
      if (callback != null) {
        callback.ta(queryResult);
      }
    } catch (Throwable ignored) {
      // On a throw, the cursor is closed here and the method returns early, so the close at the
      // end runs only on the normal path.
      if (cursor != null) {
        cursor.close();
      }
      return;
    }
    if (cursor == null) {
      return;
    }
    cursor.close();
  }
}
