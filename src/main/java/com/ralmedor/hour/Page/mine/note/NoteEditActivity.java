/*
 * Lets the user add a new account book or edit or delete an existing one, chosen by the id extra,
 * where an empty id means add. onCreate wires the views, then onResume fills them from the cached
 * NoteModel, paints the month/week toggle and reloads the banner ad, so the screen state is
 * rebuilt on every resume. The period type (selaccountdatetype) and start day (accountdateval) are
 * shared by the toggle handlers, the picker and setval, which renders them as text. doConfirm and
 * doDeleteSheet send the request through NoteNet or RecycleNet, update the LXCacheNote cache on
 * success and close the page, using btnFlag to block a second tap until a reply or failure
 * arrives.
 */
package com.ralmedor.hour.page.mine.note;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jaeger.library.StatusBarUtil;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.ralmedor.baselib.assembly.navigation.NavigationBarView;
import com.ralmedor.baselib.assembly.toast.XXToast;
import com.ralmedor.baselib.basepage.BaseActivity;
import com.ralmedor.baselib.tools.ToolsString;
import com.ralmedor.hour.Ad.AdConfig;
import com.ralmedor.hour.Data.LXCache;
import com.ralmedor.hour.Data.LXCacheMember;
import com.ralmedor.hour.Data.LXCacheNote;
import com.ralmedor.hour.Data.ModelWithDB.NoteModel;
import com.ralmedor.hour.Data.isLoadFlag.NetLoadFlag;
import com.ralmedor.hour.Event.NoteMenuEvent;
import com.ralmedor.hour.Net.NoteNet;
import com.ralmedor.hour.Net.RecycleNet;
import com.ralmedor.hour.Tools.netUtil;
import com.ralmedor.hour.R;
import com.ralmedor.hour.page.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Also serves as the listener for its own banner ad view, which is why the six ad callbacks are
 * implemented at the bottom.
 */
public class NoteEditActivity extends BaseActivity implements UnifiedBannerADListener {
    private Activity activity;
    private Context context;

    private String id = "";//为空是添加，其它的是编辑
    /**
     * Cached model for the id, looked up in onResume. It stays null in add mode or when the id is
     * not in the cache, and doConfirm then treats the save as an add.
     */
    private NoteModel editmodel = null;
    private EditText txtnotename;
    private TextView txtval;
    /**
     * Start day of the period, 1-based: 1 to 28 for a month and 1 to 7 for a week. It is set from
     * the picker as index plus one, and reset to 1 whenever the period type changes.
     */
    private int accountdateval = 1;
    private int selaccountdatetype = 0;//0——月，1——周
    private RelativeLayout view_type_month;
    private RelativeLayout view_type_week;
    private TextView txt_type_month;
    private TextView txt_type_week;

    /**
     * Only one confirm dialog is kept; doDeleteSheet dismisses any earlier one before building a
     * new one.
     */
    AlertDialog alertDialog;
    ViewGroup bannerContainer;
    /**
     * Current banner. It is replaced on each loadBannerAd call and destroyed in onDestroy.
     */
    UnifiedBannerView bv;

    private View line_add;
    private TextView txt_add;

    /**
     * Opens the editor; pass an empty string to add a new book, or an existing id to edit it.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, NoteEditActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made translucent with light-mode icons before the layout is set.
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.note_activity_edit);

        bannerContainer = (ViewGroup)super.findViewById(R.id.bannerContainer);

        // Both point at this activity so that lambdas and anonymous listeners, where this means
        // the listener, can still reach it.
        activity = this;
        context = this;
        // Must run before initView, which reads id to choose the title and to hide the delete
        // card.
        id = getIntent().getStringExtra("id");

        initView();

        // In add mode the add line and its label are hidden, as is the delete card in initView.
        if (id.equals("")) {
            line_add.setVisibility(View.GONE);
            txt_add.setVisibility(View.GONE);
        }
    }

    private void initView() {
        view_navigationbar = (NavigationBarView) super.findViewById(R.id.view_navigationbar);
        // The title reads 添加账本 in add mode and 修改账本 when editing.
        view_navigationbar.setTitle((id.equals("") ? "添加" : "修改") + "账本", "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(() -> activity.finish());

        txtnotename = (EditText) super.findViewById(R.id.txtnotename);
        ((LinearLayout)super.findViewById(R.id.view_select)).setOnClickListener(view -> selectAccountdate());
        txtval  = (TextView)super.findViewById(R.id.txtval);
        view_type_month = (RelativeLayout)super.findViewById(R.id.view_type_month);
        // Switching type resets the start day to 1 because the ranges differ: a monthly day such
        // as 20 has no match among the seven weekly options.
        view_type_month.setOnClickListener(view -> {
            selaccountdatetype = 0;
            setAccountdateTypeVal();
            accountdateval = 1;
            setval();
        });
        txt_type_month = (TextView)super.findViewById(R.id.txt_type_month);
        view_type_week = (RelativeLayout)super.findViewById(R.id.view_type_week);
        view_type_week.setOnClickListener(view -> {
            selaccountdatetype = 1;
            setAccountdateTypeVal();
            accountdateval = 1;
            setval();
        });
        txt_type_week = (TextView)super.findViewById(R.id.txt_type_week);
        // accountdateval is still 1 here, so this shows 1号-本月月底. onResume overwrites it through
        // setval with the loaded or current values.
        txtval.setText(accountdateval > 1 ? accountdateval + "号" + "-下月" + (accountdateval-1) + "号" : "1号-本月月底");

        ((Button)super.findViewById(R.id.btndo)).setOnClickListener(view -> doConfirm());

        ((Button)super.findViewById(R.id.btnDelete)).setOnClickListener(view -> doDeleteSheet());
        CardView view_btndelete = (CardView)super.findViewById(R.id.view_btndelete);
        // Delete is hidden in add mode, since there is no saved book to remove.
        if (id.equals("")) view_btndelete.setVisibility(View.GONE);

        line_add = (View)super.findViewById(R.id.line_add);
        txt_add = (TextView)super.findViewById(R.id.txt_add);
    }

    /**
     * Paints the two-way toggle: the selected side gets the theme background with white text, and
     * the other side gets the light background with theme-coloured text. Values other than 0 and 1
     * leave the colours as they were.
     */
    private void setAccountdateTypeVal() {
        if (selaccountdatetype == 0) {
            view_type_month.setBackgroundColor(ContextCompat.getColor(context, R.color.themeColor));
            view_type_week.setBackgroundColor(ContextCompat.getColor(context, R.color.themelightColor));
            txt_type_month.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            txt_type_week.setTextColor(ContextCompat.getColor(context, R.color.themeColor));
        } else if (selaccountdatetype == 1) {
            view_type_month.setBackgroundColor(ContextCompat.getColor(context, R.color.themelightColor));
            view_type_week.setBackgroundColor(ContextCompat.getColor(context, R.color.themeColor));
            txt_type_month.setTextColor(ContextCompat.getColor(context, R.color.themeColor));
            txt_type_week.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the cached title, type and day are written back into the fields
        // each time the page comes to the front.
        if (!id.equals("")) {
            editmodel = LXCacheNote.getNoteById(id);
            // If the id is not in the cache, the fields keep their defaults and editmodel stays
            // null.
            if (editmodel != null) {
                txtnotename.setText(editmodel.title);
                selaccountdatetype = editmodel.accountdatetype;
                accountdateval = editmodel.accountdate;
            }
        }

        // Both run in either mode so that the period text and the toggle match whatever values are
        // now held.
        setval();
        setAccountdateTypeVal();

        //添加时弹出键盘
        if (id.equals("")) {
            // In add mode the name field gets focus and the window asks for the keyboard to be
            // shown.
            txtnotename.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        // Reloads the banner on each resume; see loadBannerAd.
        loadBannerAd();
    }

    /**
     * Does nothing when editmodel is null, which covers add mode and an id missing from the cache.
     * System books (issys 1) are refused with a toast. Otherwise a confirm dialog is shown, and
     * the book is sent to the recycle bin on confirm.
     */
    private void doDeleteSheet() {
        if (editmodel != null) {
            if (editmodel.issys == 1) {//系统数据，不能删除！
                showToast1(context, 2, "系统默认账本，无法删除，您可添加新账本");
            } else {
                // 删除选项
                if(alertDialog != null){
                    alertDialog.dismiss();
                    alertDialog = null;
                }
                alertDialog = new AlertDialog(context, "提示", "删除后,此账本数据在回收站保存7天,确定删除吗?", "取消", "删除");
                alertDialog.show();
                // Cancel only closes the dialog; confirm closes it and then sends the recycle
                // request.
                alertDialog.setOnItemClickListener(new AlertDialog.onClickListener() {
                    @Override
                    public void onCancel() {
                        if(alertDialog != null){
                            alertDialog.dismiss();
                            alertDialog = null;
                        }
                    }
                    @Override
                    public void onConfirm() {
                        if(alertDialog != null){
                            alertDialog.dismiss();
                            alertDialog = null;
                        }

                        // btnFlag blocks a second request while one is pending. Every failure path
                        // below sets it back to true, while success closes the page instead.
                        if (btnFlag) {
                            btnFlag = false;
                            showToast1(context,1,"请稍等...");
                            RecycleNet.RecycleAdd(editmodel.id, context, new DisposeDataListener() {
                                @Override
                                public void onSuccess(Object responseObj) {
                                    JSONObject jsonobj = (JSONObject) responseObj;
                                    try {
                                        // A false status means the server refused; message then
                                        // carries a code that the switch maps to a toast.
                                        boolean status = jsonobj.getBoolean("status");
                                        if (status) {
                                            // The book leaves the local cache only after the
                                            // server accepts the request; then the page closes.
                                            LXCacheNote.delnote(editmodel, context, null);
                                            activity.finish();
                                        } else {
                                            String message = jsonobj.getString("message");
                                            btnFlag = true;
                                            // A message not listed here only closes the
                                            // loading toast. btnFlag has already been restored,
                                            // so the user can tap again.
                                            switch (message) {
                                                case "LoginError":
                                                    showToast1(context,2,"登录信息错误");
                                                    break;
                                                case "typeids":
                                                    showToast1(context,2,"数据错误");
                                                    break;
                                                case "type":
                                                    showToast1(context,2,"类型错误");
                                                    break;
                                                case "isdel":
                                                    showToast1(context,2,"账本已被删除");
                                                    new NetLoadFlag().clearAll(context);//服务器已删除，清空网络加载标识
                                                    // Unlike the other codes, isdel also closes the
                                                    // page, because the book no longer exists on the
                                                    // server.
                                                    activity.finish();
                                                    break;
                                                case "doerror":
                                                    showToast1(context,2,"出错了,请重试");
                                                    break;
                                                default:
                                                    showToast1(context,2,"");
                                                    break;
                                            }
                                        }
                                    } catch (Exception ex) {
                                        // A missing status or message key lands here: btnFlag is
                                        // restored and an error toast is shown.
                                        btnFlag = true;
                                        showToast1(context,2,"修改出错了");
                                    }
                                }

                                @Override
                                public void onFailure(Object reasonObj) {
                                    btnFlag = true;
                                    showToast1(context,2,"修改出错了");
                                }
                            });
                        }

                    }
                });
            }
        }
    }

    /**
     * Validates the name, then adds or edits depending on id and editmodel. An empty or
     * whitespace-only name stops before btnFlag is touched, so the user can fix it and tap again.
     */
    private void doConfirm() {
        String title = txtnotename.getText().toString().trim();
        if (title.equals("")) {
            showToast1(context, 2, "账本名称不能为空");
            return;
        }

        if (btnFlag) {
            btnFlag = false;

            // An id that is not found in the cache also falls through to the add path.
            if (id.equals("") || editmodel == null) {

                // Without a network the request is not sent, and btnFlag is restored at once.
                if (netUtil.isNetwork(context)) {
                    // The new book sorts after the last cached one: if the last note has sort 4,
                    // the new one gets 5. An empty list starts at 1.
                    int sort = LXCache.notelist.size() > 0 ? LXCache.notelist.get(LXCache.notelist.size()-1).sort+1 : 1;
                    showToast1(context,1,"请稍等...");
                    NoteNet.NoteAdd(title, selaccountdatetype, accountdateval, sort, context, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            JSONObject jsonobj = (JSONObject) responseObj;
                            try {
                                boolean status = jsonobj.getBoolean("status");
                                if (status) {
                                    showToast1(context,2,"");
                                    // The server's returned data object, parsed with jsonToModel,
                                    // is what goes into the cache, not the local input.
                                    NoteModel noteModel = NoteModel.jsonToModel(jsonobj.getJSONObject("data"));
                                    LXCacheNote.addnote(noteModel, context, null);
                                    EventBus.getDefault().post(new NoteMenuEvent());//账本列表已变更
                                    activity.finish();
                                } else {
                                    String message = jsonobj.getString("message");
                                    btnFlag = true;
                                    // Unknown messages only close the loading toast, with btnFlag
                                    // already restored.
                                    switch (message) {
                                        case "LoginError":
                                            showToast1(context,2,"登录信息错误");
                                            break;
                                        case "title":
                                            showToast1(context,2,"账本名称不可为空");
                                            break;
                                        case "accountdatetype":
                                            showToast1(context,2,"周期类型错误");
                                            break;
                                        case "accountdate":
                                            showToast1(context,2,"考勤周期错误");
                                            break;
                                        case "repeat":
                                            showToast1(context,2,"账本存在,请换个名称");
                                            break;
                                        case "doerror":
                                            showToast1(context,2,"出错了,请重试");
                                            break;
                                        default:
                                            showToast1(context,2,"");
                                            break;
                                    }
                                }
                            } catch (Exception ex) {
                                // A malformed reply, such as one without a data object, restores
                                // btnFlag so the user can retry.
                                btnFlag = true;
                                showToast1(context,2,"添加出错了");
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            btnFlag = true;
                            showToast1(context,2,"添加出错了");
                        }
                    });
                } else {
                    btnFlag = true;
                    showToast1(context,2,"网络异常,请检查网络");
                }

            } else {

                if (netUtil.isNetwork(context)) {

                    showToast1(context,1,"请稍等...");
                    // Editing sends the id with the new title, type and day. On success the
                    // returned model is handed to LXCacheNote.editnote before the page closes.
                    NoteNet.NoteEdit(id, title, selaccountdatetype, accountdateval, context, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            JSONObject jsonobj = (JSONObject) responseObj;
                            try {
                                boolean status = jsonobj.getBoolean("status");
                                if (status) {
                                    NoteModel noteModel = NoteModel.jsonToModel(jsonobj.getJSONObject("data"));
                                    LXCacheNote.editnote(noteModel, context, null);
                                    activity.finish();
                                } else {
                                    String message = jsonobj.getString("message");
                                    btnFlag = true;
                                    switch (message) {
                                        case "LoginError":
                                            showToast1(context,2,"登录信息错误");
                                            break;
                                        case "isdel":
                                            showToast1(context,2,"账本已被删除");
                                            new NetLoadFlag().clearAll(context);//服务器已删除，清空网络加载标识
                                            activity.finish();
                                            break;
                                        case "id":
                                            showToast1(context,2,"数据错误");
                                            break;
                                        case "title":
                                            showToast1(context,2,"账本名称不可为空");
                                            break;
                                        case "accountdatetype":
                                            showToast1(context,2,"周期类型错误");
                                            break;
                                        case "accountdate":
                                            showToast1(context,2,"考勤周期错误");
                                            break;
                                        case "doerror":
                                            showToast1(context,2,"出错了,请重试");
                                            break;
                                        default:
                                            showToast1(context,2,"");
                                            break;
                                    }
                                }
                            } catch (Exception ex) {
                                btnFlag = true;
                                showToast1(context,2,"修改出错了");
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            btnFlag = true;
                            showToast1(context,2,"修改出错了");
                        }
                    });

                } else {
                    btnFlag = true;
                    XXToast.showText(context,"网络异常,请检查网络");
                }
            }
        }
    }

    /**
     * Checks each ACTION_DOWN before the views see it, and hides the keyboard when the tap lands
     * outside the focused EditText. The event is always passed on to super, so the tap still
     * reaches its target.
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

    // 根据触摸区域隐藏键盘
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only a focused EditText can trigger hiding; a null or any other focused view returns
        // false.
        if (v instanceof EditText) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Bounds are strict, so a tap exactly on the edge counts as outside. Example: a field
            // at left 40, top 200, size 600x100 spans x 40-640 and y 200-300. A tap at (300, 250)
            // keeps the keyboard, and a tap at (300, 400) hides it.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    private void hideKeyboard(IBinder token) {
        //关闭软键盘
        txtnotename.clearFocus();
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (null != im) {
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Renders the period as text. Monthly with day 5 gives 每月5号 — 下月4号, while day 1 ends at 本月月底
     * instead. Weekly uses ToolsString.getWeekNameByIntval for the start day and for the day
     * before it, and day 1 ends on 周日.
     */
    private void setval(){
        String showval = "";
        if (selaccountdatetype == 1) {
            showval = "每周" + ToolsString.getWeekNameByIntval(accountdateval) + " — " + (accountdateval == 1 ? "周日" : "下周" + ToolsString.getWeekNameByIntval(accountdateval-1));
        } else {
            showval = "每月" + accountdateval + "号 — " + (accountdateval == 1 ? "本月月底" : "下月" + (accountdateval-1) + "号");
        }
        txtval.setText(showval);
    }

    /**
     * Builds the option list for the current type, either seven weekly entries or 28 monthly ones,
     * so monthly start days stop at 28. The picker opens on the current day (index accountdateval
     * - 1) and cannot be dismissed by tapping outside.
     */
    private void selectAccountdate() {
        // 选择周期
        List<String> vallist = new ArrayList<>();
        if (selaccountdatetype == 1) {
            vallist.add("每周一 - 周日");
            vallist.add("每周二 - 下周一");
            vallist.add("每周三 - 下周二");
            vallist.add("每周四 - 下周三");
            vallist.add("每周五 - 下周四");
            vallist.add("每周六 - 下周五");
            vallist.add("每周日 - 下周六");
        } else {
            for(int i = 1; i <= 28; i++){
                vallist.add("每月" + String.valueOf(i) + "号 - " + (i == 1 ? "本月月底" : "下月" + String.valueOf(i-1) + "号"));
            }
        }

        OptionsPickerView pvOptions =
                new OptionsPickerBuilder(context, (options1, options2, options3, v) -> {
                    // Converts the index to a 1-based day: picking the third weekly entry, 每周三 -
                    // 下周二, gives options1 2 and accountdateval 3.
                    accountdateval = options1 + 1;
                    setval();
                }).setSelectOptions(accountdateval-1)
                        .setOutSideCancelable(false)
                        .setCancelColor(Color.parseColor( "#40000000"))
                        .setSubmitColor(ContextCompat.getColor(context, R.color.coloractivate))
                        .build();
        pvOptions.setPicker(vallist);
        pvOptions.show();
    }

    //region 广告
    public void loadBannerAd() {
        // For members where LXCacheMember.isshowad is false, any existing banner is removed and
        // destroyed and the container is hidden.
        if (! LXCacheMember.isshowad(context)) {
            if (this.bv != null) {
                bannerContainer.removeView(this.bv);
                this.bv.destroy();
            }
            bannerContainer.setVisibility(View.GONE);
            return;
        }

        String posId = AdConfig.tengxun_bottom_line;
        // Any earlier banner is removed and destroyed before a new one is built, so repeated
        // resumes keep at most one banner in the container.
        if (this.bv != null) {
            bannerContainer.removeView(this.bv);
            this.bv.destroy();
        }
        // This activity is passed as the banner's listener.
        this.bv = new UnifiedBannerView(this.activity, posId, this);
        bannerContainer.addView(this.bv, getUnifiedBannerLayoutParams());
        bannerContainer.setVisibility(View.VISIBLE);

        this.bv.loadAD();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the activity is torn down.
        if (this.bv != null) {
            bannerContainer.removeView(this.bv);
            this.bv.destroy();
            this.bv = null;
        }
        super.onDestroy();
    }

    /**
     * The banner is the full screen width and width/6.4 tall: a 1080-pixel-wide screen gives 1080
     * x 169 (168.75 rounded).
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        this.activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    /**
     * Each ad callback is empty, so loading, showing or failing to get an ad has no effect on the
     * page.
     */
    @Override
    public void onNoAD(AdError adError) {

    }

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
    //endregion
}
