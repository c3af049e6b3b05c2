/*
 * Returns the result of pblg.ta(), whatever id, key and arg are.
 */
package ms.bz.bd.c.Pgl;

final class d0_2 extends pblz.pgla {
  public d0_2() {}

  @Override
  public final Object ta(long id, String key, Object arg) {
    return pblg.ta();
  }
}
