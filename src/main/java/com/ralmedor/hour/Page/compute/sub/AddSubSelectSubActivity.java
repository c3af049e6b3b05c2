/*
 * Shows a selectable list of type 2 add/sub items and sends the user's choices to the server. On
 * each resume, reloaddata rebuilds showlist from the local caches in DataLoad, pairing definitions
 * with amount entries by code. loadServiceData then syncs remote records once per note and
 * rebuilds the list again when needed. Tapping a row toggles its valisuse flag, and doSubmit turns
 * the flagged rows into two comma-separated id lists. It stores any returned amounts locally and
 * closes the screen. Both network callbacks report progress through showToast, which routes dialog
 * and toast work through mHandler.
 */
package com.ralmedor.hour.page.compute.sub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.ralmedor.baselib.assembly.toast.XXToast;
import com.ralmedor.baselib.assembly.toast.XXToastLoading;
import com.ralmedor.baselib.basepage.BaseActivity;
import com.ralmedor.hour.Adapter.comoute.AddSubSelectAdapter;
import com.ralmedor.hour.DBData.AddSub.AddSubModel;
import com.ralmedor.hour.DBData.AddSubAmount.AddSubAmountModel;
import com.ralmedor.hour.DBData.DataLoad;
import com.ralmedor.hour.DBData.NetDB;
import com.ralmedor.hour.DBData.NetDBListener;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Token.XXAddSubAmount;
import com.ralmedor.hour.Token.XXConfig;
import com.ralmedor.hour.Token.XXData;
import com.ralmedor.hour.Token.XXError;
import com.ralmedor.hour.Tools.netUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddSubSelectSubActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout navleftview;
    private RelativeLayout viewright;
    private RecyclerView listView;
    private Button btndo;
    private Context context;
    private AddSubSelectAdapter adapter;
    /**
     * The adapter is built around this list instance, so reloaddata clears and refills it in place
     * rather than assigning a new list.
     */
    private List<AddSubModel> showlist = new ArrayList<>();
    /**
     * Holds the type 2 entries from the current amount list. reloaddata refills it on every call
     * and uses it both to build the "self" rows and to match definition rows by code.
     */
    List<AddSubAmountModel> subamountlist = new ArrayList<>();
    List<AddSubAmountModel> dooklist = new ArrayList<>();

    /**
     * Launches the screen with no extras; all data comes from DataLoad and the server.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AddSubSelectSubActivity.class);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.activity_addsub_selectsub);
        context = this;
        navleftview = (RelativeLayout) findViewById(R.id.navleftview);
        navleftview.setOnClickListener(this);
        viewright = (RelativeLayout) findViewById(R.id.viewright);
        viewright.setOnClickListener(this);
        listView = (RecyclerView) findViewById(R.id.listView);
        LinearLayoutManager mEmptyLayoutManager = new LinearLayoutManager(context);
        mEmptyLayoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter = new AddSubSelectAdapter(context, showlist);
        listView.setLayoutManager(mEmptyLayoutManager);
        listView.setAdapter(adapter);
        btndo = findViewById(R.id.btndo);
        btndo.setOnClickListener(this);
        // Positions are checked against showlist.size() because a click can arrive for a row index
        // that no longer exists after a reload shrinks the list.
        adapter.setOnItemClickListener(new AddSubSelectAdapter.OnItemClickListener() {
            @Override
            public void onitemClick(int position) {
                if (position < showlist.size()) {
                    // Any value other than 1 becomes 1, so 1 gives 0, 0 gives 1, and 2 also gives
                    // 1.
                    showlist.get(position).valisuse = showlist.get(position).valisuse == 1 ? 0 : 1;
                    adapter.SetData(showlist);
                    adapter.notifyItemChanged(position);
                }
            }
            @Override
            public void onEditClick(int position) {
                if (position < showlist.size()) {
                    // Rows with no matching amount entry carry an empty valid, so the edit screen
                    // gets "" for them, the same value the header button passes.
                    AddSub_Sub_EditActivity.start(context, showlist.get(position).valid);
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Cached local data is shown first so the list appears at once; the server sync may
        // rebuild it afterwards.
        reloaddata();
        loadServiceData();
    }
    /**
     * 加载服务端数据
     */
    private void loadServiceData() {
        if (netUtil.isNetwork(context)) {
            String noteid = XXConfig.getNoteID(context);
            String stime = DataLoad.stime();
            String etime = DataLoad.etime();
            // The fetch runs only while the load flag for this note is false. The callback sets it
            // with stime, so later resumes skip the request once a sync has finished.
            boolean isrecord = DataLoad.getIsLoadRecord(noteid);
            if (isrecord == false) {
                XXData.GetDataList(noteid, 0, 0, 0, 1, stime, etime, context, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        JSONObject result = (JSONObject) responseObj;
                        try {
                            if (result.getBoolean("Status")) {
                                JSONArray recordlist = result.getJSONObject("Data").getJSONArray("recordlist");
                                JSONArray addsubamountlist = result.getJSONObject("Data").getJSONArray("addsubamountlist");
                                // Only the record list and the add/sub amount list are passed on;
                                // every other data slot is null.
                                NetDB.NetToSelf(context, noteid, stime, etime, null, null, null, null, recordlist, addsubamountlist, null, new NetDBListener() {
                                    @Override
                                    public void onResult(boolean isreload) {
                                        if (isreload == false) {
                                            reloaddata();
                                        }
                                        // The load flag is set whether or not the list was
                                        // rebuilt.
                                        DataLoad.setIsLoadRecord(noteid, stime);
                                    }
                                });
                            } else {
                                String error = result.getString("Message");
                                XXError.AddError(context, "", "ComputeSubListActivity_Load_Error_03", error);
                            }
                        } catch (Exception ex) {
                            XXError.AddError(context, "", "ComputeSubListActivity_Load_Error_02");
                        }
                    }
                    @Override
                    public void onFailure(Object reasonObj) {
                        XXError.AddError(context, "", "ComputeSubListActivity_Load_Error_01", reasonObj.toString());
                    }
                });
            }
        } else {
            // Offline, the list built from local data by reloaddata stays on screen.
            XXToast.showText(context, "网络异常,请检查网络");
        }
    }
    /**
     * The rows in ss are the same objects held in DataLoad.addsublist, not copies. The valid and
     * val* fields assigned below therefore also change those cached objects.
     */
    private void reloaddata() {
        List<AddSubModel> ss = new ArrayList<>();
        if (DataLoad.addsublist != null && DataLoad.addsublist.size() > 0) {
            for (AddSubModel item : DataLoad.addsublist) {
                if (item.type == 2) {
                    ss.add(item);
                }
            }
        }
        subamountlist.clear();
        List<AddSubAmountModel> tlist = DataLoad.getHourAddSubAmountListNow(context);
        if (tlist != null && tlist.size() > 0) {
            for (AddSubAmountModel item : tlist) {
                if (item.type == 2) {
                    subamountlist.add(item);
                }
            }
        }
        // The final order is all "self" amount rows in amount-list order, followed by every type 2
        // definition in addsublist order.
        showlist.clear();
        if (subamountlist.size() > 0) {
            for (int j = 0; j < subamountlist.size(); j++) {
                // Amount entries with code "self" have no definition to pair with, so a row model
                // is built directly from the entry's fields.
                if (subamountlist.get(j).code.equals("self")) {
                    AddSubModel model = new AddSubModel();
                    model.valid = subamountlist.get(j).id;
                    model.title = subamountlist.get(j).title;
                    model.code = subamountlist.get(j).code;
                    model.valisauto = subamountlist.get(j).isauto;
                    model.valisautoval = subamountlist.get(j).isautoval;
                    model.valisuse = subamountlist.get(j).isuse;
                    showlist.add(model);
                }
            }
        }
        if (ss.size() > 0) {
            for (int i = 0; i < ss.size(); i++) {
                boolean s = false;
                // A linear scan takes the first amount entry whose code matches. If two entries
                // share code "x", the definition with code "x" gets the first entry's id and
                // flags.
                for (int j = 0; j < subamountlist.size(); j++) {
                    if (subamountlist.get(j).code.equals(ss.get(i).code)) {
                        ss.get(i).valid = subamountlist.get(j).id;
                        ss.get(i).valisauto = subamountlist.get(j).isauto;
                        ss.get(i).valisautoval = subamountlist.get(j).isautoval;
                        ss.get(i).valisuse = subamountlist.get(j).isuse;
                        s = true;
                        break;
                    }
                }
                // Unmatched definitions are reset to an empty valid and unselected. Their
                // valisauto values are left as they were before the call.
                if (s == false) {
                    ss.get(i).valid = "";
                    ss.get(i).valisuse = 0;
                }
                showlist.add(ss.get(i));
            }
        }
        adapter.SetData(showlist);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onClick(View v) {
        // The header's left view closes the screen, the right view opens the editor with an empty
        // id, and the button submits.
        switch (v.getId()) {
            case R.id.navleftview:
                finish();
                break;
            case R.id.viewright:
                AddSub_Sub_EditActivity.start(context, "");
                break;
            case R.id.btndo:
                doSubmit();
                break;
        }
    }
    //region 提交保存
    public void doSubmit() {
        // Among rows with valisuse 1, a row with an existing amount entry contributes its valid to
        // onselect, and a row without one contributes its definition id to notselect. Example:
        // A(valid "11", on), B(valid "", id "5", on), C(off) gives onselect "11" and notselect
        // "5".
        if (netUtil.isNetwork(context)) {
            // With an empty list there is nothing to submit, so the screen just closes.
            if (showlist.size() > 0) {
                String onselect = "";
                String notselect = "";
                for (AddSubModel item : showlist) {
                    if (item.valisuse == 1) {
                        if (item.valid.equals("")) {
                            notselect += item.id + ",";
                        } else {
                            onselect += item.valid + ",";
                        }
                    }
                }
                // This drops the trailing comma; a list that collected nothing stays "".
                if (onselect.equals("") == false) {
                    onselect = onselect.substring(0, onselect.length() - 1);
                }
                if (notselect.equals("") == false) {
                    notselect = notselect.substring(0, notselect.length() - 1);
                }
                // While a request is pending btnFlag is false, so repeated taps do nothing. Every
                // callback branch sets it back to true before closing the loading dialog.
                if (btnFlag) {
                    btnFlag = false;
                    showToast(1, "请稍等...");
                    XXAddSubAmount.SelectSubAmount(onselect, notselect, context, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            JSONObject result = (JSONObject) responseObj;
                            try {
                                if (result.getBoolean("Status")) {
                                    btnFlag = true;
                                    showToast(2, "");
                                    // A "lengthno" message closes the screen without storing
                                    // anything. Otherwise the returned Data array is written to
                                    // local storage under this note and stime before closing.
                                    if (result.getString("Message").equals("lengthno")) {
                                        finish();
                                    } else {
                                        JSONArray data = result.getJSONArray("Data");
                                        String noteid = XXConfig.getNoteID(context);
                                        String stime = DataLoad.stime();
                                        NetDB.AddSubAmountNetToSelf(context, noteid, stime, data);
                                        finish();
                                    }
                                } else {
                                    btnFlag = true;
                                    showToast(2, "选择出错了");
                                    String error = result.getString("Message");
                                    XXError.AddError(context, "", "AddSub_Add_Select_Error_03", error);
                                }
                            } catch (Exception e) {
                                btnFlag = true;
                                showToast(2, "选择出错了");
                                XXError.AddError(context, "", "AddSub_Sub_Select_Error_02", e.toString());
                            }
                        }
                        @Override
                        public void onFailure(Object reasonObj) {
                            btnFlag = true;
                            showToast(2, "选择出错了");
                            XXError.AddError(context, "", "AddSub_Sub_Select_Error_01");
                        }
                    });
                }
            } else {
                finish();
            }
        } else {
            XXToast.showText(context, "网络异常,请检查网络");
        }
    }
    //endregion
    //region toastloadingdowork
    XXToastLoading xxtoastloading;
    /**
     * Network callbacks may not run on the main thread, so dialog and toast work is posted to
     * mHandler. It was created during field initialisation and so handles messages on the thread
     * that built the activity.
     */
    private void showToast(int type, String msg) {
        Message message = mHandler.obtainMessage();
        message.what = type;
        message.obj = msg;
        mHandler.sendMessage(message);
    }
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 1 replaces any open loading dialog with a new one showing the text. Code 2
            // closes the dialog and shows a toast only when the text is non-empty, so showToast(2,
            // "") closes it silently.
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
                    if (msg.obj != null && msg.obj.equals("") == false) {
                        XXToast.showText(context, msg.obj.toString());
                    }
                    break;
            }
        }
    };
    //endregion
}
