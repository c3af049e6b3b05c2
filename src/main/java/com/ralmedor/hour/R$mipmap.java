/*
 * Maps each mipmap resource name to the fixed int ID that Android resource lookups expect. All 68
 * constants share the high half 0x7f0d, and the low half counts up by one from 0x0000 in
 * alphabetical order of the names, with no gaps or repeats.
 */
package com.ralmedor.hour;

/**
 * Holds only static final int fields, so each is a compile-time constant that Java inlines into
 * the classes that read it; a changed value reaches those classes only when they are recompiled.
 */
public final class R$mipmap {
    /**
     * Position 0 of the block; the low 16 bits give the position in this list, so
     * hour_icon_arrow_right at 0x7f0d0010 is position 16.
     */
    public static final int hour_app_logo = 0x7f0d0000;
    public static final int hour_arrow_down = 0x7f0d0001;
    public static final int hour_arrow_right = 0x7f0d0002;
    public static final int hour_arrow_up = 0x7f0d0003;
    /**
     * Each bottom icon has a plain and an _act entry at consecutive IDs, e.g. hour_bottom_calendar
     * 0x7f0d0004 and hour_bottom_calendar_act 0x7f0d0005, so the two are distinct resources and
     * must not be swapped.
     */
    public static final int hour_bottom_calendar = 0x7f0d0004;
    public static final int hour_bottom_calendar_act = 0x7f0d0005;
    public static final int hour_bottom_list = 0x7f0d0006;
    public static final int hour_bottom_list_act = 0x7f0d0007;
    public static final int hour_bottom_mine = 0x7f0d0008;
    public static final int hour_bottom_mine_act = 0x7f0d0009;
    public static final int hour_bottom_statistics = 0x7f0d000a;
    public static final int hour_bottom_statistics_act = 0x7f0d000b;
    public static final int hour_check_no = 0x7f0d000c;
    public static final int hour_check_no_light = 0x7f0d000d;
    public static final int hour_check_yes = 0x7f0d000e;
    public static final int hour_data_dialog_close = 0x7f0d000f;
    public static final int hour_icon_arrow_right = 0x7f0d0010;
    public static final int hour_icon_question = 0x7f0d0011;
    public static final int hour_icon_success = 0x7f0d0012;
    public static final int hour_list_add = 0x7f0d0013;
    public static final int hour_main_note = 0x7f0d0014;
    public static final int hour_menu_icon = 0x7f0d0015;
    public static final int hour_mine_vip_tip_no = 0x7f0d0016;
    public static final int hour_mine_vip_tip_yes = 0x7f0d0017;
    public static final int hour_record_item_del = 0x7f0d0018;
    public static final int hour_record_item_edit = 0x7f0d0019;
    /**
     * Share icons pair the same way, a plain and a _square entry, taking IDs 0x1a through 0x1d.
     */
    public static final int hour_share_qq = 0x7f0d001a;
    public static final int hour_share_qq_square = 0x7f0d001b;
    public static final int hour_share_wechat = 0x7f0d001c;
    public static final int hour_share_wechat_square = 0x7f0d001d;
    public static final int hour_statistics_icon = 0x7f0d001e;
    public static final int hour_time_dowm = 0x7f0d001f;
    public static final int hour_vip_dialog_bg = 0x7f0d0020;
    public static final int hour_vip_dialog_close = 0x7f0d0021;
    /**
     * The count runs on past the hour_ names without a break, so ic_launcher takes 0x22.
     */
    public static final int ic_launcher = 0x7f0d0022;
    public static final int ic_launcher_foreground = 0x7f0d0023;
    public static final int ic_launcher_round = 0x7f0d0024;
    public static final int icon_about = 0x7f0d0025;
    public static final int icon_back = 0x7f0d0026;
    public static final int icon_clear = 0x7f0d0027;
    public static final int icon_commit = 0x7f0d0028;
    public static final int icon_date_left = 0x7f0d0029;
    public static final int icon_date_right = 0x7f0d002a;
    public static final int icon_defset = 0x7f0d002b;
    public static final int icon_export = 0x7f0d002c;
    public static final int icon_help = 0x7f0d002d;
    public static final int icon_login_mobile = 0x7f0d002e;
    public static final int icon_login_qq = 0x7f0d002f;
    public static final int icon_login_wechat = 0x7f0d0030;
    public static final int icon_lose = 0x7f0d0031;
    public static final int icon_more = 0x7f0d0032;
    public static final int icon_retrieve = 0x7f0d0033;
    public static final int icon_set = 0x7f0d0034;
    public static final int icon_share = 0x7f0d0035;
    public static final int icon_skin = 0x7f0d0036;
    public static final int icon_supper = 0x7f0d0037;
    public static final int icon_sync = 0x7f0d0038;
    public static final int icon_wage = 0x7f0d0039;
    public static final int live_loading = 0x7f0d003a;
    public static final int live_loading_cancel = 0x7f0d003b;
    public static final int logo_duoren = 0x7f0d003c;
    public static final int logo_jijian = 0x7f0d003d;
    public static final int logo_login = 0x7f0d003e;
    public static final int record_hour = 0x7f0d003f;
    public static final int record_price = 0x7f0d0040;
    public static final int sharelogo = 0x7f0d0041;
    public static final int splash_logo = 0x7f0d0042;
    /**
     * Last entry: its low half 0x0043 is position 67, which together with position 0 gives the 68
     * IDs of this block.
     */
    public static final int vip_line = 0x7f0d0043;
}
