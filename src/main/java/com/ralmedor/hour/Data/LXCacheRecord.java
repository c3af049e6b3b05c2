/*
 * Maintains the record lists held in the day models of cached notebooks, with one detail per start
 * and end date. delrecord removes a record from the current notebook's current period in both
 * cache and database. getRecordList reads records straight from the database. loadnetRecord
 * compares server records day by day with the cached ones and, on any difference, rewrites that
 * period in both. The cache is LXCache.notelist, reached through LXCache.noteid, sdate and edate,
 * and it must already hold the notebook and period for the cache side to change.
 */
package com.ralmedor.hour.Data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralmedor.hour.Data.ModelWithDB.DayModel;
import com.ralmedor.hour.Data.ModelWithDB.DetailModel;
import com.ralmedor.hour.Data.ModelWithDB.NoteModel;
import com.ralmedor.hour.Data.ModelWithDB.RecordDB;
import com.ralmedor.hour.Data.ModelWithDB.RecordModel;
import com.ralmedor.hour.Data.Sort.SortRecord;
import com.ralmedor.hour.Data.Sql.LXSqlHelper;
import com.ralmedor.hour.Data.isLoadFlag.NetLoadFlag;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;

/**
 * 日期数据->摘录数据 缓存相关
 */
public class LXCacheRecord {
    //region 日常操作

    /**
     * 删除记录
     *
     * @param recordid 记录ID
     * @param date     记录日期
     */
    public static void delrecord(String recordid, String date, Context context, SQLiteDatabase writableDB) {
        // The record is removed only inside the detail whose dates equal LXCache.sdate and edate.
        // If the current notebook, that period or the day is absent, the database row is left as
        // well.
        if (!LXCache.noteid.equals("")) {
            NoteModel note = LXCacheNote.getSelfNote();
            if (note != null) {
                for (DetailModel detail : note.detaillist) {
                    if (detail.startdate.equals(LXCache.sdate) && detail.enddate.equals(LXCache.edate)) {
                        for (DayModel day : detail.daylist) {
                            if (day.date.equals(date)) {
                                // removeIf drops every entry with that id from the day, and the
                                // database call runs even when none matched.
                                day.recordlist.removeIf(x -> x.id.equals(recordid));
                                //从数据库中删除
                                RecordDB.delete(recordid, context, writableDB);
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    //endregion

    //region 加载本地数据

    /**
     * 获取账本内的记录
     *
     * @param noteid 账本ID
     * @param sdate  开始日期
     * @param edate  结束日期
     */
    public static List<RecordModel> getRecordList(String noteid, String sdate, String edate, Context context, SQLiteDatabase readableDB) {
        // With no member id an empty list is returned without opening the database.
        String _memberid = LXCacheMember.getMemberid(context);
        if (_memberid.equals("")) {
            return new ArrayList<>();
        }
        LXSqlHelper sqlhelper = new LXSqlHelper(context);
        boolean isClose = readableDB == null;
        if (isClose)
            readableDB = sqlhelper.getReadableDatabase();
        List<RecordModel> recordlist = RecordDB.search(_memberid, noteid, sdate, edate, context, readableDB);
        if (isClose)
            readableDB.close();
        return recordlist;
    }
    //endregion

    //region 加载网络数据

    /**
     * 加载网络日期数据
     *
     * @param records 加载到的记录列表
     * @param noteid  账本ID
     * @param sdate   开始时间
     * @param edate   结束时间
     */
    public static boolean loadnetRecord(JSONArray records, String noteid, String sdate, String edate, Context context, SQLiteDatabase writableDB) {
        boolean lxresult = false;
        // An unknown notebook id returns false before any flag is saved.
        NoteModel _selfNote = LXCache.notelist.stream().filter(x -> x.id.equals(noteid)).findFirst().orElse(null);
        if (_selfNote == null) return lxresult;
        //记录网络加载标记：accountdatetype为1时按起止日期，否则按开始日期所在年月
        if (_selfNote.accountdatetype == 1) {
            // Type 1 notebooks are flagged by exact start and end date. Others are flagged by the
            // year and month parsed from the first two parts of sdate, and an sdate without three
            // parts saves no flag.
            new NetLoadFlag().saveRecord(context, noteid, sdate, edate, 0, 0);
        } else {
            String[] _arr = sdate.split("[-]");
            if (_arr.length == 3) {
                new NetLoadFlag().saveRecord(context, noteid, "", "", Integer.parseInt(_arr[0]), Integer.parseInt(_arr[1]));
            }
        }

        List<RecordModel> _network_records = new ArrayList<>();
        if (records.length() > 0) {
            // A parse error stops the loop and leaves local data as it is.
            try {
                for (int i = 0; i < records.length(); i++) {
                    _network_records.add(RecordModel.jsonToModel(records.getJSONObject(i)));
                }
            } catch (Exception e) {
                return lxresult;
            }
        }

        DetailModel _selfDetail = _selfNote.detaillist.stream().filter(x ->
                x.startdate.equals(sdate)
                        && x.enddate.equals(edate)
        ).findFirst().orElse(null);
        // Without a cached detail for exactly this period nothing is compared or stored, though
        // the load flag is already saved.
        if (_selfDetail == null) return lxresult;
        //这里用每天的数据去对比
        for (DayModel d : _selfDetail.daylist) {
            // Server records whose date matches no day of the detail are neither compared nor
            // stored.
            List<RecordModel> _filter_records = _network_records.stream().filter(x -> x.date.equals(d.date)).collect(Collectors.toList());
            //判断每天数据数量是否一致
            if (_filter_records.size() != d.recordlist.size()) {
                lxresult = true;
                break;
            }
            //判断每天数据是否一致
            for (RecordModel r : _filter_records) {
                // Matching is by id, so order within a day does not matter: cached r1,r2 against
                // server r2,r1 compares equal.
                RecordModel m = d.recordlist.stream().filter(x -> x.id.equals(r.id)).findFirst().orElse(null);
                if (m == null || !recordCompare(r, m)) {
                    lxresult = true;
                    break;
                }
            }
        }
        if (lxresult) {
            //处理账本记录
            //1.删除本地数据
            RecordDB.deleteall(LXCacheMember.getMemberid(context), noteid, sdate, edate, context, writableDB);
            //2.清空缓存数据
            for (DayModel d : _selfDetail.daylist) {
                // Every day is cleared before any is refilled, so days with no server records end
                // up empty.
                d.recordlist.clear();
            }
            //3.添加网络数据
            for (DayModel d : _selfDetail.daylist) {
                List<RecordModel> _tmp_records_by_day = _network_records.stream().filter(x -> x.date.equals(d.date)).collect(Collectors.toList());
                // Each day's records are ordered by SortRecord.sortBySort before being cached and
                // inserted, so the cache order follows that sort.
                if (_tmp_records_by_day.size() > 1) {
                    SortRecord sort = new SortRecord();
                    sort.sortBySort(_tmp_records_by_day);
                }
                if (_tmp_records_by_day.size() > 0) {
                    for (RecordModel r : _tmp_records_by_day) {
                        //日期数据->摘录数据 缓存中添加数据
                        d.recordlist.add(r);
                        //日期数据->摘录数据 数据库中添加数据
                        RecordDB.insert(r, context, writableDB);
                    }
                }
            }
        }
        // True only when the period was rewritten.
        return lxresult;
    }

    /**
     * A difference in any one of the twelve fields, updatedate included, makes the records
     * unequal.
     */
    public static boolean recordCompare(RecordModel m1, RecordModel m2) {
        if (!m1.id.equals(m2.id))
            return false;
        if (!m1.memberid.equals(m2.memberid))
            return false;
        if (!m1.noteid.equals(m2.noteid))
            return false;
        if (!m1.date.equals(m2.date))
            return false;
        if (m1.recordtype != m2.recordtype)
            return false;
        if (m1.shift != m2.shift)
            return false;
        if (m1.hournum != m2.hournum)
            return false;
        if (m1.minutenum != m2.minutenum)
            return false;
        if (!m1.houramountid.equals(m2.houramountid))
            return false;
        if (!m1.info.equals(m2.info))
            return false;
        if (!m1.createdate.equals(m2.createdate))
            return false;
        if (!m1.updatedate.equals(m2.updatedate))
            return false;
        return true;
    }
    //endregion
}
