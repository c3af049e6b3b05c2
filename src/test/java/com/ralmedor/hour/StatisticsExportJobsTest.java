/*
 * Exercises the statistics tab end to end. setUp signs in and posts two wage rates and two work
 * records over HTTP, for the first two days of the current view range, then clears the exported
 * file and the list of share targets. Each test opens MainActivity, taps the statistics tab and
 * waits until the synced totals appear. It then works through the tab's three pages, its dialogs
 * and the screens it starts, which follow() builds from the recorded start intents. Results are
 * checked on screen, in tables through TestSupport.count, on the server through serverMonths, in
 * the .xls read back with jxl and on the clipboard.
 */
package com.ralmedor.hour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.ads.PromptDialog;
import app.ads.RewardAdDialog;
import app.book.BookEntry;
import app.export.ExportGlobals;
import app.ledger.LedgerStore;
import app.listener.GlobalState;
import app.sync.BookRecords;
import app.sync.DayGroup;
import app.telvimex.MonthRecord;
import app.wage.WageRecord;
import cn.sharesdk.framework.ShareSDK;
import com.ralmedor.baselib.assembly.toast.XXToastLoading;
import cn.sharesdk.wechat.friends.Wechat;
import com.ralmedor.hour.Page.MainActivity;
import com.ralmedor.hour.Page.addsub.MonthListDialog;
import com.ralmedor.hour.Page.exportstatistics.export.ExportActivity;
import com.ralmedor.hour.Page.exportstatistics.export.ExportSetActivity;
import com.ralmedor.hour.Page.exportstatistics.statistics.StatisticsActivity;
import com.ralmedor.hour.Page.exportstatistics.statistics.StatisticsSetActivity;
import com.ralmedor.hour.Page.statistics.StatisticsFragment;
import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import jxl.Range;
import jxl.Sheet;
import jxl.Workbook;
import l3.BudgetItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Tab 3 jobs, each from MainActivity's tab bar: period totals by wage and shift and the salary
 * detail, base salary, monthly items, import last period's items, export a period to
 * .xls, reward video unlocks custom statistics / export once, custom range, custom-range
 * export, share the exported file, copy as text. Two days are on the server before each test:
 * 10 h of 钳工 (25.00 an hour) on the 白班 shift and 7.5 h of 焊工 (30.50) on the 夜班 shift, remark 加班.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class StatisticsExportJobsTest {

    private Context ctx;
    /**
     * The export target in the app's external files directory; setUp deletes it.
     */
    private File xls;
    /**
     * day1 is the start of the current view range and day2 the day after; each carries one posted
     * record.
     */
    private String day1;
    private String day2;
    /**
     * main and tab are set by openTab3 and used by page(), openPeriodExport and the tests.
     */
    private MainActivity main;
    private StatisticsFragment tab;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // The value returned by signIn is appended to every id posted below, giving each wage and
        // record its own id.
        String mobile = TestSupport.signIn();

        // The range is refreshed before viewStart is read, so day1 falls inside the period the tab
        // shows.
        LedgerStore.updateDateRange();
        BookEntry book = LedgerStore.getCurrentBook();
        String member = LedgerStore.getMemberId();
        day1 = LedgerStore.viewStart;
        day2 = LocalDate.parse(day1).plusDays(1).toString();
        // Amounts go to the server in hundredths: 2500 is the 25.00 rate and 3050 the 30.50 rate.
        ok(post("/wage/add", "id", "W1" + mobile, "memberid", member, "bookid", book.id, "title", "钳工",
                "amount", "2500", "isdef", "0", "sort", "1"));
        ok(post("/wage/add", "id", "W2" + mobile, "memberid", member, "bookid", book.id, "title", "焊工",
                "amount", "3050", "isdef", "0", "sort", "2"));
        // Day one: shift 1, 10 h 0 min on W1, so 10 x 25.00 = 250.00, with no remark.
        ok(post("/record/add", "id", "R1" + mobile, "memberid", member, "bookid", book.id, "date", day1, "type", "1",
                "shift", "1", "h", "10", "m", "0", "wageid", "W1" + mobile, "amount", "2500", "remarks", "", "sort", "1"));
        // Day two: shift 2, 7 h 30 min on W2, so 7.5 x 30.50 = 228.75, with a remark. The two days
        // total 478.75.
        ok(post("/record/add", "id", "R2" + mobile, "memberid", member, "bookid", book.id, "date", day2, "type", "1",
                "shift", "2", "h", "7", "m", "30", "wageid", "W2" + mobile, "amount", "3050", "remarks", "加班",
                "sort", "1"));
        // The file is deleted before each test so that exists() reflects only the export the test
        // itself triggers.
        xls = new File(ctx.getExternalFilesDir(null), "shareData/轻松记工时-数据.xls");
        xls.delete();
        // ShareSDK.shared collects share targets; clearing it lets exportedFileIsSharedToWechat
        // compare the whole list.
        ShareSDK.shared.clear();
    }

    // ---------------------------------------------------------------- helpers

    private static void ok(String reply) {
        // The reply text is the failure message, so a refused post shows the server's answer.
        assertTrue(reply, reply.contains("\"status\":true"));
    }

    /** Posts a form to the server stand-in (its own routes) and answers the reply text. */
    private static String post(String path, String... fields) {
        okhttp3.FormBody.Builder body = new okhttp3.FormBody.Builder();
        // fields must come in name, value pairs, read two at a time.
        for (int i = 0; i < fields.length; i += 2) {
            body.add(fields[i], fields[i + 1]);
        }
        // The call runs synchronously on the test thread, and try-with-resources closes the
        // response.
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(TestSupport.server().baseUrl() + path).post(body.build()).build()).execute()) {
            return r.body().string();
        } catch (java.io.IOException e) {
            // An I/O failure becomes an AssertionError, so the test fails without declaring a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app's main screen and taps the statistics tab; the tab syncs the two days. */
    private StatisticsFragment openTab3() {
        // setup() and the settle after it let the main screen finish its first load before the tab
        // is tapped.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        TestSupport.tap(main.findViewById(R.id.tab_statistics));
        TestSupport.settle();
        tab = main.statisticsFragment;
        // Waiting on both conditions keeps tests from reading totals before both posted days have
        // reached the tab.
        TestSupport.idleUntil(() -> tab.summary != null && tab.incomeText.getText().toString().equals("¥478.75"));
        return tab;
    }

    /** Taps one of the three page tabs and lets the screen draw frames until the pager has scrolled to its page. */
    private RecyclerView page(TextView pageTab, RecyclerView list) {
        TestSupport.tap(pageTab);
        View root = main.getWindow().getDecorView();
        // A bitmap the size of the window serves as a canvas. Drawing the root onto it on each
        // tick runs the drawing pass, which idling the looper alone does not.
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // The loop ends when scrollX equals the page index times the pager width, for example 1440
        // for page 2 of a 720-pixel pager. It also stops after 100 ticks of 16 ms, about 1.6 s.
        for (int i = 0; i < 100 && tab.pager.getScrollX() != tab.pager.getCurrentItem() * tab.pager.getWidth(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(frame);
        }
        // A final idle runs tasks posted while the last frame was drawn.
        idle();
        // The list is handed back unchanged, so calls read as row(page(tab, list), text).
        return list;
    }

    /** The next started activity of the given screen, built and shown. */
    private <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next;
        do {
            // getNextStartedActivity consumes each intent, so starts of other screens are skipped
            // until the wanted class appears. If the queue empties first, the assertion fails.
            next = shadowOf(from).getNextStartedActivity();
            assertNotNull(screen.getSimpleName() + " not started", next);
        } while (!next.getComponent().getClassName().equals(screen.getName()));
        // The found intent is used to build the activity, so its extras reach the new screen.
        T shown = Robolectric.buildActivity(screen, next).setup().get();
        TestSupport.settle();
        return shown;
    }

    private static boolean holds(View view, String text) {
        // Only shown text views match, so a hidden view carrying the same text does not count.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        // The search goes depth-first through the children and stops at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Scrolls the list as a user would until a row showing the text is laid out; answers that row. */
    private static View row(RecyclerView list, String text) {
        // RecyclerView lays out only the rows near its scroll position. Each adapter position is
        // therefore scrolled into view in turn, and after each idle the laid-out children are
        // searched.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            for (int c = 0; c < list.getChildCount(); c++) {
                if (holds(list.getChildAt(c), text)) {
                    return list.getChildAt(c);
                }
            }
        }
        // Reached only when no position brought a row with the text into layout.
        throw new AssertionError("no row shows " + text);
    }

    /** Picks a date in the screen's date dialog and confirms it. */
    private static void pick(View dateField, String date) {
        TestSupport.tap(dateField);
        // The tap must open a DatePickerDialog as the latest dialog, or the cast fails.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate d = LocalDate.parse(date);
        // DatePicker months count from 0, so a parsed month value of 3 is passed as 2.
        picker.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        TestSupport.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private String serverMonths() {
        BookEntry book = LedgerStore.getCurrentBook();
        // Asks the server, with asmonthlist=1, for the month items of the current book and view
        // range. The tests poll this text until a change made on screen shows up on the server.
        return post("/data/datalist", "memberid", LedgerStore.getMemberId(), "bookid", book.id,
                "showtype", String.valueOf(book.showType), "sdate", LedgerStore.viewStart, "edate", LedgerStore.viewEnd,
                "asmonthlist", "1");
    }

    /** Tab 3's export control, then "导出本期统计" in its sheet: the export screen of the shown period. */
    private ExportActivity openPeriodExport() {
        openTab3();
        // stat_dialog_view opens the export sheet. Its tvCopy row is the period export; tvLink,
        // used in customRangeExportOpensTheExportScreen, is the custom-date export.
        TestSupport.tap(main.findViewById(R.id.stat_dialog_view));
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvCopy));
        return follow(main, ExportActivity.class);
    }

    /** How many "正在加载数据" loading dialogs the screens have shown. */
    private static int loads() {
        int loads = 0;
        // getShownDialogs lists every dialog shown in the test so far, not only open ones, so
        // callers compare the count before and after an action.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // toast_text is checked for null before its text is read.
            if (d instanceof XXToastLoading && ((XXToastLoading) d).toast_text != null
                    && "正在加载数据".equals(((XXToastLoading) d).toast_text.getText().toString())) {
                loads++;
            }
        }
        return loads;
    }

    /** The row of the sheet whose first cell reads the text. */
    private static int rowOf(Sheet sheet, String first) {
        // Rows are scanned from the top and the first match wins, so a text that appears twice in
        // column 0 resolves to its upper row.
        for (int r = 0; r < sheet.getRows(); r++) {
            if (sheet.getCell(0, r).getContents().equals(first)) {
                return r;
            }
        }
        throw new AssertionError("no row starts with " + first);
    }

    // ---------------------------------------------------------------- jobs

    /** The header totals, the wage page's rows, the shift page's day counts, the salary detail's hour income. */
    @Test
    public void periodTotalsByWageAndShift() {
        StatisticsFragment f = openTab3();
        // 25.00 x 10 h + 30.50 x 7.5 h
        assertEquals("¥478.75", f.incomeText.getText().toString());
        assertEquals("¥478.75", f.totalText.getText().toString());
        // 10 h plus 7 h 30 min makes 17.5.
        assertEquals("17.5", f.hoursText.getText().toString());

        // The wage page shows one block per wage, with its rate, hours, amount and remark: 10 x
        // 25.00 = 250.00 for the first.
        RecyclerView wages = page(f.tabAmount, f.amountRecycler);
                row(wages, "焊工:30.5元/小时");
        row(wages, "工时:10小时   金额:¥250.00");
        row(wages, "备注:加班");

        // The shift page counts days per shift: one day on each of the two shifts.
        RecyclerView shifts = page(f.tabShift, f.shiftRecycler);
        row(shifts, "白班-1天");
        row(shifts, "夜班-1天");

        RecyclerView detail = page(f.tabDetail, f.detailRecycler);
        // The detail row is found by its label, and the amount is then checked inside that same
        // row.
        View hourIncome = row(detail, "工时收入");
        assertTrue(holds(hourIncome, "¥478.75"));
    }

    /** The net income: base + hour wages + subsidies - deductions - social security - housing fund - income tax. */
    @Test
    public void salaryDetailArithmetic() {
        StatisticsFragment f = openTab3();
        // The work items below name wage id w9, so a rate with that id is added to the book's
        // notes; its amount 2000 is 20.00 an hour.
        WageRecord rate = new WageRecord();
        rate.id = "w9";
        rate.amount = 2000;
        LedgerStore.getCurrentBook().notes.add(rate);
        // The loaded summary is emptied and refilled by hand, so the arithmetic does not depend on
        // the two synced days.
        BookRecords p = f.summary;
        p.basicWages.clear();
        p.monthlyAllowances.clear();
        p.monthlyDeductions.clear();
        p.otherDeductions.clear();
        p.days.clear();
        // Amounts are hundredths: 300000 is 3000.00 and 20000 is 200.00. Likewise 5000 is 50.00,
        // and 10000, 8000 and 1234 are 100.00, 80.00 and 12.34.
        p.basicWages.add(month(3, 300000));
        p.monthlyAllowances.add(month(1, 20000));
        p.monthlyDeductions.add(month(2, 5000));
        p.otherDeductions.add(month(4, 10000));
        p.otherDeductions.add(month(5, 8000));
        p.otherDeductions.add(month(6, 1234));
        DayGroup day = new DayGroup();
        day.items.add(work(2, 20));
        day.items.add(work(1, 10));
        p.days.add(day);
        // refreshViews redraws the header values from the edited summary.
        f.refreshViews();
        // 20.00 an hour x (2 h 20 min + 1 h 10 min) = 70.00; 3000 + 70 + 200 - 50 - 100 - 80 - 12.34
        assertEquals("¥70.00", f.totalText.getText().toString());
        // 2 h 20 min + 1 h 10 min = 3 h 30 min, shown as 3.5.
        assertEquals("3.5", f.hoursText.getText().toString());
        assertEquals("¥3027.66", f.incomeText.getText().toString());
        // below zero the sign goes before the currency symbol: 70 - 50 - 100 - 80 - 12.34
        p.basicWages.clear();
        p.monthlyAllowances.clear();
        f.refreshViews();
        assertEquals("-¥172.34", f.incomeText.getText().toString());
    }

    private static MonthRecord month(int type, long amount) {
        MonthRecord r = new MonthRecord();
        r.type = type;
        r.amount = amount;
        return r;
    }

    private static BudgetItem work(int hour, int minute) {
        BudgetItem item = new BudgetItem();
        // Type 1 is the same type the posted work records use.
        item.type = 1;
        item.hour = hour;
        item.minute = minute;
        item.wageId = "w9";
        return item;
    }

    /** The salary detail's 基本工资 row sets the base salary; it is stored and counted in the net income. */
    @Test
    public void baseSalaryIsStoredAndCountedInTheNetIncome() {
        StatisticsFragment f = openTab3();
        // Tapping the row opens an amount dialog, and 3000.5 is entered and saved through btn_ok.
        TestSupport.tap(row(page(f.tabDetail, f.detailRecycler), "基本工资"));
        Dialog amount = ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.amount)).setText("3000.5");
        TestSupport.tap(amount.findViewById(R.id.btn_ok));
        // 3000.5 is stored as 300050 hundredths, and the net income becomes 3000.50 + 478.75 =
        // 3479.25.
        assertEquals(300050, f.summary.basicWages.get(0).amount);
        assertEquals("¥3479.25", f.incomeText.getText().toString());
        // The row with type 3 is already in the table when the save returns, while the server copy
        // arrives later and is polled for.
        assertEquals(1, TestSupport.count("select count(*) from record_addsubmonth where type = 3 and amount = 300050"));
        TestSupport.idleUntil(() -> serverMonths().contains("300050"));
    }

    /** A monthly subsidy added, edited and deleted through the month list of the salary detail. */
    @Test
    public void monthlySubsidyIsAddedEditedAndDeleted() {
        StatisticsFragment f = openTab3();
        RecyclerView detail = page(f.tabDetail, f.detailRecycler);
        TestSupport.tap(row(detail, "添加/设置补贴(月)"));
        MonthListDialog sheet = (MonthListDialog) ShadowDialog.getLatestDialog();
        TestSupport.tap(sheet.findViewById(R.id.btn_add));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.txttitle)).setText("餐补");
        ((EditText) edit.findViewById(R.id.txtamount)).setText("200");
        TestSupport.tap(edit.findViewById(R.id.btndo));
        // The new item is found by its title, not by its position in the list.
        MonthRecord added = f.summary.monthlyAllowances.stream().filter(r -> r.title.equals("餐补")).findFirst().orElse(null);
        assertNotNull(added);
        // 200 entered is stored as 20000 hundredths with type 1.
        assertEquals(1, TestSupport.count("select count(*) from record_addsubmonth where title = '餐补' and amount = 20000 and type = 1"));
        TestSupport.idleUntil(() -> serverMonths().contains("餐补"));

        // The month list dialog from the add step is reused for the edit and delete steps.
        RecyclerView items = sheet.findViewById(R.id.addsubmonthListView);
        TestSupport.tap(row(items, "餐补"));
        // A tap on a row opens an action dialog. order_pay_button leads to the edit dialog, and
        // order_cancel_button to a confirmation whose btnright deletes.
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.order_pay_button));
        edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.txtamount)).setText("250");
        TestSupport.tap(edit.findViewById(R.id.btndo));
        assertEquals(1, TestSupport.count("select count(*) from record_addsubmonth where title = '餐补' and amount = 25000"));
        TestSupport.idleUntil(() -> serverMonths().contains("25000"));
        TestSupport.tap(row(items, "餐补"));
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.order_pay_button));
        edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.txtamount)).setText("100000");
        TestSupport.tap(edit.findViewById(R.id.btndo));
        // 100000 entered becomes 10000000 hundredths and is still stored as a single row.
        assertEquals(1, TestSupport.count("select count(*) from record_addsubmonth where title = '餐补' and amount = 10000000"));

        TestSupport.tap(row(items, "餐补"));
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.order_cancel_button));
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnright));
        // The deletion reaches the server and the table asynchronously, so both are polled before
        // the in-memory list is checked.
        TestSupport.idleUntil(() -> !serverMonths().contains("餐补"));
        TestSupport.idleUntil(() -> TestSupport.count("select count(*) from record_addsubmonth where title = '餐补'") == 0);
        assertTrue(f.summary.monthlyAllowances.stream().noneMatch(r -> r.title.equals("餐补")));
    }

    /** The salary detail's import control copies the last period's monthly items into this one. */
    @Test
    public void importCopiesTheLastPeriodsMonthlyItems() {
        StatisticsFragment f = openTab3();
        BookEntry book = LedgerStore.getCurrentBook();
        // An item of type 1 worth 5000 hundredths (50.00) is posted straight to the server, not
        // through the tab.
        ok(post("/telvimex/add", "id", "Mimport" + LedgerStore.getMemberId(), "memberid", LedgerStore.getMemberId(),
                "bookid", book.id, "year", "2020", "month", "1", "sdate", "", "type", "1", "title", "交通补贴",
                "amount", "5000", "sort", "1"));
        View last = row(page(f.tabDetail, f.detailRecycler), "同步上期补贴扣款");
        // The import control sits inside the labelled row, and its confirmation's btnright starts
        // the copy.
        TestSupport.tap(last.findViewById(R.id.btn_import));
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnright));
        // The copied item is polled for first in the table, then in the tab's summary.
        TestSupport.idleUntil(() -> TestSupport.count("select count(*) from record_addsubmonth where title = '交通补贴' and amount = 5000") == 1);
        TestSupport.idleUntil(() -> f.summary.monthlyAllowances.stream().anyMatch(r -> r.title.equals("交通补贴")));
    }

    /** The shown period exported to .xls by a VIP user; the file is read back with jxl. */
    @Test
    public void periodIsExportedToXls() throws Exception {
        ExportActivity a = openPeriodExport();
        // vip is set after the export screen opens, so the export control writes the file without
        // the reward gate.
        LedgerStore.currentUser.vip = 1;
        // xxex8 shows the period income and xxex16 the hours, both without a currency sign.
        assertEquals("478.75", ((TextView) a.findViewById(R.id.xxex8)).getText().toString());
        assertEquals("17.5", ((TextView) a.findViewById(R.id.xxex16)).getText().toString());
        // xxex18 is the export control; for a VIP it writes the file during the tap.
        TestSupport.tap(a.findViewById(R.id.xxex18));
        assertTrue(xls.exists());

        Workbook book = Workbook.getWorkbook(xls);
        Sheet sheet = book.getSheet(0);
        assertEquals("sheet1", sheet.getName());
        assertEquals("轻松记工时-数据", sheet.getCell(0, 0).getContents());
        assertEquals("账本名称", sheet.getCell(0, 1).getContents());
        assertEquals(LedgerStore.getCurrentBook().title, sheet.getCell(1, 1).getContents());
        assertEquals("478.75", sheet.getCell(1, 2).getContents());
        // the wage block: name, hours, rate, amount
        assertEquals("类型", sheet.getCell(0, 4).getContents());
        // The welder row reads 7.5 H at 30.5, so 7.5 x 30.5 = 228.75.
        int welder = rowOf(sheet, "焊工");
        assertEquals("7.5 H", sheet.getCell(1, welder).getContents());
        assertEquals("¥30.5", sheet.getCell(2, welder).getContents());
        assertEquals("¥228.75", sheet.getCell(3, welder).getContents());
        // Rows are located by their first cell, so the checks do not depend on how many wage rows
        // come before the day list.
        int dates = rowOf(sheet, "日期");
        assertEquals("班次", sheet.getCell(1, dates).getContents());
        assertEquals("工时名称", sheet.getCell(2, dates).getContents());
        // one row per recorded day: date, shift, wage name, hours, amount, remark
        int first = rowOf(sheet, day1);
        assertEquals("白班", sheet.getCell(1, first).getContents());
        assertEquals("钳工", sheet.getCell(2, first).getContents());
        int second = rowOf(sheet, day2);
        assertEquals("夜班", sheet.getCell(1, second).getContents());
        assertEquals("焊工", sheet.getCell(2, second).getContents());
        assertEquals("7.5 H", sheet.getCell(3, second).getContents());
        assertEquals("¥228.75", sheet.getCell(4, second).getContents());
        assertEquals("备注:加班", sheet.getCell(5, second).getContents());
        // one blank row, then the source line across all six columns
        assertEquals("数据来源【轻松记工时App】", sheet.getCell(0, dates + 4).getContents());
        boolean merged = false;
        // Some merged range must start on that row and end at column 5, the sixth column.
        for (Range r : sheet.getMergedCells()) {
            merged |= r.getTopLeft().getRow() == dates + 4 && r.getBottomRight().getColumn() == 5;
        }
        assertTrue(merged);
        // close() releases the workbook read from the file.
        book.close();
    }

    /** One reward video unlocks custom statistics for a non-VIP user, and opens the result once. */
    @Test
    public void rewardVideoUnlocksCustomStatisticsOnce() {
        openTab3();
        // With vip 0, custom statistics sit behind the reward dialog.
        LedgerStore.currentUser.vip = 0;
        TestSupport.tap(main.findViewById(R.id.stat_action_view));
        StatisticsSetActivity set = follow(main, StatisticsSetActivity.class);
        pick(set.findViewById(R.id.startDateLayout), day1);
        // day1 to day1 + 6 is seven days, matching the 7 days checked at the end.
        pick(set.findViewById(R.id.endDateLayout), LocalDate.parse(day1).plusDays(6).toString());
        TestSupport.tap(set.findViewById(R.id.startChart));
        RewardAdDialog gate = (RewardAdDialog) ShadowDialog.getLatestDialog();
        assertEquals("自定义统计为会员功能，您需开通会员",
                ((TextView) gate.findViewById(R.id.textViewMesage)).getText().toString());
        // peek leaves the queue intact; nothing may start before the reward is accepted.
        assertNull(shadowOf(set).peekNextStartedActivity());

        // loads() counts every loading dialog shown so far, so the difference isolates the one
        // this reward causes.
        int before = loads();
        // textViewRight accepts the reward video.
        TestSupport.tap(gate.findViewById(R.id.textViewRight));
        TestSupport.settle();
        assertEquals("the statistics are loaded once", before + 1, loads());
        Intent first = shadowOf(set).getNextStartedActivity();
        assertEquals(StatisticsActivity.class.getName(), first.getComponent().getClassName());
        // A second getNextStartedActivity that returns null shows there was no duplicate start.
        assertNull("the result screen is started once", shadowOf(set).getNextStartedActivity());
        assertFalse(gate.isShowing());
        // GlobalState.currentUser.days holds one entry per day of the chosen range: 7.
        assertEquals(7, GlobalState.currentUser.days.size());
    }

    /** Custom statistics over a chosen range; more than a year apart is refused. */
    @Test
    public void customRangeStatistics() {
        openTab3();
        LedgerStore.currentUser.vip = 1;
        TestSupport.tap(main.findViewById(R.id.stat_action_view));
        StatisticsSetActivity set = follow(main, StatisticsSetActivity.class);
        String end = LocalDate.parse(day1).plusDays(6).toString();
        pick(set.findViewById(R.id.startDateLayout), day1);
        // One year plus six days is past the one-year limit, so a toast refuses the range and
        // nothing starts.
        pick(set.findViewById(R.id.endDateLayout), LocalDate.parse(day1).plusYears(1).plusDays(6).toString());
        TestSupport.tap(set.findViewById(R.id.startChart));
        assertEquals("日期间隔不得超过1年", ShadowToast.getTextOfLatestToast());
        TestSupport.settle();
        assertNull(shadowOf(set).peekNextStartedActivity());

        pick(set.findViewById(R.id.endDateLayout), end);
        // The end date field shows the picked date in ISO form.
        assertEquals(end, ((TextView) set.findViewById(R.id.endDateText)).getText().toString());
        TestSupport.tap(set.findViewById(R.id.startChart));
        TestSupport.settle();
        StatisticsActivity result = follow(set, StatisticsActivity.class);
        // Both posted days fall within day1 to day1 + 6, so the totals equal the period's: 478.75
        // over 17.5 h.
        assertEquals(day1 + " 至 " + end, ((TextView) result.findViewById(R.id.date_text)).getText().toString());
        assertEquals("478.75", ((TextView) result.findViewById(R.id.sum_money_text)).getText().toString());
        assertEquals("17.5", ((TextView) result.findViewById(R.id.total_hour_text)).getText().toString());
    }

    /** A custom range exported: tab 3's export sheet, "自定义日期导出", book and dates, export. */
    @Test
    public void customRangeExportOpensTheExportScreen() {
        openTab3();
        LedgerStore.currentUser.vip = 1;
        TestSupport.tap(main.findViewById(R.id.stat_dialog_view));
        // tvLink in the export sheet is the custom-date export.
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvLink));
        ExportSetActivity set = follow(main, ExportSetActivity.class);
        assertEquals(LedgerStore.getCurrentBook().title, ((TextView) set.findViewById(R.id.text_book)).getText().toString());
        String end = LocalDate.parse(day1).plusDays(6).toString();
        pick(set.findViewById(R.id.view_start_date), day1);
        pick(set.findViewById(R.id.view_end_date), end);
        TestSupport.tap(set.findViewById(R.id.text_export));
        TestSupport.settle();
        ExportActivity export = follow(set, ExportActivity.class);
        // Seven days, from day1 through day1 + 6 inclusive.
        assertEquals(7, ExportGlobals.currentSettings.days.size());
        assertEquals(end, ExportGlobals.currentSettings.endDate);
        assertTrue(ExportGlobals.trueFlag);
        assertEquals(day1 + " 至 " + end, ((TextView) export.findViewById(R.id.xxex7)).getText().toString());
        assertEquals("478.75", ((TextView) export.findViewById(R.id.xxex8)).getText().toString());
    }

    /** Share behind the export gate: a non-VIP user watches one reward video, the period is exported once and shared to WeChat. */
    @Test
    public void exportedFileIsSharedToWechat() {
        ExportActivity a = openPeriodExport();
        LedgerStore.currentUser.vip = 0;
        // With vip 0, the export control opens the reward gate first, and no file is written yet.
        TestSupport.tap(a.findViewById(R.id.xxex18));
        assertFalse(xls.exists());
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate instanceof RewardAdDialog);
        // Accepting the reward runs the export, after which the file exists.
        TestSupport.tap(gate.findViewById(R.id.textViewRight));
        TestSupport.settle();
        assertTrue(xls.exists());
        // Only PromptDialog instances among all shown dialogs are kept; exactly one means one
        // reward led to one export.
        List<Dialog> prompts = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof PromptDialog) {
                prompts.add(d);
            }
        }
        assertEquals("one reward, one export", 1, prompts.size());
        // Tapping the prompt's text shares the file, and ShareSDK.shared then lists WeChat alone
        // because setUp cleared it.
        TestSupport.tap(prompts.get(0).findViewById(R.id.prompt_text));
        assertEquals(List.of(Wechat.NAME), ShareSDK.shared);
    }

    /** The export screen's copy control puts the statistics on the clipboard as text. */
    @Test
    public void copyPutsTheStatisticsOnTheClipboard() {
        ExportActivity a = openPeriodExport();
        // xxex17 is the copy control.
        TestSupport.tap(a.findViewById(R.id.xxex17));
        ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClip returns the clip last set, and its first item holds the text.
        String text = cm.getPrimaryClip().getItemAt(0).getText().toString();
        // The text is checked for the book title, a wage name and the period income.
        assertTrue(text, text.contains(LedgerStore.getCurrentBook().title));
        assertTrue(text, text.contains("钳工"));
        assertTrue(text, text.contains("478.75"));
    }
}
