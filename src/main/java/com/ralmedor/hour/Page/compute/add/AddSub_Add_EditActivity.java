/*
 * Adds or edits one subsidy item (补贴项), identified by the "id" extra, where an empty id means add
 * mode. In edit mode the item is loaded locally and a delete button is shown. Save and delete each
 * go through an XXAddSubAmount server call first. Only after the server replies with Status true
 * is the result mirrored into AddSubAmountModelDB and the screen closed. btnFlag blocks repeated
 * taps while a request is pending, and the loading and result toasts are routed through mHandler
 * as message 1 (show loading) and message 2 (dismiss, optionally with a toast).
 */
package com.ralmedor.hour.page.compute.add;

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

/**
 * Also acts as the click listener for both buttons, dispatching on the view id in onClick.
 */
public class AddSub_Add_EditActivity extends BaseActivity implements View.OnClickListener {

    private Activity activity;
    private Context context;

    private EditText txtname;
    private Button btndo;
    private Button btnDelete;
    /**
     * Empty string selects add mode; initView, onResume, doSave and doDelete all branch on or use
     * this value.
     */
    private String id = "";
    /**
     * Stays null in add mode or when DataLoad finds no record; doSave takes the edit path only
     * when both id is non-empty and this is non-null, otherwise it falls back to adding.
     */
    private AddSubAmountModel editmodel = null;
    /**
     * At most one loading toast is kept: message 1 replaces any existing one and message 2
     * dismisses it and clears the reference.
     */
    XXToastLoading xxtoastloading;

    /**
     * Built lazily on first use and set back to null after any item click, so each later delete
     * tap builds a fresh dialog.
     */
    XXSheetBaseDialog deleteSheet;

    /**
     * Pass "" to open in add mode; any other value is looked up locally and edited.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, AddSub_Add_EditActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    //handler处理
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 shows a loading toast with msg.obj as its text; message 2 closes it and
            // toasts msg.obj unless it is empty; any other what value is ignored.
            switch (msg.what) {
                case 1: { //Loading
                    if (xxtoastloading != null) {
                        //初始化
                        xxtoastloading.dismiss();
                        xxtoastloading = null;
                    }
                    // msg.obj is always a String here because showToast is the only sender.
                    xxtoastloading = new XXToastLoading(context, msg.obj.toString());
                    xxtoastloading.show();
                }
                break;
                case 2: { //消失
                    if (xxtoastloading != null) {
                        xxtoastloading.dismiss();
                        xxtoastloading = null;
                    }
                    // An empty string means close the loading toast silently, which is what the
                    // success paths send.
                    if (msg.obj != null && !msg.obj.equals("")) {
                        XXToast.showText(context, msg.obj.toString());
                    }
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.activity_addsub_edit_add);
        activity = this;
        context = this;
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        // Calls equals on the extra directly, so the extra must be present; start always supplies
        // one.
        if (!id.equals("")) {
            // The loaded model decides whether txtname is prefilled in initView and whether doSave
            // can take the edit path.
            editmodel = DataLoad.getAddSubAmountById(id, context);
        }
        initView();
    }

    private void initView() {
        //头部
        view_navigationbar = super.findViewById(R.id.view_navigationbar);
        // Title reads 添加 (add) when id is empty and 修改 (edit) otherwise.
        view_navigationbar.setTitle((id.equals("") ? "添加" : "修改") + "补贴项 ", "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(new NavigationBarView.ClickCallback() {
            @Override
            public void onBackClick() {
                activity.finish();
            }
        });
        //名称
        txtname = super.findViewById(R.id.txtname);
        if (editmodel != null) {
            txtname.setText(editmodel.title);
        }
        //提交
        btndo = super.findViewById(R.id.btndo);
        btndo.setOnClickListener(this);
        //删除
        btnDelete = super.findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(this);
        // An add-mode item has no server record yet, so there is nothing to delete.
        if (id.equals("")) {
            btnDelete.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only in add mode: focus the name field and force the soft keyboard open each time the
        // screen resumes.
        if (id.equals("")) {
            txtname.requestFocus();
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDelete: {
                doDeleteSheet();
            }
            break;
            case R.id.btndo: {
                doSave();
            }
            break;
        }
    }

    private void doSave() {
        // Trimmed first, so a name made only of spaces is rejected like an empty one.
        final String title = txtname.getText().toString().trim();
        if (title.equals("")) {
            XXToast.showText(context, "名称不能为空");
            return;
        }

        // With no network, nothing is sent and btnFlag is left untouched, so the user can simply
        // retry.
        if (netUtil.isNetwork(context)) { //网络
            // btnFlag stays false until a callback resets it, so taps while a request is in flight
            // do nothing.
            if (btnFlag) {
                btnFlag = false;
                showToast(1, "请稍等...");
                if (!id.equals("") && editmodel != null) {
                    XXAddSubAmount.EditAddSubAmount(id, title, context, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            JSONObject jsonObject = (JSONObject) responseObj;
                            try {
                                if (jsonObject.getBoolean("Status")) { //成功
                                    // Message "isdel" means the server no longer has this record.
                                    // The local row is deleted, DataLoad.deleteAllLoad is called,
                                    // and the screen closes instead of saving.
                                    if (jsonObject.getString("Message").equals("isdel")) {//已删除
                                        btnFlag = true;
                                        showToast(2, "当前补贴记录不存在");
                                        AddSubAmountModelDB.Delete(context, id, null);//删除
                                        DataLoad.deleteAllLoad();
                                        activity.finish();
                                    } else {
                                        // The server's Data object becomes the new local model;
                                        // the screen only closes if the local update also
                                        // succeeds.
                                        AddSubAmountModel _model = AddSubAmountModelDB.NetToModel(jsonObject.getJSONObject("Data"));
                                        if (AddSubAmountModelDB.Update(context, _model, null)) {
                                            btnFlag = true;
                                            showToast(2, "");
                                            activity.finish();
                                        } else {
                                            btnFlag = true;
                                            showToast(2, "修改出错了");
                                            // Error codes mark the failing step: 01 request
                                            // failure, 02 exception while reading the reply, 03
                                            // Status false (with the server message), 04 local
                                            // database write failed; the add and delete paths use
                                            // the same numbering.
                                            XXError.AddError(context, "", "AddSub_Add_Edit_Error_04");
                                        }
                                    }
                                } else {
                                    btnFlag = true;
                                    showToast(2, "修改出错了");
                                    XXError.AddError(context, "", "AddSub_Add_Edit_Error_03", jsonObject.getString("Message"));
                                }
                            } catch (Exception e) {
                                btnFlag = true;
                                showToast(2, "修改出错了");
                                XXError.AddError(context, "", "AddSub_Add_Edit_Error_02", e.toString());
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            btnFlag = true;
                            showToast(2, "修改出错了");
                            XXError.AddError(context, "", "AddSub_Add_Edit_Error_01");
                        }
                    });
                } else {
                    // Add path, also reached when id is non-empty but no local model was found.
                    XXAddSubAmount.AddAddSubAmount(title, 1, context, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            JSONObject jsonObject = (JSONObject) responseObj;
                            try {
                                if (jsonObject.getBoolean("Status")) { //成功
                                    AddSubAmountModel _model = AddSubAmountModelDB.NetToModel(jsonObject.getJSONObject("Data"));
                                    // The local row is inserted only from the server's returned
                                    // Data, not from the typed title alone.
                                    if (AddSubAmountModelDB.Insert(context, _model, null)) {
                                        btnFlag = true;
                                        showToast(2, "");
                                        activity.finish();
                                    } else {
                                        btnFlag = true;
                                        showToast(2, "添加出错了");
                                        XXError.AddError(context, "", "AddSub_Add_Add_Error_04");
                                    }
                                } else {
                                    btnFlag = true;
                                    showToast(2, "添加出错了");
                                    XXError.AddError(context, "", "AddSub_Add_Add_Error_03", jsonObject.getString("Message"));
                                }
                            } catch (Exception e) {
                                btnFlag = true;
                                showToast(2, "添加出错了");
                                XXError.AddError(context, "", "AddSub_Add_Add_Error_02", e.toString());
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            btnFlag = true;
                            showToast(2, "添加出错了");
                            XXError.AddError(context, "", "AddSub_Add_Add_Error_01");
                        }
                    });
                }
            }
        } else {
            XXToast.showText(context, "网络异常,请检查网络");
        }
    }

    private void doDeleteSheet() {
        // Network is checked before the confirmation sheet appears, so an offline user never gets
        // as far as the delete prompt.
        if (netUtil.isNetwork(context)) { //网络
            if (deleteSheet == null) {
                deleteSheet = new XXSheetBaseDialog(activity, "删除补贴项,确认删除");
                deleteSheet.setOnItemClickListener(new XXSheetBaseDialog.XXSheetBaseListener() {
                    @Override
                    public void onClick(int position) {
                        // Dismissed and dropped before acting, so the same dialog instance is
                        // never reused.
                        deleteSheet.dismiss();
                        deleteSheet = null;
                        // Only position 1 triggers deletion; any other position just closes the
                        // sheet.
                        switch (position) {
                            case 1: { //删除
                                doDelete();
                            }
                            break;
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
            deleteSheet.show();
        } else {
            XXToast.showText(context, "网络异常,请检查网络");
        }
    }

    private void doDelete() {
        // Same guard as doSave: a second confirmation while a delete is pending is ignored.
        if (btnFlag) {
            btnFlag = false;
            showToast(1, "请稍等...");
            XXAddSubAmount.DelAddSubAmount(id, context, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    JSONObject jsonObject = (JSONObject) responseObj;
                    try {
                        if (jsonObject.getBoolean("Status")) { //成功
                            if (jsonObject.getString("Message").equals("isdel")) {//已删除
                                // On this branch and the successful delete below, btnFlag stays
                                // false and the activity finishes; only the error branches
                                // re-enable it.
                                btnFlag = false;
                                showToast(2, "当前补贴记录不存在");
                                AddSubAmountModelDB.Delete(context, id, null);//删除
                                DataLoad.deleteAllLoad();
                                activity.finish();
                            } else {
                                // The local row is removed only after the server reports success;
                                // if the local delete fails, the screen stays open with an error.
                                if (AddSubAmountModelDB.Delete(context, id, null)) { //数据库删除
                                    btnFlag = false;
                                    showToast(2, "");
                                    activity.finish();
                                } else {
                                    btnFlag = true;
                                    showToast(2, "删除出错了");
                                    XXError.AddError(context, "", "AddSub_Add_Delete_Error_04");
                                }
                            }
                        } else {
                            btnFlag = true;
                            showToast(2, "删除出错了");
                            XXError.AddError(context, "", "AddSub_Add_Delete_Error_03", jsonObject.getString("Message"));
                        }
                    } catch (Exception e) {
                        btnFlag = true;
                        showToast(2, "删除出错了");
                        XXError.AddError(context, "", "AddSub_Add_Delete_Error_02", e.toString());
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    btnFlag = true;
                    showToast(2, "删除出错了");
                    XXError.AddError(context, "", "AddSub_Add_Delete_Error_01");
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN; the event is still passed to super afterwards, so normal
        // touch handling is unaffected.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch falls outside its
        // rectangle in window coordinates. For a field at left 40, top 200, width 600, height 100,
        // a touch at (700, 250) lies beyond right edge 640 and hides the keyboard, while (100,
        // 250) is inside and keeps it.
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Strict comparisons mean a touch exactly on an edge counts as outside.
            if ((event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // Focus is cleared even when token is null, so the cursor leaves the field in every case.
        txtname.clearFocus();
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown explicitly rather than
                // implicitly.
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    //通过Handler发送至UI线程
    private void showToast(int key, String value) {
        //通过Handler发送至UI线程
        Message msg = mHandler.obtainMessage();
        // what selects the handler case (1 loading, 2 dismiss) and obj carries its text. The
        // handler is created with the activity, so these messages run on that thread's looper
        // whatever thread calls showToast.
        msg.what = key;
        msg.obj = value;
        mHandler.sendMessage(msg);
    }
}
