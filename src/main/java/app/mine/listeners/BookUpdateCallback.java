/*
 * Handles the reply to updating the book held by BookEditActivity. Status true with message
 * "success" sets the book's addFlag and editFlag to 1 and saves it through NoteDao.update.
 * Failures, other replies and missing keys, which throw into the catch, leave the book unchanged.
 */
package app.mine.listeners;

import app.queue.QueueCallback;

import app.book.BookEntry;
import app.book.NoteDao;

import com.ralmedor.hour.Page.mine.book.BookEditActivity;

import org.json.JSONObject;

public final class BookUpdateCallback implements QueueCallback {
    private final BookEditActivity activity;

    public BookUpdateCallback(BookEditActivity activity) {
        this.activity = activity;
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
                BookEntry book = activity.book;
                book.addFlag = 1;
                book.editFlag = 1;
                NoteDao.update(book, activity.context, null);
            }
        } catch (Exception e) {
            // 忽略解析异常
        }
    }
}
