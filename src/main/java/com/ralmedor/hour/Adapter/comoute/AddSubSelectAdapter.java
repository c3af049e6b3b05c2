/*
 * Lists AddSubModel entries, each with a title and a check icon that reflects valisuse. Rows whose
 * code is "self" get a different title colour, and tapping them opens editing. Tapping any other
 * row reports a selection. Tapping the check box area reports a selection for every row. Both
 * routes hand the bound position to the OnItemClickListener set through setOnItemClickListener.
 */
package com.ralmedor.hour.Adapter.comoute;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.hour.DBData.AddSub.AddSubModel;
import com.ralmedor.hour.R;

import java.util.List;

public class AddSubSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both callbacks receive the position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onitemClick(int position);
        void onEditClick(int position);
    }
    /**
     * Null until setOnItemClickListener is called; the whole-row handler checks it before calling.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private Context context;
    private LayoutInflater mInflater;
    private List<AddSubModel> list;
    public enum ItemType {
        CENTER
    }

    public AddSubSelectAdapter(Context context, List<AddSubModel> list) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Swaps the list reference only; the caller must notify the RecyclerView for the new entries
     * to show.
     */
    public void SetData(List<AddSubModel> list){
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ItemType.CENTER.ordinal()) {
            return new RecyclerViewHolder(mInflater.inflate(R.layout.listview_addsub_select, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RecyclerViewHolder) {
            String title = list.get(position).title;
            ((RecyclerViewHolder) holder).txttitle.setText(title);
            // Code "self" selects one fixed ARGB colour and every other code selects another. The
            // colour is set on each bind because holders are recycled and would otherwise keep the
            // previous row's colour.
            if(list.get(position).code.equals("self")) {
                ((RecyclerViewHolder) holder).txttitle.setTextColor(Color.parseColor("#FFEA5404"));
            } else {
                ((RecyclerViewHolder) holder).txttitle.setTextColor(Color.parseColor("#D9000000"));
            }

            // A valisuse of 1 shows the checked icon; any other value shows the unchecked one.
            if(list.get(position).valisuse==1){
                ((RecyclerViewHolder) holder).imgcheck.setImageResource(R.mipmap.icon_check_yes);
            } else {
                ((RecyclerViewHolder) holder).imgcheck.setImageResource(R.mipmap.icon_check_no);
            }
        }

        ((RecyclerViewHolder) holder).imgbox.setOnClickListener(new View.OnClickListener() {
            // The check box area calls onitemClick whatever the code is, so "self" rows can also
            // be selected from there.
            @Override
            public void onClick(View v) {
                listener.onitemClick(position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // Row taps branch on code: "self" goes to onEditClick, and every other code
                    // goes to onitemClick with the same position.
                    if(list.get(position).code.equals("self")) {
                        listener.onEditClick(position);
                    }else{
                        listener.onitemClick(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per entry, with no extra rows.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ItemType.CENTER.ordinal();
    }

    /**
     * imgbox is the layout around the check icon, and it takes its own clicks apart from itemView.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout imgbox;
        TextView txttitle;
        ImageView imgcheck;
        public RecyclerViewHolder(View view) {
            super(view);
            imgbox = (RelativeLayout) view.findViewById(R.id.imgbox);
            txttitle = (TextView) view.findViewById(R.id.txttitle);
            imgcheck = (ImageView) view.findViewById(R.id.imgcheck);
        }
    }
}
