/*
 * Collects an amount in a centred dialog that only closes through its buttons. The constructor
 * pre-fills the field from the stored amount, scaled with 0.01 via AdUtils.multiplyDecimal,
 * formatted with two decimals and passed through AdUtils.stripTrailingZeros. While the user types,
 * the dialog's own TextWatcher trims what they enter. Cancel goes to DialogClickDispatcher type 0,
 * which hides the keyboard and calls listener.onCancel. Confirm goes to DialogClickListener type
 * 2. The caller sets listener after construction; it is read only at click time.
 */
package app.dialog2;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmedor.hour.R;

import theme.ThemeColors;

import app.ads3.AdUtils;
import app.addsub.sync.DialogClickListener;
import app.dialog.MessageDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class AmountInputDialog extends MessageDialog implements TextWatcher {

    /**
     * Registered with this dialog as its TextWatcher, so every edit passes through onTextChanged.
     */
    public EditText amountEdit;
    public String title = "";
    /**
     * Raw amount given to the constructor; the edit field shows it scaled by 0.01, not as this raw
     * value.
     */
    public long amount = 0;
    public OnAmountListener listener;

    public AmountInputDialog(Context context, String title, long amount) {
        super(context, R.style.AppDialogTheme);

        setCanceledOnTouchOutside(false);
        this.title = title;
        this.amount = amount;
        final View dialogView = View.inflate(context, R.layout.dialog_amount, null);

        dialogView.findViewById(R.id.rl_header).setBackgroundColor(ThemeColors.themeColor);

        final TextView textTitle = dialogView.findViewById(R.id.title);
        this.amountEdit = dialogView.findViewById(R.id.amount);
        this.amountEdit.addTextChangedListener(this);

        final TextView cancelBtn = dialogView.findViewById(R.id.btn_cancel);
        final TextView confirmBtn = dialogView.findViewById(R.id.btn_ok);
        confirmBtn.setBackgroundColor(ThemeColors.themeColor);
        textTitle.setText(title);

        String formatted = new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(amount, 0.01).doubleValue());
        this.amountEdit.setText(AdUtils.stripTrailingZeros(formatted));
        cancelBtn.setOnClickListener(new DialogClickDispatcher(this, context, 0));
        confirmBtn.setOnClickListener(new DialogClickListener(this, context, 2));

        this.setContentView(dialogView);

        final Window window = this.getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();

        window.setGravity(Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // Focus goes to the amount field before the soft input mode is set, so the keyboard opens
        // on it; the cancel handler later hides it.
        amountEdit.requestFocus();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 金额输入对话框回调接口
     */
    public interface OnAmountListener {
        void onAmountConfirmed(long amount);
        void onCancel();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Rewrites the field in place. Each setText runs this method again, but the rewritten text
        // passes the checks unchanged, so it stops after one extra pass. A lone "." is cleared.
        // Input with exactly one dot and more than two fraction digits is reformatted with US
        // symbols, e.g. "3.141" becomes "3.14". Input without a fraction part and longer than five
        // characters is cut to its first five, e.g. "1234567" becomes "12345". Text ending in "."
        // such as "12." splits into one part and is left alone, so a trailing dot can be typed.
        if (!s.toString().trim().equals("")) {
            String input = s.toString().trim();
            if (input.equals(".")) {
                this.amountEdit.setText("");
                // setText puts the cursor back at the start, so each rewrite moves it to the end
                // to keep typing natural.
                this.amountEdit.setSelection(this.amountEdit.getText().length());
            } else if (!input.equals("")) {
                String[] parts = input.split("[.]");
                if (parts.length == 2) {
                    int decimalLength = parts[1].length();
                    if (decimalLength > 2) {
                        String formattedInput = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US)).format(Double.parseDouble(input));
                        this.amountEdit.setText(formattedInput);
                        this.amountEdit.setSelection(this.amountEdit.getText().length());
                    }
                } else if (input.length() > 5 && !input.substring(input.length() - 1, input.length()).equals(".")) {
                    this.amountEdit.setText(input.substring(0, 5));
                    this.amountEdit.setSelection(this.amountEdit.getText().length());
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

}
