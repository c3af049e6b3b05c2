/*
 * Screen for editing the monthly amount of one deduction entry, looked up by id in the DataLoad
 * cache. onCreate shows the stored amount converted from hundredths to yuan, takes the title from
 * the matching catalogue entry or, for "self" entries, from the entry itself, and limits input to
 * 99999.99. dook converts the input back to hundredths, sends it with XXAddSubAmount, and on
 * success writes the returned record to the local database and closes. The btnFlag guard blocks
 * repeat submits until a response arrives, loader and result toasts pass through mHandler, and a
 * touch outside the text box hides the keyboard.
 */
package com.ralmedor.hour.page.compute;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.ralmedor.baselib.assembly.navigation.NavigationBarView;
import com.ralmedor.baselib.assembly.toast.XXToast;
import com.ralmedor.baselib.assembly.toast.XXToastLoading;
import com.ralmedor.baselib.basepage.BaseActivity;
import com.ralmedor.baselib.utils.doubleUtils;
import com.ralmedor.baselib.utils.inputUtil;
import com.ralmedor.baselib.utils.numberUtil;
import com.ralmedor.hour.DBData.AddSub.AddSubModel;
import com.ralmedor.hour.DBData.AddSubAmount.AddSubAmountModel;
import com.ralmedor.hour.DBData.AddSubAmount.AddSubAmountModelDB;
import com.ralmedor.hour.DBData.DataLoad;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Token.XXAddSubAmount;
import com.ralmedor.hour.Token.XXError;
import com.ralmedor.hour.Tools.netUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 设置加减项金额
 */

public class HourEditSubActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both point to this activity and are used inside the anonymous callbacks.
     */
    private Activity activity;
    private Context context;
    XXToastLoading xxtoastloading;
    private Button btndo;
    private EditText amount_text;
    private TextView txtamount;

    String id = "";
    /** 2 = deduction (this screen), 1 = addition (HourEditAddActivity) */
    int editType = 2;
    /**
     * The id travels as the "id" extra and is read back in onCreate.
     */
    public static void start(Context context,String id) {
        Intent intent = new Intent(context, HourEditSubActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);

        setContentView(R.layout.activity_hour_editsub);

        activity = this;
        context = this;
        id = getIntent().getStringExtra("id");

        view_navigationbar = (NavigationBarView) super.findViewById(R.id.view_navigationbar);
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(new NavigationBarView.ClickCallback() {
            @Override
            public void onBackClick() {
                activity.finish();
            }
        });

        addsublist = DataLoad.addsublist;
        // editmodel is null when no cached entry has this id; then the field and titles stay empty
        // and dook sends nothing.
        editmodel = DataLoad.getHourAddSubAmountModelById(id);

        txtamount = (TextView) findViewById(R.id.txtamount);
        amount_text = (EditText) findViewById(R.id.amount_text);

        if (editmodel != null)
        {
            // Amounts are stored as integer hundredths: 12345 × 0.01 formats as "123.45" before
            // numberUtil.delete0 runs; 0 leaves the field empty.
            if (editmodel.amount != 0)
            {
                DecimalFormat decimalFormat=new DecimalFormat("#0.00");
                String amount = decimalFormat.format(doubleUtils.mul(editmodel.amount, 0.01));
                amount = numberUtil.delete0(amount);

                amount_text.setText(amount);
            }
            // Non-"self" entries take the first catalogue item with the same code and type
            // editType; if none matches, the title and hint are never set.
            if (!editmodel.code.equals("self"))
            {
                for (int j = 0; j < addsublist.size(); j++) {
                    AddSubModel item = addsublist.get(j);
                    if (item.code.equals(editmodel.code) && item.type == editType)
                    {
                        view_navigationbar.setTitle("设置" + item.title, "#D9000000");
                        txtamount.setText(item.settiptitle);
                        break;
                    }
                }
            }
            else
            {
                view_navigationbar.setTitle("设置" + editmodel.title, "#D9000000");
                txtamount.setText(editmodel.title + "(元/月)");
            }
        }

        //小数2
        amount_text = (EditText)findViewById(R.id.amount_text);
        // Caps typed values at 99999.99, so the hundredths value in dook stays at most 9999999 and
        // fits an int.
        inputUtil mlistener = new inputUtil();
        mlistener.setMaxValue(99999.99);
        amount_text.setFilters(new InputFilter[]{mlistener});

        btndo = (Button) findViewById(R.id.btndo);
        btndo.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取焦点
        amount_text.requestFocus();
        // The keyboard is requested visible on every resume, not only on first display.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // This local id shadows the entry id field.
        int id = view.getId();
        if (id == R.id.btndo) {
            dook();
        }
    }

    /**
     * 提交操作
     */
    public void dook()
    {
        // Empty input is sent as 0.
        String amount_str = amount_text.getText().toString().trim();
        int amount = 0;
        if (!amount_str.equals(""))
        {
            try {
                // Only the integer part of the plain string is kept, so a product of 1234.5
                // becomes 1234; any parse failure sends 0.
                BigDecimal double_price = doubleUtils.mul(Double.parseDouble(amount_str),100.0);
                String s = double_price.toPlainString();
                amount = Integer.parseInt(s.split("[.]")[0]);
            }
            catch (Exception ex)
            {
                amount = 0;
            }
        }

        // With no network only a toast appears, and btnFlag is left untouched.
        if (netUtil.isNetwork(context)) {

            // btnFlag is cleared until a response comes back; every response path sets it true
            // again, so a double tap sends only one request.
            if (editmodel != null && btnFlag) {
                btnFlag = false;

                showToast(1,"请稍等...");

                // isauto and isautoval are passed back unchanged from the cached entry; only the
                // amount is new.
                XXAddSubAmount.SetAddSubAmount(editmodel.id, amount, editmodel.isauto, editmodel.isautoval, context, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        JSONObject responseJson = (JSONObject) responseObj;
                        try {
                            if (responseJson.getBoolean("Status"))
                            {
                                String message = responseJson.getString("Message");
                                // A successful status whose message is "isdel" or "isuse0" is
                                // handled as a missing record: the cached data is cleared with
                                // deleteAllLoad and the screen closes.
                                if (!message.equals("isdel") && !message.equals("isuse0"))
                                {
                                    AddSubAmountModel model = AddSubAmountModelDB.NetToModel(responseJson.getJSONObject("Data"));
                                    // The success toast carries an empty string, so it only
                                    // dismisses the loader before the screen closes.
                                    boolean isupdate = AddSubAmountModelDB.Update(context, model, null);
                                    if (isupdate)
                                    {
                                        btnFlag = true;

                                        showToast(2,"");

                                        activity.finish();
                                    }
                                    else
                                    {
                                        btnFlag = true;

                                        showToast(2,"修改出错了");

                                        // The error codes mark where it failed: 01 request
                                        // failure, 02 exception while handling the reply, 03
                                        // status false, 04 local update failed.
                                        XXError.AddError(context, "", "AddSub_Edit_Error_04");
                                    }
                                }
                                else  {

                                    btnFlag = true;

                                    showToast(2,editType == 2 ? "当前扣款记录不存在" : "当前补贴记录不存在");

                                    DataLoad.deleteAllLoad();
                                    finish();
                                }
                            }
                            else
                            {
                                btnFlag = true;

                                showToast(2,"修改出错了");

                                XXError.AddError(context, "", "AddSub_Edit_Error_03",responseJson.getString("Message"));
                            }
                        } catch (Exception ex) {
                            btnFlag = true;

                            showToast(2,"修改出错了");

                            XXError.AddError(context, "", "AddSub_Edit_Error_02",ex.toString());
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {

                        btnFlag = true;

                        showToast(2,"修改出错了");

                        XXError.AddError(context, "", "AddSub_Edit_Error_01");
                    }
                });

            }

        } else {
            XXToast.showText(context, "网络异常,请检查网络");
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Checked only on ACTION_DOWN; the event is still passed on, so the touched view receives
        // it as usual.
        if (me.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, me)) {
                hideKeyboard(v.getWindowToken());
            }
        }

        return super.dispatchTouchEvent(me);
    }

    /**
     * True only when the focused view is an EditText and the touch falls outside its rectangle in
     * window coordinates; a null or non-EditText focus gives false, because instanceof fails on
     * null.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token)
    {
        // Focus is cleared even when there is no window token to hide the keyboard with.
        amount_text.clearFocus();
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (im != null)
            { im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS); }
        }
    }

    AddSubAmountModel editmodel = null;
    List<AddSubModel> addsublist = new ArrayList<>();

    /**
     * Type 1 shows a loading toast with the given text; type 2 dismisses it and shows the text
     * only if it is non-empty.
     */
    private void showToast(int type,String content)
    {
        Message message = mHandler.obtainMessage();
        message.what = type;
        message.obj = content;
        mHandler.sendMessage(message);
    }

    /**
     * Created with the activity on the main thread, so the toast work runs there whatever thread
     * the network callback uses.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage (Message msg) {
            switch (msg.what) {
                case 1:
                    // Any loader still showing is dismissed first, so at most one is ever visible.
                    if (xxtoastloading != null) { xxtoastloading.dismiss(); xxtoastloading = null; }
                    xxtoastloading = new XXToastLoading(context, msg.obj.toString());
                    xxtoastloading.show();
                    break;
                case 2:
                    if (xxtoastloading != null) { xxtoastloading.dismiss(); xxtoastloading = null; }
                    if (msg.obj != null && !msg.obj.equals("")) { XXToast.showText(context,msg.obj.toString()); }
                    break;
            }
        }
    };

}
