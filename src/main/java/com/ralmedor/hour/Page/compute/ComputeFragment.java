/*
 * Shows statistics for one account book over the date range held by DataLoad. It computes an
 * hour-pay total, an allowance-minus-deduction total and their combined net, and fills three pager
 * tabs: hour types, income and deduction items, and per-shift day counts. loadAllData runs
 * bindDate and then bindSource. bindSource reads local lists from DataLoad, aggregates the
 * records, totals the amounts and hands the results to two adapters and the shift labels.
 * loadServiceData then fetches whatever DataLoad marks as not yet loaded, stores it through NetDB
 * and rebuilds if the book and start date are unchanged. Date buttons, book switching and resume
 * run local-then-server; a DataEvent only rebuilds locally.
 */
package com.ralmedor.hour.page.compute;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.ralmedor.baselib.assembly.sheetDialog.XXSheetBaseDialog;
import com.ralmedor.baselib.assembly.toast.XXToast;
import com.ralmedor.baselib.assembly.toast.XXToastLoading;
import com.ralmedor.baselib.utils.doubleUtils;
import com.ralmedor.baselib.utils.numberUtil;
import com.ralmedor.hour.Adapter.HourComputeBKListAdapter;
import com.ralmedor.hour.Adapter.HourComputeTJListAdapter;
import com.ralmedor.hour.Page.statistics.StaristicsPagerAdapter;
import com.ralmedor.hour.DBData.AddSub.AddSubModel;
import com.ralmedor.hour.DBData.AddSubAmount.AddSubAmountModel;
import com.ralmedor.hour.DBData.Amount.AmountModel;
import com.ralmedor.hour.DBData.DataLoad;
import com.ralmedor.hour.DBData.NetDB;
import com.ralmedor.hour.DBData.NetDBListener;
import com.ralmedor.hour.DBData.Record.RecordModel;
import com.ralmedor.hour.Dialog.DaoDialog;
import com.ralmedor.hour.Dialog.MenuNoteDialog;
import com.ralmedor.hour.Event.DataEvent;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Router;
import com.ralmedor.hour.Token.XXAddSubAmount;
import com.ralmedor.hour.Token.XXConfig;
import com.ralmedor.hour.Token.XXData;
import com.ralmedor.hour.Token.XXError;
import com.ralmedor.hour.Token.XXHour;
import com.ralmedor.hour.Token.XXToken;
import com.ralmedor.hour.Tools.netUtil;
import com.ralmedor.hour.page.LoginActivity;
import com.ralmedor.hour.page.mine.VipActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

//compute 统计 页
public class ComputeFragment extends Fragment implements View.OnClickListener {

    /**
     * Captured in onCreate from getActivity(); every dialog, adapter, DataLoad and network call
     * below uses it.
     */
    private Context context;
    private RelativeLayout btnnote,btnDateLeft, btnDateRight;
    private TextView txtTitleDate, tip1, tip2, tip3;
    /**
     * txtv1 shows the hour-pay total, txtv2 allowances minus deductions, and txtv3 hour pay plus
     * allowances minus deductions. All three are set at the end of bindSource.
     */
    public TextView txtv1, txtv2, txtv3;
    /**
     * Holds the three inflated pages; the tip1–tip3 labels select and highlight them.
     */
    private ViewPager mPager;//页卡内容
    private List<View> listViews; // Tab页面列表
    /**
     * Hidden whenever the start date equals DataLoad.getDefaultDate, or when no range is loaded.
     */
    public TextView btngonow;//回到当月按钮
    private RecyclerView computeListView;//统计列表
    private RecyclerView shouruListView;//收入列表
    private HourComputeTJListAdapter computeadapter;//统计列表适配器
    private HourComputeBKListAdapter shouruadapter;//收入列表适配器

    /**
     * Labels on the third page; each shows one of the five slots of the local day-count array
     * built in bindSource.
     */
    private TextView ban1,ban2,ban3,ban4,ban5;//五个班次天数


    /**
     * Running totals rebuilt from zero on every bindSource call. Each stored amount is multiplied
     * by 0.01 before it is added.
     */
    double all_houramount = 0;//所有小时和对应金额
    /**
     * Only active type-1 items count here, and only if they are self-entered or match a type-1
     * base item in DataLoad.addsublist.
     */
    double all_addamount = 0;//所有收入
    /**
     * Every active type-2 item adds its scaled amount; no base-item lookup applies.
     */
    double all_subamount = 0;//应该扣款

    private MenuNoteDialog menudialog;//右上角更多菜单
    DaoDialog daodialog;

    /**
     * bindSource reassigns this and hourrecordlist to new lists, so the adapters get the fresh
     * references through SetData rather than through the constructor.
     */
    List<AmountModel> houramountlist = new ArrayList<AmountModel>();//当前账本下所有小时列表
    List<RecordModel> hourrecordlist = new ArrayList<RecordModel>();//当前账本当前时间段下所有小时记录列表
    /**
     * Mixed source list; bindSource sorts its active entries into houraddamountlist and
     * hoursubamountlist by type.
     */
    List<AddSubAmountModel> houraddsubamountlist = new ArrayList<AddSubAmountModel>();//所有月收入列表,1是加,2是减
    /**
     * Same instance for the fragment's lifetime: cleared and refilled, never reassigned, so the
     * adapter built in onCreateView keeps seeing it.
     */
    List<AddSubAmountModel> houraddamountlist = new ArrayList<AddSubAmountModel>();//当前月收入列表,1是加
    List<AddSubAmountModel> hoursubamountlist = new ArrayList<AddSubAmountModel>();//当前月扣款列表,2是减
    /**
     * One entry per houramountid, holding summed hours and summed minutes. Minutes are never
     * carried into hours.
     */
    List<RecordModel> hourallrecordlist = new ArrayList<RecordModel>();//按工时类型聚合的记录

    /**
     * Queue consumed front-first by DaoToNet; items are removed only after the server confirms.
     */
    List<AddSubAmountModel> daolist = new ArrayList<AddSubAmountModel>();//待补贴补扣列表

    /**
     * Registered in onCreate and unregistered in onDestroy. With no threadMode given, EventBus
     * calls this on the posting thread. Unlike resume or date changes, it does no server sync.
     */
    @Subscribe
    public void onEventMainThread(DataEvent msg) {
        loadAllData();//重新更新界面数据
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Registration belongs to the fragment instance, not to its view, so it spans view
        // recreation until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent, so the root is returned as-is for the fragment container to
        // attach.
        View view = inflater.inflate(R.layout.fragment_compute, null);

        btnnote = (RelativeLayout) view.findViewById(R.id.btnnote);
        btnnote.setOnClickListener(this);//右上角更多按钮
        btnDateLeft = (RelativeLayout) view.findViewById(R.id.btnDateLeft);
        btnDateLeft.setOnClickListener(this);
        txtTitleDate = (TextView) view.findViewById(R.id.txtTitleDate);
        btnDateRight = (RelativeLayout) view.findViewById(R.id.btnDateRight);
        btnDateRight.setOnClickListener(this);
        btngonow = (TextView) view.findViewById(R.id.btngonow);
        btngonow.setOnClickListener(this);
        txtv1 = (TextView) view.findViewById(R.id.txtv1);
        txtv2 = (TextView) view.findViewById(R.id.txtv2);
        txtv3 = (TextView) view.findViewById(R.id.txtv3);

        // Each page is inflated separately and handed to the pager adapter as a ready view list,
        // in tab order 0, 1, 2.
        mPager = (ViewPager) view.findViewById(R.id.mPager);
        listViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();
        View v1 = mInflater.inflate(R.layout.pager_hour_v1, null);
        View v2 = mInflater.inflate(R.layout.pager_hour_v2, null);
        View v3 = mInflater.inflate(R.layout.pager_hour_v3, null);

        listViews.add(v1);//把v1,v2,v3加入viewpager
        listViews.add(v2);
        listViews.add(v3);
        mPager.setAdapter(new StaristicsPagerAdapter(listViews));
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {

            }

            // arg0 is the position of the leftmost visible page while scrolling. Its tab gets the
            // highlight colour and the other two get the grey one, so highlighting follows the
            // drag as well as taps.
            public void onPageScrolled(int arg0, float arg1, int arg2) {

                DisplayMetrics dm = new DisplayMetrics();

                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm); //获取分辨率

                if(arg0 == 0) {
                    tip1.setTextColor(Color.parseColor("#FFEA5404"));
                    tip2.setTextColor(Color.parseColor("#FF797B7F"));
                    tip3.setTextColor(Color.parseColor("#FF797B7F"));
                } else if(arg0 == 1) {
                    tip1.setTextColor(Color.parseColor("#FF797B7F"));
                    tip2.setTextColor(Color.parseColor("#FFEA5404"));
                    tip3.setTextColor(Color.parseColor("#FF797B7F"));
                } else if(arg0 == 2) {
                    tip1.setTextColor(Color.parseColor("#FF797B7F"));
                    tip2.setTextColor(Color.parseColor("#FF797B7F"));
                    tip3.setTextColor(Color.parseColor("#FFEA5404"));
                }


            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
        mPager.setCurrentItem(0);//设置当前pager

        // The shift-day labels live on the third page, v3, not in the fragment root.
        ban1 = (TextView)v3.findViewById(R.id.ban1);
        ban2 = (TextView)v3.findViewById(R.id.ban2);
        ban3 = (TextView)v3.findViewById(R.id.ban3);
        ban4 = (TextView)v3.findViewById(R.id.ban4);
        ban5 = (TextView)v3.findViewById(R.id.ban5);
        // The tab labels live in the fragment root. Each maps through MyOnClickListener to a fixed
        // page index.
        tip1 = (TextView) view.findViewById(R.id.tip1);
        tip2 = (TextView) view.findViewById(R.id.tip2);
        tip3 = (TextView) view.findViewById(R.id.tip3);
        tip1.setOnClickListener(new MyOnClickListener(0));//点击
        tip2.setOnClickListener(new MyOnClickListener(1));//点击
        tip3.setOnClickListener(new MyOnClickListener(2));//点击

        // Both list pages use the same view id computeListView, so each lookup is scoped to its
        // own page view.
        computeListView = (RecyclerView) v1.findViewById(R.id.computeListView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        computeListView.setLayoutManager(linearLayoutManager);
        // Built on the field lists as they are now, mostly empty; bindSource later replaces the
        // data with SetData.
        computeadapter = new HourComputeTJListAdapter(context, houramountlist, hourallrecordlist, hourrecordlist);
        computeListView.setAdapter(computeadapter);

        shouruListView = (RecyclerView) v2.findViewById(R.id.computeListView);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        // The totals passed here are still zero; the real totals reach this adapter through
        // SetData in bindSource.
        shouruadapter = new HourComputeBKListAdapter(context, houraddamountlist, hoursubamountlist, hourrecordlist, all_addamount, all_subamount);
        shouruListView.setLayoutManager(linearLayoutManager2);
        shouruListView.setAdapter(shouruadapter);
        shouruadapter.setOnItemClickListener(new HourComputeBKListAdapter.OnItemClickListener() {
            @Override
            public void onAddClick(AddSubAmountModel a) {

                // Opens the edit screen for one allowance item, keyed by its id.
                HourEditAddActivity.start(context, a.id);
            }

            @Override
            public void onSubClick(AddSubAmountModel o) {

                HourEditSubActivity.start(context, o.id);
            }

            // Importing the previous month needs a logged-in user; otherwise the user is sent to
            // the login page.
            @Override
            public void onDaoClick() {
                //登录后才能用
                if (XXToken.isLogin(context)) {
                    doLoadPreSheet();
                } else {
                    Router.goLoginPage(context);
                }
            }

            //添加收入补贴弹出框
            @Override
            public void onaddsubClick(String type) {
                // Any type other than "add" opens the deduction picker.
                if (type.equals("add")) {
                    Router.goSelectAddPage(context);
                } else {
                    Router.goSelectSubPage(context);
                }
            }
        });

        return view;
    }


    //待补贴补扣同步
    public void DaoToNet() {
        // Sends only the head of daolist. After a true Status it marks the item with iservice 1,
        // removes it and calls itself for the next one, so items sync one at a time in order. A
        // false Status, a failure or an exception stops the chain with that item left at the head.
        if (daolist.size() > 0) {
            XXHour.EditHourAddSubAmount(context, daolist.get(0), new DisposeDataListener() {
                @Override
                public void onSuccess(Object o) {
                    JSONObject json = (JSONObject) o;

                    try {
                        // A missing Status key or a non-JSON response throws and is swallowed by
                        // the empty catch, so the chain simply stops.
                        if (json.getBoolean("Status")) {
                            daolist.get(0).iservice = 1;
                            daolist.remove(0);
                            if (daolist.size() > 0) {
                                DaoToNet();
                            }
                        }
                    } catch (Exception ex) {
                    }
                }

                // The item stays queued; nothing retries it here.
                @Override
                public void onFailure(Object o) {

                }
            });
        }
    }

    /**
     * Reloads only when DataLoad.pagename is "compute". The menu dialog, if it is open, re-binds
     * its data either way.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (DataLoad.pagename.equals("compute")) {
            loadAllData(); //装载本地存储数据和界面数据
        }
        if (menudialog != null) {
            menudialog.bindData();
        }

        //用户已登录,后台需要服务器同步时调用,防止退出或切换时从来没有更新过数据
        if (DataLoad.pagename.equals("compute")) {
            // Runs after the local rebuild, so the screen shows stored data at once and refreshes
            // again if the sync completes.
            loadServiceData();
        }

        // Re-enables the previous-month import guard, in case a request never reached one of its
        // callbacks.
        btnFlag = true;
    }

    /**
     * Re-entry guard for doLoadPre. Every callback of that request sets it back to true, and so
     * does onResume.
     */
    boolean btnFlag = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnnote:
                doNote();
                break;
            case R.id.btnDateLeft:
                dodateleft();
                break;
            case R.id.btnDateRight:
                dodateright();
                break;
            case R.id.btngonow:
                goNowMonth();
                break;
            default:
                break;
        }
    }

    //右上角更多菜单
    private void doNote() {
        // Built once and reused; a dismiss path sets it to null so that the next call builds a
        // fresh dialog. A new listener is attached on every call.
        if (menudialog == null) {
            menudialog = new MenuNoteDialog(context);
        } else {
            menudialog.bindData();
        }
        menudialog.setClickListener(new MenuNoteDialog.OnItemClickListener() {
            @Override
            public void onLogin() {
                // When the user is already logged in, this does nothing and the dialog stays open.
                if (!XXToken.isLogin(context)) {
                    if (menudialog != null) {
                        menudialog.dismiss();
                        menudialog = null;
                    }
                    LoginActivity.start(context);
                }
            }

            @Override
            public void onCancel() {
                if (menudialog != null) {
                    menudialog.dismiss();
                    menudialog = null;
                }
            }

            // A logged-out user gets the login page and the dialog is dropped; a logged-in user
            // gets the VIP page with the dialog left open.
            @Override
            public void onVip() {
                if (XXToken.isLogin(context)) {
                    VipActivity.start(context);
                } else {
                    if (menudialog != null) {
                        menudialog.dismiss();
                        menudialog = null;
                    }
                    LoginActivity.start(context);
                }
            }

            @Override
            public void onCheckNote(String id, String name) {
                //切换记录单,重新载入数据
                String dataid = XXConfig.getNoteID(context);
                // Picking the book that is already current skips the reload but still closes the
                // dialog.
                if (!dataid.equals(id)) {
                    // The book id must be stored before loading, because both loaders read the
                    // current id from XXConfig.
                    XXConfig.setNoteID(id, context); //设置当前账本
                    //先本地加载
                    loadAllData();
                    //后台服务线程加载
                    loadServiceData();
                    XXToast.showText(context, "切换到账本:" + name);
                }
                menudialog.dismiss();
                menudialog = null;
            }
        });
        menudialog.show();
    }

    //初始化页面
    public void loadAllData() {

        // The order matters: bindDate calls DataLoad.loadDate, which sets up the range that
        // bindSource's lists are read against.
        bindDate();
        bindSource();
    }

    //载入日期
    private void bindDate() {
        //加载日期
        DataLoad.loadDate(context, false);
        // Both dates are split on "-" and used as year, month and day parts, so they must have at
        // least three parts when non-empty.
        String stime = DataLoad.stime();
        String etime = DataLoad.etime();

        // An empty start or end date shows no title change and just hides the back-to-current
        // button.
        if (!stime.equals("") && !etime.equals("")) {
            String[] stimes = stime.split("[-]");
            String[] etimes = etime.split("[-]");

            String now = DataLoad.getDefaultDate(context);//当前月份
            String[] nows = now.split("[-]");

            // The start year is dropped when it matches the current year, and the end year is
            // dropped when it matches the start year. Same-year ranges therefore read "MM.dd -
            // MM.dd", with "(本月)" added when the start date equals the default date.
            txtTitleDate.setText((stimes[0].equals(nows[0]) ? "" : stimes[0] + ".") + stimes[1] + "." + stimes[2] + " - " + (stimes[0].equals(etimes[0]) ? "" : etimes[0] + ".") + etimes[1] + "." + etimes[2]
                    + (stime.equals(now) ? "(本月)"
                    : ""));
            btngonow.setVisibility(stime.equals(now) ? View.GONE
                    : View.VISIBLE);
        } else {
            btngonow.setVisibility(View.GONE);
        }
    }

    //载入当前日期下数据列表,并计算
    private void bindSource() {

        //载入当前月所有小时列表
        houramountlist = DataLoad.getAmountListNow(context);
        //载入当前月工时记录列表
        hourrecordlist = DataLoad.getHourRecordListNow(context);
        //载入所有收入列表
        houraddsubamountlist = DataLoad.getHourAddSubAmountListNow(context);

        //班次数组，存储各班出勤天数
        int[] banarray = new int[]{0, 0, 0, 0, 0};

        // Cleared rather than reassigned, so the adapter's reference stays valid.
        hourallrecordlist.clear();
        if (hourrecordlist.size() > 0) {
            for (RecordModel r : hourrecordlist) {
                //按班次统计出勤天数
                if (r.shift > 0) {
                    // A shift of 1 to 5 maps to slots 0 to 4; a shift of 0 or below is not
                    // counted.
                    banarray[r.shift - 1] += 1;
                }


                //按工时类型聚合工时记录
                boolean flag = true;
                // Linear merge by houramountid. For example, records (A, 2h, 30m) and (A, 1h, 45m)
                // become one entry (A, 3h, 75m).
                for (int index = 0; index < hourallrecordlist.size(); index++) {
                    if (r.houramountid.equals(hourallrecordlist.get(index).houramountid)) {
                        hourallrecordlist.get(index).hournum += r.hournum;
                        hourallrecordlist.get(index).minutenum += r.minutenum;
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    // A copy is made so the summing never changes the source records that are also
                    // passed to the adapters.
                    RecordModel rr = new RecordModel();
                    rr.houramountid = r.houramountid;
                    rr.hournum = r.hournum;
                    rr.minutenum = r.minutenum;
                    hourallrecordlist.add(rr);
                }
            }
        }

        //清空数组
        houraddamountlist.clear();
        hoursubamountlist.clear();

        //将 houraddsubamountlist 分拣到对应数组中
        if (houraddsubamountlist.size() > 0) {
            for (AddSubAmountModel a : houraddsubamountlist) {
                // Only entries with isuse 1 are kept. Types other than 1 or 2 are dropped.
                if (a.type == 1 && a.isuse == 1) {
                    houraddamountlist.add(a);
                } else if (a.type == 2 && a.isuse == 1) {
                    hoursubamountlist.add(a);
                }
            }
        }

        //补排序
        for (int r = 0; r < houraddamountlist.size(); r++) {
            // Self-entered items take sort 10000. Others copy the sort of the first base item with
            // the same code and type; if none matches, their existing sort is kept.
            if (houraddamountlist.get(r).code.equals("self")) {
                houraddamountlist.get(r).sort = 10000;
            } else {
                if (DataLoad.addsublist != null && DataLoad.addsublist.size() > 0) {
                    for (AddSubModel am : DataLoad.addsublist) {
                        if (am.code.equals(houraddamountlist.get(r).code) && am.type == 1) {
                            houraddamountlist.get(r).sort = am.sort;
                            break;
                        }
                    }
                }
            }
        }
        // SortAddSub orders the list in place by the sort values set just above.
        SortAddSub acl = new SortAddSub();
        acl.sortBySort(houraddamountlist);
        // Same sort assignment for deductions, matching base items of type 2.
        for (int r = 0; r < hoursubamountlist.size(); r++) {
            if (hoursubamountlist.get(r).code.equals("self")) {
                hoursubamountlist.get(r).sort = 10000;
            } else {
                if (DataLoad.addsublist != null && DataLoad.addsublist.size() > 0) {
                    for (AddSubModel am : DataLoad.addsublist) {
                        if (am.code.equals(hoursubamountlist.get(r).code) && am.type == 2) {
                            hoursubamountlist.get(r).sort = am.sort;
                            break;
                        }
                    }
                }
            }
        }
        SortAddSub asl = new SortAddSub();
        asl.sortBySort(hoursubamountlist);

        //清空金额计数器
        all_houramount = 0;
        all_addamount = 0;
        all_subamount = 0;
        // An empty hour-type list leaves all_houramount at zero even if records exist.
        if (houramountlist.size() > 0) {
            for (AmountModel h : houramountlist) {
                //循环当前月列表,统计时间，按每小时薪资计算金额
                h.minute = 0;
                for (RecordModel hr : hourrecordlist) {
                    if (hr.houramountid.equals(h.id)) {
                        // Each hour type collects the minutes of every record pointing at its id.
                        // For example, 1h 30m gives 90.
                        h.minute += (hr.hournum * 60) + hr.minutenum;
                    }
                }
                // Pay is the scaled rate times minutes over 60. For example, an amount of 2500
                // gives 25, times 90 minutes is 2250, and divided by 60 that is 37.5.
                all_houramount += doubleUtils
                        .div(doubleUtils.mul(
                                doubleUtils.mul(h.amount, 0.01)
                                        .doubleValue(), h.minute)
                                .doubleValue(), 60.0).doubleValue();
            }

        }
        // When the combined list is empty, both allowance and deduction totals stay zero.
        if (houraddsubamountlist.size() > 0) {
            if (houraddamountlist.size() > 0) {
                for (AddSubAmountModel a : houraddamountlist) {
                    // Self-entered allowances add their scaled amount directly, with no base-item
                    // lookup.
                    if (a.code.equals("self")) {
                        all_addamount = doubleUtils.add(doubleUtils
                                .mul(a.amount, 0.01).doubleValue(), all_addamount).doubleValue();
                    } else {
                        // A non-self allowance with no matching type-1 base item, or with
                        // addsublist null or empty, adds nothing to the total but still appears in
                        // the list.
                        if (DataLoad.addsublist != null && DataLoad.addsublist.size() > 0) {
                            for (AddSubModel am : DataLoad.addsublist) {
                                if (a.code.equals(am.code) && am.type == 1) {
                                    // A base item with isauto 1 is paid per shift day. The entry's
                                    // own isauto picks whether that count comes from the records
                                    // or from the stored isautoval.
                                    if (am.isauto == 1) {
                                        if (a.isauto == 1) {
                                            //按当前记录中班次数量累加
                                            int shiftcount = 0;
                                            // Counts records whose shift equals the base item's
                                            // shiftid. For example, an amount of 1000 scales to
                                            // 10, and with 3 matching records it adds 30.
                                            for (int s = 0; s < hourrecordlist.size(); s++) {
                                                if (hourrecordlist.get(s).shift == am.shiftid) {
                                                    shiftcount++;
                                                }
                                            }
                                            // With no matching shift records, this allowance adds
                                            // nothing.
                                            if (shiftcount > 0) {
                                                all_addamount = doubleUtils.add(doubleUtils
                                                        .mul(doubleUtils
                                                                        .mul(a.amount, 0.01)
                                                                        .doubleValue(),
                                                                shiftcount)
                                                        .doubleValue(), all_addamount).doubleValue();
                                            }
                                        } else {
                                            //按补贴添加时统计好出勤数量累加
                                            all_addamount = doubleUtils.add(doubleUtils
                                                    .mul(doubleUtils
                                                                    .mul(a.amount, 0.01)
                                                                    .doubleValue(),
                                                            a.isautoval)
                                                    .doubleValue(), all_addamount).doubleValue();
                                        }
                                        // Stops at the first matching base item, so a code can
                                        // count only once per entry.
                                        break;
                                    } else {
                                        //非按班次补贴,照常累加
                                        all_addamount = doubleUtils.add(doubleUtils
                                                .mul(a.amount, 0.01).doubleValue(), all_addamount).doubleValue();
                                        // Flat allowance: the scaled amount is added once,
                                        // whatever the shift records hold.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }


            if (hoursubamountlist.size() > 0) {
                for (AddSubAmountModel a : hoursubamountlist) {
                    // Deductions are summed flat. For example, amounts 500 and 500 add 10 in
                    // total.
                    all_subamount = doubleUtils.add(doubleUtils.mul(a.amount, 0.01)
                            .doubleValue(), all_subamount).doubleValue();
                }
            }
        }
        // Two decimals are fixed, then numberUtil.delete0 is applied. With hour pay 37.5,
        // allowances 30 and deductions 10, txtv2 is built from 20.00 and txtv3 from 57.50.
        DecimalFormat format = new DecimalFormat("#0.00");


        txtv1.setText(numberUtil.delete0(format.format(all_houramount)));
        txtv2.setText(numberUtil.delete0(format.format(doubleUtils.sub(all_addamount, all_subamount))));
        txtv3.setText(numberUtil.delete0(format.format(doubleUtils.sub(doubleUtils.add(all_houramount, all_addamount).doubleValue(), all_subamount))));

        // The refreshed lists and totals must be pushed before notifyDataSetChanged, or the
        // adapters would still render the lists from their previous call.
        computeadapter.SetData(houramountlist, hourallrecordlist, hourrecordlist);
        computeadapter.notifyDataSetChanged();
        shouruadapter.SetData(houraddamountlist, hoursubamountlist, hourrecordlist, all_addamount, all_subamount);
        shouruadapter.notifyDataSetChanged();

        //从当前班次统计可能存在一班补贴或扣款的情况
        if (houraddamountlist.size() > 0) {
            // Runs only when some active allowance exists, but it scans the whole mixed list, with
            // no isuse or type check on the entry itself.
            for (AddSubAmountModel amm : houraddsubamountlist) {
                // Only non-self entries with isauto 0 and a positive stored isautoval take part.
                // These are the ones whose day count was fixed when they were added.
                if (!amm.code.equals("self") && amm.isauto == 0 && amm.isautoval > 0) {
                    if (DataLoad.addsublist != null && DataLoad.addsublist.size() > 0) {
                        for (AddSubModel ml : DataLoad.addsublist) {
                            if (ml.code.equals(amm.code) && ml.type == 1) {
                                if (ml.isauto == 1) {
                                    if (ml.shiftid > 0) {
                                        // Replaces the counted days for that shift slot with the
                                        // stored count. The count is not added, so a later
                                        // matching entry for the same shift wins.
                                        banarray[ml.shiftid - 1] = amm.isautoval;
                                    }
                                }
                                // The scan stops at the first type-1 base item with the same code,
                                // whether or not that item is per-shift.
                                break;
                            }
                        }
                    }


                }
            }
        }
        // The labels are written after the override pass, so they show stored counts where such
        // entries exist.
        ban1.setText(String.valueOf(banarray[0]) + "天");
        ban2.setText(String.valueOf(banarray[1]) + "天");
        ban3.setText(String.valueOf(banarray[2]) + "天");
        ban4.setText(String.valueOf(banarray[3]) + "天");
        ban5.setText(String.valueOf(banarray[4]) + "天");

    }

    //回到当月
    private void goNowMonth() {

        // Requires login; otherwise the login page opens and the date is left unchanged.
        if (XXToken.isLogin(context)) {
            // Resets the range, then rebuilds from local data before starting the server sync, as
            // dodateleft and dodateright also do.
            DataLoad.loadDate(context, true);
            loadAllData();//本地数据制作
            loadServiceData();//服务器数据同步
        } else {
            LoginActivity.start(context);
        }
    }

    //左移
    private void dodateleft() {

        if (XXToken.isLogin(context)) {
            // Moves DataLoad's range back. stime and etime read the new range in the loaders that
            // follow.
            DataLoad.dateleft();
            loadAllData();//本地数据制作
            loadServiceData();//服务器同步
        } else {
            LoginActivity.start(context);
        }
    }

    //右移
    private void dodateright() {

        if (XXToken.isLogin(context)) {
            // Moves DataLoad's range forward before the same local-then-server sequence.
            DataLoad.dateright();
            loadAllData();//本地数据制作
            loadServiceData();//服务器数据同步
        } else {
            LoginActivity.start(context);
        }
    }

    //服务器数据同步
    public void loadServiceData() {
        //如果没登录,不同步服务数据
        if (!XXToken.isLogin(context)) {
            // Logged-out users only ever see local data; no toast is shown.
            return;
        }

        //如果没有网络,不同步服务数据
        if (!netUtil.isNetwork(context)) {
            // A missing connection is reported to the user, unlike the silent logout case.
            XXToast.showText(context, "网络异常,请检查网络");
            return;
        }

        //如果数据已经加载,不重复下载
        final String noteid = XXConfig.getNoteID(context);

        // Each flag is 1 when its data still needs downloading. Base and book data are tracked
        // globally, while hour types and records are tracked per book id.
        final int isloadaddsub = DataLoad.IsLoadBase ? 0 : 1;//基础数据
        final int isloadnote = DataLoad.IsLoadNote ? 0 : 1;//账本数据
        final int isloadamount = DataLoad.getIsLoadAmount(noteid) ? 0 : 1;//标题数据
        final int isloadrecord = DataLoad.getIsLoadRecord(noteid) ? 0 : 1;//记录数据

        //有任一数据未加载时才同步
        if (isloadaddsub == 1 || isloadnote == 1 || isloadamount == 1 || isloadrecord == 1) {
            // The range is captured here so the completion callback can check that the user has
            // not moved to another range meanwhile.
            final String stime = DataLoad.stime();
            final String etime = DataLoad.etime();

            //后台服务线程加载
            XXData.GetDataList(noteid, isloadaddsub, isloadnote, isloadamount,
                    isloadrecord, stime, etime, context, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object o) {
                            JSONObject json = (JSONObject) o;
                            try {
                                // Only the arrays that were requested are read. The rest stay
                                // null, and NetDB.NetToSelf receives those nulls.
                                if (json.getBoolean("Status")) {
                                    JSONArray holidaylist = null;
                                    JSONArray addsublist = null;
                                    JSONArray notelist;
                                    JSONArray amountlist;
                                    JSONArray recordlist = null;
                                    JSONArray addsubamountlist = null;

                                    // Holiday and base allowance lists come together under the
                                    // base flag.
                                    if (isloadaddsub == 1) {
                                        holidaylist = json.getJSONObject("Data").getJSONArray("holidaylist");
                                        addsublist = json.getJSONObject("Data").getJSONArray("addsublist");
                                    }
                                    if (isloadnote == 1) {
                                        notelist = json.getJSONObject("Data").getJSONArray("notelist");
                                    } else {
                                        notelist = null;
                                    }
                                    if (isloadamount == 1) {
                                        amountlist = json.getJSONObject("Data").getJSONArray("amountlist");
                                    } else {
                                        amountlist = null;
                                    }
                                    // Records and allowance amounts come together under the record
                                    // flag and are tied to the captured range.
                                    if (isloadrecord == 1) {
                                        recordlist = json.getJSONObject("Data").getJSONArray("recordlist");
                                        addsubamountlist = json.getJSONObject("Data").getJSONArray("addsubamountlist");
                                    }

                                    // Stores the downloaded arrays locally. The listener decides
                                    // whether the screen is rebuilt.
                                    NetDB.NetToSelf(context, noteid, stime, etime, holidaylist, addsublist, notelist, amountlist, recordlist, addsubamountlist, null, new NetDBListener() {
                                        @Override
                                        public void onResult(boolean isTrue) {
                                            //如果加载完毕后当前账本已经切换,不重新加载
                                            if (!isTrue && noteid.equals(XXConfig.getNoteID(context)) && stime.equals(DataLoad.stime())) {
                                                //继续载入当前数据
                                                loadAllData();//本地数据制作
                                            }

                                            // The loaded flags are set whatever isTrue is, so
                                            // later calls skip these parts for this book and
                                            // range.
                                            if (isloadaddsub == 1) {
                                                DataLoad.IsLoadBase = true;
                                            }
                                            if (isloadnote == 1) {
                                                DataLoad.IsLoadNote = true;
                                            }
                                            if (isloadamount == 1) {
                                                DataLoad.setIsLoadAmount(noteid);
                                            }
                                            if (isloadrecord == 1) {
                                                DataLoad.setIsLoadRecord(noteid, stime);
                                            }
                                        }
                                    });

                                } else {
                                    // A false Status is logged with code 03 and nothing is marked
                                    // loaded, so the next call tries again.
                                    String msg = json.getString("Message");
                                    XXError.AddError(context, "",
                                            "ComputeFragment_Error_03", msg);
                                }
                            } catch (Exception ex) {
                                // A parse failure, such as a missing Data key, is logged with code
                                // 02. The flags stay unset.
                                XXError.AddError(context, "",
                                        "ComputeFragment_Error_02", ex
                                                .toString());
                            }
                        }

                        @Override
                        public void onFailure(Object o) {
                            // A transport failure is logged with code 01; the user sees nothing.
                            XXError.AddError(context, "", "ComputeFragment_Error_01", o.toString());
                        }
                    });
        }
    }


    //上月补贴弹出框
    XXSheetBaseDialog LoginPreLoadSheet;

    /**
     * The confirmation sheet needs a network connection. Otherwise only a toast is shown.
     */
    private void doLoadPreSheet() {
        if (netUtil.isNetwork(context)) {
            // Built once and kept until a button closes it. onCancel leaves it in place, so the
            // next call shows the same sheet.
            if (LoginPreLoadSheet == null) {
                LoginPreLoadSheet = new XXSheetBaseDialog(context,
                        "导入上月补贴扣款,冲突以当月为准,确认导入?");
                LoginPreLoadSheet.setOnItemClickListener(new XXSheetBaseDialog.XXSheetBaseListener() {
                    @Override
                    public void onClick(int index) {
                        // Index 1 confirms the import; any other index only closes the sheet.
                        if (index == 1) {
                            LoginPreLoadSheet.dismiss();
                            LoginPreLoadSheet = null;
                            doLoadPre();
                        } else {
                            LoginPreLoadSheet.dismiss();
                            LoginPreLoadSheet = null;
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
            LoginPreLoadSheet.show(); //打开弹出框
        } else {
            XXToast.showText(context, "网络异常,请检查网络");
        }
    }

    //上月补贴
    XXToastLoading xxtoastloading;//加载弹出框

    /**
     * Fetches the previous period's allowances and deductions for the current book, using the year
     * and month parsed from the start date.
     */
    private void doLoadPre() {

        final String noteid = XXConfig.getNoteID(context);

        final String stime = DataLoad.stime();
        // If stime is empty or does not split into exactly three parts, year and month are sent as
        // 0.
        int syear = 0;
        int smonth = 0;
        if (!stime.equals("")) {
            String[] stimes = stime.split("[-]");
            if (stimes.length == 3) {
                syear = Integer.parseInt(stimes[0]);
                smonth = Integer.parseInt(stimes[1].toString());
            }
        }
        //防止重复点击
        if (btnFlag) {
            // Cleared before the request and restored in every callback path, so a second tap
            // during the request does nothing.
            btnFlag = false;
            // Goes through mHandler so the loading toast is created on the handler's thread.
            showToast(1, "请稍等...");

            //获取上月记录单补贴
            XXAddSubAmount.LoadPreAddSubAmount(noteid, syear, smonth, context,
                    new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object o) {

                            JSONObject json = (JSONObject) o;
                            try {
                                // On success the button is unlocked and the loading toast closed
                                // before the payload is processed.
                                if (json.getBoolean("Status")) {
                                    //恢复按钮
                                    btnFlag = true;
                                    showToast(2, "");
                                    String msg = json.getString("Message");
                                    // A "nodate" message means there is nothing to import: no
                                    // write and no rebuild happens.
                                    if (!msg.equals("nodate")) {
                                        JSONArray astarray = json.getJSONArray("Data");

                                        // Stores the imported rows under the current book and
                                        // start date; the sheet text says conflicts keep the
                                        // current month's values.
                                        NetDB.AddSubAmountNetToSelf(context, noteid, stime, astarray);

                                        //重新加载当前月
                                        bindSource();
                                    }
                                } else {
                                    //恢复按钮
                                    btnFlag = true;
                                    // A false Status and an exception are both logged under the
                                    // same code, Compute_LoadPre_Error_02.
                                    showToast(2, "导入上月数据出错了");
                                    XXError.AddError(context, "", "Compute_LoadPre_Error_02", json.getString("Message"));
                                }
                            } catch (Exception ex) {
                                //恢复按钮
                                btnFlag = true;
                                showToast(2, "导入上月数据出错了");
                                XXError.AddError(context, "", "Compute_LoadPre_Error_02", ex.toString());
                            }
                        }

                        @Override
                        public void onFailure(Object o) {
                            //恢复按钮
                            btnFlag = true;
                            // A transport failure uses Compute_LoadPre_Error_01 and logs no
                            // detail.
                            showToast(2, "导入上月数据出错了");
                            XXError.AddError(context, "", "Compute_LoadPre_Error_01");
                        }

                    });

        }
    }


    //显示或隐藏提示
    private void showToast(int what, String msg) {
        // Reuses a pooled Message. what selects the action and obj carries the text.
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

    //让 Handler 在主线程
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // The no-argument Handler is bound to the Looper of the thread that builds the fragment,
        // and messages are handled there.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Any existing loading toast is dismissed first, so at most one is tracked at a
                // time.
                case 1:

                    if (xxtoastloading != null) {
                        xxtoastloading.dismiss();
                        xxtoastloading = null;
                    }
                    xxtoastloading = new XXToastLoading(context, msg.obj
                            .toString());
                    xxtoastloading.show();
                    break;
                // Closes the loading toast, then shows msg as a normal toast unless it is empty.
                // An empty string only closes the loader.
                case 2:

                    if (xxtoastloading != null) {
                        xxtoastloading.dismiss();
                        xxtoastloading = null;
                    }
                    if (msg.obj != null && !msg.obj.equals("")) {
                        XXToast.showText(context, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * Binds one tab label to a fixed pager index. The highlight colour then updates through
     * onPageScrolled.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Selecting a page scrolls the pager there, which triggers the tab colour update.
            mPager.setCurrentItem(index);
        }
    }

}
