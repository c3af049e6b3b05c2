/*
 * Mutable holder of token, version, time and status, initially unset.
 */
package app.asday;

public final class SyncState {
    public String token = "";
    public int version = 0;
    public long lastTime = 0;
    public int status = 0;
}
