/*
 * Shows pay and hour totals for a date range, read from the static fields of
 * CusCacheStatisticeData each time the screen resumes. onCreate builds two ViewPager pages, each
 * with a list and an adapter. onResume then calls loadAllData, which sums pay and minutes, builds
 * a per-rate table and a per-shift table, and pushes both into those adapters, so the adapters
 * must exist before the first resume. The export button copies the loaded data into
 * CusCacheExportData and opens CusExportActivity. A banner ad is rebuilt or removed on every
 * resume depending on LXCacheMember.isshowad.
 */
package com.ralmedor.hour.page.statistics.cusstatistics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaeger.library.StatusBarUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.ralmedor.baselib.basepage.BaseActivity;
import com.ralmedor.baselib.utils.doubleUtils;
import com.ralmedor.baselib.utils.numberUtil;
import com.ralmedor.hour.Ad.AdConfig;
import com.ralmedor.hour.Data.LXCacheMember;
import com.ralmedor.hour.Data.ModelWithDB.AmountModel;
import com.ralmedor.hour.Data.ModelWithDB.DayModel;
import com.ralmedor.hour.Data.ModelWithDB.DetailModel;
import com.ralmedor.hour.Data.ModelWithDB.NoteModel;
import com.ralmedor.hour.Data.ModelWithDB.RecordEvriNoModel;
import com.ralmedor.hour.Data.ModelWithDB.RecordModel;
import com.ralmedor.hour.Data.ModelWithDB.banModel;
import com.ralmedor.hour.R;
import com.ralmedor.hour.page.statistics.StaristicsPagerAdapter;
import com.ralmedor.hour.page.statistics.adapter.houramount.HourStatisticsHourAmountAdapter;
import com.ralmedor.hour.page.statistics.adapter.shift.HourStatisticsShiftAdapter;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the banner listener so the banner created in loadBannerAd can report back to this
 * activity; every one of those callbacks below has an empty body.
 */
public class CusStatisticsActivity extends BaseActivity implements UnifiedBannerADListener {
    private DetailModel dataSource;
    /**
     * Public and static, so it is held by the class rather than the instance; loadAllData
     * overwrites it from the statistics cache on every resume, and the export button forwards it.
     */
    public static NoteModel notemodel = null;
    private TextView txt_note, txt_date, txt_allamount, txt_houramount, txt_hournum, tip1, tip2;
    private RecyclerView statisticsHourAmountListView, statisticsShiftListView;

    private HourStatisticsHourAmountAdapter hourstatisticshouramountadapter;
    private HourStatisticsShiftAdapter hourstatisticsshiftadapter;

    /**
     * Pay-rate list taken from the cache; it is both the lookup used for the totals and the source
     * of the rate table, and it is replaced, not cleared, on each load.
     */
    private List<AmountModel> amountSource = new ArrayList<AmountModel>();
    /**
     * Per-rate groups shown on the first page; loadAllData rebuilds this as a new list and hands
     * it to the adapter with SetData, so the click listener reads the field at click time rather
     * than holding on to an old list.
     */
    private List<AmountModel> amountSourceForTable = new ArrayList<AmountModel>();
    private List<banModel> banSourceForTable = new ArrayList<banModel>();

    /**
     * Hour pay without adjustments from the latest load, passed to the rate adapter with the
     * table; it starts at 0.0, so the adapter created in onCreate sees zero until the first load.
     */
    private double tempallamount = 0.0;
    // record count per shift code (0..6)
    int[] oldshift = {0, 0, 0, 0, 0, 0, 0};

    private ViewPager mPager;
    private List<View> listViews;
    public static Boolean iscus = false;
    public static Boolean islookad = false;

    ViewGroup bannerContainer;
    UnifiedBannerView bv;

    /**
     * Starts the screen with no extras; all its data arrives through the static cache fields,
     * which must be filled before the screen resumes.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CusStatisticsActivity.class);
        context.startActivity(intent);
    }

    private Context context;
    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);
        context = this;
        activity = this;
        setContentView(R.layout.cusstatisticsactivity);
        bannerContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);
        LinearLayout view_back = (LinearLayout) this.findViewById(R.id.view_back);
        view_back.setOnClickListener((view) -> {
            activity.finish();
        });
        txt_note = (TextView) this.findViewById(R.id.txt_note);
        txt_date = (TextView) this.findViewById(R.id.txt_date);
        txt_allamount = (TextView) this.findViewById(R.id.txt_allamount);
        txt_houramount = (TextView) this.findViewById(R.id.txt_houramount);
        txt_hournum = (TextView) this.findViewById(R.id.txt_hournum);
        tip1 = (TextView) this.findViewById(R.id.tip1);
        tip2 = (TextView) this.findViewById(R.id.tip2);

        //加载viewPager
        mPager = (ViewPager) this.findViewById(R.id.mPager);
        listViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();
        View html_pager1 = mInflater.inflate(R.layout.pager_hour_v1, null);
        View html_pager2 = mInflater.inflate(R.layout.pager_hour_v2, null);
        listViews.add(html_pager1);
        listViews.add(html_pager2);
        // Page index 0 holds the per-rate list and index 1 the per-shift list; tip1 and tip2 act
        // as their tab labels and jump to those indexes when tapped.
        mPager.setAdapter(new StaristicsPagerAdapter(listViews));
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // 获得当前屏幕的大小
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // arg0 is the index of the leftmost visible page while scrolling, so that page's
                // label takes the first colour and the other label the second; when dragging from
                // page 0 to page 1, tip1 keeps the first colour until page 1 becomes the leftmost
                // page.
                if (arg0 == 0) {
                    tip1.setTextColor(Color.parseColor("#FFEA5404"));
                    tip2.setTextColor(Color.parseColor("#FF797B7F"));
                } else if (arg0 == 1) {
                    tip1.setTextColor(Color.parseColor("#FF797B7F"));
                    tip2.setTextColor(Color.parseColor("#FFEA5404"));
                } else if (arg0 == 2) {
                    tip1.setTextColor(Color.parseColor("#FF797B7F"));
                    tip2.setTextColor(Color.parseColor("#FF797B7F"));
                }
            }

            @Override
            public void onPageSelected(int arg0) {
            }
        });
        mPager.setCurrentItem(0);

        tip1.setOnClickListener(view -> {
            mPager.setCurrentItem(0);
        });
        tip2.setOnClickListener(view -> {
            mPager.setCurrentItem(1);
        });

        statisticsHourAmountListView = (RecyclerView) html_pager1.findViewById(R.id.statisticsHourAmountListView);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        statisticsHourAmountListView.setLayoutManager(layoutManager1);
        hourstatisticshouramountadapter = new HourStatisticsHourAmountAdapter(context, amountSourceForTable, tempallamount);
        statisticsHourAmountListView.setAdapter(hourstatisticshouramountadapter);
        // Toggles the tapped group's expanded flag and resends the whole list, reading
        // amountSourceForTable at click time so the list built by the latest load is the one
        // changed.
        hourstatisticshouramountadapter.setOnItemClickListener(position -> {
            amountSourceForTable.get(position).isopen = !amountSourceForTable.get(position).isopen;
            hourstatisticshouramountadapter.SetData(amountSourceForTable, tempallamount);
            hourstatisticshouramountadapter.notifyDataSetChanged();
        });

        statisticsShiftListView = (RecyclerView) html_pager2.findViewById(R.id.statisticsShiftListView);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        statisticsShiftListView.setLayoutManager(layoutManager2);
        // Besides the shift groups, the shift adapter also receives the full rate list,
        // amountSource.
        hourstatisticsshiftadapter = new HourStatisticsShiftAdapter(context, banSourceForTable, amountSource);
        statisticsShiftListView.setAdapter(hourstatisticsshiftadapter);
        hourstatisticsshiftadapter.setOnItemClickListener(position -> {
            banSourceForTable.get(position).isopen = !banSourceForTable.get(position).isopen;
            hourstatisticsshiftadapter.SetData(banSourceForTable, amountSource);
            hourstatisticsshiftadapter.notifyDataSetChanged();
        });

        TextView txt_export = (TextView) this.findViewById(R.id.txt_export);
        // Export hands over the full rate list rather than the filtered table, and it sets both
        // flags to true whatever the cache held; it then opens the export screen that reads these
        // static fields.
        txt_export.setOnClickListener(view -> {
            CusCacheExportData.notemodel = notemodel;
            CusCacheExportData.dataSource = dataSource;
            CusCacheExportData.amountSource = amountSource;
            CusCacheExportData.iscus = true;
            CusCacheExportData.islookad = true;
            CusExportActivity.start(context);
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner is detached from its container before being destroyed, and the field is
        // cleared so nothing later reuses a destroyed view.
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
            bv = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up whatever the cache holds at that moment; a
        // ParseException stops the reload part way and leaves earlier values on screen, but the
        // banner still loads.
        try {
            loadAllData();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        loadBannerAd();
    }

    /**
     * Reads the cache, then makes three passes over dataSource.daylist: one for the totals, one
     * grouping records by rate, and one grouping them by shift code.
     */
    public void loadAllData() throws ParseException {
        dataSource = CusCacheStatisticeData.dataSource;
        amountSource = CusCacheStatisticeData.amountSource;
        notemodel = CusCacheStatisticeData.notemodel;
        iscus = CusCacheStatisticeData.iscus;
        islookad = CusCacheStatisticeData.islookad;
        if (notemodel != null) {
            txt_note.setText(notemodel.title);
        }
        if (dataSource != null) {
            txt_date.setText(dataSource.startdate + " 至 " + dataSource.enddate);
        }

        // Counts are zeroed on each load so they describe only the current cache contents, not a
        // sum over every resume.
        for (int i = 0; i < oldshift.length; i++) {
            oldshift[i] = 0;
        }
        double allamount = 0;
        double houramount = 0;
        double minutenum = 0;
        if (dataSource != null) {
            for (DayModel daymodel : dataSource.daylist) {
                for (RecordModel record : daymodel.recordlist) {
                    // A record counts toward the totals only if its houramountid matches some rate
                    // id; a record with no matching rate adds neither minutes nor pay, and if
                    // several rates share an id the first one wins.
                    AmountModel amountModel = amountSource.stream().filter(x -> x.id.equals(record.houramountid)).findFirst().orElse(null);
                    if (amountModel != null) {
                        // record.shift indexes the seven-slot array, so shift codes must lie in
                        // 0..6.
                        oldshift[record.shift]++;
                        // Minutes are hournum*60 + minutenum; for example, 2 h 30 min adds 150.
                        minutenum = doubleUtils.add(minutenum, doubleUtils.add(doubleUtils.mul(record.hournum, 60).doubleValue(), record.minutenum).doubleValue()).doubleValue();
                        // Pay is hournum*amount + (minutenum/60)*amount, so at amount 2500, 2 h 30
                        // min gives 5000 + 1250 = 6250. houramount gets the same value, so the two
                        // totals differ only by the adjustments below.
                        allamount = doubleUtils.add(allamount, doubleUtils.add(doubleUtils.mul(record.hournum, amountModel.amount).doubleValue(), doubleUtils.mul(doubleUtils.div(record.minutenum, 60).doubleValue(), amountModel.amount).doubleValue()).doubleValue()).doubleValue();
                        houramount = doubleUtils.add(houramount, doubleUtils.add(doubleUtils.mul(record.hournum, amountModel.amount).doubleValue(), doubleUtils.mul(doubleUtils.div(record.minutenum, 60).doubleValue(), amountModel.amount).doubleValue()).doubleValue()).doubleValue();
                    }
                }

                // Per-day adjustments change only allamount: type 1 adds, type 2 subtracts, and
                // other types are ignored; adjustments do not depend on any rate match.
                for (RecordEvriNoModel item : daymodel.recordaddsubdaylist) {
                    if (item.type == 1) {//标记为+
                        allamount = doubleUtils.add(allamount, item.amount).doubleValue();
                    } else if (item.type == 2) {//标记为-
                        allamount = doubleUtils.sub(allamount, item.amount).doubleValue();
                    }
                }
            }
        }
        tempallamount = houramount;
        String ratioStr = "#0.00";
        //计算得出页面需要的数据
        //汇总收入
        String allamountStr = new DecimalFormat(ratioStr).format(doubleUtils.mul(allamount, 0.01).doubleValue());
        allamountStr = numberUtil.delete0(allamountStr);
        //工时收入
        String houramountStr = new DecimalFormat(ratioStr).format(doubleUtils.mul(houramount, 0.01).doubleValue());
        houramountStr = numberUtil.delete0(houramountStr);
        //工时统计
        String hournumStr = new DecimalFormat(ratioStr).format(doubleUtils.div(minutenum, 60).doubleValue());
        hournumStr = numberUtil.delete0(hournumStr);
        txt_allamount.setText(allamountStr);
        txt_houramount.setText(houramountStr);
        txt_hournum.setText(hournumStr);
        //生成数据
        List<AmountModel> _amountSourceForTable = new ArrayList<>();
        for (AmountModel item : amountSource) {
            AmountModel adapteritem = new AmountModel();
            adapteritem.id = item.id;
            adapteritem.title = item.title;
            adapteritem.amount = item.amount;
            adapteritem.isopen = true;
            if (dataSource != null) {
                for (DayModel daymodel : dataSource.daylist) {
                    List<RecordModel> recordModelsfor = daymodel.recordlist.stream().filter(x -> x.houramountid.equals(item.id)).collect(Collectors.toList());
                    if (recordModelsfor != null && recordModelsfor.size() > 0) {
                        for (RecordModel _record : recordModelsfor) {
                            adapteritem.recordlist.add(_record);
                        }
                    }
                }
            }
            _amountSourceForTable.add(adapteritem);
        }
        if (_amountSourceForTable.size() > 0) {
            _amountSourceForTable.removeIf(x -> x.recordlist.size() == 0);
        }
        amountSourceForTable = _amountSourceForTable;


        //生成数据
        List<banModel> shiftSourceForTable = new ArrayList<>();
        // Builds seven groups for shift codes 0 through 6, each with a fixed title, where code 0
        // falls to the default title; unlike the totals, records join here by shift alone, whether
        // or not their rate matched.
        for (int i = 0; i <= 6; i++) {
            int shift = i;
            banModel banitem = new banModel();
            banitem.codeid = shift;
            if (shift == 1) {
                banitem.title = "白班";
            } else if (shift == 2) {
                banitem.title = "夜班";
            } else if (shift == 3) {
                banitem.title = "早班";
            } else if (shift == 4) {
                banitem.title = "中班";
            } else if (shift == 5) {
                banitem.title = "晚班";
            } else if (shift == 6) {
                banitem.title = "休假";
            } else {
                banitem.title = "无班次";
            }
            banitem.isopen = true;
            if (dataSource != null) {
                for (DayModel daymodel : dataSource.daylist) {
                    List<RecordModel> shiftmodels = daymodel.recordlist.stream().filter(x -> x.shift == shift).collect(Collectors.toList());
                    if (shiftmodels != null && shiftmodels.size() > 0) {
                        for (RecordModel item : shiftmodels) {
                            banitem.recordlist.add(item);
                        }
                    }
                }
            }
            shiftSourceForTable.add(banitem);
        }
        // Empty shift groups are dropped, so a range with no records leaves the second page empty.
        if (shiftSourceForTable.size() > 0) {
            shiftSourceForTable.removeIf(x -> x.recordlist.size() == 0);
        }
        banSourceForTable = shiftSourceForTable;

        // The adapters were built in onCreate with the initial empty lists; SetData hands them the
        // newly built lists and the fresh hour pay.
        hourstatisticshouramountadapter.SetData(amountSourceForTable, tempallamount);
        hourstatisticshouramountadapter.notifyDataSetChanged();
        hourstatisticsshiftadapter.SetData(banSourceForTable, amountSource);
        hourstatisticsshiftadapter.notifyDataSetChanged();
    }

    /**
     * Shows a banner only when LXCacheMember.isshowad allows it; any existing banner is removed
     * and destroyed first, so repeated resumes do not stack views in the container.
     */
    public void loadBannerAd() {
        boolean isshowad = LXCacheMember.isshowad(context);
        if (isshowad) {
            String bannerid = AdConfig.tengxun_bottom_line;
            if (bv != null) {
                bannerContainer.removeView(bv);
                bv.destroy();
            }
            bv = new UnifiedBannerView(CusStatisticsActivity.this, bannerid, this);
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
     * Sizes the banner to the full screen width and a height of width/6.4; a screen 1080 pixels
     * wide gets a banner 1080 by 169 (168.75 rounded).
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    /**
     * None of the listener callbacks act, so a failed load leaves the visible, empty container in
     * place.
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
