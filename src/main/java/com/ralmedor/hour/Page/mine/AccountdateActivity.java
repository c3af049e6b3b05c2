/*
 * A screen that lets the user pick the day on which the attendance period starts and saves that
 * choice to the server. On its first resume it reads the stored day and remembers it as the
 * reference value. The picker then changes only the working value, and the confirm button changes
 * look when the two values differ. On confirm, the screen sends the note's title and the new day
 * through XXNote.EditNote and writes the returned note to the local database. It closes only when
 * both steps succeed. Loading and result toasts go through mHandler.
 */
package com.ralmedor.hour.page.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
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
import com.ralmedor.hour.Token.XXConfig;
import com.ralmedor.hour.Token.XXError;
import com.ralmedor.hour.Token.XXNote;
import com.ralmedor.hour.Tools.netUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
考勤周期
 */
public class AccountdateActivity  extends BaseActivity implements View.OnClickListener {
    private Context context;
    private Activity activity;

    private LinearLayout view_select;
    private TextView txtval;
    private Button btndo;

    XXToastLoading xxtoastloading;

    /**
     * Working start day in the range 1 to 28. The value -1 means it has not been loaded yet.
     */
    private int accountdateval=-1;
    /**
     * The start day as it was when loaded. doConfirm and the button style compare the working
     * value against it to find out whether anything changed.
     */
    private int refaccountdateval=-1;

    public static void start(Context context) {
        Intent intent2 = new Intent(context, AccountdateActivity.class);
        context.startActivity(intent2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.activity_accountdate);

        activity=this;
        context=this;
        initView();
    }

    private void initView(){
        view_navigationbar = (NavigationBarView) super.findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle("考勤周期", "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(new NavigationBarView.ClickCallback() {
            @Override
            public void onBackClick() {
                activity.finish();
            }
        });

        view_select = (LinearLayout) super.findViewById(R.id.view_select);
        view_select.setOnClickListener(this);
        txtval = (TextView) super.findViewById(R.id.txtval);

        btndo = (Button) super.findViewById(R.id.btndo);
        btndo.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.reloaddata();
    }

    public void reloaddata() {
        // Only the first resume reads storage, so a day that was picked but not yet confirmed
        // survives later resumes.
        if(accountdateval==-1){
            accountdateval= DataLoad.getAccountDate(context);
            refaccountdateval =accountdateval;
        }

        String val="";
        // A start day of 15 shows "15号-下月14号", meaning the 15th through the 14th of the next
        // month. A day of 1 or less shows the whole calendar month.
        if(accountdateval>1) {
            val= accountdateval+"号-下月"+(accountdateval-1) +"号";
        }else{
            val= "1号-本月月底";
        }
        txtval.setText(val);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_select:
                showPickerView();
                break;
            case R.id.btndo:
                doConfirm();
                break;
        }
    }

    private void showPickerView() {
        // Picker rows 0 to 27 stand for start days 1 to 28, so day = row + 1.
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
                // Only the working value changes here; nothing is saved until confirm.
                accountdateval=options1+1;
                txtval.setText(listData.get(options1));
                // The button turns active only when the chosen day differs from the loaded one.
                btndo.setBackgroundResource(accountdateval==refaccountdateval? R.drawable.bg_btn_normal_8: R.drawable.bg_btn_active_8);
            }
        }).setSelectOptions(accountdateval-1).setOutSideCancelable(false)
                .setCancelColor(Color.parseColor("#40000000"))
                .setSubmitColor(ContextCompat.getColor(context, R.color.coloractivate))
                .build();
        pvOptions.setPicker(listData);
        pvOptions.show();
    }

    private void doConfirm(){
        // If the day has not changed, nothing is sent and the screen just closes.
        if(accountdateval == refaccountdateval ){
            activity.finish();
            return;
        }

        if (!netUtil.isNetwork(context)) {
            XXToast.showText(context, "网络异常,请检查网络");
            return;
        }

        // btnFlag is cleared while a request is running and set back on every exit path below, so
        // repeated taps do nothing until the request finishes.
        if(!btnFlag){
            return;
        }
        btnFlag =false;
        //请求接口修改
        NoteModel noteModel = DataLoad.getNoteById(XXConfig.getNoteID(context),context);
        if(noteModel==null){
            btnFlag =true;
            this.showToast(2, "修改出错了");
            XXError.AddError(context,"","Accountdate_Edit_Error_01");
            return;
        }
        this.showToast(1, "请稍等...");


        // Each failure below (request failed, malformed reply, Status false, local update failed)
        // logs its own error code and lets the user try again.
        XXNote.EditNote(XXConfig.getNoteID(context), noteModel.title, accountdateval, context, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject jObject = (JSONObject)responseObj;
                try {
                    boolean status = jObject.getBoolean("Status");
                    if (status) {
                        NoteModel dbModel = NoteModelDB.NetToModel(jObject.getJSONObject("Data"));

                        // The screen closes only after the server reply has also been written to
                        // the local note table.
                        if(NoteModelDB.Update(context,dbModel,null)){
                            btnFlag = true;
                            showToast(2, "");
                            activity.finish();
                        }else{
                            btnFlag = true;
                            showToast(2, "修改出错了");
                            XXError.AddError(context,"","Accountdate_Edit_Error_05");
                        }

                    } else {
                        btnFlag = true;
                        showToast(2, "修改出错了");
                        XXError.AddError(context,"","Accountdate_Edit_Error_04",jObject.getString("Message"));
                    }
                } catch (Exception e) {
                    btnFlag = true;
                    showToast(2, "修改出错了");
                    XXError.AddError(context,"","Accountdate_Edit_Error_03",e.toString());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                btnFlag = true;
                showToast(2, "修改出错了");
                XXError.AddError(context,"","Accountdate_Edit_Error_02");
            }
        });
    }

    /**
     * Passes the toast work to mHandler, so the UI is touched on the handler's thread whatever
     * thread calls this.
     */
    private void showToast(int type, String text) {
        Message m = mHandler.obtainMessage();
        m.what = type;
        m.obj = text;
        mHandler.sendMessage(m);
    }

    /**
     * Message 1 replaces any open loading toast with a new one that shows the given text. Message
     * 2 dismisses the loading toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (xxtoastloading != null) {
                        xxtoastloading.dismiss();
                        xxtoastloading = null;
                    }
                    xxtoastloading = new XXToastLoading(context, msg.obj.toString());
                    xxtoastloading.show();
                    break;
                case 2:
                    if (xxtoastloading != null) {
                        xxtoastloading.dismiss();
                        xxtoastloading = null;
                    }

                    // An empty text only dismisses the loading toast, which is how a successful
                    // save closes without a message.
                    if (msg.obj != null && !msg.obj.equals("")) {
                        XXToast.showText(context, msg.obj.toString());
                    }
                    break;

            }
        }
    };
}
