/*
 * Lists the user's submitted suggestions with their replies, and marks unread notices as read.
 * onResume loads the list once through XXMsg.MyMsgList, guarded by isload. It builds QuesModel
 * items from the "Data" array and shows them in a RecyclerView. When XXConfig reports a positive
 * notice count, it also calls XXMsg.ReadMsg. On success it zeroes the count and posts a
 * NoticeEvent on the default EventBus for other subscribers.
 */
package com.ralmedor.hour.page.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.ralmedor.baselib.assembly.navigation.NavigationBarView;
import com.ralmedor.baselib.basepage.BaseActivity;
import com.ralmedor.hour.DBData.BaseModel.QuesModel;
import com.ralmedor.hour.Event.NoticeEvent;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Token.XXConfig;
import com.ralmedor.hour.Token.XXMsg;
import com.ralmedor.hour.page.mine.adapter.QuesListAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyQuesActivity extends BaseActivity implements View.OnClickListener {
    private Activity activity;
    private Context context;

    private Button btndo;
    private RecyclerView quesListView;

    private QuesListAdapter adapter;
    private ArrayList<QuesModel> queslist = new ArrayList<>();

    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, MyQuesActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);//设置状态栏黑色文字
        setContentView(R.layout.activity_myques);
        activity = this;
        context = this;
        initView();
    }

    private void initView() {
        view_navigationbar = (NavigationBarView) super.findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle("我的建议", "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(new NavigationBarView.ClickCallback() {
            @Override
            public void onBackClick() {
                activity.finish();
            }
        });

        btndo = (Button) super.findViewById(R.id.btndo);
        btndo.setOnClickListener(this);

        quesListView = (RecyclerView) findViewById(R.id.quesListView);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // isload is set before the request starts, so later resumes skip the load. onFailure
        // clears it again so the next resume retries.
        if (!isload) {
            isload = true;
            reloaddata();
        }
        // The server is called only when there are unread notices; a count of zero or less skips
        // the call.
        if(XXConfig.getNoticecount(context)>0){
            XXMsg.ReadMsg(context, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    XXConfig.setNoticecount(context, 0);

                    // No fields are set on the event; posting it only tells subscribers that the
                    // count was reset.
                    NoticeEvent event = new NoticeEvent();
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(Object reasonObj) {

                }
            });
        }
    }

    /**
     * Guards reloaddata. It becomes true when a load starts and false again only after a network
     * failure.
     */
    boolean isload = false;
    private void reloaddata() {
        XXMsg.MyMsgList(context, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject json = (JSONObject) responseObj;
                try {
                    // Items are read only when "Status" is true and "Data" is non-empty. Otherwise
                    // the list view never gets an adapter.
                    boolean status = json.getBoolean("Status");
                    if (status) {
                        JSONArray DataObject=json.getJSONArray("Data");
                        if (DataObject.length() > 0) {
                            for (int i = 0; i < DataObject.length(); i++) {
                                // A missing key in any item throws and ends parsing in the catch
                                // below, before the adapter is attached.
                                JSONObject obj = DataObject.getJSONObject(i);

                                QuesModel model = new QuesModel();
                                model.id = obj.getString("id");
                                model.info = obj.getString("info");
                                model.ansinfo = obj.getString("ansinfo");
                                // Each "T" in createdate becomes a space, so an ISO-style
                                // timestamp shows its date and time separated by a space.
                                model.date = obj.getString("createdate").replace("T", " ");
                                model.isans = obj.getInt("isans");
                                queslist.add(model);
                            }

                            // The layout manager and adapter are attached only after every item
                            // has been added to queslist.
                            LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
                            layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);

                            adapter = new QuesListAdapter(context, queslist);
                            quesListView.setLayoutManager(layoutManager2);
                            quesListView.setAdapter(adapter);
                        }

                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                isload = false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The page's button only closes it.
            case R.id.btndo:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
