/*
 * Shows one note's work-hour calendar for the period LXCache.sdate..edate, with period totals, the
 * selected day's details, and dialogs that change records and day add/sub entries. loadAllData
 * reads the period from the local cache into dataSource and the amount and add/sub lists, sums the
 * totals and ends with loadDetailData; loadCalendarView then redraws the grid. loadNetData fetches
 * only the parts NetLoadFlag marks unloaded, or all of them on a pull-down, and reruns that chain
 * when a loader reports a change. Navigation and note switching update LXCache first, then repeat
 * the sequence.
 */
package com.ralmedor.hour.page.hour;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.ralmedor.baselib.assembly.toast.XXToast;
import com.ralmedor.baselib.assembly.toast.XXToastLoading;
import com.ralmedor.baselib.tools.ToolsDate;
import com.ralmedor.baselib.utils.doubleUtils;
import com.ralmedor.baselib.utils.sizeUtil;
import com.ralmedor.hour.Ad.AdConfig;
import com.ralmedor.hour.Data.LXCache;
import com.ralmedor.hour.Data.LXCacheEvriNo;
import com.ralmedor.hour.Data.LXCacheAmount;
import com.ralmedor.hour.Data.LXCacheMember;
import com.ralmedor.hour.Data.LXCacheNote;
import com.ralmedor.hour.Data.LXCacheRecord;
import com.ralmedor.hour.Data.LXCacheRecordEvriNo;
import com.ralmedor.hour.Data.LXCacheRecordAddSubMonth;
import com.ralmedor.hour.Data.ModelWithDB.EvriNoModel;
import com.ralmedor.hour.Data.ModelWithDB.AmountModel;
import com.ralmedor.hour.Data.ModelWithDB.DayModel;
import com.ralmedor.hour.Data.ModelWithDB.DetailModel;
import com.ralmedor.hour.Data.ModelWithDB.NoteModel;
import com.ralmedor.hour.Data.ModelWithDB.RecordEvriNoModel;
import com.ralmedor.hour.Data.ModelWithDB.RecordAddSubMonthModel;
import com.ralmedor.hour.Data.ModelWithDB.RecordModel;
import com.ralmedor.hour.Data.Sql.LXSqlHelper;
import com.ralmedor.hour.Data.isLoadFlag.NetLoadFlag;
import com.ralmedor.hour.Data.tempday;
import com.ralmedor.hour.Event.Mp3Event;
import com.ralmedor.hour.Net.DataNet;
import com.ralmedor.hour.Net.RecordEvriNoNet;
import com.ralmedor.hour.Net.RecordNet;
import com.ralmedor.hour.Net.UserNet;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Router;
import com.ralmedor.hour.page.dialog.AlertAmountDialog;
import com.ralmedor.hour.page.dialog.AlertDialog;
import com.ralmedor.hour.page.hour.adapter.HourAdapter;
import com.ralmedor.hour.page.hour.calendar.XXCalendar;
import com.ralmedor.hour.page.hourset.RecordAddEditDialog;
import com.ralmedor.hour.page.hourset.addsubdayset.EvriNoSetDialog;
import com.ralmedor.hour.page.hourset.dialog.HourSuccessDialog;
import com.ralmedor.hour.page.hourset.notemenu.NoteMenu_Dialog;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

// 工时记录页面
public class HourFragment extends Fragment implements NativeExpressAD.NativeExpressADListener {
    /**
     * The grid. setDate hands it the range, and setcalendarview_height sizes it to the number of
     * week rows that range needs.
     */
    private XXCalendar calendarItemView;
    /**
     * Labels filled by loadAllData (note title, range, totals, weekday headers) and by
     * loadDetailData (selected date and its day amount).
     */
    private TextView txtweek1, txtweek2, txtweek3, txtweek4, txtweek5, txtweek6, txtweek7,txtshowdate,txt_note,txt_date,txt_all_hour,txt_all_amount,txt_amount;
    // 全局context
    private Context context;
    /**
     * The day of dataSource whose date equals LXCache.selectDate, or null. The detail list and the
     * amount-name switch both hand it to the adapter.
     */
    DayModel dataDayModel;
    /**
     * The whole period from the local cache, replaced on every loadAllData and possibly null.
     * onAddSubSetClick and the two delete handlers read it without a null check, so a load has to
     * have run before those rows can be tapped.
     */
    DetailModel dataSource;
    /**
     * Created once in onCreateView. Later redraws swap its data with SetData instead of making a
     * new adapter.
     */
    private HourAdapter adapter;
    /**
     * Follows LXCache.isshowhouramountname; loadDetailData sets it from that value on each run.
     */
    private Switch onOffView;
    private RecyclerView detailListView;
    /**
     * Hidden together with detailListView when the selected day is not part of the loaded period.
     */
    private LinearLayout view_detail_date;
    //全局弹窗框架
    private AlertDialog alertdialog;
    //全局确认弹窗金额
    private AlertAmountDialog amountsetdialog = null;
    //全局工时编辑弹窗
    private RecordAddEditDialog houreditdialog = null;
    /**
     * Stays −1 until loadAllData reads the calendar format.
     */
    int rili = -1;
    //账本菜单弹窗
    private NoteMenu_Dialog menunotedialog;
    //金额列表
    List<AmountModel> amountSource= new ArrayList<AmountModel>();
    //补贴列表
    List<EvriNoModel> adddaySource= new ArrayList<>();
    //扣款列表
    List<EvriNoModel> subdaySource= new ArrayList<>();
    //全局编辑弹窗
    private EvriNoSetDialog houraddsubdaysetdialog;
    //全局编辑成功页面
    private HourSuccessDialog successview = null;
    boolean btnFlag = true;
    //广点通相关
    // 已加载的广告view
    private NativeExpressADView nativeExpressADView;
    // 广点通中用于加载广告的类
    private NativeExpressAD nativeExpressAD;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept as the context for every dialog, toast and cache call in this
        // fragment.
        context = getActivity();
    }
    @Override
    public void onDestroy() {
        // Only the one held ad view is destroyed; nativeExpressAD is not touched. loadsuccessAd
        // and onADLoaded also destroy the held view before they replace it.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
            nativeExpressADView = null;
        }
        super.onDestroy();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout's root parameters are not taken from container; the
        // fragment manager attaches the returned view.
        View v = inflater.inflate(R.layout.fragment_hour, null);
        LinearLayout view_note = (LinearLayout) v.findViewById(R.id.view_note);
        view_note.setOnClickListener((View view)->{
            //已登录
            if(LXCacheMember.isLogin(context)){
                // Any open note menu is dismissed first, so a second tap does not stack menus.
                if(menunotedialog != null){
                    menunotedialog.dismiss();
                    menunotedialog = null;
                }
                menunotedialog = new NoteMenu_Dialog(context);
                menunotedialog.show();
                menunotedialog.setClickListener(new NoteMenu_Dialog.OnItemClickListener(){
                    @Override
                    public void onCancel() {
                        if(menunotedialog != null){
                            menunotedialog.dismiss();
                            menunotedialog = null;
                        }
                    }

                    // Declared to throw ParseException. If initdate or loadAllData throws, the
                    // calendar redraw, the toast and the network load below do not run, and the
                    // exception goes to the menu.
                    @Override
                    public void onSuccess(String title) throws ParseException {
                        if(menunotedialog != null){
                            menunotedialog.dismiss();
                            menunotedialog = null;
                        }
                        // Switching notes resets the selection to today. initdate then recomputes
                        // the period before the local reload, and the network load runs last.
                        LXCache.selectDate = ToolsDate.getNowDate();
                        LXCache.initdate();
                        loadAllData();
                        loadCalendarView();
                        // Mode 2 also dismisses any loading toast before it shows the new note's
                        // title.
                        showToast(2,"已切换到:"+title);
                        // The network check runs after the local redraw, for the note and range
                        // just set.
                        loadNetData(LXCache.noteid,LXCache.sdate,LXCache.edate,false,null);
                    }
                });
            }
            //未登录
            else{
                //转到登录页
                Router.goLoginPage(context);
            }
        });
        txt_note = (TextView) v.findViewById(R.id.txt_note);
        txt_date = (TextView) v.findViewById(R.id.txt_date);
        RelativeLayout view_data_left = (RelativeLayout) v.findViewById(R.id.view_data_left);
        RelativeLayout view_data_right = (RelativeLayout) v.findViewById(R.id.view_data_right);
        view_data_left.setOnClickListener((View view)->{
            if(LXCacheMember.isLogin(context)){
                try {
                    // A ParseException skips the local reload, but the calendar redraw and network
                    // load still run on the current range.
                    LXCache.doDateLeft();
                    loadAllData();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                loadCalendarView();
                loadNetData(LXCache.noteid,LXCache.sdate,LXCache.edate,false,null);
            }
            else{
                Router.goLoginPage(context);
            }
        });
        // Same order as the left arrow: move the range, reload locally, redraw the grid, then
        // check the network.
        view_data_right.setOnClickListener((View view)->{
            if(LXCacheMember.isLogin(context)){
                try {
                    LXCache.doDateRight();
                    loadAllData();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                loadCalendarView();
                loadNetData(LXCache.noteid,LXCache.sdate,LXCache.edate,false,null);
            }
            else{
                Router.goLoginPage(context);
            }
        });
        txt_date.setOnClickListener((View view)->{
            if(LXCacheMember.isLogin(context)){
                // Picker levels. options1Items holds "yyyy年" labels. options2Items holds month
                // names for weekly notes and period strings for other notes. options3Items holds
                // week strings, for weekly notes only.
                List<String> options1Items = new ArrayList<>();
                List<List<String>> options2Items = new ArrayList<>();
                List<List<List<String>>> options3Items = new ArrayList<>();
                int accountdatetype=0;
                int accountdate=1;
                // Without a self note the defaults apply: the note is not weekly and accountdate
                // is 1, so each month period runs from the 1st to the month's last day.
                NoteModel noteModel = LXCacheNote.getSelfNote();
                if(noteModel != null){
                    accountdatetype = noteModel.accountdatetype;
                    accountdate = noteModel.accountdate;
                }
                String nowDate = ToolsDate.getNowDate();
                // Picker start indexes. They stay 0 (first listed year, January, first week)
                // unless the period held in LXCache is found among the built entries.
                int option1 = 0;
                int option2 =0;
                int option3 =0;
                // An empty or malformed current date leaves every level empty before the picker is
                // shown.
                if(!nowDate.equals("")){
                    String[] nowDateList = nowDate.split("[-]");
                    if(nowDateList.length == 3){
                        int year = Integer.parseInt(nowDateList[0]);
                        // Weekly notes (accountdatetype 1) list year−1..year+1. All other notes
                        // list year−2..year+2. option1 is the offset from the first listed year.
                        for(int i=year-(accountdatetype == 1 ? 1 : 2); i<=year+(accountdatetype == 1 ? 1 : 2); i++){
                            options1Items.add(i+"年");
                            if(accountdatetype == 1){
                                List<String> month_arr = new ArrayList<>();
                                List<List<String>> day_month = new ArrayList<>();
                                for(int x=1;x<=12;x++){
                                    month_arr.add(x+"月");
                                    List<String> day_week = new ArrayList<String>();
                                    // Builds the weeks of month x. Each entry is "MM.dd-MM.dd",
                                    // and a week belongs to the month its start date falls in.
                                    while(true){
                                        // Each pass fills betweenDate and betweenDates, then
                                        // either appends the week or stops. For example, if the
                                        // 1st has weekday 5 and accountdate is 1, the first week
                                        // starts on day 7 − 5 + 1 + 1 = 4. In a 31-day month the
                                        // weeks are 4–10, 11–17, 18–24 and 25–31. The next start
                                        // falls in the following month, which ends the loop.
                                        String betweenDate="";
                                        String betweenDates="";
                                        if(day_week.size() == 0){
                                            // The weekday of the 1st of month x in year i decides
                                            // where the first period starts.
                                            String dateblock = ToolsDate.dateStr(i,x,1);
                                            int weekday = ToolsDate.getWeekday(dateblock);
                                            // Weekday 0 is mapped to 7 so it compares as the last
                                            // day of the week against accountdate.
                                            weekday = weekday == 0 ? 7 : weekday;
                                            // The first period starts on the first day in the
                                            // month whose weekday equals accountdate. For example,
                                            // if the 1st has weekday 1 and accountdate is 1, it
                                            // starts on day 1. If the 1st has weekday 3 and
                                            // accountdate is 1, it starts on day 4 + 1 + 1 = 6.
                                            if(weekday <= accountdate){
                                                int sub_count = weekday == 0 ? 7 : weekday;
                                                betweenDate = ToolsDate.dateStr(i,x,accountdate-sub_count+1);
                                            }else{
                                                int add_count = 7 - (weekday == 0 ? 7 : weekday);
                                                betweenDate = ToolsDate.dateStr(i,x,add_count+accountdate+1);
                                            }
                                            try {
                                                betweenDates = ToolsDate.dayadd(betweenDate,6);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            // substring(5,10) keeps "MM.dd" from "yyyy.MM.dd". A
                                            // period is the start plus six days.
                                            day_week.add(betweenDate.replace("-",".").substring(5,10)+"-"+betweenDates.replace("-",".").substring(5,10));
                                        }else{
                                            Object betweenDateObj = day_week.get(day_week.size()-1);
                                            String[] betweenDateObjList = betweenDateObj.toString().trim().split("[-]");
                                            if(betweenDateObjList.length == 2){
                                                // Later weeks are derived from the previous entry by
                                                // adding one week to both ends, with year i put back
                                                // in front.
                                                String betweenDateS = i+"-"+betweenDateObjList[0].replace(".","-");
                                                String betweenDateSS = i+"-"+betweenDateObjList[1].replace(".","-");
                                                try {
                                                    betweenDate = ToolsDate.weekadd1(betweenDateS);
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    betweenDates = ToolsDate.weekadd1(betweenDateSS);
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // Stops when the next week starts in another month.
                                            // That week is listed again as the first week of the
                                            // following month.
                                            if(Integer.parseInt(betweenDate.split("[-]")[1]) != x){
                                                break;
                                            }
                                            // Appended only while the new start is still in month
                                            // x.
                                            day_week.add(betweenDate.replace("-",".").substring(5,10)+"-"+betweenDates.replace("-",".").substring(5,10));
                                        }
                                        // Remembers the picker indexes of the period currently
                                        // held in LXCache so the picker opens on it.
                                        if(betweenDate.equals(LXCache.sdate) && betweenDates.equals(LXCache.edate)){
                                            option2 = x-1;
                                            option3 = day_week.size()-1;
                                            option1 = i - (year-(accountdatetype == 1 ? 1 : 2));
                                        }
                                    }
                                    day_month.add(day_week);
                                }
                                // Each year adds its own month names and week lists. This keeps
                                // the levels index-aligned as options3Items[year][month][week].
                                options2Items.add(month_arr);
                                options3Items.add(day_month);
                            }else{
                                // Non-weekly notes use two levels. The list for year i holds that
                                // year's period strings, one for each month whose end date could
                                // be computed.
                                List<String> day_month = new ArrayList<>();
                                for(int x=1;x<=12;x++){
                                    // Monthly periods run from day accountdate of month x to one
                                    // month later minus one day. For example, accountdate 26 and
                                    // March give "03.26-04.25".
                                    String month=ToolsDate.dateStr(i,x,accountdate);
                                    String month_day="";
                                    try {
                                        month_day = ToolsDate.dayadd(ToolsDate.monthadd(month,1),-1);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // A period whose end could not be computed is left out of the
                                    // month list.
                                    if(!month_day.equals("")){
                                        day_month.add(month.replace("-",".").substring(5,10)+"-"+month_day.replace("-",".").substring(5,10));
                                    }
                                    // option3 stays 0 here, since the two-level picker has no
                                    // third level.
                                    if(month.equals(LXCache.sdate) && month_day.equals(LXCache.edate)){
                                        option2 = x-1;
                                        // Uses year−2, which matches the five-year range used for
                                        // non-weekly notes.
                                        option1 = i - (year-2);
                                    }
                                }
                                options2Items.add(day_month);
                            }
                        }
                    }
                }
                // Weekly notes get the three-level picker; any other note gets the two-level one.
                if(accountdatetype == 1){
                    OptionsPickerView pvOptions0 = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // The week string is found by all three indexes, in the same layout
                            // the loops built.
                            Object betweenDateObj = options3Items.get(options1).get(options2).get(options3);
                            String[] betweenDateObjList = betweenDateObj.toString().trim().split("[-]");
                            // Rebuilds full dates from the picked entry. An end month lower than
                            // the start month means the period crosses New Year, so the end takes
                            // the next year. For example, "12.29-01.04" under 2023 gives
                            // 2023-12-29 to 2024-01-04.
                            LXCache.sdate = options1Items.get(options1).toString().trim().replace("年", "")+"-"+betweenDateObjList[0].replace(".","-");
                            if(Integer.parseInt(betweenDateObjList[1].split("[.]")[0]) <Integer.parseInt(betweenDateObjList[0].split("[.]")[0])){
                                LXCache.edate = (Integer.parseInt(options1Items.get(options1).toString().trim().replace("年", ""))+1)+"-"+betweenDateObjList[1].replace(".","-");
                            }else{
                                LXCache.edate = options1Items.get(options1).toString().trim().replace("年", "")+"-"+betweenDateObjList[1].replace(".","-");
                            }
                            // day3list ends up holding previous, current and next periods, in that
                            // order. Index 0 is the previous one.
                            if(LXCache.day3list.size() > 0){
                                LXCache.day3list.clear();
                            }
                            tempday day=new tempday(LXCache.sdate,LXCache.edate);
                            LXCache.day3list.add(day);
                            // The whole shift-and-reload block sits in one try. A failure in
                            // weeksub1 or weekadd1 skips initdate and the reloads, but loadNetData
                            // below still runs for the picked range.
                            try {
                                tempday day1=new tempday(ToolsDate.weeksub1(LXCache.sdate),ToolsDate.weeksub1(LXCache.edate));
                                LXCache.day3list.add(0,day1);
                                tempday day2=new tempday(ToolsDate.weekadd1(LXCache.sdate),ToolsDate.weekadd1(LXCache.edate));
                                LXCache.day3list.add(day2);
                                LXCache.initdate();
                                loadAllData();
                                loadCalendarView();
                            } catch (Exception e) { }
                            loadNetData(LXCache.noteid,LXCache.sdate,LXCache.edate,false,null);
                        }
                    }).setSelectOptions(option1,option2,option3).setOutSideCancelable(true).setCancelColor(Color.parseColor("#40000000")).setSubmitColor(ContextCompat.getColor(context, R.color.coloractivate)).build();
                    // The option indexes given to the builder open the picker on the current week
                    // when it was found.
                    pvOptions0.setPicker(options1Items, options2Items, options3Items);
                    pvOptions0.show();
                }else{
                    NoteModel noteModel1 = noteModel;
                    OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // Two levels: the period string comes straight from
                            // options2Items[year][month].
                            Object betweenDateObj = options2Items.get(options1).get(options2);
                            String[] betweenDateObjList = betweenDateObj.toString().trim().split("[-]");
                            LXCache.sdate = options1Items.get(options1).toString().trim().replace("年", "")+"-"+betweenDateObjList[0].replace(".","-");
                            // Same New Year rule as the weekly picker. For example, "12.26-01.25"
                            // under 2023 ends on 2024-01-25.
                            if(Integer.parseInt(betweenDateObjList[1].split("[.]")[0]) <Integer.parseInt(betweenDateObjList[0].split("[.]")[0])){
                                LXCache.edate = (Integer.parseInt(options1Items.get(options1).toString().trim().replace("年", ""))+1)+"-"+betweenDateObjList[1].replace(".","-");
                            }else{
                                LXCache.edate = options1Items.get(options1).toString().trim().replace("年", "")+"-"+betweenDateObjList[1].replace(".","-");
                            }
                            if(LXCache.day3list.size() > 0){
                                LXCache.day3list.clear();
                            }
                            tempday day=new tempday(LXCache.sdate,LXCache.edate);
                            LXCache.day3list.add(day);
                            try {
                                // Only the end date is shifted with the flag true, and only when
                                // periods start on day 1, so each period ends on the last day of a
                                // month.
                                tempday day1=new tempday(ToolsDate.monthsub1(LXCache.sdate,false),ToolsDate.monthsub1(LXCache.edate,noteModel1 == null || noteModel1.accountdate == 1));
                                LXCache.day3list.add(0,day1);
                                tempday day2=new tempday(ToolsDate.monthadd1(LXCache.sdate,false),ToolsDate.monthadd1(LXCache.edate,noteModel1 == null || noteModel1.accountdate == 1));
                                LXCache.day3list.add(day2);
                                LXCache.initdate();
                                loadAllData();
                                loadCalendarView();
                            } catch (Exception e) { }
                            // As in the weekly picker, the network load runs even when the block
                            // above failed.
                            loadNetData(LXCache.noteid,LXCache.sdate,LXCache.edate,false,null);
                        }
                    }).setSelectOptions(option1,option2).setOutSideCancelable(true).setCancelColor(Color.parseColor("#40000000")).setSubmitColor(ContextCompat.getColor(context, R.color.coloractivate)).build();
                    pvOptions.setPicker(options1Items, options2Items);
                    pvOptions.show();
                }
            }
            else{
                Router.goLoginPage(context);
            }
        });
        txt_all_hour = (TextView) v.findViewById(R.id.txt_all_hour);
        txt_all_amount = (TextView) v.findViewById(R.id.txt_all_amount);
        txtweek1 = (TextView) v.findViewById(R.id.txtweek1);
        txtweek2 = (TextView) v.findViewById(R.id.txtweek2);
        txtweek3 = (TextView) v.findViewById(R.id.txtweek3);
        txtweek4 = (TextView) v.findViewById(R.id.txtweek4);
        txtweek5 = (TextView) v.findViewById(R.id.txtweek5);
        txtweek6 = (TextView) v.findViewById(R.id.txtweek6);
        txtweek7 = (TextView) v.findViewById(R.id.txtweek7);
        calendarItemView = (XXCalendar) v.findViewById(R.id.calendarItemView);
        // Draws the grid from whatever range LXCache holds when the view is created, before this
        // fragment loads any data.
        loadCalendarView();
        calendarItemView.setDateSelectListener(new XXCalendar.DateSelectListener(){
            @Override
            public void dateSelect(String date) {
                // The tapped date is stored before the login check, so it is kept even when the
                // tap leads to the login page.
                LXCache.selectDate = date;
                if(LXCacheMember.isLogin(context)){
                    // The detail list follows the tap first, whether or not the add dialog opens
                    // after it.
                    loadDetailData();
                    // With no loaded period, dataSource is null and the tap only updates the
                    // detail area.
                    if(dataSource != null){
                        // The add dialog opens only for a day inside the period that has no
                        // records and no add/sub entries. Days with content are edited through the
                        // detail list.
                        DayModel data = dataSource.daylist.stream().filter(item -> item.date.equals(LXCache.selectDate)).findFirst().orElse(null);
                        if(data!=null && data.recordlist.size() == 0 && data.recordaddsubdaylist.size() == 0){
                            // Any open record dialog is dismissed before the new one replaces it.
                            if(houreditdialog != null){
                                houreditdialog.dismiss();
                                houreditdialog = null;
                            }
                            // Passes null as the record, while onEditRecord passes the existing
                            // record to the same dialog.
                            houreditdialog = new RecordAddEditDialog(context,date,amountSource,adddaySource,subdaySource,data.recordaddsubdaylist,null);
                            houreditdialog.show();
                            // Requests an ad while the dialog is open so it can be ready for the
                            // success view. If it has not loaded by then, the success view shows
                            // without it.
                            loadsuccessAd();
                            // The state string from the dialog decides which reload runs, whether
                            // Mp3Event is posted and whether the success view opens.
                            houreditdialog.setOnItemClickListener((String state)->{
                                if(houreditdialog != null){
                                    houreditdialog.dismiss();
                                    houreditdialog = null;
                                }
                                // "noteisdel" means the local note data is out of date, so it is
                                // refetched from the network. Other results reload from the local
                                // cache only.
                                if(state.equals("noteisdel")){
                                    loadNetData(LXCache.noteid,LXCache.sdate,LXCache.edate,false,null);
                                }
                                else{
                                    loadAllData();
                                    loadCalendarView();
                                }
                                // Only "save" posts Mp3Event and, when ads are enabled, opens the
                                // success view.
                                if(state.equals("save")){
                                    EventBus.getDefault().post(new Mp3Event());
                                }
                                // Ads are checked per member. With ads off, only the reload and
                                // the Mp3Event happen.
                                if (LXCacheMember.isshowad(context)) {
                                    if(state.equals("save")){
                                        if(successview != null){
                                            successview.dismiss();
                                            successview = null;
                                        }
                                        // The add path builds the success view with false, while
                                        // the edit and add/sub paths pass true.
                                        successview = new HourSuccessDialog(context,false);
                                        // With a loaded ad, the close, VIP, divider and banner
                                        // parts are shown. Without one, only the confirm button is
                                        // visible.
                                        if (nativeExpressADView != null) {
                                            // render() runs each time the held view is placed in a
                                            // new success view.
                                            nativeExpressADView.render();
                                            // Attaches the ad view from the last onADLoaded to the
                                            // new success view's container.
                                            successview.bannerContainer_success.addView(nativeExpressADView);
                                            successview.btn_close.setVisibility(View.VISIBLE);
                                            successview.btn_vip.setVisibility(View.VISIBLE);
                                            successview.view_line.setVisibility(View.VISIBLE);
                                            successview.bannerContainer_success.setVisibility(View.VISIBLE);
                                            // 基于时间产生一个随机数种子
                                            Random rand = new Random(System.currentTimeMillis());
                                            // 随机隐藏确认按钮
                                            int num = rand.nextInt(9);
                                            // nextInt(9) yields 0 to 8. The four odd values 1, 3,
                                            // 5 and 7 hide the confirm button, so it is hidden in
                                            // about 4 of every 9 showings.
                                            if (num == 1 || num == 3 || num == 5 || num == 7) {
                                                successview.btn_confirm.setVisibility(View.GONE);
                                            }
                                            else {
                                                successview.btn_confirm.setVisibility(View.VISIBLE);
                                            }
                                        }
                                        else {
                                            successview.btn_confirm.setVisibility(View.VISIBLE);
                                            successview.btn_close.setVisibility(View.GONE);
                                            successview.btn_vip.setVisibility(View.GONE);
                                            successview.bannerContainer_success.setVisibility(View.GONE);
                                            successview.view_line.setVisibility(View.GONE);
                                        }
                                        successview.show();
                                        // Closing the success view only drops the reference; the
                                        // held ad view is not destroyed here.
                                        successview.setOnItemClickListener(() -> {
                                            if(successview != null){
                                                successview.dismiss();
                                                successview = null;
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                }
                else{
                    Router.goLoginPage(context);
                }
            }
        });
        // 设置支持刷新
        RefreshLayout refreshLayout = (RefreshLayout) v.findViewById(R.id.refreshLayout);
        // 设置刷新Header
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        // A pull-down asks for every part and passes the layout on. loadNetData finishes it on
        // every path, including the logged-out one.
        refreshLayout.setOnRefreshListener((RefreshLayout refreshlayout) -> {
            loadNetData(LXCache.noteid,LXCache.sdate,LXCache.edate,true,refreshlayout);
        });
        view_detail_date = (LinearLayout) v.findViewById(R.id.view_detail_date);
        txtshowdate = (TextView) v.findViewById(R.id.txtshowdate);
        onOffView = (Switch) v.findViewById(R.id.onOffView);
        // Saves the "show amount name" setting on the server, and redraws the list only after the
        // server confirms.
        onOffView.setOnCheckedChangeListener((buttonView,isChecked)->{
            if(LXCacheMember.isLogin(context)){
                //设置在日历是否显示金额名称
                UserNet.EditShowHourAmountName(isChecked, context, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object reponseObj) {
                        // The listener's object is cast to Boolean. true redraws the list from the
                        // current day and lists without reloading anything; false does nothing.
                        Boolean success = (Boolean) reponseObj;
                        if(success){
                            adapter.SetData(dataDayModel,amountSource,adddaySource,subdaySource);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    @Override
                    public void onFailure(Object reasonObj) {
                        showToast(2,"出错了");
                        // On failure the switch goes back to the cached setting, the same value
                        // loadDetailData applies.
                        onOffView.setChecked(LXCache.isshowhouramountname);
                    }
                });
            }
            else{
                // Reverts the toggle for logged-out users. CompoundButton does not call the
                // listener again while it is already notifying, so this does not recurse.
                onOffView.setChecked(!isChecked);
                Router.goLoginPage(context);
            }
        });
        txt_amount = (TextView) v.findViewById(R.id.txt_amount);
        //初始化列表view
        detailListView = (RecyclerView) v.findViewById(R.id.detailListView);
        //创建线性布局
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        //设置adapter
        if(dataSource!=null){
            // On a view recreated after an earlier load, dataSource still holds that period and
            // the adapter starts on the selected day; otherwise it starts with a null day.
            dataDayModel = dataSource.daylist.stream().filter(item -> item.date.equals(LXCache.selectDate)).findFirst().orElse(null);
        }
        adapter = new HourAdapter(context, dataDayModel,amountSource,adddaySource,subdaySource);
        detailListView.setLayoutManager(linearLayoutManager);
        detailListView.setAdapter(adapter);
        //工时列表子view的点击操作
        adapter.setOnItemClickListener(new HourAdapter.OnItemClickListener() {
            // Opens the same add dialog as a calendar tap, but without the empty-day check, and
            // passes the row's own add/sub entries.
            @Override
            public void onAddItemClick(String date,List<RecordEvriNoModel> recordaddsubdaylist) {
                if(LXCacheMember.isLogin(context)){
                    if(houreditdialog != null){
                        houreditdialog.dismiss();
                        houreditdialog = null;
                    }
                    houreditdialog = new RecordAddEditDialog(context,date,amountSource,adddaySource,subdaySource,recordaddsubdaylist,null);
                    houreditdialog.show();

                    loadsuccessAd();
                    // Same result handling as the calendar-tap listener: "noteisdel" reloads from
                    // the network, and "save" posts Mp3Event and may open the success view.
                    houreditdialog.setOnItemClickListener((String state)->{
                        if(houreditdialog != null){
                            houreditdialog.dismiss();
                            houreditdialog = null;
                        }
                        if(state.equals("noteisdel")){
                            loadNetData(LXCache.noteid,LXCache.sdate,LXCache.edate,false,null);
                        }
                        else{
                            loadAllData();
                            loadCalendarView();
                        }
                        if(state.equals("save")){
                            EventBus.getDefault().post(new Mp3Event());
                        }
                        if (LXCacheMember.isshowad(context)) {
                            if(state.equals("save")){
                                if(successview != null){
                                    successview.dismiss();
                                    successview = null;
                                }
                                successview = new HourSuccessDialog(context,false);
                                if (nativeExpressADView != null) {
                                    nativeExpressADView.render();
                                    successview.bannerContainer_success.addView(nativeExpressADView);
                                    successview.btn_close.setVisibility(View.VISIBLE);
                                    successview.btn_vip.setVisibility(View.VISIBLE);
                                    successview.view_line.setVisibility(View.VISIBLE);
                                    successview.bannerContainer_success.setVisibility(View.VISIBLE);
                                    // 基于时间产生一个随机数种子
                                    Random rand = new Random(System.currentTimeMillis());
                                    // 随机隐藏确认按钮
                                    int num = rand.nextInt(9);
                                    // Same 4-in-9 rule as the calendar-tap path.
                                    if (num == 1 || num == 3 || num == 5 || num == 7) {
                                        successview.btn_confirm.setVisibility(View.GONE);
                                    }
                                    else {
                                        successview.btn_confirm.setVisibility(View.VISIBLE);
                                    }
                                }
                                else {
                                    successview.btn_confirm.setVisibility(View.VISIBLE);
                                    successview.btn_close.setVisibility(View.GONE);
                                    successview.btn_vip.setVisibility(View.GONE);
                                    successview.bannerContainer_success.setVisibility(View.GONE);
                                    successview.view_line.setVisibility(View.GONE);
                                }
                                successview.show();
                                successview.setOnItemClickListener(() -> {
                                    if(successview != null){
                                        successview.dismiss();
                                        successview = null;
                                    }
                                });
                            }
                        }
                    });
                }
                else{
                    Router.goLoginPage(context);
                }
            }
            @Override
            public void onAddSubSetClick(String date) {
                if(LXCacheMember.isLogin(context)){
                    if(houraddsubdaysetdialog != null){
                        houraddsubdaysetdialog.dismiss();
                        houraddsubdaysetdialog = null;
                    }
                    // dataSource must be non-null here. A day missing from the period is passed as
                    // an empty add/sub list.
                    DayModel dayModel = dataSource.daylist.stream().filter(item -> item.date.equals(date)).findFirst().orElse(null);
                    houraddsubdaysetdialog = new EvriNoSetDialog(context,date,adddaySource,subdaySource,dayModel == null ? new ArrayList<>() : dayModel.recordaddsubdaylist);
                    houraddsubdaysetdialog.show();
                    loadsuccessAd();
                    houraddsubdaysetdialog.setOnItemClickListener(new EvriNoSetDialog.EvriNoSetDialogListener() {
                        // Declared to throw ParseException. A failure in getData or loadAllData
                        // skips the redraw, the Mp3Event and the success view.
                        @Override
                        public void onSuccess() throws ParseException {
                            if(houraddsubdaysetdialog != null){
                                houraddsubdaysetdialog.dismiss();
                                houraddsubdaysetdialog = null;
                            }
                            // Reloads from the local cache right after saving so the add/sub lists
                            // handed to later dialogs are current.
                            dataSource = LXCache.getData(LXCache.noteid, LXCache.sdate, LXCache.edate, context,null);
                            NoteModel noteModel = LXCache.notelist.stream().filter(item -> item.id.equals(LXCache.noteid)).findFirst().orElse(null);
                            if(noteModel != null){
                                // amountSource is replaced only when the note is found in
                                // LXCache.notelist.
                                amountSource = noteModel.amountlist;
                            }
                            if(dataSource != null){
                                adddaySource = dataSource.adddaylist;
                                subdaySource = dataSource.subdaylist;
                            }
                            loadAllData();
                            loadCalendarView();
                            // Every add/sub save posts Mp3Event, while the record dialogs post it
                            // only for "save" or "edit".
                            EventBus.getDefault().post(new Mp3Event());
                            if (LXCacheMember.isshowad(context)) {
                                if(successview != null){
                                    successview.dismiss();
                                    successview = null;
                                }
                                // Built with true, as in the edit path.
                                successview = new HourSuccessDialog(context,true);
                                if (nativeExpressADView != null) {
                                    nativeExpressADView.render();
                                    successview.bannerContainer_success.addView(nativeExpressADView);
                                    successview.btn_close.setVisibility(View.VISIBLE);
                                    successview.btn_vip.setVisibility(View.VISIBLE);
                                    successview.view_line.setVisibility(View.VISIBLE);
                                    successview.bannerContainer_success.setVisibility(View.VISIBLE);
                                    // 基于时间产生一个随机数种子
                                    Random rand = new Random(System.currentTimeMillis());
                                    // 随机隐藏确认按钮
                                    int num = rand.nextInt(9);
                                    if (num == 1 || num == 3 || num == 5 || num == 7) {
                                        successview.btn_confirm.setVisibility(View.GONE);
                                    }
                                    else {
                                        successview.btn_confirm.setVisibility(View.VISIBLE);
                                    }
                                }
                                else {
                                    successview.btn_confirm.setVisibility(View.VISIBLE);
                                    successview.btn_close.setVisibility(View.GONE);
                                    successview.btn_vip.setVisibility(View.GONE);
                                    successview.bannerContainer_success.setVisibility(View.GONE);
                                    successview.view_line.setVisibility(View.GONE);
                                }
                                successview.show();

                                successview.setOnItemClickListener(() -> {
                                    if(successview != null){
                                        successview.dismiss();
                                        successview = null;
                                    }
                                });
                            }
                        }

                        @Override
                        public void onCancel() {
                            // Cancel only closes the editor; nothing is reloaded.
                            if(houraddsubdaysetdialog != null){
                                houraddsubdaysetdialog.dismiss();
                                houraddsubdaysetdialog = null;
                            }
                        }
                    });
                }
                else{
                    Router.goLoginPage(context);
                }
            }
            @Override
            public void onEditRecord(String date, List<RecordEvriNoModel> recordaddsubdaylist, RecordModel data) {
                if(LXCacheMember.isLogin(context)){
                    if(houreditdialog != null){
                        houreditdialog.dismiss();
                        houreditdialog = null;
                    }
                    houreditdialog = new RecordAddEditDialog(context,date,amountSource,adddaySource,subdaySource,recordaddsubdaylist,data);
                    houreditdialog.show();
                    loadsuccessAd();
                    // Unlike the add paths, this listener is an anonymous class. Its onSuccess may
                    // throw ParseException from loadAllData, which then skips the Mp3Event and the
                    // success view.
                    houreditdialog.setOnItemClickListener(new RecordAddEditDialog.HourEditDialogListener() {
                        @Override
                        public void onSuccess(String state) throws ParseException {
                            if(houreditdialog != null){
                                houreditdialog.dismiss();
                                houreditdialog = null;
                            }
                            // The edit dialog reports "isdel" and "edit", where the add dialog
                            // uses "noteisdel" and "save".
                            if(state.equals("isdel")){
                                loadNetData(LXCache.noteid,LXCache.sdate,LXCache.edate,false,null);
                            }
                            else{
                                loadAllData();
                                loadCalendarView();
                            }
                            // Only "edit" posts Mp3Event and opens the success view; "isdel"
                            // reloads from the network instead.
                            if(state.equals("edit")){
                                EventBus.getDefault().post(new Mp3Event());
                            }
                            if (LXCacheMember.isshowad(context)) {
                                if(state.equals("edit")){
                                    if(successview != null){
                                        successview.dismiss();
                                        successview = null;
                                    }
                                    successview = new HourSuccessDialog(context,true);
                                    if (nativeExpressADView != null) {
                                        nativeExpressADView.render();
                                        successview.bannerContainer_success.addView(nativeExpressADView);
                                        successview.btn_close.setVisibility(View.VISIBLE);
                                        successview.btn_vip.setVisibility(View.VISIBLE);
                                        successview.view_line.setVisibility(View.VISIBLE);
                                        successview.bannerContainer_success.setVisibility(View.VISIBLE);
                                        // 基于时间产生一个随机数种子
                                        Random rand = new Random(System.currentTimeMillis());
                                        // 随机隐藏确认按钮
                                        int num = rand.nextInt(9);
                                        // Same 4-in-9 rule as the other success views.
                                        if (num == 1 || num == 3 || num == 5 || num == 7) {
                                            successview.btn_confirm.setVisibility(View.GONE);
                                        }
                                        else {
                                            successview.btn_confirm.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    else {
                                        successview.btn_confirm.setVisibility(View.VISIBLE);
                                        successview.btn_close.setVisibility(View.GONE);
                                        successview.btn_vip.setVisibility(View.GONE);
                                        successview.bannerContainer_success.setVisibility(View.GONE);
                                        successview.view_line.setVisibility(View.GONE);
                                    }
                                    successview.show();
                                    successview.setOnItemClickListener(() -> {
                                        if(successview != null){
                                            successview.dismiss();
                                            successview = null;
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
                else{
                    Router.goLoginPage(context);
                }
            }
            @Override
            public void onDelRecord(String recordid,String date) {
                if(LXCacheMember.isLogin(context)){
                    if(alertdialog != null){
                        alertdialog.dismiss();
                        alertdialog = null;
                    }
                    // The cancel label is passed empty; AlertDialog decides how that button shows.
                    alertdialog = new AlertDialog(context,"提示","确定删除当前记录吗?","","删除");
                    alertdialog.show();
                    alertdialog.setOnItemClickListener(new AlertDialog.onClickListener() {
                        @Override
                        public void onCancel() {
                            if(alertdialog != null){
                                alertdialog.dismiss();
                                alertdialog = null;
                            }
                        }
                        @Override
                        public void onConfirm() {
                            if(alertdialog != null){
                                alertdialog.dismiss();
                                alertdialog = null;
                            }
                            // No loading toast comes before this request, so each showToast(2, …)
                            // below only shows its message.
                            RecordNet.RecordDel(recordid, context, new DisposeDataListener() {
                                @Override
                                public void onSuccess(Object responseObj) {
                                    // The reply carries status and, when status is false, a
                                    // message code.
                                    JSONObject data = (JSONObject) responseObj;
                                    try {
                                        boolean status = data.getBoolean("status");
                                        if(status){
                                            // An empty message only dismisses any loading toast.
                                            // The handler does not show blank text.
                                            showToast(2,"");
                                            // Updates the local store and trims the in-memory day
                                            // before redrawing, so the page does not wait for the
                                            // network.
                                            LXCacheRecord.delrecord(recordid,date,context,null);
                                            // The passed date locates the day. If the day is not
                                            // in dataSource, memory is left alone and the redraw
                                            // relies on the cache delete.
                                            DayModel dayModel = dataSource.daylist.stream().filter(item -> item.date.equals(date)).findFirst().orElse(null);
                                            if(dayModel != null){
                                                dayModel.recordlist.removeIf(item -> item.id.equals(recordid));
                                            }
                                            loadAllData();
                                            loadCalendarView();
                                        }
                                        else{
                                            String message = data.getString("message");
                                            // Codes other than these four show nothing.
                                            switch (message){
                                                case "LoginError":
                                                    showToast(2,"登录信息错误");
                                                    break;
                                                case "id":
                                                    showToast(2,"数据错误");
                                                    break;
                                                case "isdel":
                                                    showToast(2,"记录已被删除");
                                                    // "isdel" clears every load flag so loadNetData
                                                    // fetches all parts again instead of trusting
                                                    // earlier loads.
                                                    NetLoadFlag netLoadFlag = new NetLoadFlag();
                                                    netLoadFlag.clearAll(context);
                                                    loadNetData(LXCache.noteid,LXCache.sdate,LXCache.edate,false,null);
                                                    break;
                                                case "doerror":
                                                    showToast(2,"出错了，请重试");
                                                    break;
                                            }
                                        }
                                    }
                                    catch (Exception e){
                                        showToast(2,"出错了");
                                    }
                                }
                                @Override
                                public void onFailure(Object reasonObj) { showToast(2,"出错了"); }
                            });
                        }
                    });
                }
                else{
                    Router.goLoginPage(context);
                }
            }
            @Override
            public void onEditAddSubRecord(String id,String date,String amount_name,int amount) {
                if(LXCacheMember.isLogin(context)){
                    if(amountsetdialog != null){
                        amountsetdialog.dismiss();
                        amountsetdialog = null;
                    }
                    // The title includes the entry's amount name, and the dialog starts from the
                    // entry's current amount.
                    amountsetdialog = new AlertAmountDialog(context,"设置 "+amount_name+" 金额",amount);
                    // The listener is attached before show(), so it is in place when the dialog
                    // appears.
                    amountsetdialog.setOnItemClickListener(new AlertAmountDialog.onClickListener() {
                        @Override
                        public void onCancel() {
                            if(amountsetdialog != null){
                                amountsetdialog.dismiss();
                                amountsetdialog = null;
                            }
                        }
                        @Override
                        public void onConfirm(int val) {
                            if(amountsetdialog != null){
                                amountsetdialog.dismiss();
                                amountsetdialog = null;
                            }
                            // Shows a loading toast. Each result path below calls showToast(2, …),
                            // which dismisses it.
                            showToast(1,"修改中...");
                            // val is sent and stored as the dialog returns it, in the same units
                            // that loadAllData scales by 0.01 for display.
                            RecordEvriNoNet.RecordEvriNoEdit(id, val, context, new DisposeDataListener() {
                                @Override
                                public void onSuccess(Object responseObj) {
                                    JSONObject data = (JSONObject) responseObj;
                                    try {
                                        boolean status = data.getBoolean("status");
                                        if(status){
                                            showToast(2,"");
                                            // The saved entry returned by the server replaces the
                                            // cached one. The in-memory entry only gets the new
                                            // amount.
                                            RecordEvriNoModel recordEvriNoModel = RecordEvriNoModel.jsonToModel(data.getJSONObject("data"));
                                            LXCacheRecordEvriNo.editrecordaddsubday(recordEvriNoModel,context,null);
                                            if(dataSource != null){
                                                DayModel dayModel = dataSource.daylist.stream().filter(item -> item.date.equals(date)).findFirst().orElse(null);
                                                // A missing day or entry leaves memory unchanged.
                                                // The redraw then depends on the cache write above.
                                                RecordEvriNoModel model =  dayModel == null ? null : dayModel.recordaddsubdaylist.stream().filter(item -> item.id.equals(id)).findFirst().orElse(null);
                                                if(model != null){
                                                    model.amount = val;
                                                }
                                            }
                                            loadAllData();
                                            loadCalendarView();
                                        }
                                        else{
                                            String message = data.getString("message");
                                            // As with the record delete, unknown codes show
                                            // nothing. "amount" is the extra code this request can
                                            // return.
                                            switch (message){
                                                case "LoginError":
                                                    showToast(2,"登录信息错误");
                                                    break;
                                                case "id":
                                                    showToast(2,"数据错误");
                                                    break;
                                                case "amount":
                                                    showToast(2,"金额错误");
                                                    break;
                                                case "isdel":
                                                    showToast(2,"记录已被删除");
                                                    NetLoadFlag netLoadFlag = new NetLoadFlag();
                                                    netLoadFlag.clearAll(context);
                                                    loadNetData(LXCache.noteid,LXCache.sdate,LXCache.edate,false,null);
                                                    break;
                                                case "doerror":
                                                    showToast(2,"出错了，请重试");
                                                    break;
                                            }
                                        }
                                    }
                                    catch (Exception e){
                                        showToast(2,"出错了");
                                    }
                                }

                                @Override
                                public void onFailure(Object reasonObj) {
                                    showToast(2,"出错了");
                                }
                            });
                        }
                    });
                    amountsetdialog.show();
                }
                else{
                    Router.goLoginPage(context);
                }
            }
            @Override
            public void onDelAddSubRecord(String id,String date,int type) {
                if(LXCacheMember.isLogin(context)){
                    if(alertdialog != null){
                        alertdialog.dismiss();
                        alertdialog = null;
                    }
                    // type 1 is worded as a subsidy (补贴); any other type is worded as a deduction
                    // (扣款).
                    alertdialog = new AlertDialog(context,"提示","确定删除当前"+(type == 1 ? "补贴" : "扣款")+"吗?","","删除");
                    alertdialog.show();
                    alertdialog.setOnItemClickListener(new AlertDialog.onClickListener() {
                        @Override
                        public void onCancel() {
                            if(alertdialog != null){
                                alertdialog.dismiss();
                                alertdialog = null;
                            }
                        }
                        @Override
                        public void onConfirm() {
                            if(alertdialog != null){
                                alertdialog.dismiss();
                                alertdialog = null;
                            }
                            RecordEvriNoNet.RecordEvriNoDel(id, context, new DisposeDataListener() {
                                @Override
                                public void onSuccess(Object responseObj) {
                                    JSONObject data = (JSONObject) responseObj;
                                    try {
                                        boolean status = data.getBoolean("status");
                                        if(status){
                                            showToast(2,"");
                                            // Cache first, then memory, then redraw, in the same
                                            // order as the record delete.
                                            LXCacheRecordEvriNo.delrecordaddsubday(id,date,context,null);
                                            DayModel dayModel = dataSource.daylist.stream().filter(item -> item.date.equals(date)).findFirst().orElse(null);
                                            if(dayModel != null){
                                                dayModel.recordaddsubdaylist.removeIf(item -> item.id.equals(id));
                                            }
                                            loadAllData();
                                            loadCalendarView();
                                        }
                                        else{
                                            String message = data.getString("message");
                                            switch (message){
                                                case "LoginError":
                                                    showToast(2,"登录信息错误");
                                                    break;
                                                case "id":
                                                    showToast(2,"数据错误");
                                                    break;
                                                case "isdel":
                                                    // This "isdel" shows 数据已被删除, but resets the flags
                                                    // and reloads like the record delete.
                                                    showToast(2,"数据已被删除");
                                                    NetLoadFlag netLoadFlag = new NetLoadFlag();
                                                    netLoadFlag.clearAll(context);
                                                    loadNetData(LXCache.noteid,LXCache.sdate,LXCache.edate,false,null);
                                                    break;
                                                case "doerror":
                                                    showToast(2,"出错了，请重试");
                                                    break;
                                            }
                                        }
                                    }
                                    catch (Exception e){
                                        showToast(2,"出错了");
                                    }
                                }
                                @Override
                                public void onFailure(Object reasonObj) { showToast(2,"出错了"); }
                            });
                        }
                    });
                }
                else{
                    Router.goLoginPage(context);
                }
            }
        });
        return v;
    }

    /**
    * 设置日历控件区域内容高度
    * */
    public void setcalendarview_height(){
        //每小格高度
        int item_height = sizeUtil.dip2px(context,55);
        //行间隔
        int space = sizeUtil.dip2px(context,5);
        //当前日历格式
        int rili = LXCacheMember.getRili(context);
        //开始与结束时间之间的日期列表
        List<DayModel> newlist = new ArrayList<>();
        // The day count comes from the cached day list. A ParseException leaves the list empty,
        // and the loop below counts the days instead.
        try {
            DetailModel detailModel = LXCache.getData(LXCache.noteid,LXCache.sdate,LXCache.edate,context,null);
            if(detailModel != null){
                newlist = detailModel.daylist;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //获取开始是星期几
        int getweek = ToolsDate.getWeekday(LXCache.sdate);
        // In the non-zero (Sunday-first) format, weekday value 7 is moved to column 0.
        if(rili != 0){
            if(getweek == 7){
                getweek = 0;
            }
        }
        else if(getweek == 0){
            // In format 0 the mapped value 7 puts the day in the last of seven columns, once the
            // offset getweek − 1 is applied.
            getweek = 7;
        }
        int length=newlist.size();
        // When the cache has no day list, length becomes the number of one-day steps from sdate to
        // edate. For example, 03-01 to 03-31 gives 30. Equal dates give 0.
        if(length == 0){
            String mon = LXCache.sdate;
            String lastdate = LXCache.edate;
            // Stops once mon equals edate, so edate must be reachable from sdate in whole days.
            while (!mon.equals(lastdate)){
                try {
                    mon = ToolsDate.dayadd(mon,1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                length+=1;
            }
        }
        int yushu = 0;
        int chushu = 0;
        // Rows = ceil((offset + length) / 7), where offset is getweek − 1 for format 0 and getweek
        // otherwise. For example, format 0, getweek 3, length 31: 33 % 7 = 5 and 33 / 7 = 4, so 5
        // rows.
        if(rili == 0){
            yushu = (getweek+length-1) % 7;
            // The division is already integer division. Math.floor and the split on "." only turn
            // the double back into an int.
            chushu = Integer.parseInt(String.valueOf(Math.floor((getweek+length-1) / 7)).split("[.]")[0]) + (yushu > 0 ? 1 : 0);
        }
        else{
            // Format 1 uses offset getweek. For example, getweek 6 and length 31 give 37 % 7 = 2
            // and 37 / 7 = 5, so 6 rows.
            yushu = (getweek+1+length-1) % 7;
            chushu = Integer.parseInt(String.valueOf(Math.floor((getweek+1+length-1) / 7)).split("[.]")[0]) + (yushu > 0 ? 1 : 0);
        }

        // At least one row is kept even when the period is empty. For example, 5 rows give 5 × 55
        // + 4 × 5 + 6 = 301 dp of height.
        int all_item_height = (chushu <= 0 ? 1 : chushu) * item_height;
        int all_space = ((chushu <= 0 ? 1 : chushu)-1) * space;
        if(calendarItemView != null){
            //设置新高度
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, all_item_height+all_space+sizeUtil.dip2px(context,6));
            // Fresh LinearLayout params replace the existing ones, so width becomes MATCH_PARENT
            // and any margins from the layout are not kept.
            calendarItemView.setLayoutParams(lp);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The local and network reload runs only when LXCache.pagename is "record".
        if(LXCache.pagename.equals("record")){
            //重新加载页面数据
            try {
                // initdate runs before the local reload and the network check. loadCalendarView is
                // not called on this path, so the grid keeps its last drawing unless the network
                // reply reports a change.
                LXCache.initdate();
                loadAllData();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            //从网络加载账本数据
            loadNetData(LXCache.noteid, LXCache.sdate, LXCache.edate, false, null);
        }
    }

    /**
     * 加载本地并在前台展示
     * */
    public void loadAllData() throws ParseException {
        //账本名称
        String self_note = LXCacheNote.getSelfNoteTitle();
        // The title is read again for the label; an empty title shows 默认账本 instead.
        txt_note.setText(self_note.equals("") ? "默认账本" : LXCacheNote.getSelfNoteTitle());
        //日期
        String sdate = "";
        // Builds the header range. A range within one year shows as "2024.03.01-03.31"; across
        // years the end keeps its year, as in "2023.12.26-2024.01.25". An empty sdate or edate
        // leaves the label blank.
        if(!LXCache.sdate.equals("") && !LXCache.edate.equals("")){
            String[] d1 = LXCache.sdate.split("[-]");
            String[] d2 = LXCache.edate.split("[-]");
            if(d1.length == 3 && d1.length == d2.length){
                String begin = LXCache.sdate.replace("-",".")+"-";
                String end = "";
                if(d1[0].equals(d2[0])){
                    end += d2[1]+"."+d2[2];
                }
                else{
                    end += LXCache.edate.replace("-",".");
                }
                sdate = begin+end;
            }
        }
        // Set even when empty, so an old range never stays on the label.
        txt_date.setText(sdate);

        //从本地获取数据
        dataSource = LXCache.getData(LXCache.noteid, LXCache.sdate, LXCache.edate, context,null);
        NoteModel noteModel = LXCacheNote.getSelfNote();
        if(noteModel != null){
            // amountSource keeps its previous list when no self note is found. The same holds for
            // the add/sub lists when dataSource is null.
            amountSource = noteModel.amountlist;
        }
        if(dataSource != null){
            adddaySource = dataSource.adddaylist;
            subdaySource = dataSource.subdaylist;
        }
        //各班次次数统计
        int[] shift_array = new int[]{0,0,0,0,0,0};
        // total_hour is kept in minutes and total_amount in hundredths. Both are divided only when
        // shown.
        double total_hour = 0;
        double total_amount = 0;
        // Without a period every total stays 0 and the labels show 0.00. shift_array counts
        // records by their shift value, which must lie in 0 to 5.
        if(dataSource != null){
            for(int g=0;g<dataSource.daylist.size();g++){
                DayModel gitem = dataSource.daylist.get(g);
                for(int g1=0;g1<gitem.recordlist.size();g1++){
                    // Each record adds hournum × 60 + minutenum minutes and hournum × amount +
                    // minutenum / 60 × amount. For example, 8 h 30 min at an amount of 2500 adds
                    // 510 minutes and 20000 + 1250 = 21250. If nothing else is counted, these show
                    // as 8.50 and 212.50.
                    RecordModel rlast = gitem.recordlist.get(g1);
                    //查询当前工时的 金额信息
                    AmountModel amoutitem = amountSource.stream().filter(aitem -> aitem.id.equals(rlast.houramountid)).findFirst().orElse(null);
                    // A record whose houramountid is not in amountSource is skipped entirely. It
                    // adds no hours, no pay and no shift count.
                    if(amoutitem == null){
                        continue;
                    }
                    //班次统计
                    shift_array[rlast.shift] += 1;
                    //工时统计
                    total_hour = doubleUtils.add(total_hour,doubleUtils.add(doubleUtils.mul(rlast.hournum,60.0).doubleValue(),rlast.minutenum).doubleValue()).doubleValue();
                    //工资收入
                    total_amount = doubleUtils.add(
                            doubleUtils.add(
                                    doubleUtils.mul(rlast.hournum,amoutitem.amount).doubleValue(),
                                    doubleUtils.mul(doubleUtils.div(rlast.minutenum,60.0).doubleValue(),amoutitem.amount).doubleValue()
                            ).doubleValue(),
                            total_amount
                    ).doubleValue();
                }
                // Day entries of type 1 add their amount and type 2 subtract it; other types
                // change nothing.
                for(int g1=0;g1<gitem.recordaddsubdaylist.size();g1++){
                    RecordEvriNoModel ralast = gitem.recordaddsubdaylist.get(g1);
                    //补贴
                    if(ralast.type == 1){
                        total_amount = doubleUtils.add(ralast.amount,total_amount).doubleValue();
                    }
                    //扣款
                    else if(ralast.type == 2){
                        total_amount = doubleUtils.sub(total_amount,ralast.amount).doubleValue();
                    }
                }
            }

            // Month items are applied after all days, so the shift counts they use cover the whole
            // period.
            if(dataSource.recordaddsubmonthlist.size() > 0){
                for(int z=0;z<dataSource.recordaddsubmonthlist.size();z++){
                    RecordAddSubMonthModel monthitem = dataSource.recordaddsubmonthlist.get(z);
                    // Month types 1 and 3 add to the total. Every other type subtracts its amount
                    // once.
                    if(monthitem.type == 1 || monthitem.type == 3){
                        //自动补贴 或 自定义班次补贴
                        if(monthitem.code.equals("baiban") || monthitem.code.equals("yeban") || monthitem.code.equals("zaoban") || monthitem.code.equals("zhongban") || monthitem.code.equals("wanban")){
                            //关联日数据关联
                            if(monthitem.isauto == 1){
                                // With isauto 1 the amount is paid per counted shift: baiban reads
                                // index 1, yeban 2, zaoban 3, zhongban 4 and wanban 5. For
                                // example, amount 1000 with shift_array[2] = 4 adds 4000. Only
                                // records whose amount was found were counted.
                                if(monthitem.code.equals("baiban")){
                                    total_amount = doubleUtils.add(doubleUtils.mul(monthitem.amount,(double)shift_array[1]).doubleValue(),total_amount).doubleValue();
                                }
                                else if(monthitem.code.equals("yeban")){
                                    total_amount = doubleUtils.add(doubleUtils.mul(monthitem.amount,(double)shift_array[2]).doubleValue(),total_amount).doubleValue();
                                }
                                else if(monthitem.code.equals("zaoban")){
                                    total_amount = doubleUtils.add(doubleUtils.mul(monthitem.amount,(double)shift_array[3]).doubleValue(),total_amount).doubleValue();
                                }
                                else if(monthitem.code.equals("zhongban")){
                                    total_amount = doubleUtils.add(doubleUtils.mul(monthitem.amount,(double)shift_array[4]).doubleValue(),total_amount).doubleValue();
                                }
                                else if(monthitem.code.equals("wanban")){
                                    total_amount = doubleUtils.add(doubleUtils.mul(monthitem.amount,(double)shift_array[5]).doubleValue(),total_amount).doubleValue();
                                }
                            }
                            //固定设置值
                            else{
                                // Otherwise isautoval is the multiplier, so amount 500 with
                                // isautoval 3 adds 1500.
                                total_amount = doubleUtils.add(doubleUtils.mul(monthitem.amount,(double)monthitem.isautoval).doubleValue(),total_amount).doubleValue();
                            }
                        }
                        else{
                            // Types 1 and 3 with any other code add their amount once.
                            total_amount = doubleUtils.add(monthitem.amount,total_amount).doubleValue();
                        }
                    }
                    else{
                        // For example, an item of type 2 and amount 3000 takes 3000 off, whatever
                        // its code or isauto.
                        total_amount = doubleUtils.sub(total_amount,monthitem.amount).doubleValue();
                    }
                }
            }
        }
        //总工时设置
        txt_all_hour.setText(new DecimalFormat("#0.00").format(doubleUtils.div(total_hour,60.0).doubleValue()));
        //总金额设置
        txt_all_amount.setText(new DecimalFormat("#0.00").format(doubleUtils.mul(total_amount,(double)0.01).doubleValue()));

        //日历星期设置
        rili = LXCacheMember.getRili(context);
        // The header order has to match the grid's columns. Format 0 starts with Monday's label
        // and any other format with Sunday's, the same split setcalendarview_height uses for the
        // offset.
        if(rili == 0){
            txtweek1.setText("一");
            txtweek2.setText("二");
            txtweek3.setText("三");
            txtweek4.setText("四");
            txtweek5.setText("五");
            txtweek6.setText("六");
            txtweek7.setText("日");
        }
        else{
            txtweek1.setText("日");
            txtweek2.setText("一");
            txtweek3.setText("二");
            txtweek4.setText("三");
            txtweek5.setText("四");
            txtweek6.setText("五");
            txtweek7.setText("六");
        }
        // Runs last so the detail list uses the dataSource and amountSource just reloaded.
        loadDetailData();
    }

    /**
     * The grid gets the range first. setcalendarview_height then reads the cache again for the
     * same range to size it.
     */
    public void loadCalendarView(){
        //日历初始化
        calendarItemView.setDate(0,LXCache.sdate, LXCache.edate);
        setcalendarview_height();
    }

    /**
     * Decides part by part what to fetch and sends one DataNet.getData request with all six flags.
     * It writes each returned list into its local cache and rebuilds the page only when a loader
     * reports a change.
     */
    public void loadNetData(String noteid,String st,String et,Boolean reflash, RefreshLayout refreshlayout){
        if(LXCacheMember.isLogin(context)){
            // A flag is 1 when this is a pull-to-refresh or when NetLoadFlag reports that part as
            // not yet loaded. reflash true requires a non-null refreshlayout.
            int t_note = reflash || new NetLoadFlag().isloadNote(context) ? 1 : 0;
            int t_amount = reflash || new NetLoadFlag().isloadAmount(context,noteid) ? 1 : 0;
            int t_asday = 0;
            int t_record = 0;
            int t_recordasday = 0;
            int t_recordasmonth = 0;
            // With an empty st or et the four range flags stay 0, so only note and amount can be
            // requested.
            if(!st.equals("") && !et.equals("")){
                String[] d1 = st.split("[-]");
                String[] d2 = st.split("[-]");
                if(d1.length == 3 && d1.length == d2.length){
                    //账本详细信息
                    NoteModel noteModel = LXCacheNote.getNoteById(noteid);
                    if(noteModel != null){
                        // Weekly notes check load state by the exact st/et range. Other notes
                        // check it by the year and month of st. If the note is not found, only
                        // note and amount can be fetched.
                        if(noteModel.accountdatetype == 1){
                            // Weekly notes pass the exact range with zero year and month.
                            t_asday = reflash || new NetLoadFlag().isloadAsDay(context, noteid, st, et, 0, 0) ? 1 : 0;
                            t_record = reflash || new NetLoadFlag().isloadRecord(context,noteid,st,et,0,0) ? 1 : 0;
                            t_recordasday = reflash || new NetLoadFlag().isloadRecordASDay(context,noteid,st,et,0,0) ? 1 : 0;
                            t_recordasmonth = reflash || new NetLoadFlag().isloadRecordTelviMex(context,noteid,st,et,0,0) ? 1 : 0;
                        }else{
                            // Other notes pass empty dates with the start's year and month. For
                            // example, st "2024-03-26" is checked as 2024 and 3.
                            t_asday = reflash || new NetLoadFlag().isloadAsDay(context, noteid, "", "", Integer.parseInt(d1[0]), Integer.parseInt(d1[1])) ? 1 : 0;
                            t_record = reflash || new NetLoadFlag().isloadRecord(context,noteid,"","",Integer.parseInt(d1[0]),Integer.parseInt(d1[1])) ? 1 : 0;
                            t_recordasday = reflash || new NetLoadFlag().isloadRecordASDay(context,noteid,"","",Integer.parseInt(d1[0]),Integer.parseInt(d1[1])) ? 1 : 0;
                            t_recordasmonth = reflash || new NetLoadFlag().isloadRecordTelviMex(context,noteid,"","",Integer.parseInt(d1[0]),Integer.parseInt(d1[1])) ? 1 : 0;
                        }
                    }
                }
            }
            //是否需要从网络拉取数据
            if(t_note == 1 || t_amount== 1 || t_asday== 1 || t_record == 1 || t_recordasday== 1 || t_recordasmonth== 1){
                // Copies of the flags for the anonymous listener. The t_* locals are reassigned
                // above, so the listener cannot capture them directly.
                int finalT_note = t_note;
                int finalT_amount = t_amount;
                int finalT_asday = t_asday;
                int finalT_record = t_record;
                int finalT_recordasday = t_recordasday;
                int finalT_recordasmonth = t_recordasmonth;
                //拉取数据
                DataNet.getData(noteid, st, et, 0, 0,"0",0,"0",t_amount, t_note, t_asday, t_record, t_recordasday, t_recordasmonth,context, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        if(reflash){
                            // The refresh spinner is stopped before parsing, so it ends even if
                            // parsing fails.
                            refreshlayout.finishRefresh();
                        }
                        JSONObject data = (JSONObject) responseObj;
                        // A false status, a missing array or any loader exception is caught here,
                        // and the page keeps its current content.
                        try {
                            boolean status = data.getBoolean("status");
                            if(status){
                                //data数据部分信息
                                JSONObject da = data.getJSONObject("data");
                                // fage becomes true if any loader reports a change and stays true
                                // after that. Only then is the page rebuilt.
                                boolean fage=false;
                                LXSqlHelper sqlhelper = new LXSqlHelper(context);
                                // One database handle is shared by all loaders below and closed
                                // after the last one.
                                SQLiteDatabase db = sqlhelper.getReadableDatabase();
                                //账本数据
                                if(finalT_note == 1){
                                    // Each loader gets only the array its flag asked for.
                                    // getJSONArray throws when a requested array is missing, which
                                    // stops the remaining loaders.
                                    JSONArray notelist=da.getJSONArray("notelist");
                                    boolean load_notelist_state =  LXCacheNote.loadnetNote(notelist,context,db);
                                    // Every requested loader still runs and writes its data after
                                    // fage is true; fage only records whether any change happened.
                                    if(!fage){
                                        fage=load_notelist_state;
                                    }
                                }
                                //金额数据
                                if(finalT_amount== 1){
                                    JSONArray amountlist=da.getJSONArray("amountlist");
                                    boolean load_amountlist_state =  LXCacheAmount.loadnetAmount(amountlist,noteid,context,db);
                                    if(!fage){
                                        fage=load_amountlist_state;
                                    }
                                }
                                //日补贴扣款数据
                                if(finalT_asday== 1){
                                    // Range-bound lists are written for this call's st and et, not
                                    // for whatever range LXCache holds when the reply arrives.
                                    JSONArray addsubdaylist=da.getJSONArray("addsubdaylist");
                                    boolean load_addsubdaylist_state =  LXCacheEvriNo.loadnetEvriNo(addsubdaylist,noteid,st,et,context,db);
                                    if(!fage){
                                        fage=load_addsubdaylist_state;
                                    }
                                }
                                //记录
                                if(finalT_record == 1){
                                    JSONArray record=da.getJSONArray("recordlist");
                                    boolean load_recordlist_state =  LXCacheRecord.loadnetRecord(record,noteid,st,et,context,db);
                                    if(!fage){
                                        fage=load_recordlist_state;
                                    }
                                }
                                //记录日补贴扣款
                                if(finalT_recordasday== 1){
                                    JSONArray recordaddsubdaylist=da.getJSONArray("recordaddsubdaylist");
                                    boolean load_recordaddsubdaylist_state =  LXCacheRecordEvriNo.loadnetRecordEvriNo(recordaddsubdaylist,noteid,st,et,context,db);
                                    if(!fage){
                                        fage=load_recordaddsubdaylist_state;
                                    }
                                }
                                //记录月补贴扣款
                                if(finalT_recordasmonth== 1){
                                    JSONArray recordaddsubmonthlist=da.getJSONArray("recordaddsubmonthlist");
                                    boolean load_recordaddsubmonthlist_state =  LXCacheRecordAddSubMonth.loadnetRecordAddSubMonth(recordaddsubmonthlist,noteid,st,et,context,db);
                                    if(!fage){
                                        fage=load_recordaddsubmonthlist_state;
                                    }
                                }
                                // Closed after every requested loader has run.
                                db.close();
                                // The rebuild order matters. initdate recomputes the range,
                                // loadAllData fills data and totals, and loadCalendarView redraws.
                                if(fage){
                                    LXCache.initdate();
                                    loadAllData();
                                    loadCalendarView();
                                    loadDetailData();
                                }
                            }
                        }
                        catch (Exception e){

                        }
                    }
                    @Override
                    public void onFailure(Object reasonObj) { if(reflash){ refreshlayout.finishRefresh(); } }
                });
            }
            else{
                //不需要则结束刷新
                if(reflash){
                    refreshlayout.finishRefresh();
                }
            }
        }
        else{
            // When logged out, only a pull-down reacts, by ending the spinner and opening the
            // login page; automatic calls do nothing.
            if(reflash){
                refreshlayout.finishRefresh();
                Router.goLoginPage(context);
            }
        }
    }

    /**
     * 加载具体详情
     * */
    private void loadDetailData(){
        // When logged in, finds the selected day in dataSource. It then either shows the day's
        // label, day amount and records, or hides the detail area if the day is not in the period.
        if(LXCacheMember.isLogin(context)){
            //加载当前选择的日期的详情记录
            if(!LXCache.selectDate.equals("") && dataSource!=null){
                dataDayModel = dataSource.daylist.stream().filter(item -> item.date.equals(LXCache.selectDate)).findFirst().orElse(null);
            }
            else{
                dataDayModel = null;
            }
            if(dataDayModel!=null){
                if(dataDayModel!=null){
                    String[] dates = dataDayModel.date.split("[-]");
                    if(dates.length==3){
                        // For today the label reads like "03月26日  今天"; dates[1] and dates[2] keep
                        // their leading zeros.
                        txtshowdate.setText(dates[1]+"月"+dates[2]+"日"+(LXCache.selectDate.equals(ToolsDate.getNowDate()) ? "  今天" : ""));
                    }
                    // Day total in cents, computed the same way as in loadAllData. Add/sub types 1
                    // and 2 add and subtract, and other types are ignored.
                    double thismoney=0;
                    if(dataDayModel.recordlist.size() > 0){
                        for(int x=0;x<dataDayModel.recordlist.size();x++){
                            RecordModel ritem = dataDayModel.recordlist.get(x);
                            // A record whose amount is missing adds nothing, as in loadAllData.
                            AmountModel aitem = amountSource.stream().filter(amount-> amount.id.equals(ritem.houramountid)).findFirst().orElse(null);
                            if(aitem!=null){
                                thismoney = doubleUtils.add(thismoney,doubleUtils.add(doubleUtils.mul(ritem.hournum,aitem.amount).doubleValue(),doubleUtils.mul(doubleUtils.div(ritem.minutenum,60.0).doubleValue(),aitem.amount).doubleValue()).doubleValue()).doubleValue();
                            }
                        }
                    }
                    if(dataDayModel.recordaddsubdaylist.size()>0){
                        for(int x=0;x<dataDayModel.recordaddsubdaylist.size();x++){
                            RecordEvriNoModel aitem = dataDayModel.recordaddsubdaylist.get(x);
                            if(aitem.type == 1){
                                thismoney = doubleUtils.add(thismoney,aitem.amount).doubleValue();
                            }
                            else if(aitem.type == 2){
                                thismoney = doubleUtils.sub(thismoney,aitem.amount).doubleValue();
                            }
                        }
                    }
                    // Formats the absolute value and puts the sign in front. For example, −1250
                    // shows as "-¥12.50". A zero total shows as empty text.
                    String new_thismoney = new DecimalFormat("#0.00").format(doubleUtils.mul(doubleUtils.mul(thismoney,0.01).doubleValue(),thismoney < 0 ? -1.0 : 1.0).doubleValue());
                    txt_amount.setText(new_thismoney.equals("0.00") ? "" : ((thismoney < 0 ? "-" : "") + "¥"+new_thismoney));
                }
                // The adapter gets the day with the current lists and then redraws in full.
                adapter.SetData(dataDayModel,amountSource,adddaySource,subdaySource);
                adapter.notifyDataSetChanged();
                view_detail_date.setVisibility(View.VISIBLE);
                detailListView.setVisibility(View.VISIBLE);
            }
            else{
                // The date label and day amount keep their previous text while hidden.
                view_detail_date.setVisibility(View.GONE);
                detailListView.setVisibility(View.GONE);
            }
        }
        else{
            // When logged out, the selected date falls back to today, and the label is shown
            // without data.
            if(LXCache.selectDate.equals("")){
                LXCache.selectDate = ToolsDate.getNowDate();
            }
            String[] dates = LXCache.selectDate.split("[-]");
            if(dates.length==3){
                // The logged-out label puts 今天 straight after the date, without the two spaces
                // used above.
                txtshowdate.setText(dates[1]+"月"+dates[2]+"日"+(LXCache.selectDate.equals(ToolsDate.getNowDate()) ? "今天" : ""));
            }
            txt_amount.setText("");
            // The adapter gets dataDayModel as it stands: a day left from an earlier logged-in
            // load, or null.
            adapter.SetData(dataDayModel,amountSource,adddaySource,subdaySource);
            adapter.notifyDataSetChanged();
        }
        // Runs on both branches, so after each detail load the switch shows the cached setting.
        onOffView.setChecked(LXCache.isshowhouramountname);
    }

    /**
     * 弹窗提示
     * m : 1 表示loading中
     * m : 2 表示消除loading并提示信息
     * */
    XXToastLoading xxtoastloading;
    /**
     * Routes toasts through mHandler so network callbacks can call this. mHandler uses the looper
     * of the thread that constructs the fragment.
     */
    private void showToast(int m, String msg){
        // what carries the mode and obj the text; handleMessage reads both on the handler's
        // thread.
        Message msgi = mHandler.obtainMessage();
        msgi.what = m;
        msgi.obj = msg;
        mHandler.sendMessage(msgi);
    }
    /**
     * Both modes dismiss an open loading toast first, so at most one loading toast exists at a
     * time.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // A new loading toast replaces any earlier one, so only the latest text is shown.
                case 1:
                    if (xxtoastloading != null){
                        xxtoastloading.dismiss();
                        xxtoastloading = null;
                    }
                    // msg.obj holds the String passed to showToast; toString only returns it from
                    // the Object.
                    xxtoastloading = new XXToastLoading(context, msg.obj.toString());
                    xxtoastloading.show();
                    break;
                // Case 2 always clears the loading toast, then shows msg only if it is non-empty.
                case 2:
                    if (xxtoastloading != null){
                        xxtoastloading.dismiss();
                        xxtoastloading = null;
                    }
                    if(msg.obj!=null && !msg.obj.equals("")){
                        XXToast.showText(context, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * 编辑成功界面 广告加载
     * */
    private void loadsuccessAd() {
        // Each call destroys the held view before it asks for one new ad. nativeExpressADView
        // stays null until onADLoaded delivers the replacement.
        if (LXCacheMember.isshowad(context)) {
            if (nativeExpressADView != null) {
                nativeExpressADView.destroy();
                nativeExpressADView = null;
            }
            ADSize adSize = new ADSize(311, ADSize.AUTO_HEIGHT); // 消息流中用AUTO_HEIGHT
            // Video ads are set to autoplay muted.
            VideoOption videoOption = new VideoOption.Builder().setAutoPlayPolicy(1).setAutoPlayMuted(true).build();
            nativeExpressAD = new NativeExpressAD(context, adSize, AdConfig.tengxun_xinxiliu, this);
            nativeExpressAD.setVideoOption(videoOption);
            // One ad is requested, matching onADLoaded, which keeps only the first view.
            nativeExpressAD.loadAD(1);
        }
    }
    /**
     * 广告加载成功回调
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // Expects at least one view in list and keeps only the first, destroying the previous one.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
            nativeExpressADView = null;
        }
        nativeExpressADView = list.get(0);
    }

    /**
     * The remaining ad callbacks are left empty. When no ad arrives, nativeExpressADView stays
     * null and success views show without a banner.
     */
    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
    }

    /**
     * A click destroys the clicked ad view and closes the success view that holds it.
     */
    @Override
    public void onADClicked(NativeExpressADView adView) {
        if(adView != null){
            adView.destroy();
        }
        if (successview != null) {
            successview.dismiss();
            successview = null;
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
    }
    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) { }
    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) { }
    @Override
    public void onNoAD(AdError adError) { }
}
