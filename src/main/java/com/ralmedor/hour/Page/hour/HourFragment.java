/*
 * Shows the current book's pay period as a calendar list, with totals of hours and money above it,
 * and keeps it in step with the server. onCreate registers the fragment on the EventBus, and
 * onDestroy unregisters it. onCreateView builds the views and an adapter with no data yet. When
 * LedgerStore.pendingDate is "record", both onResume and each SyncEvent call loadData. loadData
 * first redraws from local data through reloadData (title, then list, then totals). It then
 * requests only the lists that still need loading, merges them and redraws once more if anything
 * changed. State is shared through the static LedgerStore fields (viewStart, viewEnd, startupDate)
 * and this fragment's records and bookRecords, which the adapter receives; the nested listeners
 * keep a reference back to the fragment.
 */
package com.ralmedor.hour.Page.hour;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.ralmedor.hour.Basic.BasicFragment;
import com.ralmedor.hour.Page.book.BookDialog;
import com.ralmedor.hour.Page.hour.adapter.HourAdapter;
import com.ralmedor.hour.Page.hourset.asday.AddEditDialog;
import com.ralmedor.hour.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import adapter.gdt.HttpClient;

import app.ads2.GdtSdkInitializer;
import app.ads3.AdUtils;
import app.asday.Adjustment;
import app.asday.AsDaySync;
import app.book.BookEntry;
import app.book.BookRepository;
import app.datepicker.MonthPickerDialog;
import app.datepicker.YearPickerDialog;
import app.evrino.EvriNoSync;
import app.hour.listeners2.HourEntryDialog;
import app.hour.listeners2.PayDialog;
import app.hour.ui.HourAdLoader;
import app.hour.ui.HourBookClickListener;
import app.hour.ui.HourDialogListener;
import app.hour.ui.HourSyncClickListener;
import app.hour.ui.HourToolbarClickListener;
import app.ledger.LedgerStore;
import app.ledger.SettingsPrefs;
import app.listener.MultiCallback;
import app.loadflag.NetLoadFlagStore;
import app.model2.SyncEvent;
import app.orderdetail.OrderEditDialog;
import app.orderdetail.TimePickerPage;
import app.queue.QueueCallback;
import app.sync.BookRecords;
import app.sync.DayGroup;
import app.telvimex.MonthRecord;
import app.telvimex.SubmonthSyncer;
import app.wage.WageApi;
import app.wage.WageRecord;
import app.wage.WageSync;

import ledger.LedgerFilters;

import l3.BudgetItem;
import l3.RecordMatchPredicate;
import l3.RecordSync;

import theme.ThemeColors;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Tab 1: the period calendar of the current book with the selected day's records below it.
 */
public class HourFragment extends BasicFragment {
    /**
     * onDestroy destroys and clears nativeExpressADView; nothing else in this class touches either
     * ad field.
     */
    public NativeExpressAD nativeExpressAD;
    public NativeExpressADView nativeExpressADView;
    /**
     * Open dialogs are kept in these fields so that code opening a new one can first dismiss the
     * old one; entryDialog, editDialog and bookDialog are handled that way here.
     */
    public PayDialog payDialog = null;
    public BookDialog bookDialog = null;
    public YearPickerDialog yearPickerDialog = null;
    public MonthPickerDialog monthPickerDialog = null;
    public HourEntryDialog entryDialog = null;
    public AddEditDialog editDialog = null;
    public TimePickerPage timePickerDialog = null;
    public OrderEditDialog orderEditDialog = null;
    /**
     * Wage records of the current book; refreshViews assigns the book's notes list itself, and
     * updateHeader matches each hour item against it to find a rate.
     */
    public List<WageRecord> records = new ArrayList<>();
    /**
     * Period data for the calendar; null when a logged-in user has no current book or
     * getOrLoadPeriod returns null, and then updateHeader shows zero hours and zero money.
     */
    public BookRecords bookRecords = null;
    public HourAdapter adapter;
    public TextView bookText;
    public TextView dateText;
    public LinearLayout currentPeriodLayout;
    public TextView currentPeriodText;
    public TextView hoursText;
    public TextView amountText;

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        // context and activity both hold the host activity, and the dialogs, the refresh header
        // and the adapter are built from them. Registering here pairs with the unregister in
        // onDestroy, so SyncEvents arrive for the fragment's whole lifetime.
        super.onCreate(bundle);
        this.context = getActivity();
        this.activity = getActivity();
        EventBus.getDefault().register(this);
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_hour, null);
        // One listener class serves the book title, the date label and the back-to-period row,
        // told apart only by the second argument.
        rootView.findViewById(R.id.view_note).setOnClickListener(new HourBookClickListener(this, 0));
        this.bookText = (TextView) rootView.findViewById(R.id.txt_note);
        this.dateText = (TextView) rootView.findViewById(R.id.txt_date);
        this.dateText.setOnClickListener(new HourBookClickListener(this, 1));
        this.currentPeriodLayout = (LinearLayout) rootView.findViewById(R.id.view_detail_date);
        this.currentPeriodLayout.setOnClickListener(new HourBookClickListener(this, 2));
        this.currentPeriodText = (TextView) rootView.findViewById(R.id.txtshowdate);
        // The left and right toolbar views get separate listener classes, both with argument 1.
        rootView.findViewById(R.id.view_data_left).setOnClickListener(new HourToolbarClickListener(this, 1));
        rootView.findViewById(R.id.view_data_right).setOnClickListener(new HourSyncClickListener(this, 1));
        this.hoursText = (TextView) rootView.findViewById(R.id.txt_all_hour);
        this.amountText = (TextView) rootView.findViewById(R.id.txt_all_amount);
        RefreshLayout refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this.context));
        // A pull to refresh goes through HourDialogListener, which receives this fragment.
        refreshLayout.setOnRefreshListener(new HourDialogListener(this));
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.detailListView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // At this point the adapter gets a null bookRecords and an empty records list;
        // refreshViews passes the real data later through setData.
        this.adapter = new HourAdapter(this.context, this.bookRecords, this.records, LedgerStore.isSimplified());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(this.adapter);
        // Row clicks on add/sub entries reach RecordActionListener, which opens the editor for
        // that day.
        this.adapter.callback = new RecordActionListener(this);
        return rootView;
    }

    /**
     * Starts loading the native ad that the after-save dialog shows, when ads are due.
     */
    public static void syncIfNeeded(HourFragment hourFragment) {
        // Both editor openers call this right after showing their dialog, so the ad can load while
        // the user edits.
        if (LedgerStore.shouldShowPrompt()) {
            GdtSdkInitializer.init(hourFragment.context, new HourAdLoader(hourFragment));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Any other pendingDate leaves the page untouched. updateDateRange runs first, so loadData
        // and its redraw read the new viewStart and viewEnd.
        if (LedgerStore.pendingDate.equals("record")) {
            LedgerStore.updateDateRange();
            loadData(null);
            loadBanner();
        }
    }

    /**
     * Book title and the label of the viewed period, e.g. "2024.03.26-04.25".
     */
    public final void refreshTitle() {
        BookEntry currentBook = LedgerStore.getCurrentBook();
        // With no current book the title falls back to a fixed default book name.
        this.bookText.setText(currentBook != null ? currentBook.title : "默认账本");
        String label = "";
        // Both dates must have three dash-separated parts. For viewStart 2024-03-26 and viewEnd
        // 2024-04-25 the years match, so the label is "2024.03.26-04.25"; for 2023-12-26 to
        // 2024-01-25 it becomes "2023.12.26-2024.01.25". If either date is empty the label stays
        // empty.
        if (!LedgerStore.viewStart.equals("") && !LedgerStore.viewEnd.equals("")) {
            String[] start = LedgerStore.viewStart.split("[-]");
            String[] end = LedgerStore.viewEnd.split("[-]");
            label = LedgerStore.viewStart.replace("-", ".") + "-" + (start[0].equals(end[0]) ? end[1] + "." + end[2] : LedgerStore.viewEnd.replace("-", "."));
        }
        this.dateText.setText(label);
        // The way back to the current period is offered only while another period is viewed.
        if (LedgerStore.viewStart.equals(LedgerStore.monthStart) && LedgerStore.viewEnd.equals(LedgerStore.monthEnd)) {
            this.currentPeriodLayout.setVisibility(View.GONE);
        } else {
            this.currentPeriodText.setText("回到本期");
            this.currentPeriodLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Calendar and the selected day's rows from the local period data. The selected day is
     * LedgerStore.startupDate; a day outside the period leaves only the calendar.
     */
    public final void refreshViews() {
        BookEntry currentBook = LedgerStore.getCurrentBook();
        DayGroup selected = null;
        if (currentBook != null) {
            // Assigned, not copied, so the adapter and updateHeader work on the book's own list.
            this.records = currentBook.notes;
            this.bookRecords = LedgerStore.getOrLoadPeriod(currentBook.id, LedgerStore.viewStart, LedgerStore.viewEnd, this.context);
            if (this.bookRecords != null) {
                for (DayGroup dayGroup : this.bookRecords.days) {
                    // additions and deductions are filtered copies, rebuilt on every refresh.
                    // updateHeader sums the unfiltered addAdjustments and subAdjustments instead.
                    dayGroup.additions = dayGroup.addAdjustments.stream().filter(LedgerFilters.ADJUSTMENT_FILTER).collect(Collectors.toList());
                    dayGroup.deductions = dayGroup.subAdjustments.stream().filter(LedgerFilters.ADJUSTMENT_FILTER).collect(Collectors.toList());
                    // selected stays null when no day matches startupDate, which is how a date
                    // outside the period yields a calendar without rows.
                    if (dayGroup.date.equals(LedgerStore.startupDate)) {
                        selected = dayGroup;
                    }
                }
            }
        } else {
            this.records = new ArrayList<>();
            this.bookRecords = null;
            // Logged out, the calendar still shows every day of the viewed period, all empty.
            if (!LedgerStore.isLoggedIn()) {
                // Days are created from viewEnd backwards, one day apart. For
                // 2024-03-26..2024-04-25 that gives 31 empty days from 04-25 down to 03-26. The
                // loop stops only when a generated date equals viewStart, so viewStart must not
                // come after viewEnd.
                this.bookRecords = new BookRecords();
                this.bookRecords.startDate = LedgerStore.viewStart;
                this.bookRecords.endDate = LedgerStore.viewEnd;
                DayGroup day;
                do {
                    day = new DayGroup();
                    try {
                        day.date = this.bookRecords.days.size() == 0 ? LedgerStore.viewEnd : HttpClient.addDays(this.bookRecords.days.get(this.bookRecords.days.size() - 1).date, -1);
                    } catch (Exception unused) {
                    }
                    this.bookRecords.days.add(day);
                } while (!day.date.equals(LedgerStore.viewStart));
            }
        }
        // notifyDataSetChanged follows because setData alone is not shown to redraw.
        this.adapter.setData(this.bookRecords, this.records, selected, LedgerStore.isSimplified());
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Hours and money of the viewed period. Money is rate x hours for records whose wage is known,
     * plus the day and month additions, minus the day and month deductions; stored amounts are in
     * hundredths.
     */
    public final void updateHeader() {
        double hours = 0.0d;
        double amount = 0.0d;
        if (this.bookRecords != null) {
            for (DayGroup dayGroup : this.bookRecords.days) {
                for (BudgetItem budgetItem : dayGroup.items) {
                    // Only items of type 1 add to hours and wage money; other items are skipped
                    // entirely.
                    if (budgetItem.type != 1) {
                        continue;
                    }
                    // Minutes become a fraction of an hour: 7 h 30 min gives 7 + 30/60 = 7.5.
                    double itemHours = AdUtils.addDecimal(budgetItem.hour, AdUtils.divideDecimal(budgetItem.minute, 60.0d).doubleValue()).doubleValue();
                    hours = AdUtils.addDecimal(hours, itemHours).doubleValue();
                    // The first wage record accepted by RecordMatchPredicate sets the rate; with
                    // no match the hours still count, but no money is added.
                    WageRecord wageRecord = this.records.stream().filter(new RecordMatchPredicate(budgetItem, 4)).findFirst().orElse(null);
                    if (wageRecord != null) {
                        // The rate is in hundredths: a rate of 2500 for 7.5 hours gives 2500 × 7.5
                        // × 0.01 = 187.5.
                        amount = AdUtils.addDecimal(amount, AdUtils.multiplyDecimal(AdUtils.multiplyDecimal(wageRecord.amount, itemHours).doubleValue(), 0.01d).doubleValue()).doubleValue();
                    }
                }
                // Each day's additions raise the total and its deductions lower it, all in
                // hundredths: an addition of 5000 adds 50.
                for (Adjustment adjustment : dayGroup.addAdjustments) {
                    amount = AdUtils.addDecimal(amount, AdUtils.multiplyDecimal(adjustment.amount, 0.01d).doubleValue()).doubleValue();
                }
                for (Adjustment adjustment : dayGroup.subAdjustments) {
                    amount = AdUtils.subtractDecimal(amount, AdUtils.multiplyDecimal(adjustment.amount, 0.01d).doubleValue()).doubleValue();
                }
            }
            // The month-level lists apply once per period, not once per day. Allowances and basic
            // wages add to the total; monthly and other deductions subtract from it.
            for (MonthRecord monthRecord : this.bookRecords.monthlyAllowances) {
                amount = AdUtils.addDecimal(amount, AdUtils.multiplyDecimal(monthRecord.amount, 0.01d).doubleValue()).doubleValue();
            }
            for (MonthRecord monthRecord : this.bookRecords.basicWages) {
                amount = AdUtils.addDecimal(amount, AdUtils.multiplyDecimal(monthRecord.amount, 0.01d).doubleValue()).doubleValue();
            }
            for (MonthRecord monthRecord : this.bookRecords.monthlyDeductions) {
                amount = AdUtils.subtractDecimal(amount, AdUtils.multiplyDecimal(monthRecord.amount, 0.01d).doubleValue()).doubleValue();
            }
            for (MonthRecord monthRecord : this.bookRecords.otherDeductions) {
                amount = AdUtils.subtractDecimal(amount, AdUtils.multiplyDecimal(monthRecord.amount, 0.01d).doubleValue()).doubleValue();
            }
        }
        // Hours are formatted with two decimals and then passed through
        // AdUtils.stripTrailingZeros.
        this.hoursText.setText(AdUtils.stripTrailingZeros(new DecimalFormat("#0.00").format(hours)));
        if (SettingsPrefs.isHideAmount(this.context)) {
            this.amountText.setText("****");
        } else {
            // The sign is written separately from the absolute value, so -12.5 shows as "-12.50".
            // When amounts are hidden the mask replaces the number entirely.
            this.amountText.setText((amount < 0.0d ? "-" : "") + new DecimalFormat("#0.00").format(Math.abs(amount)));
        }
    }

    /**
     * Redraws the page from local data.
     */
    public final void reloadData() {
        // Order matters: refreshViews sets bookRecords and records, and updateHeader reads them.
        refreshTitle();
        refreshViews();
        updateHeader();
    }

    /**
     * Redraws from local data, then fetches from the server the lists of the current book and
     * period that still need loading (all of them on a pull to refresh, when refreshLayout is
     * given) and redraws once if any merge changed data.
     */
    public final void loadData(final RefreshLayout refreshLayout) {
        // Local data is drawn before any network work, so the page never waits on the request.
        reloadData();
        BookEntry currentBook = LedgerStore.getCurrentBook();
        if (currentBook == null) {
            // With no book there is nothing to fetch; a pending pull-to-refresh spinner is still
            // stopped.
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            return;
        }
        final String bookId = currentBook.id;
        final int showType = currentBook.showType;
        // Year and month come from viewStart and feed only the two month-based checks.
        String[] split = LedgerStore.viewStart.split("[-]");
        int year = Integer.parseInt(split[0]);
        int month = Integer.parseInt(split[1]);
        // The period is captured now, so the reply merges into the period that was requested, even
        // if the view changes before it arrives.
        final String viewStart = LedgerStore.viewStart;
        final String viewEnd = LedgerStore.viewEnd;
        // A flag of 1 means that list is fetched. A pull to refresh forces every flag to 1;
        // otherwise NetLoadFlagStore decides list by list.
        final int bookFlag = refreshLayout != null ? 1 : NetLoadFlagStore.checkBook();
        final int wageFlag = refreshLayout != null ? 1 : NetLoadFlagStore.checkWage(bookId);
        final int recordFlag = refreshLayout != null ? 1 : NetLoadFlagStore.checkRecord(bookId, viewStart, viewEnd);
        final int monthFlag = refreshLayout != null ? 1 : NetLoadFlagStore.checkTelviMex(bookId, showType, year, month, viewStart);
        final int asDayBasicFlag = refreshLayout != null ? 1 : NetLoadFlagStore.checkAsDayBasic(bookId, showType, year, month, viewStart);
        final int asDayFlag = refreshLayout != null ? 1 : NetLoadFlagStore.checkAsDay(bookId, viewStart, viewEnd);
        // This early return can only happen when refreshLayout is null, because a refresh sets
        // every flag to 1, so no spinner is left running.
        if (bookFlag != 1 && wageFlag != 1 && recordFlag != 1 && monthFlag != 1 && asDayBasicFlag != 1 && asDayFlag != 1) {
            return;
        }
        // One request carries all six flags; the reply holds one array per list that was asked
        // for.
        ThemeColors.fetchStatistics(bookId, showType, viewStart, viewEnd, bookFlag, wageFlag, recordFlag, monthFlag, asDayBasicFlag, asDayFlag, new QueueCallback() {
            @Override
            public final void onFailure(Object obj) {
                // On failure nothing is merged, and only the spinner is stopped.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public final void onSuccess(Object obj) {
                JSONObject reply = (JSONObject) obj;
                boolean changed = false;
                try {
                    // A false status merges nothing, and control falls through to stopping the
                    // spinner.
                    if (reply.getBoolean("status")) {
                        JSONObject data = reply.getJSONObject("data");
                        // Each sync call returns whether it changed local data; any true result
                        // leads to a single redraw after all merges.
                        changed = bookFlag == 1 && BookRepository.syncBooks(ThemeColors.parseBookList(data.getJSONArray("booklist")), HourFragment.this.context);
                        if (wageFlag == 1 && WageSync.syncWages(WageApi.parseWages(data.getJSONArray("wagelist")), bookId, HourFragment.this.context)) {
                            changed = true;
                        }
                        if (recordFlag == 1 && RecordSync.saveRecords(HttpClient.parseRecords(data.getJSONArray("recordlist")), bookId, viewStart, viewEnd, HourFragment.this.context)) {
                            changed = true;
                        }
                        if (monthFlag == 1 && SubmonthSyncer.syncSubmonths(ThemeColors.parseMonthList(data.getJSONArray("asmonthlist")), bookId, showType, viewStart, viewEnd, HourFragment.this.context)) {
                            changed = true;
                        }
                        if (asDayBasicFlag == 1 && EvriNoSync.mergeItems(HttpClient.parseDayBasicList(data.getJSONArray("asdaybasiclist")), bookId, showType, viewStart, viewEnd, HourFragment.this.context)) {
                            changed = true;
                        }
                        if (asDayFlag == 1 && AsDaySync.sync(ThemeColors.parseAsDays(data.getJSONArray("asdaylist")), bookId, viewStart, viewEnd, HourFragment.this.context)) {
                            changed = true;
                        }
                        if (changed) {
                            // changed is cleared before reloadData, so an exception thrown inside
                            // the redraw does not cause a second redraw in the catch.
                            changed = false;
                            HourFragment.this.reloadData();
                        }
                    }
                } catch (Exception unused) {
                    // If parsing fails partway, the merges that already changed data are still
                    // drawn.
                    if (changed) {
                        HourFragment.this.reloadData();
                    }
                }
                // Reached on every path through onSuccess, so the spinner always stops.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Opens the hour entry dialog for a new record on the given day.
     */
    public final void onItemSelected(String date) {
        // Logged-out users get the login prompt instead of the dialog.
        if (LedgerStore.isLoggedIn()) {
            // Any previous entry dialog is dismissed first, so only one is ever open.
            if (this.entryDialog != null) {
                this.entryDialog.dismiss();
                this.entryDialog = null;
            }
            this.entryDialog = new HourEntryDialog(this.context, this.activity, date, null);
            this.entryDialog.show();
            syncIfNeeded(this);
            // The result listener is attached after show(); MultiCallback receives this fragment
            // and 1.
            this.entryDialog.resultListener = new MultiCallback(this, 1);
            return;
        }
        HttpClient.showLogin(this.context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncEvent syncEvent) {
        // Same gate as onResume, but without updateDateRange, so the period already in LedgerStore
        // is reloaded.
        if (LedgerStore.pendingDate.equals("record")) {
            loadData(null);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The ad view is destroyed and cleared, so a later destroy never runs on the same
        // instance.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
            nativeExpressADView = null;
        }
    }

    /**
     * Callback of the day list: an add/sub row opens that day's add/sub editor.
     */
    public static final class RecordActionListener implements HourAdapter.Callback2 {
        public final HourFragment fragment;

        public RecordActionListener(HourFragment hourFragment) {
            this.fragment = hourFragment;
        }

        /**
         * The editor opens for the day of the clicked adjustment, after closing any editor already
         * open; logged out, the login prompt appears instead.
         */
        public final void onRecordClick(Adjustment adjustment) {
            if (LedgerStore.isLoggedIn()) {
                if (this.fragment.editDialog != null) {
                    this.fragment.editDialog.dismiss();
                    this.fragment.editDialog = null;
                }
                this.fragment.editDialog = new AddEditDialog(this.fragment.context, this.fragment.activity, adjustment.date);
                this.fragment.editDialog.show();
                HourFragment.syncIfNeeded(this.fragment);
                this.fragment.editDialog.listener = new HourAdDialogCallback(this);
                return;
            }
            HttpClient.showLogin(this.fragment.context);
        }
    }

    /**
     * Reports the result of a queued upload as a success or failure toast; it changes no data.
     */
    public static final class SyncCallback implements QueueCallback {
        public final HourFragment fragment;

        public SyncCallback(HourFragment hourFragment) {
            this.fragment = hourFragment;
        }

        @Override
        public final void onSuccess(Object obj) {
            this.fragment.showToast("已全部同步到云");
        }

        @Override
        public final void onFailure(Object obj) {
            this.fragment.showToast("同步失败，请重试");
        }
    }

    /**
     * Result of the book picker: both outcomes dismiss and clear bookDialog.
     */
    public static final class BookSelectListener implements BookDialog.ResultListener {
        public final HourFragment fragment;

        public BookSelectListener(HourFragment hourFragment) {
            this.fragment = hourFragment;
        }

        @Override
        public final void onCancel() {
            if (this.fragment.bookDialog != null) {
                this.fragment.bookDialog.dismiss();
                this.fragment.bookDialog = null;
            }
        }

        @Override
        public final void onSuccess(String title) {
            if (this.fragment.bookDialog != null) {
                this.fragment.bookDialog.dismiss();
                this.fragment.bookDialog = null;
            }
            // After a switch the toast names the new book, and loadData(null) redraws and fetches
            // whatever that book and period still need.
            this.fragment.showToast("已切换到:" + title);
            this.fragment.loadData(null);
        }
    }
}
