/*
 * Carries a MainActivity reference, set once in the constructor, for code that receives this
 * object as a PrivacyDialog.PrivacyDialogListener.
 */
package ui.callbacks;

import app.privacy.PrivacyDialog;

import com.ralmedor.hour.Page.MainActivity;

/**
 * 持有 MainActivity 的隐私弹窗监听器。
 */
public final class MainActivityHolder implements PrivacyDialog.PrivacyDialogListener {

    public final MainActivity activity;

    public MainActivityHolder(MainActivity activity) {
        this.activity = activity;
    }

}
