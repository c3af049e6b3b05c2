// Stand-in for lib_shop's ShopConfig (the maker's library, not published): the member the shop runs for.
package com.littlexiu.lib_shop.common;

public class ShopConfig {
    public static String memberid = "";
    public static String token = "";
}
