/*
 * Keeps the monthly add/subtract records of the selected note in step between the in-memory cache
 * and SQLite. The add, edit and delete methods take the note from LXCacheNote.getSelfNote(), find
 * the DetailModel whose startdate and enddate equal LXCache.sdate and LXCache.edate, change its
 * recordaddsubmonthlist, and then apply the same change through RecordAddSubMonthDB.
 * getAddSubMonth reads a note's records straight from the database. loadnetRecordAddSubMonth
 * replaces one period's cached and stored records with a server JSON array when
 * recordaddsubmonthCompare finds any difference. Every method opens and closes its own connection
 * only when the db argument is null; a connection passed in by the caller is used and left open.
 */
package com.ralmedor.hour.Data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralmedor.hour.Data.ModelWithDB.DetailModel;
import com.ralmedor.hour.Data.ModelWithDB.NoteModel;
import com.ralmedor.hour.Data.ModelWithDB.RecordAddSubMonthDB;
import com.ralmedor.hour.Data.ModelWithDB.RecordAddSubMonthModel;
import com.ralmedor.hour.Data.Sql.LXSqlHelper;
import com.ralmedor.hour.Data.isLoadFlag.NetLoadFlag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 初始化每月加减表
 */

public class LXCacheRecordAddSubMonth {

    /**
     * 增加
     * @param model 值
     * @param context 内容
     * @param db db
     */
    public static void addrecordaddsubmonth(RecordAddSubMonthModel model,Context context, SQLiteDatabase db){
        // With no note selected (an empty LXCache.noteid), nothing happens. A period that matches
        // no detail also leaves both the cache and the database unchanged.
        if(!LXCache.noteid.equals("")){
            NoteModel notemodel =LXCacheNote.getSelfNote();
            if(notemodel != null) {
                for (DetailModel dm : notemodel.detaillist) {
                    if(dm.startdate.equals(LXCache.sdate) && dm.enddate.equals(LXCache.edate)) {
                        // No id check is made here, so a model whose id is already cached is
                        // appended a second time. editrecordaddsubmonth is the path that updates
                        // an existing id in place.
                        dm.recordaddsubmonthlist.add(model);

                        LXSqlHelper helper = new LXSqlHelper(context);
                        // isautodb records whether this method opened the connection itself. Only
                        // a connection opened here is closed, so a db supplied by the caller stays
                        // usable for later steps.
                        boolean isautodb = false;
                        if(db == null) {
                            isautodb = true;
                        }
                        if(isautodb) {
                            db = helper.getReadableDatabase();
                        }
                        RecordAddSubMonthDB.insert(model, context, db);
                        if(isautodb) {
                            db.close();
                        }


                        // Stops at the first matching period, so the record goes into at most one
                        // detail.
                        break;
                    }
                }
            }
        }
    }
    /**
     * 编辑每月加减表
     * @param _model 值
     * @param context 内容
     * @param db db
     */
    public static void editrecordaddsubmonth(RecordAddSubMonthModel _model ,Context context, SQLiteDatabase db){
        if(!LXCache.noteid.equals("")){
            NoteModel notemodel =LXCacheNote.getSelfNote();
            if(notemodel != null) {
                for (DetailModel dm : notemodel.detaillist) {
                    if(dm.startdate.equals(LXCache.sdate) && dm.enddate.equals(LXCache.edate)) {
                        // This first pass only chooses between update and insert. mon is the
                        // cached record with the same id, or null when there is none.
                        RecordAddSubMonthModel mon = dm.recordaddsubmonthlist.stream().filter(model -> model.id.equals(_model.id)).findFirst().orElse(null);
                        if(mon != null){
                            //说明存在 只是更新
                            for(RecordAddSubMonthModel model : dm.recordaddsubmonthlist){
                                if(model.id.equals(_model.id)){
                                    // Only amount, title, isauto and isautoval are copied onto the
                                    // cached object, so its other fields keep their cached values.
                                    // The database update below still receives the whole _model.
                                    model.amount = _model.amount;
                                    model.title = _model.title;
                                    model.isauto = _model.isauto;
                                    model.isautoval = _model.isautoval;

                                    LXSqlHelper helper = new LXSqlHelper(context);
                                    boolean isautodb = false;
                                    if(db == null) {
                                        isautodb = true;
                                    }
                                    if(isautodb) {
                                        db = helper.getReadableDatabase();
                                    }
                                    RecordAddSubMonthDB.update(_model, context, db);
                                    if(isautodb) {
                                        db.close();
                                    }


                                    break;
                                }
                            }
                        }
                        else{
                            //不存在 增加一条
                            dm.recordaddsubmonthlist.add(_model);

                            LXSqlHelper helper = new LXSqlHelper(context);
                            boolean isautodb = false;
                            if(db == null) {
                                isautodb = true;
                            }
                            if(isautodb) {
                                db = helper.getReadableDatabase();
                            }
                            // When the id is not cached, the model is appended and inserted, so
                            // this method acts as an upsert.
                            RecordAddSubMonthDB.insert(_model, context ,db);
                            if(isautodb) {
                                db.close();
                            }

                        }
                        // Only the first detail that matches the current period is handled.
                        break;
                    }
                }
            }
        }
    }

    /**
     * 删除每月加减表
     * @param id 值
     * @param context 内容
     * @param db db
     */
    public static void delrecordaddsubmonth(String id, Context context, SQLiteDatabase db){
        if(!LXCache.noteid.equals("")){
            NoteModel notemodel =LXCacheNote.getSelfNote();
            if(notemodel != null) {
                for (DetailModel dm : notemodel.detaillist) {
                    if(dm.startdate.equals(LXCache.sdate) && dm.enddate.equals(LXCache.edate)) {

                        for (RecordAddSubMonthModel _model : dm.recordaddsubmonthlist) {
                            if (_model.id.equals(id)) {

                                // The break right after remove stops the for-each from advancing
                                // over the list it just changed, which would throw
                                // ConcurrentModificationException.
                                dm.recordaddsubmonthlist.remove(_model);

                                LXSqlHelper helper = new LXSqlHelper(context);
                                boolean isautodb = false;
                                if(db == null) {
                                    isautodb = true;
                                }
                                if(isautodb) {
                                    db = helper.getReadableDatabase();
                                }
                                // The database row is deleted only when the id was found in the
                                // cached list. An id that exists only in the table is left alone.
                                RecordAddSubMonthDB.delete(id, context, db);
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
     * 获取每月加减表
     * @param detail 值
     * @param dateStr 日期
     * @param context 内容
     * @param db db
     * @return list
     */
    public static List<RecordAddSubMonthModel> getAddSubMonth(NoteModel detail, String dateStr, Context context, SQLiteDatabase db){
        // An empty member id returns an empty list without opening the database.
        String memberid = LXCacheMember.getMemberid(context);
        List<RecordAddSubMonthModel> monthlist = new ArrayList<>();
        if(!memberid.equals("")){
            LXSqlHelper helper = new LXSqlHelper(context);
            boolean isautodb = false;
            if(db == null) {
                isautodb = true;
            }
            if(isautodb) {
                db = helper.getReadableDatabase();
            }

            // The note only picks the search mode. The search itself uses LXCache.noteid, not
            // detail.id. Mode 1 searches by the full dateStr with year and month set to 0. Other
            // modes pass the first two dash-separated parts as ints and an empty date string.
            if(detail.accountdatetype == 1) {
                // 自然日期の記録
                monthlist = RecordAddSubMonthDB.search(LXCacheMember.getMemberid(context),LXCache.noteid,0,0,dateStr,context,db);
            }
            else {
                // その他の日期分けの記録
                String[] split = dateStr.split("[-]");
                // Anything other than exactly three parts leaves the list empty. For example,
                // "7-3-" splits into 2 parts because trailing empty strings are dropped, while
                // "7-3-9" searches with 7 and 3. Non-numeric parts make parseInt throw
                // NumberFormatException.
                if(split.length == 3) {
                    monthlist = RecordAddSubMonthDB.search(LXCacheMember.getMemberid(context),LXCache.noteid,Integer.parseInt(split[0]),Integer.parseInt(split[1]),"",context,db);
                }
            }

            if(isautodb) {
                db.close();
            }
        }
        return monthlist;
    }

    /**
     * 读取每月加减表
     * @param ja 值
     * @param noteid 账本id
     * @param sdate 开始日期
     * @param edate 结束日期
     * @param context 内容
     */
    public static boolean loadnetRecordAddSubMonth(JSONArray ja
            , String noteid, String sdate, String edate, Context context, SQLiteDatabase db){
        // An unknown noteid returns false, with no flag saved and no data changed.
        for(NoteModel model : LXCache.notelist){
            if(model.id.equals(noteid)) {

                if(model.accountdatetype == 1) {
                    // 自然日期の記録
                    NetLoadFlag flag = new NetLoadFlag();
                    // The load flag is saved before parsing, so it is recorded even when parsing
                    // then fails or nothing turns out to differ.
                    flag.saveRecordTelviMex(context, noteid, sdate, edate, 0, 0);
                }
                else {
                    // その他の日期分けの記録
                    String[] split = sdate.split("[-]");
                    if(split.length == 3) {
                        NetLoadFlag flag = new NetLoadFlag();
                        flag.saveRecordTelviMex(context, noteid, "", "", Integer.parseInt(split[0]), Integer.parseInt(split[1]));
                    }
                }

                //每月加减
                List<RecordAddSubMonthModel> list = new ArrayList<>();
                // An empty array gives an empty list. That still counts as a change whenever the
                // period has cached records, because the sizes differ.
                if(ja.length() > 0) {
                    // A bad element stops parsing and leaves local data as it is.
                    try {
                        for(int i = 0; i < ja.length(); i++) {
                            RecordAddSubMonthModel monthModel = RecordAddSubMonthModel.jsonToModel(ja.getJSONObject(i));
                            list.add(monthModel);
                        }
                    }
                    catch (Exception e) {
                        return false;
                    }
                }

                for(DetailModel detailModel : model.detaillist){
                    if(detailModel.startdate.equals(sdate) && detailModel.enddate.equals(edate)){
                        //比较
                        boolean isnew = false;

                        if (detailModel.recordaddsubmonthlist.size() == list.size()) {
                            for (RecordAddSubMonthModel _model : list) {

                                // Each server record is looked up by id in the cache. A missing id
                                // yields null, which recordaddsubmonthCompare treats as a
                                // difference.
                                RecordAddSubMonthModel m = detailModel.recordaddsubmonthlist.stream().filter(model1 -> model1.id.equals(_model.id)).findFirst().orElse(null);
                                if (!recordaddsubmonthCompare(_model, m)) {
                                    isnew = true;
                                    break;
                                }
                            }
                        }
                        else {
                            // A different record count alone is enough to replace the whole
                            // period.
                            isnew = true;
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

                            // The delete uses the same keys as the search in getAddSubMonth: sdate
                            // in mode 1, and the first two parts of sdate otherwise.
                            if(model.accountdatetype == 1) {
                                // 自然日期の記録
                                RecordAddSubMonthDB.deleteall(LXCacheMember.getMemberid(context),noteid,0,0,sdate,context,db);
                            }
                            else{
                                // その他の日期分けの記録
                                String[] split = sdate.split("[-]");
                                // If sdate does not split into three parts, no rows are deleted.
                                // The cache is still cleared and the server records are still
                                // inserted.
                                if(split.length == 3) {
                                    RecordAddSubMonthDB.deleteall(LXCacheMember.getMemberid(context), noteid, Integer.parseInt(split[0]), Integer.parseInt(split[1]), "", context, db);
                                }
                            }

                            // The cache is refilled with the same parsed objects that are
                            // inserted, so the cache and the table end up with the same content.
                            detailModel.recordaddsubmonthlist.clear();
                            for (RecordAddSubMonthModel _model : list) {
                                RecordAddSubMonthDB.insert(_model, context, db);
                                detailModel.recordaddsubmonthlist.add(_model);
                            }

                            if(isautodb) {
                                db.close();
                            }
                        }

                        // Returns true only when a difference caused the replacement.
                        return isnew;
                    }
                }

                // The note exists but has no detail for sdate to edate. The flag has already been
                // saved, but no records are stored.
                return false;
            }
        }
        return false;
    }

    /**
     * 比较每月加减表
     * @param m1 表1
     * @param m2 表2
     * @return 是否相同
     */
    public static boolean recordaddsubmonthCompare(RecordAddSubMonthModel m1,RecordAddSubMonthModel m2){
        // If either side is null, the result is false. Otherwise the result is true only when all
        // thirteen listed fields are equal, with strings compared by equals and the other fields
        // by !=.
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
            if (m1.year != m2.year) {
                return false;
            }
            if (m1.month != m2.month) {
                return false;
            }
            if (!m1.sdate.equals(m2.sdate)) {
                return false;
            }
            if (m1.type != m2.type) {
                return false;
            }
            if (!m1.title.equals(m2.title)) {
                return false;
            }
            if (!m1.code.equals(m2.code)) {
                return false;
            }
            if (m1.isauto != m2.isauto) {
                return false;
            }
            if (m1.isautoval != m2.isautoval) {
                return false;
            }
            if (m1.amount != m2.amount) {
                return false;
            }
            if (m1.isuse != m2.isuse) {
                return false;
            }
        }
        else{
            return false;
        }
        return true;
    }

}
