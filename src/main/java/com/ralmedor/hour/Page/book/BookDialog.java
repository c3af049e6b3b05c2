/*
 * Shows the ledger's books in a full-screen dialog pinned to the left edge, one row per entry of
 * LedgerStore.books, drawn by Book_Dialog_Adapter. The constructor inflates the layout, wires the
 * list, the cancel button and the bottom add row, then sizes the window. The dialog stays
 * subscribed to EventBus while it is visible. Each DataEvent it receives reloads the adapter from
 * LedgerStore.books and redraws every row.
 */
package com.ralmedor.hour.Page.book;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.hour.R;

import com.ralmedor.hour.Event.DataEvent;

import app.book2.BookSelectCallback;

import app.click.ClickActionListener;

import app.click.ClickHandler;

import app.dialog.MessageDialog;

import app.ledger.LedgerStore;

import theme.ThemeColors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class BookDialog extends MessageDialog {

    public ResultListener listener;
    public static final int DEFAULT_VALUE = 0;
    public Book_Dialog_Adapter adapter;

    @SuppressLint("RtlHardcoded")
    public BookDialog(final Context context) {
        super(context, R.style.dialog_theme);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Registering here lets events posted before the first show refresh the list. The guard in
        // onStart stops a second registration, which EventBus would reject.
        EventBus.getDefault().register(this);

        /** 是否可点击外部区域取消 **/
        setCanceledOnTouchOutside(true);

        final View root = View.inflate(context, R.layout.dialog_book, null);
        ((ImageView)root.findViewById(R.id.txt0)).setColorFilter(ThemeColors.themeColor);

        RecyclerView recyclerView = root.findViewById(R.id.r);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter = new Book_Dialog_Adapter(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // The callback gets both the dialog and the context, so a row selection can act on this
        // dialog.
        adapter.listener = new BookSelectCallback(this, context);

        TextView cancel = root.findViewById(R.id.cancel);
        cancel.setBackgroundColor(ThemeColors.themeColor);
        // Code 3 is passed together with this dialog; ClickHandler decides what that code does.
        cancel.setOnClickListener(new ClickHandler(this,3));
        setContentView(root);

        RelativeLayout bottom_add = root.findViewById(R.id.bottom_add);
        // This row is handled with the context and code 5, not with this dialog.
        bottom_add.setOnClickListener(new ClickActionListener(context, 5));


        // The window is configured after setContentView. It fills the whole screen in both
        // dimensions and is aligned to the left.
        final Window w = getWindow();
        /** 左：Gravity.LEFT，顶部对齐：START|TOP ......etc **/
        w.setGravity(Gravity.LEFT);
        WindowManager m = w.getWindowManager();
        WindowManager.LayoutParams layoutParams = w.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        w.setAttributes(layoutParams);

        // Without this flag the window does not draw the status bar background, so the white
        // colour set next would not show.
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.WHITE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStop unregisters, so reopening the dialog must register again for the list to keep
        // receiving refreshes.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        // Unregistering while hidden stops a stopped dialog from reacting to DataEvent posts.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }



    /** can define some data listener here ......etc **/
    public interface ResultListener {
        public void onSuccess(String result);

        void onCancel();
    }

    /**
     * The adapter is pointed at the current LedgerStore.books reference before the redraw, in case
     * the store replaced its list.
     */
    @Subscribe
    public void onEventMainThread(DataEvent e) {
        adapter.items = LedgerStore.books;
        adapter.notifyDataSetChanged();
    }
}
