/*
 * Lists two groups of records in one RecyclerView: the first positions cover primaryList and the
 * rest continue into secondaryList. Each row shows a title and an amount, taken from the matching
 * SyncState in amountList when one is found, and a switch that reflects that state's status.
 * Tapping a row reports its type, id, name and shown amount to the ItemActionListener. The switch
 * gets a SwitchCheckedListener built with the same type and id. The three lists are held by
 * reference, so changes made to them elsewhere appear on the next bind.
 */
package com.ralmedor.hour.Page.hourset.asday;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.evrino.EvriNoRecord;
import app.ads3.AdUtils;
import app.asday.SyncState;
import app.handlers.SwitchCheckedListener;
import app.hour.listeners2.IndexMatchPredicate;
import app.hour.listeners2.ValueMatchPredicate;
import theme.ThemeColors;

import com.ralmedor.hour.R;

import java.text.DecimalFormat;
import java.util.List;

public class ASDayAddEditDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public LayoutInflater inflater;
  public List<EvriNoRecord> primaryList;
  public List<EvriNoRecord> secondaryList;
  public List<SyncState> amountList;
  /**
   * listener may stay null; row taps are ignored until it is set.
   */
  public ItemActionListener listener;

  public ASDayAddEditDialogAdapter(Context context,
                                   List<EvriNoRecord> primaryList,
                                   List<EvriNoRecord> secondaryList,
                                   List<SyncState> amountList) {
    this.inflater = LayoutInflater.from(context);
    this.primaryList = primaryList;
    this.secondaryList = secondaryList;
    this.amountList = amountList;
  }

  /**
   * updateData only swaps the list references, so the caller must call notifyDataSetChanged
   * afterwards for the rows to change.
   */
  public final void updateData(List<EvriNoRecord> primaryList,
                         List<EvriNoRecord> secondaryList,
                         List<SyncState> amountList) {
    this.primaryList = primaryList;
    this.secondaryList = secondaryList;
    this.amountList = amountList;
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == 0) {
      View view = inflater.inflate(R.layout.listitem_as_day, parent, false);
      return new ASDayAddEditDialogAdapter.RecyclerViewHolder(view);
    } else {
      return null;
    }
  }

  /**
   * Every position reports type 0, so onCreateViewHolder always inflates listitem_as_day.
   */
  @Override
  public final int getItemViewType(int position) {
    return 0;
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
    if (holder instanceof ASDayAddEditDialogAdapter.RecyclerViewHolder) {
      int type;
      String name;
      long amount = 0;
      String id;

      // With an empty primaryList every position indexes secondaryList directly; otherwise
      // positions below primaryList's size are primary rows.
      if (this.primaryList.size() > 0) {
        if (position < this.primaryList.size()) {
          // primary list
          SyncState dayAmountItem = this.amountList.stream()
                  .filter(new ValueMatchPredicate(this, position, 2))
                  .findFirst().orElse(null);
          // The record's own amount is the fallback. A found SyncState replaces it with lastTime
          // and supplies the switch status, which otherwise stays 0 (off).
          name = this.primaryList.get(position).title;
          amount = this.primaryList.get(position).amount;
          int status = 0;
          if (dayAmountItem != null) {
            amount = dayAmountItem.lastTime;
            status = dayAmountItem.status;
          }
          id = this.primaryList.get(position).id;
          type = this.primaryList.get(position).type;

          ((RecyclerViewHolder)holder).nameText.setText(name);
          DecimalFormat decimalFormat = new DecimalFormat("#0.00");
          String number = decimalFormat.format(AdUtils.multiplyDecimal(amount, 0.01).doubleValue());
          // The switch listener is removed before setChecked because setChecked on a recycled
          // holder would otherwise fire the previous row's listener. The new listener is attached
          // after both branches.
          number = "¥" + number;
          ((RecyclerViewHolder)holder).amountText.setText(number);

          ((RecyclerViewHolder)holder).checkSwitch.setOnCheckedChangeListener(null);
          ((RecyclerViewHolder)holder).checkSwitch.setChecked(status == 1);
          ((RecyclerViewHolder)holder).leftCard.setVisibility(View.VISIBLE);
          ((RecyclerViewHolder)holder).rightCard.setVisibility(View.GONE);

        } else {
          // secondary list
          type = 2;
          // The secondary index is position minus the primary size: with 3 primary and 2 secondary
          // records, position 4 reads secondaryList[1]. Secondary rows always report type 2.
          name = this.secondaryList.get(position - this.primaryList.size()).title;
          amount = this.secondaryList.get(position - this.primaryList.size()).amount;
          SyncState monthAmountItem = this.amountList.stream()
                  .filter(new IndexMatchPredicate(this, position, 1))
                  .findFirst().orElse(null);

          int status = 0;
          if (monthAmountItem != null) {
            amount = monthAmountItem.lastTime;
            status = monthAmountItem.status;
          }
          id = this.secondaryList.get(position - this.primaryList.size()).id;

          ((RecyclerViewHolder)holder).nameText.setText(name);
          DecimalFormat decimalFormat = new DecimalFormat("#0.00");
          String number = decimalFormat.format(AdUtils.multiplyDecimal(amount, 0.01).doubleValue());
          // Secondary amounts print with a leading minus, so 2500 shows as -¥25.00.
          number = "-¥" + number;
          ((RecyclerViewHolder)holder).amountText.setText(number);

          ((RecyclerViewHolder)holder).checkSwitch.setOnCheckedChangeListener(null);
          ((RecyclerViewHolder)holder).checkSwitch.setChecked(status == 1);
          ((RecyclerViewHolder)holder).leftCard.setVisibility(View.GONE);
          ((RecyclerViewHolder)holder).rightCard.setVisibility(View.VISIBLE);
        }

      } else {
        // secondary list
        type = 2;
        // Works like the secondary branch above, but position is used unshifted because
        // primaryList is empty.
        name = this.secondaryList.get(position).title;
        amount = this.secondaryList.get(position).amount;
        SyncState monthAmountItem = this.amountList.stream()
                .filter(new IndexMatchPredicate(this, position, 1))
                .findFirst().orElse(null);

        int status = 0;
        if (monthAmountItem != null) {
          amount = monthAmountItem.lastTime;
          status = monthAmountItem.status;
        }
        id = this.secondaryList.get(position).id;

        ((RecyclerViewHolder)holder).nameText.setText(name);
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        String number = decimalFormat.format(AdUtils.multiplyDecimal(amount, 0.01).doubleValue());
        number = "-¥" + number;
        ((RecyclerViewHolder)holder).amountText.setText(number);

        ((RecyclerViewHolder)holder).checkSwitch.setOnCheckedChangeListener(null);
        ((RecyclerViewHolder)holder).checkSwitch.setChecked(status == 1);
        ((RecyclerViewHolder)holder).leftCard.setVisibility(View.GONE);
        ((RecyclerViewHolder)holder).rightCard.setVisibility(View.VISIBLE);
      }

      ((RecyclerViewHolder)holder).checkSwitch.setOnCheckedChangeListener(new SwitchCheckedListener(this, type, id));
      // amount is reassigned above, so it is not effectively final; this copy lets the click
      // handler capture the amount shown in the row.
      long itemAmount = amount;
      ((RecyclerViewHolder)holder).contentLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The listener field is read at click time, so a listener set after binding still
          // receives taps.
          if (listener != null) {
            listener.onAmountClick(type, id, name, itemAmount);
          }

        }
      });
    }
  }

  @Override
  public final int getItemCount() {
    // The row count is the two list sizes added together, which matches the position split in
    // onBindViewHolder.
    return this.primaryList.size() + this.secondaryList.size();
  }

  /**
   * Holds the views of one listitem_as_day row; the bottom layout and the label are tinted once
   * when the holder is made.
   */
  public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout contentLayout;
    public CardView leftCard;
    public CardView rightCard;
    public TextView nameText;
    public TextView amountText;
    public Switch checkSwitch;

    public RecyclerViewHolder(View rootView) {
      super(rootView);
      RelativeLayout bottomLayout = (RelativeLayout)rootView.findViewById(R.id.item_bottom_layout);
      bottomLayout.setBackgroundColor(ThemeColors.themelightColor);
      TextView initText = (TextView)rootView.findViewById(R.id.item_label_text);
      initText.setTextColor(ThemeColors.themeColor);

      this.leftCard = (CardView) rootView.findViewById(R.id.card_view_tag3);
      this.rightCard = (CardView) rootView.findViewById(R.id.card_view_tag4);
      this.nameText = (TextView)rootView.findViewById(R.id.item_name_text);
      this.amountText = (TextView)rootView.findViewById(R.id.text_left);
      this.contentLayout = (RelativeLayout)rootView.findViewById(R.id.item_content_layout);
      this.checkSwitch = (Switch)rootView.findViewById(R.id.state_switch);
    }
  }

  /**
   * onAmountClick fires on a row tap with that row's type, id, name and displayed amount;
   * AddEditDialogListener implements both methods.
   */
  public interface ItemActionListener {
    void onAmountClick(int type, String id, String name, long amount);

    void onCheckChanged(int type, String id, boolean isChecked);
  }
}
