/*
 * Keeps the current member's notebooks in LXCache.notelist in step with the local database and the
 * server, and keeps LXCache.noteid pointing at a notebook that exists. initNote loads from the
 * database, and the add, edit and delete methods change the cached list and the matching rows
 * together. loadnetNote replaces both with the server list when they differ, then picks the
 * current notebook and calls LXCache.initData. Each method that takes a database uses it if given,
 * or opens one through LXSqlHelper and closes it afterwards.
 */
package com.ralmedor.hour.Data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralmedor.hour.Data.ModelWithDB.NoteDB;
import com.ralmedor.hour.Data.ModelWithDB.NoteModel;
import com.ralmedor.hour.Data.Sql.LXSqlHelper;
import com.ralmedor.hour.Data.isLoadFlag.NetLoadFlag;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class LXCacheNote {
    /**
     * 加载本地账本
     */
    public static void initNote(Context context, SQLiteDatabase readableDB) {
        String memberid = LXCacheMember.getMemberid(context);
        // With no member id the cache is emptied and the database is not touched.
        if (memberid.equals("")) {
            if (LXCache.notelist.size() > 0) {
                LXCache.notelist.clear();
            }
        } else {
            LXSqlHelper sqlhelper = new LXSqlHelper(context);
            boolean isClose = readableDB == null;
            if (isClose)
                readableDB = sqlhelper.getReadableDatabase();
            LXCache.notelist = NoteDB.search(memberid, context, readableDB);
            if (isClose)
                readableDB.close();
        }
    }

    public static String getSelfNoteTitle() {
        // Looks up the notebook whose id equals LXCache.noteid; an empty title means no match.
        NoteModel model = LXCache.notelist.stream().filter(x -> x.id.equals(LXCache.noteid)).findFirst().orElse(null);
        return model != null ? model.title : "";
    }

    public static NoteModel getSelfNote() {
        NoteModel model = LXCache.notelist.stream().filter(x -> x.id.equals(LXCache.noteid)).findFirst().orElse(null);
        return model;
    }

    public static NoteModel getNoteById(String id) {
        for (NoteModel m : LXCache.notelist) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    /**
     * 添加列表账单
     */
    public static void addnote(NoteModel noteModel, Context context, SQLiteDatabase writableDB) {
        // The model is appended to the cache first, then inserted as a new row.
        LXCache.notelist.add(noteModel);
        LXSqlHelper sqlhelper = new LXSqlHelper(context);
        boolean isClose = writableDB == null;
        if (isClose)
            writableDB = sqlhelper.getReadableDatabase();
        NoteDB.insert(noteModel, context, writableDB);
        if (isClose)
            writableDB.close();
    }

    /**
     * 编辑列表账单
     */
    public static void editnote(NoteModel noteModel, Context context, SQLiteDatabase writableDB) {
        // Only title, accountdatetype and accountdate are copied onto the cached object, while
        // updateEx receives the whole model. With no matching id, neither the cache nor the
        // database changes.
        for (NoteModel n : LXCache.notelist) {
            if (n.id.equals(noteModel.id)) {
                n.title = noteModel.title;
                n.accountdatetype = noteModel.accountdatetype;
                n.accountdate = noteModel.accountdate;
                LXSqlHelper sqlhelper = new LXSqlHelper(context);
                boolean isClose = writableDB == null;
                if (isClose) writableDB = sqlhelper.getReadableDatabase();
                NoteDB.updateEx(noteModel, context, writableDB);
                if (isClose) writableDB.close();
                break;
            }
        }
    }

    /**
     * 删除列表账单
     */
    public static void delnote(NoteModel noteModel, Context context, SQLiteDatabase writableDB) {
        // An indexed loop lets the match be removed by position; the break right after stops
        // iteration once the list has changed.
        for (int i = 0; i < LXCache.notelist.size(); i++) {
            NoteModel n = LXCache.notelist.get(i);
            if (n.id.equals(noteModel.id)) {
                LXCache.notelist.remove(i);
                LXSqlHelper sqlhelper = new LXSqlHelper(context);
                boolean isClose = writableDB == null;
                if (isClose) writableDB = sqlhelper.getReadableDatabase();
                NoteDB.delete(noteModel.id, context, writableDB);
                if (isClose) writableDB.close();
                //判断是否要修改当前账本
                if (noteModel.id.equals(LXCache.noteid) && LXCache.notelist.size() > 0) {
                    // If the deleted notebook was current and others remain, the first one becomes
                    // current and is saved. If none remain, noteid keeps the deleted id.
                    LXCache.noteid = LXCache.notelist.get(0).id;
                    LXSave.setNoteID(LXCache.noteid, context);
                }
                break;
            }
        }
    }

    /**
     * 加载网络账本
     *
     * @param notes 网络账本列表
     * @return 是否有修改账本内容
     */
    public static boolean loadnetNote(JSONArray notes, Context context, SQLiteDatabase writableDB) throws ParseException {
        //记录网络获取成功
        new NetLoadFlag().saveNote(context);
        boolean lxresult = false;
        List<NoteModel> _network_notes = new ArrayList<>();
        // The load flag above is already written at this point, so a parse failure still leaves it
        // set.
        if (notes.length() > 0) {
            // A parse error stops the load. The local notebooks are kept and nothing is reported
            // as changed.
            try {
                for (int i = 0; i < notes.length(); i++) {
                    _network_notes.add(NoteModel.jsonToModel(notes.getJSONObject(i)));
                }
            } catch (Exception e) {
                return false;
            }
        }
        //判断数量是否一致
        if (LXCache.notelist.size() != _network_notes.size()) {
            lxresult = true;
        } else {
            //判断是否有修改
            for (int i = 0; i < LXCache.notelist.size(); i++) {
                // Notebooks are compared by position, so the same notebooks in another order count
                // as a change: cache A,B against server B,A gives true.
                NoteModel m1 = LXCache.notelist.get(i);
                NoteModel m2 = _network_notes.get(i);
                if (!noteCompare(m1, m2)) {
                    lxresult = true;
                    break;
                }
            }
        }
        LXSqlHelper sqlhelper = new LXSqlHelper(context);
        boolean isClose = writableDB == null;
        if (isClose)
            writableDB = sqlhelper.getReadableDatabase();
        // On a change, every stored notebook of the member is deleted and the server list is
        // inserted and cached in server order. An empty server list therefore empties both.
        if (lxresult) {
            //删除本地数据
            NoteDB.deleteall(LXCacheMember.getMemberid(context), context, writableDB);
            LXCache.notelist.clear();
            for (NoteModel m : _network_notes) {
                //添加网络数据到本地
                NoteDB.insert(m, context, writableDB);
                //添加到列表
                LXCache.notelist.add(m);
            }
            //处理笔记记账
            LXCacheAmount.loadNoteAmount();
            /******************************* 判断当前笔记是否需要更换 ***************************************** */
            //原始账本ID
            String _old_noteid = LXCache.noteid;
            //匹配不到自己的ID，也就是原来的ID不在了 或 原来没有数据
            if (!_old_noteid.equals("")) {
                NoteModel _self_update_note = LXCache.notelist.stream().filter(x -> x.id.equals(_old_noteid)).findFirst().orElse(null);
                // The old current id is gone: the first notebook takes over, or the id becomes
                // empty when the list is now empty.
                if (_self_update_note == null) {
                    if (LXCache.notelist.size() > 0) {
                        LXCache.noteid = LXCache.notelist.get(0).id;
                    } else {
                        LXCache.noteid = "";
                    }
                    //缓存本地账户ID
                    LXSave.setNoteID(LXCache.noteid, context);
                }
            } else {
                if (LXCache.notelist.size() > 0) {
                    //第一次加载，找系统账户
                    NoteModel _sys_note = LXCache.notelist.stream().filter(x -> x.issys == 1).findFirst().orElse(null);
                    // With no current id, a notebook with issys 1 is preferred, then the first in
                    // the list. An empty list leaves noteid empty and saves nothing.
                    if (_sys_note != null) {
                        LXCache.noteid = _sys_note.id;
                        LXSave.setNoteID(LXCache.noteid, context);
                    } else {
                        //取第一个账户ID
                        LXCache.noteid = LXCache.notelist.get(0).id;
                        //缓存本地账户ID
                        LXSave.setNoteID(LXCache.noteid, context);
                    }
                }
            }
        }
        //无论什么情况，只要加载了账户成功后，则初始化note对应的数据
        LXCache.initData(context, writableDB);

        // Closed only after initData so that call can use the same database.
        if (isClose)
            writableDB.close();
        // True only when the cache was replaced; initData has run either way.
        return lxresult;
    }

    /**
     * Equal when all seven listed fields match; detaillist and any other fields are not compared.
     */
    public static boolean noteCompare(NoteModel m1, NoteModel m2) {
        if (!m1.id.equals(m2.id))
            return false;
        if (!m1.memberid.equals(m2.memberid))
            return false;
        if (!m1.title.equals(m2.title))
            return false;
        if (m1.issys != m2.issys)
            return false;
        if (m1.accountdatetype != m2.accountdatetype)
            return false;
        if (m1.accountdate != m2.accountdate)
            return false;
        if (m1.sort != m2.sort)
            return false;
        return true;
    }
}
