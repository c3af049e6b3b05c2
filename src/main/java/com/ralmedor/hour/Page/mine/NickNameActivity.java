/*
 * Lets the user edit their nickname and send it to the server through XXUser.EditNickName. The
 * field is prefilled from XXToken and the keyboard is opened on every resume. A touch outside the
 * focused EditText hides the keyboard again. Saving stops on empty input or no network, and
 * btnFlag blocks a second request while one is pending. Progress and results go through showToast
 * to mHandler, which shows or replaces the loading toast, then dismisses it and shows an optional
 * message.
 */
package com.ralmedor.hour.page.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.jaeger.library.StatusBarUtil;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.ralmedor.baselib.assembly.navigation.NavigationBarView;
import com.ralmedor.baselib.assembly.toast.XXToast;
import com.ralmedor.baselib.assembly.toast.XXToastLoading;
import com.ralmedor.baselib.basepage.BaseActivity;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Token.XXToken;
import com.ralmedor.hour.Token.XXUser;
import com.ralmedor.hour.Tools.netUtil;

public class NickNameActivity extends BaseActivity implements View.OnClickListener {
    private Activity activity;
    private Context context;

    private EditText txtnickname;
    private Button btndo;

    /**
     * Refers to the loading toast now shown, or is null; mHandler replaces it on type 1 and
     * dismisses it on type 2.
     */
    XXToastLoading xxtoastloading;
    /**
     * Built with the no-argument constructor while the activity is constructed, so the Handler
     * uses that thread's Looper. All toast work therefore runs on that thread, whichever thread
     * calls showToast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://显示提示
                    if (xxtoastloading != null) {
                        xxtoastloading.dismiss();
                        xxtoastloading = null;
                    }
                    // Any earlier loading toast is dismissed first, so at most one is visible.
                    xxtoastloading = new XXToastLoading(context, msg.obj.toString());
                    xxtoastloading.show();
                    break;
                case 2://隐藏加载并提示
                    if (xxtoastloading != null) {
                        xxtoastloading.dismiss();
                        xxtoastloading = null;
                    }
                    // An empty message means the toast is just hidden; the success path uses this
                    // before closing the page.
                    if (msg.obj != null && !msg.obj.equals("")) {
                        XXToast.showText(context, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, NickNameActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);//设置状态栏黑色文字
        setContentView(R.layout.activity_nickname);
        activity = this;
        context = this;
        initView();
    }

    private void initView() {
        view_navigationbar = (NavigationBarView) super.findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle("昵称设置", "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(new NavigationBarView.ClickCallback() {
            @Override
            public void onBackClick() {
                activity.finish();
            }
        });

        txtnickname = (EditText) super.findViewById(R.id.txtnickname);
        txtnickname.setText(XXToken.getNickname(context));
        btndo = (Button) super.findViewById(R.id.btndo);
        btndo.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Focus plus SOFT_INPUT_STATE_ALWAYS_VISIBLE brings the keyboard up on every resume, not
        // only the first one.
        txtnickname.requestFocus();
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btndo:
                doSave();
                break;
            default:
                break;
        }
    }

    private void doSave() {
        // The text is trimmed, so input of only spaces counts as empty and the save quietly does
        // nothing.
        String nickname = txtnickname.getText().toString().trim();
        if (nickname.equals("")) {
            return;
        }

        if (netUtil.isNetwork(context)) {

            // btnFlag is cleared before the request and set back in every callback branch, so taps
            // while a request is pending are ignored.
            if(btnFlag){
                btnFlag=false;
                showToast(1, "请稍等...");

                XXUser.EditNickName(nickname, context, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        // true hides the loading toast and closes the page. false keeps the page
                        // open with the same error toast that a failed request shows.
                        boolean result = (boolean) responseObj;
                        if (result) {
                            btnFlag=true;
                            showToast(2, "");
                            activity.finish();

                        } else {
                            btnFlag=true;
                            showToast(2, "修改出错了");
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        btnFlag=true;
                        showToast(2, "修改出错了");
                    }
                });
            }
        } else {
            XXToast.showText(context, "网络错误,请检查网络");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //获得当前得到焦点的View
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is checked, so the keyboard hides when a tap begins. The event
            // still goes on to super, so the tapped view receives it.
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断事件
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Compares the touch point with the EditText's box from getLocationInWindow. With the
        // field at (40, 200) and a size of 300×60, the box spans left 40, right 340, top 200 and
        // bottom 260. A touch at (100, 230) is inside and returns false; one at (100, 300) returns
        // true. The checks are strict, so a touch on the border counts as outside.
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * 隐藏软件盘
     */
    private void hideKeyboard(IBinder token) {
        // Focus is cleared even when the token is null; only the keyboard call is skipped.
        txtnickname.clearFocus();
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Wraps the type and text in a Message for mHandler. Type 1 shows a loading toast with msg,
     * and type 2 hides it and shows msg if it is non-empty.
     */
    private void showToast(int type, String msg) {
        Message message = mHandler.obtainMessage();
        message.what = type;
        message.obj = msg;
        mHandler.sendMessage(message);
    }
}
