/*
 * An IOException subtype that carries only a message, with a fixed serialVersionUID.
 */
package app.error2;

import java.io.IOException;

/**
 * 自定义IO异常。
 */
public final class AppIoException extends IOException {

    private static final long serialVersionUID = 1L;

    public AppIoException(String message) {
        super(message);
    }
}
