package com.ralmedor.hour.page.mine.note;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.baselib.tools.ToolsString;
import com.ralmedor.hour.Data.LXSave;
import com.ralmedor.hour.Data.ModelWithDB.NoteModel;
import com.ralmedor.hour.R;

import java.util.List;

/**
 * Binds each note to one row that shows its title and billing period, with a check mark on the
 * note whose id matches the one saved in LXSave.
 */
public class NoteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum ItemType{
        CENTER,
    }

    private final   Context context;
    private final LayoutInflater mInflater;
    private List<NoteModel> note_list;


    private OnItemClickListener listener;//声明自定义的接口

    public NoteListAdapter(Context context, List<NoteModel> list){
        this.context=context;
        mInflater = LayoutInflater.from(context);
        this.note_list = list;
    }

    /**定义OnItemClickListener 的事件*/
    public interface OnItemClickListener {
        void onItemClick(int position);
        void onItemCheckClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Only swaps the list reference and does not notify. The caller must call
     * notifyDataSetChanged, or the rows keep showing the old data.
     */
    public void SetData(List<NoteModel> list){
        this.note_list=list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new RecyclerViewHolder(mInflater.inflate(R.layout.note_activity_list_item, viewGroup ,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        if(viewHolder instanceof RecyclerViewHolder) {
            ((RecyclerViewHolder) viewHolder).txt_note_name.setText(note_list.get(position).title);
            // For type 1, dot is a weekday value passed to getWeekNameByIntval. Otherwise it is a
            // day of the month, e.g. 15 gives "每月15号 — 下月14号" and 1 or less gives "1号-本月月底". For
            // weeks, dot==1 is spelled out as 周日 rather than passing 0.
            int dot=note_list.get(position).accountdate;
            if(note_list.get(position).accountdatetype==1)
            {
                ((RecyclerViewHolder) viewHolder).view_week_tip.setVisibility(View.VISIBLE);

                ((RecyclerViewHolder) viewHolder).txt_account_date.setText("每周"+ ToolsString.getWeekNameByIntval(dot)+" — "+(dot==1?"周日":("下周"+ToolsString.getWeekNameByIntval(dot-1))));
            }
            else
            {
                ((RecyclerViewHolder) viewHolder).view_week_tip.setVisibility(View.GONE);
                ((RecyclerViewHolder) viewHolder).txt_account_date.setText(dot>1?("每月"+dot+"号 — "+"下月"+(dot-1)+"号"):"1号-本月月底");
            }

            // Reads the saved id on every bind, so a changed selection only shows after the rows
            // are rebound. The id of each note must be non-null.
            if(note_list.get(position).id.equals(LXSave.getNoteID(context))){
                ((RecyclerViewHolder) viewHolder).img_check.setImageResource(R.mipmap.hour_check_yes);
            }else {
                ((RecyclerViewHolder) viewHolder).img_check.setImageResource(R.mipmap.hour_check_no);
            }

            ((RecyclerViewHolder) viewHolder).btn_check.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemCheckClick(position);
                }
            });
        }

        // Set outside the type check, so every row is clickable. A missing listener makes both
        // clicks no-ops.
        viewHolder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // note_list must never be null.
        return note_list.size();
    }

    /**
     * 这个方法获取 viewType 的值，用于选择实例化具体哪个布局
     */
    @Override
    public int getItemViewType(int position) {
        // There is only one row layout, so every position returns the same type.
        return ItemType.CENTER.ordinal();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView txt_note_name,txt_account_date;
        RelativeLayout view_week_tip,btn_check;
        ImageView img_check;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            txt_note_name = itemView.findViewById(R.id.txtnotename);
            txt_account_date = itemView.findViewById(R.id.txtaccountdate);
            btn_check = itemView.findViewById(R.id.btncheck);
            view_week_tip=itemView.findViewById(R.id.view_week_tip);
            img_check=itemView.findViewById(R.id.imgcheck);
        }
    }
}
