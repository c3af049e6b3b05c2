/*
 * Passes the key to q0_2.d and always returns null, whatever id and arg are.
 */
package ms.bz.bd.c.Pgl;

final class b0_2 extends pblz.pgla {
  public b0_2() {}

  @Override
  public final Object ta(long id, String key, Object arg) {
    q0_2.d(key);
    return null;
  }
}
