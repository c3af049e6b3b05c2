/*
 * Declares one no-argument factory method whose implementers return a new object typed as Object.
 */
package v1;

public interface MapFactory {
    Object newConcurrentMap();
}
