/*
 * Menu toggle actions. Action 0 flips the hideAmount flag in the AppParamSave preferences,
 * refreshes the menu's check icon and posts a DataEvent on the default EventBus so subscribers can
 * redraw. Any other action calls onSettingsClick.
 */
package app.dialog2;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.ledger.SettingsPrefs;
import com.ralmedor.hour.Event.DataEvent;

public final class ToggleClickListener implements View.OnClickListener {
    public final MenuDialog menu;
    public final int action;

    public ToggleClickListener(MenuDialog menu, int itemId) {
        this.action = itemId;
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // The new value is the inverse of what SettingsPrefs reports now. It is written
                // with commit, which is synchronous, so updateIcon right after reads it back.
                boolean hidden = !SettingsPrefs.isHideAmount(this.menu.context3);
                Context context = this.menu.context3;
                try {
                    SharedPreferences prefs = context.getSharedPreferences("AppParamSave", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("hideAmount", hidden);
                    editor.commit();
                } catch (Exception ignored) {
                }
                this.menu.updateIcon();
                EventBus.getDefault().post(new DataEvent());
                break;
            default:
                if (this.menu.listener != null) {
                    this.menu.listener.onSettingsClick();
                }
                break;
        }
    }

}
