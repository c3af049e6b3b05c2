/*
 * Merges lists of Adjustment records into the period cache held by LedgerStore and mirrors each
 * change through AsDayDao. sync walks a whole period, placing each item in the DayGroup with the
 * item's date, and also stamps or creates the matching load flag in NetLoadFlagStore. syncBook
 * works on a single date passed by the caller and posts a SyncEvent when something changed. Both
 * methods send type 1 items to addAdjustments and type 2 items to subAdjustments, then prune
 * cached records that the list lacks. The two remove methods take one record out of a day by id
 * and delete its row; with notify set, they also call NetLoadFlagStore.removeAsDay and post an
 * event.
 */
package app.asday;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;

import app.book.BookEntry;
import app.ledger.LedgerStore;
import app.loadflag.LoadFlagDbHelper;
import app.loadflag.LoadFlagRecord;
import app.loadflag.NetLoadFlagStore;
import app.model2.SyncEvent;
import app.sync.BookRecords;
import app.sync.DayGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Keeps the cached period records from LedgerStore and the record_evrino table in step. Each
 * change is applied to the in-memory list and the table together.
 */
public final class AsDaySync {

    /**
     * Records the load time for the period, then merges the given records into the cached
     * period: new ones are inserted, changed amounts are updated and records missing from
     * the list are deleted. Returns whether anything changed.
     */
    public static boolean sync(List<Adjustment> list, String bookId, String periodStart, String periodEnd, Context context) {
        // An empty member id skips the load-flag work entirely, but the merge below still runs.
        String memberId = LedgerStore.getMemberId();
        boolean changed = false;
        if (!memberId.equals("")) {
            // Linear scan for the flag whose type, member, book, start and end all match. Only the
            // first match is stamped.
            Iterator iterator = NetLoadFlagStore.entries.iterator();
            boolean found = false;
            while (iterator.hasNext()) {
                LoadFlagRecord flag = (LoadFlagRecord) iterator.next();
                if (flag.type.equals("asday") && flag.memberId.equals(memberId) && flag.bookId.equals(bookId)
                        && flag.startDate.equals(periodStart) && flag.endDate.equals(periodEnd)) {
                    // The timestamp is changed both on the in-memory flag and through
                    // LoadFlagDbHelper, so the two copies agree.
                    flag.timestamp = Calendar.getInstance().getTimeInMillis();
                    new LoadFlagDbHelper(context).updateTimestamp(flag);
                    found = true;
                    break;
                }
            }
            Integer zero = 0;
            if (!found) {
                // A new flag starts with year and month at 0. It is added both to the table
                // and to the in-memory list, so the next call finds it instead of adding another.
                LoadFlagRecord flag = new LoadFlagRecord();
                flag.id = UUID.randomUUID().toString();
                flag.type = "asday";
                flag.memberId = memberId;
                flag.bookId = bookId;
                flag.startDate = periodStart;
                flag.endDate = periodEnd;
                flag.year = zero;
                flag.month = zero;
                flag.timestamp = Calendar.getInstance().getTimeInMillis();
                new LoadFlagDbHelper(context).insertRecord(flag);
                NetLoadFlagStore.entries.add(flag);
            }
        }
        // An unknown book, or a period that cannot be loaded, leaves the cache and table untouched
        // and returns false, even though the load flag was already stamped above.
        BookEntry bookById = LedgerStore.findBook(bookId);
        if (bookById != null) {
            BookRecords periodRecord = LedgerStore.getOrLoadPeriod(bookById.id, periodStart, periodEnd, context);
            if (periodRecord != null) {
                for (Adjustment item : list) {
                    // RecordMatchFilter kind 0 picks the first DayGroup whose date equals the
                    // item's date. An item whose date has no group in the period is skipped, not
                    // inserted.
                    DayGroup group = (DayGroup) periodRecord.days.stream().filter(new RecordMatchFilter(item, 0)).findFirst().orElse(null);
                    if (group != null) {
                        // Items whose type is neither 1 nor 2 are ignored.
                        int type = item.type;
                        if (type == 1) {
                            Adjustment existing = (Adjustment) group.addAdjustments.stream().filter(new AsDayKindFilter(item, 0)).findFirst().orElse(null);
                            if (existing != null) {
                                // Only a cached record with addFlag, editFlag and isOpen all 1
                                // takes the new amount. For example, a cached amount of 50 with
                                // editFlag 0 stays 50 when the item says 80. Either way, a matched
                                // item never reaches the insert branch, so no duplicate is added.
                                if (existing.addFlag == 1 && existing.editFlag == 1 && existing.isOpen == 1) {
                                    if (item.amount != existing.amount) {
                                        existing.amount = item.amount;
                                        // Only the amount is copied, but update rewrites every
                                        // column from the existing record; the item's other fields
                                        // are not used.
                                        AsDayDao.update(existing, context, null);
                                        changed = true;
                                    }
                                }
                            } else {
                                // The item object itself is stored in the cache, so later changes
                                // to that object also change the cached entry.
                                group.addAdjustments.add(item);
                                AsDayDao.insert(item, context, null);
                                changed = true;
                            }
                        } else if (type == 2) {
                            // BasicIdFilter kind 0 compares Adjustment ids, the same test
                            // AsDayKindFilter kind 0 applies to type 1 items.
                            Adjustment existing = (Adjustment) group.subAdjustments.stream().filter(new BasicIdFilter(item, 0)).findFirst().orElse(null);
                            if (existing != null) {
                                if (existing.addFlag == 1 && existing.editFlag == 1 && existing.isOpen == 1) {
                                    if (item.amount != existing.amount) {
                                        existing.amount = item.amount;
                                        AsDayDao.update(existing, context, null);
                                        changed = true;
                                    }
                                }
                            } else {
                                group.subAdjustments.add(item);
                                AsDayDao.insert(item, context, null);
                                changed = true;
                            }
                        }
                    }
                }
                // Runs after the merge so items just added are in the list and stay. Any uploaded
                // cached record whose id is absent from the list is deleted from table and cache.
                // An empty list therefore clears every uploaded record of the period.
                for (DayGroup group : (ArrayList<DayGroup>) periodRecord.days) {
                    Iterator<Adjustment> firstIterator = group.addAdjustments.iterator();
                    while (firstIterator.hasNext()) {
                        Adjustment next = firstIterator.next();
                        // Records with addFlag 0 are kept whatever the list holds.
                        // RecordMatchFilter kind 1 compares ids, so each cached record costs one
                        // scan of the list.
                        if (next.addFlag == 1 && !list.stream().anyMatch(new RecordMatchFilter(next, 1))) {
                            AsDayDao.delete(next.id, context, null);
                            if (!changed) {
                                changed = true;
                            }
                            // Removing through the iterator keeps the loop valid while the list
                            // shrinks.
                            firstIterator.remove();
                        }
                    }
                    Iterator<Adjustment> secondIterator = group.subAdjustments.iterator();
                    while (secondIterator.hasNext()) {
                        Adjustment next = secondIterator.next();
                        // AsDayKindFilter kind 1 also compares ids, so sub records are pruned by
                        // the same rule as add records.
                        if (next.addFlag == 1 && !list.stream().anyMatch(new AsDayKindFilter(next, 1))) {
                            AsDayDao.delete(next.id, context, null);
                            if (!changed) {
                                changed = true;
                            }
                            secondIterator.remove();
                        }
                    }
                }
            }
        }
        // Unlike syncBook, this method posts no SyncEvent even when changed is true.
        return changed;
    }

    /**
     * Merges the given records into the cached day of the period and posts a sync event
     * when anything changed. Returns whether anything changed.
     */
    public static boolean syncBook(List<Adjustment> list, String bookId, String periodStart, String periodEnd, String date, Context context) {
        BookEntry bookById = LedgerStore.findBook(bookId);
        boolean changed = false;
        if (bookById != null) {
            BookRecords periodRecord = LedgerStore.getOrLoadPeriod(bookById.id, periodStart, periodEnd, context);
            if (periodRecord != null) {
                // FlagFilter kind 1 finds the day whose date equals the date argument; the items'
                // own dates are never read. If no such day exists, nothing changes and no event is
                // posted.
                DayGroup group = (DayGroup) periodRecord.days.stream().filter(new FlagFilter(date, 1)).findFirst().orElse(null);
                if (group != null) {
                    for (Adjustment item : list) {
                        int type = item.type;
                        if (type == 1) {
                            // AsDayKindFilter kind 2 here and BasicIdFilter kind 1 below both
                            // compare ids, just like the lookups in sync.
                            Adjustment existing = (Adjustment) group.addAdjustments.stream().filter(new AsDayKindFilter(item, 2)).findFirst().orElse(null);
                            if (existing != null) {
                                if (existing.addFlag == 1 && existing.editFlag == 1 && existing.isOpen == 1) {
                                    if (item.amount != existing.amount) {
                                        existing.amount = item.amount;
                                        AsDayDao.update(existing, context, null);
                                        changed = true;
                                    }
                                }
                            } else {
                                group.addAdjustments.add(item);
                                AsDayDao.insert(item, context, null);
                                changed = true;
                            }
                        } else if (type == 2) {
                            Adjustment existing = (Adjustment) group.subAdjustments.stream().filter(new BasicIdFilter(item, 1)).findFirst().orElse(null);
                            if (existing != null) {
                                if (existing.addFlag == 1 && existing.editFlag == 1 && existing.isOpen == 1) {
                                    if (item.amount != existing.amount) {
                                        existing.amount = item.amount;
                                        AsDayDao.update(existing, context, null);
                                        changed = true;
                                    }
                                }
                            } else {
                                group.subAdjustments.add(item);
                                AsDayDao.insert(item, context, null);
                                changed = true;
                            }
                        }
                    }
                    // Unlike sync, pruning here has no addFlag check. Every cached record of the
                    // day whose id is missing from the list is deleted, including records with
                    // addFlag 0, so an empty list empties the day in both cache and table.
                    Iterator<Adjustment> firstIterator = group.addAdjustments.iterator();
                    while (firstIterator.hasNext()) {
                        Adjustment next = firstIterator.next();
                        if (!list.stream().anyMatch(new RecordMatchFilter(next, 2))) {
                            AsDayDao.delete(next.id, context, null);
                            if (!changed) {
                                changed = true;
                            }
                            firstIterator.remove();
                        }
                    }
                    Iterator<Adjustment> secondIterator = group.subAdjustments.iterator();
                    while (secondIterator.hasNext()) {
                        Adjustment next = secondIterator.next();
                        if (!list.stream().anyMatch(new AsDayKindFilter(next, 3))) {
                            AsDayDao.delete(next.id, context, null);
                            if (!changed) {
                                changed = true;
                            }
                            secondIterator.remove();
                        }
                    }
                }
            }
        }
        if (changed) {
            // Posted only after every cache change and table write of this call has been made.
            EventBus.getDefault().post(new SyncEvent());
        }
        return changed;
    }

    /**
     * Removes the record from addAdjustments of the first day with a matching date, then deletes
     * its row. The row is deleted even when the book, period or day is not found, so the table can
     * change while the cache does not.
     */
    public static void removeFromFirstList(String bookId, String periodStart, String periodEnd, String date, String recordId, boolean notify, Context context) {
        BookEntry bookById = LedgerStore.findBook(bookId);
        if (bookById != null) {
            BookRecords periodRecord = LedgerStore.getOrLoadPeriod(bookById.id, periodStart, periodEnd, context);
            if (periodRecord != null) {
                // The loop stops at the first day with a matching date; a record filed under any
                // other date stays cached.
                Iterator<DayGroup> iterator = periodRecord.days.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        DayGroup group = iterator.next();
                        if (group.date.equals(date)) {
                            group.addAdjustments.removeIf(new FlagFilter(recordId, 0));
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        // Runs on every call, after the cache step.
        AsDayDao.delete(recordId, context, null);
        // With notify false, no event is posted and the load flag is left alone.
        if (notify) {
            NetLoadFlagStore.removeAsDay(bookId, periodStart, periodEnd, context);
            EventBus.getDefault().post(new SyncEvent());
        }
    }

    /**
     * Same steps as removeFromFirstList, applied to subAdjustments. KeyFilter kind 1 compares
     * Adjustment ids just as FlagFilter kind 0 does there.
     */
    public static void removeFromSecondList(String bookId, String periodStart, String periodEnd, String date, String recordId, boolean notify, Context context) {
        BookEntry bookById = LedgerStore.findBook(bookId);
        if (bookById != null) {
            BookRecords periodRecord = LedgerStore.getOrLoadPeriod(bookById.id, periodStart, periodEnd, context);
            if (periodRecord != null) {
                Iterator<DayGroup> iterator = periodRecord.days.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        DayGroup group = iterator.next();
                        if (group.date.equals(date)) {
                            group.subAdjustments.removeIf(new KeyFilter(recordId, 1));
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        AsDayDao.delete(recordId, context, null);
        if (notify) {
            NetLoadFlagStore.removeAsDay(bookId, periodStart, periodEnd, context);
            EventBus.getDefault().post(new SyncEvent());
        }
    }
}
