package user;

import android.content.Context;

import adapter.gdt.HttpClient;
import app.ledger.SettingsPrefs;
import app.queue.QueueCallback;
import net.jalvovia.RequestParams;

import com.ralmedor.hour.Basic.BasicActivity;

import org.json.JSONObject;

/**
 * Reply to the sex upload. A reply with status true marks the setting as synced; a failed request
 * is sent once more. Until it is marked, the next data upload carries the value.
 */
public final class SexUpdateCallback implements QueueCallback {
    public final Context context;
    public final RequestParams request;
    public boolean retried;

    public SexUpdateCallback(BasicActivity context, RequestParams params) {
        this.context = context;
        this.request = params;
    }

    @Override
    public final void onSuccess(Object result) {
        try {
            if (((JSONObject) result).getBoolean("status")) {
                SettingsPrefs.setSex(true, this.context);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onFailure(Object error) {
        if (this.retried) return;
        this.retried = true;
        HttpClient.post("http://worklog.example/member/sex", this.request, null, this);
    }
}
