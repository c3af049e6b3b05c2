package com.ralmedor.hour.page.mine.question;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.ralmedor.baselib.assembly.toast.XXToast;
import com.ralmedor.baselib.basepage.BaseActivity;
import com.ralmedor.hour.Data.LXCacheMember;
import com.ralmedor.hour.Data.LXSave;
import com.ralmedor.hour.Event.NoticeEvent;
import com.ralmedor.hour.Net.MsgNet;
import com.ralmedor.hour.Tools.netUtil;
import com.ralmedor.hour.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我要建议
 */
public class QuestionAskActivity extends BaseActivity implements TextWatcher{

    private Activity activity;
    private Context context;
    private EditText txtmsg,txtmobile;
    private Button btndo;
    private TextView btnjianyitip;

    public static void start(Context context){
        context.startActivity(new Intent(context, QuestionAskActivity.class));
    }

    @Subscribe
    public void onEventMainThread(NoticeEvent event){
        int count = LXSave.getNoticecount(context);
        if(count >0){
            // Any count above 99 is capped, e.g. 150 shows "99".
            if(count >99){
                btnjianyitip.setText("99");
            }else {
                btnjianyitip.setText(String.valueOf(count));
            }
            btnjianyitip.setVisibility(View.VISIBLE);
        }else {
            btnjianyitip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered only in onDestroy, so events that arrive while this
        // screen is in the background still reach it.
        EventBus.getDefault().register(this);

        setContentView(R.layout.questionask_activity);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);

        activity = this;
        context=this;

        RelativeLayout btnback = findViewById(R.id.navleftview);
        btnback.setOnClickListener(v -> activity.finish());
        ImageView imgback=findViewById(R.id.navbackicon);
        imgback.setImageTintList(ColorStateList.valueOf(Color.parseColor("#D9000000")));

        RelativeLayout viewright=findViewById(R.id.viewright);
        viewright.setOnClickListener(v -> QuestionListActivity.start(context));

        btnjianyitip=findViewById(R.id.btnjianyitip);

        txtmsg = findViewById(R.id.txtmsg);
        txtmsg.addTextChangedListener(this);

        txtmobile = findViewById(R.id.txtmobile);

        btndo = findViewById(R.id.btndo);
        btndo.setOnClickListener(v -> {
            doCommit();
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(QuestionAskActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This repeats the badge logic from the event handler, so the badge is correct on return
        // even if no event was posted.
        int count = LXSave.getNoticecount(context);
        if(count >0){
            if(count >99){
                btnjianyitip.setText("99");
            }else {
                btnjianyitip.setText(String.valueOf(count));
            }
            btnjianyitip.setVisibility(View.VISIBLE);
        }else {
            btnjianyitip.setVisibility(View.GONE);
        }
    }

    /**
     * The message is trimmed, and blank input is rejected with a toast. The contact field is
     * optional and may be sent empty.
     */
    private void doCommit(){

        String msg = txtmsg.getText().toString().trim();
        String contact = txtmobile.getText().toString().trim();

        if( msg.equals("")){
            XXToast.showText(context,"请输入留言内容");
        }else {
            if (netUtil.isNetwork(context)) {
                addmsg(msg,contact,"");
            } else {
                showToast1(context, 2, "网络异常,请检查网络");
            }
        }
    }

    public void addmsg(String msginfo, String contact, String ip){

        // Both fields are cleared only on success. On failure a toast is shown and the typed text
        // stays for another try.
        MsgNet.AddMsg(LXCacheMember.getMemberid(context), LXCacheMember.getHeadimg(context), LXCacheMember.getNickname(context), msginfo, contact, ip, "", "", context, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                txtmsg.setText("");
                txtmobile.setText("");
                showToast1(context,2,"提交成功");
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast1(context,2,"提交失败,请重试");
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only txtmsg has this watcher, so the colour tracks just the message. The button stays
        // clickable either way, and doCommit repeats the blank check.
        if( s.toString().trim().equals("")){
            btndo.setBackgroundColor(Color.parseColor("#20000000"));
        }else {
            btndo.setBackgroundColor(Color.parseColor("#FFEA5404"));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * On each ACTION_DOWN outside the focused EditText the keyboard is hidden. The event still
     * goes to super, so the touch itself is handled as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //获得当前得到焦点的View
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Both the touch point and the window location are in window coordinates. Strict
        // comparisons count edge pixels as outside. If the focus is not an EditText, the keyboard
        // is left alone.
        if (v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            boolean isInEt = event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom;
            // 点击EditText的事件，忽略它。
            return !isInEt;
        }
        return false;
    }
    /**
     * 隐藏键盘
     */
    private void hideKeyboard(IBinder token) {
        // Focus is cleared from both fields so no cursor stays visible once the keyboard is gone.
        txtmsg.clearFocus();
        txtmobile.clearFocus();
        if (token != null) {
            InputMethodManager im = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            if (im != null ){
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
