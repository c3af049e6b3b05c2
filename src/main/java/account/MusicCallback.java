package account;

import android.content.Context;

import adapter.gdt.HttpClient;
import app.ledger.SettingsPrefs;
import app.queue.QueueCallback;
import net.jalvovia.RequestParams;

import com.ralmedor.hour.Basic.BasicActivity;

import org.json.JSONObject;

/**
 * Reply to the music switch upload. A reply with status true marks the setting as synced; a failed
 * request is sent once more. Until it is marked, the next data upload carries the value.
 */
public final class MusicCallback implements QueueCallback {
    public final Context context;
    public final RequestParams request;
    public boolean retried;

    public MusicCallback(BasicActivity context, RequestParams params) {
        this.context = context;
        this.request = params;
    }

    @Override
    public final void onSuccess(Object result) {
        try {
            if (((JSONObject) result).getBoolean("status")) {
                SettingsPrefs.setMusic(true, this.context);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onFailure(Object error) {
        if (this.retried) return;
        this.retried = true;
        HttpClient.post("http://app.example/member/music", this.request, null, this);
    }
}
