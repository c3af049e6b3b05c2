/*
 * Shows the current book's hours and pay for LedgerStore's view range. The header holds the book
 * title, a range label, the net amount, total hours and a badge count, above a RecyclerView fed by
 * HourListAdapter. reloadData builds everything from LedgerStore's current book and period.
 * syncAndReload asks the server only for the lists flagged as needing a load, merges them, and
 * calls reloadData once if anything changed. onResume and the EventBus handlers call these only
 * while LedgerStore.pendingDate is "list". Taps in the list go through nested listener classes
 * that write an adjustment locally first, redraw, then send it to the server and apply the reply.
 */
package com.ralmedor.hour.Page.hourlist;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.evrino.EvriNoDao;
import app.evrino.EvriNoRecord;
import app.evrino.EvriNoSync;

import app.ads2.GdtSdkInitializer;

import app.asday.Adjustment;
import app.asday.AsDayDao;
import app.asday.AsDayKindFilter;
import app.asday.AsDaySync;
import app.asday.RecordMatchFilter;

import app.book.BookEntry;
import app.book.BookRepository;
import app.book.NoteDao;

import ui.callbacks.PageActionListener;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralmedor.hour.Basic.BasicFragment;
import com.ralmedor.hour.Page.book.BookDialog;
import com.ralmedor.hour.Page.hourlist.adapter.HourListAdapter;
import com.ralmedor.hour.Page.hourset.asday.AddEditDialog;
import com.ralmedor.hour.R;

import adapter.gdt.HttpClient;

import com.ralmedor.hour.page.dialog.AlertDialog;

import app.datepicker.MonthPickerDialog;
import app.datepicker.YearPickerDialog;

import app.ads3.AdUtils;

import app.orderdetail.ActionDialog;
import app.orderdetail.OrderEditDialog;
import app.orderdetail.TimePickerPage;

import app.dialog2.AmountInputDialog;
import app.dialog2.MenuDialog;

import app.addsub.sync.ListenerDispatcher;

import app.hour.listeners2.HourEntryDialog;
import app.hour.listeners2.PayDialog;

import com.ralmedor.hour.Event.DataEvent;
import app.model2.RefreshEvent;
import app.model2.SyncEvent;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import ledger.LedgerFilters;
import app.ledger.LedgerStore;
import app.ledger.SettingsPrefs;

import app.hour.listeners.ExpressAdWithFallbackLoader;
import app.hour.listeners.HourListActionClickListener;
import app.hour.listeners.HourListDialogClickListener;
import app.hour.listeners.HourListModeClickListener;

import app.loadflag.NetLoadFlagStore;

import app.telvimex.MonthRecord;
import app.telvimex.RecordDao;
import app.telvimex.SubmonthSyncer;

import org.json.JSONObject;

import app.sync.BookRecords;
import app.sync.DayGroup;

import app.queue.QueueCallback;

import l3.BudgetItem;
import l3.RecordFilterPredicate;
import l3.RecordSync;

import theme.ThemeColors;

import app.util.AdParamLog;

import user.BookPrefs;
import user.PreferenceStore;
import user.UserInfo;

import app.util.CommonUtils;

import app.wage.WageApi;
import app.wage.WageDatabase;
import app.wage.WageRecord;
import app.wage.WageSync;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class HourListFragment extends BasicFragment {
    public static final int DEFAULT_INDEX = 0;
    public NativeExpressAD nativeAd;
    public NativeExpressADView nativeAdView;
    public RelativeLayout dateRangeLayout;
    public TextView dateRangeText;
    /**
     * Wage rates for the current book. reloadData replaces this with the book's notes list. Each
     * list item's pay uses the first entry here that RecordFilterPredicate accepts.
     */
    public List<WageRecord> records = new ArrayList<>();
    /**
     * Passed to the adapter to choose the row layout. It starts true, and reloadData and the menu
     * actions refresh it from LedgerStore.isSimplified.
     */
    public boolean showDetail = true;
    public HourListAdapter adapter;
    public TextView accountNameText;
    public TextView balanceText;
    public TextView amountText;
    /**
     * Day groups and month-level lists for the view range. This is null until reloadData runs. It
     * is also null when the current book has no loaded period; the totals then fall back to zero
     * and the remark lookup to an empty string.
     */
    public BookRecords monthSummary = null;
    public TextView badgeText;
    public CardView badgeCard;
    /**
     * The dialog fields below are used one dialog at a time. Where they are shown, callers dismiss
     * and null the old dialog before creating a new one, and button callbacks null the field again
     * after dismissing.
     */
    public AmountInputDialog amountDialog = null;
    public HourEntryDialog editDialog = null;
    public PayDialog subjectDialog = null;
    public ActionDialog actionDialog = null;
    public OrderEditDialog recordEditDialog = null;
    public TimePickerPage confirmDialog = null;
    public MenuDialog bottomSheetDialog = null;
    public YearPickerDialog progressDialog3 = null;
    public MonthPickerDialog sharedDialog = null;
    public BookDialog bookDialog;
    public AddEditDialog asDayDialog;

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // context and activity are inherited fields. Every dialog and store call below uses them,
        // and they are set once here from the host activity.
        this.context = getActivity();
        this.activity = getActivity();
        // Registration here pairs with the unregister in onDestroy. The two @Subscribe handlers
        // therefore receive events from onCreate to onDestroy, including while the fragment is
        // paused.
        EventBus.getDefault().register(this);
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_hour_list, null);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.back_icon);
        ((RelativeLayout) AdParamLog.tintAndFind(ThemeColors.themeColor, imageView, rootView, R.id.back_layout)).setBackgroundColor(ThemeColors.themeColor);
        rootView.findViewById(R.id.header_layout).setBackgroundColor(ThemeColors.themeColor);
        // bannerContainer is an inherited field. It is assigned here, before onResume calls
        // loadBanner.
        this.bannerContainer = (ViewGroup) rootView.findViewById(R.id.bannerContainer);
        this.accountNameText = (TextView) rootView.findViewById(R.id.account_name);
        this.dateRangeText = (TextView) rootView.findViewById(R.id.date_range_text);
        RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.date_range_layout);
        this.dateRangeLayout = relativeLayout;
        relativeLayout.setOnClickListener(new HourListActionClickListener(this, 0));
        this.amountText = (TextView) rootView.findViewById(R.id.amount_display);
        this.balanceText = (TextView) rootView.findViewById(R.id.balance_hours);
        this.badgeCard = (CardView) rootView.findViewById(R.id.badge_container);
        TextView textView = (TextView) rootView.findViewById(R.id.badge_text);
        this.badgeText = textView;
        textView.setBackgroundColor(ThemeColors.themeColor);
        rootView.findViewById(R.id.book_switch_section).setOnClickListener(new HourListDialogClickListener(this, 0));
        rootView.findViewById(R.id.menu_icon).setOnClickListener(new HourListModeClickListener(this, 0));
        rootView.findViewById(R.id.menu_add_sup_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Any menu still showing is dismissed before a new one is made, so repeated taps
                // leave one MenuDialog referenced by bottomSheetDialog.
                if (HourListFragment.this.bottomSheetDialog != null) {
                    HourListFragment.this.bottomSheetDialog.dismiss();
                    HourListFragment.this.bottomSheetDialog = null;
                }
                HourListFragment.this.bottomSheetDialog = new MenuDialog(HourListFragment.this.context);
                HourListFragment.this.bottomSheetDialog.show();
                // The listener is attached after show(). Each callback below first dismisses the
                // menu and clears the field, then runs its action, so the menu is gone before
                // another page or dialog opens.
                HourListFragment.this.bottomSheetDialog.listener = new MenuDialog.MenuActionListener() {
                    @Override
                    public final void onExportClick() {
                        if (HourListFragment.this.bottomSheetDialog != null) {
                            HourListFragment.this.bottomSheetDialog.dismiss();
                            HourListFragment.this.bottomSheetDialog = null;
                        }
                        HttpClient.openExport(HourListFragment.this.context);
                    }

                    @Override
                    public final void onHistoryClick() {
                        if (HourListFragment.this.bottomSheetDialog != null) {
                            HourListFragment.this.bottomSheetDialog.dismiss();
                            HourListFragment.this.bottomSheetDialog = null;
                        }
                        HttpClient.openStatistics(HourListFragment.this.context);
                    }

                    @Override
                    public final void onAddClick() {
                        if (HourListFragment.this.bottomSheetDialog != null) {
                            HourListFragment.this.bottomSheetDialog.dismiss();
                            HourListFragment.this.bottomSheetDialog = null;
                        }
                        // LedgerStore.ready is set before RefreshEvent is posted, so it is already
                        // true for anything that handles the event.
                        LedgerStore.ready = true;
                        // This fragment subscribes only to SyncEvent and DataEvent, so it does not
                        // react to this RefreshEvent itself.
                        EventBus.getDefault().post(new RefreshEvent());
                    }

                    @Override
                    public final void onEditClick() {
                        if (HourListFragment.this.bottomSheetDialog != null) {
                            HourListFragment.this.bottomSheetDialog.dismiss();
                            HourListFragment.this.bottomSheetDialog = null;
                        }
                        // Detail actions need a login. Show acts only when isSimplified is false
                        // and hide only when it is true; otherwise nothing changes.
                        if (LedgerStore.isLoggedIn()) {
                            if (!LedgerStore.isSimplified()) {
                                // currentUser can be null even when logged in. In that case
                                // nothing is saved or uploaded, but showDetail and the adapter are
                                // still refreshed.
                                UserInfo userInfo = LedgerStore.currentUser;
                                if (userInfo != null) {
                                    userInfo.simplifyFlag = 1;
                                    PreferenceStore.saveUserInfo(HourListFragment.this.context);
                                    SettingsPrefs.setSimplify(false, HourListFragment.this.context);
                                    BookPrefs.uploadDisplayMode(1, HourListFragment.this.context);
                                }
                                // showDetail is read back from LedgerStore rather than set
                                // directly, so the list follows what isSimplified now reports.
                                HourListFragment.this.showDetail = LedgerStore.isSimplified();
                                // updateData receives the current summary and records again with
                                // the new flag, and notifyDataSetChanged redraws every row.
                                HourListFragment.this.adapter.updateData(HourListFragment.this.monthSummary, HourListFragment.this.records, HourListFragment.this.showDetail);
                                HourListFragment.this.adapter.notifyDataSetChanged();
                            }
                        } else {
                            // Without a login, the action opens the login page and leaves the
                            // display mode as it is.
                            HttpClient.openLogin(HourListFragment.this.context);
                        }
                    }

                    @Override
                    public final void onDeleteClick() {
                        if (HourListFragment.this.bottomSheetDialog != null) {
                            HourListFragment.this.bottomSheetDialog.dismiss();
                            HourListFragment.this.bottomSheetDialog = null;
                        }
                        if (LedgerStore.isLoggedIn()) {
                            // Mirrors onEditClick. It acts only when isSimplified is true, sets
                            // simplifyFlag to 0 and uploads display mode 0, then redraws from
                            // whatever isSimplified now reports.
                            if (LedgerStore.isSimplified()) {
                                UserInfo userInfo = LedgerStore.currentUser;
                                if (userInfo != null) {
                                    userInfo.simplifyFlag = 0;
                                    PreferenceStore.saveUserInfo(HourListFragment.this.context);
                                    SettingsPrefs.setSimplify(false, HourListFragment.this.context);
                                    BookPrefs.uploadDisplayMode(0, HourListFragment.this.context);
                                }
                                HourListFragment.this.showDetail = LedgerStore.isSimplified();
                                HourListFragment.this.adapter.updateData(HourListFragment.this.monthSummary, HourListFragment.this.records, HourListFragment.this.showDetail);
                                HourListFragment.this.adapter.notifyDataSetChanged();
                            }
                        } else {
                            HttpClient.openLogin(HourListFragment.this.context);
                        }
                    }

                    @Override
                    public final void onSettingsClick() {
                        if (HourListFragment.this.bottomSheetDialog != null) {
                            HourListFragment.this.bottomSheetDialog.dismiss();
                            HourListFragment.this.bottomSheetDialog = null;
                        }
                        HttpClient.openHelp(HourListFragment.this.context);
                    }
                };
            }
        });
        rootView.findViewById(R.id.header_action).setOnClickListener(new HourListActionClickListener(this, 1));
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.bottom_tabbar);
        linearLayout.setBackgroundColor(ThemeColors.themelightColor);
        linearLayout.setOnClickListener(new HourListDialogClickListener(this, 1));
        rootView.findViewById(R.id.mode_hour).setOnClickListener(new HourListModeClickListener(this, 1));
        rootView.findViewById(R.id.mode_as).setOnClickListener(new HourListActionClickListener(this, 2));
        RelativeLayout relativeLayout2 = (RelativeLayout) rootView.findViewById(R.id.date_range_layout);
        this.dateRangeLayout = relativeLayout2;
        relativeLayout2.setOnClickListener(new HourListDialogClickListener(this, 2));
        RefreshLayout refreshLayout = (RefreshLayout) rootView.findViewById(R.id.swipe_refresh_container);
        // ClassicsHeader is SmartRefreshLayout's stock header. It is created with a null
        // AttributeSet, so it uses its default attributes.
        refreshLayout.setRefreshHeader(new ClassicsHeader(this.context, (AttributeSet) null));
        refreshLayout.setOnRefreshListener(new PageActionListener(this, 6));
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.list_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter starts from the fields' initial values: an empty records list, a null
        // monthSummary and showDetail true. reloadData later pushes fresh values through
        // updateData rather than creating a new adapter, so the RecyclerView and listener stay
        // wired to this one instance.
        HourListAdapter hourListAdapter = new HourListAdapter(this.context, this.monthSummary, this.records, this.showDetail);
        this.adapter = hourListAdapter;
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(hourListAdapter);
        // AdapterListener routes day taps and adjustment taps from the rows back into this
        // fragment's dialog fields.
        this.adapter.listener = new AdapterListener(this);
        return rootView;
    }

    /**
     * Starts the ad SDK with an ExpressAdWithFallbackLoader bound to the given fragment, and does
     * so only when LedgerStore.shouldShowPrompt() is true. AdapterListener calls it after showing
     * the day entry dialog.
     */
    public static void syncIfNeeded(HourListFragment hourListFragment) {
        if (LedgerStore.shouldShowPrompt()) {
            GdtSdkInitializer.init(hourListFragment.context, new ExpressAdWithFallbackLoader(hourListFragment));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The reload runs only when LedgerStore.pendingDate is "list". The steps run in this
        // order: refresh the view range, draw local data, request flagged lists from the server,
        // then load the banner. updateBadge runs on every resume regardless.
        if (LedgerStore.pendingDate.equals("list")) {
            LedgerStore.updateDateRange();
            reloadData();
            syncAndReload(null);
            loadBanner();
        }
        updateBadge();
    }

    public final void reloadData() {
        String dateRangeLabel;
        // showDetail is refreshed first, so the adapter update at the end of this method uses the
        // current simplify state.
        this.showDetail = LedgerStore.isSimplified();
        LedgerStore.updateDateRange();
        BookEntry currentBook = LedgerStore.getCurrentBook();
        // An empty start or end gives an empty label. Otherwise each date is split on "-" into
        // year, month and day parts.
        if (LedgerStore.viewStart.equals("") || LedgerStore.viewEnd.equals("")) {
            dateRangeLabel = "";
        } else {
            String[] split = LedgerStore.viewStart.split("[-]");
            String[] split2 = LedgerStore.monthStart.split("[-]");
            String[] split3 = LedgerStore.viewEnd.split("[-]");
            StringBuilder sb = new StringBuilder();
            // The start year is shown only when it differs from the year in
            // LedgerStore.monthStart. In that case a prefix is built by CommonUtils.appendTwo from
            // that year and ".". The end year is never shown. With start parts y1, m1, d1 and end
            // parts y2, m2, d2 and matching years, the label is "m1.d1 - m2.d2".
            sb.append(split[0].equals(split2[0]) ? "" : CommonUtils.appendTwo(new StringBuilder(), split[0], "."));
            sb.append(split[1]);
            sb.append(".");
            sb.append(split[2]);
            sb.append(" - ");
            sb.append(split3[1]);
            sb.append(".");
            sb.append(split3[2]);
            dateRangeLabel = sb.toString();
        }
        this.dateRangeText.setText(dateRangeLabel);
        // The range row is hidden only when the view range equals the month range exactly; it
        // appears for any other range.
        if (LedgerStore.viewStart.equals(LedgerStore.monthStart) && LedgerStore.viewEnd.equals(LedgerStore.monthEnd)) {
            this.dateRangeLayout.setVisibility(View.GONE);
        } else {
            this.dateRangeLayout.setVisibility(View.VISIBLE);
        }
        // With a current book, its notes become the wage records, and its period summary for the
        // view range is fetched from LedgerStore by book id.
        if (currentBook != null) {
            this.accountNameText.setText(currentBook.title);
            this.records = currentBook.notes;
            BookRecords orLoadPeriod = LedgerStore.getOrLoadPeriod(currentBook.id, LedgerStore.viewStart, LedgerStore.viewEnd, this.context);
            this.monthSummary = orLoadPeriod;
            if (orLoadPeriod != null) {
                for (DayGroup dayGroup : (ArrayList<DayGroup>) orLoadPeriod.days) {
                    // The filtered additions and deductions lists are rebuilt from each day's raw
                    // lists on every load. The totals below read only these filtered lists, so
                    // this must run before them.
                    dayGroup.additions = dayGroup.addAdjustments.stream().filter(LedgerFilters.ADJUSTMENT_FILTER).collect(Collectors.toList());
                    dayGroup.deductions = dayGroup.subAdjustments.stream().filter(LedgerFilters.ADJUSTMENT_FILTER).collect(Collectors.toList());
                }
            }
        } else {
            // Without a current book, the account name is a fixed text. A logged-out user gets a
            // placeholder summary with one empty DayGroup per day. A logged-in user keeps the
            // previous monthSummary and records.
            this.accountNameText.setText("默认账本");
            if (!LedgerStore.isLoggedIn()) {
                BookRecords bookRecords = new BookRecords();
                this.monthSummary = bookRecords;
                bookRecords.startDate = LedgerStore.viewStart;
                this.monthSummary.endDate = LedgerStore.viewEnd;
                String[] split4 = LedgerStore.viewStart.split("-");
                Integer.parseInt(split4[0]);
                Integer.parseInt(split4[1]);
                // Fill empty days from the range end back to its start
                DayGroup dayGroup2;
                do {
                    dayGroup2 = new DayGroup();
                    try {
                        // The first day is viewEnd, and each later one is one day before the last
                        // added, via HttpClient.addDays, so days run newest first. If addDays
                        // throws, the group is still added with whatever date DayGroup starts
                        // with. The loop ends only when a generated date equals viewStart, so
                        // viewStart must not be after viewEnd and must match the string form
                        // addDays returns.
                        dayGroup2.date = this.monthSummary.days.size() == 0 ? LedgerStore.viewEnd : HttpClient.addDays(this.monthSummary.days.get(this.monthSummary.days.size() - 1).date, -1);
                    } catch (Exception unused) {
                    }
                    this.monthSummary.days.add(dayGroup2);
                } while (!dayGroup2.date.equals(LedgerStore.viewStart));
            }
        }
        double netAmount;
        double totalHours;
        if (this.monthSummary != null) {
            netAmount = 0.0d;
            double additionsTotal = 0.0d;
            // netAmount is the net amount shown in amountText. Plus lists and day additions are
            // counted in. Minus lists and day deductions are taken out as amount × 0.01.
            for (MonthRecord monthRecord : this.monthSummary.monthlyAllowances) {
                netAmount = CommonUtils.computeRatio(monthRecord.amount, 0.01, netAmount);
                additionsTotal = CommonUtils.computeRatio(monthRecord.amount, 0.01, additionsTotal);
            }
            double deductionsTotal = 0.0d;
            for (MonthRecord monthRecord2 : this.monthSummary.monthlyDeductions) {
                // A deduction with amount 1500 removes 1500 × 0.01 = 15.0 from netAmount.
                netAmount = AdUtils.subtractDecimal(netAmount, AdUtils.multiplyDecimal(monthRecord2.amount, 0.01).doubleValue()).doubleValue();
                deductionsTotal = CommonUtils.computeRatio(monthRecord2.amount, 0.01, deductionsTotal);
            }
            // basicWages count on the plus side like monthlyAllowances, and otherDeductions count
            // on the minus side like monthlyDeductions.
            for (MonthRecord monthRecord3 : this.monthSummary.basicWages) {
                netAmount = CommonUtils.computeRatio(monthRecord3.amount, 0.01, netAmount);
                additionsTotal = CommonUtils.computeRatio(monthRecord3.amount, 0.01, additionsTotal);
            }
            for (MonthRecord monthRecord4 : this.monthSummary.otherDeductions) {
                netAmount = AdUtils.subtractDecimal(netAmount, AdUtils.multiplyDecimal(monthRecord4.amount, 0.01).doubleValue()).doubleValue();
                deductionsTotal = CommonUtils.computeRatio(monthRecord4.amount, 0.01, deductionsTotal);
            }
            totalHours = 0.0d;
            double wagePayTotal = 0.0d;
            // Each day contributes its timed items, then its filtered additions and deductions.
            // Those lists come from the filtering done earlier in this method, or are the empty
            // lists of placeholder days.
            for (DayGroup dayGroup3 : (ArrayList<DayGroup>) this.monthSummary.days) {
                for (BudgetItem budgetItem : dayGroup3.items) {
                    // Each item is priced with the first WageRecord in records that
                    // RecordFilterPredicate accepts. An item with no match adds no pay but can
                    // still add hours.
                    WageRecord wageRecord = this.records.stream().filter(new RecordFilterPredicate(budgetItem, 5)).findFirst().orElse(null);
                    if (wageRecord != null) {
                        // Pay is amount × 0.01 per hour, times hour + minute / 60. For example,
                        // amount 2000 with 2 hours 30 minutes gives 20 × 2.5 = 50.0, which is
                        // added to netAmount and to wagePayTotal.
                        netAmount = AdUtils.addDecimal(netAmount, AdUtils.multiplyDecimal(AdUtils.multiplyDecimal(wageRecord.amount, 0.01).doubleValue(), AdUtils.addDecimal(budgetItem.hour, AdUtils.divideDecimal(budgetItem.minute, 60.0).doubleValue()).doubleValue()).doubleValue()).doubleValue();
                        wagePayTotal = AdUtils.addDecimal(wagePayTotal, AdUtils.multiplyDecimal(AdUtils.multiplyDecimal(wageRecord.amount, 0.01).doubleValue(), AdUtils.addDecimal(budgetItem.hour, AdUtils.divideDecimal(budgetItem.minute, 60.0).doubleValue()).doubleValue()).doubleValue()).doubleValue();
                    }
                    // Only items of type 1 count toward the hours shown in balanceText, while
                    // every matched item adds pay. For example, 1 hour 45 minutes adds 1 + 45 / 60
                    // = 1.75.
                    if (budgetItem.type == 1) {
                        totalHours = AdUtils.addDecimal(totalHours, AdUtils.addDecimal(budgetItem.hour, AdUtils.divideDecimal(budgetItem.minute, 60.0).doubleValue()).doubleValue()).doubleValue();
                    }
                }
                for (Adjustment adjustment : dayGroup3.additions) {
                    netAmount = CommonUtils.computeRatio(adjustment.amount, 0.01, netAmount);
                    additionsTotal = CommonUtils.computeRatio(adjustment.amount, 0.01, additionsTotal);
                }
                for (Adjustment adjustment2 : dayGroup3.deductions) {
                    netAmount = AdUtils.subtractDecimal(netAmount, AdUtils.multiplyDecimal(adjustment2.amount, 0.01).doubleValue()).doubleValue();
                    deductionsTotal = CommonUtils.computeRatio(adjustment2.amount, 0.01, deductionsTotal);
                }
            }
        } else {
            totalHours = 0.0d;
            netAmount = 0.0d;
        }
        // Hiding the amount masks only amountText. The hours in balanceText are still shown.
        if (SettingsPrefs.isHideAmount(this.context)) {
            this.amountText.setText("****");
        } else {
            // The sign goes before the currency sign and the number is formatted from the absolute
            // value. For example, netAmount = -12.5 gives "-¥12.50".
            this.amountText.setText((netAmount < 0.0d ? "-" : "") + "¥" + new DecimalFormat("#0.00").format(netAmount < 0.0d ? netAmount * -1.0d : netAmount));
        }
        // Hours use the same two-decimal format, so 7.5 becomes "7.50" before the text is passed
        // through AdUtils.stripTrailingZeros.
        this.balanceText.setText(AdUtils.stripTrailingZeros(new DecimalFormat("#0.00").format(totalHours)));
        // The adapter gets the rebuilt summary, records and flag in one call, then redraws all
        // rows.
        this.adapter.updateData(this.monthSummary, this.records, this.showDetail);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Fetches from the server only the lists that need loading for the current book and range,
     * merges them locally, and redraws once if any merge changed data. A non-null refreshLayout
     * marks a pull to refresh.
     */
    public final void syncAndReload(final RefreshLayout refreshLayout) {
        BookEntry currentBook = LedgerStore.getCurrentBook();
        if (currentBook != null) {
            // bookId, showType, the range and the flags are copied into final locals. The callback
            // therefore merges into the book and range the request was made for, even if
            // LedgerStore changes before the reply arrives.
            final String bookId = currentBook.id;
            final int showType = currentBook.showType;
            String[] split = LedgerStore.viewStart.split("[-]");
            // Year and month come from viewStart and are used only by the two flag checks that
            // also take showType.
            int year = Integer.parseInt(split[0]);
            int month = Integer.parseInt(split[1]);
            final String viewStart = LedgerStore.viewStart;
            final String viewEnd = LedgerStore.viewEnd;
            // A pull to refresh reloads every list; otherwise only the lists that need it
            final int bookFlag = refreshLayout != null ? 1 : NetLoadFlagStore.checkBook();
            final int wageFlag = refreshLayout != null ? 1 : NetLoadFlagStore.checkWage(bookId);
            final int recordFlag = refreshLayout != null ? 1 : NetLoadFlagStore.checkRecord(bookId, viewStart, viewEnd);
            final int telviMexFlag = refreshLayout != null ? 1 : NetLoadFlagStore.checkTelviMex(bookId, showType, year, month, viewStart);
            final int asDayBasicFlag = refreshLayout != null ? 1 : NetLoadFlagStore.checkAsDayBasic(bookId, showType, year, month, viewStart);
            final int asDayFlag = refreshLayout != null ? 1 : NetLoadFlagStore.checkAsDay(bookId, viewStart, viewEnd);
            // Nothing is sent when every flag is 0. With refreshLayout set every flag is 1, so a
            // request always goes out and its callback always reaches the refreshLayout handling.
            if (bookFlag == 1 || wageFlag == 1 || recordFlag == 1 || telviMexFlag == 1 || asDayBasicFlag == 1 || asDayFlag == 1) {
                // fetchStatistics receives all six flags. On success, the reply's data object is
                // read for booklist, wagelist, recordlist, asmonthlist, asdaybasiclist and
                // asdaylist, each one only when its flag is 1.
                ThemeColors.fetchStatistics(bookId, showType, viewStart, viewEnd, bookFlag, wageFlag, recordFlag, telviMexFlag, asDayBasicFlag, asDayFlag, new QueueCallback() {
                    @Override
                    public final void onFailure(Object obj) {
                        // A failed request only ends the pull animation. No local data is changed
                        // or reloaded.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public final void onSuccess(Object obj) {
                        JSONObject reply = (JSONObject) obj;
                        boolean changed = false;
                        try {
                            // A false status or an unreadable reply skips the remaining merges.
                            // The exception is swallowed after reloading what was merged, and the
                            // refreshLayout handling below still runs.
                            if (reply.getBoolean("status")) {
                                JSONObject data = reply.getJSONObject("data");
                                // Each list is merged only when its flag asked for it. changed
                                // records whether any merge reported a change, so reloadData runs
                                // at most once per reply.
                                changed = bookFlag == 1 && BookRepository.syncBooks(ThemeColors.parseBookList(data.getJSONArray("booklist")), HourListFragment.this.context);
                                if (wageFlag == 1 && WageSync.syncWages(WageApi.parseWages(data.getJSONArray("wagelist")), bookId, HourListFragment.this.context)) {
                                    changed = true;
                                }
                                if (recordFlag == 1 && RecordSync.saveRecords(HttpClient.parseRecords(data.getJSONArray("recordlist")), bookId, viewStart, viewEnd, HourListFragment.this.context)) {
                                    changed = true;
                                }
                                if (telviMexFlag == 1 && SubmonthSyncer.syncSubmonths(ThemeColors.parseMonthList(data.getJSONArray("asmonthlist")), bookId, showType, viewStart, viewEnd, HourListFragment.this.context)) {
                                    changed = true;
                                }
                                if (asDayBasicFlag == 1 && EvriNoSync.mergeItems(HttpClient.parseDayBasicList(data.getJSONArray("asdaybasiclist")), bookId, showType, viewStart, viewEnd, HourListFragment.this.context)) {
                                    changed = true;
                                }
                                if (asDayFlag == 1 && AsDaySync.sync(ThemeColors.parseAsDays(data.getJSONArray("asdaylist")), bookId, viewStart, viewEnd, HourListFragment.this.context)) {
                                    changed = true;
                                }
                                if (changed) {
                                    // changed is cleared before reloadData, so if reloadData
                                    // throws, the catch below does not reload a second time.
                                    changed = false;
                                    HourListFragment.this.reloadData();
                                }
                            }
                        } catch (Exception unused) {
                            if (changed) {
                                HourListFragment.this.reloadData();
                            }
                        }
                        // The refresh animation is finished on every success path, after any
                        // reload, whether or not data changed.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                    }
                });
            }
            return;
        }
        // Without a current book there is nothing to request, so only a pull already in progress
        // is ended. The cast requires the RefreshLayout passed in to be a SmartRefreshLayout.
        if (refreshLayout != null) {
            SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) refreshLayout;
            smartRefreshLayout.finishRefresh();
        }
    }

    @Subscribe
    public void onEventMainThread(SyncEvent syncEvent) {
        // A SyncEvent redraws from local data and then requests flagged lists from the server. The
        // DataEvent handler below only redraws. Both do nothing unless pendingDate is "list".
        if (LedgerStore.pendingDate.equals("list")) {
            reloadData();
            syncAndReload(null);
        }
    }

    @Subscribe
    public void onEventMainThread(DataEvent bookChangedEvent) {
        if (LedgerStore.pendingDate.equals("list")) {
            reloadData();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public final void updateBadge() {
        // Nothing changes when logged out, so the badge keeps its previous visibility and text.
        if (LedgerStore.isLoggedIn()) {
            String memberId = LedgerStore.getMemberId();
            // settingsOff counts how many of five settings are off (book, nickname, music,
            // simplify and sex), one for each, so it ranges from 0 to 5.
            int settingsOff = !SettingsPrefs.isBook(this.context) ? 1 : 0;
            if (!SettingsPrefs.isNickname(this.context)) {
                settingsOff++;
            }
            if (!SettingsPrefs.isMusic(this.context)) {
                settingsOff++;
            }
            if (!SettingsPrefs.isSimplify(this.context)) {
                settingsOff++;
            }
            int settingsOffTotal = !SettingsPrefs.isSex(this.context) ? settingsOff + 1 : settingsOff;
            int countPendingNotes = NoteDao.countPendingNotes(memberId, this.context);
            int countUnsynced = WageDatabase.countUnsynced(memberId, this.context);
            int countPending = RecordDao.countPending(memberId, this.context);
            // The badge total adds the settings count to six per-member counts of pending or
            // unsynced rows. For example, 2 settings off, 3 pending notes and 1 unsynced wage give
            // 6.
            int badgeCount = settingsOffTotal + countPendingNotes + countUnsynced + EvriNoDao.countUnsynced(memberId, this.context) + AsDayDao.countUnsynced(memberId, this.context) + countPending + l3.RecordDao.countUnsynced(memberId, this.context);
            if (badgeCount == 0) {
                this.badgeCard.setVisibility(View.GONE);
            } else {
                // Any count above 99 is shown as "99", and a count of exactly 0 hides the card.
                if (badgeCount > 99) {
                    this.badgeText.setText("99");
                } else {
                    this.badgeText.setText(String.valueOf(badgeCount));
                }
                this.badgeCard.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Receives row taps from HourListAdapter and opens dialogs through the fields of the fragment
     * it holds. The nested classes keep a chain of references back to this listener to reach that
     * fragment.
     */
    public static final class AdapterListener implements HourListAdapter.Listener {
        public final HourListFragment fragment;

        public AdapterListener(HourListFragment hourListFragment) {
            this.fragment = hourListFragment;
        }

        @Override
        public final void onDayClicked(String date) {
            // A day tap needs a login; without one, the login page opens. Any open entry dialog is
            // replaced by a new HourEntryDialog for this date. Then the ad SDK check runs and the
            // result listener is attached.
            if (LedgerStore.isLoggedIn()) {
                if (this.fragment.editDialog != null) {
                    this.fragment.editDialog.dismiss();
                    this.fragment.editDialog = null;
                }
                this.fragment.editDialog = new HourEntryDialog(this.fragment.context, this.fragment.activity, date, null);
                this.fragment.editDialog.show();
                HourListFragment.syncIfNeeded(this.fragment);
                this.fragment.editDialog.resultListener = new ListenerDispatcher(this, 6);
                return;
            }
            HttpClient.openLogin(this.fragment.context);
        }

        @Override
        public final void onAdjustmentClicked(Adjustment adjustment) {
            // Any open action dialog is dismissed and replaced for the newly tapped adjustment.
            if (this.fragment.actionDialog != null) {
                this.fragment.actionDialog.dismiss();
                this.fragment.actionDialog = null;
            }
            BookRecords monthSummary = this.fragment.monthSummary;
            String remark;
            // For the remark, kind 1 is looked up in addItems and kind 2 in subItems. Any other
            // kind, no match or no summary gives "". The remark also becomes the amount dialog's
            // title.
            if (monthSummary != null) {
                if (adjustment.type == 1) {
                    EvriNoRecord match = monthSummary.addItems.stream().filter(new RecordMatchFilter(adjustment, 6)).findFirst().orElse(null);
                    remark = match != null ? match.title : "";
                } else if (adjustment.type == 2) {
                    EvriNoRecord match = monthSummary.subItems.stream().filter(new AsDayKindFilter(adjustment, 5)).findFirst().orElse(null);
                    remark = match != null ? match.title : "";
                } else {
                    remark = "";
                }
            } else {
                remark = "";
            }
            // The dialog gets the tapped adjustment and its remark. The listener, set after
            // show(), carries the same remark and adjustment into the delete and edit steps.
            this.fragment.actionDialog = new ActionDialog(this.fragment.context, adjustment, remark);
            this.fragment.actionDialog.show();
            this.fragment.actionDialog.listener = new RecordActionListener(this, remark, adjustment);
        }

        /**
         * Handles the action dialog's delete and edit-amount choices. title is the remark from the
         * tap and adjustment is the tapped row; both are fixed for the life of this listener.
         */
        public static final class RecordActionListener implements ActionDialog.ActionListener {
            public final AdapterListener listener;
            public final String title;
            public final Adjustment adjustment;

            public RecordActionListener(AdapterListener adapterListener, String title, Adjustment adjustment) {
                this.listener = adapterListener;
                this.title = title;
                this.adjustment = adjustment;
            }

            @Override
            public final void onDelete(Adjustment adjustment) {
                if (this.listener.fragment.actionDialog != null) {
                    this.listener.fragment.actionDialog.dismiss();
                    this.listener.fragment.actionDialog = null;
                }
                // adEnabled works as a one-at-a-time guard. Opening this confirmation sets it
                // true, confirming sets it false while the write runs, and any failure sets it
                // true again.
                this.listener.fragment.adEnabled = true;
                this.listener.fragment.dismissProgressDialog();
                // The title and message each pick one of two words depending on whether type is 1.
                // The two buttons are cancel and delete.
                this.listener.fragment.progressDialog = new AlertDialog(this.listener.fragment.context, AdParamLog.newBuilder("删除日").append(adjustment.type == 1 ? "补贴" : "扣款").toString(), CommonUtils.appendTwo(AdParamLog.newBuilder("确认删除此条日"), adjustment.type != 1 ? "扣款" : "补贴", "吗? 点击删除继续执行"), "取消", "删除");
                this.listener.fragment.progressDialog.show();
                // The confirm listener holds this listener and the adjustment passed to onDelete.
                this.listener.fragment.progressDialog.listener = new DeleteConfirmListener(this, adjustment);
            }

            @Override
            public final void onEditAmount(Adjustment adjustment) {
                if (this.listener.fragment.actionDialog != null) {
                    this.listener.fragment.actionDialog.dismiss();
                    this.listener.fragment.actionDialog = null;
                }
                this.listener.fragment.adEnabled = true;
                // Editing the amount needs a login. The guard was already reopened above, even
                // when the login page opens instead.
                if (LedgerStore.isLoggedIn()) {
                    if (this.listener.fragment.amountDialog != null) {
                        this.listener.fragment.amountDialog.dismiss();
                        this.listener.fragment.amountDialog = null;
                    }
                    // The amount dialog is titled from the remark and starts at this listener's
                    // stored adjustment.amount. Its listener is attached before show().
                    this.listener.fragment.amountDialog = new AmountInputDialog(this.listener.fragment.context, CommonUtils.appendTwo(AdParamLog.newBuilder("设置 "), this.title, " 金额"), this.adjustment.amount);
                    this.listener.fragment.amountDialog.listener = new AmountConfirmListener(this, adjustment);
                    this.listener.fragment.amountDialog.show();
                    return;
                }
                HttpClient.openLogin(this.listener.fragment.context);
            }

            /**
             * Answers the delete confirmation. Cancel only closes the dialog.
             */
            public static final class DeleteConfirmListener implements AlertDialog.onClickListener {
                public final RecordActionListener recordListener;
                public final Adjustment adjustment;

                public DeleteConfirmListener(RecordActionListener recordActionListener, Adjustment adjustment) {
                    this.recordListener = recordActionListener;
                    this.adjustment = adjustment;
                }

                @Override
                public final void onCancel() {
                    this.recordListener.listener.fragment.dismissProgressDialog();
                }

                @Override
                public final void onConfirm() {
                    // The confirmation is closed before the guard check, so even an ignored tap
                    // closes it.
                    this.recordListener.listener.fragment.dismissProgressDialog();
                    // The guard lets only one confirm proceed. A later tap finds adEnabled false
                    // and does nothing until something reopens the guard.
                    if (this.recordListener.listener.fragment.adEnabled) {
                        this.recordListener.listener.fragment.adEnabled = false;
                        // isOpen is set to 0 before the local write and put back to 1 if the
                        // write fails, so the object matches what was stored.
                        this.adjustment.isOpen = 0;
                        // The local write comes first. Only when it succeeds is the list redrawn
                        // and the server delete sent.
                        if (AsDayDao.update(this.adjustment, this.recordListener.listener.fragment.context, null)) {
                            this.recordListener.listener.fragment.reloadData();
                            // The server call carries the id, member id and book id. The callback
                            // gets the same book id and id, plus the range LedgerStore holds at
                            // this moment and the row's date, for the local removal.
                            ThemeColors.deleteAsDay(this.adjustment.id, this.adjustment.memberId, this.adjustment.bookId, new DeleteResultCallback(this, this.adjustment.bookId, LedgerStore.viewStart, LedgerStore.viewEnd, this.adjustment.date, this.adjustment.id));
                            return;
                        }
                        this.adjustment.isOpen = 1;
                        this.recordListener.listener.fragment.adEnabled = true;
                        this.recordListener.listener.fragment.showToast("删除出错了,请重试!!!");
                    }
                }

                /**
                 * Applies the server's answer to a delete. The fields hold the book, range, day
                 * and id captured when the delete was sent, so the local removal targets that
                 * range even if the view has moved since.
                 */
                public static final class DeleteResultCallback implements QueueCallback {
                    public final DeleteConfirmListener confirmListener;
                    public final String bookId;
                    public final String viewStart;
                    public final String viewEnd;
                    public final String dayDate;
                    public final String basicId;

                    public DeleteResultCallback(DeleteConfirmListener deleteConfirmListener, String bookId, String viewStart, String viewEnd, String dayDate, String basicId) {
                        this.confirmListener = deleteConfirmListener;
                        this.bookId = bookId;
                        this.viewStart = viewStart;
                        this.viewEnd = viewEnd;
                        this.dayDate = dayDate;
                        this.basicId = basicId;
                    }

                    @Override
                    public final void onFailure(Object obj) {
                        this.confirmListener.recordListener.listener.fragment.adEnabled = true;
                        this.confirmListener.recordListener.listener.fragment.showToast("删除出错了,请重试!!!,或联系客服");
                    }

                    @Override
                    public final void onSuccess(Object obj) {
                        JSONObject reply = (JSONObject) obj;
                        try {
                            boolean status = reply.getBoolean("status");
                            String message = reply.getString("message");
                            // With status true, type 1 rows are removed from the first list and
                            // type 2 rows from the second. "success" passes false as the flag and
                            // "isdel" passes true. Any other message or type leaves local data
                            // alone, and the guard stays closed.
                            if (status) {
                                if (this.confirmListener.adjustment.type == 1) {
                                    if (message.equals("success")) {
                                        AsDaySync.removeFromFirstList(this.bookId, this.viewStart, this.viewEnd, this.dayDate, this.basicId, false, this.confirmListener.recordListener.listener.fragment.context);
                                    } else if (message.equals("isdel")) {
                                        AsDaySync.removeFromFirstList(this.bookId, this.viewStart, this.viewEnd, this.dayDate, this.basicId, true, this.confirmListener.recordListener.listener.fragment.context);
                                    }
                                } else if (this.confirmListener.adjustment.type == 2) {
                                    if (message.equals("success")) {
                                        AsDaySync.removeFromSecondList(this.bookId, this.viewStart, this.viewEnd, this.dayDate, this.basicId, false, this.confirmListener.recordListener.listener.fragment.context);
                                    } else if (message.equals("isdel")) {
                                        AsDaySync.removeFromSecondList(this.bookId, this.viewStart, this.viewEnd, this.dayDate, this.basicId, true, this.confirmListener.recordListener.listener.fragment.context);
                                    }
                                }
                            } else {
                                // A false status, or a reply missing status or message, reopens
                                // the guard and shows the same error toast as a failed request.
                                this.confirmListener.recordListener.listener.fragment.adEnabled = true;
                                this.confirmListener.recordListener.listener.fragment.showToast("删除出错了,请重试!!!,或联系客服");
                            }
                        } catch (Exception unused) {
                            this.confirmListener.recordListener.listener.fragment.adEnabled = true;
                            this.confirmListener.recordListener.listener.fragment.showToast("删除出错了,请重试!!!,或联系客服");
                        }
                    }
                }
            }

            /**
             * Applies a new amount from the amount dialog to the adjustment captured in
             * onEditAmount.
             */
            public static final class AmountConfirmListener implements AmountInputDialog.OnAmountListener {
                public final RecordActionListener recordListener;
                public final Adjustment adjustment;

                public AmountConfirmListener(RecordActionListener recordActionListener, Adjustment adjustment) {
                    this.recordListener = recordActionListener;
                    this.adjustment = adjustment;
                }

                @Override
                public final void onCancel() {
                    if (this.recordListener.listener.fragment.amountDialog != null) {
                        this.recordListener.listener.fragment.amountDialog.dismiss();
                        this.recordListener.listener.fragment.amountDialog = null;
                    }
                }

                @Override
                public final void onAmountConfirmed(long amount) {
                    // The dialog is closed before the comparison, so an unchanged value only
                    // closes it.
                    if (this.recordListener.listener.fragment.amountDialog != null) {
                        this.recordListener.listener.fragment.amountDialog.dismiss();
                        this.recordListener.listener.fragment.amountDialog = null;
                    }
                    // Does nothing if the value is unchanged or the guard is closed. amount is in
                    // the same units as adjustment.amount, which the totals scale by 0.01.
                    if (this.adjustment.amount != amount && this.recordListener.listener.fragment.adEnabled) {
                        this.recordListener.listener.fragment.adEnabled = false;
                        // The old amount and editFlag are kept so that a failed local write can
                        // restore both. editFlag 0 marks the row as changed but not yet confirmed
                        // by the server.
                        long oldAmount = this.adjustment.amount;
                        int oldEditFlag = this.adjustment.editFlag;
                        this.adjustment.amount = amount;
                        this.adjustment.editFlag = 0;
                        if (AsDayDao.update(this.adjustment, this.recordListener.listener.fragment.context, null)) {
                            this.recordListener.listener.fragment.reloadData();
                            // When addFlag is 0, the row goes through addAsDay, whose success sets
                            // addFlag to 1; otherwise it is sent as an update. editFlag was just
                            // set to 0, so any row with addFlag other than 0 reaches updateAsDay.
                            if (this.adjustment.addFlag == 0) {
                                ThemeColors.addAsDay(this.adjustment, new SupplementCallback(this));
                            } else if (this.adjustment.editFlag == 0) {
                                ThemeColors.updateAsDay(this.adjustment, new UploadResultCallback(this, this.adjustment.bookId, LedgerStore.viewStart, LedgerStore.viewEnd, this.adjustment.date, this.adjustment.id));
                            }
                        } else {
                            // Both fields are restored and the guard reopened, so the edit can be
                            // tried again.
                            this.adjustment.amount = oldAmount;
                            this.adjustment.editFlag = oldEditFlag;
                            this.recordListener.listener.fragment.adEnabled = true;
                            this.recordListener.listener.fragment.showToast("删除出错了,请重试!!!");
                        }
                    }
                }

                /**
                 * Handles the reply to an amount update. Its fields are captured the same way as
                 * DeleteResultCallback's, for the "isdel" removal. Failures and other messages
                 * change nothing, and the guard stays closed.
                 */
                public static final class UploadResultCallback implements QueueCallback {
                    public final AmountConfirmListener amountListener;
                    public final String bookId;
                    public final String viewStart;
                    public final String viewEnd;
                    public final String dayDate;
                    public final String basicId;

                    public UploadResultCallback(AmountConfirmListener amountConfirmListener, String bookId, String viewStart, String viewEnd, String dayDate, String basicId) {
                        this.amountListener = amountConfirmListener;
                        this.bookId = bookId;
                        this.viewStart = viewStart;
                        this.viewEnd = viewEnd;
                        this.dayDate = dayDate;
                        this.basicId = basicId;
                    }

                    @Override
                    public final void onSuccess(Object obj) {
                        JSONObject reply = (JSONObject) obj;
                        try {
                            boolean status = reply.getBoolean("status");
                            String message = reply.getString("message");
                            if (status) {
                                // Only "success" marks the update as synced and stores that.
                                // "isdel" removes the row locally with true. A failure leaves
                                // editFlag at 0.
                                if (message.equals("success")) {
                                    this.amountListener.adjustment.editFlag = 1;
                                    AsDayDao.update(this.amountListener.adjustment, this.amountListener.recordListener.listener.fragment.context, null);
                                } else if (message.equals("isdel")) {
                                    if (this.amountListener.adjustment.type == 1) {
                                        AsDaySync.removeFromFirstList(this.bookId, this.viewStart, this.viewEnd, this.dayDate, this.basicId, true, this.amountListener.recordListener.listener.fragment.context);
                                    } else if (this.amountListener.adjustment.type == 2) {
                                        AsDaySync.removeFromSecondList(this.bookId, this.viewStart, this.viewEnd, this.dayDate, this.basicId, true, this.amountListener.recordListener.listener.fragment.context);
                                    }
                                }
                            }
                        } catch (Exception unused) {
                        }
                    }

                    @Override
                    public final void onFailure(Object obj) {
                    }
                }

                /**
                 * Handles the reply to adding the row on the server. Only status true with
                 * "success" sets addFlag and editFlag to 1 and stores them. Any other reply, a
                 * failure or a parse error leaves addFlag at 0, so a later amount change sends
                 * addAsDay again.
                 */
                public static final class SupplementCallback implements QueueCallback {
                    public final AmountConfirmListener amountListener;

                    public SupplementCallback(AmountConfirmListener amountConfirmListener) {
                        this.amountListener = amountConfirmListener;
                    }

                    @Override
                    public final void onSuccess(Object obj) {
                        JSONObject reply = (JSONObject) obj;
                        try {
                            boolean status = reply.getBoolean("status");
                            String message = reply.getString("message");
                            if (status && message.equals("success")) {
                                this.amountListener.adjustment.addFlag = 1;
                                this.amountListener.adjustment.editFlag = 1;
                                AsDayDao.update(this.amountListener.adjustment, this.amountListener.recordListener.listener.fragment.context, null);
                            }
                        } catch (Exception unused) {
                        }
                    }

                    @Override
                    public final void onFailure(Object obj) {
                    }
                }
            }
        }
    }

    /**
     * Reports the result of a sync request. Success shows a done toast and recounts the badge;
     * failure only shows an error toast.
     */
    public static final class SyncCallback implements QueueCallback {
        public final HourListFragment fragment;

        public SyncCallback(HourListFragment hourListFragment) {
            this.fragment = hourListFragment;
        }

        @Override
        public final void onSuccess(Object obj) {
            this.fragment.showToast("已全部同步到云");
            this.fragment.updateBadge();
        }

        @Override
        public final void onFailure(Object obj) {
            this.fragment.showToast("同步失败，请重试");
        }
    }

    /**
     * Receives the book dialog's result. Both outcomes close and clear bookDialog first.
     */
    public static final class BookSwitchListener implements BookDialog.ResultListener {
        public final HourListFragment fragment;

        public BookSwitchListener(HourListFragment hourListFragment) {
            this.fragment = hourListFragment;
        }

        @Override
        public final void onCancel() {
            if (fragment.bookDialog != null) {
                fragment.bookDialog.dismiss();
                fragment.bookDialog = null;
            }
        }

        @Override
        public final void onSuccess(String newBookTitle) {
            if (fragment.bookDialog != null) {
                fragment.bookDialog.dismiss();
                fragment.bookDialog = null;
            }
            // After a switch, local data for the new book is drawn first, then the flagged lists
            // are requested. Unlike the event handlers, this path does not check pendingDate.
            fragment.reloadData();
            fragment.showToast("已切换到:" + newBookTitle);
            fragment.syncAndReload(null);
        }
    }
}
