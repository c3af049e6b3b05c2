/*
 * RecyclerView adapter for a list of QuesModel entries. Each row shows the question with a prefix,
 * its date as stored, and the answer only when isans is 1. SetData can replace the list, and every
 * row uses the single CENTER view type.
 */
package com.ralmedor.hour.page.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.hour.DBData.BaseModel.QuesModel;
import com.ralmedor.hour.R;

import java.util.ArrayList;

public class QuesListAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<QuesModel> list;
    private LayoutInflater mInflater;

    public enum ItemType {
        CENTER,//中间item
    }

    public QuesListAdapter(Context context, ArrayList<QuesModel> list) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Only replaces the reference. The adapter must be notified afterwards for the rows to rebind.
     */
    public void SetData(ArrayList<QuesModel> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType.CENTER.ordinal()) {
            return new RecyclerViewHolder(mInflater.inflate(R.layout.listview_ques, parent, false));
        }
        // Not reached, since getItemViewType always returns CENTER.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerViewHolder) {
            String ques = list.get(position).info;
            String ans = list.get(position).ansinfo;
            int isans = list.get(position).isans;
            String date = list.get(position).date;
            RecyclerViewHolder h = (RecyclerViewHolder)holder;
            h.txtques.setText("问:"+ques);
            // Only an isans of 1 counts as answered; any other value hides the answer. The GONE
            // branch is needed because a recycled holder may still show the previous row's answer.
            if(isans==1){
                h.txtans.setText("答:"+ans);
                h.txtans.setVisibility(View.VISIBLE);
            }else{
                h.txtans.setVisibility(View.GONE);
            }
            h.txtdate.setText(date);
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ItemType.CENTER.ordinal();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView txtques, txtans,txtdate;

        public RecyclerViewHolder(View view) {
            super(view);
            txtques = (TextView) view.findViewById(R.id.txtques);
            txtans = (TextView) view.findViewById(R.id.txtans);
            txtdate = (TextView) view.findViewById(R.id.txtdate);
        }
    }
}
