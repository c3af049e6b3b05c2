/*
 * On click, opens the system Settings screen. FLAG_ACTIVITY_NEW_TASK puts it in its own task, and
 * FLAG_ACTIVITY_RESET_TASK_IF_NEEDED resets that task when it is brought forward.
 */
package app.auth;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.baidu.oauth.sdkbqt.view.a_2;

public final  class SettingsClickListener implements View.OnClickListener {
    public final a_2 activity;

    public SettingsClickListener(a_2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        activity.startActivity(intent);
    }
}
