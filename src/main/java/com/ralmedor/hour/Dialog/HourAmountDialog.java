/*
 * Centered form for entering an amount and a name, with a toggle for the default flag, opened with
 * the keyboard shown and focus in the amount field. initViews stores the initial values, fills the
 * name, fills the amount only when an id is given, and sets the check icon from isdef. While the
 * user types, onTextChanged limits the amount to two decimals or four integer characters. Tapping
 * the toggle row flips isdef. OK reads both fields, trims them and hands them with id and isdef to
 * the listener, which also has to dismiss the dialog.
 */
package com.ralmedor.hour.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralmedor.baselib.utils.numberUtil;
import com.ralmedor.hour.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class HourAmountDialog extends Dialog implements View.OnClickListener, TextWatcher {
    Context mContext;
    /**
     * Any nonzero starting value shows as checked, and the toggle writes back only 0 or 1.
     */
    int isdef=0;

    String id="";
    String amount="";
    String title="";

    public interface HourAmountDialogListener {
        void onClick(String id,String amount,String title,int isdefault);

        void onCancel();

    }

    private EditText txtamount;
    private EditText txttitle;

    private ImageView checkimg;
    private LinearLayout defview;

    private Button btncancel;
    private Button btnok;

    private HourAmountDialog.HourAmountDialogListener listener;
    public void setOnItemClickListener(HourAmountDialog.HourAmountDialogListener listener) {
        this.listener = listener;
    }

    public HourAmountDialog(Context context, String id, String amount, String title, int isdef) {
        super(context, R.style.DialogStyleCenter);
        this.mContext = context;

        setCanceledOnTouchOutside(false);

        initViews(mContext,id,amount,title,isdef);

        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // 获取对话框当前的参数值
        p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
        // Focus together with ALWAYS_VISIBLE opens the soft keyboard on the amount field when the
        // dialog appears.
        txtamount.requestFocus();
        HourAmountDialog.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    public void initViews(final Context context,String id,String amount,String title,int isdef) {
        View view = View.inflate(context, R.layout.dialog_houramount, null);

        this.id=id;
        this.amount=amount;
        this.title=title;
        this.isdef=isdef;

        txtamount=(EditText)view.findViewById(R.id.txtamount);
        txtamount.addTextChangedListener(this);

        txttitle=(EditText)view.findViewById(R.id.txttitle);

        defview=(LinearLayout)view.findViewById(R.id.defview);
        defview.setOnClickListener(this);

        checkimg=(ImageView)view.findViewById(R.id.checkimg);

        txttitle.setText(this.title);

        // An empty id leaves the amount field blank. Otherwise numberUtil.delete0 formats the
        // stored amount before it is shown.
        if(!id.equals("")) {
            txtamount.setText(numberUtil.delete0(this.amount));
        }

        if(this.isdef==0) {
            checkimg.setImageResource(R.mipmap.icon_check_no);
        } else {
            checkimg.setImageResource(R.mipmap.icon_check_yes);
        }

        btncancel=(Button) view.findViewById(R.id.btncancel);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        btnok=(Button) view.findViewById(R.id.btnok);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Trimmed text is written back into the fields before being passed on. id and
                    // isdef arrive unchanged from construction or from the last toggle.
                    HourAmountDialog.this.amount=txtamount.getText().toString().trim();
                    HourAmountDialog.this.title=txttitle.getText().toString().trim();

                    listener.onClick(HourAmountDialog.this.id,HourAmountDialog.this.amount,HourAmountDialog.this.title,HourAmountDialog.this.isdef);
                }
            }
        });

        setContentView(view);
    }

    /**
     * Handles only the default-toggle row, which is registered with the class itself as its click
     * listener.
     */
    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.defview) {
            if(this.isdef==0) {
                this.isdef=1;
                checkimg.setImageResource(R.mipmap.icon_check_yes);
            } else {
                this.isdef=0;
                checkimg.setImageResource(R.mipmap.icon_check_no);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Each setText below triggers this callback again. The second pass finds the text within
        // limits and stops, and setSelection keeps the cursor at the end.
        if(!charSequence.toString().trim().equals(""))
        {
            String change=charSequence.toString().trim();
            if(change.equals("."))
            {
                // A lone dot is cleared, so the amount cannot start with ".".
                txtamount.setText("");
                txtamount.setSelection(txtamount.getText().length());
            } else {
                if(!change.equals("")) {
                    // split drops trailing empty parts, so "12." has one part and falls to the
                    // integer branch, while ".5" has two parts.
                    if(change.split("[.]").length==2)
                    {
                        if(change.split("[.]")[1].length()>2) {
                            // More than two decimals are rounded with a fixed US format so the
                            // separator stays a dot: "3.456" becomes "3.46".
                            DecimalFormat decimalFormat=new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
                            change=decimalFormat.format(Double.parseDouble(change));
                            txtamount.setText(change);
                            txtamount.setSelection(txtamount.getText().length());
                        }
                    } else {
                        // Without a fractional part the text is cut to four characters. "12345"
                        // becomes "1234", and a dot typed after four digits, as in "1234.", is
                        // dropped.
                        if(change.length()>4) {
                            change=change.substring(0,4);
                            txtamount.setText(change);
                            txtamount.setSelection(txtamount.getText().length());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
