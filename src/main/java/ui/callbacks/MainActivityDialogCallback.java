/*
 * Carries a MainActivity reference, set once in the constructor, for code that receives this
 * object as a FirstLaunchPrivacyDialog.FirstLaunchListener.
 */
package ui.callbacks;

import app.privacy.FirstLaunchPrivacyDialog;

import com.ralmedor.hour.Page.MainActivity;

/**
 * 持有 MainActivity 的首次隐私弹窗监听器。
 */
public final class MainActivityDialogCallback implements FirstLaunchPrivacyDialog.FirstLaunchListener {

    public final MainActivity activity;

    public MainActivityDialogCallback(MainActivity activity) {
        this.activity = activity;
    }

}
