/*
 * Handles the answer from the delete-book dialog. The confirm button must be pressed three times:
 * the first two presses only advance activity.periodOffset and relabel the button. The third press
 * closes the dialog and posts the book id and member id to the server. The callback then removes
 * the book locally and closes the screen on success, or re-arms the screen for a retry on failure.
 */
package app.mine.listeners;

import adapter.gdt.HttpClient;

import app.asday.FlagFilter;
import app.book.BookRepository;
import app.book.DeleteBookRequest;
import app.ledger.LedgerStore;
import app.queue.QueueCallback;

import com.ralmedor.hour.Page.mine.book.BookEditActivity;

import com.ralmedor.hour.page.dialog.AlertDialog;

import net.jalvovia.RequestParams;

import org.json.JSONObject;

public final class BookDeleteConfirmListener implements AlertDialog.onClickListener {
    public final BookEditActivity activity;

    public BookDeleteConfirmListener(BookEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        // periodOffset is reset to 0 by BookEditOptionListener when the dialog opens. Presses then
        // go 0 → 1 → 2, and only a press at 2 or more reaches the request branch.
        if (this.activity.periodOffset == 0) {
            this.activity.periodOffset++;
            this.activity.progressDialog.btnright.setText("再点击1次");
        } else if (this.activity.periodOffset == 1) {
            this.activity.periodOffset++;
            this.activity.progressDialog.btnright.setText("确认删除");
        } else {
            this.activity.dismissProgressDialog();
            // adEnabled is cleared before the request and set back to true on every failure path.
            // A repeated confirm while a request is pending therefore does nothing.
            if (activity.adEnabled) {
                activity.adEnabled = false;
                activity.showMessageDialog("请稍等...");
                // The id and member id are copied into finals so the anonymous callback can read
                // them after onConfirm returns.
                final String bookId = activity.book.id;
                final String memberId = activity.book.memberId;
                QueueCallback callback = new QueueCallback() {
                    @Override
                    public final void onSuccess(Object o) {
                        activity.showToast("");
                        JSONObject object = (JSONObject) o;
                        try {
                            boolean result = object.getBoolean("status");
                            String message = object.getString("message");
                            if (result) {
                                // A true status with message "success" passes false to removeBook;
                                // any other message with a true status passes true.
                                if (message.equals("success")) {
                                    BookRepository.removeBook(bookId, false, activity.context);
                                } else {
                                    BookRepository.removeBook(bookId, true, activity.context);
                                }
                                // The book is also dropped from the in-memory list, so screens
                                // that read LedgerStore.books stop showing it.
                                LedgerStore.books.removeIf(new FlagFilter(bookId, 10));
                                activity.activity.finish();
                            } else {
                                activity.adEnabled = true;
                                activity.showToast("删除出错了,请重试!!!,或联系客服");
                            }
                        } catch (Exception ignored) {
                            activity.adEnabled = true;
                            activity.showToast("删除出错了,请重试!!!,或联系客服");
                        }
                    }

                    @Override
                    public final void onFailure(Object o) {
                        activity.adEnabled = true;
                        activity.showToast("删除出错了,请重试!!!");
                    }
                };

                RequestParams params = new RequestParams();
                params.put("id", bookId);
                params.put("memberid", memberId);
                // The request is asynchronous; onConfirm returns at once, and the result arrives
                // only through the callback above.
                HttpClient.post("http://api.example/book/del", params,
                        null, new DeleteBookRequest(callback, params));
            }
        }

    }

    @Override
    public final void onCancel() {
        this.activity.dismissProgressDialog();
    }
}
