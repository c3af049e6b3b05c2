/*
 * Screen for adding, editing or deleting one deduction entry, chosen by the "id" extra given to
 * start: an empty id means add mode, otherwise onCreate loads the entry locally and the title
 * field is prefilled. Save and delete each send a server request through XXAddSubAmount. The
 * answer is then copied into the local AddSubAmountModelDB table before the screen closes. The
 * inherited btnFlag acts as a busy flag so only one request runs at a time. Progress and result
 * messages go through showToast to mHandler, which owns the single loading toast.
 */
package com.ralmedor.hour.page.compute.sub;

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
import com.ralmedor.baselib.assembly.sheetDialog.XXSheetBaseDialog;
import com.ralmedor.baselib.assembly.toast.XXToast;
import com.ralmedor.baselib.assembly.toast.XXToastLoading;
import com.ralmedor.baselib.basepage.BaseActivity;
import com.ralmedor.hour.DBData.AddSubAmount.AddSubAmountModel;
import com.ralmedor.hour.DBData.AddSubAmount.AddSubAmountModelDB;
import com.ralmedor.hour.DBData.DataLoad;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Token.XXAddSubAmount;
import com.ralmedor.hour.Token.XXError;
import com.ralmedor.hour.Tools.netUtil;

import org.json.JSONObject;

public class AddSub_Sub_EditActivity extends BaseActivity implements View.OnClickListener {
    private EditText txtname;
    private Button btndo;
    private Button btnDelete;
    private Activity activity;
    private Context context;
    private String id = "";  //为空时为添加扣款项，不为空为修改扣款项
    /**
     * Loaded in onCreate when id is non-empty. It stays null in add mode, or when DataLoad finds
     * no entry for the id, and doSave then adds instead of editing.
     */
    private AddSubAmountModel editmodel = null;

    /**
     * Pass an empty string, not null, to open in add mode, because onCreate and the other methods
     * compare id with equals.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, AddSub_Sub_EditActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.activity_addsub_edit_sub);
        activity = this;
        context = this;
        // The row is read before initView so that initView can prefill the title and use id to set
        // the navigation title and the delete button's visibility.
        id = getIntent().getStringExtra("id");
        if (!id.equals("")) {
            editmodel = DataLoad.getAddSubAmountById(id,context);
        }
        initView();
    }

    private void initView() {
        //找到导航栏
        view_navigationbar = super.findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle((id.equals("") ? "添加" : "修改") + "扣款项 ", "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(new NavigationBarView.ClickCallback() {
            @Override
            public void onBackClick() {
                activity.finish();
            }
        });
        txtname = super.findViewById(R.id.txtname);
        if (editmodel != null) {
            txtname.setText(editmodel.title);
        }
        btndo = super.findViewById(R.id.btndo);
        btndo.setOnClickListener(this);
        btnDelete = super.findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(this);
        // Delete is hidden in add mode because there is no server id to pass to DelAddSubAmount.
        if(id.equals("")){
            btnDelete.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only in add mode is the field focused and the keyboard forced open on each resume; in
        // edit mode the keyboard waits for a tap.
        if(id.equals("")){
            txtname.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btndo:
                doSave();
                break;
            case R.id.btnDelete:
                doDeleteSheet();
                break;
        }
    }

    private void doSave() {
        // Trimming first means a title made only of spaces is rejected like an empty one.
        final String title = txtname.getText().toString().trim();
        if (title.equals("")) {
            XXToast.showText(context, "名称不能为空");
            return;
        }
        if (!netUtil.isNetwork(context)) {
            XXToast.showText(context, "网络异常,请检查网络");
            return;
        }
        // While a request is in flight btnFlag is false, so repeated taps return here without
        // sending a second request; each callback path below sets it back to true.
        if (!btnFlag) {
            return;
        }
        btnFlag = false;
        // Code 1 opens the loading toast, and each callback later posts code 2 to close it; on
        // success the text is empty, so no message follows.
        showToast(1, "请稍等...");
        // Add mode, or an id with no local entry, creates a new server entry rather than editing
        // the missing one.
        if (id.equals("") || editmodel == null) {
            //参数分类 2:扣款项
            XXAddSubAmount.AddAddSubAmount(title, 2, context, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    JSONObject obj = (JSONObject) responseObj;
                    try {
                        if (obj.getBoolean("Status")) {
                            // The server sends back the stored entry under Data; it is converted
                            // and inserted so the local table matches the server, and only a
                            // successful insert closes the screen.
                            AddSubAmountModel model = AddSubAmountModelDB.NetToModel(obj.getJSONObject("Data"));
                            if (AddSubAmountModelDB.Insert(context, model, null)) {
                                btnFlag = true;
                                showToast(2, "");
                                activity.finish();
                            } else {
                                btnFlag = true;
                                showToast(2, "添加出错了");
                                // The error codes end in 01 for a transport failure, 02 for an
                                // exception while reading the reply, 03 for Status false (with the
                                // server Message), and 04 for a local database failure; the edit
                                // and delete paths use the same numbering.
                                XXError.AddError(context, "", "AddSub_Sub_Add_Error_04");
                            }
                        } else {
                            btnFlag = true;
                            showToast(2, "添加出错了");
                            XXError.AddError(context, "", "AddSub_Sub_Add_Error_03", obj.getString("Message"));
                        }
                    } catch (Exception e) {
                        btnFlag = true;
                        showToast(2, "添加出错了");
                        XXError.AddError(context, "", "AddSub_Sub_Add_Error_02", e.toString());
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    btnFlag = true;
                    showToast(2, "添加出错了");
                    XXError.AddError(context, "", "AddSub_Sub_Add_Error_01");
                }
            });
        } else {
            XXAddSubAmount.EditAddSubAmount(id, title, context, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    JSONObject obj = (JSONObject) responseObj;
                    try {
                        if (obj.getBoolean("Status")) {
                            // Status true with Message "isdel" means the entry no longer exists on
                            // the server, so the local row is deleted and DataLoad.deleteAllLoad
                            // is called, instead of an update.
                            if (obj.getString("Message").equals("isdel")) {
                                btnFlag = true;
                                showToast(2, "当前扣款记录不存在");
                                AddSubAmountModelDB.Delete(context, id, null);
                                DataLoad.deleteAllLoad();
                                activity.finish();
                            } else {
                                AddSubAmountModel model = AddSubAmountModelDB.NetToModel(obj.getJSONObject("Data"));
                                if (AddSubAmountModelDB.Update(context, model, null)) {
                                    btnFlag = true;
                                    showToast(2, "");
                                    activity.finish();
                                } else {
                                    btnFlag = true;
                                    showToast(2, "修改出错了");
                                    XXError.AddError(context, "", "AddSub_Sub_Edit_Error_04");
                                }
                            }

                        } else {
                            btnFlag = true;
                            showToast(2, "修改出错了");
                            XXError.AddError(context, "", "AddSub_Sub_Edit_Error_03", obj.getString("Message"));
                        }
                    } catch (Exception e) {
                        btnFlag = true;
                        showToast(2, "修改出错了");
                        XXError.AddError(context, "", "AddSub_Sub_Edit_Error_02", e.toString());
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    btnFlag = true;
                    showToast(2, "修改出错了");
                    XXError.AddError(context, "", "AddSub_Sub_Edit_Error_01");
                }
            });
        }
    }

    /**
     * Set back to null after any choice, so the next delete tap builds a fresh dialog; onCancel
     * leaves it in place, so a cancelled dialog is reused.
     */
    XXSheetBaseDialog deleteSheet;

    //删除前的提示框
    private void doDeleteSheet() {
        if (!netUtil.isNetwork(context)) {
            XXToast.showText(context, "网络异常,请检查网络");
            return;
        }
        if (!btnFlag) {
            return;
        }
        // btnFlag is held false only while the dialog is built and shown, and is set back to true
        // right after show, so it is not left blocked while the dialog waits.
        btnFlag = false;
        if (deleteSheet == null) {
            deleteSheet = new XXSheetBaseDialog(this, "删除扣款项,确认删除");
            deleteSheet.setOnItemClickListener(new XXSheetBaseDialog.XXSheetBaseListener() {
                @Override
                public void onClick(int which) {
                    deleteSheet.dismiss();
                    deleteSheet = null;
                    btnFlag = true;
                    // The flag is reset before this check because doDelete returns at once while
                    // btnFlag is false; which equal to 1 is the choice that starts the delete.
                    if (which == 1) {
                        doDelete();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        deleteSheet.show();
        btnFlag = true;
    }

    //删除
    private void doDelete() {
        if (!btnFlag) {
            return;
        }
        btnFlag = false;
        showToast(1, "请稍等...");
        XXAddSubAmount.DelAddSubAmount(id, context, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject obj = (JSONObject) responseObj;
                try {
                    if (obj.getBoolean("Status")) {
                        if (obj.getString("Message").equals("isdel")) {
                            // Both success paths leave btnFlag false, so no further tap can start
                            // a request while the activity finishes.
                            btnFlag = false;
                            showToast(2, "当前扣款记录不存在");
                            AddSubAmountModelDB.Delete(context, id, null);
                            DataLoad.deleteAllLoad();
                            activity.finish();
                        } else {
                            if (AddSubAmountModelDB.Delete(context, id, null)) {
                                btnFlag = false;
                                showToast(2, "");
                                activity.finish();
                            } else {
                                btnFlag = true;
                                showToast(2, "删除出错了");
                                XXError.AddError(context, "", "AddSub_Sub_Delete_Error_04");
                            }
                        }
                    } else {
                        btnFlag = true;
                        showToast(2, "删除出错了");
                        XXError.AddError(context, "", "AddSub_Sub_Delete_Error_03", obj.getString("Message"));
                    }
                } catch (Exception e) {
                    btnFlag = true;
                    showToast(2, "删除出错了");
                    XXError.AddError(context, "", "AddSub_Sub_Delete_Error_02", e.toString());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                btnFlag = true;
                showToast(2, "删除出错了");
                XXError.AddError(context, "", "AddSub_Sub_Delete_Error_01");
            }
        });
    }

    //监听下除EditText外的位置，收起键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) { //把操作放在用户点击的时候
            View v = getCurrentFocus();      //得到当前页面的焦点,ps:有输入框的页面焦点一般会被输入框占据
            if (isShouldHideKeyboard(v, ev)) { //判断用户点击的是否是输入框以外的区域
                hideKeyboard(v.getWindowToken());   //收起键盘
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断用户点击的是否是输入框以外的区域
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Hiding happens only when an EditText holds focus; any other focused view, or no focus,
        // returns false.
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // Example: a field at window position (40, 200) that is 300 wide and 100 high spans x
            // 40 to 340 and y 200 to 300, so a touch at (100, 350) lies outside.
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside and
            // hides the keyboard.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 收起键盘
     */
    private void hideKeyboard(IBinder token) {
        // Focus is cleared even when the token is null, so the field loses its cursor either way.
        txtname.clearFocus();
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    XXToastLoading xxtoastloading;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * toast work below runs on that thread whichever thread posts the message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Any earlier loading toast is dismissed before a new one is made, so at most
                    // one is referenced.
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
                    // Empty text with code 2 closes the loading toast without a follow-up message,
                    // as used after a successful save or delete.
                    if (msg.obj != null && !msg.obj.equals("")) {
                        XXToast.showText(context, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * obtainMessage reuses pooled Message objects. Pass 1 to show a loading toast with showString,
     * or 2 to close it and show showString if it is not empty.
     */
    private void showToast(int what, String showString) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = showString;
        mHandler.sendMessage(msg);
    }
}
