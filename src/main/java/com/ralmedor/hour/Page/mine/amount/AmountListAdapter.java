/*
 * Shows a list of AmountModel rows in a RecyclerView, one amount_activity_list_item per row with
 * the title, a default marker and the amount as a per-hour price. The adapter keeps the list by
 * reference and reads it on every bind and count. Row clicks go by position to an optional
 * OnItemClickListener.
 */
package com.ralmedor.hour.page.mine.amount;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.baselib.utils.ImageUtils;
import com.ralmedor.baselib.utils.numberUtil;
import com.ralmedor.hour.Data.ModelWithDB.AmountModel;
import com.ralmedor.hour.R;

import java.text.DecimalFormat;
import java.util.List;

public class AmountListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * There is only one view type: getItemViewType always returns CENTER's ordinal, 0, and
     * onCreateViewHolder ignores viewType.
     */
    public enum ItemType {
        CENTER,
    }
    /**
     * Optional; while it is null, row clicks do nothing.
     */
    private OnItemClickListener listener;
    public interface OnItemClickListener {
        void onitemClick(int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private final LayoutInflater mInflater;
    private List<AmountModel> list;
    public AmountListAdapter(Context context, List<AmountModel> list) {
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Only replaces the list reference. The RecyclerView is not notified, so the caller must
     * trigger a refresh before the new rows appear.
     */
    public void SetData(List<AmountModel> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(mInflater.inflate(R.layout.amount_activity_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerViewHolder){
            String title = list.get(position).title;

            DecimalFormat df = new DecimalFormat("#0.00");
            // The amount is scaled by 0.01 and formatted to two decimals, for example 1250 gives
            // 12.5 and then "12.50". numberUtil.delete0 then processes it before the per-hour
            // suffix is added.
            double daynum = list.get(position).amount*0.01;
            String amount = df.format(Double.parseDouble(String.valueOf(daynum)));
            int isdefault = list.get(position).isdefault;

            RecyclerViewHolder h = (RecyclerViewHolder)holder;
            h.txttitle.setText(title);
            // Only a value of exactly 1 shows the default marker. Any other value hides it with
            // GONE, so it takes no space.
            if (isdefault == 1){
                h.txtisdef.setVisibility(View.VISIBLE);
            }else{
                h.txtisdef.setVisibility(View.GONE);
            }
            h.txtamount.setText(numberUtil.delete0(amount)+"元/小时");
        }

        // The click handler is set outside the instanceof check, so every holder gets one. It
        // reports the position passed to this bind call.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onitemClick(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ItemType.CENTER.ordinal();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView txttitle,txtisdef,txtamount;
        ImageView imgright;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            this.txttitle = (TextView)itemView.findViewById(R.id.txttitle);
            this.txtisdef = (TextView)itemView.findViewById(R.id.txtisdef);
            this.txtamount = (TextView)itemView.findViewById(R.id.txtamount);
            this.imgright = (ImageView)itemView.findViewById(R.id.imgright);
            // The arrow drawable is tinted once, when the holder is created, so recycled rows keep
            // the tint without any work in onBindViewHolder.
            this.imgright.setImageDrawable(ImageUtils.tintDrawable(this.imgright.getDrawable(), Color.parseColor("#80000000")));
        }
    }
}
