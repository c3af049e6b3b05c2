/*
 * Lists worked hours and earnings in two sections. A "工时统计" header is followed by one summary row
 * per tongjilist record, then a "工时明细" header is followed by one row per detaillist record. Each
 * item row finds its hourly rate by matching the record's houramountid against houramountlist,
 * converts hours plus minutes into decimal hours, and multiplies the two to get the pay shown.
 * Summary rows put the rate's title in the first column; detail rows put the record's date there.
 * getItemViewType and onBindViewHolder must agree on where the two headers sit.
 */
package com.ralmedor.hour.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.baselib.utils.doubleUtils;
import com.ralmedor.baselib.utils.numberUtil;
import com.ralmedor.hour.DBData.Amount.AmountModel;
import com.ralmedor.hour.DBData.Record.RecordModel;
import com.ralmedor.hour.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HourComputeTJListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Rate entries searched by id. A record with no matching id is shown with a rate of 0 and pay
     * of 0.
     */
    List<AmountModel> houramountlist = new ArrayList<>();
    private List<RecordModel> tongjilist;
    private List<RecordModel> detaillist;


    public enum ItemType {
        TITLE,
        CONTEXT
    }

    public HourComputeTJListAdapter(Context context, List<AmountModel> houramountlist_, List<RecordModel> tongjilist, List<RecordModel> detaillist) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        houramountlist = houramountlist_;
        this.tongjilist = tongjilist;
        this.detaillist = detaillist;
    }

    /**
     * Replaces all three lists by reference; rows change only after the caller requests a rebind.
     */
    public void SetData(List<AmountModel> houramountlist_,List<RecordModel> tongjilist, List<RecordModel> detaillist){
        houramountlist = houramountlist_;
        this.tongjilist = tongjilist;
        this.detaillist = detaillist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType.TITLE.ordinal()) {
            return new RecyclerViewHolder_Title(mInflater.inflate(R.layout.listview_hour_compute_tj_title, parent, false));
        }else if (viewType == ItemType.CONTEXT.ordinal()) {
            return new RecyclerViewHolder_Context(mInflater.inflate(R.layout.listview_hour_compute_tj_context, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof RecyclerViewHolder_Title) {
            // Only the first header is at position 0, so any other header row gets the detail
            // caption.
            if(position == 0){
                ((RecyclerViewHolder_Title) holder).txttitle.setText("工时统计");
            }else{
                ((RecyclerViewHolder_Title) holder).txttitle.setText("工时明细");
            }
        } else if (holder instanceof RecyclerViewHolder_Context) {
            String txtdate = "";
            String txthouramount = "";
            String txthournum = "";
            String txtamount = "";
            // Positions 1..tongjilist.size() are summary rows, indexed by position - 1.
            if(position <= tongjilist.size()){    //统计
                RecordModel model = tongjilist.get(position - 1);
                double houramount = 0d;
                for(int i=0;i< houramountlist.size();i++){
                    // The first rate with a matching id wins; its title fills the date column,
                    // which stays empty if nothing matches.
                    if(houramountlist.get(i).id.equals(tongjilist.get(position-1).houramountid)){
                        houramount = doubleUtils.mul((double) houramountlist.get(i).amount,0.01).doubleValue();
                        txtdate = houramountlist.get(i).title;
                        break;
                    }
                }

                DecimalFormat df = new DecimalFormat("#0.00");
                txthouramount = numberUtil.delete0(df.format(houramount)) + "元/小时";

                // Turns hours and minutes into decimal hours; e.g. 7 h 30 min gives (420 + 30) /
                // 60 = 7.5.
                double hournum = doubleUtils.div((double) model.hournum * 60 + (double) model.minutenum,60).doubleValue();
                txthournum = numberUtil.delete0(df.format(hournum)) + "小时";

                // Pay is the rate times the decimal hours; e.g. a stored rate of 2000, scaled to
                // 20 per hour, over 7.5 hours gives 150.
                double amount = doubleUtils.mul((double) houramount, hournum).doubleValue();
                txtamount = numberUtil.delete0(df.format(amount)) + "元";
            }else{  //明细
                // Detail rows come after the summary rows and the second header, so the index is
                // position - tongjilist.size() - 2; e.g. with 3 summary rows the first detail row
                // sits at position 5, index 0.
                RecordModel model = detaillist.get(position - tongjilist.size()-1-1);
                double houramount = 0d;
                for(int i=0;i< houramountlist.size();i++){
                    if(houramountlist.get(i).id.equals(model.houramountid)){
                        houramount = doubleUtils.mul((double) houramountlist.get(i).amount,0.01).doubleValue();
                        break;
                    }
                }

                txtdate = model.date;

                DecimalFormat df = new DecimalFormat("#0.00");
                txthouramount = numberUtil.delete0(df.format(houramount)) + "元/小时";

                double hournum = doubleUtils.div((double) model.hournum * 60 + (double) model.minutenum,60).doubleValue();
                txthournum = numberUtil.delete0(df.format(hournum)) + "小时";

                double amount = doubleUtils.mul((double) houramount, hournum).doubleValue();
                txtamount = numberUtil.delete0(df.format(amount)) + "元";
            }
            ((RecyclerViewHolder_Context) holder).txtdate.setText(txtdate);
            ((RecyclerViewHolder_Context) holder).txthouramount.setText(txthouramount);
            ((RecyclerViewHolder_Context) holder).txthournum.setText(txthournum);
            ((RecyclerViewHolder_Context) holder).txtamount.setText(txtamount);
        }
    }

    @Override
    public int getItemCount() {
        // Two header rows plus one row per record in each list; e.g. 3 summary and 4 detail
        // records give 9 rows.
        return detaillist.size() + tongjilist.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        ItemType viewtype = ItemType.CONTEXT;
        // The headers sit at 0 and directly after the last summary row; with an empty tongjilist
        // they sit at 0 and 1.
        if(position == 0)
            viewtype = ItemType.TITLE;
        else if(position == tongjilist.size()+1)
            viewtype = ItemType.TITLE;
        return viewtype.ordinal();
    }

    public static class RecyclerViewHolder_Title extends RecyclerView.ViewHolder {
        TextView txttitle;

        public RecyclerViewHolder_Title(View itemView) {
            super(itemView);
            txttitle = (TextView) itemView.findViewById(R.id.txttitle);
        }
    }

    public static class RecyclerViewHolder_Context extends RecyclerView.ViewHolder {
        TextView txtdate;
        TextView txthouramount;
        TextView txthournum;
        TextView txtamount;

        public RecyclerViewHolder_Context(View itemView) {
            super(itemView);
            txtdate = (TextView) itemView.findViewById(R.id.txtdate);
            txthouramount = (TextView) itemView.findViewById(R.id.txthouramount);
            txthournum = (TextView) itemView.findViewById(R.id.txthournum);
            txtamount = (TextView) itemView.findViewById(R.id.txtamount);
        }
    }

}
