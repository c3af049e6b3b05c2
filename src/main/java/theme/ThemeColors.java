/*
 * Builds form parameters from book, month-record and as-day objects, posts them to the server, and
 * turns the JSON arrays the server returns back into those objects. Each sync method fills a fresh
 * RequestParams in a fixed key order, then posts it with a request-specific callback that is given
 * the same params instance. fetchStatistics alone hands the caller's callback straight to the
 * post. The parsers set addFlag and editFlag to 1 on every object they build, and pushRecord reads
 * addFlag to choose between the add and edit calls, so a parsed month record sent through
 * pushRecord goes out as an edit.
 */
package theme;

import adapter.gdt.HttpClient;

import app.asday.AddAsDayRequest;
import app.asday.Adjustment;
import app.asday.DeleteAsDayRequest;
import app.asday.EditAsDayRequest;
import app.book.AddBookRequest;
import app.book.BookEntry;
import app.book.EditBookRequest;
import app.ledger.LedgerStore;
import app.queue.QueueCallback;
import app.telvimex.AddSubmonthRequest;
import app.telvimex.DeleteSubmonthRequest;
import app.telvimex.EditSubmonthRequest;
import app.telvimex.MonthRecord;

import net.jalvovia.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The skin colours chosen in MyApplication.onCreate, plus the book, as-day and as-month server
 * calls and the parsers for the lists the server sends back.
 */
public final class ThemeColors {
    // 主题色，选中状态
    public static int themeColor;
    // 主题浅色，未选中状态和背景
    public static int themelightColor;

    /**
     * The data-list call. Each flag is 0 or 1 and asks for booklist, wagelist, recordlist,
     * asmonthlist, asdaybasiclist and asdaylist in data.
     */
    public static void fetchStatistics(String bookId, int showType, String startDate, String endDate, int bookFlag,
                                       int wageFlag, int recordFlag, int asMonthFlag, int asDayBasicFlag,
                                       int asDayFlag, QueueCallback callback) {
        // The member id comes from LedgerStore, not from the arguments, so this call always
        // queries for whoever is signed in at the moment it runs.
        RequestParams params = new RequestParams();
        params.put("memberid", LedgerStore.getMemberId());
        params.put("bookid", bookId);
        params.put("showtype", String.valueOf(showType));
        params.put("sdate", startDate);
        params.put("edate", endDate);
        // Each flag is sent as its decimal text, so a caller passing bookFlag 1 and wageFlag 0
        // sends booklist=1 and wagelist=0; values other than 0 or 1 are sent unchanged.
        params.put("booklist", String.valueOf(bookFlag));
        params.put("wagelist", String.valueOf(wageFlag));
        params.put("recordlist", String.valueOf(recordFlag));
        params.put("asmonthlist", String.valueOf(asMonthFlag));
        params.put("asdaybasiclist", String.valueOf(asDayBasicFlag));
        params.put("asdaylist", String.valueOf(asDayFlag));
        // The caller's callback goes to the post directly, with no request wrapper of its own as
        // the other calls here have.
        HttpClient.post("http://api.example/data/datalist", params, null, callback);
    }

    /**
     * Creation sends all twelve book fields, including booktype, isbase, showtype and status,
     * which the edit call below never sends.
     */
    public static void syncBookCreate(BookEntry book, QueueCallback callback) {
        RequestParams params = new RequestParams();
        params.put("id", book.id);
        params.put("memberid", book.memberId);
        params.put("booktype", String.valueOf(book.bookType));
        params.put("title", book.title);
        params.put("isbase", String.valueOf(book.isBase));
        params.put("showtype", String.valueOf(book.showType));
        params.put("startday", String.valueOf(book.startDay));
        params.put("defshift", String.valueOf(book.defShift));
        params.put("defh", String.valueOf(book.defHour));
        params.put("defm", String.valueOf(book.defMinute));
        params.put("status", String.valueOf(book.status));
        params.put("sort", String.valueOf(book.sort));
        // The params object passed to the post is the same instance handed to AddBookRequest, so
        // any later change to it would be seen by both.
        HttpClient.post("http://api.example/book/add", params, null, new AddBookRequest(callback, params));
    }

    /**
     * Only title, start day, default shift, default hour and minute, and sort are sent with the
     * ids, so an edit through this method cannot change the book type, base flag, show type or
     * status.
     */
    public static void syncBookEdit(BookEntry book, QueueCallback callback) {
        RequestParams params = new RequestParams();
        params.put("id", book.id);
        params.put("memberid", book.memberId);
        params.put("title", book.title);
        params.put("startday", String.valueOf(book.startDay));
        params.put("defshift", String.valueOf(book.defShift));
        params.put("defh", String.valueOf(book.defHour));
        params.put("defm", String.valueOf(book.defMinute));
        params.put("sort", String.valueOf(book.sort));
        HttpClient.post("http://api.example/book/edit", params, null, new EditBookRequest(callback, params));
    }

    /**
     * Sends a month record the server does not have yet as a create, and any other as an edit.
     */
    public static void pushRecord(MonthRecord record, QueueCallback callback) {
        // For example, a record built locally with addFlag 0 goes to addRecord and its ten fields;
        // one from parseMonthList has addFlag 1 and falls through to the edit below.
        if (record.addFlag == 0) {
            addRecord(record, callback);
            // Without this return the record would be both added and then edited in the same call.
            return;
        }
        // The edit sends only title, amount and sort besides the ids; year, month, sdate and type
        // are fixed once the record is added.
        RequestParams params = new RequestParams();
        params.put("id", record.id);
        params.put("memberid", record.memberId);
        params.put("bookid", record.bookId);
        params.put("title", record.title);
        params.put("amount", String.valueOf(record.amount));
        params.put("sort", String.valueOf(record.sort));
        HttpClient.post("http://api.example/telvimex/edit", params, null, new EditSubmonthRequest(callback, params));
    }

    public static void addRecord(MonthRecord record, QueueCallback callback) {
        RequestParams params = new RequestParams();
        params.put("id", record.id);
        params.put("memberid", record.memberId);
        params.put("bookid", record.bookId);
        params.put("year", String.valueOf(record.year));
        params.put("month", String.valueOf(record.month));
        params.put("sdate", record.sdate);
        params.put("type", String.valueOf(record.type));
        params.put("title", record.title);
        params.put("amount", String.valueOf(record.amount));
        params.put("sort", String.valueOf(record.sort));
        HttpClient.post("http://api.example/telvimex/add", params, null, new AddSubmonthRequest(callback, params));
    }

    /**
     * Deletion needs only the three ids, so the caller does not have to load the record first.
     */
    public static void deleteRecord(String id, String memberId, String bookId, QueueCallback callback) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("memberid", memberId);
        params.put("bookid", bookId);
        HttpClient.post("http://api.example/telvimex/delete", params, null, new DeleteSubmonthRequest(callback, params));
    }

    /**
     * Adding sends every as-day field, including the link to its basic entry in basicasdid and the
     * isopen flag.
     */
    public static void addAsDay(Adjustment adjustment, QueueCallback callback) {
        RequestParams params = new RequestParams();
        params.put("id", adjustment.id);
        params.put("memberid", adjustment.memberId);
        params.put("bookid", adjustment.bookId);
        params.put("date", adjustment.date);
        params.put("basicasdid", adjustment.basicAsDayId);
        params.put("type", String.valueOf(adjustment.type));
        params.put("amount", String.valueOf(adjustment.amount));
        params.put("isopen", String.valueOf(adjustment.isOpen));
        HttpClient.post("http://api.example/asday/add", params, null, new AddAsDayRequest(callback, params));
    }

    /**
     * Amount is the only value this edit sends, so date, type, basicasdid and isopen cannot be
     * changed through it.
     */
    public static void updateAsDay(Adjustment adjustment, QueueCallback callback) {
        RequestParams params = new RequestParams();
        params.put("id", adjustment.id);
        params.put("memberid", adjustment.memberId);
        params.put("bookid", adjustment.bookId);
        params.put("amount", String.valueOf(adjustment.amount));
        HttpClient.post("http://api.example/asday/edit", params, null, new EditAsDayRequest(callback, params));
    }

    public static void deleteAsDay(String id, String memberId, String bookId, QueueCallback callback) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("memberid", memberId);
        params.put("bookid", bookId);
        HttpClient.post("http://api.example/asday/delete", params, null, new DeleteAsDayRequest(callback, params));
    }

    /**
     * Same pattern as WageApi.parseWages: a bad item ends the loop and keeps the items parsed so
     * far. Items come from the server, so both sync flags are 1.
     */
    public static List<BookEntry> parseBookList(JSONArray array) {
        List<BookEntry> result = new ArrayList<>();
        // One try wraps the whole loop, so the first bad item stops parsing: with three items
        // where the second lacks "sort", getInt throws and the list holds only the first book. A
        // null array throws at array.length() and gives an empty list.
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                BookEntry book = new BookEntry();
                book.id = json.getString("id");
                book.memberId = json.getString("memberid");
                book.bookType = json.getInt("booktype");
                book.title = json.getString("title");
                book.isBase = json.getInt("isbase");
                book.showType = json.getInt("showtype");
                book.startDay = json.getInt("startday");
                book.defHour = json.getInt("defh");
                book.defMinute = json.getInt("defm");
                book.defShift = json.getInt("defshift");
                book.status = json.getInt("status");
                book.sort = json.getInt("sort");
                // Marking both flags 1 records that these books already exist on the server.
                book.addFlag = 1;
                book.editFlag = 1;
                result.add(book);
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public static List<MonthRecord> parseMonthList(JSONArray array) {
        List<MonthRecord> result = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                MonthRecord record = new MonthRecord();
                record.id = json.getString("id");
                record.memberId = json.getString("memberid");
                record.bookId = json.getString("bookid");
                record.year = json.getInt("year");
                record.month = json.getInt("month");
                record.sdate = json.getString("sdate");
                record.title = json.getString("title");
                record.type = json.getInt("type");
                // Amounts are read as long here, matching the long that addRecord and pushRecord
                // turn into text.
                record.amount = json.getLong("amount");
                record.sort = json.getInt("sort");
                // With addFlag 1, passing this record to pushRecord sends an edit, not a second
                // add.
                record.addFlag = 1;
                record.editFlag = 1;
                result.add(record);
            }
        } catch (Exception ignored) {
        }
        // The caller cannot tell a short list caused by a bad item from a short list sent by the
        // server, because the exception is dropped.
        return result;
    }

    public static List<Adjustment> parseAsDays(JSONArray array) {
        List<Adjustment> result = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Adjustment adjustment = new Adjustment();
                adjustment.id = json.getString("id");
                adjustment.memberId = json.getString("memberid");
                adjustment.bookId = json.getString("bookid");
                adjustment.date = json.getString("date");
                // basicasdid is read as a string, the same form addAsDay sends it in.
                adjustment.basicAsDayId = json.getString("basicasdid");
                adjustment.type = json.getInt("type");
                adjustment.amount = json.getLong("amount");
                adjustment.isOpen = json.getInt("isopen");
                // Same flags as the other parsers, so these as-day entries also count as already
                // known to the server.
                adjustment.addFlag = 1;
                adjustment.editFlag = 1;
                result.add(adjustment);
            }
        } catch (Exception ignored) {
        }
        // An empty or null array gives an empty list, never null.
        return result;
    }
}
