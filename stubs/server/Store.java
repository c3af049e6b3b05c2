// Stand-in for the app's server: its in-memory state (members, books and their rows, recycle bin, codes, orders).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The non-private methods returning a Reply answer the routes and are called with the store
 * locked (HourServer synchronizes on it). Rows carry the wire names of the client's SQLite tables.
 */
final class Store {
    static final String NOTE = "note";
    static final String AMOUNT = "amount";
    static final String EVRINO = "evrino";
    static final String RECORD_EVRINO = "record_evrino";
    static final String MONTH = "record_addsubmonth";
    static final String RECORD = "record";

    /** The value the client sends for an empty optional field. */
    static final String EMPTY_MARK = "AppDefaultValue";
    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    private static final int RECYCLE_PAGE_SIZE = 20;
    private static final int MAX_CODE_TRIES = 5;

    static final class Reply {
        final boolean status;
        final String message;
        final JsonElement data;

        Reply(boolean status, String message, JsonElement data) {
            this.status = status;
            this.message = message;
            this.data = data;
        }

        static Reply ok() {
            return new Reply(true, "success", null);
        }

        static Reply ok(JsonElement data) {
            return new Reply(true, "success", data);
        }

        static Reply fail(String message) {
            return new Reply(false, message, null);
        }
    }

    /** Column names and kinds: s = text, i = int, l = long. */
    static final class Table {
        final String name;
        final String[] cols;
        final String kinds;
        final Map<String, Row> rows = new LinkedHashMap<>();

        Table(String name, String kinds, String... cols) {
            this.name = name;
            this.kinds = kinds;
            this.cols = cols;
        }

        Row live(String id) {
            Row row = rows.get(id);
            return row == null || row.deleted ? null : row;
        }
    }

    static final class Row {
        final Table table;
        final Map<String, Object> v = new LinkedHashMap<>();
        boolean deleted;

        Row(Table table) {
            this.table = table;
        }

        String s(String col) {
            Object o = v.get(col);
            return o == null ? "" : o.toString();
        }

        long n(String col) {
            Object o = v.get(col);
            return o instanceof Number ? ((Number) o).longValue() : 0L;
        }

        JsonObject json() {
            JsonObject o = new JsonObject();
            for (int i = 0; i < table.cols.length; i++) {
                Object value = v.get(table.cols[i]);
                if (value instanceof Number) {
                    o.addProperty(table.cols[i], (Number) value);
                } else {
                    o.addProperty(table.cols[i], value == null ? "" : value.toString());
                }
            }
            return o;
        }
    }

    static final class Member {
        String id;
        String mobile = "";
        String nickname = "";
        String headimg = "";
        int sex;
        String token = "";
        String wechatopenid = "";
        String wechatnickname = "";
        String wechatheadimg = "";
        String qqopenid = "";
        String qqnickname = "";
        String qqheadimg = "";
        int musicflag = 1;
        int simplifyflag;
        String bookid = "";
        String userguid = "";
        String code = "";
    }

    static final class RecycleEntry {
        String id;
        String memberid;
        String type;
        String titlename;
        String createdate;
        String bookid;
        String asdaybasicsdate = "";
        int asdaybasictype;
        int asdaybasicyear;
        int asdaybasicmonth;
        boolean restored;
        final List<Row> rows = new ArrayList<>();
    }

    static final class Order {
        String id;
        String memberid;
        int type;
    }

    private final SecureRandom random = new SecureRandom();
    final Map<String, Table> tables = new LinkedHashMap<>();
    final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final List<RecycleEntry> recycle = new ArrayList<>();
    private final Map<String, Order> orders = new HashMap<>();

    Store() {
        add(new Table(NOTE, "ssisiiiiiiii", "id", "memberid", "booktype", "title", "isbase", "showtype", "startday",
                "defh", "defm", "defshift", "status", "sort"));
        add(new Table(AMOUNT, "sssisli", "id", "memberid", "bookid", "sort", "title", "amount", "isdef"));
        add(new Table(EVRINO, "sssiissilii", "id", "memberid", "bookid", "year", "month", "sdate", "title", "type",
                "amount", "isopen", "sort"));
        add(new Table(RECORD_EVRINO, "ssssslii", "id", "memberid", "bookid", "date",
                "basicasdid", "amount", "type", "isopen"));
        add(new Table(MONTH, "sssiissili", "id", "memberid", "bookid", "year", "month", "sdate", "title", "type",
                "amount", "sort"));
        add(new Table(RECORD, "ssssiiiislsi", "id", "memberid", "bookid", "date", "type", "shift", "h", "m", "wageid",
                "amount", "remarks", "sort"));
    }

    private void add(Table table) {
        tables.put(table.name, table);
    }

    Table t(String name) {
        return tables.get(name);
    }

    // ================= rows =================

    /**
     * Reads the table's columns that p holds into typed values; a value that does not parse
     * throws with the column name as message. Columns in skip are left out.
     */
    private static Map<String, Object> typed(Table table, Map<String, String> p, String... skip) {
        Map<String, Object> out = new LinkedHashMap<>();
        outer:
        for (int i = 0; i < table.cols.length; i++) {
            String col = table.cols[i];
            for (String s : skip) {
                if (s.equals(col)) continue outer;
            }
            String raw = p.get(col);
            if (raw == null) continue;
            if (raw.equals(EMPTY_MARK)) raw = "";
            char kind = table.kinds.charAt(i);
            try {
                if (kind == 'i') {
                    out.put(col, raw.trim().isEmpty() ? 0 : Integer.parseInt(raw.trim()));
                } else if (kind == 'l') {
                    out.put(col, raw.trim().isEmpty() ? 0L : Long.parseLong(raw.trim()));
                } else {
                    out.put(col, raw);
                }
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(col);
            }
        }
        return out;
    }

    private static Row newRow(Table table, Map<String, Object> values) {
        Row row = new Row(table);
        for (int i = 0; i < table.cols.length; i++) {
            char kind = table.kinds.charAt(i);
            row.v.put(table.cols[i], kind == 'i' ? 0 : kind == 'l' ? 0L : "");
        }
        row.v.putAll(values);
        table.rows.put(row.s("id"), row);
        return row;
    }

    private List<Row> rowsOf(String tableName, String memberId, String bookId) {
        List<Row> out = new ArrayList<>();
        for (Row row : t(tableName).rows.values()) {
            if (!row.deleted && row.s("memberid").equals(memberId) && (bookId == null || row.s("bookid").equals(bookId))) {
                out.add(row);
            }
        }
        return out;
    }

    private static JsonArray array(List<Row> rows, boolean bySort) {
        List<Row> sorted = new ArrayList<>(rows);
        if (bySort) {
            sorted.sort(Comparator.comparingLong(r -> r.n("sort")));
        }
        JsonArray out = new JsonArray();
        for (Row row : sorted) {
            out.add(row.json());
        }
        return out;
    }

    private Member member(String id) {
        return id == null ? null : members.get(id);
    }

    // ================= generic entity routes =================

    /**
     * Stores a new row; a repeated add of a live row updates it, an add of a row deleted here
     * answers "isdel".
     */
    Reply addRow(String tableName, Map<String, String> p, Map<String, String> defaults) {
        Table table = t(tableName);
        String id = p.getOrDefault("id", "");
        if (id.isEmpty()) return Reply.fail("id");
        if (member(p.get("memberid")) == null) return Reply.fail("LoginError");
        Map<String, Object> values;
        try {
            Map<String, String> all = new HashMap<>(defaults);
            all.putAll(p);
            values = typed(table, all);
        } catch (IllegalArgumentException e) {
            return Reply.fail(e.getMessage());
        }
        Row row = table.rows.get(id);
        if (row != null && row.deleted) return new Reply(true, "isdel", null);
        if (row != null && !row.s("memberid").equals(p.get("memberid"))) return Reply.fail("id");
        if (row == null) {
            newRow(table, values);
        } else {
            row.v.putAll(values);
        }
        return Reply.ok();
    }

    /** Updates the sent columns of a live row; a missing or deleted row answers "isdel". */
    Reply editRow(String tableName, Map<String, String> p) {
        Table table = t(tableName);
        String id = p.getOrDefault("id", "");
        if (id.isEmpty()) return Reply.fail("id");
        if (member(p.get("memberid")) == null) return Reply.fail("LoginError");
        Row row = table.live(id);
        if (row == null) return new Reply(true, "isdel", null);
        if (!row.s("memberid").equals(p.get("memberid"))) return Reply.fail("id");
        try {
            row.v.putAll(typed(table, p, "id", "memberid"));
        } catch (IllegalArgumentException e) {
            return Reply.fail(e.getMessage());
        }
        return Reply.ok();
    }

    /** Removes a row for good (rows the recycle bin does not list). */
    Reply deleteRow(String tableName, Map<String, String> p) {
        Table table = t(tableName);
        String id = p.getOrDefault("id", "");
        if (id.isEmpty()) return Reply.fail("id");
        if (member(p.get("memberid")) == null) return Reply.fail("LoginError");
        Row row = table.live(id);
        if (row == null) return new Reply(true, "isdel", null);
        if (!row.s("memberid").equals(p.get("memberid"))) return Reply.fail("id");
        table.rows.remove(id);
        return Reply.ok();
    }

    // ================= records and per-day items =================

    /**
     * Sets the per-day items of one date to the entries "id,basicasdid,type,amount" joined by
     * '|'; items of that date not listed are removed. An entry for an item kind the date already
     * holds under another id keeps the stored id; then the answer is "success_idflag" with the
     * date's items.
     */
    private Reply setDay(String memberId, String bookId, String date, String addSubStr) {
        Table table = t(RECORD_EVRINO);
        List<Row> before = new ArrayList<>();
        for (Row row : rowsOf(RECORD_EVRINO, memberId, bookId)) {
            if (row.s("date").equals(date)) before.add(row);
        }
        List<String> kept = new ArrayList<>();
        boolean idChanged = false;
        String[] entries = addSubStr == null || addSubStr.isEmpty() || addSubStr.equals(EMPTY_MARK) ? new String[0] : addSubStr.split("\\|");
        for (String entry : entries) {
            String[] fields = entry.split(",", -1);
            if (fields.length < 4 || fields[0].isEmpty()) return Reply.fail("addsubstr");
            int type;
            long amount;
            try {
                type = Integer.parseInt(fields[2].trim());
                amount = Long.parseLong(fields[3].trim());
            } catch (NumberFormatException e) {
                return Reply.fail("addsubstr");
            }
            Row row = table.live(fields[0]);
            if (row == null) {
                for (Row other : before) {
                    if (other.s("basicasdid").equals(fields[1]) && other.n("type") == type && !kept.contains(other.s("id"))) {
                        row = other;
                        idChanged = true;
                        break;
                    }
                }
            }
            if (row == null) {
                Map<String, Object> values = new HashMap<>();
                values.put("id", fields[0]);
                values.put("memberid", memberId);
                values.put("bookid", bookId);
                values.put("date", date);
                row = newRow(table, values);
            }
            row.v.put("basicasdid", fields[1]);
            row.v.put("type", type);
            row.v.put("amount", amount);
            row.v.put("isopen", 1);
            kept.add(row.s("id"));
        }
        for (Row row : before) {
            if (!kept.contains(row.s("id"))) table.rows.remove(row.s("id"));
        }
        if (!idChanged) return Reply.ok();
        List<Row> now = new ArrayList<>();
        for (Row row : rowsOf(RECORD_EVRINO, memberId, bookId)) {
            if (row.s("date").equals(date)) now.add(row);
        }
        return new Reply(true, "success_idflag", array(now, false));
    }

    Reply recordAdd(Map<String, String> p) {
        Reply reply = addRow(RECORD, p, Map.of());
        if (!reply.status || !reply.message.equals("success")) return reply;
        return setDay(p.get("memberid"), p.getOrDefault("bookid", ""), p.getOrDefault("date", ""), p.get("addsubstr"));
    }

    Reply recordEdit(Map<String, String> p) {
        Reply reply = editRow(RECORD, p);
        if (!reply.status || !reply.message.equals("success")) return reply;
        Row row = t(RECORD).live(p.get("id"));
        return setDay(row.s("memberid"), row.s("bookid"), row.s("date"), p.get("addsubstr"));
    }

    Reply asDaySet(Map<String, String> p) {
        if (member(p.get("memberid")) == null) return Reply.fail("LoginError");
        String date = p.getOrDefault("date", "");
        if (date.isEmpty()) return Reply.fail("date");
        Reply reply = setDay(p.get("memberid"), p.getOrDefault("bookid", ""), date, p.get("addsubstr"));
        return reply.status ? Reply.ok() : reply;
    }

    // ================= books, wages, as-day basics (recycle bin) =================

    private String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private RecycleEntry bin(String memberId, String type, String title, String bookId) {
        RecycleEntry entry = new RecycleEntry();
        entry.id = "R" + UUID.randomUUID();
        entry.memberid = memberId;
        entry.type = type;
        entry.titlename = title;
        entry.bookid = bookId;
        entry.createdate = now();
        recycle.add(entry);
        return entry;
    }

    private static void trash(RecycleEntry entry, Row row) {
        row.deleted = true;
        entry.rows.add(row);
    }

    Reply bookAdd(Map<String, String> p) {
        Map<String, String> defaults = new HashMap<>();
        defaults.put("status", "1");
        return addRow(NOTE, p, defaults);
    }

    Reply bookDelete(Map<String, String> p) {
        Member m = member(p.get("memberid"));
        if (m == null) return Reply.fail("LoginError");
        Row book = t(NOTE).live(p.getOrDefault("id", ""));
        if (book == null) return new Reply(true, "isdel", null);
        if (!book.s("memberid").equals(m.id)) return Reply.fail("id");
        trash(bin(m.id, "book", book.s("title"), book.s("id")), book);
        if (m.bookid.equals(book.s("id"))) {
            List<Row> left = rowsOf(NOTE, m.id, null);
            left.sort(Comparator.comparingLong(r -> r.n("sort")));
            m.bookid = left.isEmpty() ? "" : left.get(0).s("id");
        }
        return Reply.ok();
    }

    Reply bookClear(Map<String, String> p) {
        Member m = member(p.get("memberid"));
        if (m == null) return Reply.fail("LoginError");
        Row book = t(NOTE).live(p.getOrDefault("id", ""));
        if (book == null) return new Reply(true, "isdel", null);
        if (!book.s("memberid").equals(m.id)) return Reply.fail("id");
        RecycleEntry entry = bin(m.id, "bookclear", book.s("title"), book.s("id"));
        for (String name : new String[]{AMOUNT, EVRINO, RECORD_EVRINO, MONTH, RECORD}) {
            for (Row row : rowsOf(name, m.id, book.s("id"))) {
                trash(entry, row);
            }
        }
        return Reply.ok();
    }

    /** withRecords: the wage's records go too (wage/del); otherwise only the wage (wage/delonly). */
    Reply wageDelete(Map<String, String> p, boolean withRecords) {
        Member m = member(p.get("memberid"));
        if (m == null) return Reply.fail("LoginError");
        Row wage = t(AMOUNT).live(p.getOrDefault("id", ""));
        if (wage == null) return new Reply(true, "isdel", null);
        if (!wage.s("memberid").equals(m.id)) return Reply.fail("id");
        RecycleEntry entry = bin(m.id, "wage", wage.s("title"), wage.s("bookid"));
        trash(entry, wage);
        if (withRecords) {
            for (Row row : rowsOf(RECORD, m.id, wage.s("bookid"))) {
                if (row.s("wageid").equals(wage.s("id"))) trash(entry, row);
            }
        }
        return Reply.ok();
    }

    Reply dayBasicDelete(Map<String, String> p) {
        Member m = member(p.get("memberid"));
        if (m == null) return Reply.fail("LoginError");
        Row basic = t(EVRINO).live(p.getOrDefault("id", ""));
        if (basic == null) return new Reply(true, "isdel", null);
        if (!basic.s("memberid").equals(m.id)) return Reply.fail("id");
        RecycleEntry entry = bin(m.id, "asdaybasic", basic.s("title"), basic.s("bookid"));
        entry.asdaybasicsdate = basic.s("sdate");
        entry.asdaybasictype = (int) basic.n("type");
        entry.asdaybasicyear = (int) basic.n("year");
        entry.asdaybasicmonth = (int) basic.n("month");
        trash(entry, basic);
        for (Row row : rowsOf(RECORD_EVRINO, m.id, basic.s("bookid"))) {
            if (row.s("basicasdid").equals(basic.s("id"))) trash(entry, row);
        }
        return Reply.ok();
    }

    Reply recyclePage(Map<String, String> p) {
        Member m = member(p.get("memberid"));
        if (m == null) return Reply.fail("LoginError");
        int page;
        try {
            page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1").trim()));
        } catch (NumberFormatException e) {
            return Reply.fail("page");
        }
        List<RecycleEntry> open = new ArrayList<>();
        for (int i = recycle.size() - 1; i >= 0; i--) {
            RecycleEntry entry = recycle.get(i);
            if (entry.memberid.equals(m.id) && !entry.restored) open.add(entry);
        }
        JsonArray items = new JsonArray();
        int from = (page - 1) * RECYCLE_PAGE_SIZE;
        for (int i = from; i < open.size() && i < from + RECYCLE_PAGE_SIZE; i++) {
            RecycleEntry entry = open.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", entry.id);
            o.addProperty("type", entry.type);
            o.addProperty("titlename", entry.titlename);
            o.addProperty("createdate", entry.createdate);
            o.addProperty("asdaybasicsdate", entry.asdaybasicsdate);
            o.addProperty("asdaybasictype", entry.asdaybasictype);
            o.addProperty("asdaybasicyear", entry.asdaybasicyear);
            o.addProperty("asdaybasicmonth", entry.asdaybasicmonth);
            items.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("data", items);
        data.addProperty("page", page);
        data.addProperty("total", open.size());
        return Reply.ok(data);
    }

    /**
     * Brings back what one recycle entry removed. Answers "id" for an unknown entry, "reback"
     * for one already restored and "noteid" when the book it belongs to is gone.
     */
    Reply recycleRestore(Map<String, String> p) {
        Member m = member(p.get("memberid"));
        if (m == null) return Reply.fail("LoginError");
        RecycleEntry found = null;
        for (RecycleEntry entry : recycle) {
            if (entry.id.equals(p.get("id")) && entry.memberid.equals(m.id)) found = entry;
        }
        if (found == null) return Reply.fail("id");
        if (found.restored) return Reply.fail("reback");
        if (!found.type.equals("book") && t(NOTE).live(found.bookid) == null) return Reply.fail("noteid");
        for (Row row : found.rows) {
            row.deleted = false;
            row.table.rows.putIfAbsent(row.s("id"), row);
        }
        found.restored = true;
        if (found.type.equals("book") && m.bookid.isEmpty()) m.bookid = found.bookid;
        return Reply.ok();
    }

    /**
     * "Recover lost data": rows removed without a recycle entry that still lists them come back
     * when their book is live. data = how many of the member's rows are still not recoverable
     * (their book is gone).
     */
    Reply dataLost(Map<String, String> p) {
        Member m = member(p.get("memberid"));
        if (m == null) return Reply.fail("LoginError");
        List<Row> listed = new ArrayList<>();
        for (RecycleEntry entry : recycle) {
            if (!entry.restored) listed.addAll(entry.rows);
        }
        int left = 0;
        for (Table table : tables.values()) {
            for (Row row : table.rows.values()) {
                if (!row.s("memberid").equals(m.id) || table.name.equals(NOTE)) continue;
                boolean bookLive = t(NOTE).live(row.s("bookid")) != null;
                if (row.deleted && !listed.contains(row) && bookLive) {
                    row.deleted = false;
                } else if (!row.deleted && !bookLive) {
                    left++;
                }
            }
        }
        return new Reply(true, "success", new com.google.gson.JsonPrimitive(left));
    }

    // ================= lists =================

    private static int yearMonth(String date) {
        String[] parts = date.split("-");
        if (parts.length < 2) return -1;
        try {
            return Integer.parseInt(parts[0].trim()) * 12 + Integer.parseInt(parts[1].trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Month view (showtype 0) keys period items by year and month, other views by their start
     * date; the data-list takes every period in [sdate, edate].
     */
    private static boolean inPeriods(Row row, int showType, String sdate, String edate) {
        if (showType == 0) {
            if (row.n("year") <= 0) return false;
            long ym = row.n("year") * 12 + row.n("month");
            return ym >= yearMonth(sdate) && ym <= yearMonth(edate);
        }
        String s = row.s("sdate");
        return !s.isEmpty() && s.compareTo(sdate) >= 0 && s.compareTo(edate) <= 0;
    }

    private static boolean inDays(Row row, String sdate, String edate) {
        String d = row.s("date");
        return d.compareTo(sdate) >= 0 && d.compareTo(edate) <= 0;
    }

    private static int flag(Map<String, String> p, String key) {
        return "1".equals(p.getOrDefault(key, "0").trim()) ? 1 : 0;
    }

    private static int intParam(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.getOrDefault(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    JsonArray bookList(Member m) {
        return array(rowsOf(NOTE, m.id, null), true);
    }

    Reply dataList(Map<String, String> p) {
        Member m = member(p.get("memberid"));
        if (m == null) return Reply.fail("LoginError");
        String bookId = p.getOrDefault("bookid", "");
        int showType = intParam(p, "showtype");
        String sdate = p.getOrDefault("sdate", "");
        String edate = p.getOrDefault("edate", "");
        boolean bookLive = t(NOTE).live(bookId) != null;
        JsonObject data = new JsonObject();
        if (flag(p, "booklist") == 1) data.add("booklist", bookList(m));
        if (flag(p, "wagelist") == 1) {
            List<Row> wages = new ArrayList<>();
            for (Row row : rowsOf(AMOUNT, m.id, bookId.isEmpty() ? null : bookId)) {
                if (t(NOTE).live(row.s("bookid")) != null) wages.add(row);
            }
            data.add("wagelist", array(wages, true));
        }
        List<Row> records = new ArrayList<>();
        List<Row> months = new ArrayList<>();
        List<Row> basics = new ArrayList<>();
        List<Row> days = new ArrayList<>();
        if (bookLive) {
            for (Row row : rowsOf(RECORD, m.id, bookId)) {
                if (inDays(row, sdate, edate)) records.add(row);
            }
            for (Row row : rowsOf(MONTH, m.id, bookId)) {
                if (inPeriods(row, showType, sdate, edate)) months.add(row);
            }
            for (Row row : rowsOf(EVRINO, m.id, bookId)) {
                if (inPeriods(row, showType, sdate, edate)) basics.add(row);
            }
            for (Row row : rowsOf(RECORD_EVRINO, m.id, bookId)) {
                if (inDays(row, sdate, edate)) days.add(row);
            }
        }
        records.sort(Comparator.comparing((Row r) -> r.s("date")).thenComparingLong(r -> r.n("sort")));
        if (flag(p, "recordlist") == 1) data.add("recordlist", array(records, false));
        if (flag(p, "asmonthlist") == 1) data.add("asmonthlist", array(months, true));
        if (flag(p, "asdaybasiclist") == 1) data.add("asdaybasiclist", array(basics, true));
        if (flag(p, "asdaylist") == 1) data.add("asdaylist", array(days, false));
        return Reply.ok(data);
    }

    /**
     * Copies the period items (as-day basics, and with months also the monthly items) of the
     * book's latest earlier period into the period of (year, month) or sdate, leaving out titles
     * the period already has, and answers the period's items.
     */
    Reply importPeriod(Map<String, String> p, boolean months) {
        Member m = member(p.get("memberid"));
        if (m == null) return Reply.fail("LoginError");
        String bookId = p.getOrDefault("bookid", "");
        if (t(NOTE).live(bookId) == null) return Reply.fail("noteisdel");
        int showType = intParam(p, "showtype");
        int year = intParam(p, "year");
        int month = intParam(p, "month");
        String sdate = p.getOrDefault("sdate", "");
        JsonObject data = new JsonObject();
        for (String name : months ? new String[]{EVRINO, MONTH} : new String[]{EVRINO}) {
            List<Row> rows = rowsOf(name, m.id, bookId);
            String target = showType == 0 ? String.valueOf(year * 12 + month) : sdate;
            String source = null;
            List<Row> current = new ArrayList<>();
            for (Row row : rows) {
                String key = periodKey(row, showType);
                if (key == null) continue;
                if (key.equals(target)) {
                    current.add(row);
                } else if (before(key, target, showType) && (source == null || before(source, key, showType))) {
                    source = key;
                }
            }
            if (source != null) {
                for (Row row : rows) {
                    if (!source.equals(periodKey(row, showType))) continue;
                    boolean present = false;
                    for (Row c : current) {
                        if (c.s("title").equals(row.s("title")) && c.n("type") == row.n("type")) present = true;
                    }
                    if (present) continue;
                    Map<String, Object> values = new LinkedHashMap<>(row.v);
                    values.put("id", "S" + UUID.randomUUID());
                    values.put("year", showType == 0 ? year : 0);
                    values.put("month", showType == 0 ? month : 0);
                    values.put("sdate", showType == 0 ? "" : sdate);
                    current.add(newRow(t(name), values));
                }
            }
            data.add(name.equals(EVRINO) ? "asdaybasiclist" : "asmonthlist", array(current, true));
        }
        return Reply.ok(data);
    }

    private static String periodKey(Row row, int showType) {
        if (showType == 0) {
            return row.n("year") > 0 ? String.valueOf(row.n("year") * 12 + row.n("month")) : null;
        }
        return row.s("sdate").isEmpty() ? null : row.s("sdate");
    }

    private static boolean before(String a, String b, int showType) {
        return showType == 0 ? Long.parseLong(a) < Long.parseLong(b) : a.compareTo(b) < 0;
    }

    // ================= members =================

    private String newToken(Member m) {
        m.token = "T" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(m.token, m.id);
        return m.token;
    }

    private Member newMember() {
        Member m = new Member();
        m.id = "O" + UUID.randomUUID().toString().replace("-", "");
        m.userguid = UUID.randomUUID().toString();
        m.code = String.valueOf(100000 + random.nextInt(900000));
        members.put(m.id, m);
        Map<String, Object> values = new HashMap<>();
        values.put("id", "N" + UUID.randomUUID().toString().replace("-", ""));
        values.put("memberid", m.id);
        values.put("booktype", 1);
        values.put("title", "\u6211\u7684\u8bb0\u5de5\u8d26\u672c");
        values.put("isbase", 1);
        values.put("startday", 1);
        values.put("defh", 8);
        values.put("defshift", 1);
        values.put("status", 1);
        values.put("sort", 1);
        m.bookid = newRow(t(NOTE), values).s("id");
        return m;
    }

    Member byToken(String token) {
        return token == null ? null : member(tokens.get(token));
    }

    /** The user object plus booklist, as the login routes answer it. */
    JsonObject userJson(Member m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("mobile", m.mobile);
        o.addProperty("nickname", m.nickname);
        o.addProperty("headimg", m.headimg);
        o.addProperty("sex", m.sex);
        o.addProperty("token", m.token);
        o.addProperty("iswechat", m.wechatopenid.isEmpty() ? 0 : 1);
        o.addProperty("wechatnickname", m.wechatnickname);
        o.addProperty("wechatheadimg", m.wechatheadimg);
        o.addProperty("isqq", m.qqopenid.isEmpty() ? 0 : 1);
        o.addProperty("qqnickname", m.qqnickname);
        o.addProperty("qqheadimg", m.qqheadimg);
        // Billing is a stand-in: no order is ever paid, so nobody is VIP.
        o.addProperty("vip", 0);
        o.addProperty("vipdate", "");
        o.addProperty("musicflag", m.musicflag);
        o.addProperty("simplifyflag", m.simplifyflag);
        o.addProperty("isshowad", 1);
        o.addProperty("bookid", m.bookid);
        o.addProperty("userguid", m.userguid);
        o.addProperty("code", m.code);
        o.addProperty("booklistflag", 1);
        o.add("booklist", bookList(m));
        return o;
    }

    /** Issues a 4-6 digit code for mobile, kept for ten minutes; returns it. */
    String issueCode(String mobile) {
        int digits = 4 + random.nextInt(3);
        int low = (int) Math.pow(10, digits - 1);
        String code = String.valueOf(low + random.nextInt(low * 9));
        codes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_LIFETIME_MS), "0"});
        return code;
    }

    String codeFor(String mobile) {
        String[] kept = codes.get(mobile);
        return kept == null ? null : kept[0];
    }

    /**
     * True when code is the unexpired one issued for mobile; a matching code is used up, and
     * after MAX_CODE_TRIES wrong tries the code is dropped.
     */
    private boolean takeCode(String mobile, String code) {
        String[] kept = codes.get(mobile);
        if (kept == null || code == null || Long.parseLong(kept[1]) < System.currentTimeMillis()) {
            return false;
        }
        if (!kept[0].equals(code.trim())) {
            int tries = Integer.parseInt(kept[2]) + 1;
            if (tries >= MAX_CODE_TRIES) {
                codes.remove(mobile);
            } else {
                kept[2] = String.valueOf(tries);
            }
            return false;
        }
        codes.remove(mobile);
        return true;
    }

    Reply sendCode(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "").trim();
        if (!mobile.matches("1[3-9]\\d{9}")) return Reply.fail("mobile");
        String code = issueCode(mobile);
        // The code is only printed to this process's console; no SMS reaches the phone, unlike a
        // real code route, which delivers the code by text message, so a tester reads it from the
        // log (or calls codeFor).
        System.out.println("[HourServer] SMS code for " + mobile + ": " + code);
        return Reply.ok();
    }

    Reply loginMobile(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "").trim();
        if (!mobile.matches("1[3-9]\\d{9}")) return Reply.fail("mobile");
        if (!takeCode(mobile, p.get("code"))) return Reply.fail("codeerror");
        Member m = null;
        for (Member each : members.values()) {
            if (each.mobile.equals(mobile)) m = each;
        }
        if (m == null) {
            m = newMember();
            m.mobile = mobile;
            m.nickname = "\u7528\u6237" + mobile.substring(mobile.length() - 4);
        }
        newToken(m);
        return Reply.ok(userJson(m));
    }

    /** logintype 2 = WeChat, 3 = QQ; openid is the id the sign-in SDK reported. */
    Reply loginThird(Map<String, String> p) {
        String type = p.getOrDefault("logintype", "").trim();
        String openid = p.getOrDefault("openid", "").trim();
        if (!type.equals("2") && !type.equals("3")) return Reply.fail("logintype");
        if (openid.isEmpty()) return Reply.fail("openid");
        boolean wechat = type.equals("2");
        Member m = null;
        for (Member each : members.values()) {
            if ((wechat ? each.wechatopenid : each.qqopenid).equals(openid)) m = each;
        }
        if (m == null) {
            m = newMember();
            m.nickname = p.getOrDefault("nickname", "");
            m.headimg = p.getOrDefault("headimg", "");
            if (wechat) {
                m.wechatopenid = openid;
                m.wechatnickname = m.nickname;
                m.wechatheadimg = m.headimg;
            } else {
                m.qqopenid = openid;
                m.qqnickname = m.nickname;
                m.qqheadimg = m.headimg;
            }
        }
        newToken(m);
        return Reply.ok(userJson(m));
    }

    Reply loginAuto(String token) {
        Member m = byToken(token);
        if (m == null) return Reply.fail("LoginError");
        m.token = token;
        return Reply.ok(userJson(m));
    }

    /** Sets one member field from the form (key = the field's wire name), the member given by id. */
    Reply memberField(Map<String, String> p, String key) {
        Member m = member(p.get("id"));
        if (m == null) return Reply.fail("LoginError");
        String value = p.get(key);
        if (value == null) return Reply.fail(key);
        try {
            switch (key) {
                case "nickname":
                    m.nickname = value;
                    break;
                case "sex":
                    m.sex = Integer.parseInt(value.trim());
                    break;
                case "musicflag":
                    m.musicflag = Integer.parseInt(value.trim());
                    break;
                case "simplifyflag":
                    m.simplifyflag = Integer.parseInt(value.trim());
                    break;
                case "bookid":
                    if (t(NOTE).live(value) == null || !t(NOTE).live(value).s("memberid").equals(m.id)) {
                        return Reply.fail("noteisdel");
                    }
                    m.bookid = value;
                    break;
                default:
                    return Reply.fail(key);
            }
        } catch (NumberFormatException e) {
            return Reply.fail(key);
        }
        return Reply.ok();
    }

    Reply bindMobile(Map<String, String> p) {
        Member m = member(p.get("id"));
        if (m == null) return Reply.fail("LoginError");
        String mobile = p.getOrDefault("mobile", "").trim();
        if (!mobile.matches("1[3-9]\\d{9}")) return Reply.fail("mobile");
        for (Member each : members.values()) {
            if (each != m && each.mobile.equals(mobile)) return Reply.fail("mobileisbind");
        }
        if (!takeCode(mobile, p.get("code"))) return Reply.fail("codeerror");
        m.mobile = mobile;
        return Reply.ok();
    }

    /** wechat = true binds WeChat, else QQ; the member is found by the token in the form or header. */
    Reply bindThird(Map<String, String> p, String headerToken, boolean wechat) {
        Member m = byToken(p.getOrDefault("token", headerToken));
        if (m == null) m = byToken(headerToken);
        if (m == null) return Reply.fail("LoginError");
        String prefix = wechat ? "wechat" : "qq";
        String openid = p.getOrDefault(prefix + "openid", "").trim();
        if (openid.isEmpty()) return Reply.fail(prefix + "openid");
        for (Member each : members.values()) {
            if (each != m && (wechat ? each.wechatopenid : each.qqopenid).equals(openid)) return Reply.fail("bingother");
        }
        if (wechat) {
            m.wechatopenid = openid;
            m.wechatnickname = p.getOrDefault("wechatnickname", "");
            m.wechatheadimg = p.getOrDefault("wechatheadimg", "");
        } else {
            m.qqopenid = openid;
            m.qqnickname = p.getOrDefault("qqnickname", "");
            m.qqheadimg = p.getOrDefault("qqheadimg", "");
        }
        return Reply.ok();
    }

    /** Account deletion: the member, its tokens, rows, recycle entries and orders go. */
    Reply memberOff(String token) {
        Member m = byToken(token);
        if (m == null) return Reply.fail("LoginError");
        members.remove(m.id);
        tokens.values().removeIf(id -> id.equals(m.id));
        for (Table table : tables.values()) {
            table.rows.values().removeIf(row -> row.s("memberid").equals(m.id));
        }
        recycle.removeIf(entry -> entry.memberid.equals(m.id));
        orders.values().removeIf(order -> order.memberid.equals(m.id));
        return Reply.ok();
    }

    // ================= billing (stand-in) =================

    /** Creates an unpaid order (type 1 or 2) with WeChat pay fields that lead nowhere. */
    Reply createOrder(Map<String, String> p) {
        Member m = member(p.get("memberid"));
        if (m == null) return Reply.fail("LoginError");
        String type = p.getOrDefault("type", "").trim();
        if (!type.equals("1") && !type.equals("2")) return Reply.fail("type");
        Order order = new Order();
        order.id = "P" + UUID.randomUUID().toString().replace("-", "");
        order.memberid = m.id;
        order.type = Integer.parseInt(type);
        orders.put(order.id, order);
        JsonObject data = new JsonObject();
        data.addProperty("orderid", order.id);
        data.addProperty("appid", "wx-standin");
        data.addProperty("partnerid", "standin");
        data.addProperty("prepayid", "standin-" + order.id);
        data.addProperty("package", "Sign=WXPay");
        data.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // Every pay field here is a fixed or made-up text, including the sign, which WeChat Pay
        // expects to be a signature computed over the other fields with the merchant key, so the
        // client's payment request cannot succeed.
        data.addProperty("sign", "standin");
        return Reply.ok(data);
    }

    /** No payment can happen here, so every order reads as unpaid. */
    Reply queryOrder(Map<String, String> p) {
        return Reply.fail("wx_payerror");
    }

    // ================= sync (/data/commitdata) =================

    private static String unescape(String s) {
        return s.replace("#@!!!!@#", ",").replace("!!@@##", "|");
    }

    private static final String[] BOOK_ADD = {"id", "memberid", "booktype", "title", "showtype", "startday", "defshift", "defh", "defm", "sort"};
    private static final String[] BOOK_EDIT = {"id", "memberid", "title", "startday", "defshift", "defh", "defm", "sort"};
    private static final String[] WAGE = {"id", "memberid", "bookid", "title", "amount", "isdef", "sort"};
    private static final String[] MONTH_ADD = {"id", "memberid", "bookid", "year", "month", "sdate", "type", "title", "amount", "sort"};
    private static final String[] MONTH_EDIT = {"id", "memberid", "bookid", "title", "amount", "sort"};
    private static final String[] BASIC_ADD = {"id", "memberid", "bookid", "year", "month", "sdate", "type", "title", "amount", "isopen", "sort"};
    private static final String[] BASIC_EDIT = {"id", "memberid", "bookid", "title", "amount", "isopen", "sort"};
    private static final String[] DAY_ADD = {"id", "memberid", "bookid", "date", "basicasdid", "type", "amount"};
    private static final String[] DAY_EDIT = {"id", "memberid", "bookid", "amount"};
    private static final String[] DAY_DELETE = {"id", "memberid", "bookid"};
    private static final String[] RECORD_ADD = {"id", "memberid", "bookid", "date", "shift", "h", "m", "wageid", "amount", "type", "remarks", "sort"};
    private static final String[] RECORD_EDIT = {"id", "memberid", "bookid", "shift", "h", "m", "wageid", "amount", "type", "remarks"};

    /**
     * Applies one '|'-joined group; each entry is "tag,field,..." with the fields named by the
     * tag's layout. Entries of another member or with a wrong field count are skipped (counted).
     */
    private int applyGroup(String memberId, String group, String table, Map<String, String[]> layouts) {
        if (group == null || group.isEmpty()) return 0;
        int skipped = 0;
        for (String entry : group.split("\\|")) {
            String[] fields = entry.split(",", -1);
            String[] layout = layouts.get(fields[0]);
            if (layout == null || fields.length - 1 != layout.length) {
                skipped++;
                continue;
            }
            Map<String, String> p = new HashMap<>();
            for (int i = 0; i < layout.length; i++) {
                p.put(layout[i], unescape(fields[i + 1]));
            }
            if (!memberId.equals(p.get("memberid"))) {
                skipped++;
                continue;
            }
            Reply reply;
            if (fields[0].equals("delete")) {
                reply = deleteRow(table, p);
            } else if (fields[0].equals("edit")) {
                reply = editRow(table, p);
            } else {
                Map<String, String> defaults = new HashMap<>();
                if (table.equals(NOTE)) defaults.put("status", "1");
                if (table.equals(RECORD_EVRINO)) defaults.put("isopen", "1");
                reply = addRow(table, p, defaults);
            }
            if (!reply.status) skipped++;
        }
        return skipped;
    }

    Reply commitData(Map<String, String> p) {
        Member m = member(p.get("memberid"));
        if (m == null) return Reply.fail("LoginError");
        String nickname = p.getOrDefault("nicknamestr", "");
        if (!nickname.isEmpty()) m.nickname = nickname;
        int skipped = 0;
        skipped += applyGroup(m.id, p.get("bookstr"), NOTE, Map.of("add", BOOK_ADD, "edit", BOOK_EDIT));
        skipped += applyGroup(m.id, p.get("wagestr"), AMOUNT, Map.of("add", WAGE, "edit", WAGE));
        skipped += applyGroup(m.id, p.get("asmonthstr"), MONTH, Map.of("basic", MONTH_ADD, "add", MONTH_ADD, "edit", MONTH_EDIT));
        skipped += applyGroup(m.id, p.get("asdaybasicstr"), EVRINO, Map.of("add", BASIC_ADD, "edit", BASIC_EDIT));
        skipped += applyGroup(m.id, p.get("asdaystr"), RECORD_EVRINO, Map.of("add", DAY_ADD, "edit", DAY_EDIT, "delete", DAY_DELETE));
        skipped += applyGroup(m.id, p.get("recordstr"), RECORD, Map.of("add", RECORD_ADD, "edit", RECORD_EDIT));
        if (skipped > 0) {
            System.out.println("[HourServer] commitdata: " + skipped + " entries not applied");
        }
        String memberStr = p.getOrDefault("memberstr", "");
        if (!memberStr.isEmpty()) {
            for (String pair : memberStr.split("\\|")) {
                int colon = pair.indexOf(':');
                if (colon < 0) continue;
                Map<String, String> one = new HashMap<>();
                one.put("id", m.id);
                String key = pair.substring(0, colon);
                one.put(key.equals("book") ? "bookid" : key, pair.substring(colon + 1));
                memberField(one, key.equals("book") ? "bookid" : key);
            }
        }
        return Reply.ok();
    }
}
