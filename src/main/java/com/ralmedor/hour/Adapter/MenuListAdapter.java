/*
 * Lists notes as menu rows, followed by one extra row for adding a new note. Each note row shows
 * its title and a checked or unchecked icon. The icon is checked when the note's id equals the id
 * returned by XXConfig.getNoteID for the context. Tapping a note row passes its id and title to
 * onCheckNote, and tapping the trailing row calls onAddNote.
 */
package com.ralmedor.hour.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.hour.DBData.Note.NoteModel;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Token.XXConfig;

import java.util.List;

public class MenuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        /**
         * Receives the id and title captured when the row was bound, so the host does not need to
         * index the list.
         */
        void onCheckNote(String id,String title);
        void onAddNote();
    }
    /**
     * Null until setClickListener is called; row taps are dropped while it is null.
     */
    private OnItemClickListener listener;

    public void setClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public enum ItemType {
        CENTER
    }
    private Context context;
    private LayoutInflater mInflater;
    private List<NoteModel> list;

    public MenuListAdapter(Context context, List<NoteModel> datas) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        list = datas;
    }


    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller must refresh
     * the view afterwards.
     */
    public void SetData(List<NoteModel> datas){
        list = datas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ItemType.CENTER.ordinal()) {
            return new RecyclerViewHolder(mInflater.inflate(R.layout.listview_notemenu, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof RecyclerViewHolder) {

            // Positions 0 to size-1 are notes. Position size is the extra row counted by
            // getItemCount and falls into the else branch, so an empty list shows only the add
            // row.
            if(list.size()>0 && position<list.size()) {
                final String id = list.get(position).id;
                final String title = list.get(position).title;

                ((RecyclerViewHolder) holder).txttitle.setText(title);
                // The check mark follows the stored current note id, so changing that setting and
                // rebinding moves it to another row.
                if (XXConfig.getNoteID(context).equals(id)) {
                    ((RecyclerViewHolder) holder).imgicon.setImageResource(R.mipmap.icon_check_true);
                } else {
                    ((RecyclerViewHolder) holder).imgicon.setImageResource(R.mipmap.icon_check_false);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCheckNote(id,title);
                        }
                    }
                });
            } else {
                ((RecyclerViewHolder) holder).txttitle.setText("添加新账本");
                ((RecyclerViewHolder) holder).imgicon.setImageResource(R.mipmap.icon_note_add);
                ((RecyclerViewHolder) holder).imgicon.setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAddNote();
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the add entry: with 3 notes, positions 0 to 2 are notes and position 3
        // is the add row.
        return list.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        return ItemType.CENTER.ordinal();
    }

    /**
     * Looks up the title and icon views once per inflated row; binding reuses them.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView txttitle;
        ImageView imgicon;
        public RecyclerViewHolder(View view) {
            super(view);
            txttitle = (TextView) view.findViewById(R.id.txttitle);
            imgicon = (ImageView) view.findViewById(R.id.imgicon);
        }
    }
}
