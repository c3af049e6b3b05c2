/*
 * Screen for adding or editing one hourly wage entry, made of a title, an amount typed in currency
 * units and a default flag. An empty id extra selects add mode, which loads the current list to
 * pick first-entry defaults and a sort value; a non-empty id loads that entry and shows the delete
 * button. Saving and deleting go to the server first through XXAmount; on success the returned
 * amount data is written locally through NetDB.NetToSelf and the screen closes. Network callbacks
 * report progress through showToast, which posts to mHandler, while btnFlag stops a second save or
 * delete from starting while one is in flight.
 */
package com.ralmedor.hour.page.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaeger.library.StatusBarUtil;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.ralmedor.baselib.assembly.navigation.NavigationBarView;
import com.ralmedor.baselib.assembly.sheetDialog.XXSheetBaseDialog;
import com.ralmedor.baselib.assembly.toast.XXToast;
import com.ralmedor.baselib.assembly.toast.XXToastLoading;
import com.ralmedor.baselib.basepage.BaseActivity;
import com.ralmedor.baselib.utils.doubleUtils;
import com.ralmedor.baselib.utils.numberUtil;
import com.ralmedor.hour.DBData.Amount.AmountModel;
import com.ralmedor.hour.DBData.Amount.AmountModelDB;
import com.ralmedor.hour.DBData.DataLoad;
import com.ralmedor.hour.DBData.NetDB;
import com.ralmedor.hour.DBData.NetDBListener;
import com.ralmedor.hour.DBData.SqliteHelper;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Token.XXAmount;
import com.ralmedor.hour.Token.XXConfig;
import com.ralmedor.hour.Token.XXError;
import com.ralmedor.hour.Tools.netUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AmountEditActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private Activity activity;
    private Context context;

    private EditText txtamounttitle; //标题
    private EditText txtamount; //标准

    private LinearLayout viewdefault; //设置默认
    private ImageView checkimg;

    private Button btndo; //保存

    private Button btnDelete; //删除

    /**
     * Empty means add mode, otherwise the id of the entry being edited; set once in onCreate and
     * tested throughout to choose between add and edit behaviour.
     */
    private String id = "";
    /**
     * Filled only in add mode; its size decides the first-entry defaults and its first element's
     * sort decides the new entry's sort.
     */
    private List<AmountModel> amountlist=new ArrayList<>();
    /**
     * Set only in edit mode; doConfirm takes the edit path only when this is non-null, otherwise
     * it falls through to the add path.
     */
    private AmountModel editmodel=null; //修改的时候的model

    /**
     * 1 when the entry should be the default, 0 otherwise; toggled by setDef and sent with both
     * add and edit requests.
     */
    private int isdefault=0;

    /**
     * Current loading box, created by mHandler message 1 and dismissed and cleared by message 2.
     */
    XXToastLoading xxtoastloading;

    /**
     * Pass an empty string to add a new entry; onCreate calls equals on this extra, so it must not
     * be null.
     */
    public static void start(Context context,String id) {
        Intent intent = new Intent(context, AmountEditActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.activity_amountedit);
        activity = this;
        context = this;
        id = getIntent().getStringExtra("id");
        if(id.equals("")){
            amountlist= DataLoad.getAmountListNow(context);
        }else{
            editmodel=DataLoad.getAmountById(id,context);
        }
        initView();
    }

    private void initView() {
        view_navigationbar = (NavigationBarView) super.findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle((id.equals("")?"添加":"修改")+"小时工资", "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(new NavigationBarView.ClickCallback() {
            @Override
            public void onBackClick() {
                activity.finish();
            }
        });

        txtamounttitle=(EditText) super.findViewById(R.id.txtamounttitle);

        txtamount=(EditText) super.findViewById(R.id.txtamount);
        txtamount.addTextChangedListener(this);

        viewdefault = (LinearLayout) super.findViewById(R.id.viewdefault);
        viewdefault.setOnClickListener(this);
        checkimg = (ImageView) super.findViewById(R.id.checkimg);

        if(editmodel!=null){
            txtamounttitle.setText(editmodel.title);
            // Stored amounts are in hundredths: 1250 is multiplied by 0.01 to give 12.5, formatted
            // as 12.50, then passed through numberUtil.delete0 before display.
            DecimalFormat df = new DecimalFormat("#0.00");//保留两位小数点
            txtamount.setText(numberUtil.delete0(df.format(doubleUtils.mul(editmodel.amount,0.01))));

            if(editmodel.isdefault==1){
                checkimg.setImageResource(R.mipmap.icon_check_true);
            }else{
                checkimg.setImageResource(R.mipmap.icon_check_false);
            }
            isdefault=editmodel.isdefault;

        }else{
            // With no existing entries the first one gets a default title and is marked default;
            // the user can still untick it through setDef.
            if(amountlist.size()==0){
                //第一次创建的时候
                txtamounttitle.setText("小时工资");
                isdefault=1;
                checkimg.setImageResource(R.mipmap.icon_check_true);
            }
        }



        btndo = (Button) super.findViewById(R.id.btndo);
        btndo.setOnClickListener(this);

        btnDelete=(Button) super.findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(this);

        // Add mode has nothing to delete, so the button is hidden.
        if(id.equals("")){
            btnDelete.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(id.equals("")){
            // Add mode opens with the title focused and asks for the soft keyboard; edit mode
            // leaves the keyboard closed.
            txtamounttitle.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btndo:
                doConfirm();
                break;
            case R.id.btnDelete:
                doDeleteSheet();
                break;
            case R.id.viewdefault:
                setDef();
                break;
        }
    }

    private void setDef() {
        // Flips between 1 and 0 and keeps the check image in step with the value that will be
        // sent.
        isdefault=(isdefault==1?0:1);
        checkimg.setImageResource(isdefault==1?R.mipmap.icon_check_true:R.mipmap.icon_check_false);
    }

    // 1: 显示加载框, 2: 关闭加载框并提示
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the thread that builds the activity, which is the
            // main thread, so these cases may touch views even when showToast is called from a
            // network callback.
            switch (msg.what){
                case 1:
                    if(xxtoastloading!=null){
                        xxtoastloading=null;
                    }
                    xxtoastloading=new XXToastLoading(context,msg.obj.toString());
                    xxtoastloading.show();
                    break;
                case 2:
                    if(xxtoastloading!=null){
                        xxtoastloading.dismiss();
                        xxtoastloading=null;
                    }
                    // Success paths send an empty string, so they only close the loading box and
                    // show no toast.
                    if(msg.obj!=null&&!msg.obj.equals("")){
                        XXToast.showText(context,msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * Validates the title, converts the amount to hundredths, then, if the network is up and no
     * request is pending, sends either an edit or an add request.
     */
    private void doConfirm() {
        String title = txtamounttitle.getText().toString().trim();
        if (title.equals("")) {
            XXToast.showText(context, "名称不能为空");
            return;
        }

        String strabmount = txtamount.getText().toString().trim();
        // The typed value is multiplied by 100 and everything after the dot is cut off, so 12.5
        // becomes 1250. Text that fails to parse, like empty text, leaves the amount at 0 instead
        // of blocking the save.
        long abmount=0;
        if(!strabmount.equals("")){
            try {
                String dbmount=doubleUtils.mul(Double.parseDouble(strabmount),100).toPlainString();
                String[] strarr=dbmount.split("[.]");
                abmount=Long.parseLong(strarr[0]);
            }catch (Exception e){
                abmount=0;
            }
        }

        if (netUtil.isNetwork(context)) {
            // btnFlag is cleared here and set back on each failure path and after each sync, so
            // taps made during a request are ignored.
            if(btnFlag){
                btnFlag=false;
                showToast(1,"请稍等...");

                // The edit path ends with return, so the add code below runs only in add mode or
                // when no entry was loaded.
                if(!id.equals("")&&editmodel!=null){
                    //修改
                    final String noteid=editmodel.noteid;
                    XXAmount.EditAmount(id,title,abmount,isdefault,context,new DisposeDataListener(){
                        @Override
                        public void onSuccess(Object responseObj) {
                            JSONObject response=(JSONObject) responseObj;
                            try {
                                if(response.getBoolean("Status")){
                                    //保存成功
                                    if(response.getString("Message").equals("isdel")){
                                        //需要删除所有本地数据
                                        DataLoad.deleteAllLoad();
                                        // In the isdel case the flag and loading box are released
                                        // before the local sync. The callback then marks amounts
                                        // as loaded for this note, deletes records tied to this
                                        // amount id and reloads records before closing.
                                        btnFlag=true;
                                        showToast(2,"");
                                        // 同步本地
                                        JSONArray amountdata =response.getJSONArray("Data");
                                        NetDB.NetToSelf(context,noteid,"","", null, null,null, amountdata, null,null,null, new NetDBListener() {
                                            @Override
                                            public void onResult(boolean rel) {
                                                DataLoad.setIsLoadAmount(noteid);
                                                SqliteHelper dbhelper=new SqliteHelper(context);
                                                SQLiteDatabase db=dbhelper.getReadableDatabase();

                                                dbhelper.DeleteRecordByAmountId(id,db);

                                                DataLoad.LoadRecord(context,db);

                                                // The database is closed only after both
                                                // DeleteRecordByAmountId and LoadRecord have used
                                                // it.
                                                db.close();

                                                activity.finish();
                                            }
                                        });


                                    }else{
                                        // 同步本地
                                        JSONArray amountdata =response.getJSONArray("Data");
                                        NetDB.NetToSelf(context,noteid,"","", null, null,null, amountdata, null,null,null, new NetDBListener() {
                                            @Override
                                            public void onResult(boolean rel) {
                                                // On a normal edit the flag is released and the
                                                // screen closes only once the sync reports back,
                                                // whatever its result.
                                                btnFlag=true;
                                                showToast(2,"");
                                                activity.finish();
                                            }
                                        });
                                    }
                                }else{
                                    btnFlag=true;
                                    showToast(2,"添加出错了");
                                    // The server's message is logged under its own tag, while the
                                    // user sees only a generic toast.
                                    XXError.AddError(context,"","AmountEdit_Edit_Error_03",response.getString("Message"));
                                }
                            }catch (Exception e){
                                btnFlag=true;
                                showToast(2,"添加出错了");
                                XXError.AddError(context,"","AmountEdit_Edit_Error_02",e.toString());
                            }
                        }
                        @Override
                        public void onFailure(Object responseObj) {
                            btnFlag=true;
                            showToast(2,"添加出错了");
                            XXError.AddError(context,"","AmountEdit_Edit_Error_01");
                        }
                    });

                    return;
                }

                // A new entry's sort is ten below the first entry's sort, so a first sort of 9990
                // gives 9980; an empty list starts at 10000.
                int csortid=10000;
                if(amountlist.size()>0){
                    csortid=amountlist.get(0).sort-10;
                }
                // Kept final so the callbacks below can use it for the local sync.
                final String noteid= XXConfig.getNoteID(context);

                XXAmount.AddAmount(title,csortid,abmount,isdefault,context,new DisposeDataListener(){
                    @Override
                    public void onSuccess(Object responseObj) {
                        JSONObject response=(JSONObject) responseObj;
                        try {
                            if(response.getBoolean("Status")){
                                //保存成功
                                // 同步本地
                                JSONArray amountdata =response.getJSONArray("Data");
                                NetDB.NetToSelf(context,noteid,"","", null, null,null, amountdata, null,null,null, new NetDBListener() {
                                    @Override
                                    public void onResult(boolean rel) {
                                        btnFlag=true;
                                        showToast(2,"");
                                        activity.finish();
                                    }
                                });
                            }else{
                                btnFlag=true;
                                showToast(2,"添加出错了");
                                XXError.AddError(context,"","AmountEdit_Add_Error_02",response.getString("Message"));
                            }
                        }catch (Exception e){
                            btnFlag=true;
                            showToast(2,"添加出错了");
                            XXError.AddError(context,"","AmountEdit_Add_Error_02",e.toString());
                        }
                    }
                    @Override
                    public void onFailure(Object responseObj) {
                        btnFlag=true;
                        showToast(2,"添加出错了");
                        XXError.AddError(context,"","AmountEdit_Add_Error_01");
                    }
                });

            }
        }else{
            XXToast.showText(context, "网络异常,请检查网络");
        }
    }


    XXSheetBaseDialog deleteSheet;
    /**
     * btnFlag is cleared while the sheet is open, and both listener methods set it back. onClick
     * must do so before calling doDelete, which returns at once when the flag is false.
     */
    private void doDeleteSheet() {
        if (netUtil.isNetwork(context)) {
            if(btnFlag) {
                btnFlag=false;
                if (deleteSheet == null) {
                    deleteSheet = new XXSheetBaseDialog(this, "关联记录同步删除,确认删除");
                    deleteSheet.setOnItemClickListener(new XXSheetBaseDialog.XXSheetBaseListener() {
                        @Override
                        public void onClick(int id) {
                            btnFlag=true;
                            deleteSheet.dismiss();
                            deleteSheet = null;
                            if (id == 1) {
                                doDelete();
                            }
                        }

                        @Override
                        public void onCancel() {
                            btnFlag=true;
                        }
                    });
                }
                deleteSheet.show();
            }
        }else{
            XXToast.showText(context, "网络异常,请检查网络");
        }
    }

    /**
     * Deletes on the server, then locally; inside these callbacks id is the entry id field. On
     * isdel, cached loads are cleared and the returned amount data is written through NetToSelf on
     * a database opened here. The same handle then deletes this amount's records and reloads
     * records before it is closed. Otherwise only this amount is removed through
     * AmountModelDB.Delete, followed by the same record cleanup.
     */
    private void doDelete(){
        if(btnFlag){
            btnFlag=false;
            showToast(1,"请稍等...");

            final String noteid=XXConfig.getNoteID(context);
            XXAmount.DelAmount(id,context,new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    JSONObject response=(JSONObject) responseObj;
                    try {
                        if(response.getBoolean("Status")){
                            if(response.getString("Message").equals("isdel")){
                                //需要删除所有本地数据
                                showToast(2,"");
                                DataLoad.deleteAllLoad();
                                JSONArray amountdata =response.getJSONArray("Data");
                                final SqliteHelper dbhelper=new SqliteHelper(context);
                                final SQLiteDatabase db=dbhelper.getReadableDatabase();
                                NetDB.NetToSelf(context,noteid,"","", null, null,null, amountdata, null,null,db, new NetDBListener() {
                                    @Override
                                    public void onResult(boolean rel) {

                                        DataLoad.setIsLoadAmount(noteid);
                                        dbhelper.DeleteRecordByAmountId(id,db);

                                        DataLoad.LoadRecord(context,db);

                                        db.close();

                                        activity.finish();
                                    }
                                });

                            }else{
                                // A false return from the local delete is reported as a failure
                                // and the screen stays open, even though the server answered with
                                // success.
                                if(AmountModelDB.Delete(context,id,null)){
                                    showToast(2,"");
                                    SqliteHelper dbhelper=new SqliteHelper(context);
                                    SQLiteDatabase db=dbhelper.getReadableDatabase();
                                    dbhelper.DeleteRecordByAmountId(id,db);
                                    DataLoad.LoadRecord(context,db);
                                    db.close();
                                    activity.finish();
                                }else{
                                    btnFlag=true;
                                    showToast(2,"删除出错了");
                                    XXError.AddError(context,"","AmountEdit_Delete_Error_04");
                                }
                            }
                        }else{
                            btnFlag=true;
                            showToast(2,"删除出错了");
                            XXError.AddError(context,"","AmountEdit_Delete_Error_03",response.getString("Message"));
                        }

                    }catch (Exception e){
                        btnFlag=true;
                        showToast(2,"删除出错了");
                        XXError.AddError(context,"","AmountEdit_Delete_Error_02",e.toString());
                    }
                }

                @Override
                public void onFailure(Object responseObj) {
                    btnFlag=true;
                    showToast(2,"删除出错了");
                    XXError.AddError(context,"","AmountEdit_Delete_Error_01");
                }
            });
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Limits the amount to two decimals, or to five characters when it has no dot. A lone dot
     * becomes 0.; a trailing dot is left so typing can go on; 12.345 is cut to 12.34 and 123456 to
     * 12345. Each setText fires this method again, but the shortened text matches no trimming
     * case, so it stops there, and setSelection keeps the cursor at the end.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(!s.toString().trim().equals("")){
            String strstandard=s.toString().trim();
            if (strstandard.equals(".")) {
                //第一个点
                txtamount.setText("0.");
                txtamount.setSelection(txtamount.getText().length());
            }else if(!strstandard.equals("")&&strstandard.lastIndexOf(".")==strstandard.length()-1){
                //最后一个点
            }else{
                //限制小数位
                String [] strarr=strstandard.split("[.]");
                if(strarr.length==2){
                    if(strarr[1].length()>2){
                        String newtext=strarr[0]+"."+strarr[1].substring(0,2);
                        txtamount.setText(newtext);
                        txtamount.setSelection(txtamount.getText().length());
                    }
                }else{
                    if(strstandard.length()>5){
                        txtamount.setText(strstandard.substring(0,5));
                        txtamount.setSelection(txtamount.getText().length());
                    }
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down outside the focused text field, focus is cleared and the keyboard
        // hidden; the event is still passed on so the touched view handles it too.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch point with the view's bounds in window coordinates, with the edges
     * counted as outside. A null focus or a non-EditText focus returns false, so the caller never
     * uses a null view.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (!(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom)) {
                // 点击EditText以外的区域
                return true;
            }
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // Both fields lose focus so no cursor stays visible; the token check covers a view whose
        // getWindowToken returned null.
        txtamounttitle.clearFocus();
        txtamount.clearFocus();
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Posts instead of touching views directly, so it can be called from network callbacks: num 1
     * opens the loading box with the message, num 2 closes it and toasts any non-empty message.
     */
    private void showToast(int num,String message){
        Message msg=mHandler.obtainMessage();
        msg.what=num;
        msg.obj=message;
        mHandler.sendMessage(msg);
    }

}
