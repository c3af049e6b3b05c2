/*
 * Shows the amount list of the selected note from a local cache, lets the user long-press and drag
 * rows to reorder them, sends the new order to the server, and shows a bottom banner ad. onCreate
 * fills the list from LXCacheAmount for LXCache.noteid. onResume re-reads the cache, fetches from
 * the network when NetLoadFlag asks for it, and reloads the banner. Network results are written
 * into the cache through LXCacheAmount.loadnetAmount and then read back, so the adapter always
 * shows cache content. Dragging swaps entries in amount_list, and dropping sends their ids joined
 * by "|" to AmountNet.AmountSort.
 */
package com.ralmedor.hour.page.mine.amount;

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
import android.widget.TextView;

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
import com.ralmedor.hour.Data.LXCacheAmount;
import com.ralmedor.hour.Data.LXCacheMember;
import com.ralmedor.hour.Data.LXCacheNote;
import com.ralmedor.hour.Data.ModelWithDB.AmountModel;
import com.ralmedor.hour.Data.isLoadFlag.NetLoadFlag;
import com.ralmedor.hour.Net.AmountNet;
import com.ralmedor.hour.Tools.netUtil;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Router;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class AmountActivity extends BaseActivity implements UnifiedBannerADListener {
    /**
     * Starts the page with a plain intent and no extras, so the note it shows is whatever
     * LXCache.noteid holds when it opens.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AmountActivity.class);
        context.startActivity(intent);
    }
    
    private Activity activity;
    
    private AmountListAdapter adapter;
    
    /**
     * Rows in display order. loadData replaces this list, and dragging reorders it in place, so
     * its order is the order sent to the server.
     */
    private List<AmountModel> amount_list = new ArrayList<>();
    
    private Context context;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);//设置状态栏模式(黑字灰底)
        this.setContentView(R.layout.amount_activity_list);
        // This must be set before onResume calls loadBannerAd, which adds views to and removes
        // views from this container.
        bannerContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);
        activity = this;
        context = this;
        
        TextView txt_note = (TextView) findViewById(R.id.txt_note);
        txt_note.setText("当前账本：" + LXCacheNote.getSelfNoteTitle());
        
        RelativeLayout navleftview = (RelativeLayout) this.findViewById(R.id.navleftview);
        navleftview.setOnClickListener((v) -> {
            activity.finish();
        });
        
        RelativeLayout viewright = (RelativeLayout) this.findViewById(R.id.viewright);
        viewright.setOnClickListener((v) -> {
            Router.goEditAmountPage(context, "");
        });
        
        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.amountListView);
        
        // The first rows come only from the local cache; server data arrives later through
        // onResume or pull-to-refresh.
        amount_list = LXCacheAmount.getamountlist(LXCache.noteid);
        
        RefreshLayout refreshLayout = this.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        // Pull-to-refresh passes its RefreshLayout so loadNetData can stop the animation; onResume
        // passes null instead.
        refreshLayout.setOnRefreshListener(this::loadNetData);
        
        LinearLayoutManager layout = new LinearLayoutManager(context);
        layout.setOrientation(RecyclerView.VERTICAL);
        
        adapter = new AmountListAdapter(context, this.amount_list);
        
        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(adapter);
        
        
        
        
        // helper is a field initializer, so it already exists when onCreate runs and can be
        // attached here to enable drag reordering.
        helper.attachToRecyclerView(recyclerView);
        // Opens the edit page with the row's id, while the top-right button passes an empty id to
        // add a new amount.
        adapter.setOnItemClickListener((pos) -> {
            AmountModel model = amount_list.get(pos);
            if (model != null) {
                Router.goEditAmountPage(context, model.id);
            }
        });
        
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // onCreate has already read the cache, so the first resume skips loadData; later resumes,
        // such as returning from the edit page, re-read the cache to show changes.
        if (!this.isFirstLoad) {
            loadData();
        } else {
            this.isFirstLoad = false;
        }
        // An empty noteid means no note is selected, so no request is made; otherwise NetLoadFlag
        // decides for this note whether to fetch the server list now.
        if (!LXCache.noteid.equals("")) {
            if (new NetLoadFlag().isloadAmount(context, LXCache.noteid)) {
                //加载网络数据
                loadNetData(null);
            }
        }
        // The banner is rebuilt on every resume, so a change to isshowad takes effect when the
        // user comes back to this page.
        loadBannerAd();
    }
    
    private void loadNetData(RefreshLayout refreshlayout) {
        AmountNet.AmountList(LXCache.noteid, context, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // The refresh indicator is stopped before parsing, so a malformed response still
                // ends the animation.
                if (refreshlayout != null) {
                    refreshlayout.finishRefresh();
                }
                JSONObject json = (JSONObject) responseObj;
                try {
                    // Only a true status updates the list; on a false status or any parse
                    // exception the current rows stay and no message is shown.
                    if (json.getBoolean("status")) {
                        
                        // Server rows are stored in the cache for the current note, then loadData
                        // reads them back from the cache rather than using the raw response.
                        LXCacheAmount.loadnetAmount(json.getJSONArray("data"), LXCache.noteid, context, null);
                        loadData();
                    }
                } catch (Exception e) {
                
                }
                
                
            }
            
            @Override
            public void onFailure(Object responseObj) {
                if (refreshlayout != null) {
                    refreshlayout.finishRefresh();
                }
            }
        });
    }
    
    private void loadData() {
        amount_list = LXCacheAmount.getamountlist(LXCache.noteid);
        adapter.SetData(amount_list);
        adapter.notifyDataSetChanged();
    }
    
    
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        
        }
        
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // This screen uses a vertical LinearLayoutManager, so only UP and DOWN apply; swipe
            // flags are 0, so onSwiped is never triggered.
            final int dragFlags;
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                //如果是垂直布局，则屏蔽左右拖动。
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else {
                dragFlags = 0;
            }
            return makeMovementFlags(dragFlags, 0);
        }
        
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // 得到当拖拽的viewHolder的Position
            int fromPosition = source.getAdapterPosition();
            // 拿到当前拖拽到的item的Position
            int toPosition = target.getAdapterPosition();
            // Adjacent swaps carry the dragged item step by step. Moving from 1 to 4 swaps (1,2),
            // (2,3), (3,4): the item ends at index 4 and the old items 2 to 4 each shift up by
            // one. A single swap of 1 and 4 would just exchange those two.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(amount_list, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(amount_list, i, i - 1);
                }
            }
            // Only the moved row is animated here; the full rebind waits until clearView, when the
            // drag ends.
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
            
        }
        
        
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Tints the row being dragged with a translucent black; clearView sets it back to
            // white.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setBackgroundColor(Color.parseColor("#1A000000"));
            }
            super.onSelectedChanged(viewHolder, actionState);
        }
        
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            // clearView runs once per drag when it ends, even if the row never moved, so the sort
            // request below is sent after every drag.
            adapter.notifyDataSetChanged();
            // Without a network connection only a toast is shown and no sort request is sent.
            if (netUtil.isNetwork(context)) {
                StringBuilder sb = new StringBuilder();
                for (AmountModel model : amount_list) {
                    sb.append(model.id).append("|");
                }
                // An empty list sends nothing. Otherwise the trailing "|" is dropped: ids a, b, c
                // build "a|b|c|" and are sent as "a|b|c".
                if (!sb.toString().equals("")) {
                    String idlist = sb.substring(0, sb.length() - 1);
                    AmountNet.AmountSort(idlist, LXCache.noteid, context, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            JSONObject json = (JSONObject) responseObj;
                            try {
                                if (json.getBoolean("status")) {
                                    
                                    // The returned list is stored in the cache but the screen is
                                    // not reloaded, because amount_list already holds the new
                                    // order.
                                    LXCacheAmount.loadnetAmount(json.getJSONArray("data"), LXCache.noteid, context, null);
                                }else{
                                    // A false status, a parse exception and a request failure all
                                    // show the same "sort sync failed" toast.
                                    XXToast.showText(context, "排序同步失败");
                                }
                            } catch (Exception e) {
                                XXToast.showText(context, "排序同步失败");
                            }
                            
                            
                        }
                        
                        @Override
                        public void onFailure(Object responseObj) {
                            XXToast.showText(context, "排序同步失败");
                        }
                    });
                }
            } else {
                showToast1(context, 2, "网络异常,请检查网络");
            }
            
            
        }
        
        @Override
        public boolean isLongPressDragEnabled() {
            // A long press starts a drag with no separate handle; getMovementFlags limits it to
            // vertical moves.
            return true;
        }
        
        
    });
    
    ViewGroup bannerContainer;
    
    UnifiedBannerView bv;
    
    @Override
    protected void onDestroy() {
        // The banner is detached from its container and destroyed before the activity is torn
        // down.
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
            bv = null;
        }
        super.onDestroy();
    }
    
    public void loadBannerAd() {
        // LXCacheMember.isshowad decides whether this page shows an ad, using the cached member
        // state.
        if (LXCacheMember.isshowad(context)) {
            String BannerPosID;
            BannerPosID = AdConfig.tengxun_bottom_line;
            
            // Any earlier banner is removed first, because this runs on every resume and would
            // otherwise stack banners in the container.
            if (bv != null) {
                bannerContainer.removeView(bv);
                bv.destroy();
            }
            
            // This activity is passed as the ad listener, and all of its callbacks below are
            // empty.
            bv = new UnifiedBannerView(activity, BannerPosID, this);
            bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
            
            bannerContainer.setVisibility(View.VISIBLE);
            /* 发起广告请求，收到广告数据后会展示数据    */
            bv.loadAD();
        } else {
            //移除广告
            if (bv != null) {
                // When ads are off, any banner view is removed and the whole container is hidden.
                bannerContainer.removeView(bv);
                bv.destroy();
            }
            bannerContainer.setVisibility(View.GONE);
        }
        
        
    }
    
    /**
     * The banner is as wide as the screen, with height set by the 640:100 ratio. A 1080 px width
     * gives 1080 / 6.4 = 168.75, which rounds to 169 px.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // 640x100:    64:10
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }
    
    /**
     * A missing ad is ignored, so the container stays as loadBannerAd left it, visible with an
     * empty banner view.
     */
    @Override
    public void onNoAD(AdError adError) {
    
    }
    
    @Override
    public void onADReceive() {
    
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
