/*
 * Uploads the current member's unsynced local changes to a sync service and then marks them as
 * synced. Six groups of dirty rows are read first: five straight from SQLite tables and one
 * through RecordDao. Each group, plus pending member settings, is encoded into one pipe-separated
 * string whose entries start with an action tag. All eight strings are posted as form parameters
 * in a single request. When the response reports success, an anonymous callback clears the dirty
 * flags on the same objects, on their cached twins in LedgerStore, and in SQLite, before the
 * caller's callback is invoked.
 */
package app.sync;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.evrino.EvriNoDao;
import app.evrino.EvriNoRecord;

import app.telvimex.MonthRecord;

import app.asday.Adjustment;
import app.asday.AsDayDao;
import app.asday.AsDayKindFilter;
import app.asday.RecordMatchFilter;

import app.book.BookEntry;
import app.book.NoteDao;

import database.DatabaseHelper;

import app.ads.AdEventReporter;


import net.jalvovia.RequestParams;

import app.ledger.LedgerStore;
import app.ledger.SettingsPrefs;

import adapter.gdt.HttpClient;

import app.queue.QueueCallback;

import l3.BudgetItem;
import l3.RecordDao;

import app.util.AdParamLog;

import user.UserInfo;

import app.wage.WageDatabase;
import app.wage.WageFilter;
import app.wage.WageRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Has no fields or instance state; all its work is done by the static uploadUnsynced method, so
 * every call rebuilds its lists from the database.
 */
public final class SyncUploader {

    /**
     * Collects every locally-modified (editflag == 0 || addflag == 0) record of the current member,
     * together with the member settings that are not yet synced, serializes each group into the wire
     * format expected by the server, POSTs the batch to {@code /data/commitdata}, and on success clears
     * the dirty flags in both the in-memory model and SQLite so the next sync only sends new changes.
     *
     * <p>If there is nothing to upload, {@code callback.onSuccess(true)} is called immediately.
     */
    public static void uploadUnsynced(Context context, QueueCallback callback) {
        // Read once, this id filters all six queries below; the upload request reads it again
        // separately when the parameters are built.
        String memberId = LedgerStore.getMemberId();

        // Each table is read through its own DatabaseHelper instance, which is closed as soon as
        // its cursor is drained, so no connection stays open while the network request runs.
        SQLiteDatabase noteDb = new DatabaseHelper(context).getReadableDatabase();
        // In these tables a flag value of 0 marks a pending change and 1 marks a synced row. A row
        // is picked when either flag is 0, so a new row that was also edited (addflag 0, editflag
        // 0) appears once.
        Cursor noteCursor = noteDb.query("note", null, "memberid=? and ( editflag = 0 or addflag = 0)",
                new String[]{memberId}, null, null, null, null);
        // These lists are used again by the success callback to clear flags, so they must keep
        // holding exactly the objects that were encoded.
        ArrayList<BookEntry> unsyncedBooks = new ArrayList<>();
        while (noteCursor.moveToNext()) {
            BookEntry book = new BookEntry();
            // getColumnIndex returns -1 for a missing column and the getter then throws, so every
            // name here must match the note table's schema.
            book.id = noteCursor.getString(noteCursor.getColumnIndex("id"));
            book.memberId = noteCursor.getString(noteCursor.getColumnIndex("memberid"));
            book.bookType = noteCursor.getInt(noteCursor.getColumnIndex("booktype"));
            book.title = noteCursor.getString(noteCursor.getColumnIndex("title"));
            book.isBase = noteCursor.getInt(noteCursor.getColumnIndex("isbase"));
            book.showType = noteCursor.getInt(noteCursor.getColumnIndex("showtype"));
            book.startDay = noteCursor.getInt(noteCursor.getColumnIndex("startday"));
            book.status = noteCursor.getInt(noteCursor.getColumnIndex("status"));
            book.defHour = noteCursor.getInt(noteCursor.getColumnIndex("defh"));
            book.defMinute = noteCursor.getInt(noteCursor.getColumnIndex("defm"));
            book.defShift = noteCursor.getInt(noteCursor.getColumnIndex("defshift"));
            book.sort = noteCursor.getInt(noteCursor.getColumnIndex("sort"));
            book.addFlag = noteCursor.getInt(noteCursor.getColumnIndex("addflag"));
            book.editFlag = noteCursor.getInt(noteCursor.getColumnIndex("editflag"));
            unsyncedBooks.add(book);
        }
        // The cursor is closed before its database so the query's resources are released while the
        // connection is still valid.
        noteCursor.close();
        noteDb.close();

        // Rows of the amount table become WageRecord objects, which later fill the wagestr
        // parameter.
        SQLiteDatabase amountDb = new DatabaseHelper(context).getReadableDatabase();
        Cursor amountCursor = amountDb.query("amount", null, "memberid=? and ( editflag = 0 or addflag = 0)",
                new String[]{memberId}, null, null, null, null);
        ArrayList<WageRecord> unsyncedWages = new ArrayList<>();
        while (amountCursor.moveToNext()) {
            WageRecord wage = new WageRecord();
            wage.id = amountCursor.getString(amountCursor.getColumnIndex("id"));
            wage.memberId = amountCursor.getString(amountCursor.getColumnIndex("memberid"));
            wage.bookId = amountCursor.getString(amountCursor.getColumnIndex("bookid"));
            wage.title = amountCursor.getString(amountCursor.getColumnIndex("title"));
            // Amounts are read with getLong and sent as whole numbers, with no decimal formatting
            // applied here.
            wage.amount = amountCursor.getLong(amountCursor.getColumnIndex("amount"));
            wage.isDef = amountCursor.getInt(amountCursor.getColumnIndex("isdef"));
            wage.sort = amountCursor.getInt(amountCursor.getColumnIndex("sort"));
            wage.addFlag = amountCursor.getInt(amountCursor.getColumnIndex("addflag"));
            wage.editFlag = amountCursor.getInt(amountCursor.getColumnIndex("editflag"));
            unsyncedWages.add(wage);
        }
        amountCursor.close();
        amountDb.close();

        // Rows of record_addsubmonth become MonthRecord objects. Their type column decides below
        // whether each row is encoded as basic, add or edit.
        SQLiteDatabase monthDb = new DatabaseHelper(context).getReadableDatabase();
        Cursor monthCursor = monthDb.query("record_addsubmonth", null,
                "memberid=? and ( editflag = 0 or addflag = 0)", new String[]{memberId}, null, null, null, null);
        ArrayList<MonthRecord> unsyncedMonths = new ArrayList<>();
        while (monthCursor.moveToNext()) {
            MonthRecord month = new MonthRecord();
            month.id = monthCursor.getString(monthCursor.getColumnIndex("id"));
            month.memberId = monthCursor.getString(monthCursor.getColumnIndex("memberid"));
            month.bookId = monthCursor.getString(monthCursor.getColumnIndex("bookid"));
            month.year = monthCursor.getInt(monthCursor.getColumnIndex("year"));
            month.month = monthCursor.getInt(monthCursor.getColumnIndex("month"));
            month.sdate = monthCursor.getString(monthCursor.getColumnIndex("sdate"));
            month.title = monthCursor.getString(monthCursor.getColumnIndex("title"));
            month.type = monthCursor.getInt(monthCursor.getColumnIndex("type"));
            month.amount = monthCursor.getLong(monthCursor.getColumnIndex("amount"));
            month.sort = monthCursor.getInt(monthCursor.getColumnIndex("sort"));
            month.addFlag = monthCursor.getInt(monthCursor.getColumnIndex("addflag"));
            month.editFlag = monthCursor.getInt(monthCursor.getColumnIndex("editflag"));
            unsyncedMonths.add(month);
        }
        monthCursor.close();
        monthDb.close();

        // Rows of the evrino table become EvriNoRecord objects. They are encoded into
        // asdaybasicstr, separately from the record_evrino adjustments read next.
        SQLiteDatabase dayDb = new DatabaseHelper(context).getReadableDatabase();
        Cursor dayCursor = dayDb.query("evrino", null, "memberid=? and ( editflag = 0 or addflag = 0)",
                new String[]{memberId}, null, null, null, null);
        ArrayList<EvriNoRecord> unsyncedDays = new ArrayList<>();
        while (dayCursor.moveToNext()) {
            EvriNoRecord day = new EvriNoRecord();
            day.id = dayCursor.getString(dayCursor.getColumnIndex("id"));
            day.memberId = dayCursor.getString(dayCursor.getColumnIndex("memberid"));
            day.bookId = dayCursor.getString(dayCursor.getColumnIndex("bookid"));
            day.year = dayCursor.getInt(dayCursor.getColumnIndex("year"));
            day.month = dayCursor.getInt(dayCursor.getColumnIndex("month"));
            day.sdate = dayCursor.getString(dayCursor.getColumnIndex("sdate"));
            day.title = dayCursor.getString(dayCursor.getColumnIndex("title"));
            day.type = dayCursor.getInt(dayCursor.getColumnIndex("type"));
            day.amount = dayCursor.getLong(dayCursor.getColumnIndex("amount"));
            day.isOpen = dayCursor.getInt(dayCursor.getColumnIndex("isopen"));
            day.sort = dayCursor.getInt(dayCursor.getColumnIndex("sort"));
            day.addFlag = dayCursor.getInt(dayCursor.getColumnIndex("addflag"));
            day.editFlag = dayCursor.getInt(dayCursor.getColumnIndex("editflag"));
            unsyncedDays.add(day);
        }
        dayCursor.close();
        dayDb.close();

        // Closed day adjustments (isopen = 0) are collected too so they can be deleted on the server.
        SQLiteDatabase adjustmentDb = new DatabaseHelper(context).getReadableDatabase();
        // Unlike the other queries, this one also matches rows with isopen = 0 whatever their
        // flags are. Such rows keep being selected until a successful upload deletes them locally.
        Cursor adjustmentCursor = adjustmentDb.query("record_evrino", null,
                "memberid=? and ( editflag = 0 or addflag = 0 or isopen = 0)", new String[]{memberId}, null, null,
                null, null);
        ArrayList<Adjustment> unsyncedAdjustments = new ArrayList<>();
        while (adjustmentCursor.moveToNext()) {
            Adjustment adjustment = new Adjustment();
            adjustment.id = adjustmentCursor.getString(adjustmentCursor.getColumnIndex("id"));
            adjustment.memberId = adjustmentCursor.getString(adjustmentCursor.getColumnIndex("memberid"));
            adjustment.bookId = adjustmentCursor.getString(adjustmentCursor.getColumnIndex("bookid"));
            adjustment.date = adjustmentCursor.getString(adjustmentCursor.getColumnIndex("date"));
            // basicasdid is copied only into add entries; edit and delete entries leave it out.
            adjustment.basicAsDayId = adjustmentCursor.getString(adjustmentCursor.getColumnIndex("basicasdid"));
            adjustment.type = adjustmentCursor.getInt(adjustmentCursor.getColumnIndex("type"));
            adjustment.amount = adjustmentCursor.getLong(adjustmentCursor.getColumnIndex("amount"));
            adjustment.isOpen = adjustmentCursor.getInt(adjustmentCursor.getColumnIndex("isopen"));
            adjustment.addFlag = adjustmentCursor.getInt(adjustmentCursor.getColumnIndex("addflag"));
            adjustment.editFlag = adjustmentCursor.getInt(adjustmentCursor.getColumnIndex("editflag"));
            unsyncedAdjustments.add(adjustment);
        }
        adjustmentCursor.close();
        adjustmentDb.close();

        // Budget items come from RecordDao rather than an inline query. The same list objects are
        // updated and written back through RecordDao.update after success.
        List<BudgetItem> unsyncedRecords = RecordDao.listUnsynced(memberId, context);

        // Member settings that have not been synced yet
        UserInfo user = LedgerStore.currentUser;
        // memberStr collects pending settings as tag:value pairs, and nicknameStr holds the
        // nickname only while it is unsynced. Both stay empty when nothing is pending.
        String memberStr;
        String nicknameStr;
        if (user != null) {
            // SettingsPrefs.isNickname returning true means the nickname is already synced, so
            // only a false value puts the current nickname into the request.
            nicknameStr = !SettingsPrefs.isNickname(context) ? user.nickname : "";
            // Sex is the first possible entry, so it needs no separator. The following settings
            // add "|" only when something is already in memberStr.
            if (!SettingsPrefs.isSex(context)) {
                memberStr = AdEventReporter.startEntry("", "sex:").append(user.sex).toString();
            } else {
                memberStr = "";
            }
            if (!SettingsPrefs.isMusic(context)) {
                // The check keeps the string from starting with a separator. With sex and music
                // both pending, the result reads "sex:<value>|musicflag:<value>". With only music
                // pending it is just "musicflag:<value>".
                if (!memberStr.equals("")) {
                    memberStr = AdParamLog.join(memberStr, "|");
                }
                memberStr = AdEventReporter.startEntry(memberStr, "musicflag:").append(user.musicFlag).toString();
            }
            if (!SettingsPrefs.isSimplify(context)) {
                if (!memberStr.equals("")) {
                    memberStr = AdParamLog.join(memberStr, "|");
                }
                memberStr = AdEventReporter.startEntry(memberStr, "simplifyflag:").append(user.simplifyFlag)
                        .toString();
            }
            // The user's bookId goes out under the book: tag. Its synced state is tracked by
            // SettingsPrefs.isBook, separately from the book rows below.
            if (!SettingsPrefs.isBook(context)) {
                if (!memberStr.equals("")) {
                    memberStr = AdParamLog.join(memberStr, "|");
                }
                memberStr = AdEventReporter.startEntry(memberStr, "book:").append(user.bookId).toString();
            }
        } else {
            // With no logged-in user, no member settings are sent, and the success path below also
            // skips the settings flags.
            nicknameStr = "";
            memberStr = "";
        }

        // Entries are separated by "|" and fields by ","; both are escaped inside free text.
        String bookStr = "";
        // Because the add branch is tested first, a row with both flags at 0 is sent only as add,
        // never as add and edit.
        for (BookEntry book : unsyncedBooks) {
            if (book.addFlag == 0) {
                if (!bookStr.equals("")) {
                    bookStr = AdParamLog.join(bookStr, "|");
                }
                // In an add entry the fields are: id, member id, book type, escaped title, show
                // type, start day, default shift, hour and minute, with sort passed to
                // finishEntry. Commas and pipes in the title are swapped for fixed marker strings,
                // so free text cannot split fields or entries. Plain replace is used for the pipe
                // because, as a regex, "|" would match the empty string.
                bookStr = AdEventReporter.finishEntry(AdEventReporter.startEntry(bookStr, "add,").append(book.id)
                        .append(",").append(book.memberId).append(",").append(book.bookType).append(",")
                        .append(book.title.replaceAll(",", "#@!!!!@#").replace("|", "!!@@##")).append(",")
                        .append(book.showType).append(",").append(book.startDay).append(",").append(book.defShift)
                        .append(",").append(book.defHour).append(",").append(book.defMinute).append(","), book.sort,
                        "");
            } else if (book.editFlag == 0) {
                if (!bookStr.equals("")) {
                    bookStr = AdParamLog.join(bookStr, "|");
                }
                // An edit entry leaves out bookType and showType, so the position of each field
                // depends on the leading tag.
                bookStr = AdEventReporter.finishEntry(AdEventReporter.startEntry(bookStr, "edit,").append(book.id)
                        .append(",").append(book.memberId).append(",")
                        .append(book.title.replaceAll(",", "#@!!!!@#").replace("|", "!!@@##")).append(",")
                        .append(book.startDay).append(",").append(book.defShift).append(",").append(book.defHour)
                        .append(",").append(book.defMinute).append(","), book.sort, "");
            }
        }

        String wageStr = "";
        // Wage entries use the same add-before-edit order. Both forms carry bookId, the escaped
        // title, amount and isDef, and differ only in their tag.
        for (WageRecord wage : unsyncedWages) {
            if (wage.addFlag == 0) {
                if (!wageStr.equals("")) {
                    wageStr = AdParamLog.join(wageStr, "|");
                }
                wageStr = AdEventReporter.finishEntry(AdEventReporter.startEntry(wageStr, "add,").append(wage.id)
                        .append(",").append(wage.memberId).append(",").append(wage.bookId).append(",")
                        .append(wage.title.replaceAll(",", "#@!!!!@#").replace("|", "!!@@##")).append(",")
                        .append(wage.amount).append(",").append(wage.isDef).append(","), wage.sort, "");
            } else if (wage.editFlag == 0) {
                if (!wageStr.equals("")) {
                    wageStr = AdParamLog.join(wageStr, "|");
                }
                wageStr = AdEventReporter.finishEntry(AdEventReporter.startEntry(wageStr, "edit,").append(wage.id)
                        .append(",").append(wage.memberId).append(",").append(wage.bookId).append(",")
                        .append(wage.title.replaceAll(",", "#@!!!!@#").replace("|", "!!@@##")).append(",")
                        .append(wage.amount).append(",").append(wage.isDef).append(","), wage.sort, "");
            }
        }

        // Month rows are dispatched by type. Types 1 and 2 use the add and edit flags, types 3 to
        // 6 are sent under the basic tag, and any other type produces no entry.
        String monthStr = "";
        for (MonthRecord month : unsyncedMonths) {
            int type = month.type;
            if (type != 1 && type != 2) {
                // Types 3 to 6 are basic entries that are always sent in full
                if (type == 3 || type == 4 || type == 5 || type == 6) {
                    if (!monthStr.equals("")) {
                        monthStr = AdParamLog.join(monthStr, "|");
                    }
                    // A basic entry has the same field layout as an add entry. Only its tag
                    // differs.
                    monthStr = AdEventReporter.finishEntry(AdEventReporter.startEntry(monthStr, "basic,")
                            .append(month.id).append(",").append(month.memberId).append(",").append(month.bookId)
                            .append(",").append(month.year).append(",").append(month.month).append(",")
                            .append(month.sdate).append(",").append(month.type).append(",")
                            .append(month.title.replaceAll(",", "#@!!!!@#").replace("|", "!!@@##")).append(",")
                            .append(month.amount).append(","), month.sort, "");
                }
            } else if (month.addFlag == 0) {
                if (!monthStr.equals("")) {
                    monthStr = AdParamLog.join(monthStr, "|");
                }
                // This add branch is reached only for types 1 and 2, because every other type is
                // handled by the first branch.
                monthStr = AdEventReporter.finishEntry(AdEventReporter.startEntry(monthStr, "add,").append(month.id)
                        .append(",").append(month.memberId).append(",").append(month.bookId).append(",")
                        .append(month.year).append(",").append(month.month).append(",").append(month.sdate)
                        .append(",").append(month.type).append(",")
                        .append(month.title.replaceAll(",", "#@!!!!@#").replace("|", "!!@@##")).append(",")
                        .append(month.amount).append(","), month.sort, "");
            } else if (month.editFlag == 0) {
                if (!monthStr.equals("")) {
                    monthStr = AdParamLog.join(monthStr, "|");
                }
                // A month edit leaves out year, month, sdate and type, sending only the
                // identifiers, escaped title, amount and sort.
                monthStr = AdEventReporter.finishEntry(AdEventReporter.startEntry(monthStr, "edit,").append(month.id)
                        .append(",").append(month.memberId).append(",").append(month.bookId).append(",")
                        .append(month.title.replaceAll(",", "#@!!!!@#").replace("|", "!!@@##")).append(",")
                        .append(month.amount).append(","), month.sort, "");
            }
        }

        // This string encodes the evrino rows and is sent as asdaybasicstr. The adjustment rows go
        // separately into asdaystr.
        String dayBasicStr = "";
        for (EvriNoRecord day : unsyncedDays) {
            if (day.addFlag == 0) {
                if (!dayBasicStr.equals("")) {
                    dayBasicStr = AdParamLog.join(dayBasicStr, "|");
                }
                // A day add entry carries year, month, sdate and type, followed by title, amount
                // and isOpen.
                dayBasicStr = AdEventReporter.finishEntry(AdEventReporter.startEntry(dayBasicStr, "add,")
                        .append(day.id).append(",").append(day.memberId).append(",").append(day.bookId).append(",")
                        .append(day.year).append(",").append(day.month).append(",").append(day.sdate)
                        .append(",").append(day.type).append(",")
                        .append(day.title.replaceAll(",", "#@!!!!@#").replace("|", "!!@@##")).append(",")
                        .append(day.amount).append(",").append(day.isOpen).append(","), day.sort, "");
            } else if (day.editFlag == 0) {
                if (!dayBasicStr.equals("")) {
                    dayBasicStr = AdParamLog.join(dayBasicStr, "|");
                }
                // A day edit entry drops year, month, sdate and type but still sends isOpen, so a
                // change to that state goes out as an edit.
                dayBasicStr = AdEventReporter.finishEntry(AdEventReporter.startEntry(dayBasicStr, "edit,")
                        .append(day.id).append(",").append(day.memberId).append(",").append(day.bookId).append(",")
                        .append(day.title.replaceAll(",", "#@!!!!@#").replace("|", "!!@@##")).append(",")
                        .append(day.amount).append(",").append(day.isOpen).append(","), day.sort, "");
            }
        }

        // Each adjustment yields at most one entry. The checks run in this order: closed means
        // delete, then add, then edit, and the continue statements stop a closed row from also
        // being encoded as add or edit.
        String dayStr = "";
        for (Adjustment adjustment : unsyncedAdjustments) {
            if (adjustment.isOpen == 0) {
                if (!dayStr.equals("")) {
                    dayStr = AdParamLog.join(dayStr, "|");
                }
                // A delete entry carries only the id and member id. bookId is then passed to
                // AdEventReporter.finishEntry in the place where other groups pass sort.
                dayStr = AdEventReporter.finishEntry(AdEventReporter.startEntry(dayStr, "delete,")
                        .append(adjustment.id).append(",").append(adjustment.memberId).append(","),
                        adjustment.bookId, "");
                continue;
            }
            if (adjustment.addFlag == 0) {
                if (!dayStr.equals("")) {
                    dayStr = AdParamLog.join(dayStr, "|");
                }
                // This add entry ends with the amount and is turned into a string directly rather
                // than through finishEntry, so it carries no sort field.
                dayStr = AdEventReporter.startEntry(dayStr, "add,").append(adjustment.id).append(",")
                        .append(adjustment.memberId).append(",").append(adjustment.bookId).append(",")
                        .append(adjustment.date).append(",").append(adjustment.basicAsDayId).append(",")
                        .append(adjustment.type).append(",").append(adjustment.amount).append("").toString();
                continue;
            }
            if (adjustment.editFlag == 0) {
                if (!dayStr.equals("")) {
                    dayStr = AdParamLog.join(dayStr, "|");
                }
                // An adjustment edit sends only the identifiers and the new amount. Date, type and
                // the basic id are left out.
                dayStr = AdEventReporter.startEntry(dayStr, "edit,").append(adjustment.id).append(",")
                        .append(adjustment.memberId).append(",").append(adjustment.bookId).append(",")
                        .append(adjustment.amount).append("").toString();
            }
        }

        // Budget items follow the add-then-edit order, enforced by the continue after the add
        // branch.
        String recordStr = "";
        for (BudgetItem record : unsyncedRecords) {
            if (record.addFlag == 0) {
                if (!recordStr.equals("")) {
                    recordStr = AdParamLog.join(recordStr, "|");
                }
                // An add entry carries date, shift, hour, minute, wage id, amount, type and
                // escaped remarks, with sort passed through finishEntry.
                recordStr = AdEventReporter.finishEntry(AdEventReporter.startEntry(recordStr, "add,")
                        .append(record.id).append(",").append(record.memberId).append(",").append(record.bookId)
                        .append(",").append(record.date).append(",").append(record.shift).append(",")
                        .append(record.hour).append(",").append(record.minute).append(",").append(record.wageId)
                        .append(",").append(record.amount).append(",").append(record.type).append(",")
                        .append(record.remarks.replaceAll(",", "#@!!!!@#").replace("|", "!!@@##")).append(","),
                        record.sort, "");
                continue;
            }
            if (record.editFlag == 0) {
                if (!recordStr.equals("")) {
                    recordStr = AdParamLog.join(recordStr, "|");
                }
                // An edit entry leaves out the date and is built without finishEntry, so it ends
                // at the escaped remarks.
                recordStr = AdEventReporter.startEntry(recordStr, "edit,").append(record.id).append(",")
                        .append(record.memberId).append(",").append(record.bookId).append(",").append(record.shift)
                        .append(",").append(record.hour).append(",").append(record.minute).append(",")
                        .append(record.wageId).append(",").append(record.amount).append(",").append(record.type)
                        .append(",").append(record.remarks.replaceAll(",", "#@!!!!@#").replace("|", "!!@@##"))
                        .append("").toString();
            }
        }

        // Nothing to upload
        if (memberStr.equals("") && nicknameStr.equals("") && bookStr.equals("") && wageStr.equals("")
                && monthStr.equals("") && dayBasicStr.equals("") && dayStr.equals("") && recordStr.equals("")) {
            // With nothing to send, the caller gets success at once and no request is made. Any
            // selected rows that produced no entry keep their flags.
            callback.onSuccess(Boolean.TRUE);
        } else {
            // Marks everything that was sent as synced once the server accepts the batch
            QueueCallback responseCallback = new QueueCallback() {
                @Override
                public final void onSuccess(Object result) {
                    // A non-JSONObject result or a missing status key throws inside the try, and
                    // the catch turns both into a failure.
                    JSONObject response = (JSONObject) result;
                    try {
                        // Flags are cleared only when status is true. Any other response leaves
                        // every row pending, so the next call sends the same entries again.
                        if (response.getBoolean("status")) {
                            // The settings flags are set whenever a user is logged in at response
                            // time, whether or not that setting was part of memberStr.
                            if (LedgerStore.currentUser != null) {
                                if (!SettingsPrefs.isNickname(context)) {
                                    SettingsPrefs.setNickname(true, context);
                                }
                                if (!SettingsPrefs.isSex(context)) {
                                    SettingsPrefs.setSex(true, context);
                                }
                                if (!SettingsPrefs.isMusic(context)) {
                                    SettingsPrefs.setMusic(true, context);
                                }
                                if (!SettingsPrefs.isSimplify(context)) {
                                    SettingsPrefs.setSimplify(true, context);
                                }
                                if (!SettingsPrefs.isBook(context)) {
                                    SettingsPrefs.setBook(true, context);
                                }
                            }

                            // Each book's cached copy found by id in LedgerStore is cleared
                            // alongside the database row, so the UI model and SQLite agree. A book
                            // missing from the cache still gets its row updated.
                            for (BookEntry book : unsyncedBooks) {
                                BookEntry cachedBook = LedgerStore.findBook(book.id);
                                if (cachedBook != null) {
                                    cachedBook.addFlag = 1;
                                    cachedBook.editFlag = 1;
                                }
                                book.addFlag = 1;
                                book.editFlag = 1;
                                NoteDao.update(book, context, null);
                            }

                            for (WageRecord wage : unsyncedWages) {
                                // Cached wages live in each matching book's notes list and are
                                // found through WageFilter built from the wage and 2. Only the
                                // first match found in each book is cleared.
                                for (BookEntry book : (ArrayList<BookEntry>) LedgerStore.books) {
                                    if (book.id.equals(wage.bookId)) {
                                        WageRecord cachedWage = (WageRecord) book.notes.stream()
                                                .filter(new WageFilter(wage, 2)).findFirst().orElse(null);
                                        if (cachedWage != null) {
                                            cachedWage.addFlag = 1;
                                            cachedWage.editFlag = 1;
                                        }
                                    }
                                }
                                wage.addFlag = 1;
                                wage.editFlag = 1;
                                WageDatabase.update(wage, context, null);
                            }

                            // For months, SQLite is updated first. The cached copies are then
                            // found in the matching book's extraNotes groups, in the list chosen
                            // by type.
                            for (MonthRecord month : unsyncedMonths) {
                                month.addFlag = 1;
                                month.editFlag = 1;
                                app.telvimex.RecordDao.update(month, context, null);
                                for (BookEntry book : (ArrayList<BookEntry>) LedgerStore.books) {
                                    if (book.id.equals(month.bookId)) {
                                        for (BookRecords group : (ArrayList<BookRecords>) book.extraNotes) {
                                            // Types 1 to 4 map to monthlyAllowances,
                                            // monthlyDeductions, basicWages and otherDeductions.
                                            // Every group of the matching book is scanned, because
                                            // the id alone does not say which group holds the
                                            // item.
                                            int type = month.type;
                                            if (type == 1) {
                                                for (MonthRecord item : group.monthlyAllowances) {
                                                    if (item.id.equals(month.id)) {
                                                        item.addFlag = 1;
                                                        item.editFlag = 1;
                                                    }
                                                }
                                            } else if (type == 2) {
                                                for (MonthRecord item : group.monthlyDeductions) {
                                                    if (item.id.equals(month.id)) {
                                                        item.addFlag = 1;
                                                        item.editFlag = 1;
                                                    }
                                                }
                                            } else if (type == 3) {
                                                for (MonthRecord item : group.basicWages) {
                                                    if (item.id.equals(month.id)) {
                                                        item.addFlag = 1;
                                                        item.editFlag = 1;
                                                    }
                                                }
                                            } else if (type == 4) {
                                                for (MonthRecord item : group.otherDeductions) {
                                                    if (item.id.equals(month.id)) {
                                                        item.addFlag = 1;
                                                        item.editFlag = 1;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Day records are written back through EvriNoDao. Cached copies sit in
                            // addItems for type 1 and subItems for type 2.
                            for (EvriNoRecord day : unsyncedDays) {
                                day.addFlag = 1;
                                day.editFlag = 1;
                                EvriNoDao.update(day, context, null);
                                for (BookEntry book : (ArrayList<BookEntry>) LedgerStore.books) {
                                    if (book.id.equals(day.bookId)) {
                                        for (BookRecords group : (ArrayList<BookRecords>) book.extraNotes) {
                                            int type = day.type;
                                            if (type == 1) {
                                                for (EvriNoRecord item : group.addItems) {
                                                    if (item.id.equals(day.id)) {
                                                        item.addFlag = 1;
                                                        item.editFlag = 1;
                                                    }
                                                }
                                            } else if (type == 2) {
                                                for (EvriNoRecord item : group.subItems) {
                                                    if (item.id.equals(day.id)) {
                                                        item.addFlag = 1;
                                                        item.editFlag = 1;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Closed adjustments are deleted from SQLite. In memory, only type 1
                            // ones are removed, from both addAdjustments and additions.
                            for (Adjustment adjustment : unsyncedAdjustments) {
                                // Closed adjustments are removed from SQLite, while open ones get
                                // both flags set to 1 and are updated in place.
                                if (adjustment.isOpen == 0) {
                                    AsDayDao.delete(adjustment.id, context, null);
                                } else {
                                    adjustment.addFlag = 1;
                                    adjustment.editFlag = 1;
                                    AsDayDao.update(adjustment, context, null);
                                }
                                for (BookEntry book : (ArrayList<BookEntry>) LedgerStore.books) {
                                    if (book.id.equals(adjustment.bookId)) {
                                        for (BookRecords group : (ArrayList<BookRecords>) book.extraNotes) {
                                            // Every day group of every group in the matching book
                                            // is visited, because the adjustment only records its
                                            // book id, not where it sits in the cache.
                                            for (DayGroup itemGroup : (ArrayList<DayGroup>) group.days) {
                                                if (adjustment.isOpen == 0) {
                                                    if (adjustment.type == 1) {
                                                        itemGroup.addAdjustments
                                                                .removeIf(new RecordMatchFilter(adjustment, 3));
                                                        itemGroup.additions
                                                                .removeIf(new AsDayKindFilter(adjustment, 4));
                                                    }
                                                    // For a closed adjustment this continue skips the
                                                    // flag updates below, since that item is meant to be
                                                    // gone rather than marked synced.
                                                    continue;
                                                }
                                                int type = adjustment.type;
                                                // Open type 1 adjustments are looked up in both
                                                // addAdjustments and additions, and type 2 in both
                                                // subAdjustments and deductions. Each match has its
                                                // flags cleared.
                                                if (type == 1) {
                                                    for (Adjustment item : itemGroup.addAdjustments) {
                                                        if (item.id.equals(adjustment.id)) {
                                                            item.addFlag = 1;
                                                            item.editFlag = 1;
                                                        }
                                                    }
                                                    for (Adjustment item : itemGroup.additions) {
                                                        if (item.id.equals(adjustment.id)) {
                                                            item.addFlag = 1;
                                                            item.editFlag = 1;
                                                        }
                                                    }
                                                } else if (type == 2) {
                                                    for (Adjustment item : itemGroup.subAdjustments) {
                                                        if (item.id.equals(adjustment.id)) {
                                                            item.addFlag = 1;
                                                            item.editFlag = 1;
                                                        }
                                                    }
                                                    for (Adjustment item : itemGroup.deductions) {
                                                        if (item.id.equals(adjustment.id)) {
                                                            item.addFlag = 1;
                                                            item.editFlag = 1;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Budget items are saved through RecordDao.update, then each cached
                            // copy with the same id is cleared in every day group of the matching
                            // book.
                            for (BudgetItem record : unsyncedRecords) {
                                record.addFlag = 1;
                                record.editFlag = 1;
                                RecordDao.update(record, context, null);
                                for (BookEntry book : (ArrayList<BookEntry>) LedgerStore.books) {
                                    if (book.id.equals(record.bookId)) {
                                        for (BookRecords group : (ArrayList<BookRecords>) book.extraNotes) {
                                            for (DayGroup itemGroup : (ArrayList<DayGroup>) group.days) {
                                                for (BudgetItem item : itemGroup.items) {
                                                    if (item.id.equals(record.id)) {
                                                        item.addFlag = 1;
                                                        item.editFlag = 1;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // The caller learns of success only after every group is written back,
                            // so work started from the callback sees the flags already cleared.
                            callback.onSuccess(Boolean.TRUE);
                        } else {
                            callback.onFailure(Boolean.FALSE);
                        }
                    } catch (Exception e) {
                        // An exception anywhere in the write-back also reports failure. Groups
                        // processed before the exception keep their cleared flags, and the rest
                        // stay pending.
                        callback.onFailure(Boolean.FALSE);
                    }
                }

                @Override
                public final void onFailure(Object result) {
                    // Transport-level failures are reported with the same FALSE value as a
                    // rejected batch.
                    callback.onFailure(Boolean.FALSE);
                }
            };
            // Every parameter is sent even when its string is empty, so the request always has the
            // same set of keys.
            RequestParams params = new RequestParams();
            // The member id is read again here instead of reusing memberId, so it reflects the
            // store at send time.
            params.put("memberid", LedgerStore.getMemberId());
            params.put("nicknamestr", nicknameStr);
            params.put("memberstr", memberStr);
            params.put("bookstr", bookStr);
            params.put("wagestr", wageStr);
            // The month, day-basic and adjustment strings go out under the asmonthstr,
            // asdaybasicstr and asdaystr keys, matching the groups built above.
            params.put("asmonthstr", monthStr);
            params.put("asdaybasicstr", dayBasicStr);
            params.put("asdaystr", dayStr);
            params.put("recordstr", recordStr);
            // The request is handed to HttpClient.post with a ResponseHandler that wraps
            // responseCallback, and uploadUnsynced returns without waiting for the response.
            HttpClient.post("https://sync.example/data/commitdata", params, null,
                    new ResponseHandler(responseCallback, params));
        }
    }
}
