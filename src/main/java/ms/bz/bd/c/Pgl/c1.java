package ms.bz.bd.c.Pgl;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Calls a content provider through ContentProviderClient.call and returns a string from the
 * response only when its status integer equals 0.
 */
public final class c1 {
  public final Context ta;

  public c1(Context ta) {
    this.ta = ta;
  }

  public final String ta() {
    Uri uri = Uri.parse((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
    try {
      ContentResolver resolver = ta.getContentResolver();
      // acquireContentProviderClient returns null when no provider matches the URI. The resulting
      // exception is caught, and the method returns null.
      ContentProviderClient client = resolver.acquireContentProviderClient(uri);
      Bundle response = client.call((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "",
          new byte[]{}), null, null);
      client.close();
      int value = response.getInt((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "",
          new byte[]{}), -1);
      // A missing status key defaults to -1, so only an explicit 0 returns a string. Any other
      // status ends with null.
      if (value == 0) {
        return response.getString((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "",
            new byte[]{}));
      }
      response.getString((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
    } catch (Exception exception) {
    }
    return null;
  }
}
