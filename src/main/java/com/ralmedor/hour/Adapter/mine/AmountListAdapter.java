/*
 * Shows a list of AmountModel rows in a RecyclerView, one row layout per entry. Each row shows the
 * stored amount divided by 100, printed with two decimals and a per-hour label. The list given to
 * the constructor or to SetData is held by reference, and taps go to an optional
 * OnItemClickListener with the row's adapter position.
 */
package com.ralmedor.hour.Adapter.mine;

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
import com.ralmedor.hour.DBData.Amount.AmountModel;
import com.ralmedor.hour.R;

import java.text.DecimalFormat;
import java.util.List;

public class AmountListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<AmountModel> list;

    /**
     * ItemClick
     */
    public interface OnItemClickListener {
        void onitemClick(int position);
    }
    /**
     * Null until set; taps are ignored while it is null.
     */
    private OnItemClickListener listener;

    /**
     * 设定每条数据的点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public AmountListAdapter(Context context, List<AmountModel> datas) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.list = datas;
    }

    /**
     * Swaps only the list reference; rows redraw once the RecyclerView is told the data changed.
     */
    public void SetData(List<AmountModel> datas) {
        this.list=datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType always returns CENTER, so the null return below is reached only for some
        // other view type.
        if (viewType == ItemType.CENTER.ordinal()) {
            View view = mInflater.inflate(R.layout.listview_houramount, parent, false);
            return new RecyclerViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof RecyclerViewHolder) {
            String title = list.get(position).title;
            DecimalFormat df = new DecimalFormat("#0.00");
            // amount is kept in hundredths: 1550 becomes about 15.5 here and "15.50" after the
            // "#0.00" format, before numberUtil.delete0 is applied.
            double dbamount = Double.parseDouble(String.valueOf(list.get(position).amount * 0.01));
            String amount = df.format(dbamount);
            int isdefault = list.get(position).isdefault;
            ((RecyclerViewHolder) holder).txttitle.setText(title);

            // Both branches set visibility because a recycled holder keeps the state of the row it
            // showed before; only the value 1 shows the default marker.
            if (isdefault == 1) {
                ((RecyclerViewHolder) holder).txtisdef.setVisibility(View.VISIBLE);
            } else {
                ((RecyclerViewHolder) holder).txtisdef.setVisibility(View.GONE);
            }
            ((RecyclerViewHolder) holder).txtamount.setText(numberUtil.delete0(amount) + "元/小时");

        }
        // position is captured at bind time, so the listener gets the index this row had when it
        // was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onitemClick(position);
                }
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

    /**
     * Looks up the row views once per inflated layout and tints the right-hand image with a fixed
     * ARGB colour.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView txttitle, txtisdef, txtamount;
        ImageView imgright;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            txttitle = itemView.findViewById(R.id.txttitle);
            txtisdef = itemView.findViewById(R.id.txtisdef);
            txtamount = itemView.findViewById(R.id.txtamount);

            imgright = itemView.findViewById(R.id.imgright);
            imgright.setImageDrawable(ImageUtils.tintDrawable(imgright.getDrawable(), Color.parseColor("#80000000")));
        }
    }

    /**
     * 定于枚举类型
     */
    public enum ItemType {CENTER}

}
