/*
 * Shows the locally stored amount entries in a vertical list, where tapping a row or the
 * right-hand button opens the edit page and a long-press drag reorders rows. The list is read from
 * local storage in onCreate and again on every resume after the first. Each resume also asks the
 * server for this note's amount list, but only until DataLoad marks it as loaded; the result is
 * merged locally and shown. When a drag ends, each row gets a position-based sort value, changed
 * rows are written to SQLite and the whole order is sent to the server. Results are shown as
 * toasts through mHandler.
 */
package com.ralmedor.hour.page.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.ralmedor.baselib.assembly.toast.XXToast;
import com.ralmedor.baselib.assembly.toast.XXToastLoading;
import com.ralmedor.baselib.basepage.BaseActivity;
import com.ralmedor.hour.Adapter.mine.AmountListAdapter;
import com.ralmedor.hour.DBData.Amount.AmountModel;
import com.ralmedor.hour.DBData.Amount.AmountModelDB;
import com.ralmedor.hour.DBData.DataLoad;
import com.ralmedor.hour.DBData.NetDB;
import com.ralmedor.hour.DBData.NetDBListener;
import com.ralmedor.hour.DBData.SqliteHelper;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Router;
import com.ralmedor.hour.Token.XXAmount;
import com.ralmedor.hour.Token.XXConfig;
import com.ralmedor.hour.Token.XXData;
import com.ralmedor.hour.Token.XXError;
import com.ralmedor.hour.Tools.netUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AmountActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private RelativeLayout navleftview;
    private RelativeLayout viewright;
    private AmountListAdapter adapter;
    /**
     * The adapter click handler, the drag callback and reloaddata all read this field, and
     * reloaddata swaps in a new list and hands it to the adapter, so swaps in onMove act on the
     * list the adapter was last given.
     */
    private List<AmountModel> amountlist=new ArrayList<>();
    private RecyclerView amountListView;
    /**
     * Opens the page with no extras; it always starts from the current note id in XXConfig.
     */
    public static void start(Context context){
        Intent intent=new Intent(context,AmountActivity.class);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(AmountActivity.this);
        StatusBarUtil.setLightMode(AmountActivity.this);
        setContentView(R.layout.activity_amount);
        context=this;
        navleftview=findViewById(R.id.navleftview);
        navleftview.setOnClickListener(this);
        viewright=findViewById(R.id.viewright);
        viewright.setOnClickListener(this);
        amountListView=findViewById(R.id.amountListView);
        // Loaded before the adapter is built, so the first frame already shows local data without
        // waiting for the network.
        amountlist= DataLoad.getAmountListNow(context);
        LinearLayoutManager manager=new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter=new AmountListAdapter(context,amountlist);
        amountListView.setLayoutManager(manager);
        amountListView.setAdapter(adapter);
        helper.attachToRecyclerView(amountListView);
        helper.attachToRecyclerView(amountListView);
        adapter.setOnItemClickListener(new AmountListAdapter.OnItemClickListener() {
            @Override
            public void onitemClick(int position) {
                // The position comes from the adapter, so it indexes amountlist directly; this
                // holds only while the adapter and the field share the same order.
                AmountModel Amountitem=amountlist.get(position);
                if(Amountitem!=null){
                    Router.goEditAmountPage(context,Amountitem.id);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume skips reloading because onCreate has just loaded the list; later
        // resumes, such as coming back from the edit page, pick up local changes.
        if(!isFirstLoad){
            reloaddata();
        }else{
            isFirstLoad=false;
        }
        // Runs on every resume, including the first, and on an empty list as well.
        loadServiceData();
    }
    private void loadServiceData(){
        if(netUtil.isNetwork(context)){
            String noteid=XXConfig.getNoteID(context);
            // The flag is 1 only when DataLoad reports the note's amounts as not yet loaded: false
            // gives 1 and the request goes ahead, true gives 0 and the method returns.
            int IsLoadAmount= DataLoad.getIsLoadAmount(noteid)?0:1;
            if(IsLoadAmount!=1){
                return;
            }
            XXData.GetDataList(noteid, 0, 0, IsLoadAmount, 0, "", "", context, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    JSONObject json = (JSONObject) responseObj;
                    try {
                        if (json.getBoolean("Status")) {
                            JSONObject Data = json.getJSONObject("Data");
                            JSONArray amountlist = Data.getJSONArray("amountlist");
                            // Only the amount section is passed; every other section is null or
                            // empty, so only amounts are merged into local storage.
                            NetDB.NetToSelf(context, noteid, "", "", null,
                                    null, null, amountlist, null, null, null,
                                    new NetDBListener() {
                                        @Override
                                        public void onResult(boolean isfail) {
                                            // The list is reloaded only if the merge succeeded and
                                            // the user is still on the same note, so a late reply
                                            // for another note does not replace the rows shown.
                                            // The loaded flag is set whether or not the merge
                                            // failed.
                                            if(!isfail&&TextUtils.equals(noteid,XXConfig.getNoteID(context))){
                                                reloaddata();
                                            }
                                            DataLoad.setIsLoadAmount(noteid);
                                        }
                                    });
                        } else {
                            // The three error codes separate a server-side refusal (03), a parse
                            // or merge exception (02) and a transport failure (01).
                            XXError.AddError(context, "", "Amount_Error_03", json.getString("Message"));
                        }
                    } catch (Exception e) {
                        XXError.AddError(context, "", "Amount_Error_02", e.toString());
                    }
                }
                @Override
                public void onFailure(Object reasonObj) {
                    XXError.AddError(context, "", "Amount_Error_01",reasonObj.toString());
                }
            });
        }else{
            XXToast.showText(context,"网络异常,请检查网络");
        }
    }
    private void reloaddata(){
        // Replaces the field's reference, not its contents, which is why the adapter is handed the
        // new list.
        this.amountlist= DataLoad.getAmountListNow(context);
        adapter.SetData(amountlist);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.navleftview:
                finish();
                break;
            case R.id.viewright:
                Router.goEditAmountPage(context,"");
                break;
            default:break;
        }
    }
    /**
     * Drives long-press dragging; its state is the list order in amountlist, which clearView turns
     * into sort values.
     */
    ItemTouchHelper helper=new ItemTouchHelper(new ItemTouchHelper.Callback() {
        int itemcolor;
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            //控制拖拽的方向
            int dragFlags=0;
            // A grid allows drags in all four directions, a linear list only up and down; the
            // swipe flags are 0, so onSwiped is never reached.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            return makeMovementFlags(dragFlags, 0);
        }
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
            int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
            // Moves by adjacent swaps so that every row in between shifts by one. Example: from 1
            // to 4 swaps (1,2), (2,3), (3,4), so the dragged row ends at index 4 and the old rows
            // 2 to 4 move up to indexes 1 to 3.
            if (fromPosition < toPosition) {
                //向右或向下滑动
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(amountlist, i, i + 1);//交换数组中的两个对象
                }
            } else {
                //向左或向上滑动
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(amountlist, i, i - 1);
                }
            }
            adapter.notifyItemMoved(fromPosition, toPosition);//刷新被拖动的Item
            return true;
        }
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            // While a row is being dragged it gets a translucent dark background; clearView resets
            // it to opaque white when the drag ends.
            if(actionState!= ItemTouchHelper.ACTION_STATE_IDLE){
                itemcolor= Color.parseColor("#1A000000");
                viewHolder.itemView.setBackgroundColor(itemcolor);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }
        //拖动完毕
        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            itemcolor= Color.parseColor("#FFFFFFFF");
            viewHolder.itemView.setBackgroundColor(itemcolor);
            // A full refresh after the drop redraws rows whose positions changed across several
            // onMove calls.
            adapter.notifyDataSetChanged();
            // When offline, neither SQLite nor the server is updated, but the reordered in-memory
            // list stays as dropped.
            if(netUtil.isNetwork(context)){
                SQLiteDatabase db=new SqliteHelper(context).getReadableDatabase();
                String sortstr="";
                // Walks from last to first, giving the last row 10000 and each earlier row 10
                // less. With three rows: i=2 gets 10000, i=1 gets 9990, i=0 gets 9980, so a higher
                // sort means further down. Only rows whose value changed are written to SQLite.
                for(int i=amountlist.size()-1;i>=0;i--){
                    int nowsort=10000-(amountlist.size()-1-i)*10;
                    if(amountlist.get(i).sort!=nowsort){
                        amountlist.get(i).sort=nowsort;
                        AmountModelDB.Update(context,amountlist.get(i),db);
                    }
                    // Builds "id,sort" pairs joined by "|", listed last row first, with no
                    // trailing separator because i=0 comes last. Example: "c,10000|b,9990|a,9980".
                    sortstr+=amountlist.get(i).id+","+ String.valueOf(amountlist.get(i).sort)+(i!=0?"|":"");
                }
                db.close();
                // An empty list yields an empty string, so nothing is sent to the server.
                if(!sortstr.equals("")){
                    XXAmount.SortAmount(sortstr, context, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            JSONObject jsonObject=(JSONObject)responseObj;
                            try {
                                if(!jsonObject.getBoolean("Status")){
                                    String message=jsonObject.getString("Message");
                                    // "lengtherr" means the server rejected the order as not
                                    // matching its data. Every load flag is cleared and the
                                    // amounts are fetched again, so the user retries on fresh
                                    // data.
                                    if(message.equals("lengtherr")){
                                        showToast(2,"小时工数据已重新刷新,请重试");
                                        DataLoad.deleteAllLoad();
                                        loadServiceData();
                                    }else{
                                        showToast(2,"排序出错了");
                                        XXError.AddError(context,"", "AmountActivity_Sort_Error_03",message);
                                    }
                                }
                            }catch (Exception ex){
                                showToast(2,"排序出错了");
                                XXError.AddError(context,"", "Amount_Sort_Error_02",ex.toString());
                            }
                        }
                        @Override
                        public void onFailure(Object reasonObj) {
                            showToast(2,"排序出错了");
                            XXError.AddError(context,"", "Amount_Sort_Error_01");
                        }
                    });
                }
            }else{
                XXToast.showText(context,"网络异常,请检查网络");
            }
        }
        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

    });

    /**
     * Posts through mHandler so that callbacks from the network layer show UI on the handler's
     * thread. what=1 shows a loading toast; what=2 closes it and then shows the message.
     */
    private void showToast(int what,String message){
        Message msg = mHandler.obtainMessage();
        msg.what=what;
        msg.obj=message;
        mHandler.sendMessage(msg);
    }
    XXToastLoading xxtoastloading;
    /**
     * Created with the no-argument constructor while the activity is being built, so it runs on
     * that thread's looper, the main one.
     */
    private Handler mHandler=new Handler(){
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case 1:
                    if(xxtoastloading!=null){
                        xxtoastloading=null;
                    }
                    // Shows a new loading toast with the posted text.
                    xxtoastloading=new XXToastLoading(context,msg.obj.toString());
                    xxtoastloading.show();
                    break;
                case 2:
                    if(xxtoastloading!=null){
                        xxtoastloading.dismiss();
                        xxtoastloading=null;
                    }
                    // An empty or null message only closes the loading toast and shows no text.
                    if(msg.obj!=null&&!msg.obj.equals("")){
                        XXToast.showText(context,msg.obj.toString());
                    }
                default:break;
            }
        }
    };
}
