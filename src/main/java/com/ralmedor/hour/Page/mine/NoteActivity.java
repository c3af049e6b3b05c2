/*
 * Lists the user's account books from DataLoad.notelist. The user can open one to edit, add a new
 * one, or switch the selected one kept in XXConfig. The list is built in onCreate, and later
 * resumes re-read DataLoad.notelist into the adapter. Each resume also checks whether the device
 * is online and DataLoad.IsLoadNote is false. If so, it fetches data for the selected note ID
 * through XXData.GetDataList and passes only its note array to NetDB.NetToSelf. Sync errors are
 * logged through XXError under separate codes and are not shown to the user.
 */
package com.ralmedor.hour.page.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.ralmedor.baselib.assembly.toast.XXToast;
import com.ralmedor.baselib.basepage.BaseActivity;
import com.ralmedor.hour.DBData.DataLoad;
import com.ralmedor.hour.DBData.NetDB;
import com.ralmedor.hour.DBData.NetDBListener;
import com.ralmedor.hour.DBData.Note.NoteModel;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Router;
import com.ralmedor.hour.Token.XXConfig;
import com.ralmedor.hour.Token.XXData;
import com.ralmedor.hour.Token.XXError;
import com.ralmedor.hour.Tools.netUtil;
import com.ralmedor.hour.page.mine.adapter.NoteListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账簿
 */
public class NoteActivity extends BaseActivity implements View.OnClickListener {
    private Activity activity;

    private RelativeLayout navleftview;
    private RelativeLayout viewright;

    private Context context;

    private RecyclerView noteListView;
    private NoteListAdapter adapter;

    /**
     * Starts empty but is pointed at DataLoad.notelist whenever that is not null. This shares the
     * same list object, so the adapter and click handlers see what DataLoad holds.
     */
    private List<NoteModel> notelist = new ArrayList<>();

    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, NoteActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);//设置状态栏黑色文字
        setContentView(R.layout.activity_note);
        context = this;
        activity = this;

        navleftview = (RelativeLayout) findViewById(R.id.navleftview);
        navleftview.setOnClickListener(this);
        viewright = (RelativeLayout) findViewById(R.id.viewright);
        viewright.setOnClickListener(this);

        noteListView = (RecyclerView) findViewById(R.id.noteListView);
        // If DataLoad has no list yet, the empty local list keeps the adapter usable.
        if (DataLoad.notelist != null) {
            notelist = DataLoad.notelist;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new NoteListAdapter(context, notelist);
        noteListView.setLayoutManager(layoutManager);
        noteListView.setAdapter(adapter);

        adapter.setOnItemClickListener(new NoteListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                NoteModel model = notelist.get(position);
                // A null row is skipped instead of opening the edit page.
                if (model != null)
                    Router.goEditNotePage(context, model.id);
            }

            @Override
            public void onItemCheckClick(int position) {
                // Only a different ID changes anything; tapping the note that is already selected
                // shows no toast and does not redraw.
                String selectid = XXConfig.getNoteID(context);
                if (!notelist.get(position).id.equals(selectid)) {
                    XXConfig.setNoteID(notelist.get(position).id, context);
                    // A full refresh redraws both the previously selected row and the new one.
                    adapter.notifyDataSetChanged();

                    XXToast.showText(context, "切换到:" + notelist.get(position).title);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onCreate already filled the adapter, so the first resume only clears isFirstLoad. Each
        // later resume, such as after returning from the edit page, re-reads the list.
        if (!isFirstLoad) {
            reloaddata();
        } else {
            isFirstLoad = false;
        }

        // Called on every resume; once IsLoadNote is true it makes no request.
        loadServiceData();
    }

    //同步服务器数据
    private void loadServiceData() {
        if (netUtil.isNetwork(context)) {
            // IsLoadNote is read through the DataLoad class and is set once a sync finishes, so a
            // single sync covers every visit to this page.
            if (!DataLoad.IsLoadNote) {
                String selectid = XXConfig.getNoteID(context);

                XXData.GetDataList(selectid, 0, 1, 0, 0, "", "", context, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        JSONObject json = (JSONObject) responseObj;
                        try {
                            boolean status = json.getBoolean("Status");
                            if (status) {
                                JSONObject DataObject = json.getJSONObject("Data");
                                JSONArray noteArray = DataObject.getJSONArray("notelist");
                                // Only the note array is taken from the response; the other five
                                // are passed to NetToSelf as null.
                                JSONArray typeArray = null;
                                JSONArray taglistArray = null;
                                JSONArray assetlistArray = null;
                                JSONArray amountlistArray = null;
                                JSONArray recordlistArray = null;

                                NetDB.NetToSelf(context, selectid, "", "", typeArray, taglistArray,
                                        noteArray, assetlistArray, amountlistArray, recordlistArray, null, new NetDBListener() {
                                            @Override
                                            public void onResult(boolean result) {
                                                // reloaddata runs only when NetToSelf reports false.
                                                // IsLoadNote becomes true either way, so later
                                                // resumes do not sync again.
                                                if (!result) {
                                                    reloaddata();
                                                }
                                                DataLoad.IsLoadNote = true;
                                            }
                                        });
                            } else {
                                // A false Status logs the server's Message under code 03. A parse
                                // exception logs under 02 and a failed request under 01.
                                String errormsg = json.getString("Message");
                                XXError.AddError(context, "", "NoteActivity_Error_03", errormsg);
                            }
                        } catch (Exception ex) {
                            XXError.AddError(context, "", "NoteActivity_Error_02", ex.toString());
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        XXError.AddError(context, "", "NoteActivity_Error_01", reasonObj.toString());
                    }
                });
            }
        } else {
            XXToast.showText(context, "网络异常,请检查网络");
        }
    }

    /**
     * Points notelist back at DataLoad.notelist when present and gives it to the adapter before a
     * full refresh. Positions used by the click handlers therefore match the rows drawn.
     */
    private void reloaddata() {
        if (DataLoad.notelist != null) {
            notelist = DataLoad.notelist;
        }

        adapter.SetData(notelist);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.navleftview:
                finish();
                break;
            case R.id.viewright:
                // The right-hand header view opens the edit page with an empty ID, while a row tap
                // passes that row's ID.
                Router.goEditNotePage(context, "");
                break;
            default:
                break;
        }
    }
}
