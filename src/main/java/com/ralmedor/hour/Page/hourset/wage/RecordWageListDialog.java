/*
 * Builds a dialog whose RecyclerView lists wage records through RecordWageListDialogAdapter, with
 * one record marked as selected. The constructor inflates the layout and attaches the adapter, a
 * LongClickHandler for row long-presses and a click listener on the add row, then sizes the
 * window. The dialog is registered on the default EventBus only between onStart and onStop. The
 * event handler replaces the adapter's list in place and redraws it.
 */
package com.ralmedor.hour.Page.hourset.wage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import android.view.Gravity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.ActionClickListener;

import app.book.BookEntry;

import com.ralmedor.hour.R;

import app.dialog.MessageDialog;

import com.ralmedor.hour.Event.HourAmountEvent;

import app.ledger.LedgerStore;

import app.wage.WageRecord;

import java.util.List;


/**
 * Bottom sheet listing wage records. It refreshes from the current book whenever a
 * HourAmountEvent arrives.
 */
public final class RecordWageListDialog extends MessageDialog {
    public static final int DEFAULT_STYLE = 0;
    public RecordWageListDialogAdapter adapter;
    public DialogCallback listener;
    /**
     * Shared with the adapter, which reads the same list until an event assigns both fields a new
     * one.
     */
    public List<WageRecord> records;
    public RecyclerView recyclerView;
    public WageRecord selectedRecord;

    public interface DialogCallback {
    }

    public RecordWageListDialog(Context context, WageRecord wageRecord, List<WageRecord> list) {
        super(context, R.style.BottomPushStyle);
        setCanceledOnTouchOutside(true);
        this.selectedRecord = wageRecord;
        this.records = list;
        View contentView = View.inflate(context, R.layout.record_wage_popup_window, null);
        this.recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_recordWages);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.adapter = new RecordWageListDialogAdapter(context, this.selectedRecord, this.records);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(this.adapter);
        // This must be a LongClickHandler, because the adapter's long-press code casts
        // itemListener to that class.
        this.adapter.itemListener = new LongClickHandler(this, context);
        // The add-wage row is handled by ActionClickListener with action code 1, not by this
        // dialog.
        contentView.findViewById(R.id.layout_addwage).setOnClickListener(new ActionClickListener(context, 1));
        setContentView(contentView);
        Window window = getWindow();
        // With width MATCH_PARENT and height WRAP_CONTENT, the sheet spans the screen width at the
        // bottom.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus rejects a second registration of the same subscriber, so a repeated onStart is
        // guarded here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        // Unregistering here pairs with onStart, so events posted while the dialog is stopped do
        // not touch its list.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * No threadMode is given, so EventBus delivers this on the thread that posted the event,
     * whatever the method name suggests.
     */
    @Subscribe
    public void onEventMainThread(HourAmountEvent userUpdatedEvent) {
        BookEntry currentBook = LedgerStore.getCurrentBook();
        // With no current book the list and selection stay as they were.
        if (currentBook != null) {
            this.records = currentBook.notes;
            RecordWageListDialogAdapter recordWageListDialogAdapter = this.adapter;
            // The selection passed to the adapter is still the one given to the constructor; only
            // the list changes.
            recordWageListDialogAdapter.selectedRecord = this.selectedRecord;
            recordWageListDialogAdapter.records = this.records;
            recordWageListDialogAdapter.notifyDataSetChanged();
        }
    }
}
