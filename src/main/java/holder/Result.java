/*
 * Marker interface with a type parameter and no methods; NoOpImpl implements it.
 */
package holder;

public interface Result<R> {
}
