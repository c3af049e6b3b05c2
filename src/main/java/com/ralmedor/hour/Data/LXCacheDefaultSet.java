/*
 * Holds the member's default settings in `LXCache.defaultsetlist`, each tagged with a note id,
 * using a separate SQLite helper. `initDefaultSet` loads the list, or empties it when no member id
 * is stored. `getModelByNoteId` reads the list, and `loadnetDefaultSet` compares it with server
 * JSON, rewriting both the table and the list when they differ.
 */
package com.ralmedor.hour.Data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralmedor.hour.Data.ModelWithDB.DefaultSetDB;
import com.ralmedor.hour.Data.ModelWithDB.DefaultSetModel;
import com.ralmedor.hour.Data.Sql.LXSqlHelper_DefaultSet;
import com.ralmedor.hour.Data.isLoadFlag.NetLoadFlag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class LXCacheDefaultSet {

    /**
     * With an empty member id, the cached list is cleared instead of reloaded.
     */
    public static void initDefaultSet(Context context, SQLiteDatabase database) {
        String memberid=LXCacheMember.getMemberid(context);
        if (!memberid.equals("")) {
            LXSqlHelper_DefaultSet helper=new LXSqlHelper_DefaultSet(context);
            boolean newdb=(database==null);
            if(newdb){
                database = helper.getReadableDatabase();
            }
            LXCache.defaultsetlist= DefaultSetDB.search(memberid,context,database);
            if(newdb&&database!=null){
                database.close();
            }
        }
        else{
            if (LXCache.defaultsetlist.size()>0){
                LXCache.defaultsetlist.clear();
            }
        }
    }

    /**
     * Returns null when the list is empty or no entry has this note id. If several entries match,
     * the first one wins.
     */
    public static DefaultSetModel getModelByNoteId(String noteid){
        DefaultSetModel model=null;
        if(LXCache.defaultsetlist.size()>0){
            model=LXCache.defaultsetlist.stream().filter(e->e.noteid.equals(noteid)).findFirst().orElse(null);

        }
        return model;
    }

    /**
     * Returns true only when the server data differed and was written. The flag is saved before
     * parsing, and a parse failure returns false with nothing else changed.
     */
    public static boolean loadnetDefaultSet(JSONArray defaultsetlist, Context context, SQLiteDatabase database) {
        boolean changed =false;
        //保存flag
        NetLoadFlag netLoadFlag=new NetLoadFlag();
        netLoadFlag.saveDefault(context);
        List<DefaultSetModel> temp_defaultsetlist=new ArrayList<>();
        if(defaultsetlist.length()>0){
            try{
                for (int i=0;i<defaultsetlist.length();i++){
                    DefaultSetModel m=DefaultSetModel.jsonToModel(defaultsetlist.getJSONObject(i));
                    temp_defaultsetlist.add(m);
                }
            }
            catch (Exception e){
                return false;
            }
        }
        // Entries are matched by id, not by position. Reordering alone is therefore not a change,
        // while a local id missing from the server gives null, which counts as changed.
        if(LXCache.defaultsetlist.size()==temp_defaultsetlist.size()){
            for (int j=0;j<LXCache.defaultsetlist.size();j++){
                final int finalJ = j;
                DefaultSetModel model2=temp_defaultsetlist.stream().filter(e->e.id.equals(LXCache.defaultsetlist.get(finalJ).id)).findFirst().orElse(null);

                if(!defaultsetCompare(LXCache.defaultsetlist.get(j),model2)){
                    changed=true;
                    break;
                }
            }
        }
        else{
            changed=true;
        }
        // The database is opened here even when nothing changed. It is closed below only if it was
        // opened here.
        LXSqlHelper_DefaultSet helper=new LXSqlHelper_DefaultSet(context);
        boolean newdb=(database==null);
        if(newdb){
            database = helper.getReadableDatabase();
        }
        if(changed){
            DefaultSetDB.deleteall(LXCacheMember.getMemberid(context),context,database);
            LXCache.defaultsetlist.clear();
            for (DefaultSetModel m:temp_defaultsetlist) {
                DefaultSetDB.insert(m,context,database);
                LXCache.defaultsetlist.add(m);
            }
        }
        if(newdb&&database!=null){
            database.close();
        }
        return changed;
    }

    /**
     * A null on either side counts as not equal. Otherwise the id, member, note, shift, hour count
     * and minute count must all match.
     */
    static boolean defaultsetCompare(DefaultSetModel m1,DefaultSetModel m2){
        if(m1==null||m2==null){
            return false;
        }
        if(!m1.id.equals(m2.id)){
            return false;
        }
        if(!m1.memberid.equals(m2.memberid)){
            return false;
        }
        if(!m1.noteid.equals(m2.noteid)){
            return false;
        }
        if(m1.shift!=m2.shift){
            return false;
        }
        if(m1.hournum!=m2.hournum){
            return false;
        }
        if(m1.minutenum!=m2.minutenum){
            return false;
        }

        return true;
    }
}
