/*
 * Shows a full-screen bottom dialog listing the add and deduct entries of the current note for the
 * period bounded by LXCache.sdate and LXCache.edate. The constructor builds the views from cached
 * data, then calls loadNetData. loadNetData fetches the period from the server and stores it
 * through the LXCache loaders; when anything was stored it calls loadData, which re-reads the
 * matching DetailModel and pushes its two lists into the adapter. Tapping a row or the add button
 * opens an EvriNoEditDialog whose completion runs the same local-then-network reload, and the
 * right nav item imports the previous period through EvriNoNet.EvriNoLoadPre.
 */
package com.ralmedor.hour.page.hourset.addsubdaylist;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.ralmedor.baselib.assembly.toast.XXToast;
import com.ralmedor.baselib.assembly.toast.XXToastLoading;
import com.ralmedor.hour.Data.LXCache;
import com.ralmedor.hour.Data.LXCacheEvriNo;
import com.ralmedor.hour.Data.LXCacheAmount;
import com.ralmedor.hour.Data.LXCacheNote;
import com.ralmedor.hour.Data.LXCacheRecord;
import com.ralmedor.hour.Data.LXCacheRecordEvriNo;
import com.ralmedor.hour.Data.LXCacheRecordAddSubMonth;
import com.ralmedor.hour.Data.ModelWithDB.EvriNoModel;
import com.ralmedor.hour.Data.ModelWithDB.DetailModel;
import com.ralmedor.hour.Data.ModelWithDB.NoteModel;
import com.ralmedor.hour.Data.Sql.LXSqlHelper;
import com.ralmedor.hour.Data.isLoadFlag.NetLoadFlag;
import com.ralmedor.hour.Net.EvriNoNet;
import com.ralmedor.hour.Net.DataNet;
import com.ralmedor.hour.R;
import com.ralmedor.hour.page.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvriNoListDialog extends Dialog {

    private TextView btn_add;
    private Context context;
    private TextView txt_date;
    private RecyclerView evrinoListView;
    private EvriNoListDialogAdapter adapter;
    private RefreshLayout refreshLayout;
    private TextView nav_right;
    private RelativeLayout view_right;
    private RelativeLayout navleftview;
    private TextView txt_note;
    /**
     * Loading indicator touched only by mHandler: message 1 replaces any shown one, message 2
     * dismisses it.
     */
    XXToastLoading xxtoastloading = null;
    /**
     * At most one edit dialog is kept: every opener dismisses the previous one before creating a
     * new one, and the save callback clears it again.
     */
    private EvriNoEditDialog addsubdayeditdialog;
    private AlertDialog alertDialog;
    /**
     * Starts as an empty list so the adapter always gets non-null lists when no DetailModel
     * matches the period; later replaced by the DetailModel's own list reference.
     */
    private List<EvriNoModel> adddaylist = new ArrayList<>();
    private List<EvriNoModel> subdaylist = new ArrayList<>();

    /**
     * 1：退出
     */
    public interface EvriNoListDialogListener {
        /**
         * Called when the left nav view is tapped; the dialog does nothing else on that tap, so
         * closing it is left to the listener.
         */
        void onSuccess();
    }

    private EvriNoListDialog.EvriNoListDialogListener listener;

    public void setOnItemClickListener(EvriNoListDialog.EvriNoListDialogListener listener) {
        this.listener = listener;
    }

    public EvriNoListDialog(final Context context) {
        super(context, R.style.DialogStyleBottom);

        this.context = context;
        initViews(context);
        // The window fills the screen in both directions and is anchored to the bottom.
        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        // The first fetch passes no refresh layout, so its callbacks skip finishRefresh; the
        // cached lists set up by initViews stay visible until the reply arrives.
        loadNetData(false, null);
    }

    @SuppressLint("SetTextI18n")
    public void initViews(Context context) {
        View view = View.inflate(context, R.layout.addsubdaylist_dialog, null);
        navleftview = (RelativeLayout) view.findViewById(R.id.navleftview);
        // A null listener makes this tap do nothing.
        navleftview.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSuccess();
            }
        });

        view_right = (RelativeLayout) view.findViewById(R.id.view_right);
        nav_right = (TextView) view.findViewById(R.id.nav_right);

        // accountdatetype 1 means weekly periods; any other value, or no note at all, keeps the
        // monthly wording, and the sync button repeats this test.
        NoteModel noteModel = LXCacheNote.getSelfNote();
        String lastdate="月";
        if(noteModel != null&&noteModel.accountdatetype==1){
            lastdate="周";
        }
        nav_right.setText("导入上"+lastdate);

        txt_note = (TextView) view.findViewById(R.id.txt_note);
        final String noteTitle = LXCacheNote.getSelfNoteTitle();
        txt_note.setText("当前账本:" + noteTitle);

        txt_date = (TextView) view.findViewById(R.id.txt_date);
        String showdate = "";
        // Builds a compact range from dash-separated dates: sdate a-b-c and edate d-e-f give
        // a.b.c-d.e.f, or a.b.c-e.f when a equals d. If either date is empty or does not split
        // into three parts, the label stays empty.
        if (!LXCache.sdate.equals("") && !LXCache.edate.equals("")) {
            String[] sdatelist = LXCache.sdate.split("[-]");
            String[] edatelist = LXCache.edate.split("[-]");
            if (sdatelist.length == 3 && edatelist.length == 3) {
                showdate = LXCache.sdate.replace("-", ".") + "-";
                if (!sdatelist[0].equals(edatelist[0])) {
                    showdate += edatelist[0] + ".";
                }
                showdate += edatelist[1] + "." + edatelist[2];
            }
        }
        txt_date.setText(showdate);
        // Picks the DetailModel whose bounds equal the current period exactly; the adapter is
        // given these same list references, not copies.
        if (!LXCache.noteid.equals("") && noteModel != null) {
            DetailModel detailModel = noteModel.detaillist.stream().filter(s -> s.startdate.equals(LXCache.sdate) && s.enddate.equals(LXCache.edate)).findFirst().orElse(null);
            if (detailModel != null) {
                this.adddaylist = detailModel.adddaylist;
                this.subdaylist = detailModel.subdaylist;
            }
        }
        evrinoListView = (RecyclerView) view.findViewById(R.id.evrinoListView);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new EvriNoListDialogAdapter(context, this.adddaylist, this.subdaylist);
        evrinoListView.setLayoutManager(mLinearLayoutManager);
        evrinoListView.setAdapter(adapter);


        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        ClassicsHeader mClassicsHeader = new ClassicsHeader(context);
        refreshLayout.setRefreshHeader(mClassicsHeader);

        // Pull-to-refresh passes its own layout so the network callbacks can end the spinner on
        // both success and failure.
        refreshLayout.setOnRefreshListener(refreshlayout -> loadNetData(true, refreshlayout));

        // Editing passes the tapped model, while btn_add passes null to create a new entry; both
        // reuse the same save callback.
        adapter.setOnItemClickListener(new EvriNoListDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(EvriNoModel addday) {
                if (addsubdayeditdialog != null) {
                    addsubdayeditdialog.dismiss();
                    addsubdayeditdialog = null;
                }
                addsubdayeditdialog = new EvriNoEditDialog(context, addday);
                addsubdayeditdialog.show();
                addsubdayeditdialog.setOnItemClickListener(() -> {
                    if (addsubdayeditdialog != null) {
                        addsubdayeditdialog.dismiss();
                        addsubdayeditdialog = null;
                    }
                    // After a save, loadData first redraws from the local cache, then loadNetData
                    // re-syncs with the server and redraws again only if a loader stored
                    // something.
                    loadData();
                    loadNetData(false, null);

                });
            }
        });
        // Imports the previous period into this one after confirmation; with no cached note the
        // tap is ignored.
        view_right.setOnClickListener(view1 -> {
            NoteModel noteModel1 = LXCacheNote.getSelfNote();
            if (noteModel1 != null) {
                String msgalert = "月";
                int Year = 0;
                int Month = 0;
                String dateformat = "";
                // Weekly notes send the period start string and leave Year and Month at 0; monthly
                // notes send the year and month parsed from sdate with an empty date string, so
                // sdate Y-03-01 sends Month 3. If sdate does not split into three parts, both stay
                // 0.
                if (noteModel1.accountdatetype == 1) {
                    dateformat = LXCache.sdate;
                    msgalert = "周";
                } else {
                    if (!LXCache.sdate.equals("")) {
                        String[] datelist = LXCache.sdate.split("[-]");
                        if (datelist.length == 3) {
                            Year = Integer.parseInt(datelist[0]);
                            Month = Integer.parseInt(datelist[1]);
                        }
                    }
                }
                if (alertDialog != null) {
                    alertDialog.dismiss();
                    alertDialog = null;
                }
                alertDialog = new AlertDialog(context, "提示", "同步上" + msgalert + "的日补扣基础数据到本" + msgalert + ",\r\n冲突部分以本" + msgalert + "为准", "取消", "立即同步");
                alertDialog.show();
                // Copied into effectively final locals so the anonymous listener can capture them.
                int finalYear = Year;
                int finalMonth = Month;
                String finalDateformat = dateformat;
                alertDialog.setOnItemClickListener(new AlertDialog.onClickListener() {
                    @Override
                    public void onCancel() {
                        alertDialog.dismiss();
                        alertDialog = null;
                    }

                    @Override
                    public void onConfirm() {
                        alertDialog.dismiss();
                        alertDialog = null;
                        // Requests the previous period's add and deduct data for this note with
                        // the year, month or date chosen above.
                        EvriNoNet.EvriNoLoadPre(LXCache.noteid, finalYear, finalMonth, finalDateformat, context, new DisposeDataListener() {
                            @Override
                            public void onSuccess(Object responseObj) {
                                JSONObject jsondata = (JSONObject) responseObj;
                                try {
                                    boolean status = jsondata.getBoolean("status");
                                    if (status) {
                                        JSONObject jsonobject = jsondata.getJSONObject("data");
                                        JSONArray addsubdaylistjson = jsonobject.getJSONArray("addsubdaylist");
                                        // The returned list is stored for the current period with
                                        // a null database handle, unlike loadNetData, which passes
                                        // an open one. The list is then redrawn from cache
                                        // regardless of the loader's result.
                                        LXCacheEvriNo.loadnetEvriNo(addsubdaylistjson, LXCache.noteid, LXCache.sdate, LXCache.edate, context, null);
                                        EvriNoListDialog.this.loadData();
                                    } else {
                                        String code = jsondata.getString("message");
                                        // Known message codes map to toasts, and an unknown code
                                        // shows nothing; noteisdel also clears every load flag and
                                        // refetches the list.
                                        if (code.equals("LoginError")) {
                                            showToast(2, "登录信息错误");
                                        } else if (code.equals("noteisdel")) {
                                            showToast(2, "账本不存在");
                                            NetLoadFlag netLoadFlag = new NetLoadFlag();
                                            netLoadFlag.clearAll(context);
                                            EvriNoListDialog.this.loadNetData(false, null);
                                        } else if (code.equals("doerror")) {
                                            showToast(2, "出错了,请重试");
                                        }
                                    }
                                } catch (Exception e) {
                                    // A missing status, data or list key in the reply lands here.
                                    showToast(2, "出错了");
                                }
                            }

                            @Override
                            public void onFailure(Object reasonObj) {
                                showToast(2, "出错了");
                            }
                        });
                    }
                });
            }
        });
        btn_add = (TextView) view.findViewById(R.id.btn_add);
        btn_add.setOnClickListener(v -> {
            if (addsubdayeditdialog != null) {
                addsubdayeditdialog.dismiss();
                addsubdayeditdialog = null;
            }
            addsubdayeditdialog = new EvriNoEditDialog(context, null);
            addsubdayeditdialog.show();
            addsubdayeditdialog.setOnItemClickListener(() -> {
                if (addsubdayeditdialog != null) {
                    addsubdayeditdialog.dismiss();
                    addsubdayeditdialog = null;
                }
                loadData();
                loadNetData(false, null);
            });
        });
        setContentView(view);
    }

    /**
     * Re-reads the DetailModel for the current period from the cached note. If none matches, the
     * adapter gets the lists it already had and is still told to redraw.
     */
    public void loadData() {
        if (!LXCache.noteid.equals("")) {
            NoteModel noteModel = LXCacheNote.getSelfNote();
            if (noteModel != null) {
                DetailModel detailModel = noteModel.detaillist.stream().filter(s -> s.startdate.equals(LXCache.sdate) && s.enddate.equals(LXCache.edate)).findFirst().orElse(null);
                if (detailModel != null) {
                    this.adddaylist = detailModel.adddaylist;
                    this.subdaylist = detailModel.subdaylist;
                }
            }
        }
        adapter.SetData(this.adddaylist, this.subdaylist);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fetches only add and deduct data for the cached note and period: the flags below are fixed,
     * so only the two loadaddsubday branches run. reflash may be true only with a non-null
     * refreshlayout, since both callbacks call finishRefresh on it.
     */
    public void loadNetData(Boolean reflash, RefreshLayout refreshlayout) {
        // The note and period are read once here, so the reply is stored under the values the
        // request was made with even if LXCache changes meanwhile.
        String noteid = LXCache.noteid;
        String sdate = LXCache.sdate;
        String edate = LXCache.edate;
        boolean loadrecord = false;
        boolean loadrecordmonth = false;
        boolean loadaddsubday = true;
        boolean loadamount = false;
        boolean loadaddsubmonth = false;
        boolean loadnote = false;
        DataNet.getData(noteid, sdate, edate, 0, 0, "0", 0, "0", 0, 0, 1, loadamount ? 1 : 0, loadaddsubday ? 1 : 0, loadrecord ? 1 : 0, context, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // The spinner is ended before parsing, so a failed parse still stops it.
                if (reflash) {
                    refreshlayout.finishRefresh();
                }
                JSONObject jsondata = (JSONObject) responseObj;
                try {
                    boolean status = jsondata.getBoolean("status");
                    if (status) {
                        JSONObject data = jsondata.getJSONObject("data");
                        // loaded turns true if any loader reports that it stored something; only
                        // then is the list redrawn.
                        boolean loaded = false;
                        // One database handle is shared by every loader in this reply.
                        LXSqlHelper dbHelper = new LXSqlHelper(context);
                        SQLiteDatabase db = dbHelper.getReadableDatabase();
                        if (loadnote) {
                            boolean isloaded = LXCacheNote.loadnetNote(data.getJSONArray("notelist"), context, db);
                            if (isloaded)
                                loaded = true;
                        }
                        if (loadamount) {
                            boolean isloaded = LXCacheAmount.loadnetAmount(data.getJSONArray("amountlist"), noteid, context, db);
                            if (isloaded)
                                loaded = true;
                        }

                        if (loadaddsubday) {
                            boolean isloaded = LXCacheEvriNo.loadnetEvriNo(data.getJSONArray("addsubdaylist"), noteid, sdate, edate, context, db);
                            if (isloaded)
                                loaded = true;
                        }

                        if (loadrecord) {
                            boolean isloaded = LXCacheRecord.loadnetRecord(data.getJSONArray("recordlist"), noteid, sdate, edate, context, db);
                            if (isloaded)
                                loaded = true;
                        }

                        if (loadaddsubday) {
                            boolean isloaded = LXCacheRecordEvriNo.loadnetRecordEvriNo(data.getJSONArray("recordaddsubdaylist"), noteid, sdate, edate, context, db);
                            if (isloaded)
                                loaded = true;
                        }

                        if (loadaddsubmonth) {
                            boolean isloaded = LXCacheRecordAddSubMonth.loadnetRecordAddSubMonth(data.getJSONArray("recordaddsubmonthlist"), noteid, sdate, edate, context, db);
                            if (isloaded)
                                loaded = true;
                        }
                        // Closed only after the last loader, and before loadData reads the cache
                        // again.
                        db.close();
                        if (loaded) {
                            loadData();
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // On failure the current list stays as it is; only the spinner is stopped.
                if (reflash) {
                    refreshlayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Toasts are routed through this handler so network callbacks can post them. Message 1 shows a
     * loading toast with msg.obj as its text; message 2 hides it and shows msg.obj as a plain
     * toast unless it is empty.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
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
                    if (msg.obj != null && !msg.obj.equals("")) {
                        XXToast.showText(context, msg.obj.toString());
                    }
                    break;

            }

        }
    };

    /**
     * type selects the handler case, 1 or 2; any other value is ignored by the switch.
     */
    private void showToast(int type, String msgstr) {
        Message msg = mHandler.obtainMessage();
        msg.what = type;
        msg.obj = msgstr;
        mHandler.sendMessage(msg);
    }
}
