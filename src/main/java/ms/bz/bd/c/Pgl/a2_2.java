/*
 * The constructor resolves a class by name, creates an instance through its no-argument
 * constructor, and finds a public method that takes a Context. ta() calls that method with the
 * stored context and casts the result to String. Any failed lookup leaves a field null, and ta()
 * then returns null, as it also does when the call throws.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

import java.lang.reflect.Method;

// Looks up a class and method by name and invokes the method with a Context.
public final class a2_2 {
  public final Context ta;

  public Class r;

  public Object d;

  public Method s;

  public a2_2(Context ta) {
    this.ta = ta;
    try {
      r = Class.forName((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
      d = r.newInstance();
    } catch (Exception exception) {
    }
    try {
      s = r.getMethod((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}),
          Context.class);
    } catch (Exception exception) {
    }
  }

  public final String ta() {
    Context context = this.ta;
    if (this.d == null || this.s == null) {
      return null;
    }
    try {
      return (String) this.s.invoke(this.d, context);
    } catch (Exception exception) {
      return null;
    }
  }
}
