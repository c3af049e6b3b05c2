/*
 * Screen for adding a new account-book note or editing an existing one, covering its name and its
 * billing start day. An empty id passed through start opens add mode. A non-empty id loads the
 * local NoteModel and pre-fills the form. Saving checks the name and sends an add or edit request
 * to the server. When the reply succeeds, the returned model is written to the local database
 * before the screen closes. btnFlag blocks repeat saves while a request is in flight, and progress
 * and error messages are routed through showToast to mHandler.
 */
package com.ralmedor.hour.page.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jaeger.library.StatusBarUtil;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.ralmedor.baselib.assembly.navigation.NavigationBarView;
import com.ralmedor.baselib.assembly.toast.XXToast;
import com.ralmedor.baselib.assembly.toast.XXToastLoading;
import com.ralmedor.baselib.basepage.BaseActivity;
import com.ralmedor.hour.DBData.DataLoad;
import com.ralmedor.hour.DBData.Note.NoteModel;
import com.ralmedor.hour.DBData.Note.NoteModelDB;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Token.XXError;
import com.ralmedor.hour.Token.XXNote;
import com.ralmedor.hour.Tools.netUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NoteEditActivity extends BaseActivity implements View.OnClickListener {
    private Activity activity;
    private Context context;
    private EditText txtnotename;
    private LinearLayout view_select;
    private TextView txtval;
    private Button btndo;

    /**
     * Empty means add mode; any other value is the id of the note being edited.
     */
    private String id = "";
    /**
     * Set only when id is non-empty and DataLoad finds that note; while null, doComfirm takes the
     * add branch.
     */
    private NoteModel editmodel=null;
    /**
     * Billing start day from 1 to 28, kept in step with the picker, whose row index is always
     * accountdateval minus 1.
     */
    private int accountdateval=1;



    //传承上一个页面的值
    public static void start(Context context,String id){
        // Callers pass an empty string to add a note; onCreate reads the extra back.
        Intent intent=new Intent(context,NoteEditActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //沉浸状态栏
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.activity_noteedit);
        this.activity=this;
        this.context=this;
        //获取外部值
        this.id= getIntent().getStringExtra("id");
        if(!this.id.equals("")){
            editmodel= DataLoad.getNoteById(this.id,this.context);
        }
        initView();
    }


    private void initView() {
        view_navigationbar=(NavigationBarView)super.findViewById(R.id.view_navigationbar);
        // The title shows the add or the modify label depending on whether id is empty.
        view_navigationbar.setTitle((this.id.equals("")?"添加":"修改")+"账本","#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(new NavigationBarView.ClickCallback() {
            @Override
            public void onBackClick() {
                activity.finish();
            }
        });
        //绑定
        txtnotename=(EditText)super.findViewById(R.id.txtnotename);
        //选择
        view_select=(LinearLayout)super.findViewById(R.id.view_select);
        view_select.setOnClickListener(this);
        //显示值
        txtval=(TextView)super.findViewById(R.id.txtval);
        //编辑
        if(this.editmodel!=null){
            txtnotename.setText(this.editmodel.title);
            // Replaces the default day 1 with the stored day, so the label and the picker open on
            // it.
            accountdateval=this.editmodel.accountdate;
        }
        // Builds the label from the day so it matches the picker text: 5 gives "5号-下月4号", the same
        // as picker row 4, while day 1 has its own end-of-month label.
        txtval.setText(accountdateval>1?accountdateval+"号-下月"+(accountdateval-1)+"号":"1号-本月月底");
        //按钮
        btndo=(Button)super.findViewById(R.id.btndo);
        btndo.setOnClickListener(this);

    }

    @Override
    protected void onResume(){
        // Focusing the name field and forcing the soft input visible opens the keyboard each time
        // the screen comes to the front; dispatchTouchEvent hides it again on taps outside the
        // field.
        super.onResume();
        //打开软键盘
        this.txtnotename.requestFocus();
        //软键盘始终显示
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btndo:
                //按钮
                doComfirm();
                break;
            case R.id.view_select://选择
                showPickerView();
               break;
        }
    }

    /**
     * 保存
     */
    private void doComfirm() {
        String title=txtnotename.getText().toString().trim();
        // The empty-name check runs before the btnFlag guard, so a rejected save does not use up
        // the lock.
        if(title.equals("")){
            XXToast.showText(this.context,"名称不能为空");
            return;
        }

        // Works as an in-flight lock: it is cleared here and set back to true on every failure
        // path, while success paths finish the screen instead.
        if(!btnFlag)return;
        btnFlag=false;

        // Edits only when an existing note was found; an id with no local match falls through to
        // add. If neither the name nor the day changed, the screen closes with no request sent.
        if((!this.id.equals(""))&&(this.editmodel!=null)){
            //修改?
            if(this.editmodel.title.equals(title)&&(this.editmodel.accountdate==this.accountdateval))
            {
                //没有变化
                activity.finish();
                return;
            }
            //更新到网络，本地更新
            //判断网络
            if(!netUtil.isNetwork(this.context)){
                // The lock is restored so the user can retry once the network is back.
                btnFlag=true;
                XXToast.showText(context,"网络异常,请检查网络");
                return;
            }
            //显示进度条
            showToast(1,"请稍等...");
            // On success the server's Data object is converted to a NoteModel and replaces the
            // local copy; showToast(2, "") closes the progress view without a toast, because the
            // handler skips empty messages.
            XXNote.EditNote(this.id, title, accountdateval, context, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    JSONObject responseData=(JSONObject)responseObj;
                    try {
                        if((Boolean)responseData.getBoolean("Status")==true){
                            //获得响应数据
                            NoteModel responsemodel= NoteModelDB.NetToModel(responseData.getJSONObject("Data"));
                            //修改完成，写入本地缓存
                            if(NoteModelDB.Update(context, responsemodel,null)){
                                //关闭进度条
                                NoteEditActivity.this.showToast(2,"");
                                //关闭页面
                                activity.finish();

                            }else{
                                // The server accepted the edit but the local update failed. Error
                                // code 05 marks this case, separate from a server refusal (04), a
                                // parse exception (03) and a transport failure (02).
                                NoteEditActivity.this.btnFlag=true;
                                //关闭进度条
                                NoteEditActivity.this.showToast(2,"修改出错了");
                                XXError.AddError(context, "", "NoteEdit_Edit_Error_05");
                            }
                        }else{
                            NoteEditActivity.this.btnFlag=true;
                            //关闭进度条
                            NoteEditActivity.this.showToast(2,"修改出错了");
                            XXError.AddError(context, "", "NoteEdit_Edit_Error_04",responseData.getString("Message"));
                        }
                    } catch (Exception e) {
                        NoteEditActivity.this.btnFlag=true;
                        //关闭进度条
                        NoteEditActivity.this.showToast(2,"修改出错了");
                        XXError.AddError(context, "", "NoteEdit_Edit_Error_03",e.toString());
                    }
                }
                @Override
                public void onFailure(Object reasonObj) {
                    NoteEditActivity.this.btnFlag=true;
                    //关闭进度条
                    NoteEditActivity.this.showToast(2,"修改出错了");
                    XXError.AddError(context, "", "NoteEdit_Edit_Error_02");
                }
            });
        }else{//添加？
            //判断网络
            if(!netUtil.isNetwork(this.context)){
                btnFlag=true;
                XXToast.showText(context,"网络异常,请检查网络");
                return;
            }
            //显示进度条
            showToast(1,"请稍等...");
            // Follows the same flow as the edit branch, but the returned model is inserted into
            // the local table rather than updated.
            XXNote.AddNote(title, accountdateval, 0, context, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    JSONObject responseData=(JSONObject)responseObj;
                    try {
                        if((Boolean)responseData.getBoolean("Status")==true){
                            //获得响应数据
                            NoteModel responsemodel=NoteModelDB.NetToModel(responseData.getJSONObject("Data"));
                            //添加完成，写入本地缓存
                            if(NoteModelDB.Insert(context, responsemodel,null)){
                                //关闭进度条
                                NoteEditActivity.this.showToast(2,"");
                                //关闭页面
                                activity.finish();

                            }else{
                                // Error codes for adding: 04 is a failed local insert, 03 a server
                                // refusal with its message, 02 a parse exception and 01 a
                                // transport failure.
                                NoteEditActivity.this.btnFlag=true;
                                //关闭进度条
                                NoteEditActivity.this.showToast(2,"添加出错了");
                                XXError.AddError(context, "", "NoteEdit_Add_Error_04");
                            }
                        }else{
                            NoteEditActivity.this.btnFlag=true;
                            //关闭进度条
                            NoteEditActivity.this.showToast(2,"添加出错了");
                            XXError.AddError(context, "", "NoteEdit_Add_Error_03",responseData.getString("Message"));
                        }
                    } catch (Exception e) {
                        NoteEditActivity.this.btnFlag=true;
                        //关闭进度条
                        NoteEditActivity.this.showToast(2,"添加出错了");
                        XXError.AddError(context, "", "NoteEdit_Add_Error_02",e.toString());
                    }
                }
                @Override
                public void onFailure(Object reasonObj) {
                    NoteEditActivity.this.btnFlag=true;
                    //关闭进度条
                    NoteEditActivity.this.showToast(2,"添加出错了");
                    XXError.AddError(context, "", "NoteEdit_Add_Error_01");
                }
            });
        }
    }
    /**
     * 如果点击空白位置 隐藏软键盘
     */

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and every event is still passed to super so the touched
        // view receives it.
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
        // A null or non-EditText focus falls through to false, so hideKeyboard is never reached
        // with a null view.
        if ((v instanceof EditText)) {
            int[] l = {0, 0};
            //getLocationInWindow 会把状态栏高度算进去
            //getLocationOnScreen 会把状态栏高度算进去
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside and
            // hides the keyboard.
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
        // Focus is cleared even when token is null, so the field loses focus whether or not the
        // keyboard can be hidden.
        this.txtnotename.clearFocus();
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }



    /**
     * 选择时间
     */
    private void showPickerView() {// 弹出选择器
        // Row i holds the label for day i+1, giving 28 rows for days 1 to 28.
        List<String> listData = new ArrayList<>();
        listData.add("1号-本月月底");
        listData.add("2号-下月1号");
        listData.add("3号-下月2号");
        listData.add("4号-下月3号");
        listData.add("5号-下月4号");
        listData.add("6号-下月5号");
        listData.add("7号-下月6号");
        listData.add("8号-下月7号");
        listData.add("9号-下月8号");
        listData.add("10号-下月9号");
        listData.add("11号-下月10号");
        listData.add("12号-下月11号");
        listData.add("13号-下月12号");
        listData.add("14号-下月13号");
        listData.add("15号-下月14号");
        listData.add("16号-下月15号");
        listData.add("17号-下月16号");
        listData.add("18号-下月17号");
        listData.add("19号-下月18号");
        listData.add("20号-下月19号");
        listData.add("21号-下月20号");
        listData.add("22号-下月21号");
        listData.add("23号-下月22号");
        listData.add("24号-下月23号");
        listData.add("25号-下月24号");
        listData.add("26号-下月25号");
        listData.add("27号-下月26号");
        listData.add("28号-下月27号");

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                NoteEditActivity.this.accountdateval=options1+1;
                NoteEditActivity.this.txtval.setText(listData.get(options1));
            }
        })
                .setSelectOptions(accountdateval-1)
                .setOutSideCancelable(false)
                .setCancelColor(Color.parseColor("#40000000"))
                .setSubmitColor(ContextCompat.getColor(this.context, R.color.coloractivate))
                .build();

        pvOptions.setPicker(listData);//一级选择器
        pvOptions.show();
    }

    /**
     * 统一显示或关闭进度
     */
    XXToastLoading xxtoastloading;
    /**
     * Built during construction on the main thread, so handleMessage runs there; this lets request
     * callbacks update the UI through showToast.
     */
    private Handler mHandler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // For what 1, drops the old loading reference and shows a new loading view with
                // msg.obj as its text.
                case 1: {
                    if(xxtoastloading!=null){
                        xxtoastloading=null;
                    }
                    xxtoastloading=new XXToastLoading(context,msg.obj.toString());
                    xxtoastloading.show();
                    break;
                }
                // For what 2, dismisses any loading view, then shows msg.obj as a toast unless it
                // is empty.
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
     * flag must be 1 (show progress) or 2 (close progress with an optional message); the handler
     * ignores any other value.
     */
    private void showToast(int flag,String msg){
        Message message = mHandler.obtainMessage();
        message.what = flag;
        message.obj= msg;
        mHandler.sendMessage(message);
    }

}
