/*
 * Bottom, full-width dialog for editing one free-text note, prefilled with the string passed in
 * and opened with the keyboard showing. OK hands the trimmed text to the listener and cancel calls
 * onCancel. Neither button dismisses the dialog, so the listener must, and with no listener set
 * taps do nothing.
 */
package com.ralmedor.hour.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmedor.hour.R;

public class HourRecordInfoDialog extends Dialog {
    Activity activity;
    private TextView btncancel;
    private TextView btnok;
    private EditText txtinfo;
    Context context;
    String strinfo;

    public interface onClickListener {
        void onOk(String strinfo);
        void onCancel();
    }

    private onClickListener listener;
    public void setOnItemClickListener(onClickListener listener) {
        this.listener = listener;
    }

    /**
     * initViews reads strinfo, so the field assignments have to stay ahead of that call.
     */
    public HourRecordInfoDialog(Activity activity, Context context, String strinfo) {
        super(context, R.style.DialogStyleBottom);
        this.activity = activity;
        this.context = context;
        this.strinfo = strinfo;

        initViews(context);

        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(p);

        // Focus together with ALWAYS_VISIBLE opens the keyboard on the note field as soon as the
        // dialog shows.
        txtinfo.requestFocus();
        HourRecordInfoDialog.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    public void initViews(final Context context) {
        View view = View.inflate(context, R.layout.dialog_hourrecordinfo, null);
        txtinfo=(EditText) view.findViewById(R.id.txtinfo);

        btncancel=(TextView)view.findViewById(R.id.btnCancel);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null) {
                    listener.onCancel();
                }
            }
        });

        btnok=(TextView)view.findViewById(R.id.btnOk);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null) {
                    // Leading and trailing spaces are dropped, so input made only of spaces
                    // arrives as an empty string.
                    listener.onOk(txtinfo.getText().toString().trim());
                }
            }
        });

        txtinfo.setText(strinfo);

        setContentView(view);
    }
}
