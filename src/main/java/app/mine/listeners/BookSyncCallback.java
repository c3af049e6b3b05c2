/*
 * Handles the reply to syncing a book record from BookEditActivity. A JSON reply with status true
 * and message "success" sets addFlag and editFlag to 1 on the record given at construction and
 * saves it through NoteDao.update. The activity is used only for its context, and anything else
 * changes nothing.
 */
package app.mine.listeners;

import app.queue.QueueCallback;

import app.book.BookEntry;
import app.book.NoteDao;

import com.ralmedor.hour.Page.mine.book.BookEditActivity;

import org.json.JSONObject;

public final class BookSyncCallback implements QueueCallback {
    private final BookEditActivity activity;
    private final BookEntry bookRecord;

    public BookSyncCallback(BookEditActivity activity, BookEntry bookRecord) {
        this.activity = activity;
        this.bookRecord = bookRecord;
    }

    @Override
    public void onFailure(Object result) {
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;
        try {
            boolean status = json.getBoolean("status");
            String message = json.getString("message");
            if (status && message.equals("success")) {
                BookEntry record = bookRecord;
                record.addFlag = 1;
                record.editFlag = 1;
                NoteDao.update(record, activity.context, null);
            }
        } catch (Exception e) {
            // 忽略
        }
    }
}
