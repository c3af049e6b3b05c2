/*
 * Returns pbls.ta applied to the Context from pblw.ta().r(), whatever id, key and arg are.
 */
package ms.bz.bd.c.Pgl;

final class e0_2 extends pblz.pgla {
  public e0_2() {}

  @Override
  public final Object ta(long id, String key, Object arg) {
    return pbls.ta(pblw.ta().r());
  }
}
