/*
 * Holds a mutable integer code given at construction.
 */
package app.ads3;

public final class ResultCode {

    public int code;

    public ResultCode(int code) {
        this.code = code;
    }
}
