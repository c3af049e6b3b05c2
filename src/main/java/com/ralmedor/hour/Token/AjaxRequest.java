/*
 * Holds the server endpoint addresses as string constants, which the request classes in this
 * package pass to XXBaseNet.postRequest. Every endpoint appends "/HourNew" and an action name to
 * ajaxurl, so all calls share one host and one path prefix. The constants are grouped by feature:
 * amounts, records, shared add/subtract items, notes, login, calendar, messages, error logs and
 * payment. Each value is a constant expression, so the compiler inlines it into callers, and
 * changing ajaxurl means recompiling every class that reads these fields.
 */
package com.ralmedor.hour.Token;

public class AjaxRequest {
    /**
     * Base address that every endpoint constant below is built from; shareurl and the two page
     * addresses after it stand alone and are not derived from it.
     */
    public static final String ajaxurl = "https://api.timesheet.example";
    public static final String shareurl = "https://share.timesheet.example";
    public static final String yonghuxieyiurl = "https://share.timesheet.example/html/userxieyi.html";
    public static final String yinsixieyiurl = "https://share.timesheet.example/html/yinsixieyi.html";

    //钱相关
    public static final String AddAmountUrl =ajaxurl +"/HourNew"+ "/AddAmount";
    public static final String EditAmountUrl =ajaxurl +"/HourNew"+ "/EditAmount";
    public static final String DelAmountUrl =ajaxurl +"/HourNew"+ "/DelAmount";
    public static final String SortAmountUrl =ajaxurl +"/HourNew"+ "/SortAmount";


    /**
     * XXAmount.OldAddAmount posts here with the same fields that AddAmount sends to AddAmountUrl.
     */
    public static final String OldAddAmountUrl =ajaxurl +"/HourNew"+ "/OldAddAmount";
    //课时
    public static final String AddRecordUrl =ajaxurl +"/HourNew"+ "/AddRecord";
    public static final String EditRecordUrl=ajaxurl +"/HourNew"+ "/EditRecord";
    public static final String DelRecordUrl =ajaxurl +"/HourNew"+ "/DelRecord";
    //公共课时套餐扣款项
    public static final String AddAddSubAmountUrl =ajaxurl +"/HourNew"+ "/AddAddSubAmount";
    public static final String EditAddSubAmountUrl=ajaxurl +"/HourNew"+ "/EditAddSubAmount";
    public static final String DelAddSubAmountUrl =ajaxurl +"/HourNew"+ "/DelAddSubAmount";
    public static final String SelectAddAmountUrl =ajaxurl +"/HourNew"+ "/SelectAddAmount";
    public static final String SelectSubAmountUrl =ajaxurl +"/HourNew"+ "/SelectSubAmount";
    public static final String LoadPreAddSubAmountUrl =ajaxurl +"/HourNew"+ "/LoadPreAddSubAmount";
    public static final String SetAddSubAmountUrl =ajaxurl +"/HourNew"+ "/SetAddSubAmount";
    public static final String OldAddHourAddSubAmountUrl=ajaxurl +"/HourNew"+ "/OldAddHourAddSubAmount";
    //公共
    public static final String AddNoteUrl =ajaxurl +"/HourNew"+ "/AddNote";
    public static final String EditNoteUrl =ajaxurl +"/HourNew"+ "/EditNote";
    //用户登录
    public static final String LoginUrl =ajaxurl +"/HourNew"+ "/Login";
    public static final String LoginTokenUrl =ajaxurl +"/HourNew"+ "/LoginToken";
    public static final String EditNickNameUrl =ajaxurl +"/HourNew"+ "/EditNickName";
    public static final String EditHeadimgUrl =ajaxurl +"/HourNew"+ "/EditHeadimg";
    //日历
    public static final String EditRilistartUrl =ajaxurl +"/HourNew"+ "/EditRilistart";
    public static final String GetDataListUrl =ajaxurl +"/HourNew"+ "/GetDataList";
    //消息
    public static final String MyMsgListUrl=ajaxurl +"/HourNew"+ "/MyMsgList";
    public static final String NoReadMsgCountUrl=ajaxurl +"/HourNew"+ "/NoReadMsgCount";
    public static final String ReadMsgUrl =ajaxurl +"/HourNew"+ "/ReadMsg";
    public static final String InsertMsgUrl =ajaxurl +"/HourNew"+ "/InsertMsg";
    //错误日志
    public static final String InsertErrorUrl =ajaxurl +"/HourNew"+ "/InsertError";




    /**
     * 支付
     */
    public static final String PayUrl =ajaxurl +"/HourNew"+ "/WechatOrder";
    public static final String PaySuccessForWechatUrl =ajaxurl +"/HourNew"+ "/WechatSearchOrder";

}
