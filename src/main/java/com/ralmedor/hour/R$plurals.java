/*
 * Holds one plurals resource ID, position 0 under 0x7f0e.
 */
package com.ralmedor.hour;

public final class R$plurals {
    public static final int mtrl_badge_content_description = 0x7f0e0000;
}
