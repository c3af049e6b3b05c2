/*
 * Caches the selected note's accounting periods in static fields shared by the whole process,
 * along with per-period detail read from the local SQLite database. initAll loads the other
 * caches, then initdate computes the current period into sdate/edate and keeps it with the
 * previous and next periods in day3list. initData then builds detail for any of those three
 * periods not yet held by the current note. doDateLeft and doDateRight slide that three-period
 * window by one step, and getData fetches or lazily builds detail for any range. Dates travel as
 * dash-separated year-month-day strings that are split and rebuilt through ToolsDate.dateStr.
 */
package com.ralmedor.hour.Data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralmedor.baselib.tools.ToolsDate;
import com.ralmedor.hour.Data.ModelWithDB.EvriNoModel;
import com.ralmedor.hour.Data.ModelWithDB.DayModel;
import com.ralmedor.hour.Data.ModelWithDB.DefaultSetModel;
import com.ralmedor.hour.Data.ModelWithDB.DetailModel;
import com.ralmedor.hour.Data.ModelWithDB.NoteModel;
import com.ralmedor.hour.Data.ModelWithDB.RecordEvriNoModel;
import com.ralmedor.hour.Data.ModelWithDB.RecordModel;
import com.ralmedor.hour.Data.Sort.SortRecordEvriNo_Type;
import com.ralmedor.hour.Data.Sql.LXSqlHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class LXCache {
    public static String pagename = "";
    public static Boolean isshowhouramountname = false;

    public static int pingfen = 0;

    public static String sdate = "";
    public static String edate = "";
    /**
     * -1 means nothing has been computed yet, which forces the first initdate to recompute; 1
     * selects weekly periods and any other value is handled as monthly.
     */
    public static int accountdatetype = -1;       //显示的周期类型
    /**
     * Once initdate succeeds it holds exactly three periods in order: previous, current, next. The
     * left and right shifts require that size.
     */
    public static List<tempday> day3list = new ArrayList<tempday>();

    public static String noteid = "";

    public static List<DefaultSetModel> defaultsetlist = new ArrayList<>();
    public static List<NoteModel> notelist = new ArrayList<>();

    /**
     * Set once when the class loads, so it keeps that day unless code assigns it again.
     */
    public static String selectDate = ToolsDate.getNowDate();

    /**
     * Order matters: initdate reads the selected note through LXCacheNote, so notes load first,
     * and initData loads detail for the periods that initdate has just placed in day3list.
     */
    public static void initAll(String src,Context cxt) throws ParseException {
        noteid = LXSave.getNoteID(cxt);
        LXSqlHelper helper = new LXSqlHelper(cxt);
        SQLiteDatabase readlb = helper.getReadableDatabase();

        LXCacheHoliday.initHoliday(cxt,readlb);

        LXCacheShowHourAmountName.initShowHourAmountName(cxt,null);
        LXCacheDefaultSet.initDefaultSet(cxt,null);
        LXCacheNote.initNote(cxt,readlb);
        LXCacheAmount.initAmount(cxt,readlb);
        LXCacheAmount.loadNoteAmount();

        initdate();
        initData(cxt,readlb);
        // The database is closed here, so later getData calls must be given an open one.
        readlb.close();
    }

    public static void initdate() throws ParseException {
        NoteModel ml = LXCacheNote.getSelfNote();
        if(ml != null) {
            boolean isneedinit = true;
            // The current window is kept only if the period type is unchanged and sdate still
            // starts on the note's configured weekday (weekly) or day of month (monthly).
            if (!sdate.equals("") && !edate.equals("") && accountdatetype == ml.accountdatetype) {
                if (ml.accountdatetype == 1) {
                    int weekday = ToolsDate.getWeekday(sdate);
                    if (weekday == ml.accountdate) {
                        isneedinit = false;
                    }
                } else {
                    String[] sta = sdate.split("[-]");
                    if (sta.length == 3) {
                        int day = Integer.parseInt(sta[2]);
                        if (day == ml.accountdate) {
                            isneedinit = false;
                        }
                    }
                }
            }
            // A window of any size other than three is rebuilt even when the period still matches.
            if(isneedinit || day3list.size() != 3) {
                if(day3list.size() > 0)
                    day3list.clear();

                String now = ToolsDate.getNowDate();
                accountdatetype = ml.accountdatetype;
                String[] sta = now.split("[-]");
                if(sta.length == 3){
                    if(ml.accountdatetype == 1){
                        int year = Integer.parseInt(sta[0]);
                        int month = Integer.parseInt(sta[1]);
                        int day = Integer.parseInt(sta[2]);
                        String tempdate = ToolsDate.dateStr(year,month,day);
                        int weekday =  ToolsDate.getWeekday(tempdate);
                        // Example: today weekday 5 with accountdate 3 starts the period 5-3 = 2
                        // days back and ends it 6 days later. Today weekday 2 with accountdate 5
                        // takes the else branch, which ends the period 5-2-1 = 2 days ahead and
                        // starts it 6 days before that end.
                        if(weekday >= ml.accountdate) {
                            //星期周期周
                            String start = ToolsDate.dayadd(now, -(weekday - ml.accountdate));
                            String[] startParts = start.split("[-]");
                            // The parts returned by dayadd are rebuilt through dateStr, so sdate
                            // and edate match the strings that initData and loadNewData compare
                            // with equals.
                            sdate = ToolsDate.dateStr(Integer.parseInt(startParts[0]), Integer.parseInt(startParts[1]), Integer.parseInt(startParts[2]));
                            String end = ToolsDate.dayadd(start, 6);
                            String[] endParts = end.split("[-]");
                            edate = ToolsDate.dateStr(Integer.parseInt(endParts[0]), Integer.parseInt(endParts[1]), Integer.parseInt(endParts[2]));
                        }else{
                            String end = ToolsDate.dayadd(now, ml.accountdate-weekday-1);
                            String[] endParts = end.split("[-]");
                            edate = ToolsDate.dateStr(Integer.parseInt(endParts[0]), Integer.parseInt(endParts[1]), Integer.parseInt(endParts[2]));
                            String start = ToolsDate.dayadd(end, -6);
                            String[] startParts = start.split("[-]");
                            sdate = ToolsDate.dateStr(Integer.parseInt(startParts[0]), Integer.parseInt(startParts[1]), Integer.parseInt(startParts[2]));
                        }
                    }else {
                        //月周期
                        int date = Integer.parseInt(sta[2]);
                        // Example with accountdate 10: on the 15th the period runs from the 10th
                        // of this month to the day before the 10th of next month, which is the
                        // 9th.
                        if (date >= ml.accountdate) {
                            String s = ToolsDate.dateStr(Integer.parseInt(sta[0]), Integer.parseInt(sta[1]), ml.accountdate);
                            String end = ToolsDate.dayadd(ToolsDate.monthadd(s, 1), -1);
                            sdate = s;

                            String[] endParts = end.split("[-]");
                            edate = ToolsDate.dateStr(Integer.parseInt(endParts[0]), Integer.parseInt(endParts[1]), Integer.parseInt(endParts[2]));
                        } else {
                            // Example with accountdate 10: on the 5th the period ends on the 9th
                            // of this month and starts the day after the 9th of last month, which
                            // is the 10th. This branch needs accountdate to be above today's day,
                            // so accountdate - 1 is at least 1.
                            String e = ToolsDate.dateStr(Integer.parseInt(sta[0]), Integer.parseInt(sta[1]), ml.accountdate - 1);
                            String start = ToolsDate.dayadd(ToolsDate.monthadd(e, -1), 1);
                            edate = e;

                            String[] startParts = start.split("[-]");
                            sdate = ToolsDate.dateStr(Integer.parseInt(startParts[0]), Integer.parseInt(startParts[1]), Integer.parseInt(startParts[2]));
                        }
                    }
                }

                // The current period is added first; the previous period is inserted at index 0
                // and the next is appended, giving previous, current, next.
                tempday tempdays = new tempday();
                tempdays.st = sdate;
                tempdays.et = edate;
                day3list.add(tempdays);
                if(ml.accountdatetype == 1){
                    //星期周期周
                    tempday day31 = new tempday();
                    day31.st = ToolsDate.weeksub1(sdate);
                    day31.et = ToolsDate.weeksub1(edate);
                    day3list.add(0,day31);

                    tempday day33 = new tempday();
                    day33.st = ToolsDate.weekadd1(sdate);
                    day33.et = ToolsDate.weekadd1(edate);
                    day3list.add(day33);
                }else{
                    //月周期
                    tempday day31 = new tempday();
                    day31.st = ToolsDate.monthsub1(sdate,false);
                    // The flag is true only when periods start on the 1st, which is when each end
                    // date is the last day of its month.
                    day31.et = ToolsDate.monthsub1(edate,ml.accountdate == 1 ? true : false);
                    day3list.add(0,day31);

                    tempday day33 = new tempday();
                    day33.st = ToolsDate.monthadd1(sdate,false);
                    day33.et = ToolsDate.monthadd1(edate,ml.accountdate == 1 ? true : false);
                    day3list.add(day33);
                }
            }
        }
        else {
            // With no selected note, the window falls back to calendar months and accountdatetype
            // becomes 0.
            if(day3list.size() > 0)
                day3list.clear();

            String nowdate = ToolsDate.getNowDate();
            String[] sta = nowdate.split("[-]");
            if (sta.length == 3) {
                // Starts on the first of the current month and ends on the first of next month
                // minus one day. If today's string does not split into three parts, sdate and
                // edate keep their old values.
                String temdates = ToolsDate.dateStr(Integer.parseInt(sta[0]), Integer.parseInt(sta[1]), 1);
                String ct = ToolsDate.monthadd(temdates, 1);
                String et = ToolsDate.dayadd(ct, -1);
                edate = et;
                sdate = temdates;
            }

            tempday day11 = new tempday(sdate, edate);
            day3list.add(day11);
            tempday day31 = new tempday(ToolsDate.monthsub1(sdate, false), ToolsDate.monthsub1(edate, true));
            day3list.add(0, day31);
            tempday day33 = new tempday(ToolsDate.monthadd1(sdate, false), ToolsDate.monthadd1(edate, true));
            day3list.add(day33);
            accountdatetype = 0;
        }
    }

    /**
     * Requires a selected note and a full window, otherwise it does nothing. Example: [P, C, N]
     * drops N, makes P current and inserts the period before P, giving [P-1, P, C]. Detail for the
     * new period is not loaded here.
     */
    public static void doDateLeft() throws ParseException {
        NoteModel ml = LXCacheNote.getSelfNote();
        if(ml != null && day3list.size() == 3){
            day3list.remove(2);
            sdate = day3list.get(0).st;
            edate = day3list.get(0).et;

            if(ml.accountdatetype == 1){
                tempday day31 = new tempday();
                day31.st = ToolsDate.weeksub1(sdate);
                day31.et = ToolsDate.weeksub1(edate);
                day3list.add(0,day31);
            }else{
                tempday day31 = new tempday();
                day31.st = ToolsDate.monthsub1(sdate,false);
                day31.et = ToolsDate.monthsub1(edate,ml.accountdate == 1 ? true : false);
                day3list.add(0,day31);
            }

        }
    }

    /**
     * Mirror of doDateLeft: [P, C, N] drops P, makes N current and appends the period after N,
     * giving [C, N, N+1].
     */
    public static void doDateRight() throws ParseException {
        NoteModel ml = LXCacheNote.getSelfNote();
        if(ml != null && day3list.size() == 3){
            day3list.remove(0);
            sdate = day3list.get(1).st;
            edate = day3list.get(1).et;

            if(ml.accountdatetype == 1){
                tempday day33 = new tempday();
                day33.st = ToolsDate.weekadd1(sdate);
                day33.et = ToolsDate.weekadd1(edate);
                day3list.add(day33);
            }else{
                tempday day33 = new tempday();
                day33.st = ToolsDate.monthadd1(sdate,false);
                day33.et = ToolsDate.monthadd1(edate,ml.accountdate == 1 ? true : false);
                day3list.add(day33);
            }
        }
    }

    /**
     * Works only on the note whose id equals noteid. For each window period it adds a DetailModel
     * unless one with the same start and end strings is already present, so detaillist only grows
     * and repeated calls add nothing.
     */
    public static void initData(Context cxt,SQLiteDatabase readlb) throws ParseException {
        if(notelist.size() > 0){
            for(int i=0;i<notelist.size();i++){
                if(notelist.get(i).id.equals(noteid)){
                    for(tempday day : day3list){
                        boolean isinit = false;
                        for(DetailModel dm : notelist.get(i).detaillist){
                            if(dm.startdate.equals(day.st) && dm.enddate.equals(day.et)){
                                isinit = true;
                                break;
                            }
                        }
                        if(!isinit){
                            DetailModel dm = loadNewData(notelist.get(i),day.st,day.et,cxt,readlb);
                            notelist.get(i).detaillist.add(dm);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Returns cached detail for the exact start and end strings, or builds it with loadNewData and
     * caches it. Returns null when no note has that id, and readlb must be open when a load is
     * needed.
     */
    public static DetailModel getData(String noteid,String startdate,String enddate,Context cxt,SQLiteDatabase readlb) throws ParseException {
        for(NoteModel nm : notelist){
            if(nm.id.equals(noteid)){
	            for(DetailModel dm : nm.detaillist){
		            if(dm.startdate.equals(startdate) && dm.enddate.equals(enddate)){
			            return dm;
		            }
	            }
	            DetailModel dm = loadNewData(nm,startdate,enddate,cxt,readlb);
	            nm.detaillist.add(dm);
	            return dm;
            }
        }
        return null;
    }

    public static DetailModel loadNewData(NoteModel nm,String startdate,String enddate,Context cxt,SQLiteDatabase readlb) throws ParseException {
        DetailModel dm = new DetailModel();
        dm.startdate = startdate;
        dm.enddate = enddate;

        // Extra day entries are fetched by the start date only; type 1 goes to adddaylist, type 2
        // goes to subdaylist, and other types are dropped.
        List<EvriNoModel> asdlist = LXCacheEvriNo.getEvriNo(nm,startdate,cxt,readlb);
        for(EvriNoModel asd : asdlist){
            if(asd.type == 1){
                dm.adddaylist.add(asd);
            }
            else if(asd.type == 2){
                dm.subdaylist.add(asd);
            }
        }

        List<RecordModel> rkllist = LXCacheRecord.getRecordList(nm.id,startdate,enddate,cxt,readlb);
        List<RecordEvriNoModel> racc = LXCacheRecordEvriNo.getRecordEvriNoList(nm.id,startdate,enddate,cxt,readlb);
        dm.recordaddsubmonthlist = LXCacheRecordAddSubMonth.getAddSubMonth(nm,startdate,cxt,readlb);
        // Days are added from the end date backwards, so daylist is newest first. The loop stops
        // only when the rebuilt date equals startdate, so startdate must be in dateStr format and
        // not after enddate.
        String date = dm.enddate;

        // walk backwards day by day from the end date until the start date is reached
        while (true) {
            DayModel day = new DayModel();
            String[] endva = date.split("[-]");
            if (endva.length == 3) {
                day.date = ToolsDate.dateStr(Integer.parseInt(endva[0]), Integer.parseInt(endva[1]), Integer.parseInt(endva[2]));

                if(rkllist.size() > 0){
                    for(RecordModel rkl : rkllist){
                        if(rkl.date.equals(day.date)){
                            day.recordlist.add(rkl);
                        }
                    }
                }
                if(racc.size() > 0){
                    for(RecordEvriNoModel ac : racc){
                        if(ac.date.equals(day.date)){
                            day.recordaddsubdaylist.add(ac);
                        }
                    }
                    if(day.recordaddsubdaylist.size() > 0){
                        // Sorted only when the day has entries; days without entries keep an empty
                        // list.
                        new SortRecordEvriNo_Type().sortBySort(day.recordaddsubdaylist);
                    }
                }
                dm.daylist.add(day);

                if (day.date.equals(dm.startdate)) {
                    break;
                } else {
                    date = ToolsDate.dayadd(date, -1);
                }
            }
        }

        return dm;
    }
}
