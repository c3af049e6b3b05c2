package app.cache;

/**
 * 提供一种机制，从泛型方法 <T> 返回相应的值
 *
 * @param <T> The type to be supplier.
 */
public interface Supplier<T> {

    /**
     * Returns an instance of T.
     */
     T get();

}
