/*
 * Keeps process-wide static caches of the holiday, add/sub, note, amount, record and
 * add/sub-amount rows read from SQLite, plus a window of three consecutive billing periods (left,
 * center, right) used for paging. LoadData fills only the lists that are still null, while
 * ReloadData re-reads the four per-note lists; both then call loadDate, which needs notelist
 * loaded because the period's starting day comes from the current note's accountdate. The query
 * helpers filter the cached lists by the member id from XXToken and the note id from XXConfig, and
 * the time-based ones use the dates of whichever page cur_position points at. dateleft, dateright
 * and scrollsetdate move the page farthest from the new current page to the other side, so the
 * three pages stay in consecutive months around the current one. The IsLoad strings record which
 * data keys have already been loaded.
 */
package com.ralmedor.hour.DBData;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralmedor.baselib.utils.dateUtils;
import com.ralmedor.hour.DBData.AddSub.AddSubModel;
import com.ralmedor.hour.DBData.AddSubAmount.AddSubAmountModel;
import com.ralmedor.hour.DBData.Amount.AmountModel;
import com.ralmedor.hour.DBData.Holiday.HolidayModel;
import com.ralmedor.hour.DBData.Note.NoteModel;
import com.ralmedor.hour.DBData.Record.RecordModel;
import com.ralmedor.hour.Token.XXConfig;
import com.ralmedor.hour.Token.XXToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * All state is static and unsynchronized, so every caller in the process shares one cache and one
 * page window.
 */
public class DataLoad {
    /**
     * Page positions are month indexes, (year - 1970) * 12 + month - 1 of each page's start date,
     * as computed in loadDate; -1 means the window is not set up yet, and then stime, etime and
     * the current-page queries give empty results.
     */
    public static int left_position = -1,center_position = -1,right_position = -1;
    /**
     * Page dates are split on '-' into year, month and day; every consumer expects exactly three
     * numeric parts, and the end date closes the period that begins on the start date.
     */
    public static String left_startdate = "",left_enddate = "";
    public static String center_startdate = "",center_enddate = "";
    public static String right_startdate = "",right_enddate = "";

    public static String pagename = "";
    /**
     * After loadDate this equals one of the three page positions; dateleft and dateright move it
     * by exactly one.
     */
    public static int cur_position = -1;
    public static boolean isAutoLogin = false;//是否自动登录

    /**
     * deleteAllLoad clears IsLoadNote but leaves IsLoadBase as it is.
     */
    public static boolean IsLoadBase = false,IsLoadNote = false;

    //记录哪些数据加载过
    public static String IsLoadAmount = "";
    //是否有加载过这条数据
    public static boolean getIsLoadAmount(String data){
        // An empty string means no key is recorded, and the marker "all" makes every key count as
        // loaded without searching.
        if(IsLoadAmount.equals(""))
            return false;
        else if(IsLoadAmount.equals("all"))
            return true;
        else{
            // The pattern [|] is a character class; a bare | in a regex is an empty alternation
            // and would split the string between every character.
            String[] aList = IsLoadAmount.split("[|]");
            if(aList.length > 0){
                for(String s : aList){
                    if(s.equals(data))
                        return true;
                }
            }
        }
        return false;
    }
    //插入加载过这条数据
    public static void setIsLoadAmount(String data){
        // Known keys are skipped, so the string holds no duplicates: adding "b" to "a|b" leaves
        // "a|b", while adding "c" gives "a|b|c". Once the value is "all", nothing is ever
        // appended.
        if(!getIsLoadAmount(data)){
            if(IsLoadAmount.equals(""))
                IsLoadAmount = data;
            else
                IsLoadAmount = IsLoadAmount + "|" + data;
        }
    }

    /**
     * Comma-separated noteid|startdate pairs, so a note counts as loaded separately for each page
     * period.
     */
    public static String IsLoadRecordAndAddSub = "";
    //是否有加载过这条数据
    public static boolean getIsLoadRecord(String data){
        if(IsLoadRecordAndAddSub.equals(""))
            return false;
        else{
            String[] aList = IsLoadRecordAndAddSub.split("[,]");
            if(aList.length > 0){
                for(String s : aList){
                    // Each entry is compared with the note id joined to the current page's start
                    // from stime(), so after the page changes the same note is reported as not
                    // loaded.
                    if(s.equals(data + "|" + stime()))
                        return true;
                }
            }
        }
        return false;
    }
    //插入加载过这条数据
    public static void setIsLoadRecord(String noteid,String stime){
        // The duplicate check uses the current page's start from stime(), while the stored pair
        // uses the stime argument; a note n with start s is appended as n|s.
        if(!getIsLoadRecord(noteid)){
            if(IsLoadRecordAndAddSub.equals(""))
                IsLoadRecordAndAddSub = noteid + "|" + stime;
            else
                IsLoadRecordAndAddSub = IsLoadRecordAndAddSub + "," + noteid + "|" + stime;
        }
    }

    /**
     *删除所有加载状态，可以重新加载本地数据
     */
    public static void deleteAllLoad(){
        // Only the markers are reset; IsLoadBase and the cached lists stay as they are.
        IsLoadNote = false;
        IsLoadAmount = "";
        IsLoadRecordAndAddSub = "";
    }

    /**
     * Returns the start date of the page whose position equals cur_position, or an empty string
     * when no page is current or none matches.
     */
    public static String stime(){
        if(cur_position == -1)
            return "";
        else if (cur_position == left_position)
            return left_startdate;
        else if (cur_position == center_position)
            return center_startdate;
        else if(cur_position == right_position)
            return right_startdate;
        else
            return "";
    }

    /**
     * Same lookup as stime, returning the page's end date instead.
     */
    public static String etime(){
        if(cur_position == -1)
            return "";
        else if (cur_position == left_position)
            return left_enddate;
        else if (cur_position == center_position)
            return center_enddate;
        else if(cur_position == right_position)
            return right_enddate;
        else
            return "";
    }

    /**
     * Each cached list stays null until its Load method runs; LoadData treats null as not yet
     * loaded, and the query helpers treat null and empty alike, returning an empty list, null or a
     * default.
     */
    public static List<HolidayModel> holidaylist;

    public static List<AddSubModel> addsublist;

    public static List<NoteModel> notelist;

    public static List<AmountModel> amountlist;

    public static List<RecordModel> recordlist;

    public static List<AddSubAmountModel> addsubamountlist;

    /**
     * 获取时间内的全部账单数据
     * @param noteid
     * @param startTime
     * @param endTime
     * @param context
     * @return
     */
    public static List<RecordModel> getRecordListByTime(String noteid,String startTime,String endTime, Context context){
        List<RecordModel> list = new ArrayList<>();
        if(recordlist != null && recordlist.size() > 0){
            String memberid = XXToken.getMemberid(context);
            // Dashes are removed and the first eight characters kept, so yyyy-MM-dd, with or
            // without trailing time text, becomes a yyyyMMdd number; fewer than eight characters
            // after that throws StringIndexOutOfBoundsException, and non-digits throw
            // NumberFormatException.
            long nstime = Long.parseLong(startTime.replaceAll("-","").substring(0,8));
            long netime = Long.parseLong(endTime.replaceAll("-","").substring(0,8));

            // A zero or negative bound skips the filtering and returns the empty list.
            if(nstime > 0 && netime > 0) {

                for(RecordModel a : recordlist){
                    // Both bounds are inclusive, and rows of other members or notes are dropped.
                    if(a.memberid.equals(memberid) && a.noteid.equals(noteid) && a.datestamp >= nstime && a.datestamp <= netime){
                        list.add(a);
                    }
                }

            }

        }

        // The list is new on each call, but its elements are the cached model objects, so changes
        // to them show in the cache.
        return list;
    }

    /**
     * 启动加载返回数据  全部读取
     * @param context
     */
    public static void LoadData(Context context, SQLiteDatabase db){

            // The database is opened here only when the caller passed none, and then closed at the
            // end; a handle supplied by the caller is left open.
            boolean _closedb = false;
            if (db == null) {
                SqliteHelper sqliteHelper = new SqliteHelper(context);
                db = sqliteHelper.getReadableDatabase();
                _closedb = true;
            }

            // Only lists that are still null are read, so a second LoadData call refreshes
            // nothing; ReloadData is the path that re-reads.
            if (holidaylist == null)
                LoadHoliday(context, db);
            if (addsublist == null)
                LoadAddSub(context, db);
            if (notelist == null)
                LoadNote(context, db);
            if (amountlist == null)
                LoadAmount(context, db);
            if (recordlist == null)
                LoadRecord(context, db);
            if (addsubamountlist == null)
                LoadAddSubAmount(context, db);

            if (_closedb)
                db.close();


            // loadDate runs after the lists because getAccountDate reads notelist; with isreload
            // false it keeps an existing window whose start day already matches the note's account
            // day.
            loadDate(context, false);
    }

    /**
     * 加载后返回数据 全部读取
     * @param context
     */
    public static void ReloadData(Context context, SQLiteDatabase db){

        // Same open and close ownership rule as LoadData.
        boolean _closedb = false;
        if(db == null) {
            SqliteHelper sqliteHelper = new SqliteHelper(context);
            db = sqliteHelper.getReadableDatabase();
            _closedb = true;
        }


        // Holidays and add/sub rows are read only while still null, whereas the four per-note
        // lists below are re-read on every call.
        if(holidaylist == null)
            LoadHoliday(context,db);
        if(addsublist == null)
            LoadAddSub(context,db);
        //先重新读本地数据
        LoadNote(context,db);
        LoadAmount(context,db);
        LoadRecord(context,db);
        LoadAddSubAmount(context,db);

        if(_closedb)
            db.close();


        // isreload true forces the page window to be rebuilt around today's period and resets
        // cur_position to the center page.
        loadDate(context,true);
    }

    /**
     * Each Load method fills one cached list from its SqliteHelper query on the given handle,
     * opening and closing a readable database only when db is null.
     */
    public static void LoadHoliday(Context context, SQLiteDatabase db){
        boolean _closedb = false;
        if(db == null) {
            SqliteHelper sqliteHelper = new SqliteHelper(context);
            db = sqliteHelper.getReadableDatabase();
            _closedb = true;
        }
        holidaylist = new SqliteHelper(context).GetHoliday(db);
        if(_closedb)
            db.close();
    }

    public static void LoadAddSub(Context context, SQLiteDatabase db){
        boolean _closedb = false;
        if(db == null) {
            SqliteHelper sqliteHelper = new SqliteHelper(context);
            db = sqliteHelper.getReadableDatabase();
            _closedb = true;
        }
        addsublist = new SqliteHelper(context).GetAddSub(db);
        if(_closedb)
            db.close();
    }

    /**
     * 读取账本
     * @param context
     */
    public static void LoadNote(Context context, SQLiteDatabase db){
        boolean _closedb = false;
        if(db == null) {
            SqliteHelper sqliteHelper = new SqliteHelper(context);
            db = sqliteHelper.getReadableDatabase();
            _closedb = true;
        }
        // Replacing notelist can change the account day that getAccountDate reports; page dates
        // computed earlier keep the old day until loadDate runs again.
        notelist = new SqliteHelper(context).GetNote(db);
        if(_closedb)
            db.close();
    }

    public static void LoadAmount(Context context, SQLiteDatabase db){
        boolean _closedb = false;
        if(db == null) {
            SqliteHelper sqliteHelper = new SqliteHelper(context);
            db = sqliteHelper.getReadableDatabase();
            _closedb = true;
        }
        amountlist = new SqliteHelper(context).GetAmount(db);
        if(_closedb)
            db.close();
    }


    public static void LoadRecord(Context context, SQLiteDatabase db){
        boolean _closedb = false;
        if(db == null) {
            SqliteHelper sqliteHelper = new SqliteHelper(context);
            db = sqliteHelper.getReadableDatabase();
            _closedb = true;
        }
        recordlist = new SqliteHelper(context).GetRecord(db);
        if(_closedb)
            db.close();
    }

    public static void LoadAddSubAmount(Context context, SQLiteDatabase db){
        boolean _closedb = false;
        if(db == null) {
            SqliteHelper sqliteHelper = new SqliteHelper(context);
            db = sqliteHelper.getReadableDatabase();
            _closedb = true;
        }
        addsubamountlist = new SqliteHelper(context).GetAddSubAmount(db);
        if(_closedb)
            db.close();
    }


    /**
     * 根据给定的id获取账本
     * @param noteid
     * @return
     */
    public static NoteModel getNoteById(String noteid, Context context){
        // Returns the first cached note whose id and owning member both match, or null when the
        // cache is unloaded, empty or has no match.
        if(notelist != null && notelist.size() > 0){
            String memberid = XXToken.getMemberid(context);

            for(NoteModel a : notelist){
                if(a.memberid.equals(memberid) && a.id.equals(noteid))
                    return a;
            }
        }
        return null;
    }

    /**
     * Same member-and-id lookup as getNoteById, over the amount cache.
     */
    public static AmountModel getAmountById(String amountid, Context context){
        if(amountlist != null && amountlist.size() > 0){
            String memberid = XXToken.getMemberid(context);

            for(AmountModel a : amountlist){
                if(a.memberid.equals(memberid) && a.id.equals(amountid))
                    return a;
            }
        }
        return null;
    }

    /**
     * Same member-and-id lookup, over the add/sub-amount cache.
     */
    public static AddSubAmountModel getAddSubAmountById(String addsubamountid, Context context){
        if(addsubamountlist != null && addsubamountlist.size() > 0){
            String memberid = XXToken.getMemberid(context);

            for(AddSubAmountModel a : addsubamountlist){
                if(a.memberid.equals(memberid) && a.id.equals(addsubamountid))
                    return a;
            }
        }
        return null;
    }

    /**
     * Reads the account day of the note selected in XXConfig for the current member; a stored 0, a
     * missing note or an unloaded notelist all give 1, so periods then start on the first of the
     * month.
     */
    public static int getAccountDate(Context context){
        int accountdate = 1;
        if(notelist != null && notelist.size() > 0){
            String noteid = XXConfig.getNoteID(context);
            String memberid = XXToken.getMemberid(context);
            for(NoteModel a : notelist){
                if(a.id.equals(noteid) && a.memberid.equals(memberid)){
                    return a.accountdate == 0 ? 1 : a.accountdate;
                }
            }
        }

        return accountdate;
    }

    /**
     * 根据当前账户id，获取账户数据
     * @return
     */
    public static List<AmountModel> getAmountListNow(Context context){
        // Collects every cached amount owned by the current member under the note currently
        // selected in XXConfig.
        List<AmountModel> list = new ArrayList<>();
        if(amountlist != null && amountlist.size() > 0){
            String mid = XXToken.getMemberid(context);
            String nid = XXConfig.getNoteID(context);

            for(AmountModel a : amountlist){
                if(a.memberid.equals(mid) && a.noteid.equals(nid))
                    list.add(a);
            }
        }
        return list;
    }

    /**
     * 根据时间获取记录
     * @return
     */
    public static List<RecordModel> getHourRecordListNow(Context context){
        List<RecordModel> list = new ArrayList<>();
        // Needs a current page; with cur_position -1 or no loaded records the result is empty.
        if(cur_position != -1 && recordlist != null && recordlist.size() > 0){
            String memberid = XXToken.getMemberid(context);
            String noteid = XXConfig.getNoteID(context);
            long nstime = 0,netime = 0;
            if(cur_position == left_position){
                // Unlike getRecordListByTime, the whole string is parsed after removing dashes, so
                // the page dates must be digits and dashes only or parseLong throws
                // NumberFormatException.
                nstime = Long.parseLong(left_startdate.replace("-",""));
                netime = Long.parseLong(left_enddate.replace("-",""));
            }else if(cur_position == center_position){
                nstime = Long.parseLong(center_startdate.replace("-",""));
                netime = Long.parseLong(center_enddate.replace("-",""));
            }else if(cur_position == right_position){
                nstime = Long.parseLong(right_startdate.replace("-",""));
                netime = Long.parseLong(right_enddate.replace("-",""));
            }
            // The bounds stay 0 when cur_position matches no page, which yields an empty list.
            if(nstime != 0 && netime != 0){
                for(RecordModel a : recordlist){
                    if(a.memberid.equals(memberid) && a.noteid.equals(noteid)){
                        if(a.datestamp >= nstime && a.datestamp <= netime ){
                            list.add(a);
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * 根据position获取账本记录
     * @param context
     * @return
     */
    public static List<RecordModel> getHourRecordListByPos(Context context, int position){
        // Works like getHourRecordListNow, but for any page position; a position that no page
        // holds leaves the bounds at 0 and returns an empty list.
        List<RecordModel> list = new ArrayList<>();
        // The page dates are parsed before recordlist is checked, so a matched page with
        // unparsable dates throws even when no records are loaded.
        String memberid = XXToken.getMemberid(context);
        String noteid = XXConfig.getNoteID(context);
        long nstime = 0,netime = 0;
        if(position == left_position){
            nstime = Long.parseLong(left_startdate.replace("-",""));
            netime = Long.parseLong(left_enddate.replace("-",""));
        }else if(position == center_position){
            nstime = Long.parseLong(center_startdate.replace("-",""));
            netime = Long.parseLong(center_enddate.replace("-",""));
        }else if(position == right_position){
            nstime = Long.parseLong(right_startdate.replace("-",""));
            netime = Long.parseLong(right_enddate.replace("-",""));
        }
        if(nstime != 0 && netime != 0 && recordlist != null && recordlist.size() > 0){
            for(RecordModel a : recordlist){
                if(a.memberid.equals(memberid) && a.noteid.equals(noteid)){
                    if(a.datestamp >= nstime && a.datestamp <= netime ){
                        list.add(a);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 获取当前列表月的账户数据
     * @return
     */
    public static List<AddSubAmountModel> getHourAddSubAmountListNow(Context context){
        List<AddSubAmountModel> list = new ArrayList<>();
        if(cur_position != -1 && addsubamountlist != null && addsubamountlist.size() > 0){
            String mid = XXToken.getMemberid(context);
            String nid = XXConfig.getNoteID(context);
            // Only the year and month of the current page's start are used, so a period that
            // crosses into the next month is matched by its starting month: a start whose year
            // part is Y and month part is 5 selects rows with year Y and month 5.
            int year = 0,month = 0;
            if(cur_position == left_position){
                String[] split = left_startdate.split("[-]");
                if(split.length == 3){
                    year = Integer.parseInt(split[0]);
                    month = Integer.parseInt(split[1]);
                }
            }else if(cur_position == center_position){
                String[] split = center_startdate.split("[-]");
                if(split.length == 3){
                    year = Integer.parseInt(split[0]);
                    month = Integer.parseInt(split[1]);
                }
            }else if(cur_position == right_position){
                String[] split = right_startdate.split("[-]");
                if(split.length == 3){
                    year = Integer.parseInt(split[0]);
                    month = Integer.parseInt(split[1]);
                }
            }
            // A start that does not split into three parts leaves year and month at 0 and yields
            // an empty list.
            if(year != 0 && month != 0){
                for(AddSubAmountModel a : addsubamountlist){
                    if(a.memberid.equals(mid) && a.noteid.equals(nid)){
                        if(a.year == year && a.month == month)
                            list.add(a);
                    }
                }
            }
        }

        return list;
    }

    /**
     * 获取上月的账户数据
     * @return
     */
    public static List<AddSubAmountModel> getHourAddSubAmountListPreMonth(Context context){
        List<AddSubAmountModel> list = new ArrayList<>();
        // The page looked up sits at cur_position - 1, one month before the current page, hence
        // the above-zero guard; if no page is at that position the list is empty.
        if(cur_position > 0 && addsubamountlist != null && addsubamountlist.size() > 0){
            String mid = XXToken.getMemberid(context);
            String nid = XXConfig.getNoteID(context);
            int year = 0,month = 0;
            if(cur_position - 1 == left_position){
                String[] split = left_startdate.split("[-]");
                if(split.length == 3){
                    year = Integer.parseInt(split[0]);
                    month = Integer.parseInt(split[1]);
                }
            }else if(cur_position - 1  == center_position){
                String[] split = center_startdate.split("[-]");
                if(split.length == 3){
                    year = Integer.parseInt(split[0]);
                    month = Integer.parseInt(split[1]);
                }
            }else if(cur_position - 1  == right_position){
                String[] split = right_startdate.split("[-]");
                if(split.length == 3){
                    year = Integer.parseInt(split[0]);
                    month = Integer.parseInt(split[1]);
                }
            }
            if(year != 0 && month != 0){
                for(AddSubAmountModel a : addsubamountlist){
                    if(a.memberid.equals(mid) && a.noteid.equals(nid)){
                        if(a.year == year && a.month == month)
                            list.add(a);
                    }
                }
            }
        }

        return list;
    }

    /**
     * Matches by id only, with no member or note filter, and returns the first match or null.
     */
    public static AddSubAmountModel getHourAddSubAmountModelById(String id){
        AddSubAmountModel model = null;
        if(addsubamountlist != null && addsubamountlist.size() > 0){

            for(AddSubAmountModel a : addsubamountlist){
                if(a.id.equals(id)){
                    model = a;
                    break;
                }
            }
        }
        return model;
    }

    /**
     * 读取初始化时间
     * isreload 为 true 时强制重新计算
     */
    public static void loadDate(Context context,boolean isreload){
        int accountdate = getAccountDate(context);
        // The window is kept when not reloading, a center page exists and its start day equals the
        // account day; a center start on day 10 with accountdate 10 skips the rebuild, while an
        // account day changed to 15 rebuilds it.
        boolean isLoad = !isreload && !center_startdate.equals("") && Integer.parseInt(center_startdate.split("[-]")[2]) == accountdate;

        if(!isLoad){
            int year,month,day;

            // Today's date from dateUtils.GetDate must split into three parts; otherwise nothing
            // changes.
            String defaultDate = dateUtils.GetDate();
            String[] date = defaultDate.split("[-]");

            if(date.length == 3){
                year = Integer.parseInt(date[0]);
                month = Integer.parseInt(date[1]);

                day = Integer.parseInt(date[2]);
                // With accountdate 10, on day 15 the period starts on day 10 of this month and
                // ends a month later minus one day; on day 5 the else branch makes it end on day 9
                // of this month and start on day 10 of the previous month.
                if(day >= accountdate){
                    center_startdate = dateUtils.DateStr(year,month,accountdate);
                    // With account day 1 the end comes from dateUtils.getEndDayofMonth for that
                    // month, instead of adding a month and subtracting a day.
                    if(accountdate == 1)
                        center_enddate = dateUtils.getTimes(dateUtils.getEndDayofMonth(year,month));
                    else
                        center_enddate = dateUtils.SubDay1(dateUtils.AddMonth1(center_startdate));
                }
                else{
                    // This branch never runs with accountdate 1, since every day is at least 1, so
                    // accountdate - 1 is never 0 here.
                    center_enddate = dateUtils.DateStr(year,month,accountdate-1);

                    center_startdate = dateUtils.AddDay1(dateUtils.SubMonth1(center_enddate));
                }

                // Counts months from 1970 by the start's year and month: year 1971, month 3 gives
                // 12 + 2 = 14, so adjacent periods differ by 1.
                center_position = (Integer.parseInt(center_startdate.split("[-]")[0]) - 1970) * 12 + Integer.parseInt(center_startdate.split("[-]")[1]) - 1;

                // Resetting to the center keeps the pages at cur - 1, cur and cur + 1, which
                // dateleft and dateright expect.
                cur_position = center_position;

                // The left page is the period one month earlier, with its end derived the same way
                // as the center's.
                left_startdate = dateUtils.SubMonth1(center_startdate);
                if(accountdate == 1)
                    left_enddate = dateUtils.getTimes(dateUtils.getEndDayofMonth(Integer.parseInt(left_startdate.split("[-]")[0]),Integer.parseInt(left_startdate.split("[-]")[1])));
                else
                    left_enddate = dateUtils.SubDay1(dateUtils.AddMonth1(left_startdate));
                left_position = (Integer.parseInt(left_startdate.split("[-]")[0]) - 1970) * 12 + Integer.parseInt(left_startdate.split("[-]")[1]) - 1;

                // The right page is the period one month later, built as the mirror of the left
                // one.
                right_startdate = dateUtils.AddMonth1(center_startdate);
                if(accountdate == 1)
                    right_enddate = dateUtils.getTimes(dateUtils.getEndDayofMonth(Integer.parseInt(right_startdate.split("[-]")[0]),Integer.parseInt(right_startdate.split("[-]")[1])));
                else
                    right_enddate = dateUtils.SubDay1(dateUtils.AddMonth1(right_startdate));
                right_position = (Integer.parseInt(right_startdate.split("[-]")[0]) - 1970) * 12 + Integer.parseInt(right_startdate.split("[-]")[1]) - 1;

            }
        }
    }

    /**
     * 获取账户默认的时间
     * @return
     */
    public static String getDefaultDate(Context context){
        // Computes only the start of today's period, reading the day from Calendar rather than
        // dateUtils.GetDate; Calendar.MONTH is zero-based, hence the + 1.
        int year,month,day;
        int accountdate = getAccountDate(context);

        Calendar a = Calendar.getInstance();

        year = a.get(Calendar.YEAR);
        month = a.get(Calendar.MONTH) + 1;
        day = a.get(Calendar.DAY_OF_MONTH);

        // Before the account day, the start is found by stepping back from the previous day:
        // accountdate 10 on day 5 gives day 9 of this month, minus one month, plus one day, which
        // is day 10 of last month.
        return day >= accountdate ? dateUtils.DateStr(year,month,accountdate) : dateUtils.AddDay1(dateUtils.SubMonth1(dateUtils.DateStr(year,month,accountdate-1)));
    }

    /**
     * Steps back one period: the page at cur_position + 1 moves to cur_position - 2 and starts one
     * month before the page at cur_position - 1. Pages 5, 6, 7 with current 6 become 5, 6, 4 with
     * current 5.
     */
    public static void dateleft(){
        // Without a current page above position 0, nothing changes, cur_position included.
        if(cur_position > 0){
            // Because pages rotate, any of the three slots may hold cur + 1, so each is checked
            // and the month it follows is taken from whichever other slot holds cur - 1.
            if(cur_position+1 == left_position){
                left_position = cur_position-2;
                if(cur_position-1 == right_position){
                    left_startdate = dateUtils.SubMonth1(right_startdate);
                    left_enddate = pageEndDate(left_startdate);
                }else{
                    if(cur_position-1 == center_position){
                        left_startdate = dateUtils.SubMonth1(center_startdate);
                        left_enddate = pageEndDate(left_startdate);
                    }
                }
            }else if(cur_position+1 == center_position){
                center_position = cur_position-2;
                if(cur_position-1 == right_position){
                    center_startdate = dateUtils.SubMonth1(right_startdate);
                    center_enddate = pageEndDate(center_startdate);
                }else{
                    if(cur_position-1 == left_position){
                        center_startdate = dateUtils.SubMonth1(left_startdate);
                        center_enddate = pageEndDate(center_startdate);
                    }
                }
            }else if(cur_position+1 == right_position){
                right_position = cur_position-2;
                if(cur_position-1 == center_position){
                    right_startdate = dateUtils.SubMonth1(center_startdate);
                    right_enddate = pageEndDate(right_startdate);
                }else{
                    if(cur_position-1 == left_position){
                        right_startdate = dateUtils.SubMonth1(left_startdate);
                        right_enddate = pageEndDate(right_startdate);
                    }
                }
            }
            // cur_position moves even when no slot held cur + 1, in which case no page dates
            // change.
            cur_position--;
        }
    }
    /**
     * Mirror of dateleft: the page at cur_position - 1 moves to cur_position + 2, starting one
     * month after the page at cur_position + 1, and then cur_position increases by one.
     */
    public static void dateright(){
        if(cur_position > 0){
            if(cur_position-1 == left_position){
                left_position = cur_position+2;
                if(cur_position+1 == right_position){
                    left_startdate = dateUtils.AddMonth1(right_startdate);
                    left_enddate = pageEndDate(left_startdate);
                }else{
                    if(cur_position+1 == center_position){
                        left_startdate = dateUtils.AddMonth1(center_startdate);
                        left_enddate = pageEndDate(left_startdate);
                    }
                }
            }else if(cur_position-1 == center_position){
                center_position = cur_position+2;
                if(cur_position+1 == right_position){
                    center_startdate = dateUtils.AddMonth1(right_startdate);
                    center_enddate = pageEndDate(center_startdate);
                }else{
                    if(cur_position+1 == left_position){
                        center_startdate = dateUtils.AddMonth1(left_startdate);
                        center_enddate = pageEndDate(center_startdate);
                    }
                }
            }else if(cur_position-1 == right_position){
                right_position = cur_position+2;
                if(cur_position+1 == center_position){
                    right_startdate = dateUtils.AddMonth1(center_startdate);
                    right_enddate = pageEndDate(right_startdate);
                }else{
                    if(cur_position+1 == left_position){
                        right_startdate = dateUtils.AddMonth1(left_startdate);
                        right_enddate = pageEndDate(right_startdate);
                    }
                }
            }
            cur_position++;
        }
    }

    /**
     * Gives the end date for a page start: with day 1, the month's end from
     * dateUtils.getEndDayofMonth; otherwise one month later minus a day. A start that does not
     * split into three parts makes the index lookup throw.
     */
    private static String pageEndDate(String startdate){
        String[] s = startdate.split("[-]");
        if(Integer.parseInt(s[2]) == 1)
            return dateUtils.getTimes(dateUtils.getEndDayofMonth(Integer.parseInt(s[0]),Integer.parseInt(s[1])));
        return dateUtils.SubDay1(dateUtils.AddMonth1(startdate));
    }

    //切屏
    public static void scrollsetdate(int position){
        // A page two positions behind the new position means the view moved forward, so dateright
        // recycles it; a page two ahead means it moved back. With pages 5, 6, 7 and a scroll to 7,
        // the page at 5 equals 7 - 2 and moves to 8. Scrolling to the current position matches
        // neither test, and cur_position only ever changes by one.
        if(left_position == (position - 2) || center_position == (position - 2) || right_position == (position - 2)){
            dateright();
        }else if(left_position == (position + 2) || center_position == (position + 2) || right_position == (position + 2)){
            dateleft();
        }
    }
}
