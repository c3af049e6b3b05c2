/*
 * Holds every server address the Net classes post to, as public static constants. Each API path is
 * defined twice: once on baseUrl and once, with an _new suffix on the field name, on baseUrl_new.
 * The request methods post to the plain field first and to its _new twin only after that attempt
 * fails. A path added to one list therefore needs a twin in the other before a fallback call can
 * use it. A few page addresses exist only in the first list, and one address is not built on
 * either base.
 */
package com.ralmedor.hour.Net;

public class UrlRequest {
    /**
     * baseUrl and every field built from it are constant expressions from string literals. Code in
     * other classes that reads them gets the value fixed when that code is built, so everything
     * using them must be rebuilt after a change here.
     */
    public static final String baseUrl ="https://primary.example";
    /**
     * Base for the fallback endpoints. Every _new field below repeats the matching path on this
     * base, so a path change has to be made in both lists.
     */
    public static final String baseUrl_new ="https://secondary.example";


    /**
     * Paths here all sit under "/hour/". Some field names differ from their paths, for example
     * editshowhouramountnameurl maps to "showhouramount" and dataurl to "getalllist", so trace
     * calls by path rather than by field name.
     */
    public static final String loginurl=baseUrl+"/hour/login";
    public static final String loginautourl=baseUrl+"/hour/loginauto";
    public static final String editnicknameurl=baseUrl+"/hour/nickname";
    public static final String editheadimgurl=baseUrl+"/hour/headimg";
    public static final String editshowhouramountnameurl=baseUrl+"/hour/showhouramount";
    public static final String editsoundurl=baseUrl+"/hour/sound";
    public static final String editcalendarurl=baseUrl+"/hour/calendar";
    public static final String editcommiturl=baseUrl+"/hour/commit";
    public static final String editshareurl=baseUrl+"/hour/share";
    public static final String editsexurl=baseUrl+"/hour/sex";

    public static final String memberdeleteurl=baseUrl+"/hour/memberdelete";

    public static final String dataurl=baseUrl+"/hour/getalllist";
    public static final String defaultseturl=baseUrl+"/hour/setset";
    public static final String defaultsetlisturl=baseUrl+"/hour/setlist";
    public static final String amountaddurl=baseUrl+"/hour/amountadd";
    public static final String amountediturl=baseUrl+"/hour/amountedit";
    public static final String amountlisturl=baseUrl+"/hour/amountlist";
    public static final String amountdelurl=baseUrl+"/hour/amountdel";
    public static final String amountsorturl=baseUrl+"/hour/amountsort";
    public static final String recordaddurl=baseUrl+"/hour/recordadd";
    public static final String recorddelurl=baseUrl+"/hour/recorddel";
    public static final String recordediturl=baseUrl+"/hour/recordedit";
    public static final String recordaddsubdayseturl=baseUrl+"/hour/recordaddsubdayset";
    public static final String notelisturl=baseUrl+"/hour/notelist";
    public static final String noteaddurl=baseUrl+"/hour/noteadd";
    public static final String noteediturl=baseUrl+"/hour/noteedit";
    public static final String notesorturl=baseUrl+"/hour/notesort";

    /**
     * These four back RecordAddSubMonthNet. Each is paired with the field of the same name plus
     * _new in the second list.
     */
    public static final String recordaddsubmonthaddurl=baseUrl+"/hour/recordaddsubmonthadd";
    public static final String recordaddsubmonthdelurl=baseUrl+"/hour/recordaddsubmonthdel";
    public static final String recordaddsubmonthediturl=baseUrl+"/hour/recordaddsubmonthedit";
    public static final String addsubmonthloadpreurl=baseUrl+"/hour/addsubmonthloadpre";

    public static final String addsubdayloadpreurl=baseUrl+"/hour/addsubdayloadpre";
    public static final String addsubdayaddurl=baseUrl+"/hour/addsubdayadd";
    public static final String addsubdaydelurl=baseUrl+"/hour/addsubdaydel";
    public static final String addsubdayediturl=baseUrl+"/hour/addsubdayedit";
    public static final String recordaddsubdaydelurl=baseUrl+"/hour/recordaddsubdaydel";
    public static final String recordaddsubdayediturl=baseUrl+"/hour/recordaddsubdayedit";


    public static final String wechatorderurl=baseUrl+"/hour/wechatorder";
    public static final String wechatsearchorderurl=baseUrl+"/hour/wechatsearchorder";

    /**
     * These three back RecycleNet, whose methods try them before the recycle _new fields.
     */
    public static final String recycleaddurl=baseUrl+"/hour/recycleadd";
    public static final String recyclerebackurl=baseUrl+"/hour/recyclereback";
    public static final String recyclepageurl=baseUrl+"/hour/recyclepage";

    public static final String msgaddurl=baseUrl+"/hour/msgadd";
    public static final String msgpagelisturl=baseUrl+"/hour/msgpagelist";
    public static final String msgreadurl=baseUrl+"/hour/msgread";

    /**
     * shareurl and the three page fields below have no _new twin, so anything that opens them
     * depends on baseUrl alone.
     */
    public static final String shareurl=baseUrl+"/hour/index.html";

    public static final String AgreementUserUrl=baseUrl+"/hour/yonghuxieyi.html";
    public static final String AgreementPrivacyUrl=baseUrl+"/hour/yinsixieyi.html";
    public static final String ShareDataUrl=baseUrl+"/hour/sharedata.html";

    /**
     * This address is written out in full instead of being built from baseUrl or baseUrl_new, so
     * changing either base does not affect it.
     */
    public static final String Tengxun_Tuxiaochao_Url="https://support.qq.com/product/YOUR_PRODUCT_ID";

    /**
     * Fallback endpoints. Each field repeats the path of the field with the same name minus _new,
     * resolved against baseUrl_new. The Net classes use these only inside their onFailure
     * callbacks, after the first post has failed.
     */
    public static final String loginurl_new=baseUrl_new+"/hour/login";
    public static final String loginautourl_new=baseUrl_new+"/hour/loginauto";
    public static final String editnicknameurl_new=baseUrl_new+"/hour/nickname";
    public static final String editheadimgurl_new=baseUrl_new+"/hour/headimg";
    public static final String editshowhouramountnameurl_new=baseUrl_new+"/hour/showhouramount";
    public static final String editsoundurl_new=baseUrl_new+"/hour/sound";
    public static final String editcalendarurl_new=baseUrl_new+"/hour/calendar";
    public static final String editcommiturl_new=baseUrl_new+"/hour/commit";
    public static final String editshareurl_new=baseUrl_new+"/hour/share";
    public static final String editsexurl_new=baseUrl_new+"/hour/sex";

    public static final String memberdeleteurl_new=baseUrl_new+"/hour/memberdelete";

    public static final String dataurl_new=baseUrl_new+"/hour/getalllist";
    public static final String defaultseturl_new=baseUrl_new+"/hour/setset";
    public static final String defaultsetlisturl_new=baseUrl_new+"/hour/setlist";
    public static final String amountaddurl_new=baseUrl_new+"/hour/amountadd";
    public static final String amountediturl_new=baseUrl_new+"/hour/amountedit";
    public static final String amountlisturl_new=baseUrl_new+"/hour/amountlist";
    public static final String amountdelurl_new=baseUrl_new+"/hour/amountdel";
    public static final String amountsorturl_new=baseUrl_new+"/hour/amountsort";
    public static final String recordaddurl_new=baseUrl_new+"/hour/recordadd";
    public static final String recorddelurl_new=baseUrl_new+"/hour/recorddel";
    public static final String recordediturl_new=baseUrl_new+"/hour/recordedit";
    public static final String recordaddsubdayseturl_new=baseUrl_new+"/hour/recordaddsubdayset";
    public static final String notelisturl_new=baseUrl_new+"/hour/notelist";
    public static final String noteaddurl_new=baseUrl_new+"/hour/noteadd";
    public static final String noteediturl_new=baseUrl_new+"/hour/noteedit";
    public static final String notesorturl_new=baseUrl_new+"/hour/notesort";

    public static final String recordaddsubmonthaddurl_new=baseUrl_new+"/hour/recordaddsubmonthadd";
    public static final String recordaddsubmonthdelurl_new=baseUrl_new+"/hour/recordaddsubmonthdel";
    public static final String recordaddsubmonthediturl_new=baseUrl_new+"/hour/recordaddsubmonthedit";
    public static final String addsubmonthloadpreurl_new=baseUrl_new+"/hour/addsubmonthloadpre";

    public static final String addsubdayloadpreurl_new=baseUrl_new+"/hour/addsubdayloadpre";
    public static final String addsubdayaddurl_new=baseUrl_new+"/hour/addsubdayadd";
    public static final String addsubdaydelurl_new=baseUrl_new+"/hour/addsubdaydel";
    public static final String addsubdayediturl_new=baseUrl_new+"/hour/addsubdayedit";
    public static final String recordaddsubdaydelurl_new=baseUrl_new+"/hour/recordaddsubdaydel";
    public static final String recordaddsubdayediturl_new=baseUrl_new+"/hour/recordaddsubdayedit";


    public static final String wechatorderurl_new=baseUrl_new+"/hour/wechatorder";
    public static final String wechatsearchorderurl_new=baseUrl_new+"/hour/wechatsearchorder";

    public static final String recycleaddurl_new=baseUrl_new+"/hour/recycleadd";
    public static final String recyclerebackurl_new=baseUrl_new+"/hour/recyclereback";
    public static final String recyclepageurl_new=baseUrl_new+"/hour/recyclepage";

    public static final String msgaddurl_new=baseUrl_new+"/hour/msgadd";
    public static final String msgpagelisturl_new=baseUrl_new+"/hour/msgpagelist";
    public static final String msgreadurl_new=baseUrl_new+"/hour/msgread";



}
