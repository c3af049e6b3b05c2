/*
 * Returns d() of the p1 object obtained for the Context from pblw.ta().r(), whatever id, key and
 * arg are.
 */
package ms.bz.bd.c.Pgl;

final class d_2 extends pblz.pgla {
  public d_2() {}

  @Override
  public final Object ta(long id, String key, Object arg) {
    return p1.ta(pblw.ta().r()).d();
  }
}
