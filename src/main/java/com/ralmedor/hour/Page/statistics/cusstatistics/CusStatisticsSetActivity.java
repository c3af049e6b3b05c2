/*
 * Lets the user pick a NoteModel and a start and end date, checks them, and then loads statistics
 * for that range from the network. The note and both dates live in fields. The note dialog and the
 * date picker write to those fields, and loaddata copies them into the labels. doConfirm checks
 * the fields and, directly or after the non-VIP dialog, calls loadListData. loadListData groups
 * the response by day, stores it in CusCacheStatisticeData's static fields and opens
 * CusStatisticsActivity. onResume refreshes the labels and rebuilds the bottom banner ad each time
 * the screen comes back.
 */
package com.ralmedor.hour.page.statistics.cusstatistics;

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
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jaeger.library.StatusBarUtil;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.ralmedor.baselib.assembly.navigation.NavigationBarView;
import com.ralmedor.baselib.basepage.BaseActivity;
import com.ralmedor.baselib.tools.ToolsDate;
import com.ralmedor.hour.Ad.AdConfig;
import com.ralmedor.hour.Data.LXCacheMember;
import com.ralmedor.hour.Data.LXCacheNote;
import com.ralmedor.hour.Data.ModelWithDB.AmountModel;
import com.ralmedor.hour.Data.ModelWithDB.DayModel;
import com.ralmedor.hour.Data.ModelWithDB.DetailModel;
import com.ralmedor.hour.Data.ModelWithDB.NoteModel;
import com.ralmedor.hour.Data.ModelWithDB.RecordEvriNoModel;
import com.ralmedor.hour.Data.ModelWithDB.RecordModel;
import com.ralmedor.hour.Net.DataNet;
import com.ralmedor.hour.R;
import com.ralmedor.hour.page.statistics.cusstatistics.cusnote.CusNoteListDialog;
import com.ralmedor.hour.page.statistics.cusstatistics.dialog.CtvAdVipDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also acts as its own banner ad listener, so the UnifiedBannerView built in loadBannerAd reports
 * to the empty callbacks at the end of the class.
 */
public class CusStatisticsSetActivity extends BaseActivity implements UnifiedBannerADListener {
    private Activity activity;
    private Context context;

    private LinearLayout view_note;
    private LinearLayout view_startdate;
    private LinearLayout view_enddate;

    private TextView txt_note;
    private TextView txt_startdate;
    private TextView txt_enddate;
    /**
     * An empty string means no date has been picked yet. Once set, the code splits the value on
     * '-' into year, month and day and parses it with the pattern yyyy-MM-dd.
     */
    private String startdateStr = "";
    private String enddateStr = "";
    /**
     * Stays null until the user picks one in the dialog, or until loaddata fills it from
     * LXCacheNote.getSelfNote.
     */
    private NoteModel notemodel;
    private CusNoteListDialog cusnotedialog;
    private CtvAdVipDialog ctvadvipdialog;

    /**
     * Starts the screen with no extras, so the note, start date and end date always start empty.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CusStatisticsSetActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.cusstatisticsset);

        // Looked up before initView runs so that loadBannerAd, first called from onResume after
        // onCreate, has a container to add to.
        bannerContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);

        activity = this;
        context = this;

        initView();
    }

    private void initView() {
        view_navigationbar = (NavigationBarView) this.findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle("自定义统计", "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(() -> activity.finish());

        view_note = (LinearLayout) this.findViewById(R.id.view_note);

        view_startdate = (LinearLayout) this.findViewById(R.id.view_startdate);
        view_enddate = (LinearLayout) this.findViewById(R.id.view_enddate);

        txt_note = (TextView) this.findViewById(R.id.txt_note);

        txt_startdate = (TextView) this.findViewById(R.id.txt_startdate);
        txt_enddate = (TextView) this.findViewById(R.id.txt_enddate);

        Button btndo = (Button) findViewById(R.id.btndo);
        btndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ParseException from doConfirm is only printed, and the user gets no message
                // for it.
                try {
                    doConfirm();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        view_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses any earlier dialog first, so only one note list is ever open and the
                // field points at the one showing.
                if (cusnotedialog != null) {
                    cusnotedialog.dismiss();
                    cusnotedialog = null;
                }

                // Passes the current selection, which may still be null on the first open.
                cusnotedialog = new CusNoteListDialog(context, notemodel);

                cusnotedialog.show();
                cusnotedialog.setOnItemClickListener(new CusNoteListDialog.CusNoteListDialogListener() {
                    @Override
                    public void onSelect(NoteModel _notemodel) {
                        // The chosen note replaces the field, and loaddata repaints the note label
                        // at once.
                        if (cusnotedialog != null) {
                            cusnotedialog.dismiss();
                            cusnotedialog = null;
                        }

                        notemodel = _notemodel;
                        loaddata();
                    }
                });
            }
        });

        view_startdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Type 1 edits startdateStr and type 2 edits enddateStr. selectdate uses the
                    // same numbers to pick its starting value and its target.
                    selectdate(1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        view_enddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    selectdate(2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the linked year/month/day lists for the picker and chooses which item is shown first.
     * The first item comes from the stored date for this type, or from today when nothing is
     * stored. For example, with today at 2024-03-15 the years run from 2020 to 2026, and the first
     * selection is (4, 2, 14).
     */
    private void selectdate(int type) throws ParseException {
        List<Integer> listyear = new ArrayList<>();
        List<List<String>> monthList = new ArrayList<>();
        List<List<List<Integer>>> dayList = new ArrayList<>();

        int minyear = 2020;
        // Only a placeholder. It becomes the current year plus two when getNowDate splits into
        // three parts.
        int maxyear = 2;

        {
            String nowdate = ToolsDate.getNowDate();
            String[] ss = nowdate.split("[-]");
            if (ss.length == 3) {
                maxyear = Integer.parseInt(ss[0]) + 2;
            }
        }

        String dd = startdateStr;
        if (type == 1) {
            dd = startdateStr;
        } else {
            dd = enddateStr;
        }

        int selectoption1 = 0;
        int selectoption2 = 0;
        int selectoption3 = 0;

        // Converts a date into picker indexes as year minus 2020, month minus one and day minus
        // one. For example, "2021-07-09" gives (1, 6, 8).
        if (!dd.equals("")) {
            String[] _ss = dd.split("[-]");
            if (_ss.length == 3) {
                int pickerview_idx_1 = Integer.parseInt(_ss[0]) - minyear;
                selectoption1 = pickerview_idx_1;
                int pickerview_idx_2 = Integer.parseInt(_ss[1]) - 1;
                selectoption2 = pickerview_idx_2;
                int pickerview_idx_3 = Integer.parseInt(_ss[2]) - 1;
                selectoption3 = pickerview_idx_3;
            }
        } else {
            String nowdate = ToolsDate.getNowDate();
            String[] _ss = nowdate.split("[-]");
            if (_ss.length == 3) {
                int pickerview_idx_1 = Integer.parseInt(_ss[0]) - minyear;
                selectoption1 = pickerview_idx_1;
                int pickerview_idx_2 = Integer.parseInt(_ss[1]) - 1;
                selectoption2 = pickerview_idx_2;
                int pickerview_idx_3 = Integer.parseInt(_ss[2]) - 1;
                selectoption3 = pickerview_idx_3;
            }
        }

        for (int year = minyear; year <= maxyear; year++) {
            listyear.add(year);

            List<String> month0 = new ArrayList<>();
            List<List<Integer>> day0 = new ArrayList<List<Integer>>();
            for (int month = 1; month <= 12; month++) {
                {

                    // Month labels are padded to two digits ("01" to "12") for display only. The
                    // chosen month is worked out again from its index.
                    month0.add((month < 10 ? "0" : "") + month);

                    List<Integer> net_goods_date_day = new ArrayList<Integer>();

                    // last day of the month: first day of next month minus one day
                    String _ds_str = ToolsDate.monthadd1(year + "-" + (month < 10 ? "0" : "") + month + "-01", false);
                    _ds_str = ToolsDate.dayadd(_ds_str, -1);
                    String[] _ss = _ds_str.split("[-]");
                    if (_ss.length == 3) {
                        // The day count comes from the last day of the month found above. For
                        // February 2024 the string ends in 29, so that month gets days 1 to 29.
                        int _day = Integer.parseInt(_ss[2]);

                        for (int day = 1; day <= _day; day++) {
                            net_goods_date_day.add(day);
                        }
                    }

                    // dayList is indexed by year, then month, so each month of each year keeps its
                    // own day count.
                    day0.add(net_goods_date_day);
                }
            }

            monthList.add(month0);
            dayList.add(day0);
        }


        OptionsPickerView pvOptions = new OptionsPickerBuilder(
                context,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Maps the indexes back to a date. For example, (4, 1, 28) gives year
                        // 2024, month 2 and day 29, which ToolsDate.dateStr turns into the stored
                        // string.
                        Integer selectyear = listyear.get(options1);
                        int selectmonth = options2 + 1;
                        int selectday = options3 + 1;

                        String _ds = ToolsDate.dateStr(Integer.parseInt(selectyear.toString()), selectmonth, selectday);

                        if (type == 1) {
                            startdateStr = _ds;
                        } else if (type == 2) {
                            enddateStr = _ds;
                        }

                        // Refreshes the labels right away, since the fields changed without a
                        // lifecycle event.
                        loaddata();
                    }
                })
                .setSelectOptions(selectoption1, selectoption2, selectoption3)
                .setOutSideCancelable(true)
                .setCancelColor(Color.parseColor("#40000000"))
                .setSubmitColor(ContextCompat.getColor(context, R.color.coloractivate)).build();

        // Passing all three lists makes the picker a cascade. The month and day wheels show the
        // entries for the selected year and month.
        pvOptions.setPicker(listyear, monthList, dayList);

        pvOptions.show();
    }

    /**
     * Copies the fields into the labels and writes nothing back except the default note. If no
     * note was picked, it uses LXCacheNote.getSelfNote. If that is also null, the note label keeps
     * its layout text. An empty date shows the grey prompt and a set date shows in black.
     */
    private void loaddata() {
        if (notemodel == null) {
            notemodel = LXCacheNote.getSelfNote();
        }

        if (notemodel != null) {
            txt_note.setText(notemodel.title);
            txt_note.setTextColor(Color.parseColor("#FF000000"));
        }

        if (startdateStr.equals("")) {
            txt_startdate.setText("请选择");
            txt_startdate.setTextColor(Color.parseColor("#FF666666"));
        } else {
            txt_startdate.setText(startdateStr);
            txt_startdate.setTextColor(Color.parseColor("#FF000000"));
        }

        if (enddateStr.equals("")) {
            txt_enddate.setText("请选择");
            txt_enddate.setTextColor(Color.parseColor("#FF666666"));
        } else {
            txt_enddate.setText(enddateStr);
            txt_enddate.setTextColor(Color.parseColor("#FF000000"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the labels and the banner reflect changes made on
        // other screens, such as a change in membership.
        loaddata();

        loadBannerAd();
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and returns: note, start
     * date, end date, order of the dates, then a span of at most 370 days. Only after all of them
     * pass does the VIP check decide whether to load directly or show the dialog first.
     */
    private void doConfirm() throws ParseException {
        if (notemodel == null) {
            showToast1(context, 2, "请选择账本");
            return;
        }

        if (startdateStr.equals("")) {
            showToast1(context, 2, "请选择开始日期");
            return;
        }

        if (enddateStr.equals("")) {
            showToast1(context, 2, "请选择结束日期");
            return;
        }

        // Compares the dates as numbers after removing the dashes, so "2024-03-05" becomes
        // 20240305. This matches date order only when months and days have two digits, as the
        // picker's strings are parsed to have.
        if (startdateStr.equals(enddateStr) ||
                Long.parseLong(startdateStr.replace("-", "")) >= Long.parseLong(enddateStr.replace("-", ""))) {
            showToast1(context, 2, "结束日期必须大于开始日期");
            return;
        }

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Date d1 = df.parse(startdateStr + " 00:00:00");
        java.util.Date d2 = df.parse(enddateStr + " 00:00:00");

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(d1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(d2);
        // Subtracts the two midnight timestamps and divides by the milliseconds in a day to get
        // whole days. From 2024-01-01 to 2025-01-05 this gives 370, which is still allowed, while
        // one more day is rejected.
        int daysBetween = (int) ((cal2.getTime().getTime() - cal1.getTime().getTime()) / 86400000L);

        if (daysBetween > 370) {
            showToast1(context, 2, "日期间隔不得超过1年");
            return;
        }

        // Non-members get a dialog. Cancel only closes it, while OK closes it and loads the same
        // data that members get directly.
        if (!LXCacheMember.isVip(context)) {
            if (ctvadvipdialog != null) {
                ctvadvipdialog.dismiss();
                ctvadvipdialog = null;
            }

            ctvadvipdialog = new CtvAdVipDialog(context, this, "自定义统计为会员功能，您需开通会员", "免费查看统计结果");
            ctvadvipdialog.show();
            ctvadvipdialog.setOnItemClickListener(new CtvAdVipDialog.onClickListener() {
                @Override
                public void onCancel() {
                    if (ctvadvipdialog != null) {
                        ctvadvipdialog.dismiss();
                        ctvadvipdialog = null;
                    }
                }

                @Override
                public void onOk() {
                    if (ctvadvipdialog != null) {
                        ctvadvipdialog.dismiss();
                        ctvadvipdialog = null;
                    }
                    // Reads the fields when OK is tapped rather than when the dialog was built,
                    // although nothing on this screen can change them while the dialog is open.
                    loadListData(notemodel, startdateStr, enddateStr);
                }
            });

            return;
        }

        loadListData(notemodel, startdateStr, enddateStr);
    }

    /**
     * Shows a loading toast and asks DataNet for the note's statistics in the given range. A false
     * status, a failed request or any exception while parsing ends in the same error toast. Only a
     * complete parse fills the cache and opens the result screen.
     */
    private void loadListData(NoteModel _nm, String startdate, String enddate) {
        showToast1(context, 1, "正在加载");
        DataNet.getStatisticsData(_nm.id, startdate, enddate, context, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject jb = (JSONObject) responseObj;
                try {
                    if (jb.getBoolean("status")) {
                        showToast1(context, 2, "");

                        JSONObject jb_data = jb.getJSONObject("data");
                        List<AmountModel> amountlist = new ArrayList<>();
                        List<RecordModel> recordlist = new ArrayList<>();
                        List<RecordEvriNoModel> recordaddsubdaylist = new ArrayList<>();

                        JSONArray jb_amountlist = jb_data.getJSONArray("amountlist");
                        if (jb_amountlist.length() > 0) {
                            for (int i = 0; i < jb_amountlist.length(); i++) {
                                // Each array entry goes through its model's jsonToModel. A missing
                                // "amountlist", "recordlist" or "recordaddsubdaylist" key throws
                                // and falls into the error toast.
                                AmountModel m_amount = AmountModel.jsonToModel(jb_amountlist.getJSONObject(i));
                                amountlist.add(m_amount);
                            }
                        }

                        JSONArray jb_recordlist = jb_data.getJSONArray("recordlist");
                        if (jb_recordlist.length() > 0) {
                            for (int i = 0; i < jb_recordlist.length(); i++) {
                                RecordModel m_record = RecordModel.jsonToModel(jb_recordlist.getJSONObject(i));
                                recordlist.add(m_record);
                            }
                        }

                        JSONArray jb_recordaddsubdaylist = jb_data.getJSONArray("recordaddsubdaylist");
                        if (jb_recordaddsubdaylist.length() > 0) {
                            for (int i = 0; i < jb_recordaddsubdaylist.length(); i++) {
                                RecordEvriNoModel m_recordaddsubday = RecordEvriNoModel.jsonToModel(jb_recordaddsubdaylist.getJSONObject(i));
                                recordaddsubdaylist.add(m_recordaddsubday);
                            }
                        }

                        DetailModel detailmodel = new DetailModel();
                        // Reads the startdate and enddate parameters, so these hold the dates
                        // that were requested.
                        detailmodel.startdate = startdate;
                        detailmodel.enddate = enddate;

                        List<DayModel> daylist = new ArrayList<>();
                        String checkdate = startdate;
                        // Builds one DayModel per calendar day from start to end inclusive. It
                        // stops only when checkdate equals enddate as a string, so dayadd must
                        // give the same yyyy-MM-dd form as the picker.
                        while (true) {
                            DayModel m_day = new DayModel();
                            m_day.date = checkdate;
                            // Copied into a separate local because the filter lambdas need a
                            // variable that is effectively final, and checkdate changes on each
                            // pass.
                            String currentdate = checkdate;
                            // Matches records to a day by exact string equality on date. A record
                            // whose date string has a different form is left out of every day.
                            m_day.recordlist = recordlist.stream().filter(item -> item.date.equals(currentdate)).collect(Collectors.toList());
                            m_day.recordaddsubdaylist = recordaddsubdaylist.stream().filter(item -> item.date.equals(currentdate)).collect(Collectors.toList());
                            daylist.add(m_day);

                            if(checkdate.equals(enddate)){
                                break;
                            }else{
                                checkdate = ToolsDate.dayadd(checkdate,1);
                            }
                        }
                        detailmodel.daylist = daylist;

                        // These static fields are how the result reaches the next screen, so they
                        // are all assigned before CusStatisticsActivity.start. iscus is set to
                        // true and islookad to false.
                        CusCacheStatisticeData.notemodel = _nm;
                        CusCacheStatisticeData.dataSource = detailmodel;
                        CusCacheStatisticeData.amountSource = amountlist;
                        CusCacheStatisticeData.iscus = true;
                        CusCacheStatisticeData.islookad = false;
                        CusStatisticsActivity.start(context);
                    } else {
                        showToast1(context, 2, "出错了");
                    }
                } catch (Exception e) {
                    showToast1(context, 2, "出错了");
                }
            }

            @Override
            public void onFailure(Object responseObj) {
                showToast1(context, 2, "出错了");
            }
        });
    }

    /**
     * The current banner, or null when none exists. It is replaced on every loadBannerAd call and
     * released in onDestroy.
     */
    UnifiedBannerView bv;
    ViewGroup bannerContainer;

    /**
     * When LXCacheMember.isshowad is false, it removes and destroys any existing banner and hides
     * the container. Otherwise it destroys the previous banner, builds a new one, adds it at full
     * screen width and starts loading. As a result, each onResume requests a fresh ad.
     */
    public void loadBannerAd() {
        if (!LXCacheMember.isshowad(context)) {
            if (bv != null) {
                bannerContainer.removeView(bv);
                bv.destroy();
                bv = null;
            }

            bannerContainer.setVisibility(View.GONE);
            return;
        }

        String APPID = AdConfig.tengxun_bottom_line;

        // The old view is removed before the new one is added, so the container never holds two
        // banners.
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }

        bv = new UnifiedBannerView(activity, APPID, this);

        bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
        bannerContainer.setVisibility(View.VISIBLE);
        bv.loadAD();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the activity finishes tearing down.
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
            bv = null;
        }
        super.onDestroy();
    }

    /**
     * Sizes the banner to the screen width with a width-to-height ratio of 6.4. For example, a
     * width of 1080 gives a height of 169 after rounding 168.75.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);

        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }

    /**
     * None of the ad outcome callbacks do anything. The container stays visible even when no ad is
     * served.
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
}
