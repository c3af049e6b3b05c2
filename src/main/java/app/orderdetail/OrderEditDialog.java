/*
 * Builds the same bottom sheet as the monthly menu, but for a budget item: its remark as title,
 * its amount in yuan and its date, with delete and edit buttons bound to click handlers that hold
 * this dialog. The listener has the ItemListener type of the hour-record menu, so one
 * implementation can serve both menus; the constructor leaves it null. The window sits at the
 * bottom at full width and wrapped height.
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
import app.click.ClickActionListener;
import l3.BudgetItem;
import app.dialog.MessageDialog;
import theme.ThemeColors;

import java.text.DecimalFormat;

/**
 * Bottom menu for one record that is not an hour record: delete (ClickActionListener kind 9) or
 * edit (ActionClickListener kind 3). Both hand the record to the listener, which closes the menu.
 */
public final class OrderEditDialog extends MessageDialog {
    public TimePickerPage.ItemListener listener;
    public BudgetItem item;

    public OrderEditDialog(Context context, BudgetItem item) {
        super(context, R.style.DialogStyleBottom);
        setCanceledOnTouchOutside(true);
        this.item = item;
        View root = View.inflate(context, R.layout.dialog_order_detail, null);
        TextView titleText = root.findViewById(R.id.order_title_text);
        TextView priceText = root.findViewById(R.id.order_price_text);
        TextView flagText = root.findViewById(R.id.order_flag_text);
        TextView deleteButton = root.findViewById(R.id.order_cancel_button);
        TextView editButton = root.findViewById(R.id.order_pay_button);
        editButton.setBackgroundColor(ThemeColors.themeColor);
        deleteButton.setText("删除");
        editButton.setText("编辑");
        deleteButton.setOnClickListener(new ClickActionListener(this, 9));
        editButton.setOnClickListener(new ActionClickListener(this, 3));
        if (item != null) {
            // amount is stored in cents
            titleText.setText(item.remarks);
            // Unlike the monthly menu, no minus sign is ever added, so amount 250 shows as ¥2.50
            // whatever the item's kind.
            priceText.setText("¥" + new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(item.amount, 0.01D).doubleValue()));
            // The date string fills the slot that the monthly menu uses for its kind label.
            flagText.setText(item.date);
        }
        setContentView(root);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

}
