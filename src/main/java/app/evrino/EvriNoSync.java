/*
 * Keeps a book's cached period and the local evrino table in line with a fetched list of type 1
 * (addItems) and type 2 (subItems) records, and deletes single items from both. mergeItems first
 * stamps a load flag for the member, book and period. It then inserts new ids and copies changed
 * fields onto cached items whose add and edit flags are both 1. Next it removes uploaded cached
 * items absent from the list, together with their adjustments, and re-sorts both lists. The delete
 * methods clear the cache, the table and the adjustment rows, and on request remove the period's
 * load flag and post a SyncEvent.
 */
package app.evrino;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;

import app.asday.AsDayDao;
import app.book.BookEntry;
import app.sort.DateOrderComparator;
import app.ledger.LedgerStore;
import app.loadflag.LoadFlagDbHelper;
import app.loadflag.LoadFlagRecord;
import app.loadflag.NetLoadFlagStore;
import app.model2.SyncEvent;
import app.sync.BookRecords;
import app.sync.DayGroup;
import app.asday.KeyFilter;
import app.asday.FlagFilter;
import app.asday.LookupFilter;

import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public final class EvriNoSync {
    /**
     * Returns true when the cache or table changed in any way. It returns false when the book is
     * unknown or its period cannot be loaded, and then the list only affects the load flag. start
     * must hold at least two dash-separated integers, year then month, or parsing throws before
     * anything is written; end is only passed to the period lookup.
     */
    public static boolean mergeItems(List<EvriNoRecord> list, String bookId, int mode, String start, String end, Context context) {
        int year = Integer.parseInt(start.split("-")[0]);
        int month = Integer.parseInt(start.split("-")[1]);
        String memberId = LedgerStore.getMemberId();
        boolean changed = false;
        // With an empty member id, no load flag is touched, but items are still merged.
        if (!memberId.equals("")) {
            // Refreshes the first matching load flag, or records a new one
            boolean missing = true;
            // Because of the break, only the first matching entry is refreshed, both in memory and
            // in its table. Mode 0 matches on the year and month taken from start, and any other
            // mode matches on the exact start string.
            for (LoadFlagRecord loadFlagRecord : NetLoadFlagStore.entries) {
                if (mode == 0) {
                    if (loadFlagRecord.type.equals("asdaybasic") && loadFlagRecord.memberId.equals(memberId) && loadFlagRecord.bookId.equals(bookId) && loadFlagRecord.year.intValue() == year && loadFlagRecord.month.intValue() == month) {
                        loadFlagRecord.timestamp = Calendar.getInstance().getTimeInMillis();
                        new LoadFlagDbHelper(context).updateTimestamp(loadFlagRecord);
                    } else {
                        continue;
                    }
                } else if (loadFlagRecord.type.equals("asdaybasic") && loadFlagRecord.memberId.equals(memberId) && loadFlagRecord.bookId.equals(bookId) && loadFlagRecord.startDate.equals(start)) {
                    loadFlagRecord.timestamp = Calendar.getInstance().getTimeInMillis();
                    new LoadFlagDbHelper(context).updateTimestamp(loadFlagRecord);
                } else {
                    continue;
                }
                missing = false;
                break;
            }
            if (missing) {
                LoadFlagRecord newLoadFlagRecord = new LoadFlagRecord();
                newLoadFlagRecord.id = UUID.randomUUID().toString();
                newLoadFlagRecord.type = "asdaybasic";
                newLoadFlagRecord.memberId = memberId;
                newLoadFlagRecord.bookId = bookId;
                // The new flag mirrors the matching rule. Mode 0 stores year and month with an
                // empty startDate, and other modes store start with year and month 0. It is
                // written to the table and added to the shared in-memory list, so a later call
                // finds it.
                newLoadFlagRecord.startDate = mode == 0 ? "" : start;
                newLoadFlagRecord.endDate = "";
                newLoadFlagRecord.year = mode != 0 ? 0 : year;
                newLoadFlagRecord.month = mode != 0 ? 0 : month;
                newLoadFlagRecord.timestamp = Calendar.getInstance().getTimeInMillis();
                new LoadFlagDbHelper(context).insertRecord(newLoadFlagRecord);
                NetLoadFlagStore.entries.add(newLoadFlagRecord);
            }
        }
        BookEntry book = LedgerStore.findBook(bookId);
        if (book != null) {
            BookRecords asDayBook = LedgerStore.getOrLoadPeriod(book.id, start, end, context);
            if (asDayBook != null) {
                // Items are matched to cached ones by record id within the list their type
                // selects. A new item's own object from the list becomes the cached entry.
                for (EvriNoRecord evriNoRecord : list) {
                    EvriNoRecord existing;
                    int modified;
                    // Type 1 goes to addItems and type 2 to subItems. Other types are skipped
                    // and never count as a change.
                    if (evriNoRecord.type == 1) {
                        existing = (EvriNoRecord) asDayBook.addItems.stream().filter(new DayItemPredicate(evriNoRecord, 0)).findFirst().orElse(null);
                        // A new id is appended and inserted; the check on changed that follows
                        // only skips an assignment, so changed ends true either way.
                        if (existing == null) {
                            asDayBook.addItems.add(evriNoRecord);
                            EvriNoDao.insert(evriNoRecord, context, null);
                            if (changed) {
                                continue;
                            }
                        } else if (existing.addFlag != 1 || existing.editFlag != 1) {
                            // Local records with pending changes are left untouched
                            continue;
                        } else {
                            // modified starts from the title comparison and is raised when amount,
                            // isOpen or sort differ. The fields are copied onto the cached object
                            // before update writes the row. For example, with equal title and
                            // amount but sort 3 cached against 5 incoming, sort becomes 5 and the
                            // row is rewritten.
                            if (evriNoRecord.title.equals(existing.title)) {
                                modified = 0;
                            } else {
                                existing.title = evriNoRecord.title;
                                modified = 1;
                            }
                            if (evriNoRecord.amount != existing.amount) {
                                existing.amount = evriNoRecord.amount;
                                modified = 1;
                            }
                            if (evriNoRecord.isOpen != existing.isOpen) {
                                existing.isOpen = evriNoRecord.isOpen;
                                modified = 1;
                            }
                            if (evriNoRecord.sort != existing.sort) {
                                existing.sort = evriNoRecord.sort;
                                modified = 1;
                            }
                            if (modified == 0) {
                                continue;
                            } else {
                                EvriNoDao.update(existing, context, null);
                                if (changed) {
                                    continue;
                                }
                            }
                        }
                    } else if (evriNoRecord.type == 2) {
                        // Same steps as the type 1 branch, but against subItems;
                        // MemberItemPredicate mode 0 also compares record ids.
                        existing = (EvriNoRecord) asDayBook.subItems.stream().filter(new MemberItemPredicate(evriNoRecord, 0)).findFirst().orElse(null);
                        if (existing == null) {
                            asDayBook.subItems.add(evriNoRecord);
                            EvriNoDao.insert(evriNoRecord, context, null);
                            if (changed) {
                                continue;
                            }
                        } else if (existing.addFlag != 1 || existing.editFlag != 1) {
                            continue;
                        } else {
                            if (evriNoRecord.title.equals(existing.title)) {
                                modified = 0;
                            } else {
                                existing.title = evriNoRecord.title;
                                modified = 1;
                            }
                            if (evriNoRecord.amount != existing.amount) {
                                existing.amount = evriNoRecord.amount;
                                modified = 1;
                            }
                            if (evriNoRecord.isOpen != existing.isOpen) {
                                existing.isOpen = evriNoRecord.isOpen;
                                modified = 1;
                            }
                            if (evriNoRecord.sort != existing.sort) {
                                existing.sort = evriNoRecord.sort;
                                modified = 1;
                            }
                            if (modified == 0) {
                                continue;
                            } else {
                                EvriNoDao.update(existing, context, null);
                                if (changed) {
                                    continue;
                                }
                            }
                        }
                    } else {
                        continue;
                    }
                    // Reached only after an insert or an actual update, so skipped or unchanged
                    // items leave the result as it was.
                    changed = true;
                }
                // The list is treated as the whole period. An uploaded cached day item whose id is
                // absent is removed from every group, from the table with its adjustments, and
                // from the cache, so an empty list removes them all.
                Iterator it = asDayBook.addItems.iterator();
                while (it.hasNext()) {
                    EvriNoRecord dayItem = (EvriNoRecord) it.next();
                    // Items whose addFlag is not 1 are kept even when absent from the list. The
                    // adjustments removed in each day group are those whose basicAsDayId equals
                    // the item's id.
                    if (dayItem.addFlag == 1 && !list.stream().anyMatch(new BookItemPredicate(dayItem, 0))) {
                        Iterator groupIterator = asDayBook.days.iterator();
                        while (groupIterator.hasNext()) {
                            ((DayGroup) groupIterator.next()).addAdjustments.removeIf(new DayItemPredicate(dayItem, 1));
                        }
                        // Both table deletions are keyed by the item's id, and they run before the
                        // cached entry is dropped.
                        EvriNoDao.delete(dayItem.id, context, null);
                        AsDayDao.deleteByBasicAsDayId(dayItem.id, context);
                        if (!changed) {
                            changed = true;
                        }
                        // Removed through the iterator so the walk over addItems can go on.
                        it.remove();
                    }
                }
                // The same clean-up for subItems clears subAdjustments in each day group.
                it = asDayBook.subItems.iterator();
                while (it.hasNext()) {
                    EvriNoRecord memberItem = (EvriNoRecord) it.next();
                    // Mode 1 compares EvriNoRecord ids, so the entry's type is not checked, as
                    // for day items.
                    if (memberItem.addFlag == 1 && !list.stream().anyMatch(new MemberItemPredicate(memberItem, 1))) {
                        Iterator groupIterator = asDayBook.days.iterator();
                        while (groupIterator.hasNext()) {
                            ((DayGroup) groupIterator.next()).subAdjustments.removeIf(new BookItemPredicate(memberItem, 1));
                        }
                        EvriNoDao.delete(memberItem.id, context, null);
                        AsDayDao.deleteByBasicAsDayId(memberItem.id, context);
                        if (!changed) {
                            changed = true;
                        }
                        it.remove();
                    }
                }
                // Both lists are re-sorted because new items were appended at the end; this
                // happens even when nothing changed.
                Collections.sort(asDayBook.addItems, DateOrderComparator.ADD_SUB_ORDER);
                Collections.sort(asDayBook.subItems, DateOrderComparator.ADD_SUB_ORDER);
                return changed;
            }
        }
        // Reached when the book is not found or its period cannot be loaded; the load flag may
        // already have been updated above.
        return false;
    }

    /**
     * Removes one add item by id from the cached period and its adjustments from every day group.
     * Its table row and adjustment rows are then deleted whether or not the book or period was
     * found. Year and month come from LedgerStore.viewStart, not from start, and feed only the
     * load flag removal. They are parsed even when notify is false, so viewStart must be in dash
     * form.
     */
    public static void deleteDayItem(String bookId, String start, String end, String id, boolean notify, Context context) {
        int bookType;
        int year = Integer.parseInt(LedgerStore.viewStart.split("[-]")[0]);
        int month = Integer.parseInt(LedgerStore.viewStart.split("[-]")[1]);
        BookEntry book = LedgerStore.findBook(bookId);
        if (book != null) {
            bookType = book.showType;
            BookRecords asDayBook = LedgerStore.getOrLoadPeriod(book.id, start, end, context);
            if (asDayBook != null) {
                asDayBook.addItems.removeIf(new LookupFilter(id, 1));
                Iterator it = asDayBook.days.iterator();
                while (it.hasNext()) {
                    ((DayGroup) it.next()).addAdjustments.removeIf(new KeyFilter(id, 3));
                }
            }
        } else {
            // An unknown book still has its rows deleted, and the load flag removal is then given
            // type 0.
            bookType = 0;
        }
        EvriNoDao.delete(id, context, null);
        AsDayDao.deleteByBasicAsDayId(id, context);
        // The load flag is removed before the SyncEvent is posted.
        if (notify) {
            NetLoadFlagStore.removeAsDayBasic(bookId, bookType, year, month, start, context);
            EventBus.getDefault().post(new SyncEvent());
        }
    }

    /**
     * Same steps as deleteDayItem, but for member items and their subAdjustments.
     */
    public static void deleteMemberItem(String bookId, String start, String end, String id, boolean notify, Context context) {
        int bookType;
        // As in deleteDayItem, a malformed viewStart throws here before anything is removed.
        int year = Integer.parseInt(LedgerStore.viewStart.split("[-]")[0]);
        int month = Integer.parseInt(LedgerStore.viewStart.split("[-]")[1]);
        BookEntry book = LedgerStore.findBook(bookId);
        if (book != null) {
            bookType = book.showType;
            BookRecords asDayBook = LedgerStore.getOrLoadPeriod(book.id, start, end, context);
            if (asDayBook != null) {
                asDayBook.subItems.removeIf(new KeyFilter(id, 2));
                Iterator it = asDayBook.days.iterator();
                while (it.hasNext()) {
                    ((DayGroup) it.next()).subAdjustments.removeIf(new FlagFilter(id, 2));
                }
            }
        } else {
            bookType = 0;
        }
        // The table deletes run even if the cache held no such id.
        EvriNoDao.delete(id, context, null);
        AsDayDao.deleteByBasicAsDayId(id, context);
        if (notify) {
            NetLoadFlagStore.removeAsDayBasic(bookId, bookType, year, month, start, context);
            EventBus.getDefault().post(new SyncEvent());
        }
    }
}
