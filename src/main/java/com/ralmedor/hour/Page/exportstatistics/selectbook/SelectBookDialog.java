/*
 * Shows a bottom-anchored, full-width dialog that lists every book in LedgerStore.books and marks
 * the given book with a check. Taps on a row go from the adapter to this dialog through
 * PageActionListener with id 3. Tapping outside the dialog closes it.
 */
package com.ralmedor.hour.Page.exportstatistics.selectbook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.MessageDialog;

import app.ledger.LedgerStore;

import app.book.BookEntry;

import ui.callbacks.PageActionListener;

import com.ralmedor.hour.R;

import java.util.List;

public final class SelectBookDialog extends MessageDialog {

    public RecyclerView recyclerView;

    public SelectBookListDialogAdapter adapter;

    public List<BookEntry> books;
    public BookEntry book;

    public SelectBookCallback callback;

    public SelectBookDialog(Context context, BookEntry book) {

        super(context, R.style.popDialog);

        setCanceledOnTouchOutside(true);

        this.book = book;

        // The dialog lists the same list object that LedgerStore exposes, not a copy of it.
        books = LedgerStore.books;

        @SuppressLint("InflateParams")
        View view = View.inflate(context, R.layout.dialog_cell_select_account_book, null);

        recyclerView = view.findViewById(R.id.recycler);

        LinearLayoutManager linearLayout = new LinearLayoutManager(context);

        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new SelectBookListDialogAdapter(context, this.book, books);

        recyclerView.setLayoutManager(linearLayout);
        recyclerView.setAdapter(adapter);

        adapter.listener = new PageActionListener(this, 3);

        setContentView(view);

        Window window = getWindow();

        // The window is adjusted after setContentView, so the dialog sits at the bottom, fills the
        // screen width and is as tall as its content.
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams attr = window.getAttributes();

        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(attr);
    }

    public interface SelectBookCallback {}
}
