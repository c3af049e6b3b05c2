/*
 * Builds a modal confirmation dialog for deleting an hourly wage entry. The constructor inflates
 * the shared confirm layout, fills the title, message and button labels, and tints the confirm
 * button, divider and option icons with the theme colour. It then hands this dialog to separate
 * click listener objects for cancel, confirm, the delete-one and delete-all rows and the
 * limit-text view. The public fields keep their defaults here; the listeners receive the dialog
 * itself, so they can read or change them. Touching outside does not cancel it, and the window is
 * centred and sized to its content.
 */
package com.ralmedor.hour.Page.mine.wage;

import android.view.Gravity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.click.ClickHandler;
import com.ralmedor.hour.R;
import app.addsub.sync.DialogClickListener;
import app.dialog.MessageDialog;
import app.wage.WageRecord;
import share.ShareActionClickListener;
import theme.ThemeColors;
import app.wage2.WageDeleteClickListener;

public final class DeleteWageDialog extends MessageDialog {
    public DeleteListener listener;
    public WageRecord record;
    public String title;
    public String message;
    public String cancelText;
    public String confirmText;
    /**
     * Starts at -1 and is not changed in the constructor.
     */
    public int position;
    public int mode;
    public TextView titleView;
    public TextView messageView;
    public TextView cancelView;
    public TextView confirmView;
    public LinearLayout deleteAllLayout;
    public LinearLayout deleteOneLayout;
    public ImageView oneImage;
    public ImageView allImage;
    public app.dialog2.MessageDialog wageRecord = null;

    public DeleteWageDialog(Context context) {
        super(context, R.style.dialog);
        // The four texts are first emptied and then given fixed labels below, so the empty-string
        // fallbacks used when setting the button texts do not apply while these values stay as set
        // here.
        this.title = "";
        this.message = "";
        this.cancelText = "";
        this.confirmText = "";
        this.position = -1;
        this.mode = 0;
        this.setCanceledOnTouchOutside(false);
        this.title = "提示";
        this.message = "确认删除此小时工资?";
        this.cancelText = "取消";
        this.confirmText = "删除";
        View view = View.inflate(context, R.layout.dialog_confirm, null);
        this.titleView = (TextView) view.findViewById(R.id.message_title);
        this.messageView = (TextView) view.findViewById(R.id.message_content);
        this.cancelView = (TextView) view.findViewById(R.id.message_cancel);
        (this.confirmView = (TextView) view.findViewById(R.id.message_confirm)).setBackgroundColor(ThemeColors.themeColor);
        this.titleView.setText(this.title);
        this.messageView.setText(this.message);
        this.cancelView.setText(!this.cancelText.equals("") ? this.cancelText : "取消");
        this.confirmView.setText(this.confirmText.equals("") ? "确认" : this.confirmText);
        // The click handler is given the dialog, the context and the code 5.
        view.findViewById(R.id.message_limittext).setOnClickListener(new DialogClickListener(this, context, 5));

        this.deleteAllLayout = (LinearLayout) view.findViewById(R.id.message_delete_all);
        this.deleteOneLayout = (LinearLayout) view.findViewById(R.id.message_delete_one);
        this.oneImage = (ImageView) view.findViewById(R.id.img_one);
        this.allImage = (ImageView) view.findViewById(R.id.img_all);

        this.oneImage.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));
        this.allImage.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));

        // The delete-all row and the confirm button share WageDeleteClickListener, told apart by
        // the codes 0 and 1; the delete-one row uses ShareActionClickListener with code 5.
        this.deleteAllLayout.setOnClickListener(new WageDeleteClickListener(this, 0));
        this.deleteOneLayout.setOnClickListener(new ShareActionClickListener(this, 5));

        this.cancelView.setOnClickListener(new ClickHandler(this, 24));
        this.confirmView.setOnClickListener(new WageDeleteClickListener(this, 1));
        view.findViewById(R.id.v_1).setBackgroundColor(ThemeColors.themeColor);
        this.setContentView(view);
        Window window = this.getWindow();
        // Gravity.CENTER and WRAP_CONTENT below centre the dialog and size it to its content.
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    /**
     * Declares no methods; it only types the listener field.
     */
    public interface DeleteListener {
    }
}
