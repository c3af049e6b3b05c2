// Stand-in for Tencent GDT's GDTAdSdk (the library isn't published): init and start always succeed.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;

public final class GDTAdSdk {

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    /** Manager for the app download dialogs; this stand-in never has one to show. */
    public static final class GDTAdManager {
        private GDTAdManager() {
        }

        /** Returns 0: no dialog was shown, so the listener is never called. */
        public int showOpenOrInstallAppDialog(GDTAppDialogClickListener listener) {
            return 0;
        }
    }

    private static final GDTAdManager MANAGER = new GDTAdManager();

    private GDTAdSdk() {
    }

    public static void initWithoutStart(Context context, String appId) {
    }

    /** Reports success on the main looper, as the SDK starts asynchronously. */
    public static void start(final OnStartListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStartSuccess();
            }
        });
    }

    public static GDTAdManager getGDTAdManger() {
        return MANAGER;
    }
}
