/*
 * A centered dialog with a close area and a share button that cannot be cancelled by touching
 * outside it. Each control only forwards to the listener, onCancel or onShare, and the dialog
 * never dismisses itself. Taps are ignored until a listener is set.
 */
package com.ralmedor.hour.page.statistics.cusstatistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmedor.hour.R;

public class ExportExcelShareWechatDialog extends Dialog {
    private Context context;
    private onClickListener listener;
    public void setOnItemClickListener(onClickListener listener) {
        this.listener = listener;
    }

    public ExportExcelShareWechatDialog(Context context) {
        super(context, R.style.DialogStyleCenter);
        this.context=context;
        setCanceledOnTouchOutside(false);
        //设置点周边不可取消
        initViews(context);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);//设置对话框居中显示
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public void initViews(Context context) {
        View view = View.inflate(context, R.layout.ctvexportsharewechatdialog, null);
        RelativeLayout view_close = (RelativeLayout) view.findViewById(R.id.view_close);
        view_close.setOnClickListener(v -> {
            if(listener!=null){
                if(listener!=null){
                    listener.onCancel();
                }
            }
        });
        TextView btnshare = view.findViewById(R.id.btnshare);
        // The share button reports onShare and leaves it to the caller to dismiss the dialog or
        // keep it open.
        btnshare.setOnClickListener(v -> {
            if(listener!=null){
                if(listener!=null){
                    listener.onShare();
                }
            }
        });
        setContentView(view);
    }
    public interface onClickListener {
        void onShare();
        void onCancel();
    }
}
