/*
 * Holds twelve XML resource IDs under 0x7f13, numbered 0x00 to 0x0b in alphabetical name order.
 */
package com.ralmedor.hour;

public final class R$xml {
    public static final int app_file_paths = 0x7f130000;
    public static final int bd_file_paths = 0x7f130001;
    public static final int file_paths = 0x7f130002;
    public static final int file_paths_excel = 0x7f130003;
    public static final int filepaths = 0x7f130004;
    public static final int gdt_file_path = 0x7f130005;
    public static final int ksad_file_paths = 0x7f130006;
    public static final int network_security_config = 0x7f130007;
    /**
     * The four standalone_badge entries sit at consecutive IDs 0x08 to 0x0b, the plain name first
     * and then its gravity variants.
     */
    public static final int standalone_badge = 0x7f130008;
    public static final int standalone_badge_gravity_bottom_end = 0x7f130009;
    public static final int standalone_badge_gravity_bottom_start = 0x7f13000a;
    public static final int standalone_badge_gravity_top_start = 0x7f13000b;
}
