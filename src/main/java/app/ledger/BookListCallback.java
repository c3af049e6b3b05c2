/*
 * Handles the reply to a queued book-list request: when its JSON status is true, the data.booklist
 * array goes through ThemeColors.parseBookList into BookRepository.syncBooks, and a DataEvent is
 * posted only when that sync returns true.
 */
package app.ledger;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;

import com.ralmedor.hour.Event.DataEvent;
import app.book.BookRepository;
import theme.ThemeColors;
import app.queue.QueueCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BookListCallback implements QueueCallback {
    public final Context appContext;

    public BookListCallback(Context context) {
        appContext = context;
    }

    @Override
    public final void onSuccess(Object obj) {
        JSONObject json = (JSONObject) obj;
        // A missing key or a value of the wrong type throws inside the try and is swallowed, so
        // nothing is synced or posted.
        try {
            if (json.getBoolean("status")) {
                JSONArray books = json.getJSONObject("data").getJSONArray("booklist");
                if (BookRepository.syncBooks(ThemeColors.parseBookList(books), appContext)) {
                    EventBus.getDefault().post(new DataEvent());
                }
            }
        } catch (Exception ignored) {}
    }

    /**
     * Failures are dropped, and no event is posted.
     */
    @Override
    public final void onFailure(Object obj) {}
}
