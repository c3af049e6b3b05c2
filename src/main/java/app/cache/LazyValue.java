/*
 * Computes a value once from a supplier and caches it, using double-checked locking.
 */
package app.cache;

import java.util.Objects;

public final class LazyValue implements Supplier<Object> {

    public final Supplier supplier;
    public volatile Object value;

    public LazyValue(Supplier<Object> supplier) {
        this.supplier = supplier;
    }

    @Override
    public final Object get() {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    // A null result throws here and leaves value null, so the next call tries the
                    // supplier again.
                    value = Objects.requireNonNull(supplier.get(), "Argument must not be null");
                }
            }
        }
        return value;
    }
}
