/*
 * Builds a bottom sheet from the shared order-detail layout for one monthly record. The sheet
 * shows the record's title, its signed amount and its kind, plus a delete and an edit button whose
 * clicks go to click handlers that hold this dialog. The dialog keeps the record in selected and
 * exposes listener for those handlers to reach; the constructor leaves listener null. The window
 * is pinned to the bottom edge at full width and wrapped height.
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
import app.click.ClickHandler;
import app.dialog.MessageDialog;
import app.telvimex.MonthRecord;
import theme.ThemeColors;

import java.text.DecimalFormat;

/**
 * Bottom menu for one month allowance or deduction: edit (ActionClickListener kind 2) or delete
 * (ClickHandler kind 5). Both hand the record to the listener, which closes the menu.
 */
public final class DatePickerPage extends MessageDialog {
    public EntryMenuListener listener;
    public MonthRecord selected;

    public DatePickerPage(Context context, MonthRecord record) {
        super(context, R.style.DialogStyleBottom);
        setCanceledOnTouchOutside(true);
        this.selected = record;
        View root = View.inflate(context, R.layout.dialog_order_detail, null);
        TextView titleText = root.findViewById(R.id.order_title_text);
        TextView priceText = root.findViewById(R.id.order_price_text);
        TextView flagText = root.findViewById(R.id.order_flag_text);
        TextView deleteButton = root.findViewById(R.id.order_cancel_button);
        TextView editButton = root.findViewById(R.id.order_pay_button);
        editButton.setBackgroundColor(ThemeColors.themeColor);
        deleteButton.setText("删除");
        editButton.setText("编辑");
        deleteButton.setOnClickListener(new ClickHandler(this, 5));
        editButton.setOnClickListener(new ActionClickListener(this, 2));
        // With a null record the three labels keep whatever the layout gives them, yet both
        // buttons are still wired.
        if (record != null) {
            // amount is stored in cents
            titleText.setText(record.title);
            // Only type 1 is shown without a sign, and every other type gets a leading minus.
            // Example: amount 12345 with type 2 gives -¥123.45, and amount 5 gives ¥0.05, since
            // the pattern keeps one integer digit and two decimals.
            priceText.setText((record.type == 1 ? "" : "-") + "¥" + new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(record.amount, 0.01D).doubleValue()));
            flagText.setText(record.type == 1 ? "月补贴" : "月扣款");
        }
        setContentView(root);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    public interface EntryMenuListener {
        void onEditRequested(MonthRecord record);

        void onDeleteRequested(MonthRecord record);
    }
}
