/*
 * A full-screen dialog with bottom gravity for adding or editing one daily subsidy or deduction
 * record. With no record, it shows the category option and focuses the name field with the
 * keyboard up. With a record, it pre-fills the title and amount, takes mode and category from the
 * record's type and hides the category card. Clicks on the option rows and the save button go to
 * separate listener objects built with this dialog. The dialog itself watches the amount field and
 * limits input to two decimals or five whole digits.
 */
package com.ralmedor.hour.Page.addsub;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ralmedor.hour.R;

import theme.ThemeColors;

import app.evrino.EvriNoRecord;
import app.dialog.MessageDialog;
import app.addsub.sync.AddSubClickListener;
import app.addsub.sync.ActionClickListener;
import app.addsub.sync.SaveClickListener;
import click.IndexedClickListener;
import app.ads3.AdUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class AddDeductionDialog extends MessageDialog implements TextWatcher{

    public SuccessCallback callback;

    public boolean saving = true;

    public int mode = 1;//1补贴，否则扣款

    /**
     * Starts at 0 and takes the record's type when editing. Only the value 1 checks the category
     * icon.
     */
    public int category = 0;

    public EvriNoRecord record;

    public EditText nameInput;
    public EditText amountInput;

    public ImageView patchIcon;
    public ImageView deductIcon;
    public ImageView categoryIcon;

    public CardView cardView;

    public LinearLayout categoryOption;
    public LinearLayout patchOption;
    public LinearLayout deductOption;

    public TextView patchButton;

    /**
     * record is null for a new entry, and the title, the pre-filled fields and the card visibility
     * all branch on that.
     */
    public AddDeductionDialog(Context context, EvriNoRecord record){
        super(context, R.style.MessageDialogStyle);
        this.record = record;

        View view = View.inflate(context, R.layout.dialog_adddeduction, null);

        RelativeLayout parent = view.findViewById(R.id.adddeduction_parent_layout);
        parent.setOnClickListener(new AddSubClickListener(this, 0));

        TextView titleText = view.findViewById(R.id.title_text);
        if (record == null){
            titleText.setText("添加日补贴扣款");
        } else {
            if (record.type == 1){
                titleText.setText("修改日补贴");
            } else {
                titleText.setText("修改日扣款");
            }
        }

        nameInput = view.findViewById(R.id.name_input);

        amountInput = view.findViewById(R.id.amount_input);
        amountInput.addTextChangedListener(this);

        cardView = view.findViewById(R.id.category_cardview);

        // Stored amounts are in hundredths, so 1250 is formatted as 12.50 and passed through
        // AdUtils.stripTrailingZeros before filling the field.
        if (record != null){
            nameInput.setText(record.title);
            String amount = AdUtils.stripTrailingZeros(new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(record.amount, 0.01).doubleValue()));
            amountInput.setText(amount);
            mode = record.type;
            category = record.type;

            cardView.setVisibility(View.GONE);
        } else {
            cardView.setVisibility(View.VISIBLE);
        }

        patchIcon = view.findViewById(R.id.patch_imageview);
        deductIcon = view.findViewById(R.id.deduction_imageview);

        categoryOption = view.findViewById(R.id.category_option_linear);

        categoryIcon = view.findViewById(R.id.category_imageview);
        categoryIcon.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));
        patchIcon.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));
        deductIcon.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));
        TextView uhUseDay = view.findViewById(R.id.uh_use_day);
        uhUseDay.setBackgroundColor(ThemeColors.themeColor);
        uhUseDay.setTextColor(ThemeColors.themeColor);

        // The two radio-style icons mirror mode: 1 checks the subsidy option, and any other value
        // checks the deduction option.
        if (mode == 1){
            patchIcon.setImageResource(R.mipmap.icon_circle_check);
            deductIcon.setImageResource(R.mipmap.icon_circle);
        } else {
            patchIcon.setImageResource(R.mipmap.icon_circle);
            deductIcon.setImageResource(R.mipmap.icon_circle_check);
        }

        if (category != 1){
            categoryIcon.setImageResource(R.mipmap.icon_circle);
        } else {
            categoryIcon.setImageResource(R.mipmap.icon_circle_check);
        }

        patchOption = view.findViewById(R.id.patch_option_linear);
        deductOption = view.findViewById(R.id.deduction_option_linear);

        // Each option row, the parent layout and the save button delegate clicks to listener
        // objects that receive this dialog itself and an index.
        patchOption.setOnClickListener(new ActionClickListener(this, 0));
        deductOption.setOnClickListener(new IndexedClickListener(this, 2));

        categoryOption.setOnClickListener(new AddSubClickListener(this, 1));

        patchButton = view.findViewById(R.id.save_button);
        patchButton.setBackgroundColor(ThemeColors.themeColor);
        patchButton.setOnClickListener(new SaveClickListener(this, context, 0));

        setContentView(view);
        Window window = getWindow();
        // Both axes use MATCH_PARENT with bottom gravity, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // lets the white status bar colour take effect.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);

        // Only a new entry focuses the name field and forces the soft keyboard open; editing
        // leaves the keyboard closed.
        if (this.record == null) {
            nameInput.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit. setText below re-enters this method, but each rewritten text passes
        // these checks unchanged, so the re-entry stops after one round.
        if (!s.toString().trim().equals("")){
            String amount = s.toString().trim();
            // A lone dot is cleared.
            if (amount.equals(".")){
                amountInput.setText("");
                // setSelection moves the caret back to the end after the text is replaced.
                amountInput.setSelection(amountInput.getText().length());
                return;
            }
            if (amount.equals("")){
                return;
            }
            // Splits on a literal dot, so two parts means one decimal point. A fraction longer
            // than two digits is reformatted with Locale.US so the separator stays a dot: 3.141
            // becomes 3.14.
            String[] inputAmounts = amount.split("[.]");
            if (inputAmounts.length == 2){
                if (inputAmounts[1].length()>2){
                    amount = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US)).format(Double.parseDouble(amount));
                    amountInput.setText(amount);
                    amountInput.setSelection(amountInput.getText().length());
                }
            } else {
                // With no decimal part, the number is capped at five characters, so 123456 becomes
                // 12345. Because split drops the empty part after a trailing dot, 12345. lands
                // here but is exempt, so decimals can still be typed.
                if (amount.length() > 5) {
                    String last = amount.substring(amount.length() - 1, amount.length());
                    if (!last.equals(".")) {
                        amountInput.setText(amount.substring(0, 5));
                        amountInput.setSelection(amountInput.getText().length());
                    }
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Set through the public callback field; onSuccess takes no arguments.
     */
    public interface SuccessCallback{
        void onSuccess();
    }
}
