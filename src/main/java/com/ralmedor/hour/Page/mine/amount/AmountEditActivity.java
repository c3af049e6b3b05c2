/*
 * Lets the user add a new hourly wage, or edit or delete an existing one, for the current note,
 * with an ad banner along the bottom. onCreate reads the id extra, loads the cached wage list for
 * LXCache.noteid and picks the matching model, then initView fills the form; an empty id means add
 * mode. Confirm checks the title, converts the typed amount to hundredths and sends an add or edit
 * request through AmountNet, while delete asks for confirmation first. Every request is gated by
 * the shared btnFlag, and a successful reply updates LXCacheAmount before the activity finishes.
 */
package com.ralmedor.hour.page.mine.amount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.jaeger.library.StatusBarUtil;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.ralmedor.baselib.assembly.navigation.NavigationBarView;
import com.ralmedor.baselib.assembly.sheetDialog.XXSheetBaseDialog;
import com.ralmedor.baselib.assembly.toast.XXToast;
import com.ralmedor.baselib.basepage.BaseActivity;
import com.ralmedor.baselib.utils.doubleUtils;
import com.ralmedor.baselib.utils.numberUtil;
import com.ralmedor.hour.Ad.AdConfig;
import com.ralmedor.hour.Data.LXCache;
import com.ralmedor.hour.Data.LXCacheAmount;
import com.ralmedor.hour.Data.LXCacheMember;
import com.ralmedor.hour.Data.ModelWithDB.AmountModel;
import com.ralmedor.hour.Data.isLoadFlag.NetLoadFlag;
import com.ralmedor.hour.Event.HourAmountEvent;
import com.ralmedor.hour.Net.AmountNet;
import com.ralmedor.hour.Tools.netUtil;
import com.ralmedor.hour.R;
import com.ralmedor.hour.page.dialog.AlertDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements TextWatcher to limit the amount field and UnifiedBannerADListener to receive banner
 * callbacks, which are all left empty.
 */
public class AmountEditActivity extends BaseActivity implements TextWatcher, UnifiedBannerADListener {

    /**
     * Opens this screen for a wage id. Pass an empty string to add, because every later check
     * compares id against the empty string.
     */
    public static void start(Context context,String id){
        Intent intent = new Intent(context, AmountEditActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    private Activity activity;
    private Context context;

    /**
     * Wages cached for the current note. Its size decides the first-wage defaults, and its last
     * element's sort gives the next sort value when adding.
     */
    private List<AmountModel> amountlist = new ArrayList<>();
    private String id = "";
    /**
     * Cached model whose id matches the extra. It stays null in add mode, and also when no cached
     * item matches.
     */
    private AmountModel editmodel = null;

    /**
     * Default flag sent to the server as 1 or 0. setDef toggles it and keeps checkimg in step.
     */
    private int isdefault = 0;
    private EditText txtamounttitle;
    private EditText txtamount;
    private ImageView checkimg;

    XXSheetBaseDialog deleteSheet;

    AlertDialog alertdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);

        setContentView(R.layout.amount_activity_edit);

        // Looked up before anything else so loadBannerAd, which runs from onResume after onCreate,
        // finds the container.
        bannerContainer = (ViewGroup) super.findViewById(R.id.bannerContainer);

        activity = this;
        context = this;

        id = getIntent().getStringExtra("id");

        // Loaded before initView because initView reads the list size to decide the defaults for a
        // note's first wage.
        amountlist = LXCacheAmount.getamountlist(LXCache.noteid);

        if(!id.equals("")){
            // There is no break, so if several cached items share the id, the last one wins.
            for(AmountModel item:amountlist){
                if(item.id.equals(id)){
                    editmodel = item;
                }
            }
        }

        initView();
    }

    private void initView(){
        view_navigationbar = (NavigationBarView) super.findViewById(R.id.view_navigationbar);
        // The title reads add or modify depending on whether an id was given.
        view_navigationbar.setTitle((id.equals("")?"添加":"修改")+"小时工资","#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(() -> { activity.finish(); });

        txtamounttitle = (EditText) super.findViewById(R.id.txtamounttitle);

        txtamount = (EditText) super.findViewById(R.id.txtamount);
        txtamount.addTextChangedListener(this);

        LinearLayout viewdefault = (LinearLayout) super.findViewById(R.id.viewdefault);
        viewdefault.setOnClickListener((v)->{ setDef(); });
        checkimg = (ImageView) super.findViewById(R.id.checkimg);

        if(editmodel != null){
            txtamounttitle.setText(editmodel.title);

            // Amounts are stored in hundredths, so a stored 1250 is scaled to 12.5 and formatted
            // as 12.50. numberUtil.delete0 is then applied to that string before it is shown.
            DecimalFormat df =new DecimalFormat("#0.00");
            String amountstr = df.format(doubleUtils.mul(editmodel.amount,0.01));
            amountstr = numberUtil.delete0(amountstr);
            txtamount.setText(amountstr);

            if (editmodel.isdefault == 1) {
                checkimg.setImageResource(R.mipmap.hour_check_yes);
            } else {
                checkimg.setImageResource(R.mipmap.hour_check_no);
            }
            isdefault = editmodel.isdefault;
        }else{
            // A note's first wage starts with a prefilled title and is marked as the default.
            if(amountlist.size() == 0) {
                txtamounttitle.setText("小时工资");
                isdefault = 1;
                checkimg.setImageResource(R.mipmap.hour_check_yes);
            }
        }

        Button btndo = (Button) super.findViewById(R.id.btndo);
        btndo.setOnClickListener((v)->{ doConfirm(); });

        Button btnDelete = (Button) super.findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener((v)->{ doDeleteSheet(); });
        CardView view_btndelete = (CardView) super.findViewById(R.id.view_btndelete);
        // In add mode there is no server id to delete, so the delete card is hidden.
        if(id.equals("")){
            view_btndelete.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(id.equals("")) {
            // Only in add mode does the title take focus and the soft keyboard open on entry.
            txtamounttitle.requestFocus();
            //新增时弹出软键盘
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        // Runs on every resume, so loadBannerAd replaces any earlier banner rather than adding a
        // second one.
        loadBannerAd();
    }

    private void setDef(){
        // Flips between 0 and 1 and updates the check image to match.
        isdefault = (isdefault==1?0:1);

        if(isdefault == 1){
            checkimg.setImageResource(R.mipmap.hour_check_yes);
        }else{
            checkimg.setImageResource(R.mipmap.hour_check_no);
        }
    }

    //确定
    private void doConfirm(){
        // The trimmed title must be non-empty before any amount parsing or network check happens.
        String title = txtamounttitle.getText().toString().trim();
        if(!title.equals("")) {
            String amountvalue = txtamount.getText().toString().trim();
            long amount = 0;
            // An empty amount stays 0. A parse failure is swallowed and also leaves 0, so the
            // server receives 0 rather than the request being blocked.
            if(!amountvalue.equals("")){
                //金额格式错误时按0处理
                try {
                    double famount = Double.parseDouble(amountvalue);
                    // Multiplies by 100 and keeps only the digits before the dot, so the value is
                    // truncated, not rounded. For 12.5 the integer part is 1250. The text watcher
                    // keeps at most two decimals, so the cut usually drops only zeros.
                    amount = Long.parseLong(doubleUtils.mul(famount, 100d).toPlainString().split("[.]")[0]);
                } catch (Exception ex) {
                }
            }

            // Without a network connection only a toast is shown and no request is made.
            if(netUtil.isNetwork(context)) {

                // btnFlag blocks a second tap while a request is in flight. Every failure path
                // sets it back to true, and success finishes the activity instead.
                if (btnFlag) {
                    btnFlag = false;
                    showToast1(context, 1, "请稍等...");

                    // The edit request runs only when id is set and a cached model was found; its
                    // return skips the add request below. If id is set but editmodel is null,
                    // control falls through to the add request.
                    if (!id.equals("")) {
                        if (editmodel != null) {
                            AmountNet.AmountEdit(editmodel.id, title, amount, isdefault, context, new DisposeDataListener() {
                                @Override
                                public void onSuccess(Object responseObj) {
                                    JSONObject json = (JSONObject) responseObj;
                                    try {
                                        if (json.getBoolean("status")) {
                                            showToast1(context, 2, "");

                                            // Rebuilds the cached list for the note from the
                                            // server's data array before closing, so screens that
                                            // read LXCacheAmount see the edited values.
                                            LXCacheAmount.loadnetAmount(json.getJSONArray("data"), LXCache.noteid, context, null);

                                            activity.finish();
                                        } else {
                                            btnFlag = true;

                                            // Each known server message maps to its own toast. An
                                            // unlisted message only re-enables the button.
                                            switch (json.getString("message")) {
                                                case "doerror":
                                                    showToast1(context, 2, "出错了,请重试");
                                                    break;
                                                case "LoginError":
                                                    showToast1(context, 2, "登录信息错误");
                                                    break;
                                                case "id":
                                                    showToast1(context, 2, "数据错误");
                                                    break;
                                                case "title":
                                                    showToast1(context, 2, "小时工资名称不可为空");
                                                    break;
                                                case "isdefault":
                                                    showToast1(context, 2, "默认错误");
                                                    break;
                                                case "amount":
                                                    showToast1(context, 2, "金额错误");
                                                    break;
                                                // The wage was already deleted on the server. Load
                                                // flags are cleared so data is fetched again, and
                                                // the screen closes.
                                                case "isdel":
                                                    showToast1(context, 2, "小时工资已被删除");
                                                    (new NetLoadFlag()).clearAll(context);
                                                    activity.finish();
                                                    break;
                                            }
                                        }
                                    } catch (Exception ex) {
                                        // A reply missing a key or holding the wrong type lands
                                        // here and re-enables the button.
                                        btnFlag = true;
                                        showToast1(context, 2, "添加出错了");
                                    }
                                }

                                @Override
                                public void onFailure(Object reasonObj) {
                                    btnFlag = true;
                                    showToast1(context, 2, "添加出错了");
                                }
                            });

                            return;
                        }
                    }

                    // The new wage goes after the last cached one. If the last sort is 3, the new
                    // sort is 4; an empty list starts at 1.
                    int sort = 1;
                    if (amountlist.size() > 0) {
                        sort = amountlist.get(amountlist.size() - 1).sort + 1;
                    }

                    AmountNet.AmountAdd(LXCache.noteid, title, amount, sort, isdefault, context, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            JSONObject json = (JSONObject) responseObj;
                            try {
                                if (json.getBoolean("status")) {
                                    showToast1(context, 2, "");

                                    LXCacheAmount.loadnetAmount(json.getJSONArray("data"), LXCache.noteid, context, null);

                                    // Unlike the edit path, adding also posts HourAmountEvent so
                                    // subscribers learn a wage was created.
                                    EventBus.getDefault().post(new HourAmountEvent());

                                    activity.finish();
                                } else {
                                    btnFlag = true;

                                    switch (json.getString("message")) {
                                        case "doerror":
                                            showToast1(context, 2, "出错了,请重试");
                                            break;
                                        case "LoginError":
                                            showToast1(context, 2, "登录信息错误");
                                            break;
                                        case "noteid":
                                            showToast1(context, 2, "账本错误");
                                            break;
                                        case "title":
                                            showToast1(context, 2, "小时工资名称不可为空");
                                            break;
                                        case "isdefault":
                                            showToast1(context, 2, "默认错误");
                                            break;
                                        case "amount":
                                            showToast1(context, 2, "金额错误");
                                            break;
                                        // The note itself no longer exists. Load flags are cleared
                                        // and the screen closes.
                                        case "noteisdel":
                                            showToast1(context, 2, "账本不存在");
                                            (new NetLoadFlag()).clearAll(context);
                                            activity.finish();
                                            break;
                                    }
                                }
                            } catch (Exception ex) {
                                btnFlag = true;
                                showToast1(context, 2, "添加出错了");
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            btnFlag = true;
                            showToast1(context, 2, "添加出错了");
                        }
                    });
                }
            }else{
                XXToast.showText(context, "网络异常,请检查网络");
            }
        }else{
            XXToast.showText(context, "名称不能为空");
        }
    }

    //点击删除按钮
    private void doDeleteSheet(){

        // The network is checked before the confirmation dialog is shown, so an offline user is
        // never asked to confirm.
        if(netUtil.isNetwork(context)) {

            // Any earlier dialog is dismissed first so only one confirmation is ever on screen.
            if (alertdialog != null) {
                alertdialog.dismiss();
                alertdialog = null;
            }

            alertdialog = new AlertDialog(context, "提示", "关联记录同步删除,确认删除吗?", "取消", "删除");
            alertdialog.show();
            alertdialog.setOnItemClickListener(new AlertDialog.onClickListener() {
                @Override
                public void onCancel() {
                    if (alertdialog != null) {
                        alertdialog.dismiss();
                        alertdialog = null;
                    }
                }

                @Override
                public void onConfirm() {
                    // The dialog is closed before the request starts, so the waiting toast is not
                    // hidden behind it.
                    if (alertdialog != null) {
                        alertdialog.dismiss();
                        alertdialog = null;
                    }

                    doDelete();
                }
            });
        }else{
            showToast1(context, 2, "网络异常,请检查网络");
        }

    }

    //删除
    private void doDelete(){
        // Shares btnFlag with confirm, so a delete cannot start while an add or edit is pending.
        if(btnFlag) {
            btnFlag = false;
            showToast1(context, 1, "请稍等...");

            // Uses the id from the intent; this is reachable only in edit mode, because the delete
            // card is hidden when id is empty.
            AmountNet.AmountDel(id, context, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    // The button is re-enabled as soon as any reply arrives, unlike add and edit,
                    // which keep it locked on success until the activity finishes.
                    btnFlag = true;
                    JSONObject json = (JSONObject) responseObj;
                    try {
                        if (json.getBoolean("status")) {
                            showToast1(context, 2, "");

                            // Removes only this model from the local cache rather than reloading
                            // the whole list from the server.
                            LXCacheAmount.delamount(editmodel, context, null);

                            activity.finish();
                        } else {
                            String message = json.getString("message");
                            switch (message) {
                                case "doerror":
                                    showToast1(context, 2, "出错了,请重试");
                                    break;
                                case "LoginError":
                                    showToast1(context, 2, "登录信息错误");
                                    break;
                                case "id":
                                    showToast1(context, 2, "数据错误");
                                    break;
                                case "isdel":
                                    showToast1(context, 2, "小时工资已被删除");
                                    (new NetLoadFlag()).clearAll(context);
                                    activity.finish();
                                    break;
                            }
                        }
                    } catch (Exception ex) {
                        btnFlag = true;
                        showToast1(context, 2, "删除出错了");
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    btnFlag = true;
                    showToast1(context, 2, "删除出错了");
                }
            });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Limits the amount text to at most five characters when it has no dot, and to at most two
        // decimals when it has one. Each setText here fires this method again; that second pass
        // finds nothing to trim and stops.
        if(!s.toString().trim().equals("")) {
            String thisvalue = s.toString().trim();

            // A lone dot becomes 0. and the cursor moves to the end. The re-entry then sees a
            // trailing dot and leaves the text alone.
            if (thisvalue.equals(".")) {
                txtamount.setText("0.");
                txtamount.setSelection(txtamount.getText().length());
            } else if (thisvalue.equals("")) {

            } else {
                //最后一位为小数点时不处理
                int dindex = thisvalue.lastIndexOf(".");
                // A trailing dot is left as typed so the user can go on entering decimals.
                if (dindex == thisvalue.length() - 1) {

                } else {
                    String[] amounts = thisvalue.split("[.]");
                    if (amounts.length == 2) {
                        // More than two decimals are cut, for example 3.14159 becomes 3.14.
                        if (amounts[1].length() > 2) {
                            thisvalue = amounts[0] + "." + amounts[1].substring(0, 2);

                            txtamount.setText(thisvalue);
                            txtamount.setSelection(txtamount.getText().length());
                        }
                    } else {
                        // With no dot, the text is capped at five characters, for example 123456
                        // becomes 12345. Text with two or more dots also lands here and gets only
                        // the length cap.
                        if (thisvalue.length() > 5) {
                            thisvalue = thisvalue.substring(0, 5);

                            txtamount.setText(thisvalue);
                            txtamount.setSelection(txtamount.getText().length());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    //触摸事件：
    /**
     * 获取触摸动作，如果ACTION_DOWN的时候坐标位置在EditText上则不收起软件盘
     * 否则点其他位置时软件盘都会被收起来
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on the initial press, so drags and releases never hide the keyboard. The
        // event is always passed on afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View vw = getCurrentFocus();
            if (isShouldHideKeyboard(vw, ev)) {
                hideKeyboard(vw.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断点击的坐标是否在EditText上
     */
    private  boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only a focused EditText can trigger hiding. The method returns true when the touch lies
        // outside the field's bounds in window coordinates. Because the comparisons are strict, a
        // touch exactly on an edge counts as outside.
        if (v instanceof EditText) {
            int[] leftTop = {
                    0, 0
            };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    /**
     * 收起软件盘，并让EditText不再获取焦点
     */
    private void hideKeyboard(IBinder token) {
        // Both fields lose focus, so neither keeps a cursor once the keyboard is gone.
        txtamounttitle.clearFocus();
        txtamount.clearFocus();

        // Without a window token there is nothing to hide from, so only the focus is cleared.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if(im!=null){
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    //广告
    UnifiedBannerView bv;
    ViewGroup bannerContainer;

    public void loadBannerAd() {
        // Whether ads show is decided by the member cache on each call, so a change in membership
        // takes effect on the next resume.
        if(LXCacheMember.isshowad(context)){
            String posId = AdConfig.tengxun_bottom_line;

            // The previous banner is removed and destroyed before a new one is created, so
            // repeated resumes never stack views.
            if (bv != null) {
                bannerContainer.removeView(bv);
                bv.destroy();
            }
            bv = new UnifiedBannerView(activity, posId, this);
            bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
            bannerContainer.setVisibility(View.VISIBLE);

            bv.loadAD();
        }else{
            if (bv != null) {
                bannerContainer.removeView(bv);
                bv.destroy();
            }
            // When ads are off, any existing banner is removed and the container is hidden.
            bannerContainer.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        // The banner is released and nulled so the view does not outlive the activity.
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
            bv = null;
        }
        super.onDestroy();
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        // The banner is full screen width, with height equal to width divided by 6.4. A width of
        // 1080 px gives 168.75, which rounds to 169.
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / (float) 6.4));
    }

    /**
     * The banner callbacks take no action; a failed load leaves the container visible but empty.
     */
    @Override
    public void onADReceive() {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClosed() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onNoAD(AdError adError) {

    }
}
