/*
 * A bottom sheet dialog with a confirm button and a cancel button that reports the user's choice
 * through one optional listener. The constructor builds and wires the views first, then pins the
 * window to the bottom edge at full screen width. The confirm button sends flag 1, the cancel
 * button sends flag 0, and cancelling the dialog itself calls onCancel.
 */
package com.ralmedor.baselib.assembly.sheetDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralmedor.baselib.R;

/**
 * 所有sheetDialog的基类
 */
public class XXSheetBaseDialog extends Dialog {
    private XXSheetBaseListener listener;
    /**
     * Can be set after construction because each handler reads the field at click time; while it
     * is null, taps do nothing, and neither handler dismisses the dialog.
     */
    public void setOnItemClickListener(XXSheetBaseListener listener)
    {
        this.listener = listener;
    }

    public interface XXSheetBaseListener
    {
        void onClick(int flag);
        void onCancel();
    }

    public XXSheetBaseDialog(Context context,String text) {
        super(context, R.style.DialogStyleBottom);
        initViews(context,text);
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
    }

    public void initViews(Context context,String text)
    {
        View view = View.inflate(context, R.layout.dialog_sheet_base, null);
        TextView btnok = (TextView) view.findViewById(R.id.btnok);
        btnok.setText(text);
        btnok.setOnClickListener(v -> {
            if(listener != null)
                listener.onClick(1);
        });
        TextView btncancel = (TextView) view.findViewById(R.id.btncancel);
        btncancel.setOnClickListener(v -> {
            if(listener != null)
                listener.onClick(0);
        });
        this.setOnCancelListener(dialog -> {
            if(listener != null)
                listener.onCancel();
        });

        setContentView(view);
    }
}
