/*
 * Shows a list of hour records, one row each. Each row shows the unit price times the hours, which
 * equals the fee, plus an optional shift label, an optional note, and edit and delete buttons. The
 * unit price is not kept on the record. onBindViewHolder looks it up by the record's houramountid
 * in the shared DataLoad.amountlist. Taps on the buttons go to the OnItemClickListener registered
 * through setOnItemClickListener, together with the row position. Every row uses the single CENTER
 * view type, which onCreateViewHolder inflates from listview_hourdetail.
 */
package com.ralmedor.hour.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.baselib.utils.doubleUtils;
import com.ralmedor.baselib.utils.numberUtil;
import com.ralmedor.hour.DBData.Amount.AmountModel;
import com.ralmedor.hour.DBData.DataLoad;
import com.ralmedor.hour.DBData.Record.RecordModel;
import com.ralmedor.hour.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HourDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both callbacks receive the position captured when the row was bound, so the host finds the
     * record by that index in the list it supplied.
     */
    public interface OnItemClickListener {
        void onEditClick(int position);
        void onDelClick(int position);
    }
    /**
     * Null until setOnItemClickListener is called; button taps are ignored while it is null.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public enum ItemType {
        CENTER
    }
    private Context context;
    private LayoutInflater mInflater;
    private ArrayList<RecordModel> list;

    public HourDetailListAdapter(Context context, ArrayList<RecordModel> list) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Only swaps the list reference and does not notify the RecyclerView, so the caller must
     * request a refresh before the new rows appear.
     */
    public void SetData(ArrayList<RecordModel> list){
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType always returns CENTER, so this branch is taken for every row.
        if (viewType == ItemType.CENTER.ordinal()) {
            return new RecyclerViewHolder(mInflater.inflate(R.layout.listview_hourdetail, parent,false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RecyclerViewHolder) {
            //获取单价
            double price = 0;
            // Price stays 0 when the amount list is missing or empty, or when no entry's id
            // matches the record's houramountid; the first match wins. Amounts are held in
            // hundredths, so an amount of 2550 gives a price of 25.5.
            if(DataLoad.amountlist!=null && DataLoad.amountlist.size()>0) {
                for (AmountModel o : DataLoad.amountlist) {
                    if (o.id.equals(list.get(position).houramountid)) {
                        price = doubleUtils.mul(o.amount, 0.01).doubleValue();
                        break;
                    }
                }
            }
            // The price is formatted with two decimals, so 25.5 becomes "25.50", and the result is
            // then passed through numberUtil.delete0.
            String strPrice = numberUtil.delete0(new DecimalFormat( "#0.00").format(price));

            //获取小时数
            double hour = doubleUtils.div(list.get(position).hournum * 60 + list.get(position).minutenum, 60.0).doubleValue();
            // The hour value folds the minutes in: hournum 2 and minutenum 30 give (2*60+30)/60 =
            // 2.5. The fee is then price*hour, for example 25.5*2.5 = 63.75, and all three values
            // are joined into the title string.
            String strHour = numberUtil.delete0(new DecimalFormat( "#0.00").format(hour));


            //获取费用
            String strAmount = numberUtil.delete0(new DecimalFormat( "#0.00").format(doubleUtils.mul(price,hour)));

            //显示标题内容
            String total = strPrice + "元" + "*" + strHour + "小时" + "="  + strAmount + "元";

            //备注
            String info = list.get(position).info;

            //班次
            int shift = list.get(position).shift;
            // Shift codes 1 to 5 each select a label and show the view; a code of 0 or below hides
            // it.
            if(shift>0){
                if(shift==1){
                    ((RecyclerViewHolder) holder).txtbanci.setText("白班");
                } else if(shift==2){
                    ((RecyclerViewHolder) holder).txtbanci.setText("夜班");
                } else if(shift==3){
                    ((RecyclerViewHolder) holder).txtbanci.setText("早班");
                } else if(shift==4){
                    ((RecyclerViewHolder) holder).txtbanci.setText("中班");
                } else if(shift==5){
                    ((RecyclerViewHolder) holder).txtbanci.setText("晚班");
                }
                ((RecyclerViewHolder) holder).txtbanci.setVisibility(View.VISIBLE);
            } else {
                ((RecyclerViewHolder) holder).txtbanci.setVisibility(View.GONE);
            }

            ((RecyclerViewHolder) holder).txtinfo.setText(total);

            // An empty note hides the note view, so the row collapses to the title line; non-empty
            // text is set and shown.
            if(!info.equals("")){
                ((RecyclerViewHolder) holder).txtcontext.setText(info);
                ((RecyclerViewHolder) holder).txtcontext.setVisibility(View.VISIBLE);
            } else {
                ((RecyclerViewHolder) holder).txtcontext.setVisibility(View.GONE);
            }


            ((RecyclerViewHolder) holder).btndel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both handlers are rebound on every bind, so a recycled holder reports the
                    // position of the row it now shows rather than the row it showed before.
                    if(listener!=null){
                        listener.onDelClick(position);
                    }
                }
            });

            ((RecyclerViewHolder) holder).btnedit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onEditClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One row per record, with no header or footer rows.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ItemType.CENTER.ordinal();
    }

    /**
     * Looks up the row's views once when the holder is created, so binding reuses them. btndel and
     * btnedit are RelativeLayouts used as tap targets.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView txtinfo,txtbanci,txtcontext;
        RelativeLayout btndel,btnedit;
        public RecyclerViewHolder(View view) {
            super(view);
            txtinfo = (TextView) view.findViewById(R.id.txtinfo);
            txtbanci = (TextView) view.findViewById(R.id.txtbanci);
            txtcontext = (TextView) view.findViewById(R.id.txtcontext);
            btndel = (RelativeLayout) view.findViewById(R.id.btndel);
            btnedit = (RelativeLayout) view.findViewById(R.id.btnedit);
        }
    }
}
