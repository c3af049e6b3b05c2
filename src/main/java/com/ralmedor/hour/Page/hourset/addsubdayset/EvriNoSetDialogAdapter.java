/*
 * Feeds a RecyclerView with one combined list: add-day rows first, then subtract-day rows. Each
 * row takes its title and default amount from an EvriNoModel. When an EvriNoValModel with the same
 * id exists, the row shows that record's amount and switch state instead. Amounts are whole
 * numbers in hundredths, shown with two decimals and a currency sign, with a leading minus on
 * subtract rows. The switch and the edit area report back through OnItemClickListener with the
 * row's type (1 for add, 2 for subtract) and its id.
 */
package com.ralmedor.hour.page.hourset.addsubdayset;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.baselib.utils.doubleUtils;
import com.ralmedor.hour.Data.ModelWithDB.EvriNoModel;
import com.ralmedor.hour.Data.ModelWithDB.EvriNoValModel;
import com.ralmedor.hour.R;

import java.text.DecimalFormat;
import java.util.List;

public class EvriNoSetDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Base rows. The add list always takes the first adapter positions, so its size is the offset
     * for subtract rows.
     */
    private List<EvriNoModel> adddaylist, subdaylist;
    /**
     * Override records, matched to base rows by id. They may hold fewer entries than the base
     * lists, and unmatched rows fall back to their defaults.
     */
    private List<EvriNoValModel> adddayvallist, subdayvallist;
    private LayoutInflater mInflater;
    /**
     * May stay null; every callback checks it before use.
     */
    private EvriNoSetDialogAdapter.OnItemClickListener listener;

    public void setOnItemClickListener(EvriNoSetDialogAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the four list references as given, without copying, so later changes to those lists
     * show up on the next bind.
     */
    public EvriNoSetDialogAdapter(Context context, List<EvriNoModel> list1, List<EvriNoModel> list2, List<EvriNoValModel> list3, List<EvriNoValModel> list4) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.adddaylist = list1;
        this.subdaylist = list2;
        this.adddayvallist = list3;
        this.subdayvallist = list4;
    }

    /**
     * Only swaps the list references and notifies nothing, so rows change on screen only after the
     * caller triggers a RecyclerView refresh.
     */
    public void SetData(List<EvriNoModel> list1, List<EvriNoModel> list2, List<EvriNoValModel> list3, List<EvriNoValModel> list4) {
        this.adddaylist = list1;
        this.subdaylist = list2;
        this.adddayvallist = list3;
        this.subdayvallist = list4;
    }

    /*
     * 作用——Item的类型
     */
    public enum ItemType {
        //中间Item类型
        CENTER

    }

    /*
     * 作用——根据Item类型加载布局并创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only ever returns CENTER, so this branch is the one taken.
        if (viewType == ItemType.CENTER.ordinal()) {
            return new EvriNoSetDialogAdapter.RecyclerViewHolder(mInflater.inflate(R.layout.addsubdayset_dialog_item, parent, false));
        }
        return null;
    }

    /*
     * 作用——将数据绑定到对应的控件上
     * 前面是加天(astype=1),后面是减天(astype=2)
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EvriNoSetDialogAdapter.RecyclerViewHolder) {
            String titlestr;
            int amountstr;
            String id;
            // astype and the other locals are captured by the listeners set at the end of the
            // bind; 1 marks an add row, 2 a subtract row.
            int astype = 0;
            ((RecyclerViewHolder) holder).onOffView.setOnCheckedChangeListener(null);
            // The old switch listener was cleared just above so that setChecked on a recycled
            // holder does not fire the previous row's callback. With 3 add rows and 2 subtract
            // rows there are 5 items: positions 0 to 2 are add rows, and position 4 maps to
            // subdaylist index 4 − 3 = 1.
            if (adddaylist.size() > 0) {
                if (position < adddaylist.size()) {
                    astype = 1;
                    // Takes the first override whose id equals the row's id. With duplicate ids,
                    // later matches are ignored. With no match, the row uses its base amount and a
                    // switch that is on.
                    EvriNoValModel daysmodel = adddayvallist.stream().filter(model -> model.id.equals(adddaylist.get(position).id)).findFirst().orElse(null);
                    titlestr = adddaylist.get(position).title;
                    // amountstr ends as the override amount when one exists; it is the raw value
                    // later passed to onEditClick, not the formatted text.
                    amountstr = adddaylist.get(position).amount;
                    if (daysmodel != null) {
                        amountstr = daysmodel.amount;
                    }
                    id = adddaylist.get(position).id;
                    EvriNoModel info = adddaylist.get(position);
                    ((RecyclerViewHolder) holder).view_line.setBackgroundColor(Color.parseColor("#FAAB00"));
                    ((RecyclerViewHolder) holder).txt_title.setText(info.title);
                    // The amount is in hundredths: 1250 times 0.01 gives 12.5, which the #0.00
                    // pattern shows as ¥12.50, and 5 shows as ¥0.05.
                    if (daysmodel != null) {
                        ((RecyclerViewHolder) holder).txt_amount.setText("¥" + (new DecimalFormat("#0.00").format(doubleUtils.mul(daysmodel.amount, 0.01).doubleValue())));
                        ((RecyclerViewHolder) holder).onOffView.setChecked(daysmodel.isselect);
                    } else {
                        ((RecyclerViewHolder) holder).txt_amount.setText("¥" + (new DecimalFormat("#0.00").format(doubleUtils.mul(info.amount, 0.01).doubleValue())));
                        ((RecyclerViewHolder) holder).onOffView.setChecked(true);
                    }
                } else {
                    astype = 2;
                    // Subtract rows after the add block are indexed from zero by taking away the
                    // add list's size.
                    EvriNoValModel daysmodel = subdayvallist.stream().filter(model -> model.id.equals(subdaylist.get(position - adddaylist.size()).id)).findFirst().orElse(null);
                    titlestr = subdaylist.get(position - adddaylist.size()).title;
                    amountstr = subdaylist.get(position - adddaylist.size()).amount;
                    if (daysmodel != null) {
                        amountstr = daysmodel.amount;
                    }
                    id = subdaylist.get(position - adddaylist.size()).id;
                    EvriNoModel info = subdaylist.get(position - adddaylist.size());
                    ((RecyclerViewHolder) holder).view_line.setBackgroundColor(Color.parseColor("#FF115FAB"));
                    ((RecyclerViewHolder) holder).txt_title.setText(info.title);
                    // Same display rules as add rows but with a leading minus, so an amount of 300
                    // shows as -¥3.00.
                    if (daysmodel != null) {
                        ((RecyclerViewHolder) holder).txt_amount.setText("-¥" + (new DecimalFormat("#0.00").format(doubleUtils.mul(daysmodel.amount, 0.01).doubleValue())));
                        ((RecyclerViewHolder) holder).onOffView.setChecked(daysmodel.isselect);
                    } else {
                        ((RecyclerViewHolder) holder).txt_amount.setText("-¥" + (new DecimalFormat("#0.00").format(doubleUtils.mul(info.amount, 0.01).doubleValue())));
                        ((RecyclerViewHolder) holder).onOffView.setChecked(true);
                    }
                }
            } else {
                // With no add rows, the position indexes subdaylist directly.
                astype = 2;
                EvriNoValModel daysmodel = subdayvallist.stream().filter(model -> model.id.equals(subdaylist.get(position).id)).findFirst().orElse(null);
                titlestr = subdaylist.get(position).title;
                amountstr = subdaylist.get(position).amount;
                if (daysmodel != null) {
                    amountstr = daysmodel.amount;
                }
                id = subdaylist.get(position).id;
                EvriNoModel info = subdaylist.get(position);
                ((RecyclerViewHolder) holder).view_line.setBackgroundColor(Color.parseColor("#FF115FAB"));
                ((RecyclerViewHolder) holder).txt_title.setText(info.title);
                if (daysmodel != null) {
                    ((RecyclerViewHolder) holder).txt_amount.setText("-¥" + (new DecimalFormat("#0.00").format(doubleUtils.mul(daysmodel.amount, 0.01).doubleValue())));
                    ((RecyclerViewHolder) holder).onOffView.setChecked(daysmodel.isselect);
                } else {
                    ((RecyclerViewHolder) holder).txt_amount.setText("-¥" + (new DecimalFormat("#0.00").format(doubleUtils.mul(info.amount, 0.01).doubleValue())));
                    ((RecyclerViewHolder) holder).onOffView.setChecked(true);
                }
            }

            // The lambda and the anonymous class can only capture effectively final copies. Each
            // bind replaces both listeners, so a recycled holder reports the row it now shows.
            int finalAstype = astype;
            String finalId = id;
            ((RecyclerViewHolder) holder).onOffView.setOnCheckedChangeListener((compoundButton, ischecked) -> {
                if (listener != null) {
                    listener.onSelectClick(finalAstype, finalId, ischecked);
                }
            });
            String finalTitlestr = titlestr;
            int finalAmountstr = amountstr;
            ((RecyclerViewHolder) holder).view_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEditClick(finalAstype, finalId, finalTitlestr, finalAmountstr);
                    }
                }
            });
        }
    }

    /*
     * 作用——获取条目总数
     */
    @Override
    public int getItemCount() {
        // The total is both base lists together; override lists add no rows.
        return adddaylist.size() + subdaylist.size();
    }

    /*
     * 作用——获取当前Item的类型,全部为中间Item
     */
    @Override
    public int getItemViewType(int position) {
        return ItemType.CENTER.ordinal();
    }


    /*
     * 作用——自定义的View_Holder用于获取控件
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Package-private so onBindViewHolder can set the views directly.
         */
        View view_line;
        TextView txt_title, txt_amount;
        RelativeLayout view_edit;
        Switch onOffView;

        public RecyclerViewHolder(View view) {
            super(view);
            view_line = view.findViewById(R.id.view_line);
            txt_title = view.findViewById(R.id.txt_title);
            txt_amount = view.findViewById(R.id.txt_amount);
            view_edit = view.findViewById(R.id.view_edit);
            onOffView = view.findViewById(R.id.onOffView);
        }
    }

    /**
     * type is 1 for add rows and 2 for subtract rows. amount is the raw whole number in
     * hundredths, with the override value taking priority.
     */
    public interface OnItemClickListener {
        void onSelectClick(int type, String id, boolean isselect);

        void onEditClick(int type, String id, String title, int amount);
    }
}
