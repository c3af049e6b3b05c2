/*
 * A bottom-anchored dialog that lists the current book's add and sub records and lets each one be
 * switched on and given an amount. The constructor loads the period from LedgerStore and picks the
 * DayGroup that the filter accepts. It then builds one SyncState per record in amountItems, seeded
 * from an open Adjustment or from the record itself. ASDayAddEditDialogAdapter renders these lists
 * and shares amountItems. AddEditDialogListener edits amountItems and calls refreshTotal, which
 * shows the checked add amounts minus the checked sub amounts.
 */
package com.ralmedor.hour.Page.hourset.asday;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import theme.ThemeColors;

import app.ads3.AdUtils;
import app.addsub.sync.ActionClickListener;
import app.evrino.EvriNoRecord;
import app.evrino.BookItemPredicate;
import app.evrino.DayItemPredicate;
import app.evrino.MemberItemPredicate;
import app.asday.Adjustment;
import app.asday.SyncState;
import app.book.BookEntry;
import app.dialog.MessageDialog;
import app.dialog2.AmountInputDialog;
import app.dialog2.DialogClickDispatcher;
import app.hour.listeners2.DialogOpenListener;
import app.ledger.DayGroupFilter;
import app.ledger.LedgerStore;
import app.sync.BookRecords;
import app.sync.DayGroup;

import com.ralmedor.hour.Page.addsub.DayPaymentDialog;
import com.ralmedor.hour.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class AddEditDialog extends MessageDialog {
  public static final int DEFAULT_VALUE = 0;
  public DialogCallback listener;
  public TextView headerText;
  public TextView totalText;
  public RecyclerView recyclerView;
  public ASDayAddEditDialogAdapter adapter;
  public TextView confirmButton;
  public String dateString = "";
  public BookRecords dayData = null;
  public DayGroup ruleData = null;
  /**
   * Each SyncState carries the record id in token and the record type in version; the adapter and
   * the listener use this same list instance.
   */
  public ArrayList amountItems = new ArrayList();
  /**
   * At most one amount editor is tracked, and AddEditDialogListener dismisses it before opening
   * another.
   */
  public AmountInputDialog editDialog = null;
  public DayPaymentDialog selectedItem = null;
  public Activity ownerActivity;
  public boolean dirty = true;

  public AddEditDialog(Context context, Activity activity, String thirdString) {
    super(context, R.style.my_dialog);
    this.ownerActivity = activity;
    this.setCanceledOnTouchOutside(true);
    this.dateString = thirdString;
    BookEntry currBook = LedgerStore.getCurrentBook();
    // Without a current book, dayData stays null and the dialog opens with empty lists and a ¥0.00
    // total.
    if (currBook != null) {
      this.dayData = LedgerStore.getOrLoadPeriod(currBook.id, LedgerStore.viewStart, LedgerStore.viewEnd, context);
      if (this.dayData != null) {
        this.ruleData = (DayGroup) this.dayData.days.stream()
                .filter(new DayGroupFilter(this, 3))
                .findFirst().orElse(null);
      }

      // Entries are built only when both the period and its DayGroup exist. Otherwise amountItems
      // stays empty, and every row shows its record's own amount with the switch off.
      if (this.dayData != null && this.ruleData != null) {
        for (EvriNoRecord primaryItem : this.dayData.addItems) {
          // A record is seeded only once; a later record that the predicate matches to an existing
          // entry is skipped.
          SyncState amountItem = (SyncState) this.amountItems.stream()
                  .filter(new DayItemPredicate(primaryItem, 5))
                  .findFirst().orElse(null);
          if (amountItem == null) {
            amountItem = new SyncState();
            amountItem.token = primaryItem.id;
            amountItem.version = primaryItem.type;
            // If the DayGroup has items or add adjustments, an adjustment with isOpen 1 supplies
            // the amount and status 1, and a closed or absent one falls back to the record amount
            // with status 0. Only when both are empty does the record's own isOpen decide the
            // status.
            if (this.ruleData.items.size() > DEFAULT_VALUE || this.ruleData.addAdjustments.size() > DEFAULT_VALUE) {
              Adjustment adjust = (Adjustment) this.ruleData.addAdjustments.stream()
                      .filter(new MemberItemPredicate(primaryItem, 6))
                      .findFirst().orElse(null);
              if (adjust != null) {
                if (adjust.isOpen == 1) {
                  amountItem.lastTime = adjust.amount;
                  amountItem.status = adjust.isOpen;
                } else {
                  amountItem.lastTime = primaryItem.amount;
                  amountItem.status = DEFAULT_VALUE;
                }
              } else {
                amountItem.lastTime = primaryItem.amount;
                amountItem.status = DEFAULT_VALUE;
              }
            } else {
              amountItem.lastTime = primaryItem.amount;
              amountItem.status = primaryItem.isOpen;
            }
            this.amountItems.add(amountItem);
          }
        }

        for (EvriNoRecord monthItem : this.dayData.subItems) {
          SyncState amountItem = (SyncState) this.amountItems.stream()
                  .filter(new BookItemPredicate(monthItem, 5))
                  .findFirst().orElse(null);
          if (amountItem == null) {
            amountItem = new SyncState();
            amountItem.token = monthItem.id;
            amountItem.version = monthItem.type;
            // Sub records follow the same seeding rules, with subAdjustments in place of
            // addAdjustments.
            if (this.ruleData.items.size() > DEFAULT_VALUE || this.ruleData.subAdjustments.size() > DEFAULT_VALUE) {
              Adjustment adjust = (Adjustment) this.ruleData.subAdjustments.stream()
                      .filter(new DayItemPredicate(monthItem, 6))
                      .findFirst().orElse(null);
              if (adjust != null) {
                if (adjust.isOpen == 1) {
                  amountItem.lastTime = adjust.amount;
                  amountItem.status = adjust.isOpen;
                } else {
                  amountItem.lastTime = monthItem.amount;
                  amountItem.status = DEFAULT_VALUE;
                }
              } else {
                amountItem.lastTime = monthItem.amount;
                amountItem.status = DEFAULT_VALUE;
              }
            } else {
              amountItem.lastTime = monthItem.amount;
              amountItem.status = monthItem.isOpen;
            }
            this.amountItems.add(amountItem);
          }
        }
      }
    }

    View contentView = View.inflate(context, R.layout.dialog_as_day, null);
    this.headerText = (TextView)contentView.findViewById(R.id.head_title_text);
    this.headerText.setBackgroundColor(ThemeColors.themelightColor);
    this.headerText.setTextColor(ThemeColors.themeColor);
    TextView prefixText = (TextView)contentView.findViewById(R.id.footer_fab_text);
    prefixText.setTextColor(ThemeColors.themeColor);

    // A three-part dash string such as Y-M-D becomes the header M月D日. An empty string or any other
    // number of parts leaves the header text from the layout.
    if (!this.dateString.equals("")) {
      String[] dateParts = this.dateString.split("[-]");
      if (dateParts.length == 3) {
        this.headerText.setText(dateParts[1] + "月" + dateParts[2] + "日");
      }
    }

    this.totalText = (TextView)contentView.findViewById(R.id.totalText);
    this.recyclerView = (RecyclerView)contentView.findViewById(R.id.recycler_view);
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    // The adapter receives dayData's own lists and amountItems, not copies, so edits made through
    // the listener appear on rebind.
    this.adapter = new ASDayAddEditDialogAdapter(context,
            this.dayData != null ? this.dayData.addItems : new ArrayList(),
            this.dayData != null ? this.dayData.subItems : new ArrayList(), this.amountItems);
    this.recyclerView.setLayoutManager(layoutManager);
    this.recyclerView.setAdapter(this.adapter);
    ViewGroup.LayoutParams recyclerViewLayoutParams = this.recyclerView.getLayoutParams();
    int rowCount = this.dayData == null ? 0 : this.dayData.addItems.size() + this.dayData.subItems.size();
    // Once there are more than five rows, the height is capped at 264dp, which is five and a half
    // 48dp rows. Fewer rows are sized exactly, so 3 rows get 144dp and 0 rows collapse to 0.
    if (rowCount > 5) {
      recyclerViewLayoutParams.height = dpToPx(context, 264.0F);
    } else {
      recyclerViewLayoutParams.height = dpToPx(context, rowCount * 48);
    }

    this.recyclerView.setLayoutParams(recyclerViewLayoutParams);
    // The listener is set after setAdapter, which is fine because the adapter reads it only on
    // click.
    this.adapter.listener = new AddEditDialogListener(this, context);

    RelativeLayout addDayButton = (RelativeLayout)contentView.findViewById(R.id.addDayButtonLayout);
    addDayButton.setOnClickListener(new DialogOpenListener(this, context, recyclerViewLayoutParams, 1));

    TextView addDayButtonText = (TextView)contentView.findViewById(R.id.addDayButtonText);
    addDayButtonText.setOnClickListener(new ActionClickListener(this, 13));

    this.confirmButton = (TextView)contentView.findViewById(R.id.confirmButton);
    this.confirmButton.setBackgroundColor(ThemeColors.themeColor);
    this.confirmButton.setOnClickListener(new DialogClickDispatcher(this, context, 2));
    // refreshTotal writes to totalText, so it must run after that lookup; here it sets the total
    // from the initial switch states.
    this.refreshTotal();
    this.setContentView(contentView);

    Window window = this.getWindow();
    window.setGravity(Gravity.BOTTOM);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // MATCH_PARENT makes the bottom-anchored window span the full width.
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    window.setAttributes(layoutParams);
  }

  /**
   * Each add record whose SyncState has status 1 adds its lastTime, and each such sub record
   * subtracts it. With add 5000 and sub 8000 both checked, the total is -3000, shown as -¥30.00.
   */
  public final void refreshTotal() {
    long total = 0;
    if (this.dayData != null) {

      for (EvriNoRecord item : this.dayData.addItems) {
        SyncState amountItem = (SyncState) this.amountItems.stream().filter(new DayItemPredicate(item, 7)).findFirst().orElse(null);
        if (amountItem != null && amountItem.status == 1) {
          total += amountItem.lastTime;
        }
      }

      for (EvriNoRecord item : this.dayData.subItems) {
        SyncState amountItem = (SyncState) this.amountItems.stream().filter(new MemberItemPredicate(item, 7)).findFirst().orElse(null);
        if (amountItem != null && amountItem.status == 1) {
          total -= amountItem.lastTime;
        }
      }
    }

    DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    // The magnitude is formatted and the minus is placed before ¥, so the sign never falls between
    // the symbol and the digits.
    String number = decimalFormat.format(AdUtils.multiplyDecimal(total < 0 ? total * -1 : total, 0.01));
    number = "¥" + number;
    if (total < 0) {
      number = "-" + number;
    }

    this.totalText.setText(number);
  }

  public interface DialogCallback {
    void onSuccess();

    void onCancel();
  }

  /**
   * Converts dp to whole pixels by scaling with the screen density and adding 0.5 before
   * truncating, which rounds positive values; 1dp at density 2.75 is 3.25, giving 3.
   */
  public static int dpToPx(Context context, float dp) {
    float density = context.getResources().getDisplayMetrics().density;
    return (int)(dp * density + 0.5F);
  }
}
