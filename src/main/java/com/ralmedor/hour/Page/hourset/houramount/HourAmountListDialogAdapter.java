/*
 * Binds amount entries to rows showing a title, a price and a check mark, and reports the tapped
 * entry through a single-method listener. It keeps only references to the list and the selected
 * entry. SetData swaps them without notifying, so the caller must call notifyDataSetChanged
 * afterwards, as the dialog does.
 */
package com.ralmedor.hour.page.hourset.houramount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.baselib.utils.doubleUtils;
import com.ralmedor.hour.Data.ModelWithDB.AmountModel;
import com.ralmedor.hour.R;

import java.text.DecimalFormat;
import java.util.List;

public class HourAmountListDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum ItemType {
        CENTER
    }

    private OnItemClickListener listener;

    private Context context;
    private LayoutInflater mInflater;

    /**
     * Row count and positions come straight from this list, so it must not be null while the
     * adapter is attached.
     */
    private List<AmountModel> amountlist;
    private AmountModel amountmodel;

    public HourAmountListDialogAdapter(Context context, AmountModel amountmodel, List<AmountModel> amountlist) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.amountmodel = amountmodel;
        this.amountlist = amountlist;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void SetData(AmountModel amountmodel, List<AmountModel> amountlist) {
        this.amountmodel = amountmodel;
        this.amountlist = amountlist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, matching the single view type from getItemViewType, so
        // viewType is not consulted.
        return new RecyclerViewHolder(mInflater.inflate(R.layout.houramountlist_dialog_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerViewHolder) {
            AmountModel model = amountlist.get(position);
            RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) holder;
            recyclerViewHolder.txt_title.setText(model.title);
            // The stored amount is scaled by 0.01 through doubleUtils.mul and printed with two
            // decimals after a yuan sign, so a stored 1250 shows as ¥12.50 and a stored 5 as
            // ¥0.05.
            recyclerViewHolder.txt_amount.setText("¥" + (new DecimalFormat("#0.00")).format(doubleUtils.mul(model.amount, 0.01).doubleValue()));
            // A row shows the check only when its id equals the selected entry's id, and with no
            // selected entry every check is hidden. Each branch sets visibility explicitly because
            // recycled holders keep the state of their previous row.
            if (amountmodel != null) {
                if (amountmodel.id.equals(model.id)) {
                    recyclerViewHolder.img_check.setVisibility(View.VISIBLE);
                } else {
                    recyclerViewHolder.img_check.setVisibility(View.GONE);
                }
            } else {
                recyclerViewHolder.img_check.setVisibility(View.GONE);
            }
            // The click captures this row's model, so a rebind after the list changes attaches a
            // fresh lambda with the new entry.
            recyclerViewHolder.itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onSelect(model);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return amountlist.size();
    }

    public int getItemViewType(int position) {
        return ItemType.CENTER.ordinal();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView txt_title;
        TextView txt_amount;
        ImageView img_check;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_amount = itemView.findViewById(R.id.txt_amount);
            img_check = itemView.findViewById(R.id.img_check);
        }
    }

    public interface OnItemClickListener {
        void onSelect(AmountModel model);
    }

}
