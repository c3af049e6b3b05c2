/*
 * Feedback screen where the user writes a message and an optional phone number and submits them to
 * the server. A badge on the header button that leads to the user's past questions shows the
 * unread notice count. The badge is refreshed on resume and whenever a NoticeEvent arrives through
 * EventBus. Submitting uses btnFlag as a lock against repeated taps and reports progress and
 * results through showToast and mHandler. Tapping outside the focused text field hides the
 * keyboard.
 */
package com.ralmedor.hour.page.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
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
import com.ralmedor.baselib.assembly.toast.XXToastLoading;
import com.ralmedor.baselib.basepage.BaseActivity;
import com.ralmedor.hour.Event.NoticeEvent;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Router;
import com.ralmedor.hour.Token.XXConfig;
import com.ralmedor.hour.Token.XXMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private Activity activity;
    private Context context;
    private RelativeLayout navleftview;
    private ImageView navbackicon;
    private RelativeLayout viewright;
    private TextView btnjianyitip;
    private EditText txtmsg;
    private EditText txtmobile;
    private ImageView imgval;
    private Button btndo;
    private RelativeLayout btnimg;
    /**
     * While this is empty, doCommit sends the message with an empty image value.
     */
    private String imgpath="";


    //传承上一个页面的值
    public static void start(Context context){
        context.startActivity(new Intent(context,QuestionActivity.class));
    }

    /**
     * Re-reads the count from XXConfig rather than from the event. Counts above 99 show as "99", 1
     * to 99 show the number, and 0 or less hides the badge.
     */
    @Subscribe
    public void onEventMainThread(NoticeEvent event) {
        //更新消息数量
        int noticecount=XXConfig.getNoticecount(context);
        if(noticecount>0){
            if(noticecount>99){
                btnjianyitip.setText("99");
            }else{
                btnjianyitip.setText(String.valueOf(noticecount));
            }
            btnjianyitip.setVisibility(View.VISIBLE);
        }else{
            btnjianyitip.setVisibility(View.GONE);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);
        // Paired with the unregister call in onDestroy, so the screen stops receiving events once
        // it is destroyed.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_question);
        this.activity=this;
        this.context=this;
        //返回
        navleftview=(RelativeLayout)findViewById(R.id.navleftview);
        navleftview.setOnClickListener(this);
        //返回图标
        navbackicon=(ImageView)findViewById(R.id.navbackicon);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setImageTintList needs API 21, so older devices keep the icon's own color.
            navbackicon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#D9000000")));
        }
        //我的提问
        viewright=(RelativeLayout)findViewById(R.id.viewright);
        viewright.setOnClickListener(this);
        //提示
        btnjianyitip=(TextView)findViewById(R.id.btnjianyitip);
        //内容
        txtmsg=(EditText)findViewById(R.id.txtmsg);
        // The watcher only changes how the submit button looks.
        txtmsg.addTextChangedListener(this);
        //手机
        txtmobile=(EditText)findViewById(R.id.txtmobile);
        //图片
        btnimg=(RelativeLayout)findViewById(R.id.btnimg);
        btnimg.setOnClickListener(this);
        //图片
        imgval=(ImageView)findViewById(R.id.imgval);
        //提交
        btndo=(Button)findViewById(R.id.btndo);
        btndo.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //消息
        int noticecount=XXConfig.getNoticecount(context);
        if(noticecount>0){
            if(noticecount>99){
                btnjianyitip.setText("99");
            }else{
                btnjianyitip.setText(String.valueOf(noticecount));
            }
            btnjianyitip.setVisibility(View.VISIBLE);
        }else{
            btnjianyitip.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.navleftview:
                //返回
                finish();
                break;
            case R.id.viewright:
                //我的提问
                Router.goMyQuesPage(context);
                break;
            case R.id.btnimg:
                //图片选择
                doHeadCheck();
                break;
            case R.id.btndo:
                //提交
                doCommit();
                break;
        }
    }
    /**
     * 选择图片
     */
    private void doHeadCheck() {
        // Only shows a notice; no image is picked and imgpath stays unchanged.
        XXToast.showText(this.context,"赞不支持选择图片,请直接留言");
    }
    /**
     * 提交
     */
    private void doCommit(){
        // In-flight lock, cleared here and restored on every exit that leaves the screen open.
        if(!btnFlag)return;
        btnFlag=false;

        String msg=txtmsg.getText().toString().trim();
        String mobile=txtmobile.getText().toString().trim();
        // For an empty message, the lock is released and nothing is shown. This check runs before
        // the progress view opens, so no progress view is left open.
        if(msg.equals("")){
            btnFlag=true;
            return;
        }
        //提交
        //显示进度条
        showToast(1,"请稍等...");
        //是否选择了图片
        if(!imgpath.equals("")){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        throw  new JSONException("error");
                    }catch (Exception e){
                        btnFlag=true;
                    }

                }
            }).start();
        }else{
            //提交
            addmsg(msg,mobile,"");
        }
    }
    /**
     * 提交
     */
    public  void addmsg(String msg,String mobile,String imgvalue){
        // On Status true, releases the lock, shows the thanks toast (which also closes the
        // progress view) and finishes. Any other status, a parse exception or a transport failure
        // releases the lock and shows the same error toast.
        XXMsg.AddMsg(msg,mobile,imgvalue, context, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject responseData=(JSONObject)responseObj;
                try {
                    if((Boolean)responseData.getBoolean("Status")){
                        btnFlag=true;
                        showToast(2,"提交成功,感谢您的建议!");
                        activity.finish();
                    }else{
                        btnFlag=true;
                        showToast(2,"提交出错了");
                    }
                } catch (Exception e) {
                    btnFlag=true;
                    showToast(2,"提交出错了");
                }
            }
            @Override
            public void onFailure(Object reasonObj) {
                btnFlag=true;
                showToast(2,"提交出错了");
            }
        });
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //改变按钮颜色
        if(s.toString().trim().equals("")){
            // Only the background changes; doCommit still rejects an empty message on its own.
            this.btndo.setBackgroundResource(R.drawable.bg_btn_normal_8);
        }else{
            this.btndo.setBackgroundResource(R.drawable.bg_btn_active_8);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    /**
     * 如果点击空白位置 隐藏软键盘
     */

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and every event is still passed to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // A null or non-EditText focus returns false, so hideKeyboard never gets a null view.
        if ((v instanceof EditText)) {
            int[] l = {0, 0};
            //getLocationInWindow 会把状态栏高度算进去
            //getLocationOnScreen 会把状态栏高度算进去
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The comparisons are strict, so a touch on the field's exact edge counts as outside.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditView上，和用户用轨迹球选择其他的焦点
        return false;
    }

    // 获取InputMethodManager，隐藏软键盘
    private void hideKeyboard(IBinder token) {
        // Both fields lose focus before the keyboard is hidden, whichever one held focus.
        this.txtmsg.clearFocus();
        this.txtmobile.clearFocus();
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 统一显示或关闭进度
     */
    XXToastLoading xxtoastloading;
    /**
     * Created on the main thread, so progress and toast updates posted from request callbacks run
     * there.
     */
    private Handler mHandler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // For what 1, shows a new loading view with msg.obj as its text.
                case 1: {
                    if(xxtoastloading!=null){
                        xxtoastloading=null;
                    }
                    xxtoastloading=new XXToastLoading(context,msg.obj.toString());
                    xxtoastloading.show();
                    break;
                }
                // For what 2, closes any loading view and shows msg.obj as a toast only when it is
                // non-empty.
                case 2: {
                    if(xxtoastloading!=null){
                        xxtoastloading.dismiss();
                        xxtoastloading=null;
                    }
                    if(msg.obj!=null&&(!msg.obj.equals("")))
                    {
                        XXToast.showText(context,msg.obj.toString());
                    }
                    break;
                }
            }
        }

    };
    /**
     * flag must be 1 or 2; the handler ignores other values.
     */
    private void showToast(int flag,String msg){
        Message message = mHandler.obtainMessage();
        message.what = flag;
        message.obj= msg;
        mHandler.sendMessage(message);
    }
}
