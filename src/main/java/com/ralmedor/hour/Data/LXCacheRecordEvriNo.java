/*
 * Keeps per-day add/subtract records (RecordEvriNoModel) of the selected note in step between the
 * cached day lists and SQLite. getRecordEvriNoList queries the database for a note and a date
 * range. The edit and delete methods find the DetailModel for LXCache.sdate and LXCache.edate,
 * then the DayModel with a matching date, change its recordaddsubdaylist, and apply the change
 * through RecordEvriNoDB. loadnetRecordEvriNo compares a server JSON array with the cache one day
 * at a time. On any difference it deletes the period's stored rows and sorts the server records
 * into the matching days. Connections are opened and closed here only when the db argument is
 * null.
 */
package com.ralmedor.hour.Data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralmedor.hour.Data.ModelWithDB.DayModel;
import com.ralmedor.hour.Data.ModelWithDB.DetailModel;
import com.ralmedor.hour.Data.ModelWithDB.NoteModel;
import com.ralmedor.hour.Data.ModelWithDB.RecordEvriNoDB;
import com.ralmedor.hour.Data.ModelWithDB.RecordEvriNoModel;
import com.ralmedor.hour.Data.Sql.LXSqlHelper;
import com.ralmedor.hour.Data.isLoadFlag.NetLoadFlag;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;

/**
 * 获取每天加减表
 */

public class LXCacheRecordEvriNo {

    /**
     * 获取每天加减表list
     * @param noteid 账本id
     * @param startdate 开始日期
     * @param enddate 结束日期
     * @param context 上下文
     * @param db db
     * @return list
     */
    public static List<RecordEvriNoModel> getRecordEvriNoList(String noteid, String startdate,String enddate,Context context,SQLiteDatabase db){
        String memberid = LXCacheMember.getMemberid(context);
        List<RecordEvriNoModel> list = new ArrayList<>();
        // An empty member id returns an empty list without touching the database.
        if(!memberid.equals("")){
            LXSqlHelper helper = new LXSqlHelper(context);
            boolean isautodb = false;
            if(db == null) {
                isautodb = true;
            }
            if(isautodb) {
                db = helper.getReadableDatabase();
            }
            list = RecordEvriNoDB.search(memberid,noteid,startdate,enddate,context,db);
            if(isautodb) {
                db.close();
            }
        }
        return list;
    }
    /**
     * Only updates a record already cached; an unknown date or id does nothing and inserts
     * nothing. Only amount is copied onto the cached object, while RecordEvriNoDB.update receives
     * the whole _model.
     */
    public static void editrecordaddsubday(RecordEvriNoModel _model, Context context, SQLiteDatabase db){
        if(!LXCache.noteid.equals("")){
            NoteModel notemodel =LXCacheNote.getSelfNote();
            if(notemodel != null) {
                for (DetailModel dm : notemodel.detaillist) {
                    if(dm.startdate.equals(LXCache.sdate) && dm.enddate.equals(LXCache.edate)) {
                        for(DayModel daym : dm.daylist){
                            // The first day whose date matches ends the search, even when none of
                            // its records has the id.
                            if(daym.date.equals(_model.date)){
                                for(RecordEvriNoModel model : daym.recordaddsubdaylist){
                                    if(model.id.equals(_model.id)){
                                        //找到匹配的
                                        model.amount = _model.amount;

                                        LXSqlHelper helper = new LXSqlHelper(context);
                                        boolean isautodb = false;
                                        if(db == null) {
                                            isautodb = true;
                                        }
                                        if(isautodb) {
                                            db = helper.getReadableDatabase();
                                        }
                                        RecordEvriNoDB.update(_model, context, db);
                                        if(isautodb) {
                                            db.close();
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }
    }
    public static void delrecordaddsubday(String id,String date, Context context, SQLiteDatabase db){
        if(!LXCache.noteid.equals("")){
            NoteModel notemodel =LXCacheNote.getSelfNote();
            if(notemodel != null) {
                for (DetailModel dm : notemodel.detaillist) {
                    if(dm.startdate.equals(LXCache.sdate) && dm.enddate.equals(LXCache.edate)) {

                        for(DayModel daym : dm.daylist){
                            if(daym.date.equals(date)){
                                // removeIf deletes every cached record with the id without manual
                                // iteration. The database delete below runs once the day is found,
                                // even if no cached record matched.
                                daym.recordaddsubdaylist.removeIf(model -> model.id.equals(id));

                                LXSqlHelper helper = new LXSqlHelper(context);
                                boolean isautodb = false;
                                if(db == null) {
                                    isautodb = true;
                                }
                                if(isautodb) {
                                    db = helper.getReadableDatabase();
                                }
                                RecordEvriNoDB.deletebyid(id, context, db);
                                if(isautodb) {
                                    db.close();
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }
    }
    /**
     * 读取每天加减表net
     * @param ja 值
     * @param noteid 账本id
     * @param sdate 开始日期
     * @param edate 结束日期
     * @param context 内容
     */
    public static boolean loadnetRecordEvriNo(JSONArray ja
            , String noteid, String sdate, String edate, Context context, SQLiteDatabase db){
        // isnew stays false for an unknown note or a period with no cached detail.
        boolean isnew = false;

        for(NoteModel model : LXCache.notelist){
            if(model.id.equals(noteid)) {

                if(model.accountdatetype == 1) {
                    // 自然日期の記録
                    NetLoadFlag flag = new NetLoadFlag();
                    // The load flag is saved before parsing, so it is kept even when parsing
                    // fails.
                    flag.saveRecordASDay(context, noteid, sdate, edate, 0, 0);
                }
                else {
                    // その他の日期分けの記録
                    String[] split = sdate.split("[-]");
                    if(split.length == 3) {
                        NetLoadFlag flag = new NetLoadFlag();
                        flag.saveRecordASDay(context, noteid, "", "", Integer.parseInt(split[0]), Integer.parseInt(split[1]));
                    }
                }
                //每天加减
                List<RecordEvriNoModel> list = new ArrayList<>();
                if(ja.length() > 0) {
                    // The first bad element ends parsing and leaves local data as it is.
                    try {
                        for(int i = 0; i < ja.length(); i++) {
                            RecordEvriNoModel daymodel = RecordEvriNoModel.jsonToModel(ja.getJSONObject(i));
                            list.add(daymodel);
                        }
                    }
                    catch (Exception e) {
                        return false;
                    }
                }

                for(DetailModel detailModel : model.detaillist){
                    if(detailModel.startdate.equals(sdate) && detailModel.enddate.equals(edate)){
                        for(DayModel daymodel : detailModel.daylist){

                            // Server records are grouped by the date of each cached day. A count
                            // that differs from that day's cached list marks a change. Server
                            // records whose date matches no cached day never mark a change.
                            List<RecordEvriNoModel> netlist = list.stream().filter(m -> m.date.equals(daymodel.date)).collect(Collectors.toList());
                            if(netlist.size() != daymodel.recordaddsubdaylist.size()){
                                isnew = true;
                                // This break leaves only the day loop; the detail loop ends with
                                // the break that follows it.
                                break;
                            }

                            for(RecordEvriNoModel subdaym : netlist){
                                RecordEvriNoModel daysubmodel = daymodel.recordaddsubdaylist.stream().filter(m -> m.id.equals(subdaym.id)).findFirst().orElse(null);
                                // A server id missing from the day's cache yields null, which
                                // recordaddsubdayCompare reports as different.
                                if(!recordaddsubdayCompare(subdaym,daysubmodel)){
                                    //不同
                                    isnew = true;
                                    break;
                                }
                            }

                        }

                        break;
                    }
                }

                if(isnew) {
                    LXSqlHelper helper = new LXSqlHelper(context);
                    boolean isautodb = false;
                    if(db == null) {
                        isautodb = true;
                    }
                    if(isautodb) {
                        db = helper.getReadableDatabase();
                    }
                    // Unlike the monthly table, rows are deleted by sdate and edate regardless of
                    // accountdatetype.
                    RecordEvriNoDB.deleteall(LXCacheMember.getMemberid(context), noteid, sdate, edate, context, db);

                    for(DetailModel detailModel : model.detaillist){
                        if(detailModel.startdate.equals(sdate) && detailModel.enddate.equals(edate)){

                            for(DayModel daymodel : detailModel.daylist){
                                // Each cached day is cleared and refilled with the server records
                                // carrying its date, and each record is inserted as it is added.
                                // Server records dated outside every cached day are neither cached
                                // nor inserted.
                                daymodel.recordaddsubdaylist.clear();
                                for(RecordEvriNoModel subdaym : list){
                                    if(subdaym.date.equals(daymodel.date)){
                                        daymodel.recordaddsubdaylist.add(subdaym);
                                        RecordEvriNoDB.insert(subdaym,context ,db);
                                    }
                                }
                            }

                            break;
                        }
                    }
                    if(isautodb) {
                        db.close();
                    }
                }
                // Only the first note with a matching id is processed.
                break;
            }
        }

        return isnew;
    }
    /**
     * 比较每天加减表
     * @param m1 表1
     * @param m2 表2
     * @return 是否相同
     */
    public static boolean recordaddsubdayCompare(RecordEvriNoModel m1,RecordEvriNoModel m2){
        // If either side is null, the result is false. Otherwise all eight fields must match,
        // including updatedate, so a changed update time alone triggers a reload.
        if(m1 != null && m2 != null) {
            if (!m1.id.equals(m2.id)) {
                return false;
            }
            if (!m1.memberid.equals(m2.memberid)) {
                return false;
            }
            if (!m1.noteid.equals(m2.noteid)) {
                return false;
            }
            if (!m1.date.equals(m2.date)) {
                return false;
            }
            if (!m1.addsubid.equals(m2.addsubid)) {
                return false;
            }
            if (m1.type != m2.type) {
                return false;
            }
            if (m1.amount != m2.amount) {
                return false;
            }
            if (!m1.updatedate.equals(m2.updatedate)) {
                return false;
            }
        }
        else{
            return false;
        }
        return true;
    }

}
