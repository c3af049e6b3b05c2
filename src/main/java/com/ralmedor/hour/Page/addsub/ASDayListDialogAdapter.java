/*
 * Binds one list built from two record lists, items first and then extraItems, into rows that each
 * show a subsidy or deduction label, a title and an amount. Tapping a row uses the DayPickListener
 * stored in itemClickListener to reach the owning DayPaymentDialog and its Context. It closes any
 * edit dialog that the payment dialog already has open, then opens a BookPage for the tapped
 * record with an AddDialogCallback attached.
 */
package com.ralmedor.hour.Page.addsub;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.hour.R;

import theme.ThemeColors;

import app.evrino.EvriNoRecord;
import app.addsub.sync.DayPickListener;
import app.orderdetail.BookPage;
import app.ads3.AdUtils;

import java.text.DecimalFormat;
import java.util.List;

public class ASDayListDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public LayoutInflater inflater;

    public Context context;

    public List<EvriNoRecord> items;
    public List<EvriNoRecord> extraItems;

    /**
     * Both lists are kept by reference and must be non-null, because the count and the binding
     * index into them directly.
     */
    public ASDayListDialogAdapter(Context context, List<EvriNoRecord> items, List<EvriNoRecord> extraItems) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.extraItems = extraItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType always returns 0, so this inflating branch is the one used.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.asdaylistdialog_item, parent, false);
            return new RecyclerViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof RecyclerViewHolder) {
            EvriNoRecord record;
            // Positions below items.size() map to items and the rest map to extraItems. With 3
            // items and 2 extras, position 4 reads extraItems.get(1). The empty-items branch
            // yields the same index as the general rule.
            if (items.size() > 0) {
                if (position < items.size()) {
                    record = items.get(position);
                } else {
                    record = extraItems.get(position - items.size());
                }
            } else {
                record = extraItems.get(position);
            }
            // Type 1 is styled as a subsidy in theme colours, and any other type as a deduction in
            // orange with a minus sign. Amounts are stored in hundredths, so 1250 shows as ¥12.50
            // or -¥12.50.
            if (record.type == 1) {
                ((RecyclerViewHolder) holder).labelView.setText("补");
                ((RecyclerViewHolder)holder).labelView.setTextColor(ThemeColors.themeColor);
                ((RecyclerViewHolder)holder).labelView.setBackgroundColor(ThemeColors.themelightColor);
            } else {
                ((RecyclerViewHolder) holder).labelView.setText("扣");
                ((RecyclerViewHolder)holder).labelView.setTextColor(ContextCompat.getColor(context,R.color.deduction_orange));
                ((RecyclerViewHolder)holder).labelView.setBackgroundColor(ContextCompat.getColor(context,R.color.deduction_orange_light));
            }
            ((RecyclerViewHolder) holder).nameView.setText(record.title);
            ((RecyclerViewHolder) holder).amountView.setText((record.type == 1?"":"-")+"\u00a5"+new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(record.amount,0.01).doubleValue()));

            // Copied into an effectively final local so the click listener can capture it.
            EvriNoRecord finalRecord = record;
            ((RecyclerViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, and when it is null a tap does nothing.
                    // It must be a DayPickListener whose owner is a DayPaymentDialog and whose
                    // target is a Context, or the casts throw.
                    DayClickListener listener = itemClickListener;
                    if (listener!=null){
                        // 关闭已打开的编辑弹窗，再为当前记录打开新的编辑弹窗
                        DayPickListener pickListener = (DayPickListener) listener;
                        DayPaymentDialog paymentDialog = (DayPaymentDialog) pickListener.owner;
                        Context dialogContext = (Context) pickListener.target;
                        Dialog editDialog = paymentDialog.editDialog;
                        if (editDialog != null) {
                            editDialog.dismiss();
                            paymentDialog.editDialog = null;
                        }
                        (paymentDialog.editDialog = new BookPage(dialogContext, finalRecord)).show();
                        // The callback is set after show() and holds the payment dialog and its
                        // context.
                        paymentDialog.editDialog.callback = new AddDialogCallback(paymentDialog, dialogContext);
                    }
                }
            });
        }
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView labelView;
        public TextView nameView;
        public TextView amountView;

        public RecyclerViewHolder(View v){
            super(v);
            labelView = v.findViewById(R.id.amount_label_textview);
            nameView = v.findViewById(R.id.name_textview);
            amountView = v.findViewById(R.id.amount_textview);
        }
    }

    /**
     * The row count is the sum of both lists, which keeps the extraItems index in range during
     * binding.
     */
    public int getItemCount() {
        return items.size()+extraItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public DayClickListener itemClickListener;

    public interface DayClickListener{
    }

}
