/*
 * Base FragmentActivity for pages that use a loading dialog and short toasts. showToast1 either
 * shows the loading dialog or dismisses it with an optional toast, keeping the current dialog in
 * loadingDialog and doing the work on the main thread. startActivityForResult drops any launch
 * that comes less than a second after the previous attempt, tracked in lastClickTime.
 */
package com.ralmedor.baselib.basepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ralmedor.baselib.assembly.navigation.NavigationBarView;
import com.ralmedor.baselib.assembly.toast.XXToast;
import com.ralmedor.baselib.assembly.toast.XXToastLoading;

public class BaseActivity extends FragmentActivity {
    public XXToastLoading loadingDialog;
    public NavigationBarView view_navigationbar;
    public boolean btnFlag = true;
    public boolean isFirstLoad = true;
    
    public BaseActivity() {
        // 1 shows the loading dialog, 2 dismisses it and toasts the message if any
        new Handler(Looper.getMainLooper()) {
            
            @Override
            public void handleMessage(@NonNull Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    case 1:
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        
                        // message.obj must be non-null here, since its text is read directly.
                        loadingDialog = new XXToastLoading(null, message.obj.toString());
                        loadingDialog.show();
                        return;
                    case 2:
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        
                        if (message.obj != null && !message.obj.equals("")) {
                            XXToast.showText(null, message.obj.toString());
                            return;
                        } else {
                            return;
                        }
                    default:
                }
            }
        };
    }
    
    // Ignores a launch that follows the previous one within a second
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        long now = System.currentTimeMillis();
        // Every attempt, allowed or not, resets lastClickTime, so taps at 0, 800 and 1600 ms start
        // only the first activity, because each gap is under 1000 ms.
        boolean allowed = now - this.lastClickTime >= 1000L;
        this.lastClickTime = now;
        if (allowed) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }
    
    /**
     * Marked final, so subclasses cannot override this persistable-state overload.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }
    
    /**
     * Wall-clock time in ms of the last launch attempt; it starts at 0, so the first launch
     * passes.
     */
    public long lastClickTime;

    /**
     * type 1 shows the loading dialog with text; type 2 dismisses it and toasts text when it is
     * not empty. Runs on the main thread.
     */
    public void showToast1(final Context context, final int type, final String text) {
        runOnUiThread(() -> {
            if (type == 1) {
                if (loadingDialog != null) {
                    // The old dialog is dismissed before the field is replaced, so it does not
                    // stay on screen without a reference.
                    loadingDialog.dismiss();
                }
                loadingDialog = new XXToastLoading(context, text);
                loadingDialog.show();
            } else if (type == 2) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                // Null or empty text only dismisses the dialog, with no toast.
                if (text != null && !text.equals("")) {
                    XXToast.showText(context, text);
                }
            }
        });
    }
}
