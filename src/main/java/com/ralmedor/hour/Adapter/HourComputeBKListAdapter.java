/*
 * Lays out one scrolling list of allowances and deductions. It runs in this order: an allowance
 * header with its total, one row per allowance, an add/set footer, a deduction header with its
 * total, one row per deduction, a second add/set footer, and a last row with an import button.
 * getItemViewType and onBindViewHolder both work out each row's role from its position and the
 * sizes of the two lists, so they must agree on this layout. Allowance rows compute their own
 * amounts from the rule entries in DataLoad.addsublist and the attendance records, while the two
 * totals are shown as given. Taps go to OnItemClickListener with the clicked model or the list
 * type.
 */
package com.ralmedor.hour.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.baselib.utils.doubleUtils;
import com.ralmedor.hour.DBData.AddSub.AddSubModel;
import com.ralmedor.hour.DBData.AddSubAmount.AddSubAmountModel;
import com.ralmedor.hour.DBData.DataLoad;
import com.ralmedor.hour.DBData.Record.RecordModel;
import com.ralmedor.hour.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HourComputeBKListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater mInflater;
    /**
     * Allowance entries, shown between the first header and the first footer; the constructor
     * replaces this initial list with the one passed in.
     */
    private List<AddSubAmountModel> addamountlist = new ArrayList<>();
    private List<AddSubAmountModel> subamountlist = new ArrayList<>();
    /**
     * Attendance records, used only to count matching shifts for allowances paid per occurrence.
     */
    private List<RecordModel> hourrecordlist = new ArrayList<>();
    /**
     * Totals shown in the two headers; the adapter never recomputes them from the lists.
     */
    double addamount = 0d;
    double subamount = 0d;
    /**
     * Row kinds. Their ordinal values are the view type numbers that getItemViewType returns and
     * onCreateViewHolder matches.
     */
    public enum ItemType {
        TITLE,
        CONTEXT,
        FOOT,
        DAO
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    //点击事件接口
    public interface OnItemClickListener {
        void onaddsubClick(String type);    //type=add sub
        void onAddClick(AddSubAmountModel model);   //补贴项目点击事件
        void onSubClick(AddSubAmountModel model);   //扣款项目点击事件
        void onDaoClick();
    }

    /**
     * The lists are kept by reference and must be non-null, because every layout calculation calls
     * size on them.
     */
    public HourComputeBKListAdapter(Context context, List<AddSubAmountModel> addamountlist, List<AddSubAmountModel> subamountlist,List<RecordModel> hourrecordlist_,double addamount_,double subamount_) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.addamountlist = addamountlist;
        this.subamountlist = subamountlist;
        hourrecordlist = hourrecordlist_;
        addamount = addamount_;
        subamount = subamount_;
    }

    /**
     * Replaces all inputs, totals included, by reference; rows and headers change only after the
     * caller requests a rebind.
     */
    public void SetData(List<AddSubAmountModel> addamountlist, List<AddSubAmountModel> subamountlist,List<RecordModel> hourrecordlist_,double addamount_,double subamount_){
        this.addamountlist = addamountlist;
        this.subamountlist = subamountlist;
        hourrecordlist = hourrecordlist_;
        addamount = addamount_;
        subamount = subamount_;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType.TITLE.ordinal()) {
            return new RecyclerViewHolder_Title(mInflater.inflate(R.layout.listview_hour_compute_bk_title, parent, false));
        }else if (viewType == ItemType.CONTEXT.ordinal()) {
            return new RecyclerViewHolder_Context(mInflater.inflate(R.layout.listview_hour_compute_bk_context, parent, false));
        }else if (viewType == ItemType.FOOT.ordinal()) {
            return new RecyclerViewHolder_Foot(mInflater.inflate(R.layout.listview_hour_compute_bk_foot, parent, false));
        }else if (viewType == ItemType.DAO.ordinal()) {
            return new RecyclerViewHolder_Dao(mInflater.inflate(R.layout.listview_hour_compute_bk_daoru, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int addamountlistnum = addamountlist.size();
        int subamountlistnum = subamountlist.size();

        if (holder instanceof RecyclerViewHolder_Title) {
            // Position 0 is the allowance header, and the other header sits at addamountlistnum+2.
            // The deduction header shows 0 minus subamount, so a deduction total of 12.5 appears
            // as -12.50, and it shows a divider line that the first header hides.
            if(position == 0){  //总补贴
                ((RecyclerViewHolder_Title) holder).line.setVisibility(View.GONE);
                ((RecyclerViewHolder_Title) holder).iconimg.setImageResource(R.mipmap.icon_amount_add);
                ((RecyclerViewHolder_Title) holder).txttitle.setText("补贴项目");
                ((RecyclerViewHolder_Title) holder).txtval.setText(new DecimalFormat("#0.00").format(addamount));
            }else{  //总扣款额
                ((RecyclerViewHolder_Title) holder).line.setVisibility(View.VISIBLE);
                ((RecyclerViewHolder_Title) holder).iconimg.setImageResource(R.mipmap.icon_amount_sub);
                ((RecyclerViewHolder_Title) holder).txttitle.setText("扣款项目");
                ((RecyclerViewHolder_Title) holder).txtval.setText(new DecimalFormat("#0.00").format(doubleUtils.sub(0d,subamount)));
            }

        } else if (holder instanceof RecyclerViewHolder_Foot) {
            //添加或设置按钮
            if(position == addamountlistnum+1){ //补贴项
                ((RecyclerViewHolder_Foot) holder).txttitle.setText("添加/设置补贴");
            }else{  //扣款项
                ((RecyclerViewHolder_Foot) holder).txttitle.setText("添加/设置扣款");
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        // Uses the same position test as the label, so the footer after the
                        // allowances reports "add" and the other footer reports "sub"; the initial
                        // value is always overwritten.
                        String type_ = "add";
                        if(position == addamountlistnum+1){
                            type_ = "add";
                        }else{
                            type_ = "sub";
                        }
                        listener.onaddsubClick(type_);
                    }
                }
            });
        }  else if (holder instanceof RecyclerViewHolder_Dao) {
            ((RecyclerViewHolder_Dao) holder).btndo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onDaoClick();
                    }
                }
            });

        } else if (holder instanceof RecyclerViewHolder_Context) {
            // Positions 1..addamountlistnum are allowances, so position - 1 is the list index;
            // e.g. with two allowances, positions 1 and 2 map to indexes 0 and 1.
            if(position < addamountlistnum+1) { //补贴项
                final AddSubAmountModel model_ = addamountlist.get(position - 1);
                String amountstr = "";
                double amount = 0d;
                // Entries coded "self" use only their stored amount scaled by 0.01; any other code
                // needs a matching rule from DataLoad.addsublist.
                if(model_.code.equals("self")){ //自定义
                    amount = doubleUtils.mul((double) addamountlist.get(position - 1).amount,0.01).doubleValue();
                }else{
                    // Looks for an allowance rule (type 1) with the same code. If the rule list is
                    // null or empty, or nothing matches, the amount stays 0 and the row shows
                    // 0.00.
                    if(DataLoad.addsublist != null && DataLoad.addsublist.size() > 0){
                        for (AddSubModel model : DataLoad.addsublist) {
                            if(model.code.equals(addamountlist.get(position - 1).code) && model.type == 1){ //补贴类型
                                // A rule marked auto is paid either per shift occurrence or by the
                                // entry's isautoval multiplier, depending on the entry's own
                                // isauto flag.
                                if(model.isauto == 1){  //自动生效
                                    if(addamountlist.get(position - 1).isauto == 1){    //自动生效按次时:出勤记录*每项金额
                                        int num_ = 0;
                                        // Counts the records whose shift equals the rule's
                                        // shiftid; e.g. a stored amount of 2000 with 3 such
                                        // records gives 2000*3*0.01 = 60.00.
                                        for(int i=0;i<hourrecordlist.size();i++){   //重新统计班次id相同的班次数
                                            if(hourrecordlist.get(i).shift == model.shiftid){
                                                num_++;
                                            }
                                        }
                                        amount = doubleUtils.mul((double) (addamountlist.get(position - 1).amount*num_),0.01).doubleValue();
                                        amount = doubleUtils.add(0d,amount).doubleValue();
                                    }else{  //自动生效按照逢几
                                        // Multiplies the stored amount by the entry's isautoval
                                        // before scaling by 0.01; e.g. 500 with isautoval 4 gives
                                        // 20.00.
                                        amount = doubleUtils.mul((double) addamountlist.get(position - 1).amount,(double)addamountlist.get(position - 1).isautoval).doubleValue();
                                        amount = doubleUtils.mul(amount,0.01).doubleValue();
                                        amount = doubleUtils.add(amount,0d).doubleValue();
                                    }
                                }else{
                                    // A rule not marked auto uses the entry's stored amount,
                                    // scaled by 0.01.
                                    amount = doubleUtils.mul((double) addamountlist.get(position - 1).amount,0.01).doubleValue();
                                    amount = doubleUtils.add(0d,amount).doubleValue();
                                }
                                // Stops at the first match, so when codes repeat in the rule list,
                                // the earliest rule decides the amount.
                                break;
                            }
                        }
                    }
                }

                DecimalFormat df = new DecimalFormat("#0.00");
                amountstr = df.format(amount);

                ((RecyclerViewHolder_Context) holder).txttitle.setText(addamountlist.get(position - 1).title);
                ((RecyclerViewHolder_Context) holder).txtval.setText(amountstr);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener != null){
                            // Reads the model at click time, using the position captured when the
                            // row was bound.
                            listener.onAddClick(addamountlist.get(position - 1));
                        }
                    }
                });
            }else{  //扣款项
                // Deduction rows start at addamountlistnum+3, after the allowance header, the
                // allowance items, the first footer and the deduction header, so the index is
                // position - addamountlistnum - 3. For example, two allowances put the first
                // deduction at position 5, index 0. Deductions are always scaled by 0.01 and shown
                // with a leading minus.
                double amount = doubleUtils.mul((double) subamountlist.get(position - 1 - addamountlistnum -1 - 1).amount,0.01).doubleValue();
                String amountstr = new DecimalFormat("#0.00").format(amount);

                ((RecyclerViewHolder_Context) holder).txttitle.setText(subamountlist.get(position - 1 - addamountlistnum -1 - 1).title);
                ((RecyclerViewHolder_Context) holder).txtval.setText("-" + amountstr);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener != null){
                            listener.onSubClick(subamountlist.get(position - 1 - addamountlistnum -1 - 1));
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts two headers, two footers and the import row around both lists; e.g. 2 allowances
        // and 1 deduction give 8 rows.
        return addamountlist.size() + 4 + subamountlist.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        ItemType viewtype = ItemType.CONTEXT;
        int addamountlistnum = addamountlist.size();
        int subamountlistnum = subamountlist.size();
        // For n allowances and m deductions the fixed rows are: 0 header, n+1 footer, n+2 header,
        // n+m+3 footer, n+m+4 import. Every other position is an item row. With n=2 and m=1 the
        // fixed rows fall at 0, 3, 4, 6 and 7.
        if(position == 0){
            viewtype = ItemType.TITLE;
        }
        else if(position == addamountlistnum+1){
            viewtype = ItemType.FOOT;
        }
        else if(position == addamountlistnum+1+1){
            viewtype = ItemType.TITLE;
        }
        else if(position == addamountlistnum+1+subamountlistnum + 1 + 1){
            viewtype = ItemType.FOOT;
        }
        else if(position == addamountlistnum+1+subamountlistnum + 1 + 1 + 1){
            viewtype = ItemType.DAO;
        }
        return viewtype.ordinal();
    }

    /**
     * Holder for both headers; only the binding decides which icon and caption it shows and
     * whether the divider is visible.
     */
    public static class RecyclerViewHolder_Title extends RecyclerView.ViewHolder {
        View line;
        ImageView iconimg;
        TextView txttitle;
        TextView txtval;

        public RecyclerViewHolder_Title(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.line);
            txttitle = (TextView) itemView.findViewById(R.id.txttitle);
            txtval = (TextView) itemView.findViewById(R.id.txtval);
            iconimg = (ImageView) itemView.findViewById(R.id.iconimg);
        }
    }

    public static class RecyclerViewHolder_Context extends RecyclerView.ViewHolder {
        TextView txttitle;
        TextView txtval;

        public RecyclerViewHolder_Context(View itemView) {
            super(itemView);
            txttitle = (TextView) itemView.findViewById(R.id.txttitle);
            txtval = (TextView) itemView.findViewById(R.id.txtval);
        }
    }

    public static class RecyclerViewHolder_Foot extends RecyclerView.ViewHolder {
        TextView txttitle;

        public RecyclerViewHolder_Foot(View itemView) {
            super(itemView);
            txttitle = (TextView) itemView.findViewById(R.id.txttitle);
        }
    }

    /**
     * Holder for the last row; only its button reacts to taps, not the whole row.
     */
    public static class RecyclerViewHolder_Dao extends RecyclerView.ViewHolder {
        Button btndo;

        public RecyclerViewHolder_Dao(View itemView) {
            super(itemView);
            btndo = (Button) itemView.findViewById(R.id.btndo);
        }
    }
}
