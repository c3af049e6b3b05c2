package com.ralmedor.hour;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.ralmedor.hour.Page.MainActivity;
import com.ralmedor.hour.Page.SplashActivity;

/**
 * Start runner: launcher start through MyApplication and SplashActivity to MainActivity; writes the
 * first-launch dialog's window to target/screen-dialog.png, agrees through its button, then prints
 * the screen's texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    @Test
    public void run() throws Exception {
        TestSupport.server();
        Intent launch = new Intent(Intent.ACTION_MAIN);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("SplashActivity did not go on", next);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        // The first-launch privacy dialog is a window of its own on top of the activity's: it is
        // written apart, then agreed through its own button, and the main screen written after.
        Dialog agreement = main.agreementDialog;
        if (agreement != null && agreement.isShowing()) {
            System.out.println("== dialog " + agreement.getClass().getName());
            printTexts(agreement.getWindow().getDecorView());
            File dialogOut = TestSupport.shot(agreement.getWindow().getDecorView(), "screen-dialog");
            System.out.println("dialog written to " + dialogOut.getAbsolutePath());
            TestSupport.tap(agreement.findViewById(R.id.positive));
        }

        System.out.println("== " + main.getClass().getName());
        View decor = main.getWindow().getDecorView();
        printTexts(decor);
        File out = TestSupport.shot(decor, "screen");
        System.out.println("screen written to " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
