/*
 * Checked exception that carries an arbitrary object in its public payload field.
 */
package app.error;

public final class PayloadException extends Exception {
    private static final long serialVersionUID = 1;
    public Object payload;

    public PayloadException(Object obj) {
        this.payload = obj;
    }
}
