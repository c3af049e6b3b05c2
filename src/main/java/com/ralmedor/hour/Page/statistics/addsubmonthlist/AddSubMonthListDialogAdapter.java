/*
 * Shows the add and deduct records as one vertical list, with all add records first and then all
 * deduct records. Each row has a coloured 补/扣 badge, a title and an amount. A position below
 * addmonthlist.size() indexes the add list; higher positions index the deduct list, offset by that
 * size. SetData only swaps the list references, so the caller has to notify the adapter itself. A
 * tap on a row passes that row's record to the listener.
 */
package com.ralmedor.hour.page.statistics.addsubmonthlist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.baselib.utils.doubleUtils;
import com.ralmedor.hour.Data.ModelWithDB.RecordAddSubMonthModel;
import com.ralmedor.hour.R;

import java.text.DecimalFormat;
import java.util.List;

public class AddSubMonthListDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater mInflater;
    private List<RecordAddSubMonthModel> addmonthlist;
    private List<RecordAddSubMonthModel> submonthlist;

    public AddSubMonthListDialogAdapter(Context context, List<RecordAddSubMonthModel> addmonthlist,
                                        List<RecordAddSubMonthModel> submonthlist) {
        this.context = context;
        this.mInflater = LayoutInflater.from(this.context);
        // The adapter keeps the caller's list objects, so changes made through those references
        // show up on the next bind.
        this.addmonthlist = addmonthlist;
        this.submonthlist = submonthlist;
    }

    /**
     * 向适配器设置数据
     */
    public void SetData(List<RecordAddSubMonthModel> addmonthlist,
                        List<RecordAddSubMonthModel> submonthlist) {
        // Nothing is redrawn here; the caller must call notifyDataSetChanged afterwards.
        this.addmonthlist = addmonthlist;
        this.submonthlist = submonthlist;
    }

    /**
     * A single view type, so every row uses the same layout.
     */
    public enum ItemType {
        CENTER
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType.CENTER.ordinal()) {
            return new RecyclerViewHolder(
                    mInflater.inflate(R.layout.addsubdaylist_dialog_item, parent, false));
        } else {
            // This branch is not reached, because getItemViewType returns CENTER for every
            // position.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 类型判断
        if (holder instanceof RecyclerViewHolder) {
            RecordAddSubMonthModel model = null;
            // For example, with 2 add records and 3 deduct records, positions 0–1 come from
            // addmonthlist and positions 2–4 map to submonthlist indexes 0–2.
            if (addmonthlist.size() > 0) {
                if (position < addmonthlist.size()) {
                    model = addmonthlist.get(position);
                } else {
                    model = submonthlist.get(position - addmonthlist.size());
                }
            } else {
                model = submonthlist.get(position);
            }

            // Type 1 gets an orange 补 badge; any other type gets a blue 扣 badge and a minus sign
            // before its amount. The amount is multiplied by 0.01 and shown with two decimals, so
            // 12345 becomes ¥123.45 (or -¥123.45 for a deduct).
            if (model.type == 1) {
                ((RecyclerViewHolder) holder).txt_type.setText("补");
                ((RecyclerViewHolder) holder).txt_type.setTextColor(Color.parseColor("#FAAB00"));
                ((RecyclerViewHolder) holder).txt_type.setBackgroundColor(Color.parseColor("#1AFAAB00"));
            } else {
                ((RecyclerViewHolder) holder).txt_type.setText("扣");
                ((RecyclerViewHolder) holder).txt_type.setTextColor(Color.parseColor("#115FAB"));
                ((RecyclerViewHolder) holder).txt_type.setBackgroundColor(Color.parseColor("#1A115FAB"));
            }
            ((RecyclerViewHolder) holder).txt_title.setText(model.title);
            ((RecyclerViewHolder) holder).txt_amount.setText((model.type == 1 ? "" : "-") + "¥"
                    + new DecimalFormat("#0.00")
                    .format(doubleUtils.mul(model.amount, 0.01).doubleValue()));
            // 点击处理
            RecordAddSubMonthModel record = model;
            ((RecyclerViewHolder) holder).itemView.setOnClickListener(view -> {
                // The lambda uses the effectively final copy record; when no listener is set, taps
                // do nothing.
                if (listener != null) {
                    listener.onItemClick(record);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The total of both lists; this must match the position split in onBindViewHolder.
        return addmonthlist.size() + submonthlist.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ItemType.CENTER.ordinal();
    }

    /**
     * 通用ViewHolder
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView txt_title;
        TextView txt_amount;
        TextView txt_type;

        /**
         * Looks up the three text views once, so binding does not have to search the view again.
         */
        public RecyclerViewHolder(View contentView) {
            super(contentView);

            txt_type = contentView.findViewById(R.id.txt_type);
            txt_title = contentView.findViewById(R.id.txt_title);
            txt_amount = contentView.findViewById(R.id.txt_amount);
        }
    }

    // 定义点击接口
    public interface OnItemClickListener {
        void onItemClick(RecordAddSubMonthModel model);
    }

    // 点击监听
    private OnItemClickListener listener;

    /**
     * Only one listener is kept; setting a new one replaces the old one.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
