/*
 * Extends pgla with four methods whose bodies are empty, so calling any of them has no effect.
 */
package com.volcengine.mobsecBiz.metasec.ta;

import com.volcengine.mobsecBiz.matrix.pgla;

public class ta extends pgla {
    private static final void Bill() {
    }

    public strictfp void Francies() {
    }

    public static final void Louis() {
    }

    public static final void Zeoy() {
    }
}
