/*
 * Keeps cached ledger books, the local wage table and related records consistent when wages are
 * removed or refreshed from the server. The remove methods prune a book's cached wages and delete
 * database rows. When asked, they also drop the book's wage load flag and post a SyncEvent.
 * syncWages stamps or creates the wage load flag for the current member and book, then merges the
 * server list into the book's notes and database. It deletes wages the server no longer lists and
 * re-sorts the notes.
 */
package app.wage;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;

import app.asday.FlagFilter;
import app.asday.KeyFilter;
import app.asday.LookupFilter;
import app.ledger.LedgerStore;
import app.loadflag.LoadFlagDbHelper;
import app.loadflag.LoadFlagRecord;
import app.loadflag.NetLoadFlagStore;
import app.model2.SyncEvent;
import app.sort.DateOrderComparator;
import l3.RecordDao;
import app.sync.BookRecords;
import app.sync.DayGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public final class WageSync {
    /**
     * Full removal: the wage leaves the book's notes, the items of every day group, the wage table
     * and RecordDao's records. If the book isn't cached, the in-memory steps are skipped but the
     * database deletes still run.
     */
    public static void removeBookWages(String bookId, String wageId, boolean triggerSync, Context context) {
        var book = LedgerStore.findBook(bookId);
        if (book != null) {
            book.notes.removeIf(new FlagFilter(wageId, 6));
            for (Object extraNote : book.extraNotes) {
                for (DayGroup dayGroup : (ArrayList<DayGroup>) ((BookRecords) extraNote).days) {
                    dayGroup.items.removeIf(new LookupFilter(wageId, 4));
                }
            }
        }
        WageDatabase.delete(wageId, context, null);
        RecordDao.deleteByWageId(wageId, context);
        if (triggerSync) {
            NetLoadFlagStore.removeWage(bookId, context);
            EventBus.getDefault().post(new SyncEvent());
        }
    }

    /**
     * Lighter than removeBookWages: day-group items and RecordDao records tied to the wage stay in
     * place.
     */
    public static void removeWageFromBook(String bookId, String wageId, boolean triggerSync, Context context) {
        var book = LedgerStore.findBook(bookId);
        if (book != null) {
            book.notes.removeIf(new KeyFilter(wageId, 6));
        }
        WageDatabase.delete(wageId, context, null);
        if (triggerSync) {
            NetLoadFlagStore.removeWage(bookId, context);
            EventBus.getDefault().post(new SyncEvent());
        }
    }

    public static boolean syncWages(List<WageRecord> remoteWages, String bookId, Context context) {
        var userId = LedgerStore.getMemberId();
        var addedTag = false;
        // 更新已有的工资同步标记，没有则新建
        if (!userId.equals("")) {
            Iterator iter = NetLoadFlagStore.entries.iterator();
            do {
                // Reaching the end without a match means no wage flag exists yet for this member
                // and book.
                if (!iter.hasNext()) {
                    addedTag = true;
                    break;
                }
                LoadFlagRecord tag = (LoadFlagRecord) iter.next();
                if (tag.type.equals("wage") && tag.memberId.equals(userId) && tag.bookId.equals(bookId)) {
                    tag.timestamp = Calendar.getInstance().getTimeInMillis();
                    var helper = new LoadFlagDbHelper(context);
                    helper.updateTimestamp(tag);
                    addedTag = false;
                    break;
                }
            } while (true);
        }
        if (addedTag) {
            LoadFlagRecord newTag = new LoadFlagRecord();
            newTag.id = UUID.randomUUID().toString();
            newTag.type = "wage";
            newTag.memberId = userId;
            newTag.bookId = bookId;
            newTag.startDate = "";
            newTag.endDate = "";
            newTag.year = 0;
            newTag.month = 0;
            newTag.timestamp = Calendar.getInstance().getTimeInMillis();
            var helper = new LoadFlagDbHelper(context);
            helper.insertRecord(newTag);
            NetLoadFlagStore.entries.add(newTag);
        }

        var targetBook = LedgerStore.findBook(bookId);
        if (targetBook != null) {
            var modified = false;
            for (var remote : remoteWages) {
                var local = targetBook.notes.stream()
                        .filter(new WageFilter(remote, 2))
                        .findFirst()
                        .orElse(null);
                if (local != null) {
                    var changed = false;
                    // 只同步本地没有未上传改动的记录
                    if (local.addFlag == 1 && local.editFlag == 1) {
                        if (!remote.title.equals(local.title)) {
                            local.title = remote.title;
                            changed = true;
                        }
                        if (remote.amount != local.amount) {
                            local.amount = remote.amount;
                            changed = true;
                        }
                        if (remote.isDef != local.isDef) {
                            local.isDef = remote.isDef;
                            changed = true;
                        }
                        if (remote.sort != local.sort) {
                            local.sort = remote.sort;
                            changed = true;
                        }
                        if (changed) {
                            WageDatabase.update(local, context, null);
                            if (!modified) {
                                modified = true;
                            }
                        }
                    }
                } else {
                    // A wage missing locally is appended and stored. When it came from parseWage,
                    // its flags are already 1.
                    targetBook.notes.add(remote);
                    WageDatabase.insert(remote, context, null);
                    if (!modified) {
                        modified = true;
                    }
                }
            }
            // 删除远端已不存在的本地工资及其关联记录
            Iterator localIter = targetBook.notes.iterator();
            while (localIter.hasNext()) {
                var local = (WageRecord) localIter.next();
                var found = remoteWages.stream().anyMatch(new WageFilter(local, 2));
                // Only wages with addFlag 1 are dropped. For example, with server [A, B] and local
                // [A, C with addFlag 1, D with addFlag 0], C is removed along with its day items
                // and records, and D is kept.
                if (!found && local.addFlag == 1) {
                    for (Object extra : targetBook.extraNotes) {
                        for (DayGroup day : (ArrayList<DayGroup>) ((BookRecords) extra).days) {
                            day.items.removeIf(new WageFilter(local, 0));
                        }
                    }
                    WageDatabase.delete(local.id, context, null);
                    RecordDao.deleteByWageId(local.id, context);
                    if (!modified) {
                        modified = true;
                    }
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // walking the same list.
                    localIter.remove();
                }
            }
            // Notes are re-sorted even when nothing changed. The result is true if any wage was
            // updated, inserted or deleted, and false when the book isn't cached.
            Collections.sort(targetBook.notes, DateOrderComparator.INSTANCE);
            return modified;
        }
        return false;
    }
}
