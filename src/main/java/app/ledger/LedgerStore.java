/*
 * Holds the app's shared static ledger state: the signed-in user, the list of books, and the date
 * bounds of the period containing today and of the period on screen. The user getters derive
 * sign-in state and flags from currentUser, returning empty or zero defaults when it is null or
 * its token is empty. updateDateRange computes a month or week period from the current book's
 * showType and startDay, and the move methods shift the viewed range by one such period.
 * loadPeriod reads a period's rows from four SQLite tables into a BookRecords with one DayGroup
 * per day, and getOrLoadPeriod and reloadFromDatabase cache that result in the book's extraNotes.
 */
package app.ledger;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import adapter.gdt.HttpClient;
import app.evrino.EvriNoRecord;
import app.asday.Adjustment;
import app.asday.LookupFilter;
import app.book.BookEntry;
import app.telvimex.MonthRecord;
import l3.BudgetItem;
import app.sort.DateOrderComparator;
import ledger.LedgerFilters;
import app.sync.BookRecords;
import app.sync.DayGroup;
import user.UserInfo;
import app.wage.WageRecord;
import database.DatabaseHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public final class LedgerStore {

    /**
     * Null means no user is loaded; every getter below checks it, and isLoggedIn also needs a
     * non-empty token.
     */
    public static UserInfo currentUser;
    /**
     * Shared list of all books; the current one is the first that LedgerFilters.IS_CURRENT_BOOK
     * accepts, and each book caches its loaded periods in extraNotes.
     */
    public static ArrayList<BookEntry> books = new ArrayList<>();

    public static String cachedNote = "";
    public static boolean ready;

    /**
     * today, monthStart and monthEnd describe the period containing today, while viewStart and
     * viewEnd describe the period shown, which the move methods shift. In week mode monthStart and
     * monthEnd hold week bounds. Empty strings mean the bounds are not yet computed, and
     * updateDateRange then fills all four.
     */
    public static String today = "";
    public static String monthStart = "";
    public static String monthEnd = "";
    public static String viewStart = "";
    public static String viewEnd = "";
    /**
     * Evaluated once, when the class is first loaded, so it keeps the start-up day even after
     * today moves on.
     */
    public static String startupDate = HttpClient.today();
    public static String pendingDate = "";

    /**
     * Default hour and minute for a book created at start-up; -1 means none, as in BookEntry.
     */
    public static int defaultHour = -1;
    public static int defaultMinute = -1;

    public static boolean isLoggedIn() {
        return currentUser != null && !currentUser.token.equals("");
    }

    public static boolean isMusicOn() {
        return currentUser != null && currentUser.musicFlag == 1;
    }

    public static boolean isSimplified() {
        return currentUser != null && currentUser.simplifyFlag == 1;
    }

    public static boolean isSuperUser() {
        // Counts as a super user only when signed in and vip is 1 or 100; any other vip value is
        // ordinary.
        return isLoggedIn() && (currentUser.vip == 1 || currentUser.vip == 100);
    }

    /**
     * Empty when no user is loaded, which reloadFromDatabase treats as having no member to load.
     */
    public static String getMemberId() {
        return currentUser != null ? currentUser.id : "";
    }

    public static String getToken() {
        return isLoggedIn() ? currentUser.token : "";
    }

    public static int getAccountType() {
        return isLoggedIn() ? currentUser.sex : 0;
    }

    public static String getAvatarUrl() {
        return isLoggedIn() ? currentUser.bookId : "";
    }

    public static String getMemberCode() {
        return isLoggedIn() && currentUser != null && !currentUser.headImg.equals("")
                ? currentUser.headImg : "";
    }

    /**
     * Returns a fixed sign-in prompt when signed out and a fixed placeholder when the nickname is
     * empty.
     */
    public static String getNickname() {
        if (!isLoggedIn()) return "登录后数据不丢失";
        return currentUser != null && !currentUser.nickname.equals("")
                ? currentUser.nickname : "未设置昵称";
    }

    /**
     * True only for a signed-in, non-super user whose isShowAd is 1.
     */
    public static boolean shouldShowPrompt() {
        return isLoggedIn() && !isSuperUser() && currentUser.isShowAd == 1;
    }

    public static BookEntry getCurrentBook() {
        // When the filter accepts several books, the first in list order wins; null when it
        // accepts none.
        return (BookEntry) books.stream().filter(LedgerFilters.IS_CURRENT_BOOK).findFirst().orElse(null);
    }

    public static String getCurrentBookName() {
        BookEntry current = getCurrentBook();
        // Falls back to a fixed default name when no book is current.
        return current != null ? current.title : "默认账本";
    }

    /**
     * Linear search by exact id; returns null when no book matches.
     */
    public static BookEntry findBook(String bookId) {
        for (BookEntry book : books) {
            if (book.id.equals(bookId)) return book;
        }
        return null;
    }

    /**
     * Returns a book's period from start to end, loading it once and caching it. The book is the
     * first that LookupFilter accepts for bookId, and the cached entry is the first in its
     * extraNotes that DateRangeFilter accepts for start and end. Returns null when no book is
     * found, without touching the database.
     */
    public static BookRecords getOrLoadPeriod(String bookId, String start, String end, Context context) {
        BookEntry book = (BookEntry) books.stream()
                .filter(new LookupFilter(bookId, 2))
                .findFirst()
                .orElse(null);
        if (book == null) return null;
        BookRecords cached = (BookRecords) book.extraNotes.stream()
                .filter(new app.ledger.DateRangeFilter(start, end))
                .findFirst()
                .orElse(null);
        if (cached != null) return cached;
        BookRecords loaded = loadPeriod(bookId, book.showType, start, end, context);
        // Appending the loaded period lets the next call with the same bounds find it in the cache
        // instead of querying again; updateDateRange clears this cache when today's period
        // changes.
        book.extraNotes.add(loaded);
        return loaded;
    }

    /**
     * Builds a BookRecords for one book and range from four tables, opening and closing a fresh
     * database handle for each one. start must begin with numeric year and month parts separated
     * by dashes, or Integer.parseInt throws. Rows are read for the current member only.
     */
    public static BookRecords loadPeriod(String bookId, int showType, String start, String end, Context context) {
        BookRecords result = new BookRecords();
        result.startDate = start;
        result.endDate = end;
        String memberId = getMemberId();
        String[] parts = start.split("-");
        int year = Integer.parseInt(parts[0]);
        int month = Integer.parseInt(parts[1]);

        // month/period summary rows
        SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
        List<MonthRecord> monthRecords = new ArrayList<>();
        // showType 0 is the mode updateDateRange gives month periods; here its summary rows are
        // matched by the year and month taken from start. Other modes match rows whose sdate
        // equals start exactly.
        if (showType == 0) {
            Cursor cursor = db.query("record_addsubmonth", null,
                    "memberid=? and bookid=? and year=? and month=?",
                    new String[]{memberId, bookId, String.valueOf(year), String.valueOf(month)}, null, null,
                    "sort asc", null);
            while (cursor.moveToNext()) {
                MonthRecord record = new MonthRecord();
                record.id = cursor.getString(cursor.getColumnIndex("id"));
                record.memberId = cursor.getString(cursor.getColumnIndex("memberid"));
                record.bookId = cursor.getString(cursor.getColumnIndex("bookid"));
                record.year = cursor.getInt(cursor.getColumnIndex("year"));
                record.month = cursor.getInt(cursor.getColumnIndex("month"));
                record.sdate = cursor.getString(cursor.getColumnIndex("sdate"));
                record.title = cursor.getString(cursor.getColumnIndex("title"));
                record.type = cursor.getInt(cursor.getColumnIndex("type"));
                record.amount = cursor.getLong(cursor.getColumnIndex("amount"));
                record.sort = cursor.getInt(cursor.getColumnIndex("sort"));
                record.addFlag = cursor.getInt(cursor.getColumnIndex("addflag"));
                record.editFlag = cursor.getInt(cursor.getColumnIndex("editflag"));
                monthRecords.add(record);
            }
            cursor.close();
        } else {
            Cursor cursor = db.query("record_addsubmonth", null,
                    "memberid=? and bookid=? and sdate=?",
                    new String[]{memberId, bookId, start}, null, null, "sort asc", null);
            while (cursor.moveToNext()) {
                MonthRecord record = new MonthRecord();
                record.id = cursor.getString(cursor.getColumnIndex("id"));
                record.memberId = cursor.getString(cursor.getColumnIndex("memberid"));
                record.bookId = cursor.getString(cursor.getColumnIndex("bookid"));
                record.year = cursor.getInt(cursor.getColumnIndex("year"));
                record.month = cursor.getInt(cursor.getColumnIndex("month"));
                record.sdate = cursor.getString(cursor.getColumnIndex("sdate"));
                record.title = cursor.getString(cursor.getColumnIndex("title"));
                record.type = cursor.getInt(cursor.getColumnIndex("type"));
                record.amount = cursor.getLong(cursor.getColumnIndex("amount"));
                record.sort = cursor.getInt(cursor.getColumnIndex("sort"));
                record.addFlag = cursor.getInt(cursor.getColumnIndex("addflag"));
                record.editFlag = cursor.getInt(cursor.getColumnIndex("editflag"));
                monthRecords.add(record);
            }
            cursor.close();
        }
        db.close();

        // evrino rows
        db = new DatabaseHelper(context).getReadableDatabase();
        List<EvriNoRecord> addSubRows = new ArrayList<>();
        // Same choice between year-and-month matching and exact-sdate matching as for the summary
        // rows above, applied to the evrino table.
        if (showType == 0) {
            Cursor cursor = db.query("evrino", null,
                    "memberid=? and bookid=? and year=? and month=?",
                    new String[]{memberId, bookId, String.valueOf(year), String.valueOf(month)}, null, null,
                    "sort asc", null);
            while (cursor.moveToNext()) {
                EvriNoRecord record = new EvriNoRecord();
                record.id = cursor.getString(cursor.getColumnIndex("id"));
                record.memberId = cursor.getString(cursor.getColumnIndex("memberid"));
                record.bookId = cursor.getString(cursor.getColumnIndex("bookid"));
                record.year = cursor.getInt(cursor.getColumnIndex("year"));
                record.month = cursor.getInt(cursor.getColumnIndex("month"));
                record.sdate = cursor.getString(cursor.getColumnIndex("sdate"));
                record.title = cursor.getString(cursor.getColumnIndex("title"));
                record.type = cursor.getInt(cursor.getColumnIndex("type"));
                record.amount = cursor.getLong(cursor.getColumnIndex("amount"));
                record.isOpen = cursor.getInt(cursor.getColumnIndex("isopen"));
                record.sort = cursor.getInt(cursor.getColumnIndex("sort"));
                record.addFlag = cursor.getInt(cursor.getColumnIndex("addflag"));
                record.editFlag = cursor.getInt(cursor.getColumnIndex("editflag"));
                addSubRows.add(record);
            }
            cursor.close();
        } else {
            Cursor cursor = db.query("evrino", null,
                    "memberid=? and bookid=? and sdate=?",
                    new String[]{memberId, bookId, start}, null, null, "sort asc", null);
            while (cursor.moveToNext()) {
                EvriNoRecord record = new EvriNoRecord();
                record.id = cursor.getString(cursor.getColumnIndex("id"));
                record.memberId = cursor.getString(cursor.getColumnIndex("memberid"));
                record.bookId = cursor.getString(cursor.getColumnIndex("bookid"));
                record.year = cursor.getInt(cursor.getColumnIndex("year"));
                record.month = cursor.getInt(cursor.getColumnIndex("month"));
                record.sdate = cursor.getString(cursor.getColumnIndex("sdate"));
                record.title = cursor.getString(cursor.getColumnIndex("title"));
                record.type = cursor.getInt(cursor.getColumnIndex("type"));
                record.amount = cursor.getLong(cursor.getColumnIndex("amount"));
                record.isOpen = cursor.getInt(cursor.getColumnIndex("isopen"));
                record.sort = cursor.getInt(cursor.getColumnIndex("sort"));
                record.addFlag = cursor.getInt(cursor.getColumnIndex("addflag"));
                record.editFlag = cursor.getInt(cursor.getColumnIndex("editflag"));
                addSubRows.add(record);
            }
            cursor.close();
        }
        db.close();

        // record_evrino rows within the range
        db = new DatabaseHelper(context).getReadableDatabase();
        List<Adjustment> adjustments = new ArrayList<>();
        // Unlike the two queries above, this one ignores showType and reads every row dated from
        // start through end, with both bounds inclusive.
        Cursor cursor = db.query("record_evrino", null,
                "memberid=? and bookid=? and date>=? and date<=?",
                new String[]{memberId, bookId, start, end}, null, null, null, null);
        while (cursor.moveToNext()) {
            Adjustment adjustment = new Adjustment();
            adjustment.id = cursor.getString(cursor.getColumnIndex("id"));
            adjustment.memberId = cursor.getString(cursor.getColumnIndex("memberid"));
            adjustment.bookId = cursor.getString(cursor.getColumnIndex("bookid"));
            adjustment.date = cursor.getString(cursor.getColumnIndex("date"));
            adjustment.basicAsDayId = cursor.getString(cursor.getColumnIndex("basicasdid"));
            adjustment.type = cursor.getInt(cursor.getColumnIndex("type"));
            adjustment.amount = cursor.getLong(cursor.getColumnIndex("amount"));
            adjustment.isOpen = cursor.getInt(cursor.getColumnIndex("isopen"));
            adjustment.addFlag = cursor.getInt(cursor.getColumnIndex("addflag"));
            adjustment.editFlag = cursor.getInt(cursor.getColumnIndex("editflag"));
            adjustments.add(adjustment);
        }
        cursor.close();
        db.close();

        // daily records within the range
        db = new DatabaseHelper(context).getReadableDatabase();
        // These rows come from start and end, the same range the days below are built for.
        Cursor cursor2 = db.query("record", null,
                "memberid=? and bookid=? and date>=? and date<=?",
                new String[]{memberId, bookId, start, end}, null, null, "sort asc", null);
        List<BudgetItem> items = new ArrayList<>();
        while (cursor2.moveToNext()) {
            BudgetItem item = new BudgetItem();
            item.id = cursor2.getString(cursor2.getColumnIndex("id"));
            item.memberId = cursor2.getString(cursor2.getColumnIndex("memberid"));
            item.bookId = cursor2.getString(cursor2.getColumnIndex("bookid"));
            item.date = cursor2.getString(cursor2.getColumnIndex("date"));
            item.type = cursor2.getInt(cursor2.getColumnIndex("type"));
            item.shift = cursor2.getInt(cursor2.getColumnIndex("shift"));
            item.hour = cursor2.getInt(cursor2.getColumnIndex("h"));
            item.minute = cursor2.getInt(cursor2.getColumnIndex("m"));
            item.wageId = cursor2.getString(cursor2.getColumnIndex("wageid"));
            item.amount = cursor2.getLong(cursor2.getColumnIndex("amount"));
            item.remarks = cursor2.getString(cursor2.getColumnIndex("remarks"));
            item.sort = cursor2.getInt(cursor2.getColumnIndex("sort"));
            item.addFlag = cursor2.getInt(cursor2.getColumnIndex("addflag"));
            item.editFlag = cursor2.getInt(cursor2.getColumnIndex("editflag"));
            items.add(item);
        }
        cursor2.close();
        db.close();

        // bucket everything into the period object
        result.monthlyAllowances = (List<MonthRecord>) monthRecords.stream()
                .filter(LedgerFilters.MONTH_KIND_ONE)
                .collect(Collectors.toList());
        result.monthlyDeductions = (List<MonthRecord>) monthRecords.stream()
                .filter(LedgerFilters.MONTH_KIND_TWO)
                .collect(Collectors.toList());
        result.basicWages = (List<MonthRecord>) monthRecords.stream()
                .filter(LedgerFilters.MONTH_KIND_THREE)
                .collect(Collectors.toList());
        result.otherDeductions = (List<MonthRecord>) monthRecords.stream()
                .filter(LedgerFilters.MONTH_KIND_FOUR)
                .collect(Collectors.toList());
        // The evrino rows are split the same way, into an add list and a sub list.
        result.addItems = (List<EvriNoRecord>) addSubRows.stream()
                .filter(LedgerFilters.ADD_SUB_KIND_ONE)
                .collect(Collectors.toList());
        result.subItems = (List<EvriNoRecord>) addSubRows.stream()
                .filter(LedgerFilters.ADD_SUB_KIND_TWO)
                .collect(Collectors.toList());

        // walk back from the end date to the start date, building one DayGroup per day
        while (true) {
            DayGroup day = new DayGroup();
            try {
                // The date is set before the filters below are built from day, so they see this
                // group's date.
                day.date = result.days.size() == 0 ? end
                        : HttpClient.addDays(
                                ((DayGroup) result.days.get(result.days.size() - 1)).date, -1);
            } catch (Exception ignored) {}

            day.items = (List<BudgetItem>) items.stream()
                    .filter(new DayItemFilter(day, 0))
                    .collect(Collectors.toList());
            // The adjustments feed two lists: addAdjustments through DayAdjustmentFilter with 0,
            // and subAdjustments through RecordFilter with 1.
            day.addAdjustments = (List<Adjustment>) adjustments.stream()
                    .filter(new DayAdjustmentFilter(day, 0))
                    .collect(Collectors.toList());
            day.subAdjustments = (List<Adjustment>) adjustments.stream()
                    .filter(new RecordFilter(day, 1))
                    .collect(Collectors.toList());

            result.days.add(day);
            if (day.date.equals(start)) return result;
        }
    }

    /**
     * In month mode the start moves one month and the end is recomputed as the day before the next
     * start, so the range covers a whole month from its start day. In week mode both bounds move
     * seven days. Nothing happens without a current book, and monthStart and monthEnd are left
     * unchanged.
     */
    public static void movePeriodForward() {
        BookEntry current = getCurrentBook();
        if (current == null) return;
        if (current.showType == 0) {
            try {
                viewStart = HttpClient.addMonths(viewStart, 1);
                viewEnd = HttpClient.addDays(HttpClient.addMonths(viewStart, 1), -1);
            } catch (ParseException e) { e.printStackTrace(); }
        } else {
            try {
                viewStart = HttpClient.addDays(viewStart, 7);
                viewEnd = HttpClient.addDays(viewEnd, 7);
            } catch (ParseException e) { e.printStackTrace(); }
        }
    }

    /**
     * Mirror of movePeriodForward: one month or seven days back, with the month end again derived
     * from the new start rather than shifted.
     */
    public static void movePeriodBackward() {
        BookEntry current = getCurrentBook();
        if (current == null) return;
        if (current.showType == 0) {
            try {
                viewStart = HttpClient.addMonths(viewStart, -1);
                viewEnd = HttpClient.addDays(HttpClient.addMonths(viewStart, 1), -1);
            } catch (ParseException e) { e.printStackTrace(); }
        } else {
            try {
                viewStart = HttpClient.addDays(viewStart, -7);
                viewEnd = HttpClient.addDays(viewEnd, -7);
            } catch (ParseException e) { e.printStackTrace(); }
        }
    }

    // Sets the month (or week) range that contains today, based on the current book's start day.
    public static void updateDateRange() {
        BookEntry book = getCurrentBook();
        // Without a current book the range is the calendar month containing today, from its 1st to
        // the day before the next month's 1st, and all four bounds are overwritten.
        if (book == null) {
            today = HttpClient.today();
            String[] parts = today.split("[-]");
            int y = Integer.parseInt(parts[0]);
            int m = Integer.parseInt(parts[1]);
            String from = "";
            String to = "";
            try {
                from = HttpClient.formatDate(y, m, 1);
                to = HttpClient.addDays(HttpClient.addMonths(from, 1), -1);
            } catch (Exception ignored) {}
            monthStart = from;
            monthEnd = to;
            viewStart = from;
            viewEnd = to;
            return;
        }

        String todayStr = HttpClient.today();
        if (!today.equals(todayStr)) today = todayStr;
        String[] parts = todayStr.split("[-]");
        int y = Integer.parseInt(parts[0]);
        int m = Integer.parseInt(parts[1]);
        int d = Integer.parseInt(parts[2]);

        String from;
        String to;
        // On the first call, when any bound is still empty, all four bounds are set from today and
        // the method returns. Later calls go to the code below, which resets the bounds only when
        // the period has changed.
        if (viewStart.equals("") || viewEnd.equals("") || monthStart.equals("") || monthEnd.equals("")) {
            if (book.showType == 0) {
                // Month periods begin on startDay. With startDay 10 and today the 15th, the period
                // runs from this month's 10th to the day before next month's 10th; with today the
                // 5th, the else branch applies.
                if (d >= book.startDay) {
                    from = "";
                    to = "";
                    try {
                        from = HttpClient.formatDate(y, m, book.startDay);
                        to = HttpClient.addDays(HttpClient.addMonths(from, 1), -1);
                    } catch (Exception ignored) {}
                    monthStart = from;
                    monthEnd = to;
                    viewStart = from;
                    viewEnd = to;
                } else {
                    // Here the period ends on the day before startDay in this month and starts one
                    // month before that end plus one day. With startDay 10 and today the 5th, it
                    // runs from last month's 10th to this month's 9th. With startDay 1 this branch
                    // is never reached, since d is at least 1.
                    to = "";
                    from = "";
                    try {
                        to = HttpClient.formatDate(y, m, book.startDay - 1);
                        from = HttpClient.addDays(HttpClient.addMonths(to, -1), 1);
                    } catch (Exception ignored) {}
                    monthStart = from;
                    monthEnd = to;
                    viewStart = from;
                    viewEnd = to;
                }
            } else {
                // diff is how far today's weekday number lies past startDay. When diff is not
                // negative, the week started diff days ago and ends six days after that start.
                int diff = HttpClient.getWeekday(HttpClient.formatDate(y, m, d)) - book.startDay;
                String a;
                String b;
                if (diff >= 0) {
                    a = "";
                    b = "";
                    try {
                        a = HttpClient.addDays(todayStr, -diff);
                        b = HttpClient.addDays(a, 6);
                    } catch (Exception ignored) {}
                    monthStart = a;
                    monthEnd = b;
                    viewStart = a;
                    viewEnd = b;
                } else {
                    // A negative diff means startDay is larger than today's weekday number, so the
                    // week ends -diff - 1 days after today. Weekday 2 with startDay 4 gives diff
                    // -2, so the week ends tomorrow and starts six days before that, five days
                    // before today.
                    b = "";
                    a = "";
                    try {
                        b = HttpClient.addDays(todayStr, -diff - 1);
                        a = HttpClient.addDays(b, -6);
                    } catch (Exception ignored) {}
                    monthStart = a;
                    monthEnd = b;
                    viewStart = a;
                    viewEnd = b;
                }
            }
            return;
        }

        // Recomputes the same period as the first-call branch and compares its start with
        // monthStart. Only when the start differs are the four bounds reset and the book's cached
        // periods in extraNotes cleared, so a range the user moved survives calls made within the
        // same period.
        if (book.showType == 0) {
            if (d >= book.startDay) {
                to = "";
                from = HttpClient.formatDate(y, m, book.startDay);
                try {
                    to = HttpClient.addDays(HttpClient.addMonths(from, 1), -1);
                } catch (Exception ignored) {}
                if (!monthStart.equals(from)) {
                    monthStart = from;
                    monthEnd = to;
                    viewStart = from;
                    viewEnd = to;
                    book.extraNotes.clear();
                }
            } else {
                // As in the first-call branch, but from holds this month's day before startDay,
                // which is the period's end, and to holds its start. So monthStart takes to and
                // monthEnd takes from.
                from = HttpClient.formatDate(y, m, book.startDay - 1);
                to = "";
                try {
                    to = HttpClient.addDays(HttpClient.addMonths(from, -1), 1);
                } catch (Exception ignored) {}
                if (!monthStart.equals(to)) {
                    monthStart = to;
                    monthEnd = from;
                    viewStart = to;
                    viewEnd = from;
                    book.extraNotes.clear();
                }
            }
        } else {
            int diff = HttpClient.getWeekday(HttpClient.formatDate(y, m, d)) - book.startDay;
            String a;
            String b;
            if (diff >= 0) {
                a = "";
                b = "";
                try {
                    a = HttpClient.addDays(todayStr, -diff);
                    b = HttpClient.addDays(a, 6);
                } catch (Exception ignored) {}
                // Same change test for week mode: cached periods are dropped only when the week's
                // start differs from monthStart.
                if (!monthStart.equals(a)) {
                    monthStart = a;
                    monthEnd = b;
                    viewStart = a;
                    viewEnd = b;
                    book.extraNotes.clear();
                }
            } else {
                b = "";
                a = "";
                try {
                    b = HttpClient.addDays(todayStr, -diff - 1);
                    a = HttpClient.addDays(b, -6);
                } catch (Exception ignored) {}
                if (!monthStart.equals(a)) {
                    monthStart = a;
                    monthEnd = b;
                    viewStart = a;
                    viewEnd = b;
                    book.extraNotes.clear();
                }
            }
        }
    }

    /**
     * Reloads each book's notes from the amount table for the member, refreshes the date bounds,
     * and then makes sure the current book has the viewed period cached. With no member id, only
     * the bounds are refreshed.
     */
    public static void reloadFromDatabase(Context context) {
        String memberId = getMemberId();
        if (memberId.equals("")) {
            updateDateRange();
            return;
        }

        SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
        Cursor cursor = db.query("amount", null, "memberid=?",
                new String[]{memberId}, null, null, "sort desc", null);
        ArrayList<WageRecord> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            WageRecord record = new WageRecord();
            record.id = cursor.getString(cursor.getColumnIndex("id"));
            record.memberId = cursor.getString(cursor.getColumnIndex("memberid"));
            record.bookId = cursor.getString(cursor.getColumnIndex("bookid"));
            record.title = cursor.getString(cursor.getColumnIndex("title"));
            record.amount = cursor.getLong(cursor.getColumnIndex("amount"));
            record.isDef = cursor.getInt(cursor.getColumnIndex("isdef"));
            record.sort = cursor.getInt(cursor.getColumnIndex("sort"));
            record.addFlag = cursor.getInt(cursor.getColumnIndex("addflag"));
            record.editFlag = cursor.getInt(cursor.getColumnIndex("editflag"));
            rows.add(record);
        }
        cursor.close();
        db.close();

        // When the member has no rows, every book keeps its previous notes instead of being
        // emptied.
        if (rows.size() > 0) {
            for (BookEntry book : books) {
                // Each book keeps only the rows that RecordFilter accepts for it, taken from the
                // same member-wide list.
                book.notes = (List) rows.stream()
                        .filter(new RecordFilter(book, 0))
                        .collect(Collectors.toList());
                // Collections.sort is stable, so rows with equal sort values keep the query's
                // sort-descending order.
                Collections.sort(book.notes, DateOrderComparator.INSTANCE);
            }
        }

        // Runs after the notes are set and before the cache check, so the check below uses the
        // fresh viewStart and viewEnd and sees a cache that was already cleared if the period
        // changed.
        updateDateRange();

        BookEntry current = getCurrentBook();
        if (current == null) return;
        // The cached period is the first in extraNotes that LedgerFilters.MATCHES_PERIOD accepts;
        // when none does, the viewed range is loaded and appended.
        BookRecords cached = (BookRecords) current.extraNotes.stream()
                .filter(LedgerFilters.MATCHES_PERIOD)
                .findFirst()
                .orElse(null);
        if (cached == null) {
            BookRecords loaded = loadPeriod(
                    current.id, current.showType, viewStart, viewEnd, context);
            current.extraNotes.add(loaded);
        }
    }
}
