package com.ralmedor.hour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import app.hour.listeners2.HourEntryDialog;
import app.ledger.DataConfig;
import app.ledger.LedgerStore;
import app.ledger.NoLimitConfig;
import app.wage.WageRecord;
import com.ralmedor.hour.Page.MainActivity;
import com.ralmedor.hour.Page.addsub.AddDeductionDialog;
import com.ralmedor.hour.Page.addsub.DayPaymentDialog;
import com.ralmedor.hour.Page.hour.HourFragment;
import com.ralmedor.hour.page.dialog.AlertDialog;
import com.ralmedor.hour.Page.hourset.asday.AddEditDialog;
import com.ralmedor.hour.Page.login.LoginActivity;
import com.ralmedor.hour.Page.mine.wage.WageEditActivity;
import database.DatabaseHelper;
import l3.BudgetItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import java.time.LocalDate;
import server.HourServer;

/** Tab-1 jobs J09 J11 J12 J13 J14 J17: a day's hours, wage, remark, edit, after-save, day items. */
@RunWith(RobolectricTestRunner.class)
public class HourEntryJobsTest {
    private static final int WECHAT_ROW = 2131296513;

    private HourServer server;
    private Context ctx;
    private Activity host;
    private String memberId;

    @Before
    public void setUp() {
        server = TestSupport.server();
        ctx = RuntimeEnvironment.getApplication();
        LedgerStore.currentUser = null;
        LedgerStore.cachedNote = "";
        LedgerStore.books.clear();
        DataConfig.getInstance(ctx).isLimit = false;
        NoLimitConfig.getInstance(ctx).isLimitNo = false;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.quickbut).performClick();
        login.findViewById(WECHAT_ROW).performClick();
        TestSupport.idleUntil(login::isFinishing);
        TestSupport.settle();
        memberId = LedgerStore.getMemberId();
        LedgerStore.updateDateRange();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private int count(String sql, String... args) {
        SQLiteDatabase db = new DatabaseHelper(ctx).getReadableDatabase();
        try (Cursor c = db.rawQuery(sql, args)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    private String text(String sql, String... args) {
        SQLiteDatabase db = new DatabaseHelper(ctx).getReadableDatabase();
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J11: a wage added on the wage editor (the picker's "add wage" target) joins the book. */
    private WageRecord addWage(String name, String amount) {
        WageEditActivity edit = Robolectric.buildActivity(WageEditActivity.class,
                new Intent(ctx, WageEditActivity.class).putExtra("id", "")).setup().get();
        ((EditText) edit.findViewById(R.id.edit_name)).setText(name);
        ((EditText) edit.findViewById(R.id.amount)).setText(amount);
        edit.findViewById(R.id.button).performClick();
        idle();
        assertEquals(1, count("select count(*) from amount where memberid=? and title=?", memberId, name));
        WageRecord wage = LedgerStore.getCurrentBook().notes.stream()
                .filter(w -> w.title.equals(name)).findFirst().orElse(null);
        assertNotNull(wage);
        return wage;
    }

    private HourEntryDialog openDay(String date, BudgetItem record) {
        HourEntryDialog dialog = new HourEntryDialog(host, host, date, record);
        dialog.show();
        idle();
        return dialog;
    }

    @Test
    public void recordDayHoursWithWageAndRemark() {
        WageRecord wage = addWage("白班", "20");
        String date = LedgerStore.viewStart;
        HourEntryDialog dialog = openDay(date, null);
        final String[] result = {null};
        dialog.resultListener = s -> result[0] = s;
        assertEquals(wage.id, dialog.selectedItem.id);

        dialog.findViewById(R.id.hourCell9).performClick();
        dialog.findViewById(R.id.halfHourCell1).performClick();
        assertEquals(1, dialog.hour);
        assertEquals(30, dialog.minute);
        dialog.findViewById(R.id.wageSaveLine).performClick();
        ((EditText) dialog.timePicker.findViewById(R.id.txtinfo)).setText("  加班  ");
        dialog.timePicker.findViewById(R.id.view_confirm).performClick();
        assertEquals("加班", dialog.remark);

        dialog.findViewById(R.id.okLine).performClick();
        assertEquals("save", result[0]);
        assertEquals(1, count("select count(*) from record where memberid=? and date=? and h=1 and m=30 and wageid=? and remarks=?",
                memberId, date, wage.id, "加班"));
        String id = text("select id from record where memberid=? and date=?", memberId, date);
        TestSupport.idleUntil(() -> count("select count(*) from record where id=? and addflag=1", id) == 1);
    }

    @Test
    public void saveIsRejectedWithoutHoursOrWage() {
        String date = LedgerStore.viewStart;
        HourEntryDialog noWage = openDay(date, null);
        noWage.findViewById(R.id.okLine).performClick();
        idle();
        assertEquals("请选择小时工资", ShadowToast.getTextOfLatestToast());

        addWage("夜班", "25");
        HourEntryDialog dialog = openDay(date, null);
        dialog.hour = -1;
        dialog.minute = -1;
        dialog.findViewById(R.id.okLine).performClick();
        idle();
        assertEquals("请选择小时和分钟", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("select count(*) from record where memberid=?", memberId));
    }

    @Test
    public void editRecordKeepsOneRowWithNewHours() {
        addWage("白班", "20");
        String date = LedgerStore.viewStart;
        HourEntryDialog first = openDay(date, null);
        first.findViewById(R.id.hourCell8).performClick();
        first.findViewById(R.id.hourCell8).performClick();
        first.findViewById(R.id.okLine).performClick();
        String id = text("select id from record where memberid=? and date=?", memberId, date);
        TestSupport.idleUntil(() -> count("select count(*) from record where id=? and addflag=1", id) == 1);

        BudgetItem saved = LedgerStore.getOrLoadPeriod(LedgerStore.cachedNote, LedgerStore.viewStart, LedgerStore.viewEnd, ctx)
                .days.stream().flatMap(d -> d.items.stream()).filter(r -> r.id.equals(id)).findFirst().orElse(null);
        assertNotNull(saved);
        HourEntryDialog edit = openDay(date, saved);
        edit.findViewById(R.id.hourCell10).performClick();
        edit.findViewById(R.id.okLine).performClick();
        assertEquals(1, count("select count(*) from record where memberid=?", memberId));
        assertEquals("10", text("select h from record where id=?", id));
        TestSupport.idleUntil(() -> count("select count(*) from record where id=? and editflag=1", id) == 1);
    }

    @Test
    public void dailyItemAddedToCatalogue() {
        AddDeductionDialog add = new AddDeductionDialog(host, null);
        add.show();
        final boolean[] done = {false};
        add.callback = () -> done[0] = true;
        add.nameInput.setText("餐补");
        add.amountInput.setText("12.5");
        add.patchButton.performClick();
        assertTrue(done[0]);
        assertEquals(1, count("select count(*) from evrino where memberid=? and title=? and amount=1250 and type=1", memberId, "餐补"));
        TestSupport.idleUntil(() -> count("select count(*) from evrino where memberid=? and addflag=1", memberId) == 1);
    }

    private String addDailyItem(String title, String amount, boolean deduction) {
        AddDeductionDialog add = new AddDeductionDialog(host, null);
        add.show();
        if (deduction) {
            add.deductOption.performClick();
        }
        add.nameInput.setText(title);
        add.amountInput.setText(amount);
        add.patchButton.performClick();
        return text("select id from evrino where memberid=? and title=?", memberId, title);
    }

    @Test
    public void daySubsidyAndDeductionSwitchedOnAreTotalledAndSaved() {
        String date = LedgerStore.viewStart;
        String meal = addDailyItem("夜宵", "8", false);
        String fine = addDailyItem("罚款", "10", true);

        AddEditDialog day = new AddEditDialog(host, host, date);
        day.show();
        idle();
        RecyclerView rows = day.findViewById(R.id.recycler_view);
        for (int position = 0; position < 2; position++) {
            RecyclerView.ViewHolder row = day.adapter.createViewHolder(rows, day.adapter.getItemViewType(position));
            day.adapter.bindViewHolder(row, position);
            ((Switch) row.itemView.findViewById(R.id.state_switch)).setChecked(true);
        }
        assertEquals("-¥2.00", day.totalText.getText().toString());
        day.findViewById(R.id.confirmButton).performClick();
        assertEquals(1, count("select count(*) from record_evrino where date=? and basicasdid=? and type=1 and amount=800 and isopen=1", date, meal));
        assertEquals(1, count("select count(*) from record_evrino where date=? and basicasdid=? and type=2 and amount=1000 and isopen=1", date, fine));
        TestSupport.idleUntil(() -> count("select count(*) from record_evrino where memberid=? and addflag=1", memberId) == 2);
    }

    /** Tab 1 of MainActivity with one 9-hour record saved on the first day of the period through its own entry dialog. */
    private HourFragment tab1WithSavedDay(MainActivity main, String date) {
        HourFragment tab1 = main.hourFragment;
        LedgerStore.startupDate = date;
        tab1.onItemSelected(date);
        tab1.entryDialog.findViewById(R.id.hourCell9).performClick();
        tab1.entryDialog.findViewById(R.id.okLine).performClick();
        idle();
        return tab1;
    }

    private RecyclerView.ViewHolder row(HourFragment tab1, int position) {
        RecyclerView list = tab1.getView().findViewById(R.id.detailListView);
        RecyclerView.ViewHolder holder = tab1.adapter.createViewHolder(list, tab1.adapter.getItemViewType(position));
        tab1.adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The saved day shows on tab 1: its hours in the calendar row, the day header and the record row. */
    @Test
    public void savedDayShownOnTab1Calendar() {
        addWage("白班", "20");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HourFragment tab1 = tab1WithSavedDay(main, LocalDate.parse(LedgerStore.viewStart).plusDays(2).toString());
        assertTrue(showsText(row(tab1, 0).itemView, "9.H"));
        assertTrue(showsText(row(tab1, 1).itemView, "9.") || showsText(row(tab1, 1).itemView, "工时:9. 收入:¥180.00"));
        assertTrue(showsText(row(tab1, 2).itemView, "白班"));
    }

    /** J13: the record row's menu deletes the record on the server, then locally. */
    @Test
    public void deleteRecordFromTab1() {
        addWage("白班", "20");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HourFragment tab1 = tab1WithSavedDay(main, LedgerStore.viewStart);
        String id = text("select id from record where memberid=? and h=9", memberId);
        TestSupport.idleUntil(() -> count("select count(*) from record where id=? and addflag=1", id) == 1);
        tab1.reloadData();
        int rows = tab1.adapter.getItemCount();
        row(tab1, 2).itemView.performClick();
        String shown = tab1.timePickerDialog.time.id;
        tab1.timePickerDialog.findViewById(R.id.order_cancel_button).performClick();
        ((AlertDialog) tab1.progressDialog).btnright.performClick();
        TestSupport.idleUntil(() -> count("select count(*) from record where id=?", shown) == 0);
        assertEquals(rows - 1, tab1.adapter.getItemCount());
    }

    /** J14: a save on tab 1 plays the click sound (sound setting on) and opens the success dialog with the VIP offer. */
    @Test
    public void saveOnTab1PlaysSoundAndShowsSuccessDialog() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        addWage("白班", "20");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LedgerStore.currentUser.musicFlag = 1;
        LedgerStore.currentUser.isShowAd = 1;
        LedgerStore.currentUser.vip = 0;
        HourFragment tab1 = tab1WithSavedDay(main, LedgerStore.viewStart);
        assertNotNull(main.mediaPlayer);
        assertTrue(tab1.payDialog.isShowing());
        assertEquals(View.VISIBLE, tab1.payDialog.cardPrimary.getVisibility());
    }

    /** J11: the wage is chosen in the entry dialog's own wage list. */
    @Test
    public void wageChosenThroughPicker() {
        addWage("白班", "20");
        WageRecord night = addWage("夜班", "25");
        HourEntryDialog dialog = openDay(LedgerStore.viewStart, null);
        dialog.findViewById(R.id.timeRow).performClick();
        RecyclerView list = dialog.wageDialog.findViewById(R.id.rv_recordWages);
        int position = dialog.wageDialog.adapter.records.indexOf(night);
        RecyclerView.ViewHolder holder = dialog.wageDialog.adapter.createViewHolder(list, dialog.wageDialog.adapter.getItemViewType(position));
        dialog.wageDialog.adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
        assertEquals(night.id, dialog.selectedItem.id);
        dialog.findViewById(R.id.okLine).performClick();
        assertEquals(1, count("select count(*) from record where memberid=? and wageid=?", memberId, night.id));
    }

    /** J17: the daily item catalogue deletes an item on the server and imports the last period's items. */
    @Test
    public void dailyCatalogueDeleteAndImportFromLastPeriod() {
        String start = LedgerStore.viewStart;
        String end = LedgerStore.viewEnd;
        LocalDate first = LocalDate.parse(start).minusMonths(1);
        LedgerStore.viewStart = first.toString();
        LedgerStore.viewEnd = LocalDate.parse(start).minusDays(1).toString();
        addDailyItem("车补", "6", false);
        TestSupport.idleUntil(() -> count("select count(*) from evrino where memberid=? and addflag=1", memberId) == 1);
        LedgerStore.viewStart = start;
        LedgerStore.viewEnd = end;
        String meal = addDailyItem("餐补", "12", false);
        TestSupport.idleUntil(() -> count("select count(*) from evrino where memberid=? and addflag=1", memberId) == 2);

        DayPaymentDialog catalogue = new DayPaymentDialog(host, host);
        catalogue.show();
        idle();
        RecyclerView list = catalogue.findViewById(R.id.evrinoListView);
        RecyclerView.ViewHolder holder = catalogue.adapter.createViewHolder(list, 0);
        catalogue.adapter.bindViewHolder(holder, 0);
        holder.itemView.performClick();
        catalogue.editDialog.findViewById(R.id.order_cancel_button).performClick();
        ((AlertDialog) catalogue.progressDialog).btnright.performClick();
        TestSupport.idleUntil(() -> count("select count(*) from evrino where id=?", meal) == 0);

        catalogue.findViewById(R.id.view_right).performClick();
        ((AlertDialog) catalogue.progressDialog).btnright.performClick();
        TestSupport.idleUntil(() -> count("select count(*) from evrino where memberid=? and title=?", memberId, "车补") == 2);
        assertTrue(catalogue.adapter.items.stream().anyMatch(r -> r.title.equals("车补")));
        assertTrue(catalogue.adapter.items.stream().noneMatch(r -> r.id.equals(meal)));
    }
}
