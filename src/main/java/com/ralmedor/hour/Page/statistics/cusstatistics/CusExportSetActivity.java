/*
 * Lets the user pick a note and a start and end date, then downloads statistics for that range and
 * opens the export page with them. Tapping the note row opens CusNoteListDialog, and tapping a
 * date row opens a three-level picker built by selectdate. Each choice writes notemodel,
 * startdateStr or enddateStr and then calls loaddata to refresh the labels. The confirm button
 * runs doConfirm, which validates the range and checks VIP status or shows CtvAdVipDialog before
 * loadListData calls DataNet.getStatisticsData. The response is grouped by day into a DetailModel
 * and stored in CusCacheExportData, and a banner ad is shown or hidden on each onResume and
 * released in onDestroy.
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
import com.ralmedor.hour.Router;
import com.ralmedor.hour.page.statistics.cusstatistics.cusnote.CusNoteListDialog;
import com.ralmedor.hour.page.statistics.cusstatistics.dialog.CtvAdVipDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is passed to UnifiedBannerView as its own listener, and every ad callback at the
 * end of the class is left empty.
 */
public class CusExportSetActivity extends BaseActivity implements UnifiedBannerADListener {
    private Context context;
    private Activity activity;
    private LinearLayout view_note;
    private LinearLayout view_startdate;
    private LinearLayout view_enddate;
    private TextView txt_note;
    private TextView txt_startdate;
    private TextView txt_enddate;
    private CusNoteListDialog cusnotedialog;
    /**
     * Null until the user picks one in the dialog, or until loaddata fills it with
     * LXCacheNote.getSelfNote.
     */
    private NoteModel notemodel;
    /**
     * Empty means not chosen; otherwise a dash-separated year-month-day string that selectdate
     * splits and doConfirm parses with yyyy-MM-dd.
     */
    private String startdateStr = "";
    private String enddateStr = "";
    /**
     * Replaced on each loadBannerAd call while ads are shown, and destroyed and cleared in
     * onDestroy.
     */
    UnifiedBannerView bv;
    ViewGroup bannerContainer;
    private CtvAdVipDialog ctvadvipdialog;
    public static void start(Context context) {
        Intent starter = new Intent(context, CusExportSetActivity.class);
        context.startActivity(starter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.cusexportset);
        // Must be looked up before onResume, because loadBannerAd adds the banner to it.
        bannerContainer = super.findViewById(R.id.bannerContainer);
        activity = this;
        context = this;
        initView();
    }

    private void initView(){
        view_navigationbar = super.findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle("自定义导出", "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(() -> {
            activity.finish();
        });
        view_note = super.findViewById(R.id.view_note);
        view_startdate = super.findViewById(R.id.view_startdate);
        view_enddate = super.findViewById(R.id.view_enddate);
        txt_note = super.findViewById(R.id.txt_note);
        txt_startdate = super.findViewById(R.id.txt_startdate);
        txt_enddate = super.findViewById(R.id.txt_enddate);
        Button btndo = super.findViewById(R.id.btndo);
        // A ParseException from doConfirm is only printed, so the user gets no toast for it.
        btndo.setOnClickListener(view -> {
            try {
                doConfirm();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        });
        view_note.setOnClickListener(view -> {
            // Any dialog still open is dismissed first, so at most one note dialog exists at a
            // time.
            if(cusnotedialog != null)
            {
                cusnotedialog.dismiss();
                cusnotedialog = null;
            }
            cusnotedialog = new CusNoteListDialog(context, notemodel);
            cusnotedialog.show();
            cusnotedialog.setOnItemClickListener(new CusNoteListDialog.CusNoteListDialogListener() {
                @Override
                public void onSelect(NoteModel model) {
                    // After a pick the dialog is closed and loaddata shows the new note's title.
                    if(cusnotedialog != null)
                    {
                        cusnotedialog.dismiss();
                        cusnotedialog = null;
                    }
                    notemodel = model;
                    loaddata();
                }
            });
        });
        view_startdate.setOnClickListener(view -> {
            try {
                selectdate(1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        });
        view_enddate.setOnClickListener(view -> {
            try {
                selectdate(2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        });
    }
    /**
     * type 1 edits the start date and type 2 the end date; the picker is preselected at the stored
     * date, or at today if none is set.
     */
    private void selectdate(int type) throws ParseException {
        List<Integer> listyear = new ArrayList<>();
        List<List<String>> listmonth = new ArrayList<>();
        List<List<List<Integer>>> listday = new ArrayList<>();
        // These are zero-based picker indexes, not calendar values, so the year is an offset from
        // 2020. For example, 2024-03-05 gives 4, 2, 4.
        int currentyear = 0;
        int currentmonth = 0;
        int currentday = 0;
        int startyear = 2020;
        int nowyear = 0;
        String datestr = ToolsDate.getNowDate();
        String currentdatestr = "";
        if(type == 1)
        {
            currentdatestr = startdateStr;
        }
        else
        {
            currentdatestr = enddateStr;
        }

        if(!currentdatestr.equals(""))
        {
            String[] currentstrs = currentdatestr.split("[-]");
            if(currentstrs.length == 3)
            {
                currentyear = Integer.parseInt(currentstrs[0]) - startyear;
                currentmonth = Integer.parseInt(currentstrs[1]) - 1;
                currentday = Integer.parseInt(currentstrs[2]) - 1;
            }
        }
        else
        {
            String[] strs = datestr.split("[-]");
            if(strs.length == 3)
            {
                currentyear = Integer.parseInt(strs[0]) - startyear;
                currentmonth = Integer.parseInt(strs[1]) - 1;
                currentday = Integer.parseInt(strs[2]) - 1;
            }
        }
        {
            String[] strs = datestr.split("[-]");
            if(strs.length == 3)
            {
                nowyear = Integer.parseInt(strs[0]);
            }
        }
        // If today's year is 2024, the years run from 2020 to 2026, giving seven entries. If the
        // date string does not split into three parts, nowyear stays 0 and no years are added.
        for(int i = startyear; i <= nowyear + 2; i++)
        {
            listyear.add(i);
            List<String> listiner = new ArrayList<>();
            List<List<Integer>> listmost = new ArrayList<>();
            for(int j = 1;j <= 12;j++)
            {
                String monthstr = (j < 10 ? "0" : "") + j;
                listiner.add(monthstr);
                List<Integer> listdays = new ArrayList<>();
                //计算月份的最大天数
                String datemonth = i + "-" +monthstr + "-01";
                String datemonth2 = ToolsDate.monthadd1(datemonth, false);
                String datemonth3 = ToolsDate.dayadd(datemonth2, -1);
                String[] strs = datemonth3.split("[-]");
                // If the computed date does not split into three parts, that month gets an empty
                // day list.
                if(strs.length == 3)
                {
                    int days = Integer.parseInt(strs[2]);
                    for (int k = 1;k <= days;k++)
                    {
                        listdays.add(k);
                    }
                }
                listmost.add(listdays);
            }
            listmonth.add(listiner);
            listday.add(listmost);
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int option3, View v) {
                String year = listyear.get(options1).toString();
                int month = options2 + 1;
                int day = option3 + 1;
                String outdate = ToolsDate.dateStr(Integer.parseInt(year), month, day);
                if(type == 1)
                {
                    startdateStr = outdate;
                }
                else if(type == 2)
                {
                    enddateStr = outdate;
                }
                loaddata();
            }
        }).setSelectOptions(currentyear, currentmonth, currentday)
                .setOutSideCancelable(true)
                .setCancelColor(Color.parseColor("#40000000"))
                .setSubmitColor(ContextCompat.getColor(context, R.color.coloractivate))
                .build();
        // The second and third levels are indexed by the selected year and month, so each year and
        // month shows its own day count.
        pvOptions.setPicker(listyear, listmonth, listday);//三级选择器
        pvOptions.show();
    }
    /**
     * Falls back to the user's own note when none is chosen, so the first onResume already shows a
     * note. Empty dates show a grey "请选择" placeholder, and chosen values are shown in black.
     */
    private void loaddata(){
        if(notemodel == null) {
            notemodel = LXCacheNote.getSelfNote();
        }
        // If there is still no note, the note label keeps its layout text.
        if(notemodel != null)
        {
            txt_note.setText(notemodel.title);
            txt_note.setTextColor(Color.parseColor("#FF000000"));
        }
        if(startdateStr.equals("")) {
            txt_startdate.setText("请选择");
            txt_startdate.setTextColor(Color.parseColor("#FF666666"));
        }
        else {
            txt_startdate.setText(startdateStr);
            txt_startdate.setTextColor(Color.parseColor("#FF000000"));
        }
        if(enddateStr.equals("")) {
            txt_enddate.setText("请选择");
            txt_enddate.setTextColor(Color.parseColor("#FF666666"));
        }
        else
        {
            txt_enddate.setText(enddateStr);
            txt_enddate.setTextColor(Color.parseColor("#FF000000"));
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the labels and the banner reflect the current
        // selection and ad setting.
        loaddata();
        loadBannerAd();
    }
    @Override
    protected void onDestroy() {
        // The banner is detached and destroyed before super.onDestroy releases the activity.
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
            bv = null;
        }
        super.onDestroy();
    }
    /**
     * The checks run in order, and the first failure shows a toast and returns without loading
     * anything: note, start date, end date, order, then span.
     */
    private void doConfirm() throws ParseException {
        if(notemodel == null)
        {
            showToast1(context, 2, "请选择账本");
            return;
        }
        if(startdateStr.equals(""))
        {
            showToast1(context, 2, "请选择开始日期");
            return;
        }
        if(enddateStr.equals(""))
        {
            showToast1(context, 2, "请选择结束日期");
            return;
        }
        // The dates are compared as numbers with the dashes removed. For example, 2024-03-01
        // becomes 20240301, so the end must be strictly later than the start.
        if(startdateStr.equals(enddateStr) || Long.parseLong(startdateStr.replace("-", "")) >= Long.parseLong(enddateStr.replace("-", "")))
        {
            showToast1(context, 2, "结束日期必须大于开始日期");
            return;
        }
        // Both dates are taken at midnight, so the difference is a whole number of days apart from
        // daylight-saving shifts, which integer division truncates.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date start = sdf.parse(startdateStr + " 00:00:00");
        Date end = sdf.parse(enddateStr + " 00:00:00");
        Calendar cal1 = Calendar.getInstance();//获取日历实例
        cal1.setTime(start);//设置日历时间
        long startTime = cal1.getTimeInMillis();//转换成毫秒
        Calendar cal2 = Calendar.getInstance();//获取日历实例
        cal2.setTime(end);//设置日历时间
        long endTime = cal2.getTimeInMillis();//转换成毫秒
        // Divides by 86,400,000 ms. For example, 2024-01-01 to 2024-12-31 gives 365, which passes
        // the 370 limit.
        int betweenDays = (int) ((endTime - startTime) / (1000 * 60 * 60 * 24));//两个时间间的天数
        if(betweenDays > 370)
        {
            showToast1(context, 2, "日期间隔不得超过1年");
            return;
        }
        // VIP users load at once. Others get the dialog, where onOk still runs the same load and
        // onCancel only closes the dialog.
        if (LXCacheMember.isVip(context)) {
            loadListData(notemodel, startdateStr, enddateStr);
        } else {
            if (ctvadvipdialog != null) {
                ctvadvipdialog.dismiss();
                ctvadvipdialog = null;
            }
            // Any earlier dialog is dismissed above, so only one VIP dialog is ever shown.
            ctvadvipdialog = new CtvAdVipDialog(context, this, "导出为会员功能，您需开通会员", "免费导出");
            ctvadvipdialog.show();
            ctvadvipdialog.setOnItemClickListener(new CtvAdVipDialog.onClickListener() {
                @Override
                public void onOk() {
                    if (ctvadvipdialog != null) {
                        ctvadvipdialog.dismiss();
                        ctvadvipdialog = null;
                    }
                    loadListData(notemodel, startdateStr, enddateStr);
                }

                @Override
                public void onCancel() {
                    if (ctvadvipdialog != null) {
                        ctvadvipdialog.dismiss();
                        ctvadvipdialog = null;
                    }
                }
            });
        }
    }
    private void loadListData(NoteModel model, String startdate, String enddate) {
        // A loading toast is shown first. A false status, any parsing exception or a network
        // failure replaces it with "出错了".
        showToast1(context, 1, "正在加载");
        DataNet.getStatisticsData( model.id, startdate, enddate, context, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                JSONObject objfather = (JSONObject) o;
                try {
                    boolean ret = objfather.getBoolean("status");
                    if (ret) {
                        showToast1(context, 2, "");
                        JSONObject obj = objfather.getJSONObject("data");
                        List<AmountModel> alllist = new ArrayList<>();
                        List<RecordModel> recordlist = new ArrayList<>();
                        List<RecordEvriNoModel> recordaddsubdaylist = new ArrayList<>();
                        //处理amountlist数据
                        JSONArray jsonarray = obj.getJSONArray("amountlist");
                        // Missing arrays throw and reach the catch below, while empty arrays just
                        // leave the lists empty.
                        if (jsonarray.length() > 0) {
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonobj = jsonarray.getJSONObject(i);
                                AmountModel anmodel = AmountModel.jsonToModel(jsonobj);
                                alllist.add(anmodel);
                            }
                        }
                        //处理recordlist数据
                        JSONArray jsonarray2 = obj.getJSONArray("recordlist");
                        if (jsonarray2.length() > 0) {
                            for (int i = 0; i < jsonarray2.length(); i++) {
                                JSONObject jsonobj = jsonarray2.getJSONObject(i);
                                RecordModel anmodel = RecordModel.jsonToModel(jsonobj);
                                recordlist.add(anmodel);
                            }
                        }
                        //处理recordaddsubdaylist数据
                        JSONArray jsonarray3 = obj.getJSONArray("recordaddsubdaylist");
                        if (jsonarray3.length() > 0) {
                            for (int i = 0; i < jsonarray3.length(); i++) {
                                JSONObject jsonobj = jsonarray3.getJSONObject(i);
                                RecordEvriNoModel anmodel = RecordEvriNoModel.jsonToModel(jsonobj);
                                recordaddsubdaylist.add(anmodel);
                            }
                        }
                        // Builds one DayModel per date from startdate to enddate inclusive. Each
                        // DayModel gets the records and add/subtract entries whose date string
                        // equals that day exactly.
                        DetailModel detailModel = new DetailModel();
                        detailModel.startdate = startdate;
                        detailModel.enddate = enddate;
                        List<DayModel> daylist = new ArrayList<>();
                        String loopdate = startdate;
                        // This ends only when loopdate equals enddate exactly. doConfirm
                        // guarantees start is before end, so there are betweenDays + 1 passes,
                        // e.g. 2024-03-01 to 2024-03-03 gives 3 days.
                        while (true) {
                            DayModel daymodel = new DayModel();
                            daymodel.date = loopdate;
                            String currentdate = loopdate;
                            // Records dated outside the range match no day and are left out of
                            // daylist. The filtering scans the whole list once per day.
                            daymodel.recordlist = recordlist.stream().filter(m->m.date.equals(currentdate)).collect(Collectors.toList());
                            daymodel.recordaddsubdaylist = recordaddsubdaylist.stream().filter(m->m.date.equals(currentdate)).collect(Collectors.toList());
                            daylist.add(daymodel);
                            //如果到达结束节点，直接跳出
                            if(loopdate.equals(enddate))
                            {
                                detailModel.daylist = daylist;
                                break;
                            }
                            loopdate = ToolsDate.dayadd(loopdate, 1);
                        }
                        // The results are written to the static cache before navigation, because
                        // the export page is opened without passing any data through the call.
                        CusCacheExportData.notemodel = model;
                        CusCacheExportData.dataSource = detailModel;
                        CusCacheExportData.amountSource = alllist;
                        CusCacheExportData.iscus = true;
                        CusCacheExportData.islookad = false;
                        Router.goExportPage(context);
                    }
                    else {
                        showToast1(context, 2, "出错了");
                    }
                } catch (Exception e) {
                    showToast1(context, 2, "出错了");
                }
            }

            @Override
            public void onFailure(Object o) {
                showToast1(context, 2, "出错了");
            }
        });
    }
    /**
     * Each call destroys any existing banner and builds a new one, so repeated onResume calls
     * never stack banners. When ads are off, the container is hidden.
     */
    public void loadBannerAd() {
        if (LXCacheMember.isshowad(context)) {
            String posid = AdConfig.tengxun_bottom_line;
            if (bv != null) {
                bannerContainer.removeView(bv);
                bv.destroy();
            }
            bv = new UnifiedBannerView(activity, posid, this);
            bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
            bannerContainer.setVisibility(View.VISIBLE);
            bv.loadAD();
        } else {
            if (bv != null) {
                bannerContainer.removeView(bv);
                bv.destroy();
                bv = null;
            }
            bannerContainer.setVisibility(View.GONE);
        }
    }
    /**
     * The banner uses the full screen width, with its height set to the width divided by 6.4. For
     * example, a width of 1080 gives 169 pixels, rounded from 168.75.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }
    /**
     * The ad callbacks below take no action, so load failures and clicks leave the screen
     * unchanged.
     */
    @Override
    public void onADReceive() {

    }

    @Override
    public void onNoAD(AdError adError) {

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
