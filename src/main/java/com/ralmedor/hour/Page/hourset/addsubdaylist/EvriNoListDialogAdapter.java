/*
 * Feeds a RecyclerView with two lists laid end to end: add entries first, then deduct entries, all
 * in one row layout. Each row shows a coloured type tag, the title and a formatted amount, and a
 * tap hands the row's model to the OnItemClickListener. SetData only swaps the list references, so
 * callers must call notifyDataSetChanged afterwards, as EvriNoListDialog.loadData does.
 */
package com.ralmedor.hour.page.hourset.addsubdaylist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.baselib.utils.doubleUtils;
import com.ralmedor.hour.Data.ModelWithDB.EvriNoModel;
import com.ralmedor.hour.R;

import java.text.DecimalFormat;
import java.util.List;

public class EvriNoListDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater mInflater;
    private OnItemClickListener listener;
    private List<EvriNoModel> adddaylist;
    private List<EvriNoModel> subdaylist;

    public void setOnItemClickListener(OnItemClickListener mListener) {
        listener = mListener;
    }

    /**
     * Both lists must be non-null, because getItemCount and onBindViewHolder read their sizes.
     */
    public EvriNoListDialogAdapter(Context context, List<EvriNoModel> adddaylist, List<EvriNoModel> subdaylist) {
        super();
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.adddaylist = adddaylist;
        this.subdaylist = subdaylist;
    }

    /**
     * Does not notify the view, so the caller has to trigger the redraw.
     */
    public void SetData(List<EvriNoModel> adddaylist, List<EvriNoModel> subdaylist) {
        this.adddaylist = adddaylist;
        this.subdaylist = subdaylist;
    }

    public enum ItemType {
        CENTER
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder temViewHolder = null;
        // Only one view type exists, so every row gets the item layout.
        if (viewType == ItemType.CENTER.ordinal()) {
            temViewHolder = new RecyclerViewHolder(mInflater.inflate(R.layout.addsubdaylist_dialog_item, parent, false));
        }
        return temViewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerViewHolder) {
            EvriNoModel addday = null;
            // Positions run through adddaylist first and then through subdaylist: with 3 add
            // entries, position 4 reads subdaylist index 1. With an empty adddaylist both branches
            // compute the same index.
            if (adddaylist.size() > 0) {
                if (position < adddaylist.size()) {
                    addday = adddaylist.get(position);
                } else {
                    addday = subdaylist.get(position - adddaylist.size());
                }
            } else {
                addday = subdaylist.get(position);
            }

            // type 1 marks an add entry with its own colour pair; any other value is drawn as a
            // deduct and gets a minus sign. The amount is scaled by 0.01 and printed with two
            // decimals, so 1250 shows as ¥12.50, or -¥12.50 for a deduct.
            if (addday.type == 1) {
                ((RecyclerViewHolder) holder).txt_type.setText("补");
                ((RecyclerViewHolder) holder).txt_type.setTextColor(Color.parseColor("#FAAB00"));
                ((RecyclerViewHolder) holder).txt_type.setBackgroundColor(Color.parseColor("#1AFAAB00"));
            } else {
                ((RecyclerViewHolder) holder).txt_type.setText("扣");
                ((RecyclerViewHolder) holder).txt_type.setTextColor(Color.parseColor("#115FAB"));
                ((RecyclerViewHolder) holder).txt_type.setBackgroundColor(Color.parseColor("#1A115FAB"));
            }
            ((RecyclerViewHolder) holder).txt_title.setText(addday.title);
            ((RecyclerViewHolder) holder).txt_amount.setText((addday.type == 1 ? "" : "-") + "¥" + new DecimalFormat("#0.00").format(doubleUtils.mul(addday.amount, 0.01).doubleValue()));
            // Copied to a final local so the click listener captures the model bound at this
            // position.
            EvriNoModel finalAddday = addday;
            ((RecyclerViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(finalAddday);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The total of both lists, matching the index split in onBindViewHolder.
        return adddaylist.size() + subdaylist.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewtype = ItemType.CENTER.ordinal();
        return viewtype;
    }

    public interface OnItemClickListener {
        void onItemClick(EvriNoModel addday);
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView txt_type;
        TextView txt_title;
        TextView txt_amount;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            txt_type = (TextView) itemView.findViewById(R.id.txt_type);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_amount = (TextView) itemView.findViewById(R.id.txt_amount);
        }
    }
}
