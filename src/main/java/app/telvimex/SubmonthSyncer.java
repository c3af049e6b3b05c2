/*
 * Merges a server-supplied list of month records into a book's cached period lists and into the
 * local record_addsubmonth table. syncSubmonths first refreshes or creates the telvimex load flag
 * for the current view. It then updates or inserts each incoming record in the cached list its
 * type selects, prunes uploaded entries the server no longer lists, and re-sorts two lists. Its
 * boolean result tells the caller whether any record row was written. The two removal helpers each
 * delete one record's row and may also drop it from a cached list. All three parse
 * LedgerStore.viewStart and work on the same LedgerStore period cache.
 */
package app.telvimex;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;

import app.asday.FlagFilter;
import app.asday.KeyFilter;
import app.book.BookEntry;
import app.ledger.LedgerStore;
import app.loadflag.LoadFlagDbHelper;
import app.loadflag.LoadFlagRecord;
import app.loadflag.NetLoadFlagStore;
import app.model2.SyncEvent;
import app.sort.DateOrderComparator;
import app.sync.BookRecords;

import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public final class SubmonthSyncer {
    /**
     * Returns true once any insert, update or delete of a record row has been issued. A successful
     * write is not required, and touching only the load flag leaves the result false. Throws if
     * viewStart lacks two dash-separated integers.
     */
    public static boolean syncSubmonths(List<MonthRecord> records,String bookId,int showType,String periodStart,String periodEnd,Context context) {
        boolean doNotify=false;

        // refresh the timestamp of the matching load flag, or create one
        String[] a=LedgerStore.viewStart.split("[-]");
        // Year and month come from the first two dash-separated parts of viewStart, not from
        // periodStart. They matter only for showType 0 matching and for the fields of a new flag.
        int year=Integer.parseInt(a[0]), month=Integer.parseInt(a[1]);
        String memberId=LedgerStore.getMemberId();
        // With an empty member id no load flag is looked up or created, but the merge below still
        // runs.
        if(!memberId.equals("")) {
            // Stays true until a matching flag is found. If it is still true after the loop, a new
            // flag is created.
            boolean isOverWard=true;
            for(LoadFlagRecord fl: NetLoadFlagStore.entries) {
                // With showType 0, flags are matched by year and month. Otherwise they are matched
                // by periodStart in the key field.
                if(showType==0) {
                    if(fl.type.equals("telvimex") && fl.memberId.equals(memberId) && fl.bookId.equals(bookId) && fl.year==year && fl.month==month) {
                        // The timestamp is set on the shared in-memory flag and then written to
                        // its row. The break means only the first matching flag is refreshed.
                        fl.timestamp=Calendar.getInstance().getTimeInMillis();
                        LoadFlagDbHelper fldb=new LoadFlagDbHelper(context);
                        fldb.updateTimestamp(fl);
                        isOverWard=false;
                        break;
                    }
                } else {
                    if(fl.type.equals("telvimex") && fl.memberId.equals(memberId) && fl.bookId.equals(bookId) && fl.startDate.equals(periodStart)) {
                        fl.timestamp=Calendar.getInstance().getTimeInMillis();
                        LoadFlagDbHelper fldb=new LoadFlagDbHelper(context);
                        fldb.updateTimestamp(fl);
                        isOverWard=false;
                        break;
                    }
                }
            }
            // The new flag uses the same key as the matching above. showType 0 stores year and
            // month with an empty startDate, while other show types store periodStart with year
            // and month set to 0.
            if(isOverWard) {
                LoadFlagRecord fl=new LoadFlagRecord();
                fl.id=UUID.randomUUID().toString();
                fl.type="telvimex";
                fl.memberId=memberId;
                fl.bookId=bookId;
                if(showType==0) {
                    fl.startDate="";
                } else {
                    fl.startDate=periodStart;
                }
                fl.endDate="";
                if(showType==0) {
                    fl.year=year; fl.month=month;
                } else {
                    fl.year=0; fl.month=0;
                }
                fl.timestamp=Calendar.getInstance().getTimeInMillis();
                LoadFlagDbHelper fldb=new LoadFlagDbHelper(context);
                fldb.insertRecord(fl);
                // Adding the flag to entries lets the loop above match it on a later call, so no
                // duplicate is created.
                NetLoadFlagStore.entries.add(fl);
            }
        }

        BookEntry book=LedgerStore.findBook(bookId);
        BookRecords periodRecords=null;
        if(book!=null) {
            periodRecords=LedgerStore.getOrLoadPeriod(book.id, periodStart, periodEnd, context);
        }
        // Without a known book or a loadable period nothing is merged or pruned, and the result is
        // false even if a load flag was just written.
        if(periodRecords==null) return doNotify;

        for(MonthRecord r: records) {
            // The type picks the list: 1 goes to monthlyAllowances, 2 to monthlyDeductions, 3 to
            // basicWages, and anything else to otherDeductions.
            if(r.type==1) {
                // The id is looked up only within this type's list, and the first match is used.
                MonthRecord r2=(MonthRecord) periodRecords.monthlyAllowances.stream().filter(new RecordIdMatcherExtended(r,0)).findFirst().orElse(null);
                if(r2!=null) {
                    // A cached record is overwritten only when both flags are 1. A 0 in either,
                    // which countPending treats as pending, keeps the local version untouched.
                    if(r2.addFlag!=1 || r2.editFlag!=1) continue;
                    boolean isUpdated=false;
                    // Only title, amount and sort are copied. The cached record keeps its own
                    // year, month, sdate, type and flags.
                    if(!r.title.equals(r2.title)) { isUpdated=true; r2.title=r.title; }
                    if(r.amount!=r2.amount) { isUpdated=true; r2.amount=r.amount; }
                    if(r.sort!=r2.sort) { isUpdated=true; r2.sort=r.sort; }
                    if(isUpdated) {
                        RecordDao.update(r2,context,null);
                        if(!doNotify) doNotify=true;
                    }
                } else {
                    // The incoming object itself joins the cached list and is inserted with
                    // whatever flag values it carries.
                    periodRecords.monthlyAllowances.add(r);
                    RecordDao.insert(r,context,null);
                    if(!doNotify) doNotify=true;
                }
            }
            else if(r.type==2) {
                MonthRecord r2=(MonthRecord) periodRecords.monthlyDeductions.stream().filter(new RecordIdMatcherAlt(r,0)).findFirst().orElse(null);
                if(r2!=null) {
                    if(r2.addFlag!=1 || r2.editFlag!=1) continue;
                    boolean isUpdated=false;
                    if(!r.title.equals(r2.title)) { isUpdated=true; r2.title=r.title; }
                    if(r.amount!=r2.amount) { isUpdated=true; r2.amount=r.amount; }
                    if(r.sort!=r2.sort) { isUpdated=true; r2.sort=r.sort; }
                    if(isUpdated) {
                        RecordDao.update(r2,context,null);
                        if(!doNotify) doNotify=true;
                    }
                } else {
                    periodRecords.monthlyDeductions.add(r);
                    RecordDao.insert(r,context,null);
                    if(!doNotify) doNotify=true;
                }
            }
            else if(r.type==3) {
                MonthRecord r2=(MonthRecord) periodRecords.basicWages.stream().filter(new RecordIdMatcher(r,0)).findFirst().orElse(null);
                if(r2!=null) {
                    if(r2.addFlag!=1 || r2.editFlag!=1) continue;
                    boolean isUpdated=false;
                    if(!r.title.equals(r2.title)) { isUpdated=true; r2.title=r.title; }
                    if(r.amount!=r2.amount) { isUpdated=true; r2.amount=r.amount; }
                    if(r.sort!=r2.sort) { isUpdated=true; r2.sort=r.sort; }
                    if(isUpdated) {
                        RecordDao.update(r2,context,null);
                        if(!doNotify) doNotify=true;
                    }
                } else {
                    periodRecords.basicWages.add(r);
                    RecordDao.insert(r,context,null);
                    if(!doNotify) doNotify=true;
                }
            }
            else {
                MonthRecord r2=(MonthRecord) periodRecords.otherDeductions.stream().filter(new RecordIdMatcherExtended(r,1)).findFirst().orElse(null);
                if(r2!=null) {
                    if(r2.addFlag!=1 || r2.editFlag!=1) continue;
                    boolean isUpdated=false;
                    if(!r.title.equals(r2.title)) { isUpdated=true; r2.title=r.title; }
                    if(r.amount!=r2.amount) { isUpdated=true; r2.amount=r.amount; }
                    if(r.sort!=r2.sort) { isUpdated=true; r2.sort=r.sort; }
                    if(isUpdated) {
                        RecordDao.update(r2,context,null);
                        if(!doNotify) doNotify=true;
                    }
                } else {
                    periodRecords.otherDeductions.add(r);
                    RecordDao.insert(r,context,null);
                    if(!doNotify) doNotify=true;
                }
            }
        }
        // Pruning checks ids against the whole server list of every type. An empty list removes
        // every uploaded cached record in the period.
        Iterator<MonthRecord> t=periodRecords.monthlyAllowances.iterator();
        while(t.hasNext()) {
            MonthRecord r=t.next();
            boolean isFound=records.stream().anyMatch(new RecordIdMatcherAlt(r,1));
            // Entries whose addFlag is not 1 are kept even when the server omits them, so local
            // records that are not yet uploaded survive.
            if(!isFound && r.addFlag==1) {
                // With shouldNotify false this call only deletes the row. The cached entry is
                // dropped by t.remove() just after.
                removeRecordAndNotify(bookId,periodStart,periodEnd,r.id,false,context);
                if(!doNotify) doNotify=true;
                // Removing through the iterator keeps the walk valid; calling remove on the list
                // itself here would throw ConcurrentModificationException.
                t.remove();
            }
        }
        Iterator<MonthRecord> t1=periodRecords.monthlyDeductions.iterator();
        while(t1.hasNext()) {
            MonthRecord r=t1.next();
            boolean isFound=records.stream().anyMatch(new RecordIdMatcher(r,1));
            if(!isFound && r.addFlag==1) {
                removeRecordFromList(bookId, periodStart, periodEnd, r.id, context);
                if(!doNotify) doNotify=true;
                t1.remove();
            }
        }
        Iterator<MonthRecord> t2=periodRecords.basicWages.iterator();
        while(t2.hasNext()) {
            MonthRecord r=t2.next();
            boolean isFound=records.stream().anyMatch(new RecordIdMatcherExtended(r,2));
            if(!isFound && r.addFlag==1) {
                // For these two lists the table row is deleted directly, and the iterator removal
                // updates the cache.
                RecordDao.delete(r.id,context,null);
                if(!doNotify) doNotify=true;
                t2.remove();
            }
        }
        Iterator<MonthRecord> t3=periodRecords.otherDeductions.iterator();
        while(t3.hasNext()) {
            MonthRecord r=t3.next();
            boolean isFound=records.stream().anyMatch(new RecordIdMatcherAlt(r,2));
            if(!isFound && r.addFlag==1) {
                RecordDao.delete(r.id,context,null);
                if(!doNotify) doNotify=true;
                t3.remove();
            }
        }
        // Only these two lists are re-sorted. basicWages and otherDeductions keep their
        // insertion order.
        Collections.sort(periodRecords.monthlyAllowances,DateOrderComparator.MONTH_ORDER);
        Collections.sort(periodRecords.monthlyDeductions,DateOrderComparator.MONTH_ORDER);

        return doNotify;
    }

    /**
     * Deletes the record's row in every case. Only when shouldNotify is true does it also remove
     * matching entries from the cached monthlyAllowances, call removeTelviMex and post a SyncEvent
     * on the default EventBus.
     */
    public static void removeRecordAndNotify(String bookId,String periodStart,String periodEnd,String recordId,boolean shouldNotify,Context context) {
        // viewStart is parsed first, so a malformed value throws before any row is deleted.
        String[] a= LedgerStore.viewStart.split("[-]");
        int year=Integer.parseInt(a[0]), month=Integer.parseInt(a[1]);

        RecordDao.delete(recordId,context,null);

        if(shouldNotify) {
            BookEntry book=LedgerStore.findBook(bookId);
            BookRecords periodRecords=null; int showType=0;
            if(book!=null) {
                // If the book is missing, showType stays 0 and periodRecords stays null, yet
                // removeTelviMex and the event still follow.
                showType=book.showType;
                periodRecords = LedgerStore.getOrLoadPeriod(book.id, periodStart , periodEnd, context);
            }
            if(periodRecords!=null) {
                periodRecords.monthlyAllowances.removeIf(new FlagFilter(recordId,3));
            }
            NetLoadFlagStore.removeTelviMex(bookId,showType,year,month,periodStart,context);
            EventBus.getDefault().post(new SyncEvent());
        }
    }

    /**
     * Removes matching entries from the cached monthlyDeductions when the book and period load,
     * then deletes the row. The row is deleted even when no book is found.
     */
    public static void removeRecordFromList(String bookId,String periodStart,String periodEnd,String recordId,Context context) {
        String[] a= LedgerStore.viewStart.split("[-]");
        int year=Integer.parseInt(a[0]), month=Integer.parseInt(a[1]);

        BookEntry book=LedgerStore.findBook(bookId);
        BookRecords periodRecords=null;
        if(book!=null) {
            periodRecords = LedgerStore.getOrLoadPeriod(book.id, periodStart , periodEnd, context);
        }
        if(periodRecords!=null) {
            periodRecords.monthlyDeductions.removeIf(new KeyFilter(recordId,4));
        }
        RecordDao.delete(recordId,context,null);
    }
}
