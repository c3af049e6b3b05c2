/*
 * Keeps the signed-in member's amount items in memory and backs them with the AmountDB and
 * RecordDB tables. The flat list `amountlist` holds every item, and each cached note in
 * `LXCache.notelist` holds its own subset. `initAmount` fills the flat list from the database, and
 * `loadNoteAmount` then gives each note its matching items, so `initAmount` has to run first.
 * Deleting an item or syncing from the server changes the note's list, the flat list and the
 * database together. Each database method takes an open database, or opens and closes its own when
 * given null.
 */
package com.ralmedor.hour.Data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralmedor.hour.Data.ModelWithDB.AmountDB;
import com.ralmedor.hour.Data.ModelWithDB.AmountModel;
import com.ralmedor.hour.Data.ModelWithDB.DayModel;
import com.ralmedor.hour.Data.ModelWithDB.DetailModel;
import com.ralmedor.hour.Data.ModelWithDB.NoteModel;
import com.ralmedor.hour.Data.ModelWithDB.RecordDB;
import com.ralmedor.hour.Data.Sort.SortAmount;
import com.ralmedor.hour.Data.Sql.LXSqlHelper;
import com.ralmedor.hour.Data.isLoadFlag.NetLoadFlag;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;

public class LXCacheAmount {
    /**
     * Items for all of the member's notes, across every note. `initAmount` replaces this list
     * outright, and the note-level lists are filtered out of it.
     */
    public static List<AmountModel> amountlist=new ArrayList<>();

    /**
     * When the stored member id is empty, nothing happens, so the previous list stays in place.
     */
    public static void initAmount(Context context, SQLiteDatabase database) {
        String memberid=LXCacheMember.getMemberid(context);
        if (!memberid.equals("")) {
            LXSqlHelper helper=new LXSqlHelper(context);
            // A database passed in belongs to the caller and stays open. Only a database opened
            // here is closed afterwards.
            boolean newdb=(database==null);
            if(newdb){
                database = helper.getReadableDatabase();
            }
            amountlist= AmountDB.search(memberid,context,database);
            if(newdb&&database!=null){
                database.close();
            }
        }
    }

    /**
     * Skips everything when either the note list or the flat list is empty, so the notes keep
     * whatever amount lists they already had.
     */
    public static void loadNoteAmount() {
        if (LXCache.notelist.size() > 0 && amountlist.size()>0) {
            for (NoteModel item:LXCache.notelist) {
                item.amountlist.clear();
                // Builds a fresh list for each note instead of sharing one. For example, flat
                // items with note ids A, B, A give note A two items and note B one item.
                item.amountlist= amountlist.stream().filter(e->e.noteid.equals(item.id)).collect(Collectors.toList());
                SortAmount sortAmount=new SortAmount();
                sortAmount.sortBySort(item.amountlist);
            }
        }
    }

    /**
     * Returns a new empty list when no cached note has this id. Otherwise it sorts that note's own
     * list in place and returns that same list object, so callers that edit it also edit the
     * cache.
     */
    public static List<AmountModel> getamountlist(String noteid){
        List<AmountModel> a=new ArrayList<>();
        NoteModel model=LXCache.notelist.stream().filter(e->e.id.equals(noteid)).findFirst().orElse(null);
        if(model!=null){
            SortAmount sortAmount=new SortAmount();
            sortAmount.sortBySort(model.amountlist);
            a=model.amountlist;
        }
        return a;
    }

    /**
     * Finds the note by `m.noteid` and the item by `m.id`. If either is not cached, nothing
     * changes in memory or in the database.
     */
    public static void delamount(AmountModel m,Context context, SQLiteDatabase database) {
        for (int i=0;i<LXCache.notelist.size();i++){
            NoteModel note=LXCache.notelist.get(i);
            if(note.id.equals(m.noteid)){
                for (int j=0;j<note.amountlist.size();j++){
                    AmountModel model=note.amountlist.get(j);
                    if(model.id.equals(m.id)){
                        note.amountlist.remove(j);

                        LXSqlHelper helper=new LXSqlHelper(context);
                        boolean newdb=(database==null);
                        if(newdb){
                            database = helper.getReadableDatabase();
                        }
                        AmountDB.delete(m.id,context,database);
                        // Records that point at this amount are deleted from the database. The
                        // loop below then drops them from every day of every detail of the note.
                        RecordDB.deleteByamountid(LXCacheMember.getMemberid(context),m.noteid,m.id,context,database);
                        if(newdb&&database!=null){
                            database.close();
                        }
                        for (DetailModel detailModel:LXCache.notelist.get(i).detaillist) {
                            for (DayModel dayModel:detailModel.daylist) {
                                dayModel.recordlist.removeIf(e->e.houramountid.equals(m.id));
                            }
                        }
                        amountlist.removeIf(e->e.id.equals(m.id));
                        // This break ends the search among the note's items, and the break after
                        // it ends the search among notes, so only the first match is handled.
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Syncs one note's amount items from a server JSON array. Returns true only when local data
     * was replaced.
     */
    public static boolean loadnetAmount(JSONArray amountlist,String noteid, Context context, SQLiteDatabase database) {
        boolean changed =false;
        //保存flag
        NetLoadFlag netLoadFlag=new NetLoadFlag();
        // The load flag is saved first, even when the note is not cached or the JSON later fails
        // to parse.
        netLoadFlag.saveAmount(context,noteid);

        NoteModel note=null;
        for (NoteModel m:LXCache.notelist) {
            if(m.id.equals(noteid)){
                note=m;
                break;
            }
        }
        if(note==null){
            return changed;
        }
        List<AmountModel> temp_amountlist=new ArrayList<>();
        if(amountlist.length()>0){
            try{
                for (int i=0;i<amountlist.length();i++){
                    AmountModel m=AmountModel.jsonToModel(amountlist.getJSONObject(i));
                    temp_amountlist.add(m);
                }
            }
            catch (Exception e){
                // One malformed entry cancels the whole sync and leaves the local data untouched.
                return changed;
            }
        }
        // Compares the two lists by position, so order matters. For example, local [x, y] against
        // server [y, x] counts as changed.
        if(note.amountlist.size()==temp_amountlist.size()){
            for (int i=0;i<note.amountlist.size();i++){
                if(!amountCompare(note.amountlist.get(i),temp_amountlist.get(i))){
                    changed=true;
                    break;
                }
            }
        }
        else{
            changed=true;
        }
        if(changed){
            LXSqlHelper helper=new LXSqlHelper(context);
            boolean newdb=(database==null);
            if(newdb){
                database = helper.getReadableDatabase();
            }
            // Replaces everything for this member and note: all stored rows go, then the server's
            // items are inserted into the table, the note's list and the flat list.
            AmountDB.deleteall(LXCacheMember.getMemberid(context),noteid,context,database);
            note.amountlist.clear();
            // Only this note's items leave the flat list. Items of other notes stay.
            LXCacheAmount.amountlist.removeIf(e->e.noteid.equals(noteid));
            for (AmountModel am:temp_amountlist) {
                AmountDB.insert(am,context,database);
                note.amountlist.add(am);
                LXCacheAmount.amountlist.add(am);
            }

            if(newdb&&database!=null){
                database.close();
            }
        }
        return changed;
    }
    //加载远程数据时判断金额项目是否发生变化
    static boolean amountCompare(AmountModel m1,AmountModel m2){
        // All seven compared fields must be equal. Strings are compared with `equals` and numbers
        // with `!=`.
        if(!m1.id.equals(m2.id)){
            return false;
        }
        if(!m1.memberid.equals(m2.memberid)){
            return false;
        }
        if(!m1.noteid.equals(m2.noteid)){
            return false;
        }
        if(!m1.title.equals(m2.title)){
            return false;
        }
        if(m1.sort!=m2.sort){
            return false;
        }
        if(m1.amount!=m2.amount){
            return false;
        }
        if(m1.isdefault!=m2.isdefault){
            return false;
        }

        return true;
    }
}
