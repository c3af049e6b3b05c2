/*
 * Binds a list of notes to single-line rows, each showing its title and a check mark only on the
 * note whose id equals the current note's id. The dialog supplies the current note and the list
 * through the constructor. Tapping a row passes its NoteModel to the registered
 * OnItemClickListener.
 */
package com.ralmedor.hour.page.statistics.cusstatistics.cusnote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.hour.Data.ModelWithDB.NoteModel;
import com.ralmedor.hour.R;

import java.util.List;

public class CusNoteListDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater mInflater;
    private OnItemClickListener listener;
    private List<NoteModel> notelist;
    private NoteModel notemodel;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        /**
         * 选中
         *
         * @param model
         */
        void onSelect(NoteModel model);
    }

    /**
     * There is only one view type, so getItemViewType always returns CENTER's ordinal, 0.
     */
    public enum ItemType {
        CENTER
    }

    public CusNoteListDialogAdapter(Context _context, NoteModel _notemodel, List<NoteModel> _notelist) {
        context = _context;
        mInflater = LayoutInflater.from(context);

        this.notemodel = _notemodel;
        this.notelist = _notelist;
    }
    /**
     * Replaces the references only, so the caller must trigger a refresh for the rows to redraw.
     */
    public void SetData(NoteModel _notemodel, List<NoteModel> _notelist) {
        this.notemodel = _notemodel;
        this.notelist = _notelist;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.cusnotelist_dialog_item, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerViewHolder) {
            final NoteModel model = notelist.get(position);

            RecyclerViewHolder viewHolder = (RecyclerViewHolder) holder;
            viewHolder.txt_title.setText(model.title);

            // With no current note, no row is checked. Every branch sets the visibility because
            // holders are recycled: a row that showed the check for note A would keep it when
            // rebound to note B.
            if(notemodel!=null)
            {
                if(notemodel.id.equals(model.id))
                {
                    viewHolder.img_check.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewHolder.img_check.setVisibility(View.GONE);
                }
            }
            else
            {
                viewHolder.img_check.setVisibility(View.GONE);
            }
            // The click listener is replaced on every bind so that it captures this position's
            // model. The listener field is read at tap time, so a null listener makes the tap do
            // nothing.
            viewHolder.itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onSelect(model);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts straight from notelist, so the list must be non-null while the adapter is
        // attached.
        return notelist.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ItemType.CENTER.ordinal();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView txt_title;
        ImageView img_check;

        public RecyclerViewHolder(View view) {
            super(view);
            txt_title = view.findViewById(R.id.txt_title);
            img_check = view.findViewById(R.id.img_check);

        }
    }
}
