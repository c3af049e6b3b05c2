/*
 * Throttles network loads by remembering when each kind of load last ran. Callers ask an isload
 * method whether a load is due, then call the matching save method to stamp the current time.
 * Entries live in a static list shared by every instance and are mirrored to storage through
 * NetLoadFlagModel_Helper. initData reloads them from storage; until it runs, an empty list makes
 * every check return true. An entry is keyed by its type string, plus noteid, dates, year and
 * month for the keyed kinds.
 */
package com.ralmedor.hour.Data.isLoadFlag;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NetLoadFlag
{
    /**
     * Static, so every NetLoadFlag instance reads and writes the same entries. The isload checks
     * consult only this list, never storage.
     */
    private static List<NetLoadFlagModel> loadcachelist = new ArrayList<NetLoadFlagModel>();
    //缓存超时 4天

    private final static Integer timeoutval = 1000 * 3600 * 24 * 4;

    //缓存超时 1小时
    private final static Integer timeoutval_login = 1000 * 3600;

    //缓存超时 7天
    private final static Integer timeoutval_vipdialog = 1000 * 3600 * 24 * 7;

    /**
     * Empties both the in-memory list and the stored rows, so every check reports a load as due
     * until the matching save runs again.
     */
    public void clearAll(Context context)
    {
        loadcachelist.clear();
        NetLoadFlagModel_Helper helper = new NetLoadFlagModel_Helper(context);
        helper.deleteall(null);
    }

    /**
     * Replaces the whole in-memory list with what the helper returns.
     */
    public void initData(Context context)
    {
        NetLoadFlagModel_Helper helper = new NetLoadFlagModel_Helper(context);
        loadcachelist = helper.GetListWhere(null);
    }

    /**
     * Returns false when any login entry is younger than one hour, and true otherwise, including
     * when there is no entry. For example, an entry saved 30 minutes ago gives 1,800,000 <
     * 3,600,000, so false; one saved two hours ago gives true.
     */
    public boolean isloadLogin()
    {
        if(loadcachelist.size() > 0)
        {
            for(NetLoadFlagModel md : loadcachelist)
            {
                if(md.type.equals("login"))
                {
                    // If the device clock has moved backwards, val is negative, which is still
                    // below the limit, so the check keeps returning false.
                    long val = Calendar.getInstance().getTimeInMillis() - md.timestamp;
                    if(val < NetLoadFlag.timeoutval_login)
                    {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Restamps the first login entry in memory and in storage, or creates one. Updating the
     * in-memory object matters because isloadLogin reads only the list.
     */
    public void saveLogin(Context context)
    {
        boolean isNew = true;
        for(NetLoadFlagModel md : loadcachelist)
        {
            if(md.type.equals("login"))
            {
                isNew = false;
                md.timestamp = Calendar.getInstance().getTimeInMillis();
                NetLoadFlagModel_Helper helper = new NetLoadFlagModel_Helper(context);
                helper.Update(md, null);
                break;
            }
        }

        if(isNew)
        {
            // Unused key fields get empty strings and 0 rather than null, so the equals calls in
            // the keyed checks never run on a null field.
            NetLoadFlagModel md = new NetLoadFlagModel();
            md.type = "login";
            md.noteid = "";
            md.startdate = "";
            md.enddate = "";
            md.year = 0;
            md.month = 0;
            md.timestamp = Calendar.getInstance().getTimeInMillis();

            NetLoadFlagModel_Helper helper = new NetLoadFlagModel_Helper(context);
            helper.Insert(md, null);
            // Added to the list after the stored insert so the next check sees it without calling
            // initData.
            loadcachelist.add(md);
        }
    }

    /**
     * Same scheme as isloadLogin but with the four-day limit. An entry saved three days ago gives
     * 259,200,000 < 345,600,000, so false.
     */
    public boolean isloadNote(Context context)
    {
        if(loadcachelist.size() > 0)
        {
            for(NetLoadFlagModel md : loadcachelist)
            {
                if(md.type.equals("note"))
                {
                    long val = Calendar.getInstance().getTimeInMillis() - md.timestamp;
                    if(val < NetLoadFlag.timeoutval)
                    {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Restamps or creates the single "note" entry. The type literal must match the one in
     * isloadNote, or the pair no longer finds each other.
     */
    public void saveNote(Context context)
    {
        boolean isNew = true;
        for(NetLoadFlagModel md : loadcachelist)
        {
            if(md.type.equals("note"))
            {
                isNew = false;
                md.timestamp = Calendar.getInstance().getTimeInMillis();
                NetLoadFlagModel_Helper helper = new NetLoadFlagModel_Helper(context);
                helper.Update(md, null);
                break;
            }
        }

        if(isNew)
        {
            NetLoadFlagModel md = new NetLoadFlagModel();
            md.type = "note";
            md.noteid = "";
            md.startdate = "";
            md.enddate = "";
            md.year = 0;
            md.month = 0;
            md.timestamp = Calendar.getInstance().getTimeInMillis();

            NetLoadFlagModel_Helper helper = new NetLoadFlagModel_Helper(context);
            helper.Insert(md, null);
            loadcachelist.add(md);
        }
    }

    /**
     * Four-day check for the "default" entry; no entry means a load is due.
     */
    public boolean isloadDefault(Context context)
    {
        if(loadcachelist.size() > 0)
        {
            for(NetLoadFlagModel md : loadcachelist)
            {
                if(md.type.equals("default"))
                {
                    long val = Calendar.getInstance().getTimeInMillis() - md.timestamp;
                    if(val < NetLoadFlag.timeoutval)
                    {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Restamps or creates the "default" entry, in memory and in storage.
     */
    public void saveDefault(Context context)
    {
        boolean isNew = true;
        for(NetLoadFlagModel md : loadcachelist)
        {
            if(md.type.equals("default"))
            {
                isNew = false;
                md.timestamp = Calendar.getInstance().getTimeInMillis();
                NetLoadFlagModel_Helper helper = new NetLoadFlagModel_Helper(context);
                helper.Update(md, null);
                break;
            }
        }

        if(isNew)
        {
            NetLoadFlagModel md = new NetLoadFlagModel();
            md.type = "default";
            md.noteid = "";
            md.startdate = "";
            md.enddate = "";
            md.year = 0;
            md.month = 0;
            md.timestamp = Calendar.getInstance().getTimeInMillis();

            NetLoadFlagModel_Helper helper = new NetLoadFlagModel_Helper(context);
            helper.Insert(md, null);
            loadcachelist.add(md);
        }
    }

    /**
     * Keyed by noteid as well, so each note keeps its own four-day timer. A null noteid never
     * equals a stored one, so it always reports a load as due.
     */
    public boolean isloadAmount(Context context, String noteid)
    {
        if(loadcachelist.size() > 0)
        {
            for(NetLoadFlagModel md : loadcachelist)
            {
                if(md.type.equals("amount") && md.noteid.equals(noteid))
                {
                    long val = Calendar.getInstance().getTimeInMillis() - md.timestamp;
                    if(val < NetLoadFlag.timeoutval)
                    {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Restamps only the first entry whose type and noteid match, or creates one carrying the given
     * noteid.
     */
    public void saveAmount(Context context, String noteid)
    {
        boolean isNew = true;
        for(NetLoadFlagModel md : loadcachelist)
        {
            if(md.type.equals("amount") && md.noteid.equals(noteid))
            {
                isNew = false;
                md.timestamp = Calendar.getInstance().getTimeInMillis();
                NetLoadFlagModel_Helper helper = new NetLoadFlagModel_Helper(context);
                helper.Update(md, null);
                break;
            }
        }

        if(isNew)
        {
            NetLoadFlagModel md = new NetLoadFlagModel();
            md.type = "amount";
            md.noteid = noteid;
            md.startdate = "";
            md.enddate = "";
            md.year = 0;
            md.month = 0;
            md.timestamp = Calendar.getInstance().getTimeInMillis();

            NetLoadFlagModel_Helper helper = new NetLoadFlagModel_Helper(context);
            helper.Insert(md, null);
            loadcachelist.add(md);
        }
    }

    /**
     * The entry must match type, noteid, both dates, year and month. Year and month are compared
     * with Integer.equals, by value rather than by reference. A load for a different range or
     * month creates a separate entry with its own timer.
     */
    public boolean isloadAsDay(Context context, String noteid, String startdate, String enddate, Integer year, Integer month)
    {
        if(loadcachelist.size() > 0)
        {
            for(NetLoadFlagModel md : loadcachelist)
            {
                if(md.type.equals("asday") && md.noteid.equals(noteid) && md.startdate.equals(startdate) && md.enddate.equals(enddate) && md.year.equals(year) && md.month.equals(month))
                {
                    long val = Calendar.getInstance().getTimeInMillis() - md.timestamp;
                    if(val < NetLoadFlag.timeoutval)
                    {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Stores the arguments exactly as given. Later checks must pass identical strings and numbers
     * to hit this entry.
     */
    public void saveAsDay(Context context, String noteid, String startdate, String enddate, Integer year, Integer month)
    {
        boolean isNew = true;
        for(NetLoadFlagModel md : loadcachelist)
        {
            if(md.type.equals("asday") && md.noteid.equals(noteid) && md.startdate.equals(startdate) && md.enddate.equals(enddate) && md.year.equals(year) && md.month.equals(month))
            {
                isNew = false;
                md.timestamp = Calendar.getInstance().getTimeInMillis();
                NetLoadFlagModel_Helper helper = new NetLoadFlagModel_Helper(context);
                helper.Update(md, null);
                break;
            }
        }

        if(isNew)
        {
            NetLoadFlagModel md = new NetLoadFlagModel();
            md.type = "asday";
            md.noteid = noteid;
            md.startdate = startdate;
            md.enddate = enddate;
            md.year = year;
            md.month = month;
            md.timestamp = Calendar.getInstance().getTimeInMillis();

            NetLoadFlagModel_Helper helper = new NetLoadFlagModel_Helper(context);
            helper.Insert(md, null);
            loadcachelist.add(md);
        }
    }

    /**
     * Same six-field key as isloadAsDay under the type "record", so record and asday timers for
     * the same range are independent.
     */
    public boolean isloadRecord(Context context, String noteid, String startdate, String enddate, Integer year, Integer month)
    {
        if(loadcachelist.size() > 0)
        {
            for(NetLoadFlagModel md : loadcachelist)
            {
                if(md.type.equals("record") && md.noteid.equals(noteid) && md.startdate.equals(startdate) && md.enddate.equals(enddate) && md.year.equals(year) && md.month.equals(month))
                {
                    long val = Calendar.getInstance().getTimeInMillis() - md.timestamp;
                    if(val < NetLoadFlag.timeoutval)
                    {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Restamps or creates the "record" entry for this exact key.
     */
    public void saveRecord(Context context, String noteid, String startdate, String enddate, Integer year, Integer month)
    {
        boolean isNew = true;
        for(NetLoadFlagModel md : loadcachelist)
        {
            if(md.type.equals("record") && md.noteid.equals(noteid) && md.startdate.equals(startdate) && md.enddate.equals(enddate) && md.year.equals(year) && md.month.equals(month))
            {
                isNew = false;
                md.timestamp = Calendar.getInstance().getTimeInMillis();
                NetLoadFlagModel_Helper helper = new NetLoadFlagModel_Helper(context);
                helper.Update(md, null);
                break;
            }
        }

        if(isNew)
        {
            NetLoadFlagModel md = new NetLoadFlagModel();
            md.type = "record";
            md.noteid = noteid;
            md.startdate = startdate;
            md.enddate = enddate;
            md.year = year;
            md.month = month;
            md.timestamp = Calendar.getInstance().getTimeInMillis();

            NetLoadFlagModel_Helper helper = new NetLoadFlagModel_Helper(context);
            helper.Insert(md, null);
            loadcachelist.add(md);
        }
    }

    /**
     * Four-day check under the type "recordasday", using the same six-field key.
     */
    public boolean isloadRecordASDay(Context context, String noteid, String startdate, String enddate, Integer year, Integer month)
    {
        if(loadcachelist.size() > 0)
        {
            for(NetLoadFlagModel md : loadcachelist)
            {
                if(md.type.equals("recordasday") && md.noteid.equals(noteid) && md.startdate.equals(startdate) && md.enddate.equals(enddate) && md.year.equals(year) && md.month.equals(month))
                {
                    long val = Calendar.getInstance().getTimeInMillis() - md.timestamp;
                    if(val < NetLoadFlag.timeoutval)
                    {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Restamps or creates the "recordasday" entry for this exact key.
     */
    public void saveRecordASDay(Context context, String noteid, String startdate, String enddate, Integer year, Integer month)
    {
        boolean isNew = true;
        for(NetLoadFlagModel md : loadcachelist)
        {
            if(md.type.equals("recordasday") && md.noteid.equals(noteid) && md.startdate.equals(startdate) && md.enddate.equals(enddate) && md.year.equals(year) && md.month.equals(month))
            {
                isNew = false;
                md.timestamp = Calendar.getInstance().getTimeInMillis();
                NetLoadFlagModel_Helper helper = new NetLoadFlagModel_Helper(context);
                helper.Update(md, null);
                break;
            }
        }

        if(isNew)
        {
            NetLoadFlagModel md = new NetLoadFlagModel();
            md.type = "recordasday";
            md.noteid = noteid;
            md.startdate = startdate;
            md.enddate = enddate;
            md.year = year;
            md.month = month;
            md.timestamp = Calendar.getInstance().getTimeInMillis();

            NetLoadFlagModel_Helper helper = new NetLoadFlagModel_Helper(context);
            helper.Insert(md, null);
            loadcachelist.add(md);
        }
    }

    /**
     * Checks entries stored under the type "recordasmonth". It pairs with saveRecordTelviMex only
     * through that shared literal.
     */
    public boolean isloadRecordTelviMex(Context context, String noteid, String startdate, String enddate, Integer year, Integer month)
    {
        if(loadcachelist.size() > 0)
        {
            for(NetLoadFlagModel md : loadcachelist)
            {
                if(md.type.equals("recordasmonth") && md.noteid.equals(noteid) && md.startdate.equals(startdate) && md.enddate.equals(enddate) && md.year.equals(year) && md.month.equals(month))
                {
                    long val = Calendar.getInstance().getTimeInMillis() - md.timestamp;
                    if(val < NetLoadFlag.timeoutval)
                    {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Writes under "recordasmonth", the type isloadRecordTelviMex looks for. Only the first
     * matching entry is restamped.
     */
    public void saveRecordTelviMex(Context context, String noteid, String startdate, String enddate, Integer year, Integer month)
    {
        boolean isNew = true;
        for(NetLoadFlagModel md : loadcachelist)
        {
            if(md.type.equals("recordasmonth") && md.noteid.equals(noteid) && md.startdate.equals(startdate) && md.enddate.equals(enddate) && md.year.equals(year) && md.month.equals(month))
            {
                isNew = false;
                md.timestamp = Calendar.getInstance().getTimeInMillis();
                NetLoadFlagModel_Helper helper = new NetLoadFlagModel_Helper(context);
                helper.Update(md, null);
                break;
            }
        }

        if(isNew)
        {
            NetLoadFlagModel md = new NetLoadFlagModel();
            md.type = "recordasmonth";
            md.noteid = noteid;
            md.startdate = startdate;
            md.enddate = enddate;
            md.year = year;
            md.month = month;
            md.timestamp = Calendar.getInstance().getTimeInMillis();

            NetLoadFlagModel_Helper helper = new NetLoadFlagModel_Helper(context);
            helper.Insert(md, null);
            loadcachelist.add(md);
        }
    }

}
