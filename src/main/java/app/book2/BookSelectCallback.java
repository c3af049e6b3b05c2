/*
 * Bridges two dialogs with one class: `first` and `second` hold different objects depending on
 * which callback the instance serves, and each method casts them itself. `selectBook` switches the
 * current book in `LedgerStore`, saves the choice when a user is set, refreshes the book dialog's
 * list and reports success or cancel to the dialog's listener. `onItemSelected` moves the
 * highlighted row in a number picker.
 */
package app.book2;

import android.content.Context;

import com.ralmedor.hour.Page.book.Book_Dialog_Adapter;
import com.ralmedor.hour.Page.book.BookDialog;

import app.hour.listeners2.HourEntryDialog;
import app.ledger.LedgerStore;
import app.ledger.SettingsPrefs;
import app.book.BookEntry;
import user.BookPrefs;
import user.PreferenceStore;

public final class BookSelectCallback implements Book_Dialog_Adapter.Marker, HourEntryDialog.NumberAdapter.OnItemClickListener {
    public final Object first; public final Object second;
    /**
     * Callers must pass a `BookDialog` and a `Context` when the instance serves `selectBook`, or
     * an `int[]` and a `NumberAdapter` when it serves `onItemSelected`, otherwise the casts throw.
     */
    public BookSelectCallback(Object first, Object second) {this.first = first; this.second = second;}

public void selectBook(String targetNote) throws java.text.ParseException {
    BookDialog dialog = (BookDialog)first; Context appContext = (Context)second;
    // Picking the book that is already cached goes to the else branch and calls `onCancel`, so
    // nothing is saved and the list is not refreshed.
    if (!LedgerStore.cachedNote.equals(targetNote)) {
        LedgerStore.cachedNote = targetNote;
        if (LedgerStore.currentUser != null) {LedgerStore.currentUser.bookId = LedgerStore.cachedNote;PreferenceStore.save(appContext);
			SettingsPrefs.setBook(false, appContext);BookPrefs.saveCurrentBook(LedgerStore.cachedNote,appContext);
			}
        // The success listener gets an empty label when the chosen id matches no book.
        BookEntry note = LedgerStore.findBook(LedgerStore.cachedNote); String noteLabel = note != null ? note.title : "";
        dialog.adapter.items = LedgerStore.books; dialog.adapter.notifyDataSetChanged();
        BookDialog.ResultListener successListener = dialog.listener;
        if (successListener != null) {successListener.onSuccess(noteLabel);}
    } else {
        BookDialog.ResultListener cancelListener = dialog.listener;
        if (cancelListener != null) {cancelListener.onCancel();}
    }
}

@Override public void onItemSelected(int position){
    int[] number=(int[])first;HourEntryDialog.NumberAdapter adapter=(HourEntryDialog.NumberAdapter)second;number[0]=position;
    // The old position is read before `selected` is overwritten so that both the old row and the
    // new row are redrawn; for example, moving from 2 to 5 notifies 2, then 5.
    int before=adapter.selected;adapter.selected=position;adapter.notifyItemChanged(before);adapter.notifyItemChanged(adapter.selected);
}}
