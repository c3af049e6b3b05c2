/*
 * Lists notes from LXCache.notelist, showing each note's name, a check on the current note and a
 * text describing its account period, and reports a tapped note's id. The adapter holds the
 * cache's own list object and re-fetches it in SetData, so changes to that list appear on the next
 * notifyDataSetChanged.
 */
package com.ralmedor.hour.page.hourset.notemenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.baselib.tools.ToolsString;
import com.ralmedor.hour.Data.LXCache;
import com.ralmedor.hour.Data.ModelWithDB.NoteModel;
import com.ralmedor.hour.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class NoteMenu_Dialog_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum ItemType {
        CENTER
    }

    private OnItemClickListener listener;

    private LayoutInflater mInflater;
    private List<NoteModel> notelist = new ArrayList<>();
    private Context context;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public NoteMenu_Dialog_Adapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        notelist = LXCache.notelist;
    }

    public void SetData() {
        notelist = LXCache.notelist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType always returns CENTER, so with the current view types the null return
        // below is not reached.
        if (viewType == ItemType.CENTER.ordinal()) {
            return new RecyclerViewHolder(mInflater.inflate(R.layout.notemenu_dialog_item, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerViewHolder) {
            NoteModel model = notelist.get(position);
            RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) holder;

            recyclerViewHolder.txtnotename.setText(model.title);
            // Each row compares itself with LXCache.noteid at bind time, so changing the current
            // note only needs a rebind, not a change to the list.
            boolean ischeck = model.id.equals(LXCache.noteid);
            // The checked and unchecked images are both set explicitly, so a recycled row never
            // keeps a stale check.
            recyclerViewHolder.imgcheck.setImageResource(ischeck ? R.mipmap.hour_check_yes : R.mipmap.hour_check_no);

            String accountdate = "";
            // Type 1 means weekly and any other value monthly. A weekly period starting on day n
            // ends on day n-1 of the next week, with names from ToolsString.getWeekNameByIntval; a
            // start of 1 shows 周日 as its end instead.
            if (model.accountdatetype == 1) {
                accountdate = "每周" + ToolsString.getWeekNameByIntval(model.accountdate) + " — " + (model.accountdate == 1 ? "周日" : "下周" + ToolsString.getWeekNameByIntval(model.accountdate - 1));
                // The week tip is shown only for weekly notes and hidden in the other branch, so
                // recycled rows do not keep it.
                recyclerViewHolder.view_week_tip.setVisibility(View.VISIBLE);
            } else {
                // A monthly period starting on day 15 reads 每月15号 — 下月14号, and one starting on day
                // 1 reads 每月1号 — 月底, the month's end.
                accountdate = "每月" + String.valueOf(model.accountdate) + "号 — " + (model.accountdate == 1 ? "月底" : "下月" + String.valueOf(model.accountdate - 1) + "号");
                recyclerViewHolder.view_week_tip.setVisibility(View.GONE);
            }
            recyclerViewHolder.txtaccountdate.setText(accountdate);
            recyclerViewHolder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // A ParseException from the dialog's handler is caught here and only printed,
                    // so the tap has no further effect.
                    try {
                        listener.onSelect(model.id);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return notelist.size();
    }

    /**
     * A single view type keeps every holder a RecyclerViewHolder, which onBindViewHolder relies on
     * for its instanceof check.
     */
    public int getItemViewType(int position) {
        return ItemType.CENTER.ordinal();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        ImageView imgcheck;
        TextView txtnotename;
        TextView txtaccountdate;
        RelativeLayout view_week_tip;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            imgcheck = itemView.findViewById(R.id.imgcheck);
            txtnotename = itemView.findViewById(R.id.txtnotename);
            txtaccountdate = itemView.findViewById(R.id.txtaccountdate);
            view_week_tip = itemView.findViewById(R.id.view_week_tip);
        }
    }

    public interface OnItemClickListener {
        void onSelect(String noteid) throws ParseException;
    }

}
