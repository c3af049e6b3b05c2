/*
 * Keeps a process-wide list of LoadFlagRecord entries next to the netloadflag table from
 * LoadFlagDbHelper, and answers whether a given kind of load (asday, asdaybasic, telvimex, book,
 * record or wage) has a recent flag for the current member. Each check scans the list, matching
 * type, the member id from LedgerStore and that kind's own keys, then compares the flag's
 * timestamp with the current time. Each remove call drops the first matching list entry and then
 * deletes table rows by book and keys, with no member filter. clearCache empties both the list and
 * the table.
 */
package app.loadflag;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.ledger.LedgerStore;

import java.util.ArrayList;
import java.util.Calendar;

public final class NetLoadFlagStore
{
    /**
     * No method here adds to this list; the checks read only this list and never the table.
     */
    public static ArrayList<LoadFlagRecord> entries = new ArrayList<>();
    /**
     * 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms; the Integer is unboxed and widened to long in each
     * interval comparison.
     */
    public static final Integer TWO_DAYS_MILLIS = 172800000;
    /**
     * 7 × 86,400,000 = 604,800,000 ms, one week.
     */
    public static final Integer WEEK_MILLIS = 604800000;

    public static void clearCache(Context context) {
        entries.clear();
        // An empty where clause makes SQLite delete every row, for all members and types.
        SQLiteDatabase db = new LoadFlagDbHelper(context).getReadableDatabase();
        db.delete("netloadflag", "", new String[]{});
        db.close();
    }

    // The check methods return 0 while a matching flag is younger than two days, otherwise 1.
    public static int checkAsDay(String bookid, String sdate, String edate) {
        // An empty list skips the member lookup and reports 1 at once.
        if (entries.size() > 0) {
            String memberid = LedgerStore.getMemberId();
            for (LoadFlagRecord flag : entries) {
                // All five keys must match, and the dates are compared as strings, so the same
                // range in another text form does not match.
                if (flag.type.equals("asday") && flag.memberId.equals(memberid) && flag.bookId.equals(bookid) && flag.startDate.equals(sdate) && flag.endDate.equals(edate)) {
                    // Example: a flag stamped one day ago gives an interval of 86,400,000 ms,
                    // below 172,800,000, so 0 is returned; at exactly two days the interval is not
                    // below the limit and the loop keeps looking.
                    long now = Calendar.getInstance().getTimeInMillis();
                    long interval = now - flag.timestamp;
                    if (interval < TWO_DAYS_MILLIS) {
                        return 0;
                    }
                }
            }
        }
        return 1;
    }

    /**
     * way 0 keys on year and month, and any other way keys on the start date only; endDate is
     * never consulted.
     */
    public static int checkAsDayBasic(String bookid, int way, int y, int m, String sdate) {
        if (entries.size() > 0) {
            String memberid = LedgerStore.getMemberId();
            for (LoadFlagRecord flag : entries) {
                if (way == 0) {
                    if (flag.type.equals("asdaybasic") && flag.memberId.equals(memberid) && flag.bookId.equals(bookid) && flag.year == y && flag.month == m) {
                        long now = Calendar.getInstance().getTimeInMillis();
                        long interval = now - flag.timestamp;
                        if (interval < TWO_DAYS_MILLIS) {
                            return 0;
                        }
                    }
                } else {
                    if (flag.type.equals("asdaybasic") && flag.memberId.equals(memberid) && flag.bookId.equals(bookid) && flag.startDate.equals(sdate)) {
                        long now = Calendar.getInstance().getTimeInMillis();
                        long interval = now - flag.timestamp;
                        if (interval < TWO_DAYS_MILLIS) {
                            return 0;
                        }
                    }
                }
            }
        }
        return 1;
    }

    /**
     * This has the same key rules as checkAsDayBasic, applied to "telvimex" flags.
     */
    public static int checkTelviMex(String bookid, int way, int y, int m, String sdate) {
        if (entries.size() > 0) {
            String memberid = LedgerStore.getMemberId();
            for (LoadFlagRecord flag : entries) {
                if (way == 0) {
                    if (flag.type.equals("telvimex") && flag.memberId.equals(memberid) && flag.bookId.equals(bookid) && flag.year == y && flag.month == m) {
                        long now = Calendar.getInstance().getTimeInMillis();
                        long interval = now - flag.timestamp;
                        if (interval < TWO_DAYS_MILLIS) {
                            return 0;
                        }
                    }
                } else {
                    if (flag.type.equals("telvimex") && flag.memberId.equals(memberid) && flag.bookId.equals(bookid) && flag.startDate.equals(sdate)) {
                        long now = Calendar.getInstance().getTimeInMillis();
                        long interval = now - flag.timestamp;
                        if (interval < TWO_DAYS_MILLIS) {
                            return 0;
                        }
                    }
                }
            }
        }
        return 1;
    }

    /**
     * Book flags are keyed by member only, so any fresh book flag for the current member returns
     * 0.
     */
    public static int checkBook() {
        if (entries.size() > 0) {
            String memberid = LedgerStore.getMemberId();
            for (LoadFlagRecord flag : entries) {
                if (flag.type.equals("book") && flag.memberId.equals(memberid)) {
                    long now = Calendar.getInstance().getTimeInMillis();
                    long interval = now - flag.timestamp;
                    if (interval < TWO_DAYS_MILLIS) {
                        return 0;
                    }
                }
            }
        }
        return 1;
    }

    /**
     * Record flags use the same five keys as asday flags, so the two are told apart only by type.
     */
    public static int checkRecord(String bookid, String sdate, String edate) {
        if (entries.size() > 0) {
            String memberid = LedgerStore.getMemberId();
            for (LoadFlagRecord flag : entries) {
                if (flag.type.equals("record") && flag.memberId.equals(memberid) && flag.bookId.equals(bookid) && flag.startDate.equals(sdate) && flag.endDate.equals(edate)) {
                    long now = Calendar.getInstance().getTimeInMillis();
                    long interval = now - flag.timestamp;
                    if (interval < TWO_DAYS_MILLIS) {
                        return 0;
                    }
                }
            }
        }
        return 1;
    }

    /**
     * Wage flags are keyed by member and book only, with no dates.
     */
    public static int checkWage(String bookid) {
        if (entries.size() > 0) {
            String memberid = LedgerStore.getMemberId();
            for (LoadFlagRecord flag : entries) {
                if (flag.type.equals("wage") && flag.memberId.equals(memberid) && flag.bookId.equals(bookid)) {
                    long now = Calendar.getInstance().getTimeInMillis();
                    long interval = now - flag.timestamp;
                    if (interval < TWO_DAYS_MILLIS) {
                        return 0;
                    }
                }
            }
        }
        return 1;
    }

    /**
     * Only the first matching list entry is removed, because the loop breaks; the table delete
     * matches book, type and both dates but not member, so rows of other members with the same
     * keys are deleted too.
     */
    public static void removeAsDay(String bookid, String sdate, String edate, Context context) {
        String memberid = LedgerStore.getMemberId();
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).type.equals("asday") && entries.get(i).memberId.equals(memberid) && entries.get(i).bookId.equals(bookid) && entries.get(i).startDate.equals(sdate) && entries.get(i).endDate.equals(edate)) {
                entries.remove(i);
                break;
            }
        }
        // The table delete runs even when no list entry matched, so stored rows are removed either
        // way.
        SQLiteDatabase db = new LoadFlagDbHelper(context).getReadableDatabase();
        db.delete("netloadflag", "bookid=? and type=? and sdate=? and edate=?", new String[]{bookid, "asday", sdate, edate});
        db.close();
    }

    /**
     * The way parameter picks the keys as in checkAsDayBasic, for both the list match and the
     * table delete; String.valueOf turns y and m into bind strings such as "7", which SQLite
     * compares with the int columns through type affinity.
     */
    public static void removeAsDayBasic(String bookid, int way, int y, int m, String sdate, Context context) {
        String memberid = LedgerStore.getMemberId();
        for (int i = 0; i < entries.size(); i++) {
            if (way == 0) {
                if (entries.get(i).type.equals("asdaybasic") && entries.get(i).memberId.equals(memberid) && entries.get(i).bookId.equals(bookid) && entries.get(i).year == y && entries.get(i).month == m) {
                    entries.remove(i);
                    break;
                }
            } else {
                if (entries.get(i).type.equals("asdaybasic") && entries.get(i).memberId.equals(memberid) && entries.get(i).bookId.equals(bookid) && entries.get(i).startDate.equals(sdate)) {
                    entries.remove(i);
                    break;
                }
            }
        }
        SQLiteDatabase db = new LoadFlagDbHelper(context).getReadableDatabase();
        if (way == 0) {
            db.delete("netloadflag", "bookid=? and type=? and y=? and m=?", new String[]{bookid, "asdaybasic", String.valueOf(y), String.valueOf(m)});
        } else {
            db.delete("netloadflag", "bookid=? and type=? and sdate=?", new String[]{bookid, "asdaybasic", sdate});
        }
        db.close();
    }

    /**
     * This mirrors removeAsDayBasic for "telvimex" flags, including the member-free table delete.
     */
    public static void removeTelviMex(String bookid, int way, int y, int m, String sdate, Context context) {
        String memberid = LedgerStore.getMemberId();
        for (int i = 0; i < entries.size(); i++) {
            if (way == 0) {
                if (entries.get(i).type.equals("telvimex") && entries.get(i).memberId.equals(memberid) && entries.get(i).bookId.equals(bookid) && entries.get(i).year == y && entries.get(i).month == m) {
                    entries.remove(i);
                    break;
                }
            } else {
                if (entries.get(i).type.equals("telvimex") && entries.get(i).memberId.equals(memberid) && entries.get(i).bookId.equals(bookid) && entries.get(i).startDate.equals(sdate)) {
                    entries.remove(i);
                    break;
                }
            }
        }
        SQLiteDatabase db = new LoadFlagDbHelper(context).getReadableDatabase();
        if (way == 0) {
            db.delete("netloadflag", "bookid=? and type=? and y=? and m=?", new String[]{bookid, "telvimex", String.valueOf(y), String.valueOf(m)});
        } else {
            db.delete("netloadflag", "bookid=? and type=? and sdate=?", new String[]{bookid, "telvimex", sdate});
        }
        db.close();
    }

    /**
     * Wage rows are deleted from the table by book and type only, after at most one list entry is
     * dropped.
     */
    public static void removeWage(String bookid, Context context) {
        String memberid = LedgerStore.getMemberId();
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).memberId.equals(memberid) && entries.get(i).type.equals("wage") && entries.get(i).bookId.equals(bookid)) {
                entries.remove(i);
                break;
            }
        }
        SQLiteDatabase db = new LoadFlagDbHelper(context).getReadableDatabase();
        db.delete("netloadflag", "bookid=? and type=?", new String[]{bookid, "wage"});
        db.close();
    }

}
