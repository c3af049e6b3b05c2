/*
 * Holds two shared singletons: an untyped NoOpHolder and a raw NoOpImpl, a Result with no members.
 */
package holder;

public final class NoOpHolder<R> {

    public static final NoOpHolder<?> INSTANCE = new NoOpHolder<>();
    public static final NoOpImpl NO_OP = new NoOpImpl<>();

    public static final class NoOpImpl<R> implements Result<R> {
    }
}
