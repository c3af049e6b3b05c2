/*
 * Robolectric tests that drive the Mine tab of MainActivity and each screen it opens, acting as a
 * user would by tapping views and typing into fields. setUp signs in a new member and turns off
 * both limit flags, and openMine builds MainActivity and switches to the tab. The helpers then
 * reach each screen by catching the intent a tap starts and building that activity from it, find
 * list rows by the text they show, and replay drags through the screen's own ItemTouchHelper
 * callback. Each test checks the result in on-screen text, toasts, SharedPreferences and SQL
 * counts from TestSupport, and uses idleUntil to wait for the server's reply to set the sync
 * flags. Every helper that uses main or mine needs openMine to have run first in the test.
 */
package com.ralmedor.hour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import adapter.gdt.HttpClient;
import app.ledger.DataConfig;
import app.ledger.LedgerStore;
import app.ledger.NoLimitConfig;
import app.ledger.SettingsPrefs;
import app.wage.WageDatabase;
import app.wage.WageRecord;
import com.ralmedor.baselib.page.WebViewActivity;
import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.Page.MainActivity;
import com.ralmedor.hour.page.dialog.AlertDialog;
import com.ralmedor.hour.Page.hourlist.HourListFragment;
import com.ralmedor.hour.Page.login.LoginActivity;
import com.ralmedor.hour.Page.mine.about.AboutActivity;
import com.ralmedor.hour.Page.mine.about.YinsiActivity;
import com.ralmedor.hour.Page.mine.book.BookActivity;
import com.ralmedor.hour.Page.mine.book.BookEditActivity;
import com.ralmedor.hour.Page.mine.book.BookSetDefaultActivity;
import com.ralmedor.hour.Page.mine.datalose.LoseActivity;
import com.ralmedor.hour.Page.mine.help.HelpActivity;
import com.ralmedor.hour.Page.mine.racycle.RecycleActivity;
import com.ralmedor.hour.Page.mine.set.MusicActivity;
import com.ralmedor.hour.Page.mine.set.SafeActivity;
import com.ralmedor.hour.Page.mine.set.SetActivity;
import com.ralmedor.hour.Page.mine.set.SettingActivity;
import com.ralmedor.hour.Page.mine.set.SimpActivity;
import com.ralmedor.hour.Page.mine.userinfo.UserActivity;
import com.ralmedor.hour.Page.mine.userinfo.UserNickNameActivity;
import com.ralmedor.hour.Page.mine.userinfo.UserSexActivity;
import com.ralmedor.hour.Page.mine.vip.VipActivity;
import com.ralmedor.hour.Page.mine.wage.WageActivity;
import com.ralmedor.hour.Page.mine.wage.WageEditActivity;
import com.ralmedor.hour.Page.statistics.StatisticsFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.HourServer;

/**
 * Tab-4 jobs, each from MainActivity's tab bar through the
 * Mine tab and the controls of the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * Used only for its base address, which the help, privacy and agreement URL checks are built
     * from.
     */
    private HourServer server;
    private Context ctx;
    /**
     * Read after sign-in, so it names this test's new member; the SQL lookups use it to ignore
     * rows left by earlier members.
     */
    private String memberId;
    /**
     * Both start null and are set by openMine; fromMine, addBook, editBook and addWage throw
     * NullPointerException if they are called before it.
     */
    private MainActivity main;
    private View mine;

    @Before
    public void setUp() {
        server = TestSupport.server();
        ctx = RuntimeEnvironment.getApplication();
        // Both limit flags are cleared before any screen is built, so every test starts with them
        // off.
        DataConfig.getInstance(ctx).isLimit = false;
        NoLimitConfig.getInstance(ctx).isLimitNo = false;
        // A new member for each test: the server stand-in keeps its books for the whole run.
        TestSupport.signIn();
        memberId = LedgerStore.getMemberId();
        // Runs after signIn, so it works on the newly signed-in member.
        LedgerStore.updateDateRange();
    }

    // ---- helpers ----

    private static void idle() {
        // Runs every task already queued on the main looper without moving the clock forward, so
        // delayed posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Two overloads are needed because View and Activity each declare their own findViewById; a
     * view that is not a TextView throws ClassCastException.
     */
    private static String shown(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Starts MainActivity and taps the Mine tab in its tab bar. */
    private void openMine() {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before the tab is tapped.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        TestSupport.tap(main.findViewById(R.id.tab_mine));
        TestSupport.settle();
        // Read after the tab tap has settled, so the fragment's view exists; calling openMine
        // again replaces both main and mine with a fresh activity.
        mine = main.mineFragment.getView();
    }

    /** Taps a control that starts a screen and brings that screen up; BasicActivity drops a second start within 1 s. */
    private static <T extends Activity> T follow(Activity host, View control, Class<T> page) {
        // Setting the stored start time to zero makes the last start look long past, so the
        // drop-within-1 s rule does not swallow this tap.
        if (host instanceof BasicActivity) {
            ((BasicActivity) host).lastStartTime = 0;
        }
        // Clearing first means the intent read below is the one this tap started, and not one left
        // by an earlier tap on the same host.
        shadowOf(host).clearNextStartedActivities();
        TestSupport.tap(control);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull("nothing started", next);
        // The check fails as soon as the tap opens the wrong screen, because only the class name
        // of the started component is compared.
        assertEquals(page.getName(), next.getComponent().getClassName());
        // Robolectric records the intent but does not launch it, so the screen is built here from
        // that same intent and gets its extras.
        T screen = Robolectric.buildActivity(page, next).setup().get();
        idle();
        return screen;
    }

    private <T extends Activity> T fromMine(int id, Class<T> page) {
        return follow(main, mine.findViewById(id), page);
    }

    private static void type(Activity a, int id, String value) {
        EditText field = a.findViewById(id);
        // The field is tapped first, as a user would, and its text is then set directly; no key
        // events are typed.
        TestSupport.tap(field);
        field.setText(value);
    }

    /** The shown row of a list (or of a dialog's list) that displays the text. */
    private static View rowShowing(RecyclerView list, String text) {
        // Idles first so pending adapter and layout work has placed the rows before the scan
        // starts.
        idle();
        // Only attached children are searched, so a row scrolled out of view is not found and the
        // helper throws AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (showsText(row, text)) {
                return row;
            }
        }
        throw new AssertionError("no shown row with " + text);
    }

    private static boolean showsText(View view, String text) {
        // The match is on the exact full text, and isShown() also needs every ancestor to be
        // visible, so hidden copies of the text do not count.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Depth-first search through nested layouts, so the text can sit at any depth inside the
        // row.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs a drag through the screen's own ItemTouchHelper callback on two shown rows: one step, then the drop. */
    private static void drag(ItemTouchHelper helper, RecyclerView list, View from, View to) throws Exception {
        // ItemTouchHelper keeps its callback in a private field, so it is read by reflection; this
        // fails with NoSuchFieldException if the library renames the field.
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) f.get(helper);
        RecyclerView.ViewHolder moved = list.getChildViewHolder(from);
        // A single onMove to the target row, followed by clearView, stands for the drag step and
        // the drop; ItemTouchHelper calls clearView when a drag ends.
        callback.onMove(list, moved, list.getChildViewHolder(to));
        callback.clearView(list, moved);
        idle();
    }

    /** Taps a control three times: the app's delete and clear confirmations need three taps. */
    private static void confirmThrice(View button) {
        // Each tap lands on the same button object, so the dialog must keep that button in place
        // across all three confirmations.
        for (int i = 0; i < 3; i++) {
            TestSupport.tap(button);
        }
    }

    private static AlertDialog alert() {
        // Returns the most recent dialog Robolectric has seen; if that dialog is not the app's
        // AlertDialog, the cast throws ClassCastException.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Adds a book through Mine → 账本管理 → 添加账本; weekly with a start day when dayRow is given. */
    private String addBook(String title, String dayRow) {
        BookActivity list = fromMine(R.id.accountSet, BookActivity.class);
        BookEditActivity add = follow(list, list.findViewById(R.id.bottom_btn), BookEditActivity.class);
        assertEquals("添加账本", shown(add.navigationBar, R.id.txttitle));
        type(add, R.id.edit_book_title, title);
        // For a weekly book, the week tab is chosen, the period picker is opened and the named
        // start-day row is tapped; tapping that row must close the picker.
        if (dayRow != null) {
            TestSupport.tap(add.findViewById(R.id.week_tab));
            TestSupport.tap(add.findViewById(R.id.book_period_option));
            Dialog picker = ShadowDialog.getLatestDialog();
            TestSupport.tap(rowShowing(picker.findViewById(R.id.recycler_view), dayRow));
            assertFalse(picker.isShowing());
        }
        TestSupport.tap(add.findViewById(R.id.bottom_btn));
        assertTrue(add.isFinishing());
        // The new book is looked up by member and title, so its id comes from the stored row and
        // not from the screen.
        String id = TestSupport.text("select id from note where memberid=? and title=?", memberId, title);
        assertNotNull(id);
        // Waits until both addflag and editflag are 1, so the next step does not race the upload
        // of the new book.
        TestSupport.idleUntil(() -> TestSupport.count("select count(*) from note where id=? and addflag=1 and editflag=1", id) == 1);
        return id;
    }

    /** Opens a book's editor from its row in Mine → 账本管理. */
    private BookEditActivity editBook(String title) {
        BookActivity list = fromMine(R.id.accountSet, BookActivity.class);
        // settle lets the book list fill before its rows are searched.
        TestSupport.settle();
        list.lastStartTime = 0;
        return follow(list, rowShowing(list.findViewById(R.id.book_recycler_view), title), BookEditActivity.class);
    }

    /** Adds a wage through Mine → 小时工资 → 添加小时工资. */
    private WageRecord addWage(String name, String amount) {
        WageActivity list = fromMine(R.id.classify, WageActivity.class);
        WageEditActivity edit = follow(list, list.findViewById(R.id.button), WageEditActivity.class);
        type(edit, R.id.edit_name, name);
        type(edit, R.id.amount, amount);
        TestSupport.tap(edit.findViewById(R.id.button));
        // The wage is searched for under cachedNote, so it must have been added to the current
        // book.
        String id = TestSupport.text("select id from amount where memberid=? and bookid=? and title=?", memberId, LedgerStore.cachedNote, name);
        assertNotNull(id);
        TestSupport.idleUntil(() -> TestSupport.count("select count(*) from amount where id=? and addflag=1 and editflag=1", id) == 1);
        // The returned record is the in-memory copy from the current book's list, or null if that
        // list does not hold the id.
        return LedgerStore.getCurrentBook().notes.stream().filter(w -> w.id.equals(id)).findFirst().orElse(null);
    }

    private SetActivity generalSettings() {
        // The Mine control with id loginOutB opens SettingActivity; general settings are one more
        // tap away, on set_us.
        SettingActivity hub = fromMine(R.id.loginOutB, SettingActivity.class);
        return follow(hub, hub.findViewById(R.id.set_us), SetActivity.class);
    }

    private UserActivity profile() {
        return fromMine(R.id.headerZhk, UserActivity.class);
    }

    // ---- jobs ----

    /** Add, edit, reorder, clear and delete books from Mine → 账本管理. */
    @Test
    public void manageBooks() throws Exception {
        openMine();
        // The base book's id and title are saved before the new book is added, so the reset step
        // later targets the base book.
        String baseId = LedgerStore.cachedNote;
        String baseTitle = LedgerStore.getCurrentBook().title;
        String id = addBook("工地B", null);

        BookEditActivity edit = editBook("工地B");
        assertEquals("修改账本", shown(edit.navigationBar, R.id.txttitle));
        type(edit, R.id.edit_book_title, "工地C");
        TestSupport.tap(edit.findViewById(R.id.bottom_btn));
        TestSupport.idleUntil(() -> TestSupport.count("select count(*) from note where id=? and title='工地C' and editflag=1", id) == 1);

        BookActivity list = fromMine(R.id.accountSet, BookActivity.class);
        RecyclerView rows = list.findViewById(R.id.book_recycler_view);
        // 工地C is dragged onto whatever row is shown first; afterwards it must be first in memory
        // and its sort must be lower than the base book's, since books are ordered by ascending
        // sort.
        drag(list.itemTouchHelper, rows, rowShowing(rows, "工地C"), rows.getChildAt(0));
        assertEquals(id, LedgerStore.books.get(0).id);
        assertTrue(Integer.parseInt(TestSupport.text("select sort from note where id=?", id))
                < Integer.parseInt(TestSupport.text("select sort from note where id=?", baseId)));
        TestSupport.idleUntil(() -> TestSupport.count("select count(*) from note where id=? and editflag=1", id) == 1);

        // addWage saves the wage under cachedNote, which is still the base book, so clearing the
        // base book has a row to remove and the zero count below actually tests the clear.
        addWage("清空班", "20");
        BookEditActivity base = editBook(baseTitle);
        // alt_reset_btn clears the book's data; the confirmation takes three taps on the dialog's
        // right button before the success toast appears.
        TestSupport.tap(base.findViewById(R.id.alt_reset_btn));
        confirmThrice(alert().btnright);
        TestSupport.idleUntil(() -> "数据清空成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, TestSupport.count("select count(*) from amount where bookid=?", baseId));

        BookEditActivity doomed = editBook("工地C");
        // alt_back_btn deletes the book; the editor finishes only after the three confirmations,
        // and then both the table and LedgerStore.books must have lost the id.
        TestSupport.tap(doomed.findViewById(R.id.alt_back_btn));
        confirmThrice(alert().btnright);
        TestSupport.idleUntil(doomed::isFinishing);
        assertEquals(0, TestSupport.count("select count(*) from note where id=?", id));
        assertTrue(LedgerStore.books.stream().noneMatch(b -> b.id.equals(id)));
    }

    /** A weekly book starting on Wednesday; switched to on tab 2, the list's period runs Wednesday to Tuesday. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void weeklyPeriodShownOnTab2() {
        openMine();
        String id = addBook("周账本", "每周三 - 下周二");
        // Checks the stored showtype and startday columns that the weekly choice writes.
        assertEquals(1, TestSupport.count("select count(*) from note where id=? and showtype=1 and startday=3", id));
        BookActivity list = fromMine(R.id.accountSet, BookActivity.class);
        View row = rowShowing(list.findViewById(R.id.book_recycler_view), "周账本");
        // The picker row uses a hyphen while the book row uses an em dash, and both are matched
        // exactly.
        assertTrue(showsText(row, "每周三 — 下周二"));
        assertTrue(row.findViewById(R.id.week_card).isShown());

        TestSupport.tap(main.findViewById(R.id.tab_list));
        TestSupport.settle();
        HourListFragment tab2 = main.hourListFragment;
        // The book is switched from tab 2's own switcher dialog, not from the Mine tab, so the
        // period is computed on that path.
        TestSupport.tap(tab2.getView().findViewById(R.id.book_switch_section));
        TestSupport.tap(rowShowing(tab2.bookDialog.findViewById(R.id.r), "周账本"));
        TestSupport.settle();
        assertEquals(id, LedgerStore.getCurrentBook().id);
        // A seven-day window: if viewStart falls on a Wednesday, viewEnd must be the date six days
        // later, which is a Tuesday.
        assertEquals(DayOfWeek.WEDNESDAY, LocalDate.parse(LedgerStore.viewStart).getDayOfWeek());
        assertEquals(LocalDate.parse(LedgerStore.viewStart).plusDays(6).toString(), LedgerStore.viewEnd);
        String today = HttpClient.today();
        // Compared as text, which orders dates correctly only because both sides are same-length
        // yyyy-MM-dd strings.
        assertTrue(LedgerStore.viewStart.compareTo(today) <= 0 && LedgerStore.viewEnd.compareTo(today) >= 0);
        // substring(5) drops the "yyyy-" prefix and the dashes become dots, so the range label is
        // checked in MM.dd - MM.dd form at the end of the shown text.
        String start = LedgerStore.viewStart.substring(5).replace('-', '.');
        String end = LedgerStore.viewEnd.substring(5).replace('-', '.');
        assertTrue(shown(tab2.getView(), R.id.date_range_text).endsWith(start + " - " + end));
    }

    /** The default shift and time are saved on the current book, shown again, and a new record on tab 2 starts with them. */
    @Test
    public void defaultShiftAndTimeForNewRecords() {
        openMine();
        String bookId = LedgerStore.cachedNote;
        BookSetDefaultActivity page = fromMine(R.id.manageCategory, BookSetDefaultActivity.class);
        TestSupport.tap(page.findViewById(R.id.night_shift_layout));
        assertEquals("夜班", shown(page, R.id.shift_text));
        TestSupport.tap(page.findViewById(R.id.hour_10_cell));
        assertEquals("10小时00分钟", shown(page, R.id.time_text));
        TestSupport.tap(page.findViewById(R.id.btn_add));
        assertTrue(page.isFinishing());
        // The stored columns are checked right after saving, before any sync, and the wait that
        // follows is only for the upload flag.
        assertEquals(1, TestSupport.count("select count(*) from note where id=? and defshift=2 and defh=10 and defm=0", bookId));
        TestSupport.idleUntil(() -> TestSupport.count("select count(*) from note where id=? and editflag=1", bookId) == 1);

        // Reopening the page checks that it reads the saved shift and time back from the book.
        BookSetDefaultActivity again = fromMine(R.id.manageCategory, BookSetDefaultActivity.class);
        assertEquals("夜班", shown(again, R.id.shift_text));
        assertEquals("10小时00分钟", shown(again, R.id.time_text));

        // a new record on tab 2 opens with the book's shift and time chosen
        TestSupport.tap(main.findViewById(R.id.tab_list));
        TestSupport.settle();
        HourListFragment tab2 = main.hourListFragment;
        RecyclerView days = tab2.getView().findViewById(R.id.list_recycler_view);
        // Taps the time area of the first day row; the edit dialog it opens must preselect the
        // shift value stored above (2) and 10 h 0 min.
        TestSupport.tap(days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deal_time));
        assertEquals(2, tab2.editDialog.topChoice);
        assertEquals(10, tab2.editDialog.hour);
        assertEquals(0, tab2.editDialog.minute);
    }

    /** Each hour cell sets the time it shows; a second tap on the chosen cell clears it; 自定义 opens the picker. */
    @Test
    public void defaultTimeCellsSetTheirOwnHour() {
        openMine();
        BookSetDefaultActivity page = fromMine(R.id.manageCategory, BookSetDefaultActivity.class);
        // The cells are found by resource name, for example hour_7_cell and hour_7_half_cell; a
        // missing name makes getIdentifier return 0, findViewById return null, and the tap fail.
        for (int h = 0; h <= 24; h++) {
            TextView whole = page.findViewById(page.getResources().getIdentifier("hour_" + h + "_cell", "id", page.getPackageName()));
            TestSupport.tap(whole);
            // The check uses total minutes: hour_7_half_cell must give 7*60+30 = 450, whatever
            // split into hour and minute the page keeps.
            assertEquals(whole.getText() + " sets", h * 60, page.hour * 60 + page.minute);
            assertEquals(h + "小时", whole.getText().toString());
            // For h = 24 the loop skips the half cell, because hour_24_half_cell is the custom
            // entry and is tested below.
            if (h < 24) {
                TextView half = page.findViewById(page.getResources().getIdentifier("hour_" + h + "_half_cell", "id", page.getPackageName()));
                TestSupport.tap(half);
                assertEquals(half.getText() + " sets", h * 60 + 30, page.hour * 60 + page.minute);
                assertEquals(h + ".5小时", half.getText().toString());
            }
        }
        // The loop ended by choosing hour_24_cell, so this is a second tap on the chosen cell; it
        // must clear the time, giving hour -1 and empty text.
        TestSupport.tap(page.findViewById(R.id.hour_24_cell));
        assertEquals(-1, page.hour);
        assertEquals("", shown(page, R.id.time_text));
        TestSupport.tap(page.findViewById(R.id.hour_24_half_cell));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.hour_recycler));
    }

    /** Add, edit, reorder and delete (the wage only) hourly wages from Mine → 小时工资. */
    @Test
    public void manageWages() throws Exception {
        openMine();
        WageRecord day = addWage("白班", "20");
        WageRecord night = addWage("夜班", "25.5");
        // Amounts are stored in hundredths: 25.5 becomes 2550, and later 30 becomes 3000, while
        // the dialog shows ¥25.50.
        assertEquals(2550, night.amount);

        WageActivity list = fromMine(R.id.classify, WageActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        TestSupport.tap(rowShowing(rows, "夜班"));
        assertEquals("¥25.50", ((TextView) list.dialog.findViewById(R.id.order_price_text)).getText().toString());
        // The order_pay_button in the wage's dialog opens the editor in modify mode.
        WageEditActivity edit = follow(list, list.dialog.findViewById(R.id.order_pay_button), WageEditActivity.class);
        assertEquals("修改小时工资", shown(edit.navigationBar, R.id.txttitle));
        type(edit, R.id.amount, "30");
        TestSupport.tap(edit.findViewById(R.id.button));
        TestSupport.idleUntil(() -> TestSupport.count("select count(*) from amount where id=? and amount=3000 and editflag=1", night.id) == 1);

        list = fromMine(R.id.classify, WageActivity.class);
        rows = list.findViewById(R.id.recycler_view);
        // Rows are read from a newly opened list. After 白班 is dragged to the top, its sort must be
        // greater than 夜班's, so wages are ordered by descending sort, the opposite of books.
        View first = rows.getChildAt(0);
        View dayRow = rowShowing(rows, "白班");
        drag(list.dragHelper, rows, dayRow, first);
        assertEquals(day.id, list.wageList.get(0).id);
        assertTrue(Long.parseLong(TestSupport.text("select sort from amount where id=?", day.id))
                > Long.parseLong(TestSupport.text("select sort from amount where id=?", night.id)));
        TestSupport.idleUntil(() -> TestSupport.count("select count(*) from amount where id=? and editflag=1", day.id) == 1);

        // Deleting a wage takes several steps: the cancel button in the row dialog, then the
        // delete-one option, then three taps on confirm.
        TestSupport.tap(rowShowing(rows, "白班"));
        TestSupport.tap(list.dialog.findViewById(R.id.order_cancel_button));
        TestSupport.tap(list.callback.findViewById(R.id.message_delete_one));
        confirmThrice(list.callback.findViewById(R.id.message_confirm));
        TestSupport.idleUntil(() -> TestSupport.count("select count(*) from amount where id=?", day.id) == 0);
        assertTrue(LedgerStore.getCurrentBook().notes.stream().noneMatch(w -> w.id.equals(day.id)));
    }

    /** The nickname is stored, shown on the profile and marked synced by the server's reply. */
    @Test
    public void setNickname() {
        openMine();
        UserActivity user = profile();
        UserNickNameActivity page = follow(user, user.findViewById(R.id.nick_name_one), UserNickNameActivity.class);
        // The typed text has surrounding spaces, and the stored and shown nickname must be the
        // trimmed text.
        type(page, R.id.usernickName, "  老王  ");
        TestSupport.tap(page.findViewById(R.id.confirm_button));
        assertTrue(page.isFinishing());
        // The preference is checked straight after saving; the synced flag is only waited for,
        // since it needs the server's reply.
        assertEquals("老王", ctx.getSharedPreferences("XXTOKEN", Context.MODE_PRIVATE).getString("nickname", ""));
        TestSupport.idleUntil(() -> SettingsPrefs.isNickname(ctx));
        assertEquals("老王", shown(profile(), R.id.nick_name));
    }

    /** Sex picked, stored, shown, and marked synced by the server's reply. */
    @Test
    public void setSex() {
        openMine();
        UserActivity user = profile();
        UserSexActivity page = follow(user, user.findViewById(R.id.seting_two), UserSexActivity.class);
        TestSupport.tap(page.findViewById(R.id.female_layout));
        TestSupport.tap(page.findViewById(R.id.confirm_button));
        assertTrue(page.isFinishing());
        // After female_layout is tapped, the stored value must be 2 and the rebuilt profile must
        // show 女.
        assertEquals(2, ctx.getSharedPreferences("XXTOKEN", Context.MODE_PRIVATE).getInt("sex", 0));
        TestSupport.idleUntil(() -> SettingsPrefs.isSex(ctx));
        assertEquals("女", shown(profile(), R.id.sex));
    }

    /** The avatar row only tells that changing it is not supported; the member row opens VIP. */
    @Test
    public void avatarRow() {
        openMine();
        UserActivity user = profile();
        // Clearing first and then reading null proves that the avatar tap started nothing and only
        // showed the toast.
        shadowOf(user).clearNextStartedActivities();
        TestSupport.tap(user.findViewById(R.id.avatar_one));
        assertEquals("暂不支持更换头像", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(user).getNextStartedActivity());
        follow(user, user.findViewById(R.id.avatar_two), VipActivity.class);
    }

    /** The click sound switched off and on again; the setting row and the upload flag follow. */
    @Test
    public void soundSetting() {
        openMine();
        SetActivity set = generalSettings();
        MusicActivity music = follow(set, set.findViewById(R.id.set_music_btn), MusicActivity.class);
        TestSupport.tap(music.findViewById(R.id.sliderOffRow));
        TestSupport.tap(music.findViewById(R.id.mine_set_music_argb_save));
        assertTrue(music.isFinishing());
        assertFalse(LedgerStore.isMusicOn());
        // Default -1 tells a missing key apart from a stored 0, so the check passes only if the
        // saved value is really 0.
        assertEquals(0, ctx.getSharedPreferences("XXTOKEN", Context.MODE_PRIVATE).getInt("musicflag", -1));
        TestSupport.idleUntil(() -> SettingsPrefs.isMusic(ctx));
        // A new SetActivity is built to read the status, so the row text comes from the stored
        // setting and not from a view left over on the old screen.
        set = generalSettings();
        assertEquals("关闭", shown(set, R.id.set_music_status));

        music = follow(set, set.findViewById(R.id.set_music_btn), MusicActivity.class);
        TestSupport.tap(music.findViewById(R.id.sliderOnRow));
        TestSupport.tap(music.findViewById(R.id.mine_set_music_argb_save));
        assertTrue(LedgerStore.isMusicOn());
        // Switching back on needs no sync wait; only the in-memory flag and the rebuilt row are
        // checked.
        assertEquals("打开", shown(generalSettings(), R.id.set_music_status));
    }

    /** Simplified display on, then off again. */
    @Test
    public void simplifiedDisplaySetting() {
        openMine();
        SetActivity set = generalSettings();
        SimpActivity simp = follow(set, set.findViewById(R.id.set_simp_btn), SimpActivity.class);
        TestSupport.tap(simp.findViewById(R.id.simp_on_row));
        TestSupport.tap(simp.findViewById(R.id.mine_set_music_argb_save));
        assertTrue(LedgerStore.isSimplified());
        TestSupport.idleUntil(() -> SettingsPrefs.isSimplify(ctx));
        set = generalSettings();
        assertEquals("打开", shown(set, R.id.set_simp_status));

        simp = follow(set, set.findViewById(R.id.set_simp_btn), SimpActivity.class);
        TestSupport.tap(simp.findViewById(R.id.simp_off_row));
        TestSupport.tap(simp.findViewById(R.id.mine_set_music_argb_save));
        assertFalse(LedgerStore.isSimplified());
        // Default -1 again tells a missing key apart from the stored 0 after switching off.
        assertEquals(0, ctx.getSharedPreferences("XXTOKEN", Context.MODE_PRIVATE).getInt("simplifyflag", -1));
    }

    /** Hiding amounts toggles the stored flag and the row's state. */
    @Test
    public void hideAmountsSetting() {
        openMine();
        SetActivity set = generalSettings();
        assertEquals("关闭", shown(set, R.id.set_notify_status));
        // The row toggles in place: the same SetActivity updates its status text with no reopen,
        // and each tap flips the stored flag.
        TestSupport.tap(set.findViewById(R.id.set_notify_btn));
        assertTrue(SettingsPrefs.isHideAmount(ctx));
        assertEquals("打开", shown(set, R.id.set_notify_status));
        TestSupport.tap(set.findViewById(R.id.set_notify_btn));
        assertFalse(SettingsPrefs.isHideAmount(ctx));
        assertEquals("关闭", shown(set, R.id.set_notify_status));
    }

    /** A deleted book is listed in the recycle bin and restored from there. */
    @Test
    public void recycleBinRestoresDeletedBook() {
        openMine();
        String id = addBook("回收账本", null);
        BookEditActivity edit = editBook("回收账本");
        TestSupport.tap(edit.findViewById(R.id.alt_back_btn));
        confirmThrice(alert().btnright);
        TestSupport.idleUntil(edit::isFinishing);

        RecycleActivity bin = fromMine(R.id.login, RecycleActivity.class);
        // Moves the clock forward three seconds so the bin's delayed loading work can run before
        // its items are checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        TestSupport.idleUntil(() -> bin.items.stream().anyMatch(i -> i.titleName.equals("回收账本")));
        View row = rowShowing(bin.findViewById(R.id.rv3), "删除账本:回收账本");
        TextView restore = row.findViewById(R.id.tv42);
        assertEquals("恢复数据", restore.getText().toString());
        TestSupport.tap(restore);
        TestSupport.tap(alert().btnright);
        TestSupport.idleUntil(() -> "账本已恢复".equals(ShadowToast.getTextOfLatestToast()));
        // After the restore, the row stays listed and shows 已恢复; only the refresh below drops it,
        // leaving the list empty.
        assertTrue(showsText(rowShowing(bin.findViewById(R.id.rv3), "删除账本:回收账本"), "已恢复"));
        ((RefreshLayout) bin.findViewById(R.id.refreshLayout)).autoRefresh();
        TestSupport.idleUntil(() -> ((RecyclerView) bin.findViewById(R.id.rv3)).getChildCount() == 0);

        // Opening the book list again is what makes the restored book show up in the table and in
        // LedgerStore.books.
        fromMine(R.id.accountSet, BookActivity.class);
        TestSupport.idleUntil(() -> TestSupport.count("select count(*) from note where id=?", id) == 1);
        assertTrue(LedgerStore.books.stream().anyMatch(b -> b.id.equals(id)));
    }

    /** The data-lost page asks the server to recover and shows the result. */
    @Test
    public void dataLostRecovery() {
        openMine();
        LoseActivity lose = fromMine(R.id.bookShare, LoseActivity.class);
        TestSupport.tap(lose.findViewById(R.id.tv13));
        // resultDialog is set only once the server's answer arrives, so the test waits for it
        // before checking that it is shown.
        TestSupport.idleUntil(() -> lose.resultDialog != null);
        assertTrue(lose.resultDialog.isShowing());
    }

    /** The help page loads its web page through the configured base address; its card shows the picture. */
    @Test
    public void helpPage() {
        openMine();
        HelpActivity help = fromMine(R.id.userAccount, HelpActivity.class);
        WebView web = help.findViewById(R.id.my);
        // The URL must be exactly the base address plus the page path, with no other prefix.
        assertEquals(server.baseUrl() + "/help_cn.html", shadowOf(web).getLastLoadedUrl());
        TestSupport.tap(help.findViewById(R.id.cv1));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.save_button).isShown());
    }

    /** About shows the version and opens the privacy policy and the user agreement. */
    @Test
    public void aboutPages() {
        openMine();
        AboutActivity about = fromMine(R.id.more, AboutActivity.class);
        assertEquals("版本号:V1.0.0", shown(about, R.id.appVersion));
        YinsiActivity privacy = follow(about, about.findViewById(R.id.about), YinsiActivity.class);
        assertEquals(server.baseUrl() + "/ys_cn.html?id=2",
                shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("同意", shown(privacy.navigationBar, R.id.txt_btn));
        TestSupport.tap(privacy.navigationBar.findViewById(R.id.view_btn));
        // Tapping the agree button while signed in must only show the toast asking to log out
        // first.
        assertEquals("请先退出登录", ShadowToast.getTextOfLatestToast());

        WebViewActivity agreement = follow(about, about.findViewById(R.id.vIntroduce), WebViewActivity.class);
        assertEquals(server.baseUrl() + "/yh_cn.html",
                shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());

        // With checkActivities on, starting an intent that no installed activity handles throws
        // ActivityNotFoundException, so the app-market tap must end in the not-found toast.
        shadowOf(about.getApplication()).checkActivities(true);
        // The agreement screen was just started from this host, so the stored start time is reset
        // again, or the market tap would be dropped as a second start.
        about.lastStartTime = 0;
        TestSupport.tap(about.findViewById(R.id.iconAbout));
        TestSupport.idleUntil(() -> "未找到应用市场，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The settings hub shows the nickname and opens profile, security, settings and about. */
    @Test
    public void settingsHubOpensEachScreen() {
        openMine();
        SettingActivity hub = fromMine(R.id.loginOutB, SettingActivity.class);
        assertEquals(LedgerStore.getNickname(), shown(hub, R.id.set_nickname));
        follow(hub, hub.findViewById(R.id.set_head_btn), UserActivity.class);
        SafeActivity safe = follow(hub, hub.findViewById(R.id.set_safe), SafeActivity.class);
        // The mobile status joins a fixed label with the signed-in user's number, and WeChat shows
        // the unbound text.
        assertEquals("已绑定:" + LedgerStore.currentUser.mobile, shown(safe, R.id.auth_mobile_status));
        assertEquals("去绑定", shown(safe, R.id.auth_wecaht_status));
        follow(hub, hub.findViewById(R.id.set_us), SetActivity.class);
        follow(hub, hub.findViewById(R.id.set_1), AboutActivity.class);
    }

    /** The statistics shortcut switches MainActivity to tab 3. */
    @Test
    public void mineJumpsToStatistics() {
        openMine();
        TestSupport.tap(mine.findViewById(R.id.iconSetting));
        assertTrue(main.statisticsFragment instanceof StatisticsFragment);
        assertTrue(main.statisticsFragment.isAdded() && !main.statisticsFragment.isHidden());
        // The shortcut must leave LedgerStore.pendingDate set to "statistics" as well as showing
        // tab 3.
        assertEquals("statistics", LedgerStore.pendingDate);
    }

    /** The header counts unsynced data; after the upload control succeeds the count leaves the screen. */
    @Test
    public void uploadClearsUnsyncedCount() {
        // The record is written with both flags 0 before MainActivity is built, so the header's
        // unsynced count includes it from the start; nanoTime keeps the id unique.
        WageRecord wage = new WageRecord();
        wage.id = "W" + System.nanoTime();
        wage.memberId = memberId;
        wage.bookId = LedgerStore.cachedNote;
        wage.title = "未同步";
        wage.amount = 2000;
        wage.addFlag = 0;
        wage.editFlag = 0;
        assertTrue(WageDatabase.insert(wage, ctx, null));
        openMine();
        TextView count = mine.findViewById(R.id.tipsV);
        assertTrue(count.isShown());
        assertFalse(count.getText().toString().isEmpty());
        TestSupport.tap(mine.findViewById(R.id.icon1));
        TestSupport.idleUntil(() -> "已全部同步到云".equals(ShadowToast.getTextOfLatestToast()));
        // After the upload, the row's addflag must be 1 and the count view, which was read once
        // from the old header, must be hidden.
        assertEquals(1, TestSupport.count("select count(*) from amount where id=? and addflag=1", wage.id));
        assertFalse(count.isShown());
    }

    /** Logged out, the header says so, the count is hidden and the book rows lead to the login page. */
    @Test
    public void loggedOutMineLeadsToLogin() {
        openMine();
        UserActivity user = profile();
        TestSupport.tap(user.findViewById(R.id.save_button));
        TestSupport.tap(alert().btnright);
        // If the first confirmation leaves the member still logged in, a second dialog has
        // appeared, and its right button is tapped too.
        if (LedgerStore.isLoggedIn()) {
            // Unsynced data asks once more; "上传后退出" uploads first.
            TestSupport.tap(alert().btnright);
        }
        TestSupport.idleUntil(() -> !LedgerStore.isLoggedIn());
        // Logging out must remove every book row, not only this member's rows.
        assertEquals(0, TestSupport.count("select count(*) from note"));
        // openMine builds a new MainActivity, so the header shows the logged-out state instead of
        // a view built while signed in.
        openMine();
        assertEquals("未登入，登入后数据不丢失", shown(mine, R.id.nickname));
        assertFalse(mine.findViewById(R.id.tipsV).isShown());
        follow(main, mine.findViewById(R.id.accountSet), LoginActivity.class);
        follow(main, mine.findViewById(R.id.login), LoginActivity.class);
    }

    /** Rejections: empty book name, the base book cannot be deleted, empty nickname, wage delete needs a choice. */
    @Test
    public void rejectedEntries() {
        openMine();
        String baseTitle = LedgerStore.getCurrentBook().title;
        BookActivity books = fromMine(R.id.accountSet, BookActivity.class);
        BookEditActivity add = follow(books, books.findViewById(R.id.bottom_btn), BookEditActivity.class);
        // Saving with an empty title shows the toast and keeps the editor open.
        TestSupport.tap(add.findViewById(R.id.bottom_btn));
        assertEquals("请输入账本名称", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        BookEditActivity base = editBook(baseTitle);
        TestSupport.tap(base.findViewById(R.id.alt_back_btn));
        assertEquals("系统默认账本，无法删除，您可添加新账本", ShadowToast.getTextOfLatestToast());

        UserActivity user = profile();
        UserNickNameActivity nick = follow(user, user.findViewById(R.id.nick_name_one), UserNickNameActivity.class);
        // A nickname of spaces only counts as empty, as the trimming in setNickname suggests.
        type(nick, R.id.usernickName, "   ");
        TestSupport.tap(nick.findViewById(R.id.confirm_button));
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());

        WageRecord wage = addWage("删除班", "20");
        WageActivity list = fromMine(R.id.classify, WageActivity.class);
        TestSupport.tap(rowShowing(list.findViewById(R.id.recycler_view), "删除班"));
        TestSupport.tap(list.dialog.findViewById(R.id.order_cancel_button));
        // Confirming without first choosing a delete option shows the toast, and the wage row must
        // still be in the table.
        TestSupport.tap(list.callback.findViewById(R.id.message_confirm));
        assertEquals("请选择是否同时删除数据", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestSupport.count("select count(*) from amount where id=?", wage.id));
    }
}
