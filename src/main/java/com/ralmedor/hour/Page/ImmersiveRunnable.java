/*
 * Run later on a decor view's queue, it makes the window's status bar transparent again and
 * re-sets the view's current system UI flags so they are applied once more.
 */
package com.ralmedor.hour.Page;

import android.view.View;
import android.view.Window;

/**
 * 在 DecorView post 中再次设置透明状态栏并重新应用当前系统 UI 标志
 */
public final class ImmersiveRunnable implements Runnable {
    public final Window window;
    public final View decorView;

    public ImmersiveRunnable(Window window, View decorView) {
        this.window = window;
        this.decorView = decorView;
    }

    @Override
    public void run() {
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        // 重新应用当前系统 UI 标志
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility());
    }
}
