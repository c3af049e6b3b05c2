/*
 * A mutable long holder that starts at zero and can be updated in place.
 */
package io;

final public class Counter
{
    public long value = 0;
}
