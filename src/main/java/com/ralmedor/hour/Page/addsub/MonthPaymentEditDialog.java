package com.ralmedor.hour.Page.addsub;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmedor.hour.R;

import app.addsub.sync.ModeMonthClickListener;
import app.addsub.sync.ModeWeekClickListener;
import app.addsub.sync.SaveClickListener;
import app.ads3.AdUtils;
import app.click.ClickHandler;
import app.dialog.MessageDialog;
import app.telvimex.MonthRecord;
import theme.ThemeColors;

import java.text.DecimalFormat;

/**
 * Full-screen bottom dialog for a month allowance or deduction; a null payment means adding, any
 * other value means editing it. Save runs SaveClickListener kind 1; the back area reports to the
 * callback (ClickHandler kind 2), which closes the dialog.
 */
public final class MonthPaymentEditDialog extends MessageDialog {

    public SuccessCallback callback;

    public MonthRecord payment;

    /**
     * 1 allowance, 2 deduction; replaced by payment.type when editing.
     */
    public int payType = 1;

    /**
     * Cleared while a save is running so a second tap sends nothing.
     */
    public boolean saving = true;

    public EditText nameEdit;
    public EditText amountEdit;

    public ImageView weekTypeCheck;
    public ImageView monthTypeCheck;

    public MonthPaymentEditDialog(Context context, MonthRecord payment) {
        super(context, R.style.DialogStyleBottom);
        this.payment = payment;

        View view = View.inflate(context, R.layout.evrino_edit, null);
        view.findViewById(R.id.navleftview).setOnClickListener(new ClickHandler(this, 2));

        TextView titleText = view.findViewById(R.id.txtnavtitle);
        titleText.setText((payment == null ? "添加" : "编辑") + "月补贴扣款");

        nameEdit = view.findViewById(R.id.txttitle);
        amountEdit = view.findViewById(R.id.txtamount);
        // The stored amount is in hundredths, e.g. 1250 is shown as "12.5".
        if (payment != null) {
            nameEdit.setText(payment.title);
            amountEdit.setText(AdUtils.stripTrailingZeros(new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(payment.amount, 0.01).doubleValue())));
            payType = payment.type;
        }

        weekTypeCheck = view.findViewById(R.id.img_check_bu);
        monthTypeCheck = view.findViewById(R.id.img_check_kou);
        if (payType == 1) {
            weekTypeCheck.setImageResource(R.drawable.check);
            monthTypeCheck.setImageResource(R.drawable.off);
        } else {
            weekTypeCheck.setImageResource(R.drawable.off);
            monthTypeCheck.setImageResource(R.drawable.check);
        }
        view.findViewById(R.id.view_check_bu).setOnClickListener(new ModeWeekClickListener(this));
        view.findViewById(R.id.view_check_kou).setOnClickListener(new ModeMonthClickListener(this));
        // The type is chosen only when adding; deleting goes through the entry menu.
        view.findViewById(R.id.vier_card_type).setVisibility(payment == null ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.view_del).setVisibility(View.GONE);

        TextView saveButton = view.findViewById(R.id.btndo);
        saveButton.setBackgroundColor(ThemeColors.themeColor);
        saveButton.setOnClickListener(new SaveClickListener(this, context, 1));

        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    public interface SuccessCallback {
        void onSuccess();
    }
}
