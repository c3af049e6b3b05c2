/*
 * Tests tab 2, the day list of HourListFragment, by building MainActivity, switching to the list
 * tab and acting on its views and dialogs. setUp clears LedgerStore's period fields and signs in,
 * so each test works on a period computed anew. Most tests write wages, records, subsidies or
 * books straight into SQLite through the app's DAOs with addFlag and editFlag 0, then reload the
 * store and re-enter the tab so the list picks them up. Rows are located through the adapter's
 * parallel section and item arrays, and results are checked in SQLite with count, in the
 * fragment's monthSummary, on screen, or on the test server through serverPeriod.
 */
package com.ralmedor.hour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.asday.Adjustment;
import app.asday.AsDayDao;
import app.book.BookEntry;
import app.ledger.LedgerStore;
import app.loadflag.NetLoadFlagStore;
import app.sync.DayGroup;
import app.wage.WageDatabase;
import app.wage.WageRecord;
import com.ralmedor.hour.Page.MainActivity;
import com.ralmedor.hour.Page.exportstatistics.export.ExportSetActivity;
import com.ralmedor.hour.Page.hourlist.HourListFragment;
import com.ralmedor.hour.Page.hourlist.adapter.HourListAdapter;
import com.ralmedor.hour.Page.mine.MineFragment;
import com.ralmedor.hour.Page.mine.help.HelpActivity;
import database.DatabaseHelper;
import l3.BudgetItem;
import l3.RecordDao;
import server.HourServer;

/** Tab 2 (HourListFragment): record, edit/delete, day items, periods, refresh, book switch, upload, cache. */
@RunWith(RobolectricTestRunner.class)
public class HourListTabTest {

    private Context ctx;
    /**
     * The test server obtained from TestSupport; serverPeriod posts to its base URL.
     */
    private HourServer server;
    private MainActivity main;
    /**
     * The fragment instance main holds once tab 2 is open; tests read its dialogs and monthSummary
     * directly.
     */
    private HourListFragment list;

    @Before
    public void setUp() {
        server = TestSupport.server();
        ctx = RuntimeEnvironment.getApplication();
        // The islimit preference is written true and committed before sign-in.
        ctx.getSharedPreferences("XXDataConfig", Context.MODE_PRIVATE).edit().putBoolean("islimit", true).commit();
        // With the period fields empty, the activity computes the period again;
        // periodDaysAndTotals clears viewStart in the same way before re-entering the tab.
        LedgerStore.pendingDate = "";
        LedgerStore.viewStart = "";
        LedgerStore.viewEnd = "";
        LedgerStore.monthStart = "";
        LedgerStore.monthEnd = "";
        TestSupport.signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        // hourListFragment only exists after tab_list is tapped, so it is asserted non-null before
        // use.
        TestSupport.tap(main.findViewById(R.id.tab_list));
        list = main.hourListFragment;
        assertNotNull(list);
        TestSupport.settle();
    }

    private int sectionOf(String date) {
        // A section index is the day's position in monthSummary.days, which periodDaysAndTotals
        // shows is ordered newest first.
        List<DayGroup> days = list.monthSummary.days;
        for (int i = 0; i < days.size(); i++) {
            if (days.get(i).date.equals(date)) {
                return i;
            }
        }
        throw new AssertionError("no section for " + date);
    }

    private RecyclerView recycler() {
        return list.getView().findViewById(R.id.list_recycler_view);
    }

    /** Scrolls the day list to a section's header (item -1), footer (item -2) or item row and returns its view on screen. */
    private View row(int section, int item) {
        HourListAdapter adapter = list.adapter;
        for (int p = 0; p < adapter.getItemCount(); p++) {
            // A position matches when its section is right and it is the header for item -1, the
            // footer for item -2, or a plain row with that item index; row(3, 0) is the first item
            // row of section 3.
            boolean match = adapter.sectionIndexes[p] == section && (item == -1 ? adapter.isHeaderFlags[p]
                    : item == -2 ? adapter.isFooterFlags[p]
                    : !adapter.isHeaderFlags[p] && !adapter.isFooterFlags[p] && adapter.itemIndexes[p] == item);
            if (match) {
                recycler().scrollToPosition(p);
                // 100 ms of looper time lets the RecyclerView lay out the scrolled-to position
                // before its holder is read.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                RecyclerView.ViewHolder holder = recycler().findViewHolderForAdapterPosition(p);
                assertNotNull("row not laid out: " + p, holder);
                return holder.itemView;
            }
        }
        throw new AssertionError("no row " + item + " in section " + section);
    }

    /** Leaves tab 2 for the Mine tab and comes back through the tab bar, which reloads the list as the app does. */
    private void reenterList() {
        // Going to the Mine tab and back reloads the list; reloadFromDb and the period checks
        // depend on that.
        TestSupport.tap(main.findViewById(R.id.tab_mine));
        TestSupport.tap(main.findViewById(R.id.tab_list));
        TestSupport.settle();
    }

    private View onList(int id) {
        return list.getView().findViewById(id);
    }

    /** The record's row in its day: records synced by other tests of this run may share the day. */
    private int rowOf(BudgetItem item) {
        // Searches the items of the record's day in monthSummary.
        java.util.List<BudgetItem> items = list.monthSummary.days.get(sectionOf(item.date)).items;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id.equals(item.id)) {
                return i;
            }
        }
        throw new AssertionError("record not listed: " + item.id);
    }

    private int count(String table, String where, String... args) {
        // A new helper is opened and closed on each call, together with the cursor, so repeated
        // polls inside idleUntil leave nothing open.
        SQLiteDatabase db = new DatabaseHelper(ctx).getReadableDatabase();
        // A null column list selects every column; only the row count is used.
        Cursor c = db.query(table, null, where, args, null, null, null);
        int n = c.getCount();
        c.close();
        db.close();
        return n;
    }

    private WageRecord saveWage(long cents) {
        return saveWage(LedgerStore.getCurrentBook().id, cents);
    }

    private WageRecord saveWage(String bookId, long cents) {
        WageRecord wage = new WageRecord();
        // nanoTime keeps ids distinct within one run.
        wage.id = "W" + System.nanoTime();
        wage.memberId = LedgerStore.getMemberId();
        wage.bookId = bookId;
        wage.title = "普工";
        wage.amount = cents;
        wage.isDef = 1;
        // Both flags at 0 mark the wage as not uploaded, which is what the badge and upload checks
        // count.
        wage.addFlag = 0;
        wage.editFlag = 0;
        assertTrue(WageDatabase.insert(wage, ctx, null));
        return wage;
    }

    private BudgetItem saveRecord(WageRecord wage, String date, int hour, int minute) {
        BudgetItem item = new BudgetItem();
        item.id = "R" + System.nanoTime();
        item.memberId = wage.memberId;
        item.bookId = wage.bookId;
        item.date = date;
        // A record is saved with type 1, hour and minute in separate fields, and the wage's
        // member, book and id.
        item.type = 1;
        item.hour = hour;
        item.minute = minute;
        item.wageId = wage.id;
        item.addFlag = 0;
        item.editFlag = 0;
        assertTrue(RecordDao.insert(item, ctx, null));
        return item;
    }

    /** Rows written straight to SQLite bypass the app's period cache, so it is dropped first. */
    private void reloadFromDb() {
        // extraNotes is cleared first, so reloadFromDatabase does not serve cached period rows in
        // place of the new ones.
        LedgerStore.getCurrentBook().extraNotes.clear();
        LedgerStore.reloadFromDatabase(ctx);
        reenterList();
    }

    /** Tapping a day's header opens the hour entry for that day; saving lands in `record` and the day shows the row. */
    @Test
    public void recordHoursFromTheList() {
        saveWage(2500);
        reloadFromDb();
        String today = LedgerStore.today;
        // The header's deal_time control opens editDialog for that day, here today.
        TestSupport.tap(row(sectionOf(today), -1).findViewById(R.id.deal_time));
        assertNotNull(list.editDialog);
        assertTrue(list.editDialog.isShowing());
        // Saved without choosing a time; the test only checks that a record for today appears and
        // that its row shows the wage title.
        TestSupport.tap(list.editDialog.findViewById(R.id.okLine));
        TestSupport.idleUntil(() -> count("record", "date=?", today) == 1);
        // The list updates after the database write, so the row is awaited separately.
        TestSupport.idleUntil(() -> !list.monthSummary.days.get(sectionOf(today)).items.isEmpty());
        assertEquals("普工", ((TextView) row(sectionOf(today), 0).findViewById(R.id.item_text)).getText().toString());
    }

    /** On tab 2 a record row opens its menu; edit stores new hours; delete asks, the server confirms, the row leaves `record`. */
    @Test
    public void editAndDeleteRecordFromTheList() {
        WageRecord wage = saveWage(2500);
        BudgetItem item = saveRecord(wage, LedgerStore.today, 8, 0);
        reloadFromDb();
        // The row index comes from rowOf, because other records may share today.
        TestSupport.tap(row(sectionOf(item.date), rowOf(item)));
        // confirmDialog's order_pay_button edits, and hourCell10 sets 10 hours.
        TestSupport.tap(list.confirmDialog.findViewById(R.id.order_pay_button));
        TestSupport.tap(list.editDialog.findViewById(R.id.hourCell10));
        TestSupport.tap(list.editDialog.findViewById(R.id.okLine));
        TestSupport.idleUntil(() -> count("record", "id=? and h=10", item.id) == 1);
        TestSupport.tap(row(sectionOf(item.date), rowOf(item)));
        // order_cancel_button deletes and progressDialog.btnright confirms; the row leaves record
        // once the delete completes.
        TestSupport.tap(list.confirmDialog.findViewById(R.id.order_cancel_button));
        TestSupport.tap(list.progressDialog.btnright);
        TestSupport.idleUntil(() -> count("record", "id=?", item.id) == 0);
    }

    /** A day's subsidy row opens its actions; a new amount is stored and sent; delete removes the row. */
    @Test
    public void editAndDeleteDaySubsidy() {
        BookEntry book = LedgerStore.getCurrentBook();
        Adjustment add = new Adjustment();
        add.id = "A" + System.nanoTime();
        add.memberId = LedgerStore.getMemberId();
        add.bookId = book.id;
        add.date = LedgerStore.today;
        // basicAsDayId holds the id of a catalogue item and is written here as "E1".
        add.basicAsDayId = "E1";
        add.type = 1;
        add.amount = 500;
        add.addFlag = 0;
        add.editFlag = 0;
        assertTrue(AsDayDao.insert(add, ctx, null));
        reloadFromDb();
        int section = sectionOf(add.date);
        // The subsidy is row 0 of today's section.
        TestSupport.tap(row(section, 0));
        assertNotNull(list.actionDialog);
        TestSupport.tap(list.actionDialog.findViewById(R.id.order_pay_button));
        assertNotNull(list.amountDialog);
        // "12.5" must become 1250 cents, shown as "¥12.50"; addflag 1 means the change has been
        // sent.
        list.amountDialog.amountEdit.setText("12.5");
        TestSupport.tap(list.amountDialog.findViewById(R.id.btn_ok));
        TestSupport.idleUntil(() -> count("record_evrino", "id=? and amount=1250 and addflag=1", add.id) == 1);
        assertEquals("¥12.50", ((TextView) row(section, 0).findViewById(R.id.text_expense_card)).getText().toString());
        TestSupport.tap(row(section, 0));
        TestSupport.tap(list.actionDialog.findViewById(R.id.order_cancel_button));
        TestSupport.tap(list.progressDialog.btnright);
        TestSupport.idleUntil(() -> count("record_evrino", "id=?", add.id) == 0);
    }

    /** Previous/next move the viewed period by one month; the range label follows; "back to this period" returns. */
    @Test
    public void browsePeriods() {
        String start = LedgerStore.viewStart;
        TestSupport.tap(onList(R.id.mode_hour));
        // mode_hour moves back one month, so viewStart is the start minus one month.
        assertEquals(LocalDate.parse(start).minusMonths(1).toString(), LedgerStore.viewStart);
        assertFalse(((TextView) onList(R.id.date_range_text)).getText().toString().isEmpty());
        TestSupport.tap(onList(R.id.mode_as));
        // Two forward taps from a month back land one month after the start.
        TestSupport.tap(onList(R.id.mode_as));
        assertEquals(LocalDate.parse(start).plusMonths(1).toString(), LedgerStore.viewStart);
        TestSupport.tap(onList(R.id.date_range_layout));
        assertEquals(start, LedgerStore.viewStart);
        // The return control hides itself once the current period is shown again.
        assertFalse(onList(R.id.date_range_layout).isShown());
    }

    /** Pulling the day list down downloads the period's records from the server into `record`. */
    @Test
    public void pullToRefreshDownloadsThePeriod() {
        WageRecord wage = saveWage(2000);
        saveRecord(wage, LedgerStore.today, 9, 0);
        // header_action uploads unsynced rows; waiting until none remain means the server holds
        // the record.
        TestSupport.tap(onList(R.id.header_action));
        TestSupport.idleUntil(() -> RecordDao.countUnsynced(wage.memberId, ctx) == 0);
        SQLiteDatabase db = new DatabaseHelper(ctx).getWritableDatabase();
        // Every local record is deleted, so only the download can bring today's record back.
        db.delete("record", null, null);
        db.close();
        reloadFromDb();
        pullDown(recycler());
        TestSupport.idleUntil(() -> count("record", "date=?", LedgerStore.today) == 1);
        TestSupport.idleUntil(() -> list.monthSummary.days.get(sectionOf(LedgerStore.today)).items.size() == 1);
        // A record and a wage whose uploads have not gone through yet stay through the next download.
        BudgetItem offline = saveRecord(wage, LedgerStore.today, 3, 0);
        WageRecord offlineWage = saveWage(1800);
        db = new DatabaseHelper(ctx).getWritableDatabase();
        // Every record except the offline one is deleted; the download must restore the uploaded
        // 9-hour record and keep the unsynced 3-hour one, giving 2 rows.
        db.delete("record", "id<>?", new String[] {offline.id});
        db.close();
        reloadFromDb();
        pullDown(recycler());
        TestSupport.idleUntil(() -> count("record", "date=?", LedgerStore.today) == 2);
        // The unsynced wage must also survive the download in amount.
        assertEquals(1, count("amount", "id=?", offlineWage.id));
    }

    /** Drags a finger down the view, as a pull to refresh. */
    private void pullDown(View view) {
        assertTrue(view.isShown() && view.getHeight() > 0);
        // All event times are measured from now.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            // 20 moves of 25 px each take the finger from y 10 to y 510 over 320 ms, each followed
            // by 16 ms of looper time so the view handles the drag as it happens.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * 25, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // UP comes at 400 ms, then 2 s of looper time lets the refresh start.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + 500, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Choosing another book in the book dialog makes it current and shows that book's records. */
    @Test
    public void switchBook() {
        BookEntry second = new BookEntry();
        second.id = "B2" + System.nanoTime();
        second.memberId = LedgerStore.getMemberId();
        second.title = "第二本";
        second.sort = 2;
        second.addFlag = 0;
        second.editFlag = 0;
        // The second book is written through the book DAO and added to LedgerStore.books, so the
        // book dialog lists it.
        assertTrue(app.book.NoteDao.insert(second, ctx, null));
        LedgerStore.books.add(second);
        // The wage and the record belong to the second book, not the current one.
        BudgetItem item = saveRecord(saveWage(second.id, 3000), LedgerStore.today, 6, 0);
        // Uploaded first; the test waits until this member has no unsynced records before
        // switching.
        TestSupport.tap(onList(R.id.header_action));
        TestSupport.idleUntil(() -> RecordDao.countUnsynced(item.memberId, ctx) == 0);
        TestSupport.tap(onList(R.id.book_switch_section));
        assertTrue(list.bookDialog.isShowing());
        // The book dialog's list has the id r, and each row shows its title in txt1.
        TestSupport.tap(bookRow(list.bookDialog.findViewById(R.id.r), "第二本"));
        assertEquals(second.id, LedgerStore.getCurrentBook().id);
        assertEquals("第二本", ((TextView) onList(R.id.account_name)).getText().toString());
        TestSupport.idleUntil(() -> !list.monthSummary.days.get(sectionOf(item.date)).items.isEmpty());
        // The second book's record must be the first item of today's section.
        assertEquals(item.id, list.monthSummary.days.get(sectionOf(item.date)).items.get(0).id);
    }

    /** The book dialog's row showing the title. */
    private View bookRow(RecyclerView books, String title) {
        // Idling lets the dialog's list lay out its rows before they are scanned.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < books.getChildCount(); i++) {
            View row = books.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.txt1)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no book row " + title);
    }

    /** The upload control sends unsynced rows to the server; they are marked synced and the badge empties. */
    @Test
    public void uploadUnsyncedData() {
        WageRecord wage = saveWage(2500);
        BudgetItem item = saveRecord(wage, LedgerStore.today, 8, 0);
        reenterList();
        // The badge shows while unsynced rows exist.
        assertTrue(onList(R.id.badge_container).isShown());
        TestSupport.tap(onList(R.id.header_action));
        TestSupport.idleUntil(() -> RecordDao.countUnsynced(wage.memberId, ctx) == 0
                && WageDatabase.countUnsynced(wage.memberId, ctx) == 0);
        // The record's id must appear in the server's list for the viewed period.
        assertTrue(serverPeriod(wage.bookId).contains(item.id));
        TestSupport.idleUntil(() -> !onList(R.id.badge_container).isShown());
    }

    /** The server stand-in's record list for the viewed period, read through its own data-list route. */
    private String serverPeriod(String bookId) {
        // Posts memberid, bookid, sdate, edate and recordlist=1 as a form to /data/datalist; the
        // raw body is returned and only checked with contains.
        okhttp3.FormBody body = new okhttp3.FormBody.Builder()
                .add("memberid", LedgerStore.getMemberId()).add("bookid", bookId)
                .add("sdate", LedgerStore.viewStart).add("edate", LedgerStore.viewEnd)
                .add("recordlist", "1").build();
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(
                new okhttp3.Request.Builder().url(server.baseUrl() + "/data/datalist").post(body).build()).execute()) {
            // try-with-resources closes the response once the body has been read.
            return r.body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** "Clear cache" on the mine tab empties the load flags, so the next visit downloads again. */
    @Test
    public void clearLoadCache() {
        // Waits until at least one load flag exists, so the clear has something to remove.
        TestSupport.idleUntil(() -> !NetLoadFlagStore.entries.isEmpty());
        TestSupport.tap(main.findViewById(R.id.tab_mine));
        MineFragment mine = (MineFragment) main.currentFragment;
        // iconOut on the Mine tab is the clear-cache control.
        TestSupport.tap(mine.getView().findViewById(R.id.iconOut));
        assertTrue(NetLoadFlagStore.entries.isEmpty());
        SQLiteDatabase db = new app.loadflag.LoadFlagDbHelper(ctx).getReadableDatabase();
        // Both the in-memory entries and the netloadflag table must be empty.
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(db, "netloadflag"));
        db.close();
        // After the clear, checkRecord returns 1 for the viewed period.
        assertEquals(1, NetLoadFlagStore.checkRecord(LedgerStore.getCurrentBook().id, LedgerStore.viewStart, LedgerStore.viewEnd));
    }

    /** The menu's export row opens the export settings and its help row the help page. */
    @Test
    public void menuOpensExportAndHelp() {
        TestSupport.tap(onList(R.id.menu_add_sup_btn));
        // menu_add_sup_btn opens bottomSheetDialog, whose item_export row reads "导出Excel".
        TextView export = list.bottomSheetDialog.findViewById(R.id.item_export);
        assertEquals("导出Excel", export.getText().toString());
        TestSupport.tap(export);
        assertEquals(ExportSetActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.lastStartTime = 0;
        TestSupport.tap(onList(R.id.menu_add_sup_btn));
        // The item_settings row opens HelpActivity.
        TestSupport.tap(list.bottomSheetDialog.findViewById(R.id.item_settings));
        assertEquals(HelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Rules: which days a period holds (monthly with start day 1 and 10, weekly) and its totals. */
    @Test
    public void periodDaysAndTotals() {
        BookEntry book = LedgerStore.getCurrentBook();
        LocalDate today = LocalDate.parse(LedgerStore.today);

        // monthly, start day 1: the calendar month, every day once, newest first
        assertEquals(today.withDayOfMonth(1).toString(), LedgerStore.viewStart);
        // With start day 1 the period is the calendar month, so there is one section per day, 30
        // for a 30-day month, and section 0 is viewEnd.
        assertEquals(today.lengthOfMonth(), list.monthSummary.days.size());
        assertEquals(LedgerStore.viewEnd, list.monthSummary.days.get(0).date);

        // monthly, start day 10: the 10th to the 9th of the next month, holding today
        book.startDay = 10;
        // Clearing viewStart makes the re-entry compute a new period with the new start day.
        LedgerStore.viewStart = "";
        reenterList();
        LocalDate start = LocalDate.parse(LedgerStore.viewStart);
        assertEquals(10, start.getDayOfMonth());
        // The end is the start plus one month minus one day.
        assertEquals(start.plusMonths(1).minusDays(1).toString(), LedgerStore.viewEnd);
        assertFalse(today.isBefore(start) || today.isAfter(LocalDate.parse(LedgerStore.viewEnd)));
        List<String> dates = new ArrayList<>();
        for (DayGroup d : list.monthSummary.days) {
            dates.add(d.date);
        }
        // A start on the 10th of a 31-day month gives 31 days, up to the 9th of the next month.
        assertEquals(java.time.temporal.ChronoUnit.DAYS.between(start, start.plusMonths(1)), dates.size());
        assertTrue(dates.contains(LedgerStore.viewStart) && dates.contains(LedgerStore.today));

        // weekly: seven days holding today; next moves by exactly seven days
        book.showType = 1;
        // showType 1 is weekly, with the start day put back to 1.
        book.startDay = 1;
        LedgerStore.viewStart = "";
        reenterList();
        // A week gives 7 sections, and its end is the start plus 6 days.
        assertEquals(7, list.monthSummary.days.size());
        assertEquals(LocalDate.parse(LedgerStore.viewStart).plusDays(6).toString(), LedgerStore.viewEnd);
        String weekStart = LedgerStore.viewStart;
        // In weekly mode mode_as moves forward exactly one week.
        TestSupport.tap(onList(R.id.mode_as));
        assertEquals(LocalDate.parse(weekStart).plusDays(7).toString(), LedgerStore.viewStart);

        // totals: 7 h 30 min at 25.00 an hour
        book.showType = 0;
        // Back to monthly with start day 1 for the totals check.
        book.startDay = 1;
        LedgerStore.viewStart = "";
        WageRecord wage = saveWage(2500);
        saveRecord(wage, LedgerStore.today, 7, 30);
        reloadFromDb();
        // 7 h 30 min is 7.5 h, and 7.5 × 25.00 = 187.50.
        assertEquals("¥187.50", ((TextView) onList(R.id.amount_display)).getText().toString());
        assertEquals("7.5", ((TextView) onList(R.id.balance_hours)).getText().toString());
    }
}
