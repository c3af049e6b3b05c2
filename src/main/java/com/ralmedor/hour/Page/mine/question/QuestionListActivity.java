package com.ralmedor.hour.page.mine.question;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.ralmedor.baselib.basepage.BaseActivity;
import com.ralmedor.hour.Data.LXCacheMember;
import com.ralmedor.hour.Data.LXSave;
import com.ralmedor.hour.Data.ModelWithDB.QuesModel;
import com.ralmedor.hour.Event.NoticeEvent;
import com.ralmedor.hour.Net.MsgNet;
import com.ralmedor.hour.Tools.netUtil;
import com.ralmedor.hour.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the member's own suggestions with any replies, and marks pending notices as read when the
 * screen is shown.
 */
public class QuestionListActivity extends BaseActivity {

    private Activity activity;
    private Context context;
    /**
     * The same instance is shared with the adapter and refilled in place by loadNetData, so the
     * adapter's reference stays valid.
     */
    private final ArrayList<QuesModel> queslist = new ArrayList<>();
    private QuestionListAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, QuestionListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questionlist_activity);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);

        activity = this;
        context = this;

        initView();
    }

    private void initView(){
        view_navigationbar = super.findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle("我的建议","#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(() -> activity.finish());

        Button btnask = super.findViewById(R.id.btndo);
        // Closes this screen and returns to the previous one rather than opening a new ask screen.
        btnask.setOnClickListener(v -> {
            activity.finish();
        });

        RecyclerView quesList = findViewById(R.id.quesListView);
        LinearLayoutManager mLayoutManagerSearch = new LinearLayoutManager(context);//布局样式
        mLayoutManagerSearch.setOrientation(RecyclerView.VERTICAL);//纵向
        adapter = new QuestionListAdapter(context, queslist);
        quesList.setLayoutManager(mLayoutManagerSearch);
        quesList.setAdapter(adapter);

        RefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setOnRefreshListener(this::loadNetData);
        // This triggers loadNetData once for the first load, with the refresh header visible.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // MsgRead is called only while the unread count is positive. On success the local count is
        // zeroed and NoticeEvent tells the ask screen to hide its badge. On failure the count
        // stays and the call repeats on the next resume.
        if(LXSave.getNoticecount(context)>0){
            if(netUtil.isNetwork(context)) {
                MsgNet.MsgRead(LXCacheMember.getMemberid(context), context, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        LXSave.setNoticecount(context,0);
                        EventBus.getDefault().post(new NoticeEvent());
                    }

                    @Override
                    public void onFailure(Object reasonObj) {

                    }
                });
            }
        }
    }

    /**
     * Only page 1 is requested. Every path ends the refresh so the header never stays spinning.
     */
    private void loadNetData(RefreshLayout refreshLayout) {
        if (netUtil.isNetwork(context)) {
            MsgNet.MsgPageList(1, LXCacheMember.getMemberid(context), context, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    if (refreshLayout != null)
                        refreshLayout.finishRefresh();
                    JSONObject response = (JSONObject) responseObj;

                    try {
                        if (response.getBoolean("status")) {
                            JSONArray arr = response.getJSONObject("data").getJSONArray("data");

                            // The list is cleared only after status is true, so a false status
                            // keeps the rows already shown.
                            queslist.clear();
                            if (arr.length() > 0) {
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject item = arr.getJSONObject(i);
                                    QuesModel m = new QuesModel();
                                    m.id = item.getString("id");
                                    m.info = item.getString("msginfo");
                                    m.ansinfo = item.getString("ansinfo");
                                    // A server timestamp such as "yyyy-MM-ddTHH:mm:ss" becomes
                                    // "yyyy-MM-dd HH:mm:ss".
                                    m.date = item.getString("createdate").replace("T", " ");
                                    m.isans = item.getInt("isans");
                                    queslist.add(m);
                                }
                            }
                            adapter.SetData(queslist);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception ex) {

                    }

                }

                @Override
                public void onFailure(Object reasonObj) {
                    if (refreshLayout != null)
                        refreshLayout.finishRefresh();
                }
            });
        } else {
            if (refreshLayout != null)
                refreshLayout.finishRefresh();
            showToast1(context, 2, "网络异常,请检查网络");
        }
    }
}
