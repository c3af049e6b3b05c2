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
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import adapter.gdt.HttpClient;
import app.book.BookEntry;
import app.hour.listeners2.HourEntryDialog;
import app.ledger.DataConfig;
import app.ledger.LedgerStore;
import app.ledger.NoLimitConfig;
import app.ledger.SettingsPrefs;
import app.wage.WageRecord;
import com.ralmedor.baselib.page.WebViewActivity;
import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.Page.MainActivity;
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
import database.DatabaseHelper;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.HourServer;

/** Tab-4 jobs J35–J41, J45–J47, J50, J51, J55–J58: books, wages, profile, settings, recycle bin. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    private static final int WECHAT_ROW = 2131296513;
    private static final int DETAIL_DELETE = 2131296343;
    private static final int DETAIL_EDIT = 2131296347;

    private HourServer server;
    private Context ctx;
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

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Clicks a control that starts a screen; BasicActivity drops a second start within 1 s. */
    private static String launch(BasicActivity host, View control) {
        host.lastStartTime = 0;
        control.performClick();
        return started(host);
    }

    private static <T extends Activity> T open(Class<T> page, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page);
        if (id != null) {
            intent.putExtra("id", id);
        }
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    /** Runs a drag through the screen's own ItemTouchHelper callback: one step, then the drop. */
    private static void drag(ItemTouchHelper helper, RecyclerView rv, int from, int to) throws Exception {
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) f.get(helper);
        RecyclerView.ViewHolder moved = row(rv, from);
        callback.onMove(rv, moved, row(rv, to));
        callback.clearView(rv, moved);
        idle();
    }

    /** Clicks the confirm button of the screen's three-tap confirm dialog. */
    private static void confirmThrice(View button) {
        for (int i = 0; i < 3; i++) {
            button.performClick();
        }
        idle();
    }

    private String addBook(String title, boolean weekly, int dayPosition) {
        BookEditActivity add = open(BookEditActivity.class, "");
        type(add, R.id.edit_book_title, title);
        if (weekly) {
            add.findViewById(R.id.week_tab).performClick();
        }
        if (dayPosition >= 0) {
            pickDay(add, dayPosition);
        }
        add.findViewById(R.id.bottom_btn).performClick();
        assertTrue(add.isFinishing());
        String id = text("select id from note where memberid=? and title=?", memberId, title);
        assertNotNull(id);
        TestSupport.idleUntil(() -> count("select count(*) from note where id=? and addflag=1 and editflag=1", id) == 1);
        return id;
    }

    private static void pickDay(BookEditActivity edit, int position) {
        edit.findViewById(R.id.book_period_option).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        row(list, position).itemView.performClick();
        idle();
        assertFalse(picker.isShowing());
    }

    private WageRecord addWage(String name, String amount) {
        WageEditActivity edit = open(WageEditActivity.class, "");
        type(edit, R.id.edit_name, name);
        type(edit, R.id.amount, amount);
        edit.findViewById(R.id.button).performClick();
        idle();
        String id = text("select id from amount where memberid=? and bookid=? and title=?", memberId, LedgerStore.cachedNote, name);
        assertNotNull(id);
        TestSupport.idleUntil(() -> count("select count(*) from amount where id=? and addflag=1 and editflag=1", id) == 1);
        return LedgerStore.getCurrentBook().notes.stream().filter(w -> w.id.equals(id)).findFirst().orElse(null);
    }

    /** J35: add, edit, reorder, delete a book; clear a book's data. */
    @Test
    public void manageBooks() throws Exception {
        String baseId = LedgerStore.cachedNote;
        BookActivity list = open(BookActivity.class, null);
        list.findViewById(R.id.bottom_btn).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(BookEditActivity.class.getName(), addIntent.getComponent().getClassName());
        assertEquals("", addIntent.getStringExtra("id"));

        String id = addBook("工地B", false, -1);
        BookEditActivity edit = open(BookEditActivity.class, id);
        type(edit, R.id.edit_book_title, "工地C");
        edit.findViewById(R.id.bottom_btn).performClick();
        TestSupport.idleUntil(() -> count("select count(*) from note where id=? and title='工地C' and editflag=1", id) == 1);

        list = open(BookActivity.class, null);
        RecyclerView rv = list.findViewById(R.id.book_recycler_view);
        int position = LedgerStore.books.indexOf(LedgerStore.findBook(id));
        list.lastStartTime = 0;
        row(rv, position).itemView.performClick();
        assertEquals(id, shadowOf(list).getNextStartedActivity().getStringExtra("id"));
        drag(list.itemTouchHelper, rv, position, 0);
        assertEquals(id, LedgerStore.books.get(0).id);
        assertTrue(Integer.parseInt(text("select sort from note where id=?", id))
                < Integer.parseInt(text("select sort from note where id=?", baseId)));
        TestSupport.idleUntil(() -> count("select count(*) from note where id=? and editflag=1", id) == 1);

        addWage("清空班", "20");
        BookEditActivity base = open(BookEditActivity.class, baseId);
        base.findViewById(R.id.alt_reset_btn).performClick();
        confirmThrice(base.progressDialog.findViewById(R.id.btnright));
        TestSupport.idleUntil(() -> "数据清空成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count("select count(*) from amount where bookid=?", baseId));

        edit = open(BookEditActivity.class, id);
        edit.findViewById(R.id.alt_back_btn).performClick();
        confirmThrice(edit.progressDialog.findViewById(R.id.btnright));
        BookEditActivity deleting = edit;
        TestSupport.idleUntil(deleting::isFinishing);
        assertEquals(0, count("select count(*) from note where id=?", id));
        assertTrue(LedgerStore.books.stream().noneMatch(b -> b.id.equals(id)));
    }

    /** J36: a weekly book starting on Wednesday; tab 2's period (LedgerStore range) follows it. */
    @Test
    public void weeklyPeriodDrivesListRange() throws Exception {
        String id = addBook("周账本", true, 2);
        assertEquals(1, count("select count(*) from note where id=? and showtype=1 and startday=3", id));
        LedgerStore.cachedNote = id;
        LedgerStore.updateDateRange();
        assertEquals(3, HttpClient.getWeekday(LedgerStore.viewStart));
        assertEquals(HttpClient.addDays(LedgerStore.viewStart, 6), LedgerStore.viewEnd);
        String today = HttpClient.today();
        assertTrue(LedgerStore.viewStart.compareTo(today) <= 0 && LedgerStore.viewEnd.compareTo(today) >= 0);

        BookEditActivity edit = open(BookEditActivity.class, id);
        pickDay(edit, 4);
        edit.findViewById(R.id.bottom_btn).performClick();
        TestSupport.idleUntil(() -> count("select count(*) from note where id=? and startday=5 and editflag=1", id) == 1);
        LedgerStore.updateDateRange();
        assertEquals(5, HttpClient.getWeekday(LedgerStore.viewStart));
    }

    /** J37: default shift and time saved on the book and taken by a new record. */
    @Test
    public void defaultShiftAndTimeForNewRecords() {
        String bookId = LedgerStore.cachedNote;
        BookSetDefaultActivity page = open(BookSetDefaultActivity.class, null);
        page.findViewById(R.id.night_shift_layout).performClick();
        page.findViewById(R.id.hour_10_cell).performClick();
        page.findViewById(R.id.btn_add).performClick();
        assertTrue(page.isFinishing());
        assertEquals(1, count("select count(*) from note where id=? and defshift=2 and defh=10 and defm=0", bookId));
        TestSupport.idleUntil(() -> count("select count(*) from note where id=? and editflag=1", bookId) == 1);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HourEntryDialog dialog = new HourEntryDialog(host, host, LedgerStore.viewStart, null);
        assertEquals(2, dialog.topChoice);
        assertEquals(10, dialog.hour);
        assertEquals(0, dialog.minute);
    }

    /** J38: add, edit, reorder, delete (wage only) an hourly wage. */
    @Test
    public void manageWages() throws Exception {
        WageActivity list = open(WageActivity.class, null);
        list.findViewById(R.id.button).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(WageEditActivity.class.getName(), addIntent.getComponent().getClassName());

        WageRecord day = addWage("白班", "20");
        WageRecord night = addWage("夜班", "25.5");
        assertEquals(2550, night.amount);

        list = open(WageActivity.class, null);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        row(rv, 0).itemView.performClick();
        list.lastStartTime = 0;
        list.dialog.findViewById(DETAIL_EDIT).performClick();
        Intent editIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(night.id, editIntent.getStringExtra("id"));
        WageEditActivity edit = open(WageEditActivity.class, night.id);
        type(edit, R.id.amount, "30");
        edit.findViewById(R.id.button).performClick();
        TestSupport.idleUntil(() -> count("select count(*) from amount where id=? and amount=3000 and editflag=1", night.id) == 1);

        list = open(WageActivity.class, null);
        rv = list.findViewById(R.id.recycler_view);
        drag(list.dragHelper, rv, 1, 0);
        assertEquals(day.id, list.wageList.get(0).id);
        assertTrue(Long.parseLong(text("select sort from amount where id=?", day.id))
                > Long.parseLong(text("select sort from amount where id=?", night.id)));
        TestSupport.idleUntil(() -> count("select count(*) from amount where id=? and editflag=1", day.id) == 1);

        row(rv, 0).itemView.performClick();
        list.dialog.findViewById(DETAIL_DELETE).performClick();
        list.callback.findViewById(R.id.message_delete_one).performClick();
        confirmThrice(list.callback.findViewById(R.id.message_confirm));
        TestSupport.idleUntil(() -> count("select count(*) from amount where id=?", day.id) == 0);
        assertTrue(LedgerStore.getCurrentBook().notes.stream().noneMatch(w -> w.id.equals(day.id)));
    }

    /** J39: the nickname is stored, shown on the profile and marked synced by the server's reply. */
    @Test
    public void setNickname() {
        UserActivity user = open(UserActivity.class, null);
        user.findViewById(R.id.nick_name_one).performClick();
        assertEquals(UserNickNameActivity.class.getName(), started(user));
        UserNickNameActivity page = open(UserNickNameActivity.class, null);
        type(page, R.id.usernickName, "  老王  ");
        page.findViewById(R.id.confirm_button).performClick();
        assertTrue(page.isFinishing());
        assertEquals("老王", ctx.getSharedPreferences("XXTOKEN", 0).getString("nickname", ""));
        TestSupport.idleUntil(() -> SettingsPrefs.isNickname(ctx));
        user = open(UserActivity.class, null);
        assertEquals("老王", ((TextView) user.findViewById(R.id.nick_name)).getText().toString());
    }

    /** J40: sex picked, stored, shown, and marked synced by the server's reply. */
    @Test
    public void setSex() {
        UserActivity user = open(UserActivity.class, null);
        user.findViewById(R.id.seting_two).performClick();
        assertEquals(UserSexActivity.class.getName(), started(user));
        UserSexActivity page = open(UserSexActivity.class, null);
        page.findViewById(R.id.female_layout).performClick();
        page.findViewById(R.id.confirm_button).performClick();
        assertTrue(page.isFinishing());
        assertEquals(2, ctx.getSharedPreferences("XXTOKEN", 0).getInt("sex", 0));
        TestSupport.idleUntil(() -> SettingsPrefs.isSex(ctx));
        user = open(UserActivity.class, null);
        assertEquals("女", ((TextView) user.findViewById(R.id.sex)).getText().toString());
    }

    /** J41: the avatar row only tells that changing it is not supported; the other row opens VIP. */
    @Test
    public void avatarRow() {
        UserActivity user = open(UserActivity.class, null);
        user.findViewById(R.id.avatar_one).performClick();
        idle();
        assertEquals("暂不支持更换头像", ShadowToast.getTextOfLatestToast());
        assertEquals(null, started(user));
        assertEquals(VipActivity.class.getName(), launch(user, user.findViewById(R.id.avatar_two)));
    }

    /** J45: the click sound switched off and on again; the setting row and the upload flag follow. */
    @Test
    public void soundSetting() {
        SetActivity set = open(SetActivity.class, null);
        set.findViewById(R.id.set_music_btn).performClick();
        assertEquals(MusicActivity.class.getName(), started(set));
        MusicActivity music = open(MusicActivity.class, null);
        music.findViewById(R.id.sliderOffRow).performClick();
        music.findViewById(R.id.mine_set_music_argb_save).performClick();
        assertTrue(music.isFinishing());
        assertFalse(LedgerStore.isPremium());
        assertEquals(0, ctx.getSharedPreferences("XXTOKEN", 0).getInt("musicflag", -1));
        TestSupport.idleUntil(() -> SettingsPrefs.isMusic(ctx));
        set = open(SetActivity.class, null);
        assertEquals("关闭", ((TextView) set.findViewById(R.id.set_music_status)).getText().toString());

        music = open(MusicActivity.class, null);
        music.findViewById(R.id.sliderOnRow).performClick();
        music.findViewById(R.id.mine_set_music_argb_save).performClick();
        assertTrue(LedgerStore.isPremium());
        set = open(SetActivity.class, null);
        assertEquals("打开", ((TextView) set.findViewById(R.id.set_music_status)).getText().toString());
    }

    /** J46: simplified display on, then off again. */
    @Test
    public void simplifiedDisplaySetting() {
        SetActivity set = open(SetActivity.class, null);
        set.findViewById(R.id.set_simp_btn).performClick();
        assertEquals(SimpActivity.class.getName(), started(set));
        SimpActivity simp = open(SimpActivity.class, null);
        simp.findViewById(R.id.simp_on_row).performClick();
        simp.findViewById(R.id.mine_set_music_argb_save).performClick();
        assertTrue(LedgerStore.isSubscribed());
        TestSupport.idleUntil(() -> SettingsPrefs.isSimplify(ctx));
        set = open(SetActivity.class, null);
        assertEquals("打开", ((TextView) set.findViewById(R.id.set_simp_status)).getText().toString());

        simp = open(SimpActivity.class, null);
        simp.findViewById(R.id.simp_off_row).performClick();
        simp.findViewById(R.id.mine_set_music_argb_save).performClick();
        assertFalse(LedgerStore.isSubscribed());
        assertEquals(0, ctx.getSharedPreferences("XXTOKEN", 0).getInt("simplifyflag", -1));
    }

    /** J47: hiding amounts toggles the stored flag and the row label. */
    @Test
    public void hideAmountsSetting() {
        SetActivity set = open(SetActivity.class, null);
        TextView status = set.findViewById(R.id.set_notify_status);
        assertEquals("关闭", status.getText().toString());
        set.findViewById(R.id.set_notify_btn).performClick();
        assertTrue(SettingsPrefs.isHideAmount(ctx));
        assertEquals("打开", status.getText().toString());
        set.findViewById(R.id.set_notify_btn).performClick();
        assertFalse(SettingsPrefs.isHideAmount(ctx));
        assertEquals("关闭", status.getText().toString());
    }

    /** J50: a deleted book is listed in the recycle bin and restored from there. */
    @Test
    public void recycleBinRestoresDeletedBook() {
        String id = addBook("回收账本", false, -1);
        BookEditActivity edit = open(BookEditActivity.class, id);
        edit.findViewById(R.id.alt_back_btn).performClick();
        confirmThrice(edit.progressDialog.findViewById(R.id.btnright));
        TestSupport.idleUntil(edit::isFinishing);

        RecycleActivity bin = open(RecycleActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        TestSupport.idleUntil(() -> bin.items.stream().anyMatch(i -> i.titleName.equals("回收账本")));
        int position = bin.items.indexOf(bin.items.stream().filter(i -> i.titleName.equals("回收账本")).findFirst().get());
        RecyclerView rv = bin.findViewById(R.id.rv3);
        row(rv, position).itemView.findViewById(R.id.tv42).performClick();
        bin.progressDialog.findViewById(R.id.btnright).performClick();
        TestSupport.idleUntil(() -> "账本已恢复".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, bin.items.get(position).status);

        open(BookActivity.class, null);
        TestSupport.idleUntil(() -> count("select count(*) from note where id=?", id) == 1);
        assertTrue(LedgerStore.books.stream().anyMatch(b -> b.id.equals(id)));
    }

    /** J51: the data-lost page asks the server to recover and shows the result. */
    @Test
    public void dataLostRecovery() {
        LoseActivity lose = open(LoseActivity.class, null);
        lose.findViewById(R.id.tv13).performClick();
        TestSupport.idleUntil(() -> lose.resultDialog != null);
        assertTrue(lose.resultDialog.isShowing());
    }

    /** J55: the help page loads its web page through the configured base address. */
    @Test
    public void helpPageLoads() {
        HelpActivity help = open(HelpActivity.class, null);
        WebView web = help.findViewById(R.id.my);
        assertEquals(server.baseUrl() + "/help_cn.html", shadowOf(web).getLastLoadedUrl());
    }

    /** J56: about opens the privacy policy and the user agreement in the app's web screens. */
    @Test
    public void aboutOpensPolicyPages() {
        AboutActivity about = open(AboutActivity.class, null);
        about.findViewById(R.id.about).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(YinsiActivity.class.getName(), privacy.getComponent().getClassName());
        YinsiActivity yinsi = Robolectric.buildActivity(YinsiActivity.class, privacy).setup().get();
        WebView yinsiWeb = yinsi.findViewById(R.id.webView);
        assertEquals(server.baseUrl() + "/ys_cn.html?id=2", shadowOf(yinsiWeb).getLastLoadedUrl());

        about.lastStartTime = 0;
        about.findViewById(R.id.vIntroduce).performClick();
        Intent agreement = shadowOf(about).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, agreement).setup().get();
        WebView view = web.findViewById(R.id.webview);
        assertEquals(server.baseUrl() + "/yh_cn.html", shadowOf(view).getLastLoadedUrl());
    }

    /** J57: the settings hub opens profile, security, settings and about. */
    @Test
    public void settingsHubOpensEachScreen() {
        SettingActivity hub = open(SettingActivity.class, null);
        assertEquals(UserActivity.class.getName(), launch(hub, hub.findViewById(R.id.set_head_btn)));
        assertEquals(SafeActivity.class.getName(), launch(hub, hub.findViewById(R.id.set_safe)));
        assertEquals(SetActivity.class.getName(), launch(hub, hub.findViewById(R.id.set_us)));
        assertEquals(AboutActivity.class.getName(), launch(hub, hub.findViewById(R.id.set_1)));
    }

    /** J58 (and the Mine rows): the statistics shortcut switches MainActivity to tab 3. */
    @Test
    public void mineJumpsToStatistics() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.tab_mine).performClick();
        idle();
        View mine = main.mineFragment.getView();
        shadowOf(main).clearNextStartedActivities();
        int[][] rows = {{R.id.headerZhk}, {R.id.accountSet}, {R.id.classify}, {R.id.login},
                {R.id.manageCategory}, {R.id.loginOutB}, {R.id.userAccount}, {R.id.more}, {R.id.bookShare}};
        Class<?>[] pages = {UserActivity.class, BookActivity.class, WageActivity.class, RecycleActivity.class,
                BookSetDefaultActivity.class, SettingActivity.class, HelpActivity.class, AboutActivity.class,
                LoseActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(pages[i].getName(), launch(main, mine.findViewById(rows[i][0])));
        }

        mine.findViewById(R.id.iconSetting).performClick();
        idle();
        assertTrue(main.statisticsFragment instanceof StatisticsFragment);
        assertTrue(main.statisticsFragment.isAdded() && !main.statisticsFragment.isHidden());
        assertEquals("statistics", LedgerStore.pendingDate);
    }

    /** Rejections: empty book name, the base book cannot be deleted, empty nickname, wage delete needs a choice. */
    @Test
    public void rejectedEntries() {
        BookEditActivity add = open(BookEditActivity.class, "");
        add.findViewById(R.id.bottom_btn).performClick();
        idle();
        assertEquals("请输入账本名称", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        BookEntry base = LedgerStore.getCurrentBook();
        BookEditActivity edit = open(BookEditActivity.class, base.id);
        edit.findViewById(R.id.alt_back_btn).performClick();
        idle();
        assertEquals("系统默认账本，无法删除，您可添加新账本", ShadowToast.getTextOfLatestToast());

        UserNickNameActivity nick = open(UserNickNameActivity.class, null);
        type(nick, R.id.usernickName, "   ");
        nick.findViewById(R.id.confirm_button).performClick();
        idle();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());

        WageRecord wage = addWage("删除班", "20");
        WageActivity list = open(WageActivity.class, null);
        row(list.findViewById(R.id.recycler_view), 0).itemView.performClick();
        list.dialog.findViewById(DETAIL_DELETE).performClick();
        list.callback.findViewById(R.id.message_confirm).performClick();
        idle();
        assertEquals("请选择是否同时删除数据", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("select count(*) from amount where id=?", wage.id));
    }
}
