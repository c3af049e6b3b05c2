/*
 * Shows a full-window dialog that lists the month (or week) add and deduct records for the note
 * and date range currently held in LXCache. When the dialog is built, initViews fills addmonthlist
 * and submonthlist from the cached NoteModel's detail whose start and end dates match that range,
 * and hands both lists to the adapter. The constructor then calls loadNetData, which fetches from
 * DataNet, stores the returned lists in the local database through the LXCache* loaders, and calls
 * loadData to re-read the cache when any loader reports a change. Tapping a row or the add button
 * opens AddSubMonthEditDialog; its callback closes that dialog and reruns loadData and
 * loadNetData.
 */
package com.ralmedor.hour.page.statistics.addsubmonthlist;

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
import com.ralmedor.hour.Data.ModelWithDB.DetailModel;
import com.ralmedor.hour.Data.ModelWithDB.NoteModel;
import com.ralmedor.hour.Data.ModelWithDB.RecordAddSubMonthModel;
import com.ralmedor.hour.Data.Sql.LXSqlHelper;
import com.ralmedor.hour.Net.DataNet;
import com.ralmedor.hour.R;
import com.ralmedor.hour.page.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class AddSubMonthListDialog extends Dialog {
    /**
     * Loading indicator owned by mHandler; at most one is kept, and any earlier one is dismissed
     * before it is replaced.
     */
    XXToastLoading xxtoastloading;
    /**
     * Handles message 1 by showing a loading indicator with the message text, and message 2 by
     * hiding it and showing a toast; showToast posts the messages.
     */
    private Handler mHandler;
    private Context context;

    private RelativeLayout navleftview;
    private RefreshLayout refreshLayout;
    private TextView txt_note;
    private TextView txt_date;
    private RecyclerView addsubmonthListView;
    private AddSubMonthListDialogAdapter adapter;
    private TextView btn_add;

    private AlertDialog alertDialog;
    private AddSubMonthEditDialog addsubmontheditdialog;
    /**
     * Records of type 1 (add) and type 2 (deduct). The adapter first receives these same list
     * objects; loadData later assigns new lists and passes them on with SetData.
     */
    private List<RecordAddSubMonthModel> addmonthlist = new ArrayList<>();
    private List<RecordAddSubMonthModel> submonthlist = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    public AddSubMonthListDialog(Context context) {
        super(context, R.style.DialogStyleBottom);
        this.context = context;
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        if (xxtoastloading != null) {
                            xxtoastloading.dismiss();
                            xxtoastloading = null;
                        }
                        // Case 1 calls toString on msg.obj, so its message must not be null.
                        xxtoastloading = new XXToastLoading(AddSubMonthListDialog.this.context,
                                msg.obj.toString());
                        xxtoastloading.show();
                        break;
                    case 2:
                        if (xxtoastloading != null) {
                            xxtoastloading.dismiss();
                            xxtoastloading = null;
                        }
                        // A null or empty message in case 2 only hides the indicator and shows no
                        // toast.
                        if (msg.obj != null && !msg.obj.equals("")) {
                            XXToast.showText(AddSubMonthListDialog.this.context, msg.obj.toString());
                        }
                        break;
                }
            }

        };

        // initViews must run before loadNetData, because a successful response calls loadData,
        // which uses the adapter that initViews creates.
        initViews(context);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // MATCH_PARENT in both directions makes the bottom-anchored dialog cover the whole window.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // The first fetch passes reflash false, so the null refresh layout is never touched.
        this.loadNetData(false, null);
    }

    public void initViews(Context context) {
        View mView = View.inflate(context, R.layout.addsubmonthlist_dialog, null);

        navleftview = (RelativeLayout) mView.findViewById(R.id.navleftview);
        navleftview.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSuccess();
            }
        });

        txt_note = mView.findViewById(R.id.txt_note);
        txt_note.setText("当前账本:" + LXCacheNote.getSelfNoteTitle());

        txt_date = mView.findViewById(R.id.txt_date);
        // Produces text like Y1.M1.D1-M2.D2, and prefixes the end year (Y2.M2.D2) only when the
        // two years differ; an empty start or end leaves the label blank.
        String sdate = LXCache.sdate, edate = LXCache.edate, date = "";
        if (sdate.equals("") || edate.equals("")) {
            date = "";
        } else {
            String[] sday = sdate.split("[-]");
            String[] eday = edate.split("[-]");
            // A date that does not split into exactly three dash-separated parts also leaves the
            // label blank.
            if (sday.length == 3 && eday.length == 3) {
                date = sdate.replace("-", ".") + "-";
                date += (sday[0].equals(eday[0]) ? "" : (eday[0] + ".")) + eday[1] + "." + eday[2];
            }
        }
        txt_date.setText(date);

        NoteModel model = LXCacheNote.getSelfNote();
        // With no selected note id, or no cached note, both lists stay empty.
        if (!LXCache.noteid.equals("") && model != null) {
            // Only the first detail whose start and end both equal the cached range is used; if
            // none matches, the lists stay as they were.
            DetailModel detailmodel = model.detaillist.stream().filter(r -> r.startdate.equals(LXCache.sdate) && r.enddate.equals(LXCache.edate)).findFirst().orElse(null);
            if (detailmodel != null) {
                // Records with a type other than 1 or 2 appear in neither list, so they are not
                // shown.
                addmonthlist = detailmodel.recordaddsubmonthlist.stream().filter(r -> r.type == 1).collect(Collectors.toList());
                submonthlist = detailmodel.recordaddsubmonthlist.stream().filter(r -> r.type == 2).collect(Collectors.toList());
            }
        }

        addsubmonthListView = (RecyclerView) mView.findViewById(R.id.addsubmonthListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL); //设置为垂直布局，这也是默认的
        // The adapter shows every add record first, then every deduct record.
        adapter = new AddSubMonthListDialogAdapter(context, addmonthlist, submonthlist);
        addsubmonthListView.setLayoutManager(layoutManager);
        addsubmonthListView.setAdapter(adapter);

        refreshLayout = (RefreshLayout) mView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        // Pull-to-refresh passes its layout so that loadNetData can end the refresh animation when
        // the request finishes.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            loadNetData(true, refreshlayout);
        });

        adapter.setOnItemClickListener(new AddSubMonthListDialogAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(RecordAddSubMonthModel record) {
                // Any open edit dialog is dismissed first, so only one is kept at a time.
                if (addsubmontheditdialog != null) {
                    addsubmontheditdialog.dismiss();
                    addsubmontheditdialog = null;
                }
                addsubmontheditdialog = new AddSubMonthEditDialog(context, record);
                addsubmontheditdialog.show();
                // When editing ends, the list is redrawn from the cache at once and then refetched
                // from the server.
                addsubmontheditdialog.setOnItemClickListener(() -> {
                    if (addsubmontheditdialog != null) {
                        addsubmontheditdialog.dismiss();
                        addsubmontheditdialog = null;
                    }
                    AddSubMonthListDialog.this.loadData();
                    AddSubMonthListDialog.this.loadNetData(false, null);
                });
            }
        });

        // A note whose accountdatetype is 1 is labelled by week; any other value is labelled by
        // month.
        String updatestr = "月";
        if (model != null && model.accountdatetype == 1)
            updatestr = "周";
        btn_add = mView.findViewById(R.id.btn_add);
        btn_add.setText("添加" + updatestr + "补扣");
        btn_add.setOnClickListener(v -> {
            if (addsubmontheditdialog != null) {
                addsubmontheditdialog.dismiss();
                addsubmontheditdialog = null;
            }
            // The add button opens the same edit dialog but passes null instead of a record.
            addsubmontheditdialog = new AddSubMonthEditDialog(context, null);
            addsubmontheditdialog.show();
            addsubmontheditdialog.setOnItemClickListener(() -> {
                if (addsubmontheditdialog != null) {
                    addsubmontheditdialog.dismiss();
                    addsubmontheditdialog = null;
                }
                AddSubMonthListDialog.this.loadData();
                AddSubMonthListDialog.this.loadNetData(false, null);
            });
        });

        setContentView(mView);
    }

    /**
     * Re-reads the two lists from the cached note. If there is no note id, no note or no matching
     * detail, the old lists are kept, but the adapter is still told to redraw.
     */
    public void loadData() {
        if (!LXCache.noteid.equals("")) {
            NoteModel model = LXCacheNote.getSelfNote();
            if (model != null) {
                DetailModel detailmodel = model.detaillist.stream().filter(r -> r.startdate.equals(LXCache.sdate) && r.enddate.equals(LXCache.edate)).findFirst().orElse(null);
                if (detailmodel != null) {
                    addmonthlist = detailmodel.recordaddsubmonthlist.stream().filter(r -> r.type == 1).collect(Collectors.toList());
                    submonthlist = detailmodel.recordaddsubmonthlist.stream().filter(r -> r.type == 2).collect(Collectors.toList());
                }
            }
        }
        // SetData is needed because the fields now point to new lists; without it the adapter
        // would keep drawing the old ones.
        adapter.SetData(addmonthlist, submonthlist);
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载网络数据
     */
    public void loadNetData(Boolean reflash, RefreshLayout refreshlayout) {
        // The cache values are read once here, so the response is stored under the range that was
        // requested even if LXCache changes before the response arrives.
        String noteid = LXCache.noteid, sdate = LXCache.sdate, edate = LXCache.edate;
        // Each flag is sent as 1 or 0 and also decides which returned array gets stored. Here only
        // the day adds, the day add/deduct records and the month add/deduct records are requested.
        boolean canloadnote = false, canloadamount = false, canloadadddate = true, canloadrecord = false, canloadaddsubdate = true, canloadaddsubmonth = true;
        DataNet.getData(noteid, sdate, edate, 0, 0, "0", 0, "0", canloadnote ? 1 : 0, canloadamount ? 1 : 0, canloadadddate ? 1 : 0, canloadrecord ? 1 : 0, canloadaddsubdate ? 1 : 0, canloadaddsubmonth ? 1 : 0, context, new DisposeDataListener() {

            @Override
            public void onSuccess(Object object) {
                // The refresh animation is ended on success and on failure, but only for a
                // pull-to-refresh call.
                if (reflash) {
                    refreshlayout.finishRefresh();
                }

                JSONObject backdata = (JSONObject) object;
                try {
                    // A false status stores nothing and leaves the list as it is.
                    boolean status = backdata.getBoolean("status");
                    if (status == true) {
                        JSONObject json = backdata.getJSONObject("data");

                        // Becomes true if any one loader reports success; later loaders still run.
                        boolean changedata = false;
                        LXSqlHelper sqlhelper = new LXSqlHelper(context);
                        SQLiteDatabase db = sqlhelper.getReadableDatabase();
                        // The finally block closes the database even when a missing JSON array
                        // throws partway through the loaders.
                        try {

                        if (canloadnote == true) {
                            boolean issuccess = LXCacheNote.loadnetNote(json.getJSONArray("notelist"), context, db);
                            if (changedata == false && issuccess == true)
                                changedata = true;
                        }
                        if (canloadamount == true) {
                            boolean issuccess = LXCacheAmount.loadnetAmount(json.getJSONArray("amountlist"), noteid, context, db);
                            if (changedata == false && issuccess == true)
                                changedata = true;
                        }
                        if (canloadadddate == true) {
                            boolean issuccess = LXCacheEvriNo.loadnetEvriNo(json.getJSONArray("addsubdaylist"), noteid, sdate, edate, context, db);
                            if (changedata == false && issuccess == true)
                                changedata = true;
                        }
                        if (canloadrecord == true) {
                            boolean issuccess = LXCacheRecord.loadnetRecord(json.getJSONArray("recordlist"), noteid, sdate, edate, context, db);
                            if (changedata == false && issuccess == true)
                                changedata = true;
                        }
                        if (canloadaddsubdate == true) {
                            boolean issuccess = LXCacheRecordEvriNo.loadnetRecordEvriNo(json.getJSONArray("recordaddsubdaylist"), noteid, sdate, edate, context, db);
                            if (changedata == false && issuccess == true)
                                changedata = true;
                        }
                        if (canloadaddsubmonth == true) {
                            boolean issuccess = LXCacheRecordAddSubMonth.loadnetRecordAddSubMonth(json.getJSONArray("recordaddsubmonthlist"), noteid, sdate, edate, context, db);
                            if (changedata == false && issuccess == true)
                                changedata = true;
                        }
                        } finally {
                            db.close();
                        }
                        // The cache is re-read only when some loader changed data, which avoids a
                        // needless redraw.
                        if (changedata == true) {
                            AddSubMonthListDialog.this.loadData();
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                if (reflash) {
                    refreshlayout.finishRefresh();
                }
            }

        });
    }

    /**
     * Callback for the back area. The dialog does not dismiss itself, so the listener has to close
     * it.
     */
    public interface EvriNoListDialogListener {
        void onSuccess();
    }

    private EvriNoListDialogListener listener;

    public void setOnItemClickListener(EvriNoListDialogListener l) {
        listener = l;
    }

    /***************************************
     * Toast显示控制
     ************************************************************************************************************************************************/
    private void showToast(int type, String message) {
        // Sends through mHandler so that the toast and loading work run on the handler's thread.
        // The type must be 1 or 2; any other value is ignored.
        Message msg = mHandler.obtainMessage();
        msg.what = type;
        msg.obj = message;
        mHandler.sendMessage(msg);
    }
}
