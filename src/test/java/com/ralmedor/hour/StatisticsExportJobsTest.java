package com.ralmedor.hour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.addsub.sync.DialogClickListener;
import app.book.BookEntry;
import app.export.ExportGlobals;
import app.ledger.LedgerStore;
import app.listener.GlobalState;
import app.sync.BookRecords;
import app.sync.DayGroup;
import app.telvimex.MonthRecord;
import app.wage.WageRecord;
import app.statistics.listeners.DetailActionClickListener;
import app.statistics.listeners.DetailClickListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import com.ralmedor.hour.Page.addsub.MonthListDialog;
import com.ralmedor.hour.Page.exportstatistics.export.ExportSetActivity;
import com.ralmedor.hour.Page.exportstatistics.export.ExportActivity;
import com.ralmedor.hour.Page.exportstatistics.statistics.StatisticsActivity;
import com.ralmedor.hour.Page.exportstatistics.statistics.StatisticsSetActivity;
import com.ralmedor.hour.Page.login.LoginActivity;
import com.ralmedor.hour.Page.statistics.DetailListener;
import com.ralmedor.hour.Page.statistics.StatisticsFragment;
import database.DatabaseHelper;
import java.io.File;
import java.util.ArrayList;
import jxl.Sheet;
import jxl.Workbook;
import l3.BudgetItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.HourServer;

/**
 * J26 export a period to .xls, J07 reward video unlocks export once, J29 copy statistics as text, J25 custom range,
 * J19 base salary, J18 monthly items, J20 import last period's items, J27 custom-range export, J28 share to WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsExportJobsTest {
    private Context ctx;
    private File xls;

    @Before
    public void setUp() {
        HourServer server = TestSupport.server();
        ctx = RuntimeEnvironment.getApplication();
        LedgerStore.currentUser = null;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.quickbut).performClick();
        login.findViewById(2131296510).performClick();
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000007");
        login.findViewById(R.id.button_getcode).performClick();
        TestSupport.idleUntil(() -> server.codeFor("13800000007") != null && login.wait1 > 0);
        ((EditText) login.findViewById(R.id.et_code)).setText(server.codeFor("13800000007"));
        login.findViewById(R.id.button_login).performClick();
        TestSupport.idleUntil(login::isFinishing);
        TestSupport.settle();

        BookEntry book = new BookEntry();
        book.title = "工地A";
        WageRecord rate = new WageRecord();
        rate.id = "w1";
        rate.title = "白班";
        rate.amount = 2500;
        book.notes.add(rate);
        BookRecords period = new BookRecords();
        period.startDate = "2026-11-01";
        period.endDate = "2026-11-30";
        DayGroup day = new DayGroup();
        day.date = "2026-11-02";
        BudgetItem item = new BudgetItem();
        item.date = day.date;
        item.type = 1;
        item.shift = 1;
        item.hour = 7;
        item.minute = 30;
        item.wageId = "w1";
        day.items.add(item);
        period.days.add(day);
        MonthRecord base = new MonthRecord();
        base.type = 3;
        base.title = "基本工资";
        base.amount = 300000;
        period.basicWages.add(base);
        ExportGlobals.currentRecord = book;
        ExportGlobals.currentSettings = period;
        ExportGlobals.records = new ArrayList<>(book.notes);
        ExportGlobals.trueFlag = Boolean.FALSE;
        ExportGlobals.falseFlag = Boolean.TRUE;
        xls = new File(ctx.getExternalFilesDir(null), "shareData/轻松记工时-数据.xls");
        xls.delete();
    }

    private ExportActivity open() {
        return Robolectric.buildActivity(ExportActivity.class).setup().get();
    }

    @Test
    public void vipExportsThePeriodToXls() throws Exception {
        LedgerStore.currentUser.vip = 1;
        ExportActivity a = open();
        // total = base wage 3000.00 + 25.00 x 7.5 h; hours count the 30 minutes as 0.5
        assertEquals("3187.50", ((TextView) a.findViewById(R.id.xxex8)).getText().toString());
        assertEquals("187.50", ((TextView) a.findViewById(R.id.xxex15)).getText().toString());
        assertEquals("7.5", ((TextView) a.findViewById(R.id.xxex16)).getText().toString());
        a.findViewById(R.id.xxex18).performClick();
        assertTrue(xls.exists());
        Workbook book = Workbook.getWorkbook(xls);
        Sheet sheet = book.getSheet(0);
        assertEquals("sheet1", sheet.getName());
        assertEquals("账本名称", sheet.getCell(0, 1).getContents());
        assertEquals("工地A", sheet.getCell(1, 1).getContents());
        assertEquals("类型", sheet.getCell(0, 4).getContents());
        // 7 h 30 min at 25.00 an hour
        assertEquals("白班", sheet.getCell(0, 5).getContents());
        assertEquals("7.5 H", sheet.getCell(1, 5).getContents());
        assertEquals("¥187.5", sheet.getCell(3, 5).getContents());
        book.close();
    }

    @Test
    public void nonVipExportsOnlyAfterTheRewardVideo() {
        LedgerStore.currentUser.vip = 0;
        ExportActivity a = open();
        a.findViewById(R.id.xxex18).performClick();
        assertFalse(xls.exists());
        assertNotNull(a.policyDialog);
        a.policyDialog.listener.onRewarded();
        assertTrue(xls.exists());
    }

    @Test
    public void copyPutsTheStatisticsOnTheClipboard() {
        ExportActivity a = open();
        a.findViewById(R.id.xxex17).performClick();
        ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = cm.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(text, text.contains("工地A"));
        assertTrue(text, text.contains("白班"));
    }

    @Test
    public void customRangeStatisticsLoadFromTheServer() {
        LedgerStore.currentUser.vip = 0;
        StatisticsSetActivity a = Robolectric.buildActivity(StatisticsSetActivity.class).setup().get();
        assertNotNull(a.selectedBook);
        while (shadowOf(a).getNextStartedActivity() != null) {
            // drop the screens the login opened
        }
        a.startDate = "2026-10-01";
        a.endDate = "2027-10-07";
        a.findViewById(R.id.startChart).performClick();
        // more than a year apart: refused before any VIP check
        assertNull(a.vipDialog);
        a.endDate = "2026-10-07";
        a.findViewById(R.id.startChart).performClick();
        assertNotNull(a.vipDialog);
        assertNull(shadowOf(a).peekNextStartedActivity());
        LedgerStore.currentUser.vip = 1;
        a.findViewById(R.id.startChart).performClick();
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StatisticsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, GlobalState.currentUser.days.size());
        assertEquals("2026-10-07", GlobalState.currentUser.endDate);
    }

    private StatisticsFragment openStatistics() {
        LedgerStore.pendingDate = "statistics";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StatisticsFragment f = new StatisticsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.idleUntil(() -> f.summary != null);
        TestSupport.settle();
        return f;
    }

    private int count(String sql) {
        SQLiteDatabase db = new DatabaseHelper(ctx).getReadableDatabase();
        try (Cursor c = db.rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    /** Posts a form to the server stand-in (its own routes) and answers the reply text. */
    private String post(String path, String... fields) {
        okhttp3.FormBody.Builder body = new okhttp3.FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            body.add(fields[i], fields[i + 1]);
        }
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(TestSupport.server().baseUrl() + path).post(body.build()).build()).execute()) {
            return r.body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private String serverMonths() {
        BookEntry book = LedgerStore.getCurrentBook();
        return post("/data/datalist", "memberid", LedgerStore.getMemberId(), "bookid", book.id,
                "showtype", String.valueOf(book.showType), "sdate", LedgerStore.viewStart, "edate", LedgerStore.viewEnd,
                "asmonthlist", "1");
    }

    @Test
    public void baseSalaryIsStoredAndCountedInTheNetIncome() {
        StatisticsFragment f = openStatistics();
        ((DetailListener) f.detailAdapter.listener).onCategoryClick("jibengongzi");
        f.amountDialog.amountEdit.setText("3000.5");
        f.amountDialog.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300050, f.summary.basicWages.get(0).amount);
        assertEquals("¥3000.50", f.incomeText.getText().toString());
        assertEquals(1, count("select count(*) from record_addsubmonth where type = 3 and amount = 300050"));
    }

    @Test
    public void monthlySubsidyIsAddedEditedAndDeleted() {
        StatisticsFragment f = openStatistics();
        new DetailClickListener(f.detailAdapter, 1).onClick(null);
        MonthListDialog sheet = f.editSheet;
        sheet.findViewById(R.id.btn_add).performClick();
        sheet.editDialog.nameEdit.setText("餐补");
        sheet.editDialog.amountEdit.setText("200");
        sheet.editDialog.findViewById(R.id.btndo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MonthRecord added = f.summary.monthlyAllowances.stream().filter(r -> r.title.equals("餐补")).findFirst().orElse(null);
        assertNotNull(added);
        assertEquals(1, count("select count(*) from record_addsubmonth where title = '餐补' and amount = 20000 and type = 1"));
        TestSupport.idleUntil(() -> serverMonths().contains("餐补"));

        new DialogClickListener(sheet.adapter, added, 1).onClick(null);
        sheet.actionDialog.listener.onEditRequested(added);
        sheet.editDialog.amountEdit.setText("250");
        sheet.editDialog.findViewById(R.id.btndo).performClick();
        assertEquals(1, count("select count(*) from record_addsubmonth where title = '餐补' and amount = 25000"));
        TestSupport.idleUntil(() -> serverMonths().contains("25000"));

        new DialogClickListener(sheet.adapter, added, 1).onClick(null);
        sheet.actionDialog.listener.onDeleteRequested(added);
        sheet.progressDialog.listener.onConfirm();
        TestSupport.idleUntil(() -> !serverMonths().contains("餐补"));
        TestSupport.idleUntil(() -> count("select count(*) from record_addsubmonth where title = '餐补'") == 0);
        assertTrue(f.summary.monthlyAllowances.stream().noneMatch(r -> r.title.equals("餐补")));
    }

    @Test
    public void importCopiesTheLastPeriodsMonthlyItems() {
        StatisticsFragment f = openStatistics();
        BookEntry book = LedgerStore.getCurrentBook();
        assertTrue(post("/telvimex/add", "id", "Mimport", "memberid", LedgerStore.getMemberId(), "bookid", book.id,
                "year", "2020", "month", "1", "sdate", "", "type", "1", "title", "交通补贴", "amount", "5000", "sort", "1")
                .contains("\"status\":true"));
        new DetailActionClickListener(f.detailAdapter, 0).onClick(null);
        f.progressDialog.listener.onConfirm();
        TestSupport.idleUntil(() -> count("select count(*) from record_addsubmonth where title = '交通补贴' and amount = 5000") == 1);
        TestSupport.idleUntil(() -> f.summary.monthlyAllowances.stream().anyMatch(r -> r.title.equals("交通补贴")));
    }

    @Test
    public void customRangeExportOpensTheExportScreen() {
        LedgerStore.currentUser.vip = 1;
        ExportSetActivity a = Robolectric.buildActivity(ExportSetActivity.class).setup().get();
        assertNotNull(a.selectedBook);
        while (shadowOf(a).getNextStartedActivity() != null) {
            // drop the screens the login opened
        }
        a.startDate = "2026-10-01";
        a.endDate = "2026-10-07";
        a.findViewById(R.id.text_export).performClick();
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(ExportActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(7, ExportGlobals.currentSettings.days.size());
        assertEquals("2026-10-07", ExportGlobals.currentSettings.endDate);
        assertTrue(ExportGlobals.trueFlag);
    }

    @Test
    public void exportedFileIsSharedToWechat() {
        LedgerStore.currentUser.vip = 1;
        ExportActivity a = open();
        a.findViewById(R.id.xxex18).performClick();
        assertTrue(xls.exists());
        ShareSDK.shared.clear();
        a.progressDialog2.findViewById(2131296371).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.List.of(Wechat.NAME), ShareSDK.shared);
    }

    /** The net income: base + hour wages + subsidies - deductions - social security - housing fund - income tax. */
    @Test
    public void salaryDetailArithmetic() {
        StatisticsFragment f = openStatistics();
        WageRecord rate = new WageRecord();
        rate.id = "w9";
        rate.amount = 2000;
        LedgerStore.getCurrentBook().notes.add(rate);
        BookRecords p = f.summary;
        p.basicWages.clear();
        p.monthlyAllowances.clear();
        p.monthlyDeductions.clear();
        p.otherDeductions.clear();
        p.days.clear();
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
        f.refreshViews();
        // 20.00 an hour x (2 h 20 min + 1 h 10 min) = 70.00; 3000 + 70 + 200 - 50 - 100 - 80 - 12.34
        assertEquals("¥70.00", f.totalText.getText().toString());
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
        item.type = 1;
        item.hour = hour;
        item.minute = minute;
        item.wageId = "w9";
        return item;
    }
}
