package authview;

/**
 * Holder of the two callback types the auth page hands to its web view.
 */
public final class AuthWebView {

    public interface Callback {
    }

    public interface Listener {
    }
}
