/*
 * Centred dialog built from the ad prompt layout, with its header and text tinted in the current
 * theme colour. The close area and the text each get a click listener built from this dialog and a
 * kind number (6 and 11), so closing the prompt and acting on it are handled by those listener
 * classes.
 */
package app.ads;

import android.view.Gravity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import theme.ThemeColors;

import app.dialog.MessageDialog;
import app.click.ClickActionListener;
import app.addsub.sync.ActionClickListener;

import com.ralmedor.hour.R;

public final class PromptDialog extends MessageDialog {
    public Listener listener;

    public PromptDialog(Context buildContext) {
        super(buildContext, R.style.DialogStyleCenter);
        // Touches outside the dialog do not cancel it, so only the wired views act.
        setCanceledOnTouchOutside(false);
        View inflate = View.inflate(buildContext, R.layout.dialog_ad_prompt, null);
        inflate.findViewById(R.id.prompt_header).setBackgroundColor(ThemeColors.themeColor);
        inflate.findViewById(R.id.relativeLayoutClose).setOnClickListener(new ActionClickListener(this, 6));
        TextView textView = (TextView) inflate.findViewById(R.id.prompt_text);
        textView.setBackgroundColor(ThemeColors.themeColor);
        textView.setOnClickListener(new ClickActionListener(this, 11));
        setContentView(inflate);
        Window window = getWindow();
        // The window is centred and sized to its content.
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    /**
     * Declares no methods, and nothing here calls the listener field.
     */
    public interface Listener {
    }
}
