/*
 * Nickname editing screen. It pre-fills an input with the stored nickname, keeps the keyboard open
 * while the input has focus, and hides the keyboard when the user presses outside the field. The
 * save button goes to ShareActionClickListener with index 1, which receives this activity, whose
 * nickNameInput field is public.
 */
package com.ralmedor.hour.Page.mine.userinfo;

import helper.ActivityHelper;

import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import share.ShareActionClickListener;

import theme.ThemeColors;

import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.R;

import user.PreferenceStore;

public class UserNickNameActivity extends BasicActivity {

    public EditText nickNameInput;

    /**
     * Only a press (ACTION_DOWN) while an EditText has focus is checked. The field's bounds come
     * from its window position plus its size: for a field at left 40 with width 600, x values 41
     * to 639 count as inside, while 40 and 640 count as outside and hide the keyboard. The event
     * is always passed on to super, so taps still reach their targets.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocusView = getCurrentFocus();
            if (currentFocusView instanceof EditText) {
                boolean clearFocus = true;
                int[] location = {0, 0};
                currentFocusView.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                int right = left + currentFocusView.getWidth();
                int bottom = top + currentFocusView.getHeight();

                if (ev.getX() > left && ev.getX() < right
                        && ev.getY() > top && ev.getY() < bottom) {
                    clearFocus = false;
                }

                if (clearFocus) {
                    IBinder token = currentFocusView.getWindowToken();
                    nickNameInput.clearFocus();

                    // The window token is null when the view is not attached to a window; the hide
                    // call is skipped then.
                    if (token != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        activity = this;
        ActivityHelper.applyTheme(this);
        ActivityHelper.applyWindowStyle(this);
        setContentView(R.layout.activity_usernick);
        bannerContainer = super.findViewById(R.id.banner_container);
        navigationBar = super.findViewById(R.id.navigationBarView);
        navigationBar.setup(activity, "昵称设置");

        nickNameInput = super.findViewById(R.id.usernickName);
        nickNameInput.setText(PreferenceStore.getUserInfo(context).nickname);

        TextView saveButton = super.findViewById(R.id.confirm_button);
        saveButton.setBackgroundColor(ThemeColors.themeColor);
        saveButton.setOnClickListener(new ShareActionClickListener(this, 1));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Runs on every resume, so the keyboard reappears after returning from another screen.
        nickNameInput.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        loadBanner();

    }

}
