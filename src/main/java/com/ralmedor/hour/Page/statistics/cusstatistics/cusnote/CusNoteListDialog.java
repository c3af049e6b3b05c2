/*
 * Shows a bottom-anchored, full-width dialog that lists the notes from LXCache.notelist and marks
 * the currently chosen note. The constructor stores the current note and the list, builds the list
 * view through initViews, and then sizes the window. A row tap goes from the adapter's listener to
 * this dialog's CusNoteListDialogListener.
 */
package com.ralmedor.hour.page.statistics.cusstatistics.cusnote;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.hour.Data.LXCache;
import com.ralmedor.hour.Data.ModelWithDB.NoteModel;
import com.ralmedor.hour.R;

import java.util.List;

public class CusNoteListDialog extends Dialog {
    private Context context;
    private List<NoteModel> notelist;
    private NoteModel notemodel;
    private CusNoteListDialogAdapter adapter;

    private RecyclerView view_notelist;

    private CusNoteListDialogListener listener;

    /**
     * May be set after construction, because the adapter callback reads this field at tap time.
     * With no listener set, taps do nothing.
     */
    public void setOnItemClickListener(CusNoteListDialogListener listener) {
        this.listener = listener;
    }

    public interface CusNoteListDialogListener {
        /**
         * 选中
         *
         * @param model
         */
        void onSelect(NoteModel model);
    }

    public CusNoteListDialog(Context con, NoteModel _notemodel) {
        super(con, R.style.DialogStyleBottom);
        context = con;
        setCanceledOnTouchOutside(true);
        this.notemodel = _notemodel;
        // The cached list is taken by reference. Both fields must be set before initViews, because
        // the adapter is built from them.
        this.notelist = LXCache.notelist;
        initViews(con);
        // The window attributes are changed after the content is set, giving a full-width,
        // content-high panel at the bottom of the screen.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 设置高度
        dialogWindow.setAttributes(lp);
    }

    public void initViews(Context con) {
        View view = View.inflate(con, R.layout.cusnotelist_dialog, null);
        view_notelist = view.findViewById(R.id.view_notelist);
        LinearLayoutManager ins_layoutManager = new LinearLayoutManager(con);
        ins_layoutManager.setOrientation(RecyclerView.VERTICAL);

        adapter = new CusNoteListDialogAdapter(con, notemodel, notelist);
        view_notelist.setLayoutManager(ins_layoutManager);
        view_notelist.setAdapter(adapter);
        // Forwards the picked note. Nothing here dismisses the dialog, so that is left to the
        // listener.
        adapter.setOnItemClickListener(new CusNoteListDialogAdapter.OnItemClickListener() {
            @Override
            public void onSelect(NoteModel model) {
                if (listener != null) {
                    listener.onSelect(model);
                }
            }
        });
        setContentView(view);
    }
}
