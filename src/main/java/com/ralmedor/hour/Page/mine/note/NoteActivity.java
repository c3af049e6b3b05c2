/*
 * Shows the user's notes as a list where they can pull to refresh from the server, open a note for
 * editing, pick the current note, and reorder notes by long-press dragging, with an optional
 * banner ad below. The list object comes from LXCache.notelist and is handed to NoteListAdapter.
 * onResume shows the cached list at once, fetches from the network when NetLoadFlag allows it, and
 * rebuilds the banner. A drag reorders notelist in place, and when the finger lifts the new order
 * is sent to the server as note ids joined by "|".
 */
package com.ralmedor.hour.page.mine.note;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.ralmedor.baselib.assembly.toast.XXToast;
import com.ralmedor.baselib.basepage.BaseActivity;
import com.ralmedor.hour.Ad.AdConfig;
import com.ralmedor.hour.Data.LXCache;
import com.ralmedor.hour.Data.LXCacheMember;
import com.ralmedor.hour.Data.LXCacheNote;
import com.ralmedor.hour.Data.LXSave;
import com.ralmedor.hour.Data.ModelWithDB.NoteModel;
import com.ralmedor.hour.Data.isLoadFlag.NetLoadFlag;
import com.ralmedor.hour.Net.NoteNet;
import com.ralmedor.hour.Tools.netUtil;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Router;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class NoteActivity extends BaseActivity implements UnifiedBannerADListener {
    /**
     * Opens the page with no extras, so it always starts on the full list.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, NoteActivity.class);
        context.startActivity(intent);
    }

    private Context context;
    private Activity activity;

    /**
     * After onCreate this field points at the same list object as LXCache.notelist, so the swaps
     * made during a drag act on that object.
     */
    private List<NoteModel> notelist = new ArrayList<>();
    private NoteListAdapter adapter;
    private RefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.note_activity_list);

        bannerContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);

        context = this;
        activity = this;

        RelativeLayout btnleft = (RelativeLayout) findViewById(R.id.navleftview);
        btnleft.setOnClickListener(v -> finish());
        RelativeLayout rightview = (RelativeLayout) findViewById(R.id.viewright);
        // Passes an empty id, unlike the item click, which passes the tapped note's id.
        rightview.setOnClickListener(v -> Router.goEditNotePage(context, ""));

        RecyclerView rv = (RecyclerView) findViewById(R.id.noteListView);
        notelist = LXCache.notelist;

        //下拉刷新
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        // The listener receives the RefreshLayout, so loadNetData can stop this spinner; onResume
        // calls the same method with null.
        refreshLayout.setOnRefreshListener(this::loadNetData);

        //初始化RecycleView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new NoteListAdapter(context, notelist);
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(adapter);

        //同步拖动RecycleView
        helper.attachToRecyclerView(rv);

        adapter.setOnItemClickListener(new NoteListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                NoteModel noteModel = notelist.get(position);
                if(noteModel != null){Router.goEditNotePage(context, noteModel.id);}
            }

            @Override
            public void onItemCheckClick(int position) {
                // Tapping the note that is already saved as current returns early, so there is no
                // redraw and no toast.
                if(notelist.get(position).id.equals(LXSave.getNoteID(context))){
                    return;
                }else{
                    // Updates both the in-memory id and the stored id so they stay equal, then
                    // redraws every row because both the old and the new current row change.
                    LXCache.noteid = notelist.get(position).id;
                    LXSave.setNoteID(notelist.get(position).id, context);
                    adapter.notifyDataSetChanged();
                    showToast1(context, 2, "切换到:" + notelist.get(position).title);
                }
            }
        });

    }

    @Override
    protected void onResume(){
        super.onResume();
        // Cached notes appear before any network reply arrives.
        loadData();
        NetLoadFlag netLoadFlag = new NetLoadFlag();
        if(netLoadFlag.isloadNote(context)) loadNetData(null);
        loadBannerAd();
    }

    /**
     * Fetches the note list, passes the "data" array to LXCacheNote.loadnetNote, then redisplays
     * the cache. refreshlayout may be null; when it is set, it is finished on both success and
     * failure so the spinner always stops. A reply with status false, or one whose JSON throws,
     * leaves the list as it was.
     */
    public void loadNetData(RefreshLayout refreshlayout){
        NoteNet.NoteList(context, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject json = (JSONObject) responseObj;
                if(refreshlayout != null) refreshlayout.finishRefresh();
                try{
                    if(json.getBoolean("status")){
                        LXCacheNote.loadnetNote(json.getJSONArray("data"), context, null);
                        loadData();
                    }
                }catch (Exception e){}
            }

            @Override
            public void onFailure(Object responseObj) {
                if(refreshlayout != null)refreshlayout.finishRefresh();
            }
        });
    }

    private void loadData(){
        // Re-reads the cache field instead of keeping the earlier reference, so whatever list
        // LXCache holds now is the one shown and the one dragged.
        notelist = LXCache.notelist;
        adapter.SetData(notelist);
        adapter.notifyDataSetChanged();
    }

    //RecycleView拖动标签实现
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        // GridLayoutManager extends LinearLayoutManager, so it must be tested first. A grid allows
        // dragging in four directions and a vertical list allows only up and down. Swipe flags are
        // 0, so onSwiped is never triggered.
        @Override//判断哪些拖动方向是有效
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            int dragFlag = 0;
            if(recyclerView.getLayoutManager() instanceof GridLayoutManager){
                dragFlag = ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT | ItemTouchHelper.UP
                        | ItemTouchHelper.DOWN;
            }else if(recyclerView.getLayoutManager() instanceof LinearLayoutManager){
                dragFlag = ItemTouchHelper.DOWN | ItemTouchHelper.UP;
            }
            return makeMovementFlags(dragFlag, 0);
        }
        @Override//拖动换位时调用
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder viewHolder1) {
            int tarPos = viewHolder.getAdapterPosition();//起点的位置
            int curPos = viewHolder1.getAdapterPosition();//终点的位置
            // Moving the item at 1 to 4 swaps (1,2), (2,3) and (3,4): the item ends at 4 and items
            // 2 to 4 each shift up one place. This matches the single move passed to
            // notifyItemMoved.
            if(tarPos < curPos){//一直换数据
                for (int i = tarPos; i<curPos; i++){
                    Collections.swap(notelist, i ,  i + 1);
                }
            }else{
                for (int i = tarPos; i > curPos; i--){
                    Collections.swap(notelist, i , i - 1);
                }
            }
            adapter.notifyItemMoved(tarPos, curPos);
            return true;
        }
        @Override//滑动时调用
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        }
        @Override//是否支持长按拖动
        public boolean isLongPressDragEnabled() {
            return true;
        }
        @Override//长按拖动时调用
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            // The lifted row gets a translucent dark tint while it is dragged; clearView puts back
            // an opaque white background.
            if(actionState != ItemTouchHelper.ACTION_STATE_IDLE){
                viewHolder.itemView.setBackgroundColor(Color.parseColor("#1A000000"));
            }
            super.onSelectedChanged(viewHolder, actionState);
        }
        @Override//拖动完毕时调用
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            adapter.notifyDataSetChanged();

            // Without a network the order is changed only locally and is not sent to the server.
            if(!netUtil.isNetwork(context)){
                XXToast.showText(context, "网络异常,请检查网络");
                return;
            }
            // For ids a, b and c this builds "a|b|c|"; the substring below drops the trailing bar
            // to give "a|b|c".
            StringBuilder bookIds = new StringBuilder();
            for(NoteModel model: notelist){
                bookIds.append(model.id).append("|");
            }
            // An empty list gives an empty string, and returning here keeps substring from being
            // called with end index -1.
            if(bookIds.toString().equals("")) return;
            String ids = bookIds.substring(0, bookIds.length()-1);
            // On success the server's returned list goes back through loadnetNote. On any failure
            // only a toast is shown and the local order is kept.
            NoteNet.NoteSort(ids, context, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    JSONObject json = (JSONObject) responseObj;
                    try{
                        if(json.getBoolean("status")){
                            LXCacheNote.loadnetNote(json.getJSONArray("data"), context, null);
                        }else{
                            XXToast.showText(context, "排序同步失败");
                        }
                    }catch (Exception ignored){
                        XXToast.showText(context, "排序同步失败");
                    }
                }

                @Override
                public void onFailure(Object responseObj) {
                    XXToast.showText(context, "排序同步失败");
                }
            });
        }
    });

    //广告
    ViewGroup bannerContainer;
    UnifiedBannerView bv;

    public void loadBannerAd(){
        // Both branches first remove and destroy any previous banner, so repeated onResume calls
        // never stack banner views in the container.
        if (LXCacheMember.isshowad(context)) {
            String posID = AdConfig.tengxun_bottom_line;
            if(bv != null){
                bannerContainer.removeView(bv);
                bv.destroy();
            }
            bv = new UnifiedBannerView(activity, posID, this);
            bannerContainer.addView(bv, getUnifiedBannerLayoutParams());

            bannerContainer.setVisibility(View.VISIBLE);
            bv.loadAD();
        } else {
            if(bv != null){
                bannerContainer.removeView(bv);
                bv.destroy();
            }
            bannerContainer.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onDestroy() {
        // Releases the banner's resources when the page is torn down and clears the reference.
        if(bv != null){
            bv.destroy();
            bv = null;
        }
        super.onDestroy();
    }
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Width equals the screen width and height is width / 6.4; for example, a 1080 px wide
        // screen gives 168.75, which rounds to 169 px.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }
    /**
     * The ad callbacks are empty, so banner results such as no ad or a click do not change this
     * page.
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
