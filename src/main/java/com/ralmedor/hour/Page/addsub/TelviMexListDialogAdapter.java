/*
 * Lists a BookRecords object's monthly allowances followed by its monthly deductions, each row
 * showing a subsidy or deduction label, a title and an amount in hundredths to two decimals. A
 * null data object gives an empty list. Each row's click goes to a DialogClickListener built with
 * this adapter, the row's MonthRecord and the value 1.
 */
package com.ralmedor.hour.Page.addsub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.hour.R;

import theme.ThemeColors;

import app.sync.BookRecords;
import app.telvimex.MonthRecord;
import app.addsub.sync.DialogClickListener;
import app.ads3.AdUtils;

import java.text.DecimalFormat;

public class TelviMexListDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null, and getItemCount then returns 0 so no row is bound.
     */
    public BookRecords data = null;

    public LayoutInflater inflater;

    public Context context;

    public TelviMexListDialogAdapter(Context context, BookRecords data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType always returns 0, so every row uses the same item layout as the day list
        // adapter.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.asdaylistdialog_item, parent, false);
            return new RecyclerViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof RecyclerViewHolder) {
            MonthRecord record = null;
            if (data != null) {
                // Allowances fill the first positions and deductions follow. With 2 allowances and
                // 3 deductions, position 4 reads monthlyDeductions.get(2).
                if (data.monthlyAllowances.size() > 0) {
                    if (position < data.monthlyAllowances.size()) {
                        record = data.monthlyAllowances.get(position);
                    } else {
                        record = data.monthlyDeductions.get(position - data.monthlyAllowances.size());
                    }
                } else {
                    record = data.monthlyDeductions.get(position);
                }
            }
            // record stays null only when data is null, and the row is then left unbound.
            if (record == null) {
                return;
            }
            // Type 1 gets theme colours and a plain amount. Any other type gets the orange
            // deduction style and a minus sign, so 500 shows as -¥5.00.
            if (record.type == 1) {
                ((RecyclerViewHolder) holder).labelView.setText("补");
                ((RecyclerViewHolder) holder).labelView.setTextColor(ThemeColors.themeColor);
                ((RecyclerViewHolder) holder).labelView.setBackgroundColor(ThemeColors.themelightColor);
            } else {
                ((RecyclerViewHolder) holder).labelView.setText("扣");
                ((RecyclerViewHolder) holder).labelView.setTextColor(ContextCompat.getColor(context, R.color.deduction_orange));
                ((RecyclerViewHolder) holder).labelView.setBackgroundColor(ContextCompat.getColor(context, R.color.deduction_orange_light));
            }
            ((RecyclerViewHolder) holder).nameView.setText(record.title);
            ((RecyclerViewHolder) holder).amountView.setText((record.type == 1 ? "" : "-") + "\u00a5" + new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(record.amount, 0.01).doubleValue()));

            MonthRecord finalRecord = record;
            ((RecyclerViewHolder) holder).itemView.setOnClickListener(new DialogClickListener(this, finalRecord, 1));
        }
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView labelView;
        public TextView nameView;
        public TextView amountView;

        public RecyclerViewHolder(View v) {
            super(v);
            labelView = v.findViewById(R.id.amount_label_textview);
            nameView = v.findViewById(R.id.name_textview);
            amountView = v.findViewById(R.id.amount_textview);
        }
    }

    @Override
    public int getItemCount() {
        // Both monthly lists must be non-null whenever data is set. This sum is what keeps the
        // deduction index in range during binding.
        if (data != null) {
            return data.monthlyAllowances.size() + data.monthlyDeductions.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public MonthClickListener itemClickListener;

    public interface MonthClickListener {
    }

}
