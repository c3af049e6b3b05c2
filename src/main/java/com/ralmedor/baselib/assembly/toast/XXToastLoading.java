/*
 * A centered loading dialog with a single message. onCreate inflates the layout, sets the text,
 * sizes the window to 95% of the screen in each direction, removes the dim and the decor
 * background, and turns off cancelling by back press and outside touch, so code must dismiss it.
 */
package com.ralmedor.baselib.assembly.toast;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralmedor.baselib.R;

public class XXToastLoading extends AlertDialog {
    public Context context;
    public TextView toast_text;
    /**
     * Empty by default, so the one-argument constructor shows no message.
     */
    String text = "";

    public XXToastLoading(Context context) {
        super(context);
        this.context = context;
    }

    public XXToastLoading(Context context, String text) {
        super(context);
        this.context = context;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_xxtoast_loading);
        toast_text = findViewById(R.id.toastloading_text);
        toast_text.setText(text);

        //初始大小
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f; //透明度
        lp.dimAmount = 0f; //黑暗度
        // Example: a 1080-pixel-wide screen gives 1080*0.95 = 1026.0, which the cast cuts to 1026.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels*0.95); //宽度
        lp.height = (int) (context.getResources().getDisplayMetrics().heightPixels*0.95); //高度
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.getDecorView().setBackgroundResource(0);

        setCanceledOnTouchOutside(false);

        setCancelable(false);
    }
}
