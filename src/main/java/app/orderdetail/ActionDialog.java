/*
 * Builds a full-width bottom sheet from the order detail layout, reusing its cancel and pay
 * buttons as delete and edit-amount actions for one Adjustment. The title comes from the caller's
 * remark rather than the adjustment, and the flag line shows the adjustment's date. The adjustment
 * is stored in item, and this dialog is passed to both click listeners.
 */
package app.orderdetail;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralmedor.hour.R;

import app.ads3.AdUtils;
import app.addsub.sync.ActionClickListener;
import app.asday.Adjustment;
import app.click.ClickActionListener;
import app.dialog.MessageDialog;
import theme.ThemeColors;

import java.text.DecimalFormat;

/**
 * Bottom menu for one day allowance or deduction of a day: delete (ClickActionListener kind 7) or
 * set its amount (ActionClickListener kind 1).
 */
public final class ActionDialog extends MessageDialog {
    /**
     * Not set by the constructor; the caller assigns it.
     */
    public ActionListener listener;
    public Adjustment item;

    public ActionDialog(Context context, Adjustment adjustment, String remark) {
        super(context, R.style.DialogStyleBottom);
        setCanceledOnTouchOutside(true);
        this.item = adjustment;
        View root = View.inflate(context, R.layout.dialog_order_detail, null);
        TextView titleText = root.findViewById(R.id.order_title_text);
        TextView priceText = root.findViewById(R.id.order_price_text);
        TextView flagText = root.findViewById(R.id.order_flag_text);
        TextView deleteButton = root.findViewById(R.id.order_cancel_button);
        TextView editButton = root.findViewById(R.id.order_pay_button);
        editButton.setBackgroundColor(ThemeColors.themeColor);
        deleteButton.setText("删除");
        editButton.setText("修改金额");
        deleteButton.setOnClickListener(new ClickActionListener(this, 7));
        editButton.setOnClickListener(new ActionClickListener(this, 1));
        // A null adjustment leaves the three texts as the layout defines them, while both buttons
        // stay wired.
        if (adjustment != null) {
            // amount is stored in cents
            titleText.setText(remark);
            // Type 1 shows no sign and any other type a minus. For example, amount 1250 with type
            // 2 renders "-¥12.50", since multiplyDecimal scales by 0.01 before two-decimal
            // formatting.
            priceText.setText((adjustment.type == 1 ? "" : "-") + "¥" + new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(adjustment.amount, 0.01D).doubleValue()));
            flagText.setText(adjustment.date);
        }
        setContentView(root);
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height gives a full-width sheet
        // sized to its content. This is applied after setContentView.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    /**
     * Callbacks for the two actions, each receiving the adjustment.
     */
    public interface ActionListener {
        void onDelete(Adjustment adjustment);

        void onEditAmount(Adjustment adjustment);
    }
}
