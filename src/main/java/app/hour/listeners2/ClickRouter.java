/*
 * One click listener shared by three adapters, with kind choosing how this.adapter is cast: 0 for
 * HourEntryDialog.NumberAdapter, 1 for BookListAdapter, and any other value for
 * BookSetDefaultActivity.NumberPickerAdapter. The row position is fixed when the router is built.
 * Each branch reads the adapter's listener at click time and does nothing if it is null. A kind
 * that does not fit the adapter's real type throws ClassCastException on click.
 */
package app.hour.listeners2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.book.BookEntry;
import adapter.gdt.HttpClient;
import app.ledger.LedgerStore;

import com.ralmedor.hour.Page.mine.book.BookActivity;
import com.ralmedor.hour.Page.mine.book.BookListAdapter;
import com.ralmedor.hour.Page.mine.book.BookSetDefaultActivity;

public final class ClickRouter implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final int position;

    /**
     * The argument order (adapter, position, kind) differs from the field order.
     */
    public ClickRouter(RecyclerView.Adapter adapter, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                HourEntryDialog.NumberAdapter numberAdapter = (HourEntryDialog.NumberAdapter) this.adapter;
                int pos = this.position;
                HourEntryDialog.NumberAdapter.OnItemClickListener listener = numberAdapter.listener;
                if (listener != null) {
                    listener.onItemSelected(pos);
                }
                break;
            }
            case 1: {
                BookListAdapter bookListAdapter = (BookListAdapter) this.adapter;
                int pos = this.position;
                BookListAdapter.OnBookClickListener listener = bookListAdapter.listener;
                if (listener != null) {
                    // The cast assumes the listener is a BookActivity.BookClickListener; any other
                    // implementation throws here.
                    BookActivity.BookClickListener clickListener = (BookActivity.BookClickListener) listener;
                    // The listener belongs to the enclosing book activity
                    BookActivity owner = clickListener.activity;
                    // The row position is used directly as an index into LedgerStore.books, so it
                    // names the clicked book only while the adapter lists those books in the same
                    // order.
                    BookEntry entry = LedgerStore.books.get(pos);
                    if (entry != null) {
                        HttpClient.openUrl(owner.context, entry.id);
                    }
                }
                break;
            }
            // Covers every kind other than 0 and 1, for example 2.
            default: {
                BookSetDefaultActivity.NumberPickerAdapter numberPickerAdapter = (BookSetDefaultActivity.NumberPickerAdapter) this.adapter;
                int pos = this.position;
                BookSetDefaultActivity.NumberPickerAdapter.OnItemSelectedListener listener = numberPickerAdapter.listener;
                if (listener != null) {
                    listener.onItemSelected(pos);
                }
                break;
            }
        }
    }
}
