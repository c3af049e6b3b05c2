/*
 * Binds each WageRecord to one row showing its title, its amount scaled by 0.01 with two decimals,
 * and a check icon. The icon shows only on the row whose id equals selectedRecord's id. A tap goes
 * to DialogClickDispatcher. A long-press goes to itemListener, which is cast to LongClickHandler
 * to open the wage editor for that record's id. The owning dialog swaps records and selectedRecord
 * in place and then calls notifyDataSetChanged.
 */
package com.ralmedor.hour.Page.hourset.wage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import adapter.gdt.HttpClient;

import com.ralmedor.hour.R;

import app.dialog2.DialogClickDispatcher;

import app.util.AdParamLog;

import app.wage.WageRecord;

import theme.ThemeColors;

import app.ads3.AdUtils;

import java.text.DecimalFormat;
import java.util.List;

public class RecordWageListDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public LayoutInflater inflater;
    public ItemLongClickListener itemListener;
    /**
     * Must not be null: getItemCount calls size() on it, and each bind indexes it by position.
     */
    public List<WageRecord> records;
    public WageRecord selectedRecord;

    public interface ItemLongClickListener {
    }

    @Override
    public final int getItemViewType(int i) {
        // Every row uses view type 0, so any holder can be recycled for any position.
        return 0;
    }

    public RecordWageListDialogAdapter(Context context, WageRecord wageRecord, List<WageRecord> list) {
        this.inflater = LayoutInflater.from(context);
        this.selectedRecord = wageRecord;
        this.records = list;
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new RecyclerViewHolder(this.inflater.inflate(R.layout.record_wage_popupwindow_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint({"RecyclerView"}) int i) {
        if (viewHolder instanceof RecyclerViewHolder) {
            // Declared final so that the long-press listener below captures this row's record and
            // not the position.
            final WageRecord wageRecord = this.records.get(i);
            RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) viewHolder;
            recyclerViewHolder.titleView.setText(wageRecord.title);
            StringBuilder amountText = AdParamLog.startBuilder("\u00a5");
            // Example: amount 1250 becomes 12.5 and "#0.00" prints "12.50"; amount 5 prints
            // "0.05", since the pattern keeps one leading zero.
            amountText.append(new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(wageRecord.amount, 0.01d).doubleValue()));
            recyclerViewHolder.amountView.setText(amountText.toString());
            WageRecord selected = this.selectedRecord;
            // Visibility is set on every path because holders are reused; without the GONE
            // branches a recycled row could keep an earlier check mark.
            if (selected != null) {
                if (selected.id.equals(wageRecord.id)) {
                    recyclerViewHolder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    recyclerViewHolder.checkIcon.setVisibility(View.GONE);
                }
            } else {
                recyclerViewHolder.checkIcon.setVisibility(View.GONE);
            }
            // The click listener is rebuilt on each bind, so a recycled holder reports its current
            // record rather than the one it showed before.
            recyclerViewHolder.itemView.setOnClickListener(new DialogClickDispatcher(this, wageRecord, 3));
            recyclerViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    RecordWageListDialogAdapter recordWageListDialogAdapter = RecordWageListDialogAdapter.this;
                    ItemLongClickListener itemLongClickListener = recordWageListDialogAdapter.itemListener;
                    // Returning true even with no listener still consumes the long-press, so no
                    // ordinary click follows it.
                    if (itemLongClickListener == null) {
                        return true;
                    }
                    WageRecord record = wageRecord;
                    // Any other ItemLongClickListener implementation would fail here with a
                    // ClassCastException.
                    LongClickHandler longClickHandler = (LongClickHandler) itemLongClickListener;
                    HttpClient.openWageEdit(longClickHandler.context, record.id);
                    return true;
                }
            });
        }
    }

    @Override
    public final int getItemCount() {
        return this.records.size();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkIcon;
        public TextView titleView;
        public TextView amountView;

        /**
         * View lookups run once per holder, and each later bind reuses the three stored views.
         */
        public RecyclerViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.tv_hourtype);
            this.amountView = (TextView) view.findViewById(R.id.tv_amount);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_check);
            this.checkIcon = imageView;
            // The tint is read once, when the holder is built. A later change to
            // ThemeColors.themeColor reaches only holders created after it.
            imageView.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));
        }
    }
}
