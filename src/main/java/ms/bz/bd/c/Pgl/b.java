/*
 * Returns pble.ta applied to the Context from pblw.ta().r(), whatever id, key and arg are.
 */
package ms.bz.bd.c.Pgl;

final class b extends pblz.pgla {
  public b() {}

  @Override
  public final Object ta(long id, String key, Object arg) {
    return pble.ta(pblw.ta().r());
  }
}
