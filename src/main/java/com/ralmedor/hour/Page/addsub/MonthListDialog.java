/*
 * Shows the month allowances and deductions of the current book for the period
 * LedgerStore.viewStart..viewEnd, and keeps that list in step with the server. The list on screen
 * is always read from the stored period through refreshList. A network reply is first written into
 * the store by SubmonthSyncer and is not drawn directly. The constructor draws stored data, then
 * calls loadMonthData with null, so a request is sent only when the load flags mark the month list
 * stale. A pull-down passes its layout and always fetches.
 */
package com.ralmedor.hour.Page.addsub;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.hour.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.json.JSONObject;

import app.addsub.sync.ListenerDispatcher;
import app.addsub.sync.SaveClickListener;
import app.book.BookEntry;
import app.click.ClickActionListener;
import app.dialog.MessageDialog;
import app.ledger.LedgerStore;
import app.loadflag.NetLoadFlagStore;
import app.orderdetail.DatePickerPage;
import app.queue.QueueCallback;
import app.telvimex.SubmonthSyncer;
import theme.ThemeColors;

/**
 * Full-screen list of the month allowances and deductions of the period on screen. A tap on an
 * item opens its menu (MonthAdapterListener), add opens an empty editor (SaveClickListener kind
 * 2), pull-down syncs the month list (ListenerDispatcher), and the back area reports to the
 * callback (ClickActionListener kind 4), which closes the dialog.
 */
public final class MonthListDialog extends MessageDialog {

    /**
     * Left null by the constructor; whoever opens the dialog assigns it.
     */
    public MonthListCallback callback;

    /**
     * Holds the one open editor. PaymentActionListener dismisses and clears it before it creates a
     * new one.
     */
    public MonthPaymentEditDialog editDialog;

    /**
     * The item menu that is open, if any. Each menu action dismisses it and sets this back to
     * null.
     */
    public DatePickerPage actionDialog;

    /**
     * Its data is the whole stored period object, or null when there is no current book. The month
     * list and PaymentActionListener both read it.
     */
    public TelviMexListDialogAdapter adapter;

    public MonthListDialog(Context context) {
        super(context, R.style.DialogStyleBottom);

        View view = View.inflate(context, R.layout.addsubmonthlist_dialog, null);
        view.findViewById(R.id.navleftview).setOnClickListener(new ClickActionListener(this, 4));

        BookEntry book = LedgerStore.getCurrentBook();
        TextView noteText = view.findViewById(R.id.txt_note);
        noteText.setText("当前账本:" + (book != null ? book.title : ""));

        // "2024-03-01" to "2024-03-31" reads "2024.03.01-03.31"; the end year is repeated only
        // when it differs.
        TextView dateText = view.findViewById(R.id.txt_date);
        String[] startParts = LedgerStore.viewStart.split("[-]");
        String[] endParts = LedgerStore.viewEnd.split("[-]");
        if (startParts.length == 3 && endParts.length == 3) {
            dateText.setText(LedgerStore.viewStart.replace("-", ".") + "-"
                    + (startParts[0].equals(endParts[0]) ? "" : endParts[0] + ".") + endParts[1] + "." + endParts[2]);
        } else {
            dateText.setText("");
        }

        RecyclerView listView = view.findViewById(R.id.addsubmonthListView);
        listView.setLayoutManager(new LinearLayoutManager(context));
        // Created with null data, which refreshList replaces before the first draw.
        adapter = new TelviMexListDialogAdapter(context, null);
        adapter.itemClickListener = new MonthAdapterListener(this, context);
        listView.setAdapter(adapter);

        RefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setOnRefreshListener(new ListenerDispatcher(this, 0));

        TextView addButton = view.findViewById(R.id.btn_add);
        addButton.setBackgroundColor(ThemeColors.themeColor);
        addButton.setOnClickListener(new SaveClickListener(this, context, 2));

        // Setting both sizes to MATCH_PARENT after setContentView makes the bottom-gravity dialog
        // cover the screen.
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // Stored data is drawn first, so the list is not empty while the staleness check and any
        // request run.
        refreshList();
        loadMonthData(null);
    }

    /**
     * Redraws the list from the stored period of the current book.
     */
    public final void refreshList() {
        // The current book is read on every call, so after a book switch the list shows that
        // book's period. With no book the data is null.
        BookEntry book = LedgerStore.getCurrentBook();
        adapter.data = book != null
                ? LedgerStore.getOrLoadPeriod(book.id, LedgerStore.viewStart, LedgerStore.viewEnd, context)
                : null;
        adapter.notifyDataSetChanged();
    }

    /**
     * A non-null refresh means a pull-down: the month list is always fetched and the refresh is
     * finished afterwards. With null it is fetched only when NetLoadFlagStore reports it out of
     * date.
     */
    public final void loadMonthData(final RefreshLayout refresh) {
        BookEntry book = LedgerStore.getCurrentBook();
        // Without a book there is nothing to fetch. A pull-down must still be finished, or its
        // header keeps spinning.
        if (book == null) {
            if (refresh != null) {
                refresh.finishRefresh();
            }
            return;
        }
        // The book and range are copied into finals. The reply is then synced into the period that
        // was requested, even if LedgerStore moves to another range in the meantime.
        final String bookId = book.id;
        final int showType = book.showType;
        final String viewStart = LedgerStore.viewStart;
        final String viewEnd = LedgerStore.viewEnd;
        String[] startParts = viewStart.split("[-]");
        // viewStart must have the yyyy-MM-dd shape, or parseInt throws. For example, "2024-03-26"
        // gives year 2024 and month 3.
        int year = Integer.parseInt(startParts[0]);
        int month = Integer.parseInt(startParts[1]);
        int needTelviMex = refresh != null ? 1 : NetLoadFlagStore.checkTelviMex(bookId, showType, year, month, viewStart);
        // Only a result of 1 goes on to the request. A pull-down always yields 1, so this early
        // return only happens when refresh is null and there is nothing to finish.
        if (needTelviMex != 1) {
            return;
        }
        // Of the six numeric flags only the fourth is 1, and only data.asmonthlist is read from
        // the reply.
        ThemeColors.fetchStatistics(bookId, showType, viewStart, viewEnd, 0, 0, 0, 1, 0, 0, new QueueCallback() {
            @Override
            public void onSuccess(Object result) {
                JSONObject json = (JSONObject) result;
                try {
                    // A false status, a missing key or any parsing error leaves the list unchanged
                    // and falls through to finishing the refresh.
                    if (json.getBoolean("status")) {
                        JSONObject data = json.getJSONObject("data");
                        // refreshList runs only when syncSubmonths returns true; false skips the
                        // redraw.
                        if (SubmonthSyncer.syncSubmonths(ThemeColors.parseMonthList(data.getJSONArray("asmonthlist")),
                                bookId, showType, viewStart, viewEnd, context)) {
                            refreshList();
                        }
                    }
                } catch (Exception e) {
                }
                if (refresh != null) {
                    refresh.finishRefresh();
                }
            }

            @Override
            public void onFailure(Object result) {
                // A failed request also ends the pull-down, so both callbacks finish it.
                if (refresh != null) {
                    refresh.finishRefresh();
                }
            }
        });
    }

    /**
     * Declares no methods; it only types the callback field.
     */
    public interface MonthListCallback {
    }
}
