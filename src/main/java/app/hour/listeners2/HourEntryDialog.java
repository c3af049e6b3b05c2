/*
 * Builds and runs a bottom-docked dialog for entering one day's hours. The constructor reads the
 * current book from LedgerStore, loads the period record for the current view range, and turns
 * that record's income and expense items into SyncState overlays in entries, each holding an
 * amount and an on/off status. It then sets tab, shift choice, hour, minute and remark, either
 * from the record being edited or, for a new one, from the book's defaults, and picks a wage item
 * from the book's list. After inflating the layout and binding every view, it gives this dialog
 * and an integer to listener objects on the rows, icons, labels and cells, and those listeners
 * reach the whole state through the public fields. refreshViews redraws everything from those
 * fields through the option, hour-cell, wage and total helpers; EventBus registration runs from
 * construction or onStart until onStop, and each HourAmountEvent re-picks the wage item.
 */
package app.hour.listeners2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.gdt.HttpClient;
import app.addsub.sync.SaveClickListener;
import app.addsub.sync.SelectionChangeListener;
import app.evrino.EvriNoRecord;
import app.evrino.BookItemPredicate;
import app.evrino.DayItemPredicate;
import app.evrino.MemberItemPredicate;
import app.ads3.AdUtils;
import app.asday.Adjustment;
import app.asday.SyncState;
import app.book.BookEntry;
import app.book2.BookSelectCallback;
import app.click.ClickActionListener;
import app.dialog.MessageDialog;
import app.dialog2.AmountInputDialog;
import app.ledger.GroupPredicate;
import app.ledger.LedgerStore;
import ledger.LedgerFilters;
import app.ledger.WageRecordPredicate;
import com.ralmedor.hour.Event.HourAmountEvent;
import app.sync.BookRecords;
import app.sync.DayGroup;
import app.wage.WageRecord;
import l3.BudgetItem;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Page.addsub.DayPaymentDialog;
import com.ralmedor.hour.Page.hourset.asday.ASDayAddEditDialogAdapter;
import com.ralmedor.hour.Page.hourset.wage.RecordWageListDialog;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import app.picker.TimePicker;
import theme.ThemeColors;

/**
 * 小时记录对话框
 */
public final class HourEntryDialog extends MessageDialog {
    public Activity activity;

    /** 结果回调 */
    public interface OnResultListener {
        void onSuccess(String code);
    }

    /**
     * Record being edited, or null for a new entry. The constructor uses null to choose between
     * restoring tab, choices, time and remark from the record and taking defaults from the current
     * book. A non-null value also sends every income and expense record through the adjustment
     * lookup when entries are built, even if the wage rule is empty.
     */
    public BudgetItem initialRecord;

    /**
     * refreshViews shows the second and third hyphen-separated parts of this value. An empty
     * string leaves dateText as the layout set it. The value must not be null, because equals is
     * called on it.
     */
    public String date = "";           // 日期, 格式 "yyyy-MM-dd"

    /**
     * Period data from LedgerStore.getOrLoadPeriod for the book's current view range. Its addItems
     * and subItems feed entries, the list adapter, the list height and updateTotal. It stays null
     * when there is no book or the load returns null, and each of those readers checks for null
     * before use.
     */
    public BookRecords timeRecord = null;

    /**
     * First element of timeRecord.days accepted by GroupPredicate(this, 2). Its items,
     * addAdjustments and subAdjustments decide how each overlay's amount and status start. While
     * this is null, no overlays are built, entries stays empty and the total stays at zero.
     */
    public DayGroup wageRule = null;

    /**
     * One SyncState per income or expense record. token is the record id and version its type,
     * lastTime holds an amount, and status 1 marks an overlay that updateTotal counts. The same
     * list object is passed to ASDayAddEditDialogAdapter, so it is shared with the list adapter.
     */
    public ArrayList<SyncState> entries = new ArrayList<SyncState>();

    /**
     * An empty string means no remark. updateWageAndRemark then shows the hint text instead of the
     * '备注:' prefix followed by the remark.
     */
    public String remark = "";

    /**
     * refreshViews switches panels on this value. 1 shows the shift options, the hour cells, the
     * wage detail row and the time row; 2 shows the second option group and hourOnlyPanel. Any
     * other value only recolours the two tabs and leaves the panels as they were.
     */
    public int tabIndex = 1;      // 1 或 2
    /**
     * Read only by updateTopOptionIcons, which highlights icon and label N for a value N from 1 to
     * 5. 0 resets all five to the unselected look, and a value above 5 changes nothing.
     */
    public int topChoice = 0;     // 0=未选, 1-5
    /**
     * Read only by updateBottomOptionIcons, with the same scheme over four icons: 1 to 4 highlight
     * one, 0 clears all, and any other value leaves them untouched.
     */
    public int bottomChoice = 0;  // 0=未选, 1-4
    /**
     * -1 displays as 00 but matches no cell, so nothing is highlighted and scrollToSelectedHour
     * ends at the left edge. The picker offers 0 to 100, while the cells only cover 0 to 24.
     */
    public int hour = -1;         // -1=未选
    /**
     * Cells only match 0 and 30. Any other minute, such as 15 from the picker, appears in
     * minuteText, but no cell is highlighted.
     */
    public int minute = -1;       // -1=未选
    public TimePicker timePicker = null;


    /**
     * Taken from the current book's notes. It is the pool that selectedItem is picked from, both
     * in the constructor and again in onEventMainThread. It stays null when there is no current
     * book.
     */
    public List<WageRecord> salaryItems;

    public AmountInputDialog callback = null;

    /**
     * While this is null, updateWageAndRemark shows the red '请选择小时工资' prompt and clears the
     * amount. Otherwise the item's title and its formatted amount fill the wage row.
     */
    public WageRecord selectedItem = null; // 选中的工资项

    // 子对话框
    public DayPaymentDialog addSubDialog = null;

    public RecordWageListDialog wageDialog = null;


    public OnResultListener resultListener;

    public boolean saving = true;

    // 视图引用
    public LinearLayout topBar;
    /**
     * dayTab and monthTab are recoloured together in refreshViews. dayTab gets the theme
     * background with text_on_primary text only when tabIndex is 1. For any other value monthTab
     * gets that look and dayTab falls back to the light background with theme-coloured text.
     */
    public RelativeLayout dayTab;
    public TextView dayTabText;
    public RelativeLayout monthTab;
    public TextView monthTabText;
    public TextView dateText;

    // 第一组选项
    public LinearLayout optionRow1;
    /**
     * optionRow1 only has its visibility switched by refreshViews. Rows 2 to 6 each get their own
     * click listener in the constructor.
     */
    public LinearLayout optionRow2;
    public LinearLayout optionRow3;
    public LinearLayout optionRow4;
    public LinearLayout optionRow5;
    public LinearLayout optionRow6;
    /**
     * Icon N switches between the _01s and _01n drawables in updateTopOptionIcons, and label N
     * switches between the theme colour and text_secondary at the same time. Both follow
     * topChoice.
     */
    public ImageView optionIcon1;
    public ImageView optionIcon2;
    public ImageView optionIcon3;
    public ImageView optionIcon4;
    public ImageView optionIcon5;
    public TextView optionLabel1;
    public TextView optionLabel2;
    public TextView optionLabel3;
    public TextView optionLabel4;
    public TextView optionLabel5;

    // 第二组选项
    public LinearLayout altOptionRow1;
    /**
     * altOptionRow1 is only shown or hidden by refreshViews. Rows 2 to 5 carry click listeners.
     */
    public LinearLayout altOptionRow2;
    public LinearLayout altOptionRow3;
    public LinearLayout altOptionRow4;
    public LinearLayout altOptionRow5;
    /**
     * Four icons, matched one-to-one with bottomChoice 1 to 4 in updateBottomOptionIcons.
     */
    public ImageView altOptionIcon1;
    public ImageView altOptionIcon2;
    public ImageView altOptionIcon3;
    public ImageView altOptionIcon4;
    public TextView altOptionLabel1;
    public TextView altOptionLabel2;
    public TextView altOptionLabel3;
    public TextView altOptionLabel4;

    // 工资行
    public LinearLayout wageRow;

    // 时、分显示
    public TextView hourText;
    /**
     * updateHourCells writes hour and minute here as at least two digits, after clamping negative
     * values to 0.
     */
    public TextView minuteText;

    public RelativeLayout wagePickRow;


    // 时长格子
    public HorizontalScrollView hourScroll;
    /**
     * hourCellN stands for N:00, with N from 0 to 24. updateHourCells fills the cell matching hour
     * with minute 0 in the theme colour and resets every other cell to hour_cell_background.
     */
    public TextView hourCell0, hourCell1, hourCell2, hourCell3, hourCell4, hourCell5, hourCell6, hourCell7, hourCell8;
    public TextView hourCell9, hourCell10, hourCell11, hourCell12, hourCell13, hourCell14, hourCell15, hourCell16;
    public TextView hourCell17, hourCell18, hourCell19, hourCell20, hourCell21, hourCell22, hourCell23, hourCell24;

    /**
     * halfHourCellN stands for N:30, with N from 0 to 23. There is no 24:30 cell, and
     * scrollToSelectedHour has no offset for that time either.
     */
    public TextView halfHourCell0, halfHourCell1, halfHourCell2, halfHourCell3, halfHourCell4, halfHourCell5, halfHourCell6, halfHourCell7, halfHourCell8;
    public TextView halfHourCell9, halfHourCell10, halfHourCell11,halfHourCell12,halfHourCell13,  halfHourCell14, halfHourCell15,  halfHourCell16;
    public TextView halfHourCell17, halfHourCell18, halfHourCell19, halfHourCell20, halfHourCell21, halfHourCell22, halfHourCell23;
    public TextView clearButton;
    /**
     * Shows selectedItem.title in black, or the red prompt when no item is selected. The formatted
     * amount goes to wageYuanText.
     */
    public TextView wageAmountText;
    public TextView wageYuanText;

    /**
     * Visible only on tab 1. It also carries RecordSaveListener(this, context, 0), while okLine
     * gets the same class with 1.
     */
    public LinearLayout timeRow;

    // 分隔线
    public View divider;

    // 工资详情行
    public LinearLayout wageDetailRow;

    /**
     * Visible only on tab 2, which is the opposite of divider, wageDetailRow and timeRow in
     * refreshViews.
     */
    public View hourOnlyPanel;

    // 备注行
    public TextView remarkText;

    /**
     * Built from the period's addItems, subItems and entries, with empty lists substituted when
     * timeRecord is null. Its listener field is assigned separately after the adapter exists.
     */
    public ASDayAddEditDialogAdapter entryAdapter = null;
    /**
     * Written only by updateTotal: an optional minus sign, the '¥' sign, then the amount with two
     * decimals.
     */
    public TextView totalText;
    /**
     * Its height is fixed in the constructor from the record count rather than left to wrap, so
     * the list scrolls once there are more than two records.
     */
    public RecyclerView entryList;

    /**
     * Builds all state before any view exists. It loads the book and period, fills entries, and
     * picks selectedItem and the tab, choice and time values. Only then does it inflate
     * fg_asday_add_dialog, bind views, attach listeners and dock the window at the bottom.
     * refreshViews runs last, because it reads both the state and every bound view field.
     */
    public HourEntryDialog(Context context, Activity act, String date, BudgetItem initialRecord) {
        super(context, R.style.Theme_NoFrame_Dialog);
        // Registering here makes onEventMainThread receive events from the moment the dialog
        // exists. onStart checks isRegistered because EventBus throws on a second register of the
        // same subscriber, and onStop unregisters.
        EventBus.getDefault().register(this);
        this.setCanceledOnTouchOutside(true);

        this.activity = act;
        this.date = date;
        this.initialRecord = initialRecord;

        // 当前账本的工资项列表
        BookEntry book = LedgerStore.getCurrentBook();
        // Without a current book, salaryItems and timeRecord stay null and entries stays empty. In
        // that case the new-entry branch keeps topChoice at 0 and hour and minute at -1.
        if (book != null) {
            this.salaryItems = book.notes;

            // 本期记录
            timeRecord = LedgerStore.getOrLoadPeriod(book.id, LedgerStore.viewStart, LedgerStore.viewEnd, context);

            // A null result from getOrLoadPeriod skips the wage-rule lookup. That in turn skips
            // building any overlays.
            if (timeRecord != null) {
                // findFirst keeps only the first matching day group. With no match, orElse yields
                // null, no overlays are built and updateTotal later sums nothing.
                wageRule = timeRecord.days.stream().filter(new GroupPredicate(this, 2)).findFirst().orElse(null);
            }

            // 为收入和支出记录生成条目
            if (timeRecord != null && wageRule != null) {
                // 处理收入记录
                for (EvriNoRecord incomeRecord : timeRecord.addItems) {
                    // Duplicate guard: if entries already holds a match for this record under
                    // MemberItemPredicate(incomeRecord, 2), the record is not added again.
                    boolean exists = false;

                    SyncState existOverlay = entries.stream().filter(new MemberItemPredicate(incomeRecord, 2))
                            .findFirst().orElse(null);
                    if (existOverlay != null) {
                        exists = true;
                    }

                    if (!exists) {
                        // token and version copy the record's id and type. lastTime and status are
                        // filled by the branch below.
                        SyncState overlay = new SyncState();
                        overlay.token=incomeRecord.id;
                        overlay.version=incomeRecord.type;
                        // When nothing can override the record (no record being edited, no rule
                        // items and no income adjustments), the record's own amount and isOpen are
                        // copied. Otherwise the overlay starts off with status 0 and the record's
                        // amount, unless an adjustment with isOpen 1 exists; then that
                        // adjustment's amount replaces the record's. Example: when editing with an
                        // adjustment whose isOpen is 0, lastTime is the record amount and status
                        // is 0, so updateTotal skips it.
                        if (this.initialRecord != null || wageRule.items.size() > 0 || wageRule.addAdjustments.size() > 0) {
                            Adjustment adjustment = wageRule.addAdjustments.stream().filter(new BookItemPredicate(incomeRecord, 2)).findFirst().orElse(null);
                            if (adjustment != null) {
                                if(adjustment.isOpen == 1){
                                    overlay.lastTime = adjustment.amount;
                                    overlay.status = adjustment.isOpen;
                                }else{
                                    overlay.lastTime = incomeRecord.amount;
                                    overlay.status = 0;
                                }
                            } else {
                                overlay.lastTime = incomeRecord.amount;
                                overlay.status = 0;
                            }
                        } else {
                            overlay.lastTime = incomeRecord.amount;
                            overlay.status = incomeRecord.isOpen;
                        }
                        // Added inside the loop, so later records in the same loop already see
                        // this overlay in their duplicate check.
                        entries.add(overlay);
                    }
                }

                // 处理支出记录
                for (EvriNoRecord expenseRecord : timeRecord.subItems) {
                    // entries already holds the income overlays at this point. An expense record
                    // that DayItemPredicate(expenseRecord, 2) matches against any of them, income
                    // or expense, is skipped.
                    boolean exists = false;

                    SyncState existOverlay = entries.stream().filter(new DayItemPredicate(expenseRecord, 2))
                            .findFirst().orElse(null);
                    if (existOverlay != null) {
                        exists = true;
                    }

                    if (!exists) {
                        SyncState overlay = new SyncState();
                        overlay.token=expenseRecord.id;
                        overlay.version=expenseRecord.type;
                        // This is the expense counterpart of the income block above. It checks
                        // subItems instead of addItems and looks up subAdjustments instead of
                        // addAdjustments. With mode 1 the adjustment's time is used and status
                        // becomes 1; otherwise status is forced to 0.
                        if (this.initialRecord != null || wageRule.items.size() > 0 || wageRule.subAdjustments.size() > 0) {
                            // The expense path looks up adjustments with MemberItemPredicate and
                            // 3, while the income path uses BookItemPredicate with 2. In both
                            // paths the predicate picks one adjustment for this record from the
                            // rule's matching list.
                            Adjustment adjustment = wageRule.subAdjustments.stream().filter(new MemberItemPredicate(expenseRecord, 3)).findFirst().orElse(null);
                            if (adjustment != null) {
                                if( adjustment.isOpen == 1){
                                    overlay.lastTime = adjustment.amount;
                                    overlay.status = adjustment.isOpen;
                                }else{
                                    overlay.lastTime = expenseRecord.amount;
                                    overlay.status = 0;
                                }
                            } else {
                                overlay.lastTime = expenseRecord.amount;
                                overlay.status = 0;
                            }
                        } else {
                            // Same fallback as for income. For a new entry with an empty rule, the
                            // record's own isOpen becomes the status, so such a record counts in
                            // updateTotal only when its isOpen is 1.
                            overlay.lastTime = expenseRecord.amount;
                            overlay.status = expenseRecord.isOpen;
                        }
                        entries.add(overlay);
                    }
                }
            }
        }

        // 编辑已有记录
        this.initialRecord = initialRecord;
        // Editing path: the wage item, tab, shift, time and remark are restored from the record.
        // The new-entry path below takes the wage item and the shift and time defaults from the
        // book instead.
        if (initialRecord != null) {
            // 选中的工资项
            if (salaryItems.size() > 0) {
                // The selected wage item is chosen in three steps: first the item
                // WageRecordPredicate accepts, then the first item LedgerFilters.isDefault
                // accepts, then the first item in the list. An empty list leaves selectedItem
                // null, and the wage row then shows the red prompt.
                selectedItem = salaryItems.stream().filter(new WageRecordPredicate(this, 2)).findFirst().orElse(null);
                if (selectedItem == null) {
                    selectedItem = salaryItems.stream().filter(LedgerFilters.isDefault).findFirst().orElse(null);
                    if (selectedItem == null) selectedItem = salaryItems.get(0);
                }
            }

            // 恢复界面状态
            tabIndex = initialRecord.type;
            // Tab 1 restores topChoice and the time. Tab 2 restores only bottomChoice, so hour and
            // minute stay -1, and refreshViews does not redraw the hour cells for that tab. A type
            // other than 1 or 2 restores neither choice.
            if (tabIndex == 1) {
                topChoice = initialRecord.shift;
                hour = initialRecord.hour;
                minute = initialRecord.minute;
            } else if (tabIndex == 2) {
                bottomChoice = initialRecord.shift;
            }
            // remarks is copied as it is. updateWageAndRemark calls equals on the remark, so it
            // must be non-null.
            remark = initialRecord.remarks;
        } else {
            // 新建：默认值取自账本
            if (salaryItems != null && salaryItems.size() > 0) {
                // For a new entry only LedgerFilters.isDefault is tried before falling back to
                // the first item. With an empty list the prompt is shown.
                selectedItem = salaryItems.stream().filter(LedgerFilters.isDefault).findFirst().orElse(null);
                if (selectedItem == null) selectedItem = salaryItems.get(0);
            }

            // With no book, the fields keep their initial values: topChoice 0, so no shift is
            // highlighted, and hour and minute -1, which show as 00:00 with no cell lit.
            if (book != null) {
                topChoice = book.defShift;
                hour = book.defHour;
                minute = book.defMinute;
            }
        }

        // Inflated with a null parent. Every findViewById below searches this root, and
        // setContentView installs it only after all views and listeners are bound.
        View root = View.inflate(context ,R.layout.fg_asday_add_dialog ,null);

        // 顶栏
        topBar = root.findViewById(R.id.topBar);
        topBar.setBackgroundColor(ThemeColors.themelightColor);

        // 切换标签
        dayTab = root.findViewById(R.id.dayTab);
        dayTabText = root.findViewById(R.id.dayTabText);
        monthTab = root.findViewById(R.id.monthTab);
        monthTabText = root.findViewById(R.id.monthTabText);
        // 日期
        dateText = root.findViewById(R.id.dateText);
        dateText.setBackgroundColor(ThemeColors.themelightColor);
        dateText.setTextColor(ThemeColors.themeColor);

        TextView dayTabImage = root.findViewById(R.id.dayTabImage);
        dayTabImage.setTextColor(ThemeColors.themeColor);

        // 第一组选项
        optionRow1 = root.findViewById(R.id.optionRow1);
        optionRow2 = root.findViewById(R.id.optionRow2);
        optionRow3 = root.findViewById(R.id.optionRow3);
        optionRow4 = root.findViewById(R.id.optionRow4);
        optionRow5 = root.findViewById(R.id.optionRow5);
        optionRow6 = root.findViewById(R.id.optionRow6);
        optionIcon1 = root.findViewById(R.id.optionIcon1);
        optionIcon2 = root.findViewById(R.id.optionIcon2);
        optionIcon3 = root.findViewById(R.id.optionIcon3);
        optionIcon4 = root.findViewById(R.id.optionIcon4);
        optionIcon5 = root.findViewById(R.id.optionIcon5);

        // The tint stays on each ImageView, so the _01s and _01n drawables that
        // updateTopOptionIcons sets later are also drawn in the theme colour.
        this.optionIcon1.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));
        this.optionIcon2.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));
        this.optionIcon3.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));
        this.optionIcon4.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));
        this.optionIcon5.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));

        optionLabel1 = root.findViewById(R.id.optionLabel1);
        optionLabel2 = root.findViewById(R.id.optionLabel2);
        optionLabel3 = root.findViewById(R.id.optionLabel3);
        optionLabel4 = root.findViewById(R.id.optionLabel4);
        optionLabel5 = root.findViewById(R.id.optionLabel5);


        // 第二组选项
        altOptionRow1 = root.findViewById(R.id.altOptionRow1);
        altOptionRow2 = root.findViewById(R.id.altOptionRow2);
        altOptionRow3 = root.findViewById(R.id.altOptionRow3);
        altOptionRow4 = root.findViewById(R.id.altOptionRow4);
        altOptionRow5 = root.findViewById(R.id.altOptionRow5);
        altOptionIcon1 = root.findViewById(R.id.altOptionIcon1);
        altOptionIcon2 = root.findViewById(R.id.altOptionIcon2);

        altOptionIcon3 = root.findViewById(R.id.altOptionIcon3);
        altOptionIcon4 = root.findViewById(R.id.altOptionIcon4);

        // Same tinting for the four icons of the second group, which updateBottomOptionIcons later
        // swaps.
        this.altOptionIcon1.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));
        this.altOptionIcon2.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));
        this.altOptionIcon3.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));
        this.altOptionIcon4.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));

        altOptionLabel1 = root.findViewById(R.id.altOptionLabel1);
        altOptionLabel2 = root.findViewById(R.id.altOptionLabel2);
        altOptionLabel3 = root.findViewById(R.id.altOptionLabel3);
        altOptionLabel4 = root.findViewById(R.id.altOptionLabel4);

        wageRow = root.findViewById(R.id.wageRow);


        // 时、分显示
        hourText = root.findViewById(R.id.hourText);
        hourText.setTextColor(ThemeColors.themeColor);


        minuteText = root.findViewById(R.id.minuteText);
        minuteText.setTextColor(ThemeColors.themeColor);

        // hourImage and minuteImage are local variables: they are tinted here and never referenced
        // again.
        ImageView hourImage = root.findViewById(R.id.hourImage);
        ImageView minuteImage = root.findViewById(R.id.minuteImage);
        hourImage.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));
        minuteImage.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));

        wagePickRow = root.findViewById(R.id.wagePickRow);
        wagePickRow.setBackgroundColor(ThemeColors.themelightColor);


        // 时长格子: 横向滚动
        LinearLayout timeGrid = root.findViewById(R.id.timeGrid);
        timeGrid.setBackgroundColor(ThemeColors.themelightColor);


        LinearLayout hourPanel = root.findViewById(R.id.hourPanel);
        hourPanel.setBackgroundColor(ThemeColors.themelightColor);


        // scrollToSelectedHour reads the width of hourScroll to centre the chosen cell, falling
        // back to a fixed width while it is still 0.
        hourScroll = root.findViewById(R.id.hourScroll);

        // The 25 whole-hour and 24 half-hour cells are bound one by one. Each id must exist in
        // fg_asday_add_dialog, because the listener setup and updateHourCells call methods on
        // every one of them.
        hourCell0 = root.findViewById(R.id.hourCell0);
        hourCell1 = root.findViewById(R.id.hourCell1);
        hourCell2 = root.findViewById(R.id.hourCell2);
        hourCell3 = root.findViewById(R.id.hourCell3);
        hourCell4 = root.findViewById(R.id.hourCell4);
        hourCell5 = root.findViewById(R.id.hourCell5);
        hourCell6 = root.findViewById(R.id.hourCell6);
        hourCell7 = root.findViewById(R.id.hourCell7);
        hourCell8 = root.findViewById(R.id.hourCell8);
        hourCell9 = root.findViewById(R.id.hourCell9);
        hourCell10 = root.findViewById(R.id.hourCell10);
        hourCell11 = root.findViewById(R.id.hourCell11);
        hourCell12 = root.findViewById(R.id.hourCell12);
        hourCell13 = root.findViewById(R.id.hourCell13);
        hourCell14 = root.findViewById(R.id.hourCell14);
        hourCell15 = root.findViewById(R.id.hourCell15);
        hourCell16 = root.findViewById(R.id.hourCell16);
        hourCell17 = root.findViewById(R.id.hourCell17);
        hourCell18 = root.findViewById(R.id.hourCell18);
        hourCell19 = root.findViewById(R.id.hourCell19);
        hourCell20 = root.findViewById(R.id.hourCell20);
        hourCell21 = root.findViewById(R.id.hourCell21);
        hourCell22 = root.findViewById(R.id.hourCell22);
        hourCell23 = root.findViewById(R.id.hourCell23);
        hourCell24 = root.findViewById(R.id.hourCell24);

        halfHourCell0 = root.findViewById(R.id.halfHourCell0);
        halfHourCell1 = root.findViewById(R.id.halfHourCell1);
        halfHourCell2 = root.findViewById(R.id.halfHourCell2);
        halfHourCell3 = root.findViewById(R.id.halfHourCell3);
        halfHourCell4 = root.findViewById(R.id.halfHourCell4);
        halfHourCell5 = root.findViewById(R.id.halfHourCell5);
        halfHourCell6 = root.findViewById(R.id.halfHourCell6);
        halfHourCell7 = root.findViewById(R.id.halfHourCell7);
        halfHourCell8 = root.findViewById(R.id.halfHourCell8);
        halfHourCell9 = root.findViewById(R.id.halfHourCell9);
        halfHourCell10 = root.findViewById(R.id.halfHourCell10);
        halfHourCell11 = root.findViewById(R.id.halfHourCell11);
        halfHourCell12 = root.findViewById(R.id.halfHourCell12);
        halfHourCell13 = root.findViewById(R.id.halfHourCell13);
        halfHourCell14 = root.findViewById(R.id.halfHourCell14);
        halfHourCell15 = root.findViewById(R.id.halfHourCell15);
        halfHourCell16 = root.findViewById(R.id.halfHourCell16);
        halfHourCell17 = root.findViewById(R.id.halfHourCell17);
        halfHourCell18 = root.findViewById(R.id.halfHourCell18);
        halfHourCell19 = root.findViewById(R.id.halfHourCell19);
        halfHourCell20 = root.findViewById(R.id.halfHourCell20);
        halfHourCell21 = root.findViewById(R.id.halfHourCell21);
        halfHourCell22 = root.findViewById(R.id.halfHourCell22);
        halfHourCell23 = root.findViewById(R.id.halfHourCell23);

        clearButton = root.findViewById(R.id.clearButton);


        // 分隔线
        divider = root.findViewById(R.id.divider);


        // 工资详情行
        wageDetailRow = root.findViewById(R.id.wageDetailRow);

        wageAmountText = root.findViewById(R.id.wageAmountText);

        wageYuanText = root.findViewById(R.id.wageYuanText);


        timeRow = root.findViewById(R.id.timeRow);

        hourOnlyPanel = root.findViewById(R.id.hourOnlyPanel);

        // 备注行
        remarkText = root.findViewById(R.id.remarkText);
        remarkText.setTextColor(ThemeColors.themeColor);


        TextView consultImage = root.findViewById(R.id.consultImage);
        consultImage.setTextColor(ThemeColors.themeColor);

        // 收支合计
        totalText = root.findViewById(R.id.totalText);


        // 收支条目列表
        entryList = root.findViewById(R.id.entryList);

        LinearLayoutManager recyclerViewLine = new LinearLayoutManager(context);
        recyclerViewLine.setOrientation(RecyclerView.VERTICAL);

        // 设置适配器
        entryAdapter = new ASDayAddEditDialogAdapter(context, this.timeRecord != null ? this.timeRecord.addItems : new ArrayList<>(), this.timeRecord != null ? this.timeRecord.subItems : new ArrayList<>(),entries);

        entryList.setLayoutManager(recyclerViewLine);
        entryList.setAdapter(entryAdapter);

        // This params object is changed in place and applied with setLayoutParams. The same object
        // is also passed to DialogOpenListener on recordMoreLine.
        ViewGroup.LayoutParams entryListParams = entryList.getLayoutParams();

        // Counts income and expense records, not overlays, so records skipped as duplicates still
        // take up height. Examples: 3 records give the fixed 120 dp, 2 give 96 dp, 1 gives 48 dp,
        // and none gives 0, which collapses the list.
        int totalItemCount = this.timeRecord != null ? this.timeRecord.addItems.size() + this.timeRecord.subItems.size() : 0;
        if (totalItemCount > 2) {// 超过2条时固定高度
            entryListParams.height = dpToPx(context, 120);
        } else {// 按条目数计算高度
            entryListParams.height =  dpToPx(context, 48 * totalItemCount);
        }

        // 应用参数
        entryList.setLayoutParams(entryListParams);

        LinearLayout wageSaveLine = (LinearLayout) root.findViewById(R.id.wageSaveLine);
        wageSaveLine.setBackgroundColor(ThemeColors.themelightColor);
        wageSaveLine.setOnClickListener(new SaveClickListener(this ,context,5));

        // timeRow and okLine share RecordSaveListener and differ only in the integer, 0 here and 1
        // on okLine.
        this.timeRow.setOnClickListener(new RecordSaveListener(this, context,0));

        // Assigned on the adapter's public field after construction, not through its constructor.
        // AmountInputListener receives this dialog and the context.
        entryAdapter.listener = new AmountInputListener( this ,context);


        View recordMoreLine = root.findViewById(R.id.recordMoreLine);
        // DialogOpenListener receives the entry list's layout params along with this dialog and
        // the context, so it works on the same params object whose height was set above.
        recordMoreLine.setOnClickListener(new DialogOpenListener(this,context,entryListParams,0));

        View closeLine = root.findViewById(R.id.closeLine);
        // The same integer appears in several listener classes; 0, for example, is used by
        // ToggleClickListener here, by SelectClickListener on wageRow and by ModeToggleListener on
        // optionIcon3. An action is therefore identified by the class and the integer together.
        closeLine.setOnClickListener(new ToggleClickListener(this,0));

        TextView okLine = root.findViewById(R.id.okLine);
        okLine.setBackgroundColor(ThemeColors.themeColor);
        okLine.setOnClickListener(new RecordSaveListener(this, context,1));

        // === 绑定事件 ===
        wageRow.setOnClickListener(new SelectClickListener(this,0));

        wagePickRow.setOnClickListener(new ModeToggleListener(this,3));

        // 清除按钮
        clearButton.setOnClickListener(new ToggleClickListener(this,8));
        topBar.setOnClickListener(new SelectClickListener(this,11));


        // 第一组选项
        optionRow2.setOnClickListener(new ModeToggleListener(this,14));
        optionRow3.setOnClickListener(new ToggleClickListener(this,19));
        optionRow4.setOnClickListener(new SelectClickListener(this,22));
        optionRow5.setOnClickListener(new ModeToggleListener(this,25));
        optionRow6.setOnClickListener(new SelectClickListener(this,26));

        optionIcon1.setOnClickListener(new ToggleClickListener(this,27));
        optionIcon2.setOnClickListener(new ToggleClickListener(this,1));

        optionIcon3.setOnClickListener(new ModeToggleListener(this,0));
        optionIcon4.setOnClickListener(new SelectClickListener(this,1));
        optionIcon5.setOnClickListener(new ToggleClickListener(this,2));

        optionLabel1.setOnClickListener(new ModeToggleListener(this,1));
        optionLabel2.setOnClickListener(new SelectClickListener(this,2));
        optionLabel3.setOnClickListener(new ToggleClickListener(this,3));
        optionLabel4.setOnClickListener(new ModeToggleListener(this,2));
        optionLabel5.setOnClickListener(new SelectClickListener(this,3));

        // 第二组选项
        altOptionRow2.setOnClickListener(new ToggleClickListener(this,4));
        altOptionRow3.setOnClickListener(new SelectClickListener(this,4));
        altOptionRow4.setOnClickListener(new ToggleClickListener(this,5));
        altOptionRow5.setOnClickListener(new ModeToggleListener(this,4));
        altOptionIcon1 .setOnClickListener(new SelectClickListener(this,5));
        altOptionIcon2.setOnClickListener(new ToggleClickListener(this,6));
        altOptionIcon3.setOnClickListener(new ModeToggleListener(this,5));
        altOptionIcon4.setOnClickListener(new SelectClickListener(this,6));
        altOptionLabel1.setOnClickListener(new ToggleClickListener(this,7));
        altOptionLabel2.setOnClickListener(new ModeToggleListener(this,6));
        altOptionLabel3.setOnClickListener(new SelectClickListener(this,7));
        altOptionLabel4.setOnClickListener(new ModeToggleListener(this,7));


        // 整点格子 (25个)
        hourCell0.setOnClickListener(new SelectClickListener(this,8));
        // The listener classes rotate among the cells, and the integers do not follow the cell
        // index. For example, hourCell8 gets ModeToggleListener 10 and hourCell9 gets
        // ToggleClickListener 12. To change a cell's behaviour, look up its class and integer here
        // rather than computing them.
        hourCell1.setOnClickListener(new ToggleClickListener(this,9));
        hourCell2.setOnClickListener(new ModeToggleListener(this,8));
        hourCell3.setOnClickListener(new SelectClickListener(this,9));
        hourCell4.setOnClickListener(new ToggleClickListener(this,10));
        hourCell5.setOnClickListener(new ModeToggleListener(this,9));
        hourCell6.setOnClickListener(new SelectClickListener(this,10));
        hourCell7.setOnClickListener(new ToggleClickListener(this,11));
        hourCell8.setOnClickListener(new ModeToggleListener(this,10));
        hourCell9.setOnClickListener(new ToggleClickListener(this,12));
        hourCell10.setOnClickListener(new ModeToggleListener(this,11));
        hourCell11.setOnClickListener(new SelectClickListener(this,12));
        hourCell12.setOnClickListener(new ToggleClickListener(this,13));
        hourCell13.setOnClickListener(new ModeToggleListener(this,12));
        hourCell14.setOnClickListener(new SelectClickListener(this,13));
        hourCell15.setOnClickListener(new ToggleClickListener(this,14));
        hourCell16.setOnClickListener(new ModeToggleListener(this,13));
        hourCell17.setOnClickListener(new SelectClickListener(this,14));
        hourCell18.setOnClickListener(new ToggleClickListener(this,15));
        hourCell19.setOnClickListener(new SelectClickListener(this,15));
        hourCell20.setOnClickListener(new ToggleClickListener(this,16));
        hourCell21.setOnClickListener(new ModeToggleListener(this,15));
        hourCell22.setOnClickListener(new SelectClickListener(this,16));
        hourCell23.setOnClickListener(new ToggleClickListener(this,17));
        hourCell24.setOnClickListener(new ModeToggleListener(this,16));

        // 半点格子 (24个)
        halfHourCell0.setOnClickListener(new SelectClickListener(this,17));
        // The half-hour cells continue each class's counter where the hour cells stopped.
        // SelectClickListener, for example, resumes at 17 after 16 on hourCell22, and
        // ToggleClickListener resumes at 18 after 17 on hourCell23.
        halfHourCell1.setOnClickListener(new ToggleClickListener(this,18));
        halfHourCell2.setOnClickListener(new ModeToggleListener(this,17));
        halfHourCell3.setOnClickListener(new SelectClickListener(this,18));
        halfHourCell4.setOnClickListener(new ModeToggleListener(this,18));
        halfHourCell5.setOnClickListener(new SelectClickListener(this,19));
        halfHourCell6.setOnClickListener(new ToggleClickListener(this,20));
        halfHourCell7.setOnClickListener(new ModeToggleListener(this,19));
        halfHourCell8.setOnClickListener(new SelectClickListener(this,20));
        halfHourCell9.setOnClickListener(new ToggleClickListener(this,21));
        halfHourCell10.setOnClickListener(new ModeToggleListener(this,20));
        halfHourCell11.setOnClickListener(new SelectClickListener(this,21));
        halfHourCell12.setOnClickListener(new ToggleClickListener(this,22));
        halfHourCell13.setOnClickListener(new ModeToggleListener(this,21));
        halfHourCell14.setOnClickListener(new ToggleClickListener(this,23));
        halfHourCell15.setOnClickListener(new ModeToggleListener(this,22));
        halfHourCell16.setOnClickListener(new SelectClickListener(this,23));
        halfHourCell17.setOnClickListener(new ToggleClickListener(this,24));
        halfHourCell18.setOnClickListener(new ModeToggleListener(this,23));
        halfHourCell19.setOnClickListener(new SelectClickListener(this,24));
        halfHourCell20.setOnClickListener(new ToggleClickListener(this,25));
        halfHourCell21.setOnClickListener(new ModeToggleListener(this,24));
        halfHourCell22.setOnClickListener(new SelectClickListener(this,25));
        halfHourCell23.setOnClickListener(new ToggleClickListener(this,26));


        this.setContentView(root);


        // 设置弹窗位置和大小（底部对齐，宽度全屏）
        Window window = getWindow();
        // Docked at the bottom at full width with wrapping height, so a taller entry list makes
        // the sheet grow upward from the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // Must stay the last step. refreshViews reads tabIndex, the choices, hour, minute,
        // selectedItem, remark and entries set above, and writes to view fields that are only
        // bound above.
        this.refreshViews();
    }

    /**
     * Opens a second bottom-docked dialog with two lists, hours 0 to 100 and minutes 0 to 59, each
     * preselected from the current hour and minute. The chosen indexes live in one-element arrays
     * shared by the adapters' listeners and PickerConfirmListener. This method itself never
     * changes hour or minute.
     */
    public final void showHourMinutePicker() {
        ArrayList<String> hourValues = new ArrayList<>();
        ArrayList<String> minuteValues = new ArrayList<>();

        // Both lists start at 0, so a row's position equals its value and an index can be used
        // directly as the hour or minute.
        for (int i = 0; i <= 100; i++) {
            hourValues.add(String.valueOf(i));
        }
        for (int i = 0; i <= 59; i++) {
            minuteValues.add(String.valueOf(i));
        }

        Dialog dialog = new Dialog(this.context, R.style.Theme_NoFrame_Dialog);
        View pickerView = this.getLayoutInflater().inflate(R.layout.fg_option_dialog, null);

        RecyclerView hourRecyclerView = pickerView.findViewById(R.id.hour_recycler_view);
        RecyclerView minuteRecyclerView = pickerView.findViewById(R.id.minute_recycler_view);
        TextView cancelButton = pickerView.findViewById(R.id.cancel_button);
        TextView confirmButton = pickerView.findViewById(R.id.confirm_button);

        // Unset (-1) becomes index 0. Example: hour 8 and minute 30 preselect rows 8 and 30, while
        // a new entry without a book opens at 0 and 0.
        int[] selectedHourIndex = new int[]{this.hour == -1 ? 0 : this.hour};
        int[] selectedMinuteIndex = new int[]{this.minute == -1 ? 0 : this.minute};

        // The boolean only chooses the row suffix: true gives ' 小时' for the hour list, false gives
        // ' 分钟' for the minute list.
        NumberAdapter hourAdapter = new NumberAdapter(this.context, hourValues, selectedHourIndex[0], true);
        NumberAdapter minuteAdapter = new NumberAdapter(this.context, minuteValues, selectedMinuteIndex[0], false);

        hourRecyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        minuteRecyclerView.setLayoutManager(new LinearLayoutManager(this.context));

        hourRecyclerView.setAdapter(hourAdapter);
        minuteRecyclerView.setAdapter(minuteAdapter);

        // Brings the preselected rows into view. Otherwise a value such as 80 hours would start
        // off-screen.
        hourRecyclerView.scrollToPosition(selectedHourIndex[0]);
        minuteRecyclerView.scrollToPosition(selectedMinuteIndex[0]);

        // The hour and minute lists use different listener classes: SelectionChangeListener with
        // 1, and BookSelectCallback. Each receives its own index array and adapter.
        hourAdapter.listener = new SelectionChangeListener(selectedHourIndex, hourAdapter,1);

        minuteAdapter.listener = new BookSelectCallback(selectedMinuteIndex, minuteAdapter);

        cancelButton.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
        confirmButton.setTextColor(ThemeColors.themeColor);

        // Cancel gets ClickActionListener(dialog, 19), which receives only the picker dialog and
        // not this entry dialog.
        cancelButton.setOnClickListener(new ClickActionListener(dialog,19));

        // PickerConfirmListener receives this dialog, both index arrays and the picker dialog, and
        // so has access to the latest picks when confirm is tapped.
        confirmButton.setOnClickListener(new PickerConfirmListener(this, selectedHourIndex, selectedMinuteIndex, dialog));

        dialog.setContentView(pickerView);

        // Checked for null before use. Only the width is forced to MATCH_PARENT here; the height
        // keeps whatever the window attributes already hold, unlike the main dialog.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * A plain list of strings with one highlighted position. selected is a public mutable field,
     * and rows only recolour when they are bound again, so whoever changes it must also notify the
     * adapter for the highlight to move.
     */
    public static final class NumberAdapter extends RecyclerView.Adapter<NumberAdapter.TextViewHolder> {
        public final Context context;
        public final List<String> items;
        /**
         * Position drawn in the theme colour. A value outside 0 to items.size() - 1, such as an
         * hour above 100, highlights no row.
         */
        public int selected;
        /**
         * Affects only the text suffix, not the layout or the click handling.
         */
        public final boolean isHour;
        /**
         * Set after construction. A ClickRouter is created for each bound row, and it receives
         * this adapter and that row's position.
         */
        public OnItemClickListener listener;

        public interface OnItemClickListener {
            void onItemSelected(int position);
        }

        public NumberAdapter(Context context, List<String> items, int selectedPosition, boolean isHour) {
            this.context = context;
            this.items = items;
            this.selected = selectedPosition;
            this.isHour = isHour;
        }

        @NonNull
        @Override
        public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Uses the platform simple_list_item_1 layout, whose single TextView has the id
            // android.R.id.text1 that TextViewHolder reads.
            View view = LayoutInflater.from(this.context).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new TextViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
            // Each bind sets both the text and the colour. A recycled holder would otherwise keep
            // the previous row's highlight.
            String value = this.items.get(position);
            holder.label.setText(value + (this.isHour ? " 小时" : " 分钟"));

            if (position == this.selected) {
                holder.label.setTextColor(ThemeColors.themeColor);
            } else {
                holder.label.setTextColor(ContextCompat.getColor(this.context, R.color.text_primary));
            }

            // The position is fixed when the row is bound. A new ClickRouter replaces the old one
            // each time the holder is reused for another row.
            holder.itemView.setOnClickListener(new ClickRouter(this, position,0));
        }

        @Override
        public int getItemCount() {
            // A null items list reports zero rows instead of throwing.
            return this.items != null ? this.items.size() : 0;
        }

        public static final class TextViewHolder extends RecyclerView.ViewHolder {
            public TextView label;

            public TextViewHolder(View itemView) {
                super(itemView);
                this.label = itemView.findViewById(android.R.id.text1);
                // setPadding takes pixels and setTextSize(16) uses sp, so the text follows the
                // user's font scale while the padding stays at a fixed pixel count.
                this.label.setPadding(40, 30, 40, 30);
                this.label.setTextSize(16);
            }
        }
    }

    /**
     * Finds the horizontal offset of the cell for the current time, then asks ScrollRunnable to
     * apply an x position that puts that cell near the centre of hourScroll.
     */
    public final void scrollToSelectedHour() {
        // Offsets grow by 52 dp per hour from 26 dp, and N:00 and N:30 share one position. Hour 3
        // gives 26 + 3 × 52 = 182 dp, and 24:00 gives 1274 dp. Any other time, including -1 or a
        // minute such as 15, gives -1 px.
        int cellOffsetPx;
        // 选中格子的横向位置
        if (this.hour == 0 && this.minute == 0 || this.hour == 0 && this.minute == 30) {
            cellOffsetPx = HttpClient.dp2px(this.context, 26);
        } else if (this.hour == 1 && this.minute == 0 || this.hour == 1 && this.minute == 30) {
            cellOffsetPx = HttpClient.dp2px(this.context, 78);
        } else if (this.hour == 2 && this.minute == 0 || this.hour == 2 && this.minute == 30) {
            cellOffsetPx = HttpClient.dp2px(this.context, 130);
        } else if (this.hour == 3 && this.minute == 0 || this.hour == 3 && this.minute == 30) {
            cellOffsetPx = HttpClient.dp2px(this.context, 182);
        } else if (this.hour == 4 && this.minute == 0 || this.hour == 4 && this.minute == 30) {
            cellOffsetPx = HttpClient.dp2px(this.context, 234);
        } else if (this.hour == 5 && this.minute == 0 || this.hour == 5 && this.minute == 30) {
            cellOffsetPx = HttpClient.dp2px(this.context, 286);
        } else if (this.hour == 6 && this.minute == 0 || this.hour == 6 && this.minute == 30) {
            cellOffsetPx = HttpClient.dp2px(this.context, 338);
        } else if (this.hour == 7 && this.minute == 0 || this.hour == 7 && this.minute == 30) {
            cellOffsetPx = HttpClient.dp2px(this.context, 390);
        } else if (this.hour == 8 && this.minute == 0 || this.hour == 8 && this.minute == 30) {
            cellOffsetPx = HttpClient.dp2px(this.context, 442);
        } else if (this.hour == 9 && this.minute == 0 || this.hour == 9 && this.minute == 30) {
            cellOffsetPx = HttpClient.dp2px(this.context, 494);
        } else if (this.hour == 10 && this.minute == 0 || this.hour == 10 && this.minute == 30) {
            cellOffsetPx = HttpClient.dp2px(this.context, 546);
        } else if (this.hour == 11 && this.minute == 0 || this.hour == 11 && this.minute == 30) {
            cellOffsetPx = HttpClient.dp2px(this.context, 598);
        } else if (this.hour == 12 && this.minute == 0 || this.hour == 12 && this.minute == 30) {
            cellOffsetPx = HttpClient.dp2px(this.context, 650);
        } else if (this.hour == 13 && this.minute == 0 || this.hour == 13 && this.minute == 30) {
            cellOffsetPx = HttpClient.dp2px(this.context, 702);
        } else if (this.hour == 14 && this.minute == 0 || this.hour == 14 && this.minute == 30) {
            cellOffsetPx = HttpClient.dp2px(this.context, 754);
        } else if (this.hour == 15 && this.minute == 0 || this.hour == 15 && this.minute == 30) {
            cellOffsetPx = HttpClient.dp2px(this.context, 806);
        } else if (this.hour == 16 && this.minute == 0 || this.hour == 16 && this.minute == 30) {
            cellOffsetPx = HttpClient.dp2px(this.context, 858);
        } else if (this.hour == 17 && this.minute == 0 || this.hour == 17 && this.minute == 30) {
            cellOffsetPx = HttpClient.dp2px(this.context, 910);
        } else if (this.hour == 18 && this.minute == 0 || this.hour == 18 && this.minute == 30) {
            cellOffsetPx = HttpClient.dp2px(this.context, 962);
        } else if (this.hour == 19 && this.minute == 0 || this.hour == 19 && this.minute == 30) {
            cellOffsetPx = HttpClient.dp2px(this.context, 1014);
        } else if (this.hour == 20 && this.minute == 0 || this.hour == 20 && this.minute == 30) {
            cellOffsetPx = HttpClient.dp2px(this.context, 1066);
        } else if (this.hour == 21 && this.minute == 0 || this.hour == 21 && this.minute == 30) {
            cellOffsetPx = HttpClient.dp2px(this.context, 1118);
        } else if (this.hour == 22 && this.minute == 0 || this.hour == 22 && this.minute == 30) {
            cellOffsetPx = HttpClient.dp2px(this.context, 1170);
        } else if (this.hour == 23 && this.minute == 0 || this.hour == 23 && this.minute == 30) {
            cellOffsetPx = HttpClient.dp2px(this.context, 1222);
        } else if (this.hour == 24 && this.minute == 0) {
            cellOffsetPx = HttpClient.dp2px(this.context, 1274);
        } else {
            cellOffsetPx = -1;
        }
        // getWidth returns 0 until the view has been laid out, which is the case when refreshViews
        // runs from the constructor. 363 dp is used in that case.
        int scrollWidth = this.hourScroll.getWidth();
        if (scrollWidth == 0) {
            scrollWidth = HttpClient.dp2px(this.context,363);
        }

        // Example: an offset of 600 px in an 800 px view gives 600 - 400 = 200. An offset of 300
        // px gives -100, which the check below raises to 0.
        int targetX = cellOffsetPx - scrollWidth / 2; // 使选中格子居中

        // Negative targets come from the first cells and from the -1 offset of an unmatched time.
        // Both end at the left edge.
        if (targetX < 0) {
            targetX = 0;
        }

        // 延迟80毫秒后滚动
        new Handler().postDelayed(new ScrollRunnable(this, targetX), 80);
    }

    /** 计算并显示收支合计 */
    public final void updateTotal() {
        // Income overlays with status 1 add their lastTime and expense overlays with status 1
        // subtract it. Overlays with any other status, and records without an overlay, add
        // nothing. Example: income 5000 on, expense 6250 on and expense 100 off give -1250.
        long totalCents = 0;
        if (timeRecord != null) {
            for (EvriNoRecord valueRecord : timeRecord.addItems) {
                // Each record is matched to its overlay by lookup rather than by position, so the
                // order of entries does not matter. When several match, findFirst takes the first.
                SyncState overlay = entries.stream().filter(new MemberItemPredicate(valueRecord, 4)).findFirst().orElse(null);
                if (overlay != null && overlay.status == 1) {
                    totalCents += overlay.lastTime;
                }
            }
            for (EvriNoRecord valueRecord : this.timeRecord.subItems) {
                SyncState overlay = entries.stream().filter(new BookItemPredicate(valueRecord, 3)).findFirst().orElse(null);
                if (overlay != null && overlay.status == 1) {
                    totalCents -= overlay.lastTime;
                }
            }

        }

        // Sign and magnitude are split so the formatter only sees a non-negative value and the
        // minus sign goes before the currency sign. For example, -1250 gives sign '-' and
        // magnitude 1250.
        long magnitude = 0;

        String sign = "";

        if (totalCents < 0 ){
            magnitude = totalCents * -1;
            sign = "-";
        }else{
            magnitude = totalCents;
        }

        // The magnitude and 0.01 go through AdUtils.multiplyDecimal, and the result is printed
        // with '#0.00': at least one integer digit and exactly two decimals, using DecimalFormat's
        // default half-even rounding.
        String formatAmount = new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(magnitude, 0.01));

        this.totalText.setText( sign + "\u00A5" + formatAmount);

    }

    // ========== 工具方法 ==========

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 48 dp at density 1.33 is 63.84, plus 0.5 is 64.34, which casts to 64.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** 刷新所有视图 */
    public final void refreshViews() {
        // 更新日期显示
        if (!this.date.equals("")) {
            // split takes a regular expression, and '[-]' matches a single hyphen. A value with
            // exactly three parts shows the second and third in the '月'/'日' form; any other number
            // of parts leaves the previous text.
            String[] parts = date.split("[-]");
            if (parts.length == 3) {
                this.dateText.setText(parts[1] + "月" + parts[2] + "日");
            }
        }

        // 更新标签切换
        dayTab.setBackgroundColor(this.tabIndex == 1 ?  ThemeColors.themeColor : ThemeColors.themelightColor);
        dayTabText.setTextColor(this.tabIndex == 1 ? ContextCompat.getColor(this.context,  R.color.text_on_primary) : ThemeColors.themeColor);
        monthTab.setBackgroundColor(this.tabIndex == 1 ?   ThemeColors.themelightColor : ThemeColors.themeColor);
        monthTabText.setTextColor(this.tabIndex  == 1 ? ThemeColors.themeColor : ContextCompat.getColor(this.context,  R.color.text_on_primary));

        // 更新面板
        if (this.tabIndex == 1) {
            // Tab 1 hides altOptionRow1 and hourOnlyPanel and shows the rest. It then redraws the
            // shift icons, the time cells (scrolling to the selection) and the wage row.
            this.optionRow1.setVisibility(View.VISIBLE);
            this.altOptionRow1.setVisibility(View.GONE);
            this.divider.setVisibility(View.VISIBLE);
            this.wageDetailRow.setVisibility(View.VISIBLE);
            this.timeRow.setVisibility(View.VISIBLE);
            this.hourOnlyPanel.setVisibility(View.GONE);
            updateTopOptionIcons();
            updateHourCells(true);
            updateWageAndRemark();
        } else if (this.tabIndex == 2) {
            // Tab 2 only redraws the second option group. The hour cells and the wage row are
            // hidden but not refreshed, so they keep whatever they last showed until tab 1 is
            // drawn again.
            this.optionRow1.setVisibility(View.GONE);
            this.altOptionRow1.setVisibility(View.VISIBLE);

            this.optionRow1.setVisibility(View.GONE);
            this.divider.setVisibility(View.GONE);
            this.wageDetailRow.setVisibility(View.GONE);
            this.timeRow.setVisibility(View.GONE);
            this.hourOnlyPanel.setVisibility(View.VISIBLE);
            updateBottomOptionIcons();
        }

        // 更新合计显示
        updateTotal();
    }

    /** 更新第一组选项的图标和标签颜色 */
    public final void updateTopOptionIcons() {
        // For values 1 to 5, exactly one icon gets the _01s drawable and its label the theme
        // colour. 0 resets all five, and any other value falls through every branch and changes
        // nothing.
        if (this.topChoice == 0) {
            this.optionIcon1.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.optionIcon2.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.optionIcon3.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.optionIcon4.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.optionIcon5.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.optionLabel1.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.optionLabel2.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.optionLabel3.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.optionLabel4.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.optionLabel5.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
        } else if (this.topChoice == 1) {
            this.optionIcon1.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01s);
            this.optionIcon2.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.optionIcon3.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.optionIcon4.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.optionIcon5.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.optionLabel1.setTextColor(ThemeColors.themeColor);
            this.optionLabel2.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.optionLabel3.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.optionLabel4.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.optionLabel5.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
        } else if (this.topChoice == 2) {
            this.optionIcon1.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.optionIcon2.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01s);
            this.optionIcon3.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.optionIcon4.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.optionIcon5.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.optionLabel1.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.optionLabel2.setTextColor(ThemeColors.themeColor);
            this.optionLabel3.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.optionLabel4.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.optionLabel5.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
        } else if (this.topChoice == 3) {
            this.optionIcon1.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.optionIcon2.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.optionIcon3.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01s);
            this.optionIcon4.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.optionIcon5.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.optionLabel1.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.optionLabel2.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.optionLabel3.setTextColor(ThemeColors.themeColor);
            this.optionLabel4.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.optionLabel5.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
        } else if (this.topChoice == 4) {
            this.optionIcon1.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.optionIcon2.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.optionIcon3.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.optionIcon4.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01s);
            this.optionIcon5.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.optionLabel1.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.optionLabel2.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.optionLabel3.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.optionLabel4.setTextColor(ThemeColors.themeColor);
            this.optionLabel5.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
        } else if (this.topChoice == 5) {
            this.optionIcon1.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.optionIcon2.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.optionIcon3.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.optionIcon4.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.optionIcon5.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01s);
            this.optionLabel1.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.optionLabel2.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.optionLabel3.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.optionLabel4.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.optionLabel5.setTextColor(ThemeColors.themeColor);
        }
    }

    /** 更新第二组选项的图标和标签颜色 */
    public final void updateBottomOptionIcons() {
        // Same scheme as updateTopOptionIcons over four icons: 1 to 4 highlight one, 0 clears all,
        // and other values leave the icons untouched.
        if (this.bottomChoice == 0) {
            this.altOptionIcon1.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.altOptionIcon2.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.altOptionIcon3.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.altOptionIcon4.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.altOptionLabel1.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.altOptionLabel2.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.altOptionLabel3.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.altOptionLabel4.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
        } else if (this.bottomChoice == 1) {
            this.altOptionIcon1.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01s);
            this.altOptionIcon2.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.altOptionIcon3.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.altOptionIcon4.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.altOptionLabel1.setTextColor(ThemeColors.themeColor);
            this.altOptionLabel2.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.altOptionLabel3.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.altOptionLabel4.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
        } else if (this.bottomChoice == 2) {
            this.altOptionIcon1.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.altOptionIcon2.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01s);
            this.altOptionIcon3.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.altOptionIcon4.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.altOptionLabel1.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.altOptionLabel2.setTextColor(ThemeColors.themeColor);
            this.altOptionLabel3.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.altOptionLabel4.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
        } else if (this.bottomChoice == 3) {
            this.altOptionIcon1.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.altOptionIcon2.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.altOptionIcon3.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01s);
            this.altOptionIcon4.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.altOptionLabel1.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.altOptionLabel2.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.altOptionLabel3.setTextColor(ThemeColors.themeColor);
            this.altOptionLabel4.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
        } else if (this.bottomChoice == 4) {
            this.altOptionIcon1.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.altOptionIcon2.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.altOptionIcon3.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01n);
            this.altOptionIcon4.setImageResource(R.drawable.zzzzzzzz_icon_attendance_01s);
            this.altOptionLabel1.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.altOptionLabel2.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.altOptionLabel3.setTextColor(ContextCompat.getColor(this.context, R.color.text_secondary));
            this.altOptionLabel4.setTextColor(ThemeColors.themeColor);
        }
    }

    /** 更新工资信息和备注 */
    public final void updateWageAndRemark() {
        // 未选工资项时显示红色提示，否则显示工资名和金额
        if (this.selectedItem != null) {
            // The title goes in black here, which also undoes the red colour left by an earlier
            // prompt.
            this.wageAmountText.setText(selectedItem.title);
            this.wageAmountText.setTextColor(Color.BLACK);

            // The amount is selectedItem.amount passed through AdUtils.multiplyDecimal with 0.01
            // and formatted with the same '#0.00' pattern as the total.
            DecimalFormat df = new DecimalFormat("#0.00");

            String text = df.format(AdUtils.multiplyDecimal(this.selectedItem.amount , 0.01  ));

            this.wageYuanText.setText("\u00A5" + text);
        } else {
            this.wageAmountText.setText("请选择小时工资");
            this.wageAmountText.setTextColor(Color.RED);
            this.wageYuanText.setText("");
        }
        // 同时更新备注
        this.remarkText.setText(this.remark.equals("") ? "此处可输入备注信息" : "备注:" + this.remark);
    }

    /** 更新小时/分钟格子显示 */
    @SuppressLint("SetTextI18n")
    public final void updateHourCells(boolean scroll) {
        // Negative values, including the -1 unset marker, display as 0. An unset time therefore
        // shows 00:00 but, unlike a real 0:00, lights no cell below.
        int  displayHour = this.hour <= 0 ? 0 : this.hour;
        int displayMin = this.minute <= 0 ? 0 : this.minute;
        // Only values below 10 are padded: 7 shows '07', and 100 from the picker shows '100'.
        this.hourText.setText((displayHour < 10 ? "0" : "") + displayHour);

        this.minuteText.setText((displayMin < 10 ? "0" : "") + displayMin);// 2位分钟显示

        // 高亮选中的格子
        if (this.hour == 0 && this.minute == 0) {
            // Every cell is recomputed on each call, and no two cells share an hour and minute
            // pair. At most one of the 49 cells is therefore in the theme colour, and the previous
            // highlight is cleared without being tracked.
            this.hourCell0.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.hourCell0.setBackgroundResource(R.drawable.hour_cell_background);
        }
        // The text colour uses the same test as the background: text_on_primary on the highlighted
        // cell and text_secondary everywhere else.
        this.hourCell0.setTextColor(ContextCompat.getColor(this.context, (this.hour == 0 && this.minute == 0) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 1 && this.minute == 0) {
            this.hourCell1.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.hourCell1.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.hourCell1.setTextColor(ContextCompat.getColor(this.context, (this.hour == 1 && this.minute == 0) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 2 && this.minute == 0) {
            this.hourCell2.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.hourCell2.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.hourCell2.setTextColor(ContextCompat.getColor(this.context, (this.hour == 2 && this.minute == 0) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 3 && this.minute == 0) {
            this.hourCell3.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.hourCell3.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.hourCell3.setTextColor(ContextCompat.getColor(this.context, (this.hour == 3 && this.minute == 0) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 4 && this.minute == 0) {
            this.hourCell4.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.hourCell4.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.hourCell4.setTextColor(ContextCompat.getColor(this.context, (this.hour == 4 && this.minute == 0) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 5 && this.minute == 0) {
            this.hourCell5.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.hourCell5.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.hourCell5.setTextColor(ContextCompat.getColor(this.context, (this.hour == 5 && this.minute == 0) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 6 && this.minute == 0) {
            this.hourCell6.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.hourCell6.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.hourCell6.setTextColor(ContextCompat.getColor(this.context, (this.hour == 6 && this.minute == 0) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 7 && this.minute == 0) {
            this.hourCell7.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.hourCell7.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.hourCell7.setTextColor(ContextCompat.getColor(this.context, (this.hour == 7 && this.minute == 0) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 8 && this.minute == 0) {
            this.hourCell8.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.hourCell8.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.hourCell8.setTextColor(ContextCompat.getColor(this.context, (this.hour == 8 && this.minute == 0) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 9 && this.minute == 0) {
            this.hourCell9.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.hourCell9.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.hourCell9.setTextColor(ContextCompat.getColor(this.context, (this.hour == 9 && this.minute == 0) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 10 && this.minute == 0) {
            this.hourCell10.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.hourCell10.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.hourCell10.setTextColor(ContextCompat.getColor(this.context, (this.hour == 10 && this.minute == 0) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 11 && this.minute == 0) {
            this.hourCell11.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.hourCell11.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.hourCell11.setTextColor(ContextCompat.getColor(this.context, (this.hour == 11 && this.minute == 0) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 12 && this.minute == 0) {
            this.hourCell12.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.hourCell12.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.hourCell12.setTextColor(ContextCompat.getColor(this.context, (this.hour == 12 && this.minute == 0) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 13 && this.minute == 0) {
            this.hourCell13.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.hourCell13.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.hourCell13.setTextColor(ContextCompat.getColor(this.context, (this.hour == 13 && this.minute == 0) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 14 && this.minute == 0) {
            this.hourCell14.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.hourCell14.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.hourCell14.setTextColor(ContextCompat.getColor(this.context, (this.hour == 14 && this.minute == 0) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 15 && this.minute == 0) {
            this.hourCell15.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.hourCell15.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.hourCell15.setTextColor(ContextCompat.getColor(this.context, (this.hour == 15 && this.minute == 0) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 16 && this.minute == 0) {
            this.hourCell16.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.hourCell16.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.hourCell16.setTextColor(ContextCompat.getColor(this.context, (this.hour == 16 && this.minute == 0) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 17 && this.minute == 0) {
            this.hourCell17.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.hourCell17.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.hourCell17.setTextColor(ContextCompat.getColor(this.context, (this.hour == 17 && this.minute == 0) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 18 && this.minute == 0) {
            this.hourCell18.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.hourCell18.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.hourCell18.setTextColor(ContextCompat.getColor(this.context, (this.hour == 18 && this.minute == 0) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 19 && this.minute == 0) {
            this.hourCell19.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.hourCell19.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.hourCell19.setTextColor(ContextCompat.getColor(this.context, (this.hour == 19 && this.minute == 0) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 20 && this.minute == 0) {
            this.hourCell20.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.hourCell20.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.hourCell20.setTextColor(ContextCompat.getColor(this.context, (this.hour == 20 && this.minute == 0) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 21 && this.minute == 0) {
            this.hourCell21.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.hourCell21.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.hourCell21.setTextColor(ContextCompat.getColor(this.context, (this.hour == 21 && this.minute == 0) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 22 && this.minute == 0) {
            this.hourCell22.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.hourCell22.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.hourCell22.setTextColor(ContextCompat.getColor(this.context, (this.hour == 22 && this.minute == 0) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 23 && this.minute == 0) {
            this.hourCell23.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.hourCell23.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.hourCell23.setTextColor(ContextCompat.getColor(this.context, (this.hour == 23 && this.minute == 0) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 24 && this.minute == 0) {
            this.hourCell24.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.hourCell24.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.hourCell24.setTextColor(ContextCompat.getColor(this.context, (this.hour == 24 && this.minute == 0) ? R.color.text_on_primary : R.color.text_secondary));
        // The half-hour cells start here. Their test is minute 30 with hour 0 to 23, mirroring the
        // whole-hour cells.
        if (this.hour == 0 && this.minute == 30) {
            this.halfHourCell0.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.halfHourCell0.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.halfHourCell0.setTextColor(ContextCompat.getColor(this.context, (this.hour == 0 && this.minute == 30) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 1 && this.minute == 30) {
            this.halfHourCell1.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.halfHourCell1.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.halfHourCell1.setTextColor(ContextCompat.getColor(this.context, (this.hour == 1 && this.minute == 30) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 2 && this.minute == 30) {
            this.halfHourCell2.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.halfHourCell2.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.halfHourCell2.setTextColor(ContextCompat.getColor(this.context, (this.hour == 2 && this.minute == 30) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 3 && this.minute == 30) {
            this.halfHourCell3.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.halfHourCell3.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.halfHourCell3.setTextColor(ContextCompat.getColor(this.context, (this.hour == 3 && this.minute == 30) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 4 && this.minute == 30) {
            this.halfHourCell4.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.halfHourCell4.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.halfHourCell4.setTextColor(ContextCompat.getColor(this.context, (this.hour == 4 && this.minute == 30) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 5 && this.minute == 30) {
            this.halfHourCell5.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.halfHourCell5.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.halfHourCell5.setTextColor(ContextCompat.getColor(this.context, (this.hour == 5 && this.minute == 30) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 6 && this.minute == 30) {
            this.halfHourCell6.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.halfHourCell6.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.halfHourCell6.setTextColor(ContextCompat.getColor(this.context, (this.hour == 6 && this.minute == 30) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 7 && this.minute == 30) {
            this.halfHourCell7.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.halfHourCell7.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.halfHourCell7.setTextColor(ContextCompat.getColor(this.context, (this.hour == 7 && this.minute == 30) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 8 && this.minute == 30) {
            this.halfHourCell8.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.halfHourCell8.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.halfHourCell8.setTextColor(ContextCompat.getColor(this.context, (this.hour == 8 && this.minute == 30) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 9 && this.minute == 30) {
            this.halfHourCell9.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.halfHourCell9.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.halfHourCell9.setTextColor(ContextCompat.getColor(this.context, (this.hour == 9 && this.minute == 30) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 10 && this.minute == 30) {
            this.halfHourCell10.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.halfHourCell10.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.halfHourCell10.setTextColor(ContextCompat.getColor(this.context, (this.hour == 10 && this.minute == 30) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 11 && this.minute == 30) {
            this.halfHourCell11.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.halfHourCell11.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.halfHourCell11.setTextColor(ContextCompat.getColor(this.context, (this.hour == 11 && this.minute == 30) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 12 && this.minute == 30) {
            this.halfHourCell12.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.halfHourCell12.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.halfHourCell12.setTextColor(ContextCompat.getColor(this.context, (this.hour == 12 && this.minute == 30) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 13 && this.minute == 30) {
            this.halfHourCell13.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.halfHourCell13.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.halfHourCell13.setTextColor(ContextCompat.getColor(this.context, (this.hour == 13 && this.minute == 30) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 14 && this.minute == 30) {
            this.halfHourCell14.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.halfHourCell14.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.halfHourCell14.setTextColor(ContextCompat.getColor(this.context, (this.hour == 14 && this.minute == 30) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 15 && this.minute == 30) {
            this.halfHourCell15.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.halfHourCell15.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.halfHourCell15.setTextColor(ContextCompat.getColor(this.context, (this.hour == 15 && this.minute == 30) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 16 && this.minute == 30) {
            this.halfHourCell16.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.halfHourCell16.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.halfHourCell16.setTextColor(ContextCompat.getColor(this.context, (this.hour == 16 && this.minute == 30) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 17 && this.minute == 30) {
            this.halfHourCell17.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.halfHourCell17.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.halfHourCell17.setTextColor(ContextCompat.getColor(this.context, (this.hour == 17 && this.minute == 30) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 18 && this.minute == 30) {
            this.halfHourCell18.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.halfHourCell18.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.halfHourCell18.setTextColor(ContextCompat.getColor(this.context, (this.hour == 18 && this.minute == 30) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 19 && this.minute == 30) {
            this.halfHourCell19.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.halfHourCell19.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.halfHourCell19.setTextColor(ContextCompat.getColor(this.context, (this.hour == 19 && this.minute == 30) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 20 && this.minute == 30) {
            this.halfHourCell20.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.halfHourCell20.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.halfHourCell20.setTextColor(ContextCompat.getColor(this.context, (this.hour == 20 && this.minute == 30) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 21 && this.minute == 30) {
            this.halfHourCell21.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.halfHourCell21.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.halfHourCell21.setTextColor(ContextCompat.getColor(this.context, (this.hour == 21 && this.minute == 30) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 22 && this.minute == 30) {
            this.halfHourCell22.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.halfHourCell22.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.halfHourCell22.setTextColor(ContextCompat.getColor(this.context, (this.hour == 22 && this.minute == 30) ? R.color.text_on_primary : R.color.text_secondary));
        if (this.hour == 23 && this.minute == 30) {
            this.halfHourCell23.setBackgroundColor(ThemeColors.themeColor);
        } else {
            this.halfHourCell23.setBackgroundResource(R.drawable.hour_cell_background);
        }
        this.halfHourCell23.setTextColor(ContextCompat.getColor(this.context, (this.hour == 23 && this.minute == 30) ? R.color.text_on_primary : R.color.text_secondary));

        // refreshViews passes true, so every tab-1 refresh also schedules a delayed scroll.
        if (scroll) {
            scrollToSelectedHour();
        }
    }

    /**
     * Runs for any HourAmountEvent posted while this dialog is registered, without reading the
     * event's contents. It reloads the book's wage items and re-picks selectedItem, which drops
     * any earlier choice, then redraws only the wage and remark row.
     */
    @Subscribe
    public void onEventMainThread(HourAmountEvent event) {
        // 重新读取账本的工资项
        BookEntry book = LedgerStore.getCurrentBook();
        // With no current book, salaryItems and selectedItem keep their previous values and only
        // the redraw happens.
        if (book != null) {
            this.salaryItems = book.notes;

            // In this path only LedgerFilters.isDefault is tried, followed by the first item. An
            // empty list leaves selectedItem null and shows the prompt.
            this.selectedItem = this.salaryItems.stream().filter(LedgerFilters.isDefault).findFirst().orElse(null);

            if(this.selectedItem == null && !this.salaryItems.isEmpty()){
                this.selectedItem = this.salaryItems.get(0);
            }
        }

        // 刷新显示
        updateWageAndRemark();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The constructor has already registered, and EventBus throws when the same subscriber
        // registers twice, so registration happens only when it is missing, such as after an
        // onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Events posted while the dialog is stopped are not delivered. onStart registers again
        // when the dialog starts once more.
        EventBus.getDefault().unregister(this);
    }

    public static final int ZERO = 0;
}
