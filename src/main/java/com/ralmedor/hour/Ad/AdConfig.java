/*
 * Static, mutable ad settings shared across the whole process: display counters and timestamps,
 * plus app and ad-unit ids for two ad networks.
 */
package com.ralmedor.hour.Ad;

public class AdConfig {
    public static int openAdCount = 0;
    public static long closedate = 0;   //最近一次隐藏广告的日期
    public static long adChapingshowtime = 0;  //最近一次看插屏广告的日期


    public static String tengxun_youlianghui_appid = "YOUR_TENCENT_APP_ID";
    public static String tengxun_xinxiliu = "YOUR_TENCENT_FEED_AD_ID";
    public static String tengxun_chapin = "YOUR_TENCENT_INTERSTITIAL_AD_ID";
    public static String tengxun_bottom_line = "YOUR_TENCENT_BANNER_AD_ID";


    public static String zijie_chanshanjia_appid = "YOUR_PANGLE_APP_ID";
    public static String zijie_xinxiliu = "YOUR_PANGLE_FEED_AD_ID";
    public static String zijie_chapin = "YOUR_PANGLE_INTERSTITIAL_AD_ID";
    public static String zijie_shipin = "YOUR_PANGLE_VIDEO_AD_ID";
    /**
     * 这是华为专用的广告id
     */
    public static String zijie_shipin_huawei = "YOUR_PANGLE_HUAWEI_VIDEO_AD_ID";

    /**
     * Returns the general video id; zijie_shipin_huawei is not selected by this method.
     */
    public static String shipinCode(){
        return zijie_shipin;
    }
 }
