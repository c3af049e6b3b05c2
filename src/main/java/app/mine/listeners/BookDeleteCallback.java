/*
 * Handles the reply to deleting the book held by BookEditActivity. When status is true, message
 * "success" sets the book's editFlag to 1 and saves it through NoteDao.update, and "isdel" removes
 * the book locally through BookRepository.removeBook. Other replies and failures change nothing.
 */
package app.mine.listeners;

import app.queue.QueueCallback;

import app.book.BookEntry;
import app.book.BookRepository;
import app.book.NoteDao;

import com.ralmedor.hour.Page.mine.book.BookEditActivity;

import org.json.JSONObject;

public final class BookDeleteCallback implements QueueCallback {
    private final BookEditActivity activity;

    public BookDeleteCallback(BookEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object result) {
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;
        try {
            // A missing status or message key throws here and ends in the catch, which leaves the
            // book untouched.
            boolean status = json.getBoolean("status");
            String message = json.getString("message");
            if (status) {
                if (message.equals("success")) {
                    BookEntry book = activity.book;
                    book.editFlag = 1;
                    NoteDao.update(book, activity.context, null);
                } else if (message.equals("isdel")) {
                    BookRepository.removeBook(activity.book.id, true, activity.context);
                }
            }
        } catch (Exception e) {
            // 忽略
        }
    }
}
