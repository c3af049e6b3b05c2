/*
 * Manages the add-day and subtract-day entries of the current note. Each entry lives on the
 * DetailModel whose start and end dates equal `LXCache.sdate` and `LXCache.edate`. Type 1 goes to
 * `adddaylist` and any other type goes to `subdaylist`. Adding, editing and deleting change that
 * detail's list and the EvriNoDB table together, and deleting also drops the linked day records in
 * memory and in RecordEvriNoDB. `getEvriNo` reads from the database by date or by year and month,
 * and `loadnetEvriNo` replaces a period's entries from server JSON when they differ. These
 * methods, apart from the sync, rely on `LXCache.noteid`, `sdate` and `edate` naming the current
 * note and period.
 */
package com.ralmedor.hour.Data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralmedor.hour.Data.ModelWithDB.EvriNoDB;
import com.ralmedor.hour.Data.ModelWithDB.EvriNoModel;
import com.ralmedor.hour.Data.ModelWithDB.DayModel;
import com.ralmedor.hour.Data.ModelWithDB.DetailModel;
import com.ralmedor.hour.Data.ModelWithDB.NoteModel;
import com.ralmedor.hour.Data.ModelWithDB.RecordEvriNoDB;
import com.ralmedor.hour.Data.Sql.LXSqlHelper;
import com.ralmedor.hour.Data.isLoadFlag.NetLoadFlag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class LXCacheEvriNo {

    /**
     * Does nothing when no note id is set, the current note is not found, or no detail covers the
     * current period. Only the first matching detail receives the entry, and the cached list is
     * updated before the row is inserted.
     */
    public static void addaddsubday(EvriNoModel model, Context context, SQLiteDatabase database) {
        if (!LXCache.noteid.equals("")) {
            NoteModel m=LXCacheNote.getSelfNote();
            if(m!=null){
                for (DetailModel dm: m.detaillist) {
                    if(dm.startdate.equals(LXCache.sdate)&&dm.enddate.equals(LXCache.edate)){
                        // Type 1 means an added day. Every other value, not only 2, is filed as a
                        // subtracted day.
                        if(model.type==1){
                            dm.adddaylist.add(model);
                        }
                        else{
                            dm.subdaylist.add(model);
                        }

                        // Opens a database only when the caller passed none, and closes only that
                        // one. A caller's database stays open.
                        LXSqlHelper helper=new LXSqlHelper(context);
                        boolean newdb=(database==null);
                        if(newdb){
                            database = helper.getReadableDatabase();
                        }
                        EvriNoDB.insert(model,context,database);
                        if(newdb&&database!=null){
                            database.close();
                        }
                        break;
                    }
                }
            }
        }
    }
    /**
     * Looks for the entry only in the list chosen by `model.type`. If no entry there has
     * `model.id`, neither memory nor the database is written.
     */
    public static void editaddsubday(EvriNoModel model, Context context, SQLiteDatabase database) {
        if (!LXCache.noteid.equals("")) {
            NoteModel m=LXCacheNote.getSelfNote();
            if(m!=null){
                for (DetailModel dm: m.detaillist) {
                    if(dm.startdate.equals(LXCache.sdate)&&dm.enddate.equals(LXCache.edate)){
                        if(model.type==1){
                            for (EvriNoModel item:dm.adddaylist) {
                                if(item.id.equals(model.id)){
                                    // Only the title and amount are copied onto the cached entry,
                                    // while the whole model is handed to `updateEx`.
                                    item.title=model.title;
                                    item.amount=model.amount;
                                    LXSqlHelper helper=new LXSqlHelper(context);
                                    boolean newdb=(database==null);
                                    if(newdb){
                                        database = helper.getReadableDatabase();
                                    }
                                    EvriNoDB.updateEx(model,context,database);
                                    if(newdb&&database!=null){
                                        database.close();
                                    }
                                    // Stops at the first entry with this id.
                                    break;
                                }
                            }
                        }
                        else{
                            for (EvriNoModel item:dm.subdaylist) {
                                if(item.id.equals(model.id)){
                                    item.title=model.title;
                                    item.amount=model.amount;
                                    LXSqlHelper helper=new LXSqlHelper(context);
                                    boolean newdb=(database==null);
                                    if(newdb){
                                        database = helper.getReadableDatabase();
                                    }
                                    EvriNoDB.updateEx(model,context,database);
                                    if(newdb&&database!=null){
                                        database.close();
                                    }
                                    break;
                                }
                            }
                        }
                        // Only the first detail matching the current period is edited.
                        break;
                    }
                }
            }
        }
    }
    /**
     * `type` picks the list in the same way as when adding: 1 for added days, anything else for
     * subtracted days. A match removes the entry, its row, and every day record whose `addsubid`
     * equals it, both in memory and in RecordEvriNoDB.
     */
    public static void deladdsubday(String addsubid,int type, Context context, SQLiteDatabase database) {
        if (!LXCache.noteid.equals("")) {
            NoteModel m=LXCacheNote.getSelfNote();
            if(m!=null){
                for (DetailModel dm: m.detaillist) {
                    if(dm.startdate.equals(LXCache.sdate)&&dm.enddate.equals(LXCache.edate)){
                        if(type==1){
                            for (EvriNoModel item:dm.adddaylist) {
                                if(item.id.equals(addsubid)){
                                    // Removing from the list being looped over is safe only
                                    // because the loop breaks right after. Going on would make the
                                    // iterator throw.
                                    dm.adddaylist.remove(item);
                                    LXSqlHelper helper=new LXSqlHelper(context);
                                    boolean newdb=(database==null);
                                    if(newdb){
                                        database = helper.getReadableDatabase();
                                    }
                                    EvriNoDB.delete(addsubid,type,context,database);
                                    // Day records are cleared for every day of this detail before
                                    // the record rows are deleted from the database.
                                    for (DayModel dayitem:dm.daylist) {
                                        dayitem.recordaddsubdaylist.removeIf(e->e.addsubid.equals(addsubid));
                                    }
                                    RecordEvriNoDB.delete(addsubid,type,context,database);
                                    if(newdb&&database!=null){
                                        database.close();
                                    }
                                    break;
                                }
                            }
                        }
                        else{
                            for (EvriNoModel item:dm.subdaylist) {
                                if(item.id.equals(addsubid)){
                                    dm.subdaylist.remove(item);
                                    LXSqlHelper helper=new LXSqlHelper(context);
                                    boolean newdb=(database==null);
                                    if(newdb){
                                        database = helper.getReadableDatabase();
                                    }
                                    EvriNoDB.delete(addsubid,type,context,database);
                                    for (DayModel dayitem:dm.daylist) {
                                        dayitem.recordaddsubdaylist.removeIf(e->e.addsubid.equals(addsubid));
                                    }
                                    RecordEvriNoDB.delete(addsubid,type,context,database);
                                    if(newdb&&database!=null){
                                        database.close();
                                    }
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Reads straight from the database, not from the cache. The query uses `LXCache.noteid` rather
     * than `m.id`; `m` only chooses the mode. With `accountdatetype` 1 it matches the exact date
     * string, with year and month set to 0.
     */
    public static List<EvriNoModel> getEvriNo(NoteModel m,String datestr, Context context, SQLiteDatabase database) {
        List<EvriNoModel> subdaylist=new ArrayList<>();
        LXSqlHelper helper=new LXSqlHelper(context);
        boolean newdb=(database==null);
        if(newdb){
            database = helper.getReadableDatabase();
        }
        if(m.accountdatetype==1){
            subdaylist=EvriNoDB.search(LXCacheMember.getMemberid(context),LXCache.noteid,0,0,datestr,context,database);
        }
        else{
            // Other modes expect a date string in Y-M-D form. The first two parts are parsed as
            // year and month and the date string is left empty. A string that does not split into
            // exactly three parts returns the empty list, and non-numeric parts make `parseInt`
            // throw.
            String [] datestrlist=datestr.split("[-]");
            if(datestrlist.length==3){
                subdaylist=EvriNoDB.search(LXCacheMember.getMemberid(context),LXCache.noteid,Integer.parseInt(datestrlist[0]),Integer.parseInt(datestrlist[1]),"",context,database);
            }
        }
        if(newdb&&database!=null){
            database.close();
        }
        return subdaylist;
    }


    /**
     * Syncs the entries of one note for the period `sdate` to `edate` from server JSON. Returns
     * false when the note is not cached, the JSON fails to parse, no detail matches the period, or
     * nothing differs.
     */
    public static boolean loadnetEvriNo(JSONArray subdaylist, String noteid,String sdate,String edate, Context context, SQLiteDatabase database) {
        boolean changed =false;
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
        // The load flag is saved before parsing. Daily notes store it by date range, and other
        // notes store it by year and month with empty dates. A monthly note whose `sdate` does not
        // split into three parts saves no flag.
        NetLoadFlag netLoadFlag=new NetLoadFlag();
        if(note.accountdatetype==1){
            //每日期
            netLoadFlag.saveAsDay(context,noteid,sdate,edate,0,0);
        }
        else{
            //每月份
            String [] datestrlist=sdate.split("[-]");
            if(datestrlist.length==3){
                netLoadFlag.saveAsDay(context,noteid,"","",Integer.parseInt(datestrlist[0]),Integer.parseInt(datestrlist[1]));
            }
        }
        List<EvriNoModel> temp_adddaylist=new ArrayList<>();
        List<EvriNoModel> temp_subdaylist=new ArrayList<>();
        // Server entries are split with the same type rule used when adding, so each list is
        // compared against its own server counterpart.
        if(subdaylist.length()>0){
            try{
                for (int i=0;i<subdaylist.length();i++){
                    EvriNoModel m=EvriNoModel.jsonToModel(subdaylist.getJSONObject(i));
                    if(m.type==1){
                        temp_adddaylist.add(m);
                    }
                    else{
                        temp_subdaylist.add(m);
                    }
                }
            }
            catch (Exception e){
                return changed;
            }
        }

        // Only the first detail whose dates equal `sdate` and `edate` is compared and updated.
        for (DetailModel detailModel:note.detaillist) {
            if(detailModel.startdate.equals(sdate)&&detailModel.enddate.equals(edate)){
                boolean adddaychanged=false;
                boolean subdaychanged=false;
                // Compares by position, so server order matters. For example, local [a, b] against
                // server [b, a] marks that list as changed.
                if(detailModel.adddaylist.size()==temp_adddaylist.size()){
                    for (int i=0;i<detailModel.adddaylist.size();i++){
                        if(!evrinoCompare(detailModel.adddaylist.get(i),temp_adddaylist.get(i))){
                            adddaychanged=true;
                            break;
                        }
                    }
                }
                else{
                    adddaychanged=true;
                }

                if(detailModel.subdaylist.size()==temp_subdaylist.size()){
                    for (int i=0;i<detailModel.subdaylist.size();i++){
                        if(!evrinoCompare(detailModel.subdaylist.get(i),temp_subdaylist.get(i))){
                            subdaychanged=true;
                            break;
                        }
                    }
                }
                else{
                    subdaychanged=true;
                }

                // The database is opened only when something changed and the caller passed none,
                // and the close below follows the same condition.
                LXSqlHelper helper=new LXSqlHelper(context);
                boolean newdb=(database==null);
                if((adddaychanged||subdaychanged)&&newdb){
                    database = helper.getReadableDatabase();
                }

                // Each list is replaced on its own: its stored rows of that type are deleted by
                // date or by year and month, then the server entries are inserted and cached. An
                // unchanged list is left alone.
                if(adddaychanged){
                    if(note.accountdatetype==1){
                        EvriNoDB.deleteall(LXCacheMember.getMemberid(context),noteid,0,0,sdate,1,context,database);
                    }
                    else{
                        String [] datestrlist=sdate.split("[-]");
                        if(datestrlist.length==3){
                            EvriNoDB.deleteall(LXCacheMember.getMemberid(context),noteid,Integer.parseInt(datestrlist[0]),Integer.parseInt(datestrlist[1]),"",1,context,database);
                        }
                    }
                    detailModel.adddaylist.clear();
                    for (EvriNoModel am:temp_adddaylist) {
                        EvriNoDB.insert(am,context,database);
                        detailModel.adddaylist.add(am);
                    }
                }
                if(subdaychanged){
                    if(note.accountdatetype==1){
                        EvriNoDB.deleteall(LXCacheMember.getMemberid(context),noteid,0,0,sdate,2,context,database);
                    }
                    else{
                        String [] datestrlist=sdate.split("[-]");
                        if(datestrlist.length==3){
                            EvriNoDB.deleteall(LXCacheMember.getMemberid(context),noteid,Integer.parseInt(datestrlist[0]),Integer.parseInt(datestrlist[1]),"",2,context,database);
                        }
                    }
                    detailModel.subdaylist.clear();
                    for (EvriNoModel am:temp_subdaylist) {
                        EvriNoDB.insert(am,context,database);
                        detailModel.subdaylist.add(am);
                    }
                }
                // The result reflects only this detail, whichever of its two lists changed.
                changed=(adddaychanged||subdaychanged);
                if((adddaychanged||subdaychanged)&&newdb&&database!=null){
                    database.close();
                }
                break;
            }
        }
        return changed;
    }

    /**
     * Ten fields must all be equal: id, member, note, year, month, date, title, type, amount and
     * sort. Strings are compared with `equals` and numbers with `!=`.
     */
    public static boolean evrinoCompare(EvriNoModel m1,EvriNoModel m2){
        if(!m1.id.equals(m2.id)){
            return false;
        }
        if(!m1.memberid.equals(m2.memberid)){
            return false;
        }
        if(!m1.noteid.equals(m2.noteid)){
            return false;
        }
        if(m1.year!=m2.year){
            return false;
        }
        if(m1.month!=m2.month){
            return false;
        }
        if(!m1.sdate.equals(m2.sdate)){
            return false;
        }
        if(!m1.title.equals(m2.title)){
            return false;
        }
        if(m1.type!=m2.type){
            return false;
        }
        if(m1.amount!=m2.amount){
            return false;
        }
        if(m1.sort!=m2.sort){
            return false;
        }

        return true;
    }
}
