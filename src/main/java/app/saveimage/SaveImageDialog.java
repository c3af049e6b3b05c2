/*
 * Builds a centred dialog from its own layout with a save button and a close button.
 */
package app.saveimage;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralmedor.hour.R;

import app.click.ClickActionListener;
import app.dialog.MessageDialog;

/**
 * Shows the help picture with a button that saves it to the album (ClickActionListener kind 10).
 */
public final class SaveImageDialog extends MessageDialog {
    /**
     * Kind code handed to ClickActionListener for the save button.
     */
    public static final int SAVE_CODE = 10;

    public SaveImageDialog(Context context) {
        super(context, R.style.DialogStyleCenter);
        setCanceledOnTouchOutside(true);
        View view = View.inflate(context, R.layout.dialog_save_image, null);
        view.findViewById(R.id.save_button).setOnClickListener(new ClickActionListener(this, SAVE_CODE));
        // Close bypasses the shared click handlers and just dismisses.
        view.findViewById(R.id.close_button).setOnClickListener(v -> dismiss());
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width wraps the content, and the height set by the style is left untouched.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
