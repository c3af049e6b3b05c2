/*
 * Lets the user choose how the current account book's attendance cycle is split, either monthly or
 * weekly and starting on a chosen day, then saves that choice to the server. In onResume, loaddata
 * copies the cached note's cycle type and start value into two working fields, and the tab
 * handlers and the picker change those fields. After each change, setval and setAccountdateTypeVal
 * redraw the summary text and the tab colours. doConfirm sends the working pair through
 * NoteNet.NoteEdit and writes the returned note back into LXCacheNote. The screen also loads a
 * bottom banner ad each time it resumes, when LXCacheMember allows it.
 */
package com.ralmedor.hour.page.mine.accountdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jaeger.library.StatusBarUtil;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.ralmedor.baselib.assembly.navigation.NavigationBarView;
import com.ralmedor.baselib.basepage.BaseActivity;
import com.ralmedor.baselib.tools.ToolsString;
import com.ralmedor.hour.Ad.AdConfig;
import com.ralmedor.hour.Data.LXCacheMember;
import com.ralmedor.hour.Data.LXCacheNote;
import com.ralmedor.hour.Data.ModelWithDB.NoteModel;
import com.ralmedor.hour.Data.isLoadFlag.NetLoadFlag;
import com.ralmedor.hour.Net.NoteNet;
import com.ralmedor.hour.Tools.netUtil;
import com.ralmedor.hour.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Also acts as the banner listener, so the UnifiedBannerView built in loadBannerAd reports its
 * events back to this activity.
 */
public class AccountdateActivity extends BaseActivity implements UnifiedBannerADListener {
    private Activity activity;
    private Context context;
    private TextView txt_note;
    /**
     * 0 means monthly and 1 means weekly; setval and setAccountdateTypeVal treat any value other
     * than 1 as monthly and 0 respectively.
     */
    int selaccountdatetype = 0;//当前的周期类型
    /**
     * One-based start value: the picker sets it to 1 through 28 for months and 1 through 7 for
     * weeks, and doConfirm compares it with the cached note's accountdate to decide whether
     * anything changed.
     */
    int selaccountdateval = 1;//当前的周期值
    private RelativeLayout view_type_month;
    private TextView txt_type_month;
    private RelativeLayout view_type_week;
    private TextView txt_type_week;

    private TextView txtval;//周期值

    /**
     * Opens this screen with a plain intent and no extras; the note to edit comes from
     * LXCacheNote, not from the caller.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AccountdateActivity.class);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.accountdate_activity);
        //广告
        bannerContainer = super.findViewById(R.id.bannerContainer);

        // Both fields hold this activity, so the lambdas and the anonymous network listener can
        // reach it.
        activity = this;
        context = this;
        initView();
    }

    private void initView() {
        view_navigationbar = (NavigationBarView) super.findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle("设置考勤周期", "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(() -> {
            activity.finish();
        });

        txt_note = (TextView) super.findViewById(R.id.txt_note);


        view_type_month = (RelativeLayout) super.findViewById(R.id.view_type_month);
        // Switching tabs resets the start value to 1, so that a month day such as 20 never becomes
        // the preselected index of the seven-entry week list.
        view_type_month.setOnClickListener(v -> {
            selaccountdatetype = 0;
            setAccountdateTypeVal();
            selaccountdateval = 1;
            setval();
        });
        txt_type_month = (TextView) super.findViewById(R.id.txt_type_month);

        view_type_week = (RelativeLayout) super.findViewById(R.id.view_type_week);
        view_type_week.setOnClickListener(v -> {
            selaccountdatetype = 1;
            setAccountdateTypeVal();
            selaccountdateval = 1;
            setval();
        });
        txt_type_week = (TextView) super.findViewById(R.id.txt_type_week);

        //点击选择日期
        LinearLayout view_select = (LinearLayout) super.findViewById(R.id.view_select);
        // Opens the options picker, which is filled according to the tab currently selected.
        view_select.setOnClickListener(v -> {
            selectAccountdate();
        });
        txtval = (TextView) super.findViewById(R.id.txtval);

        //确认修改
        Button btndo = (Button) super.findViewById(R.id.btndo);
        // Sends the change to the server, or closes the screen when nothing changed.
        btndo.setOnClickListener(v -> {
            doConfirm();
        });

    }

    //广告
    ViewGroup bannerContainer;
    UnifiedBannerView bv;

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so values picked but not confirmed are replaced by the note's
        // stored cycle when the screen comes back to the foreground.
        loaddata();

        loadBannerAd();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner view and clears the reference before the activity goes away.
        if (bv != null) {
            bv.destroy();
            bv = null;
        }
        super.onDestroy();
    }

    //加载数据
    public void loaddata() {
        // If there is no cached note, the fields keep their defaults (monthly, day 1) and the
        // summary text is not drawn.
        NoteModel note = LXCacheNote.getSelfNote();
        if (note != null) {
            txt_note.setText("当前账本:" + note.title);
            selaccountdatetype = note.accountdatetype;
            selaccountdateval = note.accountdate;
            setval();
            setAccountdateTypeVal();
        }

    }

    /**
     * Builds the summary of one cycle. For example, monthly with value 5 gives day 5 to day 4 of
     * next month, and monthly with value 1 runs to the end of the same month. Weekly values are
     * turned into day names by ToolsString.getWeekNameByIntval, and the end day uses value minus
     * 1.
     */
    private void setval() {
        String str = "";
        // A week starting on day 1 ends on Sunday of the same week; any later start ends the day
        // before, in the next week.
        if (selaccountdatetype == 1) {//按周
            if (selaccountdateval == 1) {
                str = "每周" + ToolsString.getWeekNameByIntval(selaccountdateval) + " — 周日";
            } else {
                str = "每周" + ToolsString.getWeekNameByIntval(selaccountdateval) + " — 下周" + ToolsString.getWeekNameByIntval(selaccountdateval - 1);
            }
        } else {//按月
            // Day 1 is the only month start whose cycle ends inside the same month.
            if (selaccountdateval == 1) {
                str = "每月" + selaccountdateval + "号 — 本月月底";
            } else {
                str = "每月" + selaccountdateval + "号 — 下月" + (selaccountdateval - 1) + "号";
            }
        }
        txtval.setText(str);

    }

    //设置类型的颜色
    private void setAccountdateTypeVal() {
        // Highlights the selected tab with the theme colour and white text and dims the other one;
        // a type other than 0 or 1 leaves the colours as they are.
        if (selaccountdatetype == 0) {//月
            view_type_month.setBackgroundColor(ContextCompat.getColor(context, R.color.themeColor));
            view_type_week.setBackgroundColor(ContextCompat.getColor(context, R.color.themelightColor));

            txt_type_month.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            txt_type_week.setTextColor(ContextCompat.getColor(context, R.color.themeColor));
        } else if (selaccountdatetype == 1) {//周
            view_type_month.setBackgroundColor(ContextCompat.getColor(context, R.color.themelightColor));
            view_type_week.setBackgroundColor(ContextCompat.getColor(context, R.color.themeColor));

            txt_type_month.setTextColor(ContextCompat.getColor(context, R.color.themeColor));
            txt_type_week.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
        }

    }


    //选择日期
    private void selectAccountdate() {
        // Entry i of this list matches start value i + 1, so the order must stay in step with
        // setval and with the callback below.
        List<String> options1Items = new ArrayList<String>();
        if (selaccountdatetype == 1) {
            options1Items.add("每周一 - 周日");
            options1Items.add("每周二 - 下周一");
            options1Items.add("每周三 - 下周二");
            options1Items.add("每周四 - 下周三");
            options1Items.add("每周五 - 下周四");
            options1Items.add("每周六 - 下周五");
            options1Items.add("每周日 - 下周六");
        } else {
            //循环月的日期
            for (int i = 1; i <= 28; i++) {
                String str;
                // Month starts stop at 28, which keeps every start day present in all months.
                if (i == 1) {
                    str = "每月" + i + "号 - 本月月底";
                } else {
                    str = "每月" + i + "号 - 下月" + (i - 1) + "号";
                }
                options1Items.add(str);
            }
        }


        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, (options1, option2, options3, v) -> {
            // Turns the zero-based picker index into the stored one-based value; for example,
            // index 4 becomes 5.
            selaccountdateval = options1 + 1;
            setval();
        })
                .setSelectOptions(selaccountdateval - 1)
                .setOutSideCancelable(false)
                .setCancelColor(Color.parseColor("#40000000"))
                .setSubmitColor(ContextCompat.getColor(context, R.color.coloractivate))
                .build();

        // Setting the data after build, with setSelectOptions(selaccountdateval - 1) given
        // earlier, preselects the current value.
        pvOptions.setPicker(options1Items);
        pvOptions.show();

    }


    //    修改
    private void doConfirm() {
        // Closes at once when the chosen pair equals the cached note's values, so no request is
        // made when nothing changed.
        NoteModel note = LXCacheNote.getSelfNote();
        if (note != null) {
            //未修改则直接返回
            if (selaccountdatetype == note.accountdatetype && selaccountdateval == note.accountdate) {
                activity.finish();
            } else {
                //判断网络是否连接
                if (netUtil.isNetwork(context)) {
                    // btnFlag blocks further taps while a request is running; each failure branch
                    // sets it back to true, while success finishes the activity instead.
                    if (btnFlag) {
                        btnFlag = false;
                        showToast1(context, 1, "请稍等...");
                        //继续更新服务器数据
                        NoteNet.NoteEdit(note.id, note.title, selaccountdatetype, selaccountdateval, context, new DisposeDataListener() {
                            @Override
                            public void onSuccess(Object responseObj) {
                                // The response is expected to be a JSON object with a boolean
                                // "status" and either "data" or "message"; a missing key throws
                                // and falls into the catch below.
                                JSONObject tmp = (JSONObject) responseObj;
                                try {
                                    Boolean isSuccess = tmp.getBoolean("status");
                                    if (isSuccess) {
                                        // Updates the local cache with the note the server
                                        // returned, so later screens see the new cycle without
                                        // reloading.
                                        NoteModel newnotemodel = NoteModel.jsonToModel(tmp.getJSONObject("data"));
                                        LXCacheNote.editnote(newnotemodel, context, null);
                                        activity.finish();
                                    } else {
                                        String message = tmp.getString("message");
                                        if (!message.equals("")) {
                                            // Each known server message key is mapped to its own
                                            // toast; unknown keys fall to the default.
                                            switch (message) {
                                                case "title":
                                                    btnFlag = true;
                                                    showToast1(context, 2, "账本名称不可为空");
                                                    break;
                                                case "accountdatetype":
                                                    btnFlag = true;
                                                    showToast1(context, 2, "周期类型错误");
                                                    break;
                                                case "accountdate":
                                                    btnFlag = true;
                                                    showToast1(context, 2, "考勤周期错误");
                                                    break;
                                                case "id":
                                                    btnFlag = true;
                                                    showToast1(context, 2, "数据错误");
                                                    break;
                                                case "isdel":
                                                    btnFlag = true;
                                                    showToast1(context, 2, "数据已经被删除了");
                                                    // A deleted note clears all NetLoadFlag state before
                                                    // closing, so the cached data is loaded again on the
                                                    // next fetch.
                                                    NetLoadFlag flag = new NetLoadFlag();
                                                    flag.clearAll(context);
                                                    activity.finish();
                                                    break;
                                                case "LoginError":
                                                    btnFlag = true;
                                                    showToast1(context, 2, "登录信息错误");
                                                    break;
                                                case "doerror":
                                                    btnFlag = true;
                                                    showToast1(context, 2, "出错了,请重试");
                                                    break;
                                                default:
                                                    btnFlag = true;
                                                    showToast1(context, 2, "修改出错了");
                                                    break;

                                            }
                                        } else {
                                            // An empty message is handled like an unknown one.
                                            btnFlag = true;
                                            showToast1(context, 2, "修改出错了");
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any parsing error re-enables the button and shows the
                                    // generic error.
                                    btnFlag = true;
                                    showToast1(context, 2, "修改出错了");
                                }
                            }

                            @Override
                            public void onFailure(Object reasonObj) {
                                // Transport failures also re-enable the button so the user can
                                // retry.
                                btnFlag = true;
                                showToast1(context, 2, "修改出错了");
                            }
                        });

                    }
                } else {
                    // Offline: no request is sent and btnFlag is left unchanged.
                    showToast1(context, 2, "网络异常,请检查网络");

                }
            }

        } else {
            // With no current note there is nothing to edit, so the screen simply closes.
            activity.finish();
        }


    }

    //加载底部广告
    public void loadBannerAd() {
        // Checked on every resume, so the banner appears or disappears when the member's ad
        // setting changes.
        if (LXCacheMember.isshowad(context)) {
            String posId;
            posId = AdConfig.tengxun_bottom_line;
            // A previous banner from an earlier resume is removed and destroyed before a new one
            // is created, so only one banner is attached at a time.
            if (bv != null) {
                bannerContainer.removeView(bv);
                bv.destroy();
            }
            // Passing this activity as the listener routes the ad events to the empty callbacks
            // below.
            bv = new UnifiedBannerView(activity, posId, this);
            bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
            bannerContainer.setVisibility(View.VISIBLE);
            bv.loadAD();
        } else {
            if (bv != null) {
                bannerContainer.removeView(bv);
                bv.destroy();
            }
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the full screen width and a 6.4 to 1 ratio; for example, a 1080 px wide screen gives
     * 1080 / 6.4 = 168.75, rounded to 169 px high.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }

    /**
     * This callback and the five that follow are required by UnifiedBannerADListener; none of them
     * changes any state here.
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
