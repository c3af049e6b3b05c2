/*
 * Mutable box holding a single String that can be replaced in place.
 */
package app.model2;

public final class StringHolder {
    public String value;

    public StringHolder(String value) {
        this.value = value;
    }
}
