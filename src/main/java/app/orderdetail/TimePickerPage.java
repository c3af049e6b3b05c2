/*
 * Builds a bottom sheet for an hour record showing the wage's title, the worked time as hours and
 * minutes, and the record's remark. Delete and edit buttons are bound to click handlers that hold
 * this dialog. The record is kept in time, while the wage is used only for its title and is not
 * stored. listener starts null.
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

import app.click.ClickActionListener;
import app.click.ClickHandler;
import app.wage.WageRecord;
import l3.BudgetItem;
import app.dialog.MessageDialog;
import theme.ThemeColors;

/**
 * Bottom menu for one hour record: delete (ClickActionListener kind 8) or edit (ClickHandler kind 6).
 * Both hand the record to the listener, which closes the menu.
 */
public final class TimePickerPage extends MessageDialog {
    public ItemListener listener;
    public BudgetItem time;

    public TimePickerPage(Context context, BudgetItem item, WageRecord wage) {
        super(context, R.style.DialogStyleBottom);
        setCanceledOnTouchOutside(true);
        this.time = item;
        View root = View.inflate(context, R.layout.dialog_order_detail, null);
        TextView titleText = root.findViewById(R.id.order_title_text);
        TextView priceText = root.findViewById(R.id.order_price_text);
        TextView flagText = root.findViewById(R.id.order_flag_text);
        TextView deleteButton = root.findViewById(R.id.order_cancel_button);
        TextView editButton = root.findViewById(R.id.order_pay_button);
        editButton.setBackgroundColor(ThemeColors.themeColor);
        deleteButton.setText("删除");
        editButton.setText("编辑");
        deleteButton.setOnClickListener(new ClickActionListener(this, 8));
        editButton.setOnClickListener(new ClickHandler(this, 6));
        // A null item leaves all three labels as inflated, but the buttons stay wired.
        if (item != null) {
            // The wage may be missing; the hours are shown either way.
            titleText.setText(wage != null ? wage.title : "");
            // Minutes appear only when above zero: hour 2 with minute 30 gives 2小时30分, and hour 3
            // with minute 0 gives 3小时.
            priceText.setText(item.hour + "小时" + (item.minute > 0 ? item.minute + "分" : ""));
            flagText.setText(item.remarks);
        }
        setContentView(root);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    /**
     * Shared with OrderEditDialog, whose listener field has this type, so one implementation can
     * handle both hour records and other records.
     */
    public interface ItemListener {
        void onEdit(BudgetItem item);

        void onDelete(BudgetItem item);
    }
}
