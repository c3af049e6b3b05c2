package com.ralmedor.hour.page.mine.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.hour.Data.ModelWithDB.QuesModel;
import com.ralmedor.hour.R;

import java.util.ArrayList;

/**
 * Each row shows the question and its date, and shows the reply only once it has been answered.
 */
public class QuestionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum ItemType{
        CENTER,
    }

    private final LayoutInflater mInflater;
    private ArrayList<QuesModel> list;


    public QuestionListAdapter(Context context, ArrayList<QuesModel> list){
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Only replaces the reference. The caller must call notifyDataSetChanged afterwards.
     */
    public void SetData(ArrayList<QuesModel> list){
        this.list=list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new RecyclerViewHolder(mInflater.inflate(R.layout.questionlist_activity_item, viewGroup ,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        if(viewHolder instanceof RecyclerViewHolder) {
            String info=list.get(position).info;
            String reply=list.get(position).ansinfo;
            int isans=list.get(position).isans;
            String date=list.get(position).date;

            ((RecyclerViewHolder) viewHolder).txtques.setText("问:"+info);
            // Only isans==1 shows the reply. Any other value sets GONE, which also resets recycled
            // rows that showed a reply before.
            if(isans==1){
                ((RecyclerViewHolder) viewHolder).txtans.setText("答:"+reply);
                ((RecyclerViewHolder) viewHolder).txtans.setVisibility(View.VISIBLE);
            }
            else {
                ((RecyclerViewHolder) viewHolder).txtans.setVisibility(View.GONE);
            }
            ((RecyclerViewHolder) viewHolder).txtdate.setText(date);
        }
    }

    @Override
    public int getItemCount() {
        // list must never be null.
        return list.size();
    }

    /**
     * 这个方法获取 viewType 的值，用于选择实例化具体哪个布局
     */
    @Override
    public int getItemViewType(int position) {
        return ItemType.CENTER.ordinal();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView txtques,txtans,txtdate;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            txtques=itemView.findViewById(R.id.txtques);
            txtans=itemView.findViewById(R.id.txtans);
            txtdate=itemView.findViewById(R.id.txtdate);
        }
    }
}
