/*
 * Keeps the cached ledger periods, the record table and the network load flags in step when a
 * record is deleted or a period's records arrive as a list. deleteRecord removes the record from
 * the cached day and the database. When isSync is set, it also discards the period's load flag in
 * memory and in netloadflag, then posts a SyncEvent. saveRecords refreshes or creates the period's
 * load flag, then merges the list into the cached period and the database. The merge never
 * overwrites or removes records whose addFlag or editFlag is not 1.
 */
package l3;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.asday.FlagFilter;
import app.asday.KeyFilter;
import app.book.BookEntry;
import app.ledger.LedgerStore;
import app.loadflag.LoadFlagDbHelper;
import app.loadflag.LoadFlagRecord;
import app.loadflag.NetLoadFlagStore;
import app.model2.SyncEvent;
import app.sync.BookRecords;
import app.sync.DayGroup;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public final class RecordSync {
    /**
     * The cached copy changes only when the book, its period and a day picked by KeyFilter for
     * date are all found. Otherwise only the stored row is removed.
     */
    public static void deleteRecord(String bookId, String startDate, String endDate, String date, String recordId, boolean isSync, Context context) {
        DayGroup day;
        BookEntry book = LedgerStore.findBook(bookId);
        if (book != null) {
            BookRecords period = LedgerStore.getOrLoadPeriod(book.id, startDate, endDate, context);
            if (period != null && (day = period.days.stream().filter(new KeyFilter(date, 5)).findFirst().orElse(null)) != null) {
                day.items.removeIf(new FlagFilter(recordId, 5));
            }
        }
        RecordDao.delete(recordId, context, null);
        if (isSync) {
            String memberId = LedgerStore.getMemberId();
            // Drop the load flag of this period so it is fetched from the server again
            int i = 0;
            // Only the first matching flag is removed. The loop stops right after the remove, so
            // the index shift that the remove causes cannot skip an entry.
            while (true) {
                if (i >= NetLoadFlagStore.entries.size()) {
                    break;
                } else if (NetLoadFlagStore.entries.get(i).type.equals("record") && NetLoadFlagStore.entries.get(i).memberId.equals(memberId) && NetLoadFlagStore.entries.get(i).bookId.equals(bookId) && NetLoadFlagStore.entries.get(i).startDate.equals(startDate) && NetLoadFlagStore.entries.get(i).endDate.equals(endDate)) {
                    NetLoadFlagStore.entries.remove(i);
                    break;
                } else {
                    i++;
                }
            }
            SQLiteDatabase readableDatabase = new LoadFlagDbHelper(context).getReadableDatabase();
            // This stored delete matches book, type and dates but not memberid, so it removes such
            // flags for every member. The scan above removes only the current member's flag.
            readableDatabase.delete("netloadflag", "bookid=? and type=? and sdate=? and edate=?", new String[]{bookId, "record", startDate, endDate});
            readableDatabase.close();
            EventBus.getDefault().post(new SyncEvent());
        }
    }

    /**
     * Returns true when at least one record was inserted, updated or removed. The load flag is
     * written before the book and period checks, so a false return caused by a missing book or
     * period still leaves the flag written.
     */
    public static boolean saveRecords(List<BudgetItem> list, String bookId, String startDate, String endDate, Context context) {
        boolean createFlag;
        String memberId = LedgerStore.getMemberId();
        Integer zero = 0;
        // An empty member id skips both refreshing and creating a flag.
        boolean noMember = memberId.equals("");
        if (!noMember) {
            // Refresh the load flag of this period, or create one if none exists
            Iterator<LoadFlagRecord> iterator = NetLoadFlagStore.entries.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    // Reaching the end with no match means the member has no flag for this period
                    // yet.
                    createFlag = true;
                    break;
                }
                LoadFlagRecord loadFlagRecord = iterator.next();
                if (loadFlagRecord.type.equals("record") && loadFlagRecord.memberId.equals(memberId) && loadFlagRecord.bookId.equals(bookId) && loadFlagRecord.startDate.equals(startDate) && loadFlagRecord.endDate.equals(endDate)) {
                    // A fresh timestamp marks this period as just loaded, in memory and in the
                    // stored flag.
                    loadFlagRecord.timestamp = Calendar.getInstance().getTimeInMillis();
                    new LoadFlagDbHelper(context).updateTimestamp(loadFlagRecord);
                    createFlag = false;
                    break;
                }
            }
        } else {
            createFlag = false;
        }
        if (createFlag) {
            LoadFlagRecord newFlag = new LoadFlagRecord();
            newFlag.id = UUID.randomUUID().toString();
            newFlag.type = "record";
            newFlag.memberId = memberId;
            newFlag.bookId = bookId;
            newFlag.startDate = startDate;
            newFlag.endDate = endDate;
            // A new flag starts with year and month both 0.
            newFlag.year = zero;
            newFlag.month = zero;
            newFlag.timestamp = Calendar.getInstance().getTimeInMillis();
            new LoadFlagDbHelper(context).insertRecord(newFlag);
            // Adding the flag to the in-memory list too lets the next save for the same period
            // refresh it instead of creating another.
            NetLoadFlagStore.entries.add(newFlag);
        }
        BookEntry book = LedgerStore.findBook(bookId);
        if (book == null) {
            return false;
        }
        BookRecords period = LedgerStore.getOrLoadPeriod(book.id, startDate, endDate, context);
        if (period == null) {
            return false;
        }
        boolean result = false;
        for (BudgetItem budgetItem : list) {
            // Each incoming record is placed by its date. A record whose date has no DayGroup in
            // the period is skipped and never stored.
            DayGroup day = period.days.stream().filter(new RecordFilterPredicate(budgetItem, 0)).findFirst().orElse(null);
            if (day != null) {
                BudgetItem existing = day.items.stream().filter(new RecordStatePredicate(budgetItem, 0)).findFirst().orElse(null);
                if (existing != null) {
                    // Only records that are already synced are overwritten
                    if (existing.addFlag == 1 && existing.editFlag == 1) {
                        // changed becomes true when any compared field differs. For example, an
                        // incoming hour of 8 over a stored 7, with everything else equal, copies
                        // only the hour and leads to one update. date, sort and the flags are not
                        // compared.
                        boolean changed;
                        int type = budgetItem.type;
                        if (type != existing.type) {
                            existing.type = type;
                            changed = true;
                        } else {
                            changed = false;
                        }
                        int shift = budgetItem.shift;
                        if (shift != existing.shift) {
                            existing.shift = shift;
                            changed = true;
                        }
                        int hour = budgetItem.hour;
                        if (hour != existing.hour) {
                            existing.hour = hour;
                            changed = true;
                        }
                        int minute = budgetItem.minute;
                        if (minute != existing.minute) {
                            existing.minute = minute;
                            changed = true;
                        }
                        if (!budgetItem.wageId.equals(existing.wageId)) {
                            existing.wageId = budgetItem.wageId;
                            changed = true;
                        }
                        long amount = budgetItem.amount;
                        if (amount != existing.amount) {
                            existing.amount = amount;
                            changed = true;
                        }
                        if (!budgetItem.remarks.equals(existing.remarks)) {
                            existing.remarks = budgetItem.remarks;
                            changed = true;
                        }
                        if (changed) {
                            // The existing item is written back, not the incoming one, so its
                            // flags stay as they were.
                            RecordDao.update(existing, context, null);
                            result = true;
                        }
                    }
                } else {
                    // A record with no local match is added to the day and inserted with the flags
                    // it arrived with.
                    day.items.add(budgetItem);
                    RecordDao.insert(budgetItem, context, null);
                    result = true;
                }
            }
        }
        // Remove synced local records that are missing from the given list
        Iterator<DayGroup> dayIterator = period.days.iterator();
        while (dayIterator.hasNext()) {
            DayGroup day = dayIterator.next();
            Iterator<BudgetItem> itemIterator = day.items.iterator();
            while (itemIterator.hasNext()) {
                BudgetItem record = itemIterator.next();
                // Records added in the first loop are in list, so they are kept. Each check scans
                // list comparing ids, so the cost grows with list size times the number of cached
                // records.
                if (record.addFlag == 1 && record.editFlag == 1 && !list.stream().anyMatch(new RecordMatchPredicate(record, 0))) {
                    RecordDao.delete(record.id, context, null);
                    result = true;
                    // Removing through the iterator keeps the walk over day.items valid, where
                    // removing from the list directly would throw ConcurrentModificationException.
                    itemIterator.remove();
                }
            }
        }
        return result;
    }
}
