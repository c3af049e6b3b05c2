/*
 * Confirms clearing all data of the book open in BookEditActivity. The first two confirms only
 * advance periodOffset and relabel the dialog. The third closes the dialog and, when adEnabled
 * allows, posts the book id and member id to the server; on a true status it then clears the
 * book's local data through BookRepository.clearBookData.
 */
package app.mine.listeners;

import adapter.gdt.HttpClient;

import app.book.BookRepository;
import app.book.BookEntry;
import app.book.ClearBookRequest;
import app.queue.QueueCallback;
import com.ralmedor.hour.page.dialog.AlertDialog;

import com.ralmedor.hour.Page.mine.book.BookEditActivity;

import net.jalvovia.RequestParams;

import org.json.JSONObject;

public final class ClearDataConfirmListener implements AlertDialog.onClickListener {
    private final BookEditActivity activity;

    public ClearDataConfirmListener(BookEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        BookEditActivity act = activity;

        // 需要连续确认三次才真正清空
        if (act.periodOffset == 0) {
            act.periodOffset += 1; // 0 -> 1
            act.progressDialog.txtinfo.setText("再点击1次");
        } else if (act.periodOffset == 1) {
            act.periodOffset += 1; // 1 -> 2
            act.progressDialog.txtinfo.setText("确认清空");
        } else {
            act.dismissProgressDialog();
            // adEnabled guards against a second request: it is cleared before posting and set back
            // to true only on failure or an error reply, so after a successful clear it stays
            // false.
            if (act.adEnabled) {
                act.adEnabled = false;
                act.showMessageDialog("请稍等...");
                final BookEntry book = act.book;
                final String id = book.id;
                String memberId = book.memberId;

                QueueCallback callback = new QueueCallback() {
                    @Override
                    public void onFailure(Object result) {
                        activity.adEnabled = true;
                        activity.showToast("清空数据出错了,请重试!!!");
                    }

                    @Override
                    public void onSuccess(Object result) {
                        activity.showToast("");
                        JSONObject json = (JSONObject) result;
                        try {
                            boolean status = json.getBoolean("status");
                            // A reply without a message key throws here and takes the error path,
                            // even when status is true.
                            String message = json.getString("message");
                            if (status) {
                                BookRepository.clearBookData(id, activity.context);
                                activity.showToast("数据清空成功");
                            } else {
                                activity.adEnabled = true;
                                activity.showToast("清空数据出错了,请重试!!!,或联系客服");
                            }
                        } catch (Exception e) {
                            activity.adEnabled = true;
                            activity.showToast("清空数据出错了,请重试!!!,或联系客服");
                        }
                    }
                };

                // The request carries the id and memberid, and ClearBookRequest receives the same
                // params along with the callback.
                RequestParams params = new RequestParams();
                params.put("id", id);
                params.put("memberid", memberId);
                HttpClient.post(
                        "http://api.example/book/clear",
                        params,
                        null,
                        new ClearBookRequest(callback, params)
                );
            }
        }
    }

    @Override
    public void onCancel() {
        activity.dismissProgressDialog();
    }
}
