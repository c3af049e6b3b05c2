/*
 * RecyclerView adapter for a list of NoteModel entries. Each row shows the note title, an
 * attendance period worked out from accountdate, and a check icon that is on only for the note
 * whose id equals XXConfig.getNoteID. Taps on the whole row and on the check area are passed by
 * position to an optional OnItemClickListener. Every row uses the single CENTER view type.
 */
package com.ralmedor.hour.page.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.hour.DBData.Note.NoteModel;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Token.XXConfig;

import java.util.List;

public class NoteListAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<NoteModel> notelist;
    private LayoutInflater mInflater;
    /**
     * May be null; both click handlers test it before calling.
     */
    private OnItemClickListener listener;

    /**
     * The only view type. Its ordinal, 0, is what getItemViewType returns and what
     * onCreateViewHolder checks for.
     */
    public enum ItemType {
        CENTER,//中间item
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public NoteListAdapter(Context context, List<NoteModel> list) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        notelist = list;
    }

    /**
     * Only swaps the list reference. The caller must then notify the adapter, for example with
     * notifyDataSetChanged, for the RecyclerView to redraw.
     */
    public void SetData(List<NoteModel> list) {
        notelist = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType.CENTER.ordinal()) {
            return new RecyclerViewHolder(mInflater.inflate(R.layout.listview_note, parent, false));
        }
        // Not reached, because getItemViewType only ever returns CENTER.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerViewHolder) {
            RecyclerViewHolder h = (RecyclerViewHolder)holder;
            h.txtnotename.setText(notelist.get(position).title);
            int accountdate = notelist.get(position).accountdate;
            // An accountdate above 1 gives a period from that day of each month to the day before
            // it in the next month; for example, 15 gives the 15th to the 14th. A value of 1 or
            // less gives the 1st to the end of the same month.
            String AccountDate = accountdate>1?"每月"+accountdate+"号-下月"+(accountdate-1)+"号":"1号-本月月底";
            h.txtaccountdate.setText("考勤" + AccountDate);
            // The icon is set in both branches because holders are reused, and a recycled row
            // would otherwise keep the previous row's icon.
            if(notelist.get(position).id.equals(XXConfig.getNoteID(context))){
                h.imgcheck.setImageResource(R.mipmap.icon_check_true);
            }else{
                h.imgcheck.setImageResource(R.mipmap.icon_check_false);
            }
            // position is captured when the row is bound. It stays correct only as long as the
            // list is not changed without rebinding.
            h.btncheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemCheckClick(position);
                    }
                }
            });
        }
        // This listener is set outside the instanceof check, so every holder gets it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return notelist.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ItemType.CENTER.ordinal();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView txtnotename, txtaccountdate;
        RelativeLayout btncheck;
        ImageView imgcheck;

        public RecyclerViewHolder(View view) {
            super(view);
            txtnotename = (TextView)view.findViewById(R.id.txtnotename);
            txtaccountdate = (TextView)view.findViewById(R.id.txtaccountdate);
            btncheck = (RelativeLayout)view.findViewById(R.id.btncheck);
            imgcheck = (ImageView)view.findViewById(R.id.imgcheck);

        }
    }

    /**
     * Both methods receive the adapter position. onItemCheckClick comes from the btncheck area and
     * onItemClick from a tap anywhere on the row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemCheckClick(int position);
    }
}
