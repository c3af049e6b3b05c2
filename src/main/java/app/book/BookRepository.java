/*
 * Keeps the in-memory book list in LedgerStore, the note table and each book's dependent stores
 * consistent. syncBooks merges a cloud list into memory and storage: it stamps the member's "book"
 * load flag, updates or inserts books, and deletes local books the cloud lacks. clearBookData
 * empties a book's records but keeps the book, while removeBook drops the book itself. Whenever
 * the current book (LedgerStore.cachedNote) disappears, each path picks a replacement or the empty
 * string and writes it to the user record and the preference stores.
 */
package app.book;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.evrino.EvriNoDao;
import app.asday.AsDayDao;
import app.asday.FlagFilter;
import app.asday.LookupFilter;
import ledger.LedgerFilters;
import app.ledger.BookIdDiffers;
import app.ledger.BookIdEquals;
import app.ledger.LedgerStore;
import app.ledger.SettingsPrefs;
import app.loadflag.LoadFlagDbHelper;
import app.loadflag.LoadFlagRecord;
import app.loadflag.NetLoadFlagStore;
import app.model2.SyncEvent;
import app.wage.WageDatabase;

import app.telvimex.RecordDao;

import app.sort.DateOrderComparator;

import user.BookPrefs;
import user.PreferenceStore;

import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

public final class BookRepository {
    /**
     * Returns true when at least one local book was updated, inserted or deleted. Example: local
     * books A and C both have addFlag 1, and the cloud sends A unchanged plus B. B is inserted, C
     * and its data are deleted and A is left alone, so the result is true.
     */
    public static boolean syncBooks(List<BookEntry> cloudBooks, Context context) {
        String memberID = LedgerStore.getMemberId();
        boolean result = false;
        // With no member id the load flag is left untouched, but the merge below still runs.
        if (!memberID.equals("")) {
            // 更新该成员“book”类型的加载标记时间，不存在则新建
            boolean flagMissing = true;

            for (LoadFlagRecord record: NetLoadFlagStore.entries) {
                if (record.type.equals("book") && record.memberId.equals(memberID)) {
                    flagMissing = false;

                    record.timestamp = Calendar.getInstance().getTimeInMillis();
                    new LoadFlagDbHelper(context).updateTimestamp(record);
                    break;
                }
            }

            if (flagMissing) {
                LoadFlagRecord flag = new LoadFlagRecord();

                flag.id = UUID.randomUUID().toString();
                flag.type = "book";
                flag.memberId = memberID;
                flag.bookId = "";
                flag.startDate = "";
                flag.endDate = "";
                flag.year = 0;
                flag.month = 0;
                flag.timestamp = Calendar.getInstance().getTimeInMillis();

                // The new record is both stored and appended to NetLoadFlagStore.entries, so the
                // next sync finds it in the loop above instead of inserting a second one.
                new LoadFlagDbHelper(context).insertRecord(flag);
                NetLoadFlagStore.entries.add(flag);
            }
        }

        for (BookEntry book : cloudBooks) {
            BookEntry localBook = LedgerStore.findBook(book.id);
            if (localBook != null) {
                // 本地有未同步修改的账本不被云端数据覆盖
                if (localBook.addFlag != 1 || localBook.editFlag != 1) {
                    continue;
                }

                // Only the seven fields compared below are taken from the cloud copy. The id,
                // memberId, bookType, isBase, showType and both flags keep their local values.
                boolean isChanged = false;

                if (!book.title.equals(localBook.title)) {
                    localBook.title = book.title;
                    isChanged = true;
                }
                if (book.startDay != localBook.startDay) {
                    localBook.startDay = book.startDay;
                    isChanged = true;
                }
                if (book.defShift != localBook.defShift) {
                    localBook.defShift = book.defShift;
                    isChanged = true;
                }
                if (book.defHour != localBook.defHour) {
                    localBook.defHour = book.defHour;
                    isChanged = true;
                }
                if (book.defMinute != localBook.defMinute) {
                    localBook.defMinute = book.defMinute;
                    isChanged = true;
                }
                if (book.status != localBook.status) {
                    localBook.status = book.status;
                    isChanged = true;
                }
                if (book.sort != localBook.sort) {
                    localBook.sort = book.sort;
                    isChanged = true;
                }

                // 有内容修改则保存到本地
                if (isChanged) {
                    // Passing null lets NoteDao open and close its own connection for this one
                    // row.
                    NoteDao.update(localBook, context, null);
                } else {
                    continue;
                }

                result = true;
            } else {
                // 如果本地不存在，则添加该记录
                LedgerStore.books.add(book);
                // The cloud object itself becomes the local copy. It is also visited by the
                // deletion pass below, but it matches the cloud list there, so it is kept.
                NoteDao.insert(book, context, null);

                result = true;
            }
        }

        Iterator<BookEntry> iterator = LedgerStore.books.iterator();
        while (iterator.hasNext()) {
            BookEntry localBook = iterator.next();

            // 如果在云端不存在，则删除该记录
            if (localBook.addFlag == 1 && !cloudBooks.stream().anyMatch(new BookIdEquals(localBook, 1))) {
                // 如果当前删除的账本正好是本地记录的“当前账本”，需做处理
                //    (1) 在当前账本集合中找另一个记录，将其设为当前账本
                //    (2) 没有账本的情况下，设为空串""
                //    (3) 同步内部变量和数据层中的数据
                if (LedgerStore.cachedNote.equals(localBook.id)) {
                    // The book being deleted is still in the list at this point, so BookIdDiffers
                    // is used to skip it when picking the replacement.
                    Optional<BookEntry> matchOP = LedgerStore.books.stream().filter(new BookIdDiffers(localBook, 1)).findFirst();
                    BookEntry newDefault = matchOP.orElse(null);

                    if (newDefault != null) {  // 在当前账本集合中找另一个记录，将其设为当前账本
                        LedgerStore.cachedNote = newDefault.id;
                    } else {  // 没有账本的情况下，设为空串""
                        LedgerStore.cachedNote = "";
                    }

                    // 同步内部变量和数据层中的数据
                    if (LedgerStore.currentUser != null && !LedgerStore.currentUser.id.equals("")) {
                        LedgerStore.currentUser.bookId = LedgerStore.cachedNote;

                        PreferenceStore.saveUserInfo(context);
                        SettingsPrefs.setBook(false, context);
                        BookPrefs.saveCurrentBook(LedgerStore.cachedNote, context);
                    }
                }
                // Deletes the book row and every store keyed by its id, the same five stores that
                // clearBookData and removeBook purge.
                NoteDao.delete(localBook.id, context, null);
                WageDatabase.deleteByBookId(localBook.id, context);
                EvriNoDao.deleteByBookId(localBook.id, context);
                AsDayDao.deleteByBookId(localBook.id, context);
                RecordDao.deleteByBook(localBook.id, context);
                l3.RecordDao.deleteByBookId(localBook.id, context);

                result = true;

                // 通过迭代器删除，避免遍历时修改集合
                iterator.remove();
            }
        }

        // 没有可作为当前账本的记录时，重新选定当前账本并同步内部变量和数据层中的数据
        boolean hasCurrent = LedgerStore.books.stream().anyMatch(LedgerFilters.IS_CURRENT_BOOK);
        // Runs whenever no book passes IS_CURRENT_BOOK. The replacement is taken from index 0
        // before the list is re-sorted below, so it follows the unsorted merge order.
        if (!hasCurrent) {
            if (LedgerStore.books.size() > 0) {
                LedgerStore.cachedNote = LedgerStore.books.get(0).id;
            } else {
                LedgerStore.cachedNote = "";
            }

            // 同步内部变量和数据层中的数据
            if (LedgerStore.currentUser != null) {
                LedgerStore.currentUser.bookId = LedgerStore.cachedNote;

                PreferenceStore.saveUserInfo(context);
                SettingsPrefs.setBook(false, context);
                BookPrefs.saveCurrentBook(LedgerStore.cachedNote, context);
            }
        }

        // 重新排序
        Collections.sort(LedgerStore.books, DateOrderComparator.BY_SORT);
        return result;
    }

    /**
     * Empties one book without removing it: the in-memory note lists are cleared and every
     * per-book store is purged. The book row, the book list and cachedNote are untouched. If no
     * in-memory book passes LookupFilter, the stored data is still deleted.
     */
    public static void clearBookData(String noteId, Context context) {
        // 同步内部变量
        BookEntry book = LedgerStore.books.stream().filter(new LookupFilter(noteId, 3)).findFirst().orElse(null);
        if (book != null) {
            book.notes.clear();
            book.extraNotes.clear();
        }

        // 数据层中的数据
        WageDatabase.deleteByBookId(noteId, context);
        EvriNoDao.deleteByBookId(noteId, context);
        AsDayDao.deleteByBookId(noteId, context);
        RecordDao.deleteByBook(noteId, context);
        l3.RecordDao.deleteByBookId(noteId, context);
    }

    /**
     * Deletes a book from memory, the note table and the per-book stores, repointing the current
     * book if it was this one. With isReserved true it also drops "book" load flags and posts a
     * SyncEvent.
     */
    public static void removeBook(String noteId, boolean isReserved, Context context) {
        // 从账本集合删除
        LedgerStore.books.removeIf(new FlagFilter(noteId, 4));
        // 如果本地存在“当前选择账本”，需要做处理：(1)在书籍集合中找到另一个账本，将其设为当前账本；(2)没有账本的情况下，设为空串""；
        // (3)将设置好的当前账本同步到内存和数据层（数据库、SharedPreferences等）中。
        if (LedgerStore.cachedNote.equals(noteId)) {
            // 设置为当前账本
            if (LedgerStore.books.size() > 0) {
                // The removed book is already gone from the list, so index 0 is always a different
                // book.
                LedgerStore.cachedNote = LedgerStore.books.get(0).id;
            } else {
                LedgerStore.cachedNote = "";
            }

            // 同步当前账本到内存和数据层
            if (LedgerStore.currentUser != null && !LedgerStore.currentUser.id.equals("")) {
                LedgerStore.currentUser.bookId = LedgerStore.cachedNote;

                PreferenceStore.saveUserInfo(context);
                SettingsPrefs.setBook(false, context);
                BookPrefs.saveCurrentBook(LedgerStore.cachedNote, context);
            }
        }

        // 从本地数据库删除
        NoteDao.delete(noteId, context, null);

        // 删除账本下的所有本地数据
        WageDatabase.deleteByBookId(noteId, context);
        EvriNoDao.deleteByBookId(noteId, context);
        AsDayDao.deleteByBookId(noteId, context);
        RecordDao.deleteByBook(noteId, context);
        l3.RecordDao.deleteByBookId(noteId, context);

        if (isReserved) {
            String memberId = LedgerStore.getMemberId();

            // 删除该成员“book”类型的加载标记
            for (int i = 0; i < NetLoadFlagStore.entries.size(); i++) {
                // Only this member's first in-memory "book" flag is removed. The break right after
                // remove keeps the shifted indexes from being read.
                LoadFlagRecord flagRecord = NetLoadFlagStore.entries.get(i);

                if (flagRecord.memberId.equals(memberId)) {
                    if(flagRecord.type.equals("book")) {
                        NetLoadFlagStore.entries.remove(i);
                        break;
                    }
                }
            }

            LoadFlagDbHelper dbHelper = new LoadFlagDbHelper(context);
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            // Unlike the in-memory removal above, this deletes the "book"-type rows of every
            // member from the netloadflag table.
            db.delete("netloadflag", "type=?", new String[] { "book" });
            db.close();

            // 发送同步事件
            EventBus.getDefault().post(new SyncEvent());
        }
    }
}
