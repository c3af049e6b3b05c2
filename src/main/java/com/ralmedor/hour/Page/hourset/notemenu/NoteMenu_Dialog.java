/*
 * Slides in a full-screen menu from the left listing the notes in LXCache.notelist, with a button
 * that opens NoteEditActivity and an outer area that cancels. Choosing a note other than the
 * current one makes it current in LXCache, saves it through LXSave, moves the check mark and
 * reports the note's title. Choosing the current note, an id missing from the cache, or the outer
 * area reports a cancel instead. None of these paths dismisses the dialog, so closing is left to
 * the listener. A NoteMenuEvent re-reads the list while the dialog is registered on EventBus.
 */
package com.ralmedor.hour.page.hourset.notemenu;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.hour.Data.LXCache;
import com.ralmedor.hour.Data.LXSave;
import com.ralmedor.hour.Data.ModelWithDB.NoteModel;
import com.ralmedor.hour.Event.NoteMenuEvent;
import com.ralmedor.hour.R;
import com.ralmedor.hour.page.mine.note.NoteEditActivity;

import java.text.ParseException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NoteMenu_Dialog extends Dialog {

    private NoteMenu_Dialog_Adapter adapter;

    Context context;

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        /**
         * May throw ParseException; the adapter's click handler catches it, which is why the
         * adapter's listener interface declares the same exception.
         */
        void onSuccess(String title) throws ParseException;

        void onCancel();
    }

    public void setClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Subscribe
    public void onEventMainThread(NoteMenuEvent event) {
        loadnote();
    }

    public NoteMenu_Dialog(@NonNull Context context) {
        super(context, R.style.DialogStyleLeft);
        this.context = context;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        EventBus.getDefault().register(this);
        setCanceledOnTouchOutside(true); // 外部点击取消
        initViews(context);
        Window window = this.getWindow();
        window.setGravity(Gravity.LEFT);

        WindowManager manager = window.getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(lp);
    }

    public void initViews(Context mContext) {
        View view = View.inflate(mContext, R.layout.notemenu_dialog, null);
        RecyclerView listView = view.findViewById(R.id.listView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        adapter = new NoteMenu_Dialog_Adapter(mContext);
        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(noteid -> {
            // Reselecting the current note changes nothing and is reported as a cancel.
            if (!LXCache.noteid.equals(noteid)) {
                // The id is looked up in the cache both for the title and to confirm the note
                // still exists; only a match updates and saves the current note id.
                NoteModel model = LXCache.notelist.stream().filter(p -> p.id.equals(noteid)).findFirst().orElse(null);
                if (model != null) {
                    LXCache.noteid = noteid;
                    LXSave.setNoteID(noteid, mContext);
                }
                // The refresh runs whether or not a match was found, so the check mark follows
                // LXCache.noteid, which the adapter compares on every row.
                adapter.SetData();
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    if (model != null) {
                        listener.onSuccess(model.title);
                    } else {
                        listener.onCancel();
                    }
                }
            } else {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        Button btndo = view.findViewById(R.id.btndo);
        btndo.setOnClickListener(v -> NoteEditActivity.start(mContext,""));

        setContentView(view);

        // Tapping this area only reports a cancel; the dialog stays open unless the listener
        // closes it.
        RelativeLayout view_out = view.findViewById(R.id.view_out);
        view_out.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    private void loadnote() {
        adapter.SetData();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first show the constructor has already registered, so this branch and its reload
        // run only when the dialog is shown again after onStop unregistered it. The reload then
        // picks up list changes posted while no events were received.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            loadnote();
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

}
