/*
 * Builds a bottom-anchored, full-width share dialog from the share_dialog layout and wires its
 * four buttons to three listener classes, using type numbers to pick each action. Tapping outside
 * the dialog cancels it. Construction may also submit a privacy grant to MobSDK, guarded by the
 * shared AdUtils.ready flag so it happens once.
 */
package share;

import com.ralmedor.hour.R;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mob.MobSDK;

import app.ads3.AdUtils;
import app.click.ClickHandler;
import app.dialog.MessageDialog;
import app.init.PrivacyController;
import app.ledger.DataConfig;

/**
 * 分享app或应用的dialog
 */
public final class ShareDialog extends MessageDialog {
    public static final int defaultMode;

    static {
        defaultMode = 0;
    }

    public ShareDialog(Context context) {
        super(context, R.style.DialogStyleBottom);
        setCanceledOnTouchOutside(true);
        View contentView = View.inflate(context, R.layout.share_dialog, null);
        // The wechat and qqsquare buttons use ShareClickListener types 0 and 1, the qq button uses
        // ShareActionClickListener type 0, and wechatsquare goes to ClickHandler type 20.
        contentView.findViewById(R.id.wechatshare)
                .setOnClickListener(new ShareClickListener(this, 0));
        contentView.findViewById(R.id.qqshare)
                .setOnClickListener(new ShareActionClickListener(this, 0));
        contentView.findViewById(R.id.wechatsquareshare)
                .setOnClickListener(new ClickHandler(this, 20));
        contentView.findViewById(R.id.qqsquareshare)
                .setOnClickListener(new ShareClickListener(this, 1));
        setContentView(contentView);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getWindowManager();
        WindowManager.LayoutParams params = window.getAttributes();
        // MATCH_PARENT makes the bottom-anchored dialog span the full window width.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The edited params only take effect once they are written back with setAttributes.
        window.setAttributes(params);

        // 隐私参数配置
        if (DataConfig.isLimited(context) && !AdUtils.ready) {
            // Submitted only when DataConfig.isLimited is true and AdUtils.ready is still false.
            // Setting ready afterwards stops later dialogs from submitting again.
            MobSDK.submitPolicyGrantResult(new PrivacyController(), true);
            AdUtils.ready = true;
        }
    }
}
