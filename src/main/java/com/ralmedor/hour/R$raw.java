/*
 * Holds three raw resource IDs, positions 0 to 2 under 0x7f0f.
 */
package com.ralmedor.hour;

public final class R$raw {
    public static final int jjb_money_ring = 0x7f0f0000;
    public static final int keep = 0x7f0f0001;
    public static final int zeus_keep_res_live = 0x7f0f0002;
}
