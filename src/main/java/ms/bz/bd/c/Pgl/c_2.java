/*
 * Returns pble.r applied to the Context from pblw.ta().r(), whatever id, key and arg are.
 */
package ms.bz.bd.c.Pgl;

final class c_2 extends pblz.pgla {
  public c_2() {}

  @Override
  public final Object ta(long id, String key, Object arg) {
    return pble.r(pblw.ta().r());
  }
}
