/*
 * Handles the buttons on the skin screen according to index. Index 0 saves the chosen skin if it
 * changed, then shows a restart dialog, or else finishes the screen. Any other index sets
 * currentSkin to a fixed value and refreshes the checkmarks.
 */
package app.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.ralmedor.hour.Page.mine.skin.SkinActivity;
import com.ralmedor.hour.Page.mine.skin.RestartListener;

import com.ralmedor.hour.page.dialog.AlertDialog;

public final  class SkinApplyClickListener implements View.OnClickListener {

    public final int index;
    public final SkinActivity skinActivity;

    public SkinApplyClickListener(SkinActivity skinActivity, int index) {
        this.index = index;
        this.skinActivity = skinActivity;
    }
    
    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0:
                int currentSkin = skinActivity.currentSkin;
                // Nothing is saved and no dialog appears when the choice matches the saved skin.
                if (currentSkin != skinActivity.savedSkin) {
                    Context context = skinActivity.context;
                    try {
                        // Stored under file and key "skin" privately; commit writes synchronously.
                        // A failed save is ignored and the dialog still shows.
                        SharedPreferences.Editor editor = context.getSharedPreferences("skin", Context.MODE_PRIVATE).edit();
                        editor.putInt("skin", currentSkin);
                        editor.commit();
                    } catch (Exception e) {
                        // 保存失败时忽略
                    }
                    // Kept on the activity so that RestartListener and other code can reach the
                    // dialog.
                    skinActivity.progressDialog = new AlertDialog(skinActivity.context, "\u63d0\u793a",
                            "\u8bbe\u7f6e\u6210\u529f,\u91cd\u65b0\u542f\u52a8\u5e94\u7528\u540e\u751f\u6548",
                            "\u7a0d\u540e\u81ea\u884c\u91cd\u542f", "\u7acb\u5373\u91cd\u542f");
                    skinActivity.progressDialog.show();
                    // The listener is attached after show, so it must be in place before the user
                    // taps a button.
                    skinActivity.progressDialog.listener = new RestartListener(skinActivity);
                } else
                    skinActivity.activity.finish();
                break;
            case 1:
                skinActivity.currentSkin = 2;
                skinActivity.updateCheckmarks();
                break;
            default:
                // Every index other than 0 and 1, including negatives, ends up here.
                skinActivity.currentSkin = 5;
                skinActivity.updateCheckmarks();
                break;
        }
    }

}
