package user;

import android.content.Context;

import adapter.gdt.HttpClient;
import app.ledger.LedgerStore;
import app.ledger.SettingsPrefs;
import app.queue.QueueCallback;
import net.jalvovia.RequestParams;

import org.json.JSONObject;

/**
 * Sends the member's current book and display mode to the server. The callers save the user and
 * clear the matching SettingsPrefs switch first; a confirmed reply sets the switch again, and
 * until then the next data upload carries the value.
 */
public final class BookPrefs {

    public static void saveCurrentBook(String bookId, Context context) {
        String memberId = LedgerStore.getMemberId();
        // Without a member id nothing is sent; the switch stays off for the next upload.
        if (memberId.equals("")) return;
        RequestParams params = new RequestParams();
        params.put("id", memberId);
        params.put("bookid", bookId);
        HttpClient.post("http://app.example/member/book", params, null, new QueueCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    if (((JSONObject) result).getBoolean("status")) {
                        SettingsPrefs.setBook(true, context);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(Object error) {
            }
        });
    }

    /**
     * mode is the simplify flag that LedgerStore.isSimplified() reads, 1 for on and 0 for off.
     */
    public static void uploadDisplayMode(int mode, Context context) {
        String memberId = LedgerStore.getMemberId();
        if (memberId.equals("")) return;
        RequestParams params = new RequestParams();
        params.put("id", memberId);
        params.put("simplifyflag", String.valueOf(mode));
        HttpClient.post("http://app.example/member/simplify", params, null, new QueueCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    if (((JSONObject) result).getBoolean("status")) {
                        SettingsPrefs.setSimplify(true, context);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(Object error) {
            }
        });
    }
}
