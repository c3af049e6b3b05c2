/*
 * Handles clicks on SettingActivity rows, with the action fixed per instance by an int type; both
 * branches start from the activity's context field.
 */
package account;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import adapter.gdt.HttpClient;

import com.ralmedor.hour.Page.mine.about.AboutActivity;
import com.ralmedor.hour.Page.mine.set.SettingActivity;

/**
 * Type 0 calls HttpClient.openOptionPage. Every other type, not just 1, opens AboutActivity.
 */
public final class SettingClickListener implements View.OnClickListener {
    public final int type;
    public final SettingActivity activity;

    /**
     * The type is stored at construction and never changes, so each row needs its own listener
     * instance.
     */
    public SettingClickListener(SettingActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (this.type) {
            case 0: {
                // What gets opened is decided inside HttpClient.openOptionPage, which is given the
                // activity's context.
                HttpClient.openOptionPage(this.activity.context);
                break;
            }
            default: {
                Context context = this.activity.context;
                context.startActivity(new Intent(context, AboutActivity.class));
                break;
            }
        }
    }
}
