/*
 * Shows a selectable list of hourly rates, one row per AmountModel, with its title, its amount as
 * a per-hour price, and a check mark on the row whose id equals amountid. A tap hands that row's
 * id to the OnItemClickListener. The adapter never changes amountid itself, so the mark moves only
 * after the caller passes new data through SetData and makes the list rebind.
 */
package com.ralmedor.hour.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.baselib.utils.doubleUtils;
import com.ralmedor.baselib.utils.numberUtil;
import com.ralmedor.hour.DBData.Amount.AmountModel;
import com.ralmedor.hour.R;

import java.text.DecimalFormat;
import java.util.List;

public class HourAmountSelectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater mInflater;
    private List<AmountModel> list;
    /**
     * Id of the row shown as selected; each bound row's id is compared with it using equals.
     */
    private String amountid = "";
    public enum ItemType {
        CENTER
    }

    private OnItemClickListener listener;

    public void setClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    //点击事件接口
    public interface OnItemClickListener {
        void onSelect(String amountid);
    }

    public HourAmountSelectListAdapter(Context context, List<AmountModel> list,String amountid_) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.list  = list;
        amountid = amountid_;
    }

    /**
     * Swaps in the list and the selected id by reference only; rows already on screen keep their
     * old content until the caller requests a rebind.
     */
    public void SetData(List<AmountModel> list,String amountid_){
        this.list = list;
        amountid = amountid_;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row type: getItemViewType always yields CENTER, so this branch handles
        // every row the adapter reports.
        if (viewType == ItemType.CENTER.ordinal()) {
            return new RecyclerViewHolder(mInflater.inflate(R.layout.listview_selectamount, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RecyclerViewHolder) {
            // Skips binding when the position lies beyond the current list, e.g. after the list
            // was replaced with a shorter one but before a rebind; such a holder keeps whatever it
            // showed before.
            if (list.size() > 0 && position < list.size()) {
                final String  id = list.get(position).id;
                String title = list.get(position).title;

                ((RecyclerViewHolder) holder).txttitle.setText(title);

                DecimalFormat df = new DecimalFormat("#0.00");
                // The stored amount is scaled by 0.01, formatted to two decimals and then passed
                // through numberUtil.delete0 before the per-hour label is added; e.g. a stored
                // 2550 becomes 25.5 and is formatted as "25.50" first.
                double amount_ = doubleUtils.mul((double) list.get(position).amount,0.01).doubleValue();
                String txtamount = numberUtil.delete0(df.format(amount_));
                ((RecyclerViewHolder) holder).txtamount.setText(txtamount + "元/小时");

                //选中状态
                if(id.equals(amountid)){
                    ((RecyclerViewHolder) holder).imgselect.setVisibility(View.VISIBLE);
                }else{
                    ((RecyclerViewHolder) holder).imgselect.setVisibility(View.GONE);
                }

                // The id is captured when the row is bound, so the listener receives the id the
                // row showed at bind time.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener != null){
                            listener.onSelect(id);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        ItemType viewtype = ItemType.CENTER;
        return viewtype.ordinal();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView txttitle;
        TextView txtamount;
        ImageView imgselect;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            txttitle = (TextView) itemView.findViewById(R.id.txttitle);
            txtamount = (TextView) itemView.findViewById(R.id.txtamount);
            imgselect = (ImageView) itemView.findViewById(R.id.imgselect);
        }
    }

}
