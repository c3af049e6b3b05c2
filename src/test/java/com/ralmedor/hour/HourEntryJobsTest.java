/*
 * Drives tab 1 of MainActivity in Robolectric through taps, swipes and typed text, and checks each
 * job in three places: the visible texts, the rows in the local SQLite tables read through
 * TestSupport, and the addflag or editflag set once the server has answered. Each test signs in
 * afresh in setUp, builds the activity with openTab1, selects a day with selectDay, and then works
 * on whichever dialog the last tap opened, which latest() fetches after draining the main looper.
 * Helpers such as row, reveal and calendarCell reach views the way a user would, scrolling first,
 * so a row that is off screen fails an assertion instead of being tapped unseen. Wages a test
 * needs beforehand come from bookWage, which stores and uploads them the way the wage editor does.
 */
package com.ralmedor.hour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.hour.listeners2.HourEntryDialog;
import app.hour.listeners2.PayDialog;
import app.ledger.DataConfig;
import app.ledger.LedgerStore;
import app.ledger.NoLimitConfig;
import app.queue.QueueCallback;
import app.wage.WageApi;
import app.wage.WageDatabase;
import app.wage.WageRecord;
import com.ralmedor.hour.Page.MainActivity;
import com.ralmedor.hour.Page.addsub.AddDeductionDialog;
import com.ralmedor.hour.Page.addsub.DayPaymentDialog;
import com.ralmedor.hour.Page.hourset.asday.AddEditDialog;
import com.ralmedor.hour.Page.hourset.wage.RecordWageListDialog;
import com.ralmedor.hour.Page.mine.wage.WageEditActivity;
import java.time.Duration;
import java.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Tab-1 jobs, each from MainActivity's tab 1 through its visible controls:
 * a day's hours with wage and remark, rejected saves, edit, delete, after-save sound and dialog,
 * the wage picker and its add row, the daily item catalogue, a day's subsidies and deductions,
 * the period picker.
 */
@RunWith(RobolectricTestRunner.class)
public class HourEntryJobsTest {

    /**
     * Application context, used for resource-id lookups, the config singletons and database
     * inserts.
     */
    private Context ctx;
    /**
     * Id of the member signed in by setUp; every SQL check filters on it so rows of other members
     * never count.
     */
    private String memberId;
    /**
     * Set by openTab1 and null until a test calls it.
     */
    private MainActivity main;

    /** Each test signs in as a new member by SMS, so its book starts empty on the server stand-in. */
    @Before
    public void setUp() {
        // ShadowMediaPlayer needs media info for any source it is asked to play; this provider
        // answers every source with a 500 ms clip and no preparation delay, so the click sound in
        // saveOnTab1PlaysSoundAndShowsSuccessDialog can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ctx = RuntimeEnvironment.getApplication();
        // Both limit flags are switched off before sign-in, for every test.
        DataConfig.getInstance(ctx).isLimit = false;
        NoLimitConfig.getInstance(ctx).isLimitNo = false;
        TestSupport.signIn();
        // Read after signIn, because the member id only exists once sign-in has finished.
        memberId = LedgerStore.getMemberId();
    }

    // ---- looking at the data ----

    private static void idle() {
        // Runs the tasks already due on the paused main looper; tasks posted for a later time stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A wage the book already has, stored and uploaded as the wage editor does it; a precondition. */
    private WageRecord bookWage(String title, long cents) {
        WageRecord wage = new WageRecord();
        // nanoTime keeps ids distinct between wages made in one run.
        wage.id = "W" + System.nanoTime();
        wage.memberId = memberId;
        wage.bookId = LedgerStore.getCurrentBook().id;
        wage.title = title;
        wage.amount = cents;
        wage.isDef = 1;
        wage.sort = 1;
        assertTrue(WageDatabase.insert(wage, ctx, null));
        // Inserting at index 0 makes this the first wage of the book's cached list;
        // recordDayHoursWithWageAndRemark then expects the entry dialog to open with it selected.
        LedgerStore.getCurrentBook().notes.add(0, wage);
        boolean[] stored = {false};
        // The upload goes through the real WageApi to the test server, and only onSuccess sets the
        // flag, so a failed upload leaves stored[0] false.
        WageApi.addWage(wage, new QueueCallback() {
            @Override
            public void onSuccess(Object answer) {
                stored[0] = true;
            }

            @Override
            public void onFailure(Object error) {
            }
        });
        // Returns only after onSuccess has run.
        TestSupport.idleUntil(() -> stored[0]);
        return wage;
    }

    // ---- the screen ----

    private void openTab1() {
        // setup() takes the activity through create, start, resume and visible; settle then lets
        // tab 1 finish loading before any view is read.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
    }

    private Dialog latest() {
        // Idling first lets a dialog whose show was posted to the main looper appear before the
        // latest one is read.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private RecyclerView list() {
        return main.findViewById(R.id.detailListView);
    }

    /** Scrolls tab 1's list as a user would until the row is on screen and returns it. */
    private View row(int position) {
        RecyclerView list = list();
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the scroll and idle must come first; a null holder becomes an assertion message.
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not laid out", holder);
        return holder.itemView;
    }

    private View footer() {
        // The footer is the adapter's last item; it holds the day's record control and its items
        // control.
        return row(list().getAdapter().getItemCount() - 1);
    }

    /** Swipes tab 1's list until the view, a part of one of its rows, lies wholly inside it. */
    private View reveal(View view) {
        RecyclerView list = list();
        // Starts from the view's own bounds and maps them into the list's coordinates through
        // every parent between the two.
        Rect inList = new Rect(0, 0, view.getWidth(), view.getHeight());
        list.offsetDescendantRectToMyCoords(view, inList);
        // Scrolls only by the overflow: a view whose bottom maps to 1300 in a list 1000 pixels
        // high needs scrollBy(0, 300), and a top at -40 needs scrollBy(0, -40); a view already
        // inside is left alone.
        if (inList.bottom > list.getHeight()) {
            list.scrollBy(0, inList.bottom - list.getHeight());
        } else if (inList.top < 0) {
            list.scrollBy(0, inList.top);
        }
        idle();
        return view;
    }

    private static String shown(View view) {
        // Null for non-text views, so an assertion on the result fails with a message instead of a
        // cast error.
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** The visible text views under a view, in order. */
    private static StringBuilder texts(View view, StringBuilder out) {
        // A hidden view and everything beneath it are skipped, so text a user cannot see never
        // matches.
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView) {
            // Each text is bracketed, as in "[白班][¥170.00]", so contains("[8.5H]") matches a whole
            // text and not part of a longer one.
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The calendar cell of a day of the viewed period. */
    private View calendarCell(String date) {
        // The calendar is row 0 of tab 1's list.
        View calendar = row(0);
        // Today's cell shows "今" instead of its day number, so the label sought depends on whether
        // the date is today.
        String label = date.equals(LedgerStore.today) ? "今" : String.valueOf(LocalDate.parse(date).getDayOfMonth());
        // Scans 42 cells, six rows of seven, and returns the first visible cell whose day text
        // equals the label; invisible cells are passed over.
        for (int n = 1; n <= 42; n++) {
            // The ids view_1 to view_42 and txt_day_1 to txt_day_42 are looked up by name at run
            // time.
            View cell = calendar.findViewById(ctx.getResources().getIdentifier("view_" + n, "id", ctx.getPackageName()));
            TextView day = calendar.findViewById(ctx.getResources().getIdentifier("txt_day_" + n, "id", ctx.getPackageName()));
            if (cell.getVisibility() == View.VISIBLE && label.equals(day.getText().toString())) {
                return cell;
            }
        }
        throw new AssertionError("no calendar cell for " + date);
    }

    /** Taps the calendar cell of a day of the viewed period, which selects it. */
    private void selectDay(String date) {
        TestSupport.tap(reveal(calendarCell(date)));
        // The tap must have made this date LedgerStore's startup date.
        assertEquals(date, LedgerStore.startupDate);
    }

    /** The calendar cell's text views of a day. */
    private String cell(String date) {
        return texts(calendarCell(date), new StringBuilder()).toString();
    }

    /** A day of the current period other than today (today's cell reads "今"). */
    private static String someDay(int offset) {
        // For example, offset 2 gives two days after viewStart, but if that day is today the
        // following day is used instead, because today's cell shows no number.
        String day = LocalDate.parse(LedgerStore.viewStart).plusDays(offset).toString();
        return day.equals(LedgerStore.today) ? LocalDate.parse(day).plusDays(1).toString() : day;
    }

    /** The day footer's record control ("记一笔") opens the entry dialog. */
    private HourEntryDialog openEntry() {
        // reveal brings the footer's record control wholly into view before the text check and the
        // tap.
        View record = reveal(footer().findViewById(R.id.rlt_readnote_listfoot));
        assertTrue(texts(record, new StringBuilder()).toString().contains("记一笔"));
        TestSupport.tap(record);
        // The cast fails the test if the tap opened any other dialog.
        return (HourEntryDialog) latest();
    }

    /** Taps an hour or half-hour cell, swiping the strip to it first when it is off screen. */
    private void tapCell(Dialog entry, int id) {
        // Gives the dialog 100 ms of main-looper time to lay out its strip before the cell's
        // visibility is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View cell = entry.findViewById(id);
        // A cell outside the strip's visible part, or not yet measured, is brought in by scrolling
        // hourScroll so that the cell's left edge sits at the start of the strip.
        if (!cell.getGlobalVisibleRect(new Rect()) || cell.getWidth() == 0) {
            entry.findViewById(R.id.hourScroll).scrollTo(cell.getLeft(), 0);
            idle();
        }
        TestSupport.tap(cell);
    }

    private String recordId(String date) {
        // Looks up this member's record id for the date.
        return TestSupport.text("select id from record where memberid=? and date=?", memberId, date);
    }

    private void uploaded(String table, String id) {
        // A row counts as uploaded once its addflag is 1, and the test waits for that through
        // idleUntil.
        TestSupport.idleUntil(() -> TestSupport.count("select count(*) from " + table + " where id=? and addflag=1", id) == 1);
    }

    // ---- jobs ----

    /** Tab 1's period control opens the year picker: a month tile, a tile a year back, then the current period. */
    @Test
    public void periodPickedFromYearPicker() {
        openTab1();
        TextView period = main.findViewById(R.id.txt_date);
        String current = shown(period);
        // The book's period start day, used as the day part of the expected label.
        int startDay = LedgerStore.getCurrentBook().startDay;
        int year = Integer.parseInt(LedgerStore.viewStart.substring(0, 4));
        // The month after viewStart's month, wrapping round: month 12 gives 12 % 12 + 1 = 1, and
        // month 5 gives 6.
        int month = Integer.parseInt(LedgerStore.viewStart.substring(5, 7)) % 12 + 1;

        TestSupport.tap(period);
        TestSupport.tap(latest().findViewById(ctx.getResources().getIdentifier("yp_month" + month + "_layout", "id", ctx.getPackageName())));
        // The expected label starts "year.MM.DD-"; year Y, month 6 and start day 1 give
        // "Y.06.01-". The end of the range is not checked.
        assertTrue(shown(period), shown(period).startsWith(String.format("%d.%02d.%02d-", year, month, startDay)));

        TestSupport.tap(period);
        Dialog picker = latest();
        // Moving back a year before picking month 3 checks that the title and the chosen period
        // both follow the year.
        TestSupport.tap(picker.findViewById(R.id.yp_prev_year));
        assertEquals((year - 1) + "年", shown(picker.findViewById(R.id.yp_year_title)));
        TestSupport.tap(picker.findViewById(R.id.yp_month3_layout));
        // Picking a month tile closes the picker.
        assertFalse(picker.isShowing());
        assertTrue(shown(period), shown(period).startsWith(String.format("%d.03.%02d-", year - 1, startDay)));

        TestSupport.tap(period);
        TestSupport.tap(latest().findViewById(R.id.yp_current_button));
        // The current-period control restores the label read at the start and makes viewStart
        // equal to monthStart again.
        assertEquals(current, shown(period));
        assertEquals(LedgerStore.monthStart, LedgerStore.viewStart);
    }

    /** A day's hours, wage and remark are saved, uploaded and shown on the calendar and the day's row. */
    @Test
    public void recordDayHoursWithWageAndRemark() {
        // 2000 cents is 20.00 an hour.
        WageRecord wage = bookWage("白班", 2000);
        openTab1();
        String date = someDay(2);
        selectDay(date);
        HourEntryDialog entry = openEntry();
        // The wage just booked comes preselected, because bookWage placed it first.
        assertEquals(wage.id, entry.selectedItem.id);

        // Half-hour cell 8 stands for 8 h 30 min, shown as "8.5小时" and split into "08" and "30".
        tapCell(entry, R.id.halfHourCell8);
        assertEquals("8.5小时", shown(entry.findViewById(R.id.halfHourCell8)));
        assertEquals("08", shown(entry.findViewById(R.id.hourText)));
        assertEquals("30", shown(entry.findViewById(R.id.minuteText)));
        TestSupport.tap(entry.findViewById(R.id.wageSaveLine));
        Dialog remark = latest();
        ((EditText) remark.findViewById(R.id.txtinfo)).setText("  加班  ");
        // The remark was typed with spaces on both sides; after confirming, the entry must hold it
        // trimmed.
        TestSupport.tap(remark.findViewById(R.id.view_confirm));
        assertEquals("加班", entry.remark);
        assertTrue(shown(entry.findViewById(R.id.remarkText)).endsWith("加班"));

        TestSupport.tap(entry.findViewById(R.id.okLine));
        assertFalse(entry.isShowing());
        // Hours and minutes are stored in separate columns, 8 and 30, together with the wage id
        // and the trimmed remark.
        assertEquals(1, TestSupport.count("select count(*) from record where memberid=? and date=? and h=8 and m=30 and wageid=? and remarks=?",
                memberId, date, wage.id, "加班"));
        uploaded("record", recordId(date));

        // 8.5 hours at 20.00 is 170.00. The calendar cell shows "[8.5H]", and row 2, the day's
        // record row, shows the wage title, "¥170.00" and the remark.
        assertTrue(cell(date), cell(date).contains("[8.5H]"));
        String day = texts(row(2), new StringBuilder()).toString();
        assertTrue(day, day.contains("[白班]") && day.contains("[¥170.00]") && day.contains("[备注:加班]"));
    }

    /** Without a wage, or with the time cleared, nothing is saved. */
    @Test
    public void saveIsRejectedWithoutWageOrTime() {
        openTab1();
        String date = someDay(3);
        selectDay(date);
        HourEntryDialog noWage = openEntry();
        // With no wage the wage line holds the prompt, and a save attempt shows the same text as a
        // toast.
        assertEquals("请选择小时工资", shown(noWage.findViewById(R.id.wageAmountText)));
        TestSupport.tap(noWage.findViewById(R.id.okLine));
        assertEquals("请选择小时工资", ShadowToast.getTextOfLatestToast());
        // The first dialog is closed unsaved before any wage exists; bookWage then adds one while
        // tab 1 stays open.
        TestSupport.tap(noWage.findViewById(R.id.closeLine));
        assertFalse(noWage.isShowing());

        bookWage("夜班", 2500);
        HourEntryDialog noTime = openEntry();
        // Tapping the same hour cell twice clears it, and hour goes back to -1, meaning no time.
        tapCell(noTime, R.id.hourCell9);
        tapCell(noTime, R.id.hourCell9);
        assertEquals(-1, noTime.hour);
        TestSupport.tap(noTime.findViewById(R.id.okLine));
        assertEquals("请选择小时和分钟", ShadowToast.getTextOfLatestToast());
        // Neither attempt wrote a record.
        assertEquals(0, TestSupport.count("select count(*) from record where memberid=?", memberId));
    }

    /** Saves 9 hours on the selected day through the footer's entry dialog and waits for the upload. */
    private String recordNineHours(String date) {
        HourEntryDialog entry = openEntry();
        // hourCell9 alone sets 9 hours; recordId must find the row right after the save, while the
        // upload is waited for separately.
        tapCell(entry, R.id.hourCell9);
        TestSupport.tap(entry.findViewById(R.id.okLine));
        String id = recordId(date);
        assertNotNull(id);
        uploaded("record", id);
        return id;
    }

    /** The record's row opens its menu; "编辑" reopens the entry dialog and the new hours replace the old. */
    @Test
    public void editRecordFromItsRow() {
        bookWage("白班", 2000);
        openTab1();
        String date = someDay(4);
        selectDay(date);
        String id = recordNineHours(date);

        // Row 2 is the record's row; tapping it opens a menu whose order_pay_button reads "编辑" and
        // acts as edit.
        TestSupport.tap(reveal(row(2)));
        Dialog menu = latest();
        assertEquals("编辑", shown(menu.findViewById(R.id.order_pay_button)));
        TestSupport.tap(menu.findViewById(R.id.order_pay_button));
        HourEntryDialog edit = (HourEntryDialog) latest();
        // The edit dialog opens holding the saved 9 hours.
        assertEquals(9, edit.hour);
        tapCell(edit, R.id.hourCell10);
        TestSupport.tap(edit.findViewById(R.id.okLine));
        // Still one record: the edit changed the row with the same id instead of adding a new one.
        assertEquals(1, TestSupport.count("select count(*) from record where memberid=?", memberId));
        assertEquals("10", TestSupport.text("select h from record where id=?", id));
        // An edited row's editflag becomes 1 once the server has taken the change.
        TestSupport.idleUntil(() -> TestSupport.count("select count(*) from record where id=? and editflag=1", id) == 1);
        // Either label form, "[10H]" or "[10.H]", is accepted.
        assertTrue(cell(date), cell(date).contains("[10H]") || cell(date).contains("[10.H]"));
    }

    /** The record's row menu deletes it on the server, then locally and from the day. */
    @Test
    public void deleteRecordFromItsRow() {
        bookWage("白班", 2000);
        openTab1();
        String date = someDay(5);
        selectDay(date);
        String id = recordNineHours(date);
        // Item count before the delete; afterwards the list must be exactly one row shorter.
        int rows = list().getAdapter().getItemCount();

        TestSupport.tap(reveal(row(2)));
        Dialog menu = latest();
        assertEquals("删除", shown(menu.findViewById(R.id.order_cancel_button)));
        TestSupport.tap(menu.findViewById(R.id.order_cancel_button));
        // btnright on the question dialog confirms the delete.
        TestSupport.tap(latest().findViewById(R.id.btnright));
        // The local row's removal is awaited, because the delete goes to the server first.
        TestSupport.idleUntil(() -> TestSupport.count("select count(*) from record where id=?", id) == 0);
        assertEquals(rows - 1, list().getAdapter().getItemCount());
    }

    /** With sound on, a save plays the click sound and opens the after-save dialog; its card closes it. */
    @Test
    public void saveOnTab1PlaysSoundAndShowsSuccessDialog() {
        bookWage("白班", 2000);
        openTab1();
        // The sound, ad and membership flags are changed on the signed-in user after the activity
        // is built; the save that follows must honour them.
        LedgerStore.currentUser.musicFlag = 1;
        LedgerStore.currentUser.isShowAd = 1;
        LedgerStore.currentUser.vip = 0;
        selectDay(someDay(6));
        HourEntryDialog entry = openEntry();
        tapCell(entry, R.id.hourCell9);
        // No player exists before the first save; the save must create it and start it, which
        // relies on the media info given in setUp.
        assertNull(main.mediaPlayer);
        TestSupport.tap(entry.findViewById(R.id.okLine));

        assertTrue(main.mediaPlayer.isPlaying());
        PayDialog done = (PayDialog) latest();
        assertTrue(done.isShowing());
        assertEquals("记录成功", shown(done.findViewById(R.id.hint_tv)));
        // With isShowAd 1 and vip 0 the dialog's second text offers membership.
        assertEquals("开通会员 免广告", shown(done.findViewById(R.id.textView208)));
        // The dialog is closed through closeButton when that is shown, otherwise through the
        // primary card.
        View close = done.closeButton.isShown() ? done.closeButton : done.cardPrimary;
        TestSupport.tap(close);
        assertFalse(done.isShowing());
    }

    /** The wage picker's add row opens the wage editor; the new wage joins the picker and is chosen for the record. */
    @Test
    public void wageAddedAndChosenThroughPicker() {
        bookWage("白班", 2000);
        openTab1();
        String date = someDay(7);
        selectDay(date);
        HourEntryDialog entry = openEntry();
        // timeRow opens the wage picker.
        TestSupport.tap(entry.findViewById(R.id.timeRow));
        RecordWageListDialog picker = (RecordWageListDialog) latest();

        TestSupport.tap(picker.findViewById(R.id.layout_addwage));
        // Robolectric records started activities instead of running them, so the editor is built
        // by hand from the captured intent; an empty "id" extra asks for a new wage.
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(WageEditActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("", add.getStringExtra("id"));
        WageEditActivity editor = Robolectric.buildActivity(WageEditActivity.class, add).setup().get();
        ((EditText) editor.findViewById(R.id.edit_name)).setText("夜班");
        ((EditText) editor.findViewById(R.id.amount)).setText("25");
        // Saving stores the typed "25" as 2500 cents, finishes the editor, and adds the new wage
        // to the current book's notes.
        TestSupport.tap(editor.findViewById(R.id.button));
        assertTrue(editor.isFinishing());
        WageRecord night = LedgerStore.getCurrentBook().notes.stream().filter(w -> w.title.equals("夜班")).findFirst().orElse(null);
        assertNotNull(night);
        assertEquals(1, TestSupport.count("select count(*) from amount where id=? and amount=2500", night.id));

        // The picker stayed open behind the editor and must list the new wage once the main looper
        // idles.
        RecyclerView wages = picker.findViewById(R.id.rv_recordWages);
        idle();
        View nightRow = null;
        // Only laid-out rows are scanned, and the last one containing "[夜班]" is kept.
        for (int i = 0; i < wages.getChildCount(); i++) {
            if (texts(wages.getChildAt(i), new StringBuilder()).toString().contains("[夜班]")) {
                nightRow = wages.getChildAt(i);
            }
        }
        assertNotNull("夜班 not in the picker", nightRow);
        TestSupport.tap(nightRow);
        assertEquals(night.id, entry.selectedItem.id);
        // Choosing the row makes it the entry's selected wage and shows its title on the wage
        // line.
        assertEquals("夜班", shown(entry.findViewById(R.id.wageAmountText)));
        tapCell(entry, R.id.hourCell9);
        TestSupport.tap(entry.findViewById(R.id.okLine));
        assertEquals(1, TestSupport.count("select count(*) from record where memberid=? and date=? and wageid=?", memberId, date, night.id));
    }

    // ---- daily items ----

    /** The day footer's items control opens the day's item dialog. */
    private AddEditDialog openDayItems() {
        View items = reveal(footer().findViewById(R.id.llt_listfoot));
        // The items control is the footer part labelled "日补贴/扣款".
        assertEquals("日补贴/扣款", shown(items.findViewById(R.id.txt_listfoot)));
        TestSupport.tap(items);
        return (AddEditDialog) latest();
    }

    /** The day dialog's catalogue control opens the period's item catalogue. */
    private DayPaymentDialog openCatalogue(AddEditDialog day) {
        TestSupport.tap(day.findViewById(R.id.addDayButtonLayout));
        DayPaymentDialog catalogue = (DayPaymentDialog) latest();
        // settle lets the catalogue load its items before they are read.
        TestSupport.settle();
        return catalogue;
    }

    /** Adds an item through the catalogue's add control and waits for its upload. */
    private String addItem(DayPaymentDialog catalogue, String title, String amount, boolean deduction) {
        TestSupport.tap(catalogue.findViewById(R.id.btn_add));
        AddDeductionDialog add = (AddDeductionDialog) latest();
        ((EditText) add.findViewById(R.id.name_input)).setText(title);
        ((EditText) add.findViewById(R.id.amount_input)).setText(amount);
        // The deduction option is tapped only for deductions; an item left untouched is saved with
        // type 1, as the catalogue test checks.
        if (deduction) {
            TestSupport.tap(add.findViewById(R.id.deduction_option_linear));
        }
        TestSupport.tap(add.findViewById(R.id.save_button));
        // The item is found by member and title, so titles must differ within one test.
        String id = TestSupport.text("select id from evrino where memberid=? and title=?", memberId, title);
        assertNotNull(id);
        uploaded("evrino", id);
        return id;
    }

    private View catalogueRow(DayPaymentDialog catalogue, String title) {
        // Only laid-out rows are searched; null when none matches, and the tests assert both
        // outcomes.
        RecyclerView rows = catalogue.findViewById(R.id.evrinoListView);
        idle();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i), new StringBuilder()).toString().contains("[" + title + "]")) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** The catalogue adds an item, deletes one on the server, and imports the last period's items. */
    @Test
    public void dailyCatalogueAddDeleteAndImportFromLastPeriod() {
        openTab1();
        String currentStart = LedgerStore.viewStart;
        // view_data_left moves tab 1 back one period, and the new viewStart must be earlier than
        // the current one.
        TestSupport.tap(main.findViewById(R.id.view_data_left));
        TestSupport.settle();
        String lastStart = LedgerStore.viewStart;
        assertTrue(lastStart.compareTo(currentStart) < 0);
        // A day of the earlier period is selected, so the item dialog opens within that period.
        selectDay(LocalDate.parse(lastStart).plusDays(1).toString());
        DayPaymentDialog last = openCatalogue(openDayItems());
        // 车补 is made in the earlier period so that the later import has something to copy.
        addItem(last, "车补", "6", false);
        // navleftview closes the catalogue.
        TestSupport.tap(last.findViewById(R.id.navleftview));
        assertFalse(last.isShowing());

        // view_data_right returns to the current period.
        TestSupport.tap(main.findViewById(R.id.view_data_right));
        TestSupport.settle();
        assertEquals(currentStart, LedgerStore.viewStart);
        selectDay(someDay(1));
        DayPaymentDialog catalogue = openCatalogue(openDayItems());
        // "12.5" is stored as 1250 cents with type 1, the subsidy type addItem leaves in place.
        String meal = addItem(catalogue, "餐补", "12.5", false);
        assertEquals(1, TestSupport.count("select count(*) from evrino where id=? and amount=1250 and type=1", meal));
        assertNotNull(catalogueRow(catalogue, "餐补"));

        TestSupport.tap(catalogueRow(catalogue, "餐补"));
        Dialog menu = latest();
        // The row's menu delete, then btnright to confirm; local removal is awaited because the
        // server is asked first.
        TestSupport.tap(menu.findViewById(R.id.order_cancel_button));
        TestSupport.tap(latest().findViewById(R.id.btnright));
        TestSupport.idleUntil(() -> TestSupport.count("select count(*) from evrino where id=?", meal) == 0);
        assertNull(catalogueRow(catalogue, "餐补"));

        // The nav_right text reads "导入上月", and view_right is the area that gets tapped.
        assertEquals("导入上月", shown(catalogue.findViewById(R.id.nav_right)));
        TestSupport.tap(catalogue.findViewById(R.id.view_right));
        TestSupport.tap(latest().findViewById(R.id.btnright));
        // After the import, 车补 exists twice for this member: the earlier period's row and its
        // copy.
        TestSupport.idleUntil(() -> TestSupport.count("select count(*) from evrino where memberid=? and title=?", memberId, "车补") == 2);
        assertNotNull(catalogueRow(catalogue, "车补"));
    }

    /**
     * A subsidy and a deduction switched on in the day's dialog are totalled and
     * saved, and tab 1 then shows them as the day's rows and in the day's total.
     */
    @Test
    public void daySubsidyAndDeductionSwitchedOnAreTotalledSavedAndShown() {
        bookWage("白班", 2000);
        openTab1();
        String date = someDay(8);
        selectDay(date);
        recordNineHours(date);

        AddEditDialog day = openDayItems();
        DayPaymentDialog catalogue = openCatalogue(day);
        // 夜宵 at 8.00 is a subsidy and 迟到 at 5.00 a deduction.
        String meal = addItem(catalogue, "夜宵", "8", false);
        String late = addItem(catalogue, "迟到", "5", true);
        TestSupport.tap(catalogue.findViewById(R.id.navleftview));
        assertFalse(catalogue.isShowing());

        RecyclerView items = day.findViewById(R.id.recycler_view);
        idle();
        // The day dialog lists exactly the two new items.
        assertEquals(2, items.getChildCount());
        for (int i = 0; i < items.getChildCount(); i++) {
            // Every listed item's switch is turned on.
            TestSupport.tap(items.getChildAt(i).findViewById(R.id.state_switch));
        }
        // Total 8.00 − 5.00 = 3.00.
        assertEquals("¥3.00", shown(day.findViewById(R.id.totalText)));
        TestSupport.tap(day.findViewById(R.id.confirmButton));
        // The subsidy is stored as type 1 at 800 and the deduction as type 2 at 500, both with
        // isopen 1 and linked through basicasdid to their catalogue items.
        assertEquals(1, TestSupport.count("select count(*) from record_evrino where date=? and basicasdid=? and type=1 and amount=800 and isopen=1", date, meal));
        assertEquals(1, TestSupport.count("select count(*) from record_evrino where date=? and basicasdid=? and type=2 and amount=500 and isopen=1", date, late));
        // Both day rows must be uploaded before tab 1 is read.
        TestSupport.idleUntil(() -> TestSupport.count("select count(*) from record_evrino where memberid=? and addflag=1", memberId) == 2);
        idle();

        String head = texts(row(1), new StringBuilder()).toString();
        // The day's head row total is 9 h × 20.00 = 180.00, plus 8.00, minus 5.00, giving 183.00.
        assertTrue(head, head.contains("183.00"));
        // Rows 3 and 4 are joined, so each item matches whichever of the two rows holds it.
        String rows = texts(row(3), new StringBuilder()).append(texts(row(4), new StringBuilder())).toString();
        assertTrue(rows, rows.contains("[夜宵][¥8.00]") && rows.contains("[迟到][-¥5.00]"));
    }
}
