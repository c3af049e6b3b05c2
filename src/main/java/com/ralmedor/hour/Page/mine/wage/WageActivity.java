/*
 * Lists the hourly wages of the current ledger book and lets the user reorder them by long-press
 * drag. wageList is the book's own notes list, shared by reference with the adapter, so drag swaps
 * change the book's data directly. onResume normally redraws from local data and then asks the
 * server for the book's wages; a pull-down refresh does the same fetch without the flag check.
 * When a drag ends, the moved record gets a new sort key from its neighbours. It is written to the
 * local database and sent to the server as an add or an edit, and the book's notes are resorted.
 */
package com.ralmedor.hour.Page.mine.wage;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.book.BookEntry;

import app.click.ClickHandler;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.R;

import theme.ThemeColors;

import helper.ActivityHelper;

import app.ledger.LedgerStore;

import app.loadflag.NetLoadFlagStore;

import app.orderdetail.OrderDetailDialog;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.queue.QueueCallback;

import app.sort.DateOrderComparator;

import app.wage.WageApi;
import app.wage.WageDatabase;
import app.wage.WageRecord;
import app.wage.WageSync;

import ui.callbacks.PageActionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WageActivity extends BasicActivity {

    public WageListAdapter adapter;
    public List<WageRecord> wageList = new ArrayList<>();
    public OrderDetailDialog dialog = null;
    public DeleteWageDialog callback = null;
    public boolean changed = false;
    public static final int defaultIndex = 0;

    /**
     * Points wageList and the adapter at the current book's notes list itself, not a copy, then
     * redraws every row. With no current book, the list held now is emptied instead.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void refreshList() {
        // 获取账本数据
        BookEntry book = LedgerStore.getCurrentBook();
        if (book != null) {
            wageList = book.notes;
        } else {
            wageList.clear();
        }
        adapter.wages = wageList;
        adapter.notifyDataSetChanged( );
    }

    /**
     * Fetches the book's wages from the server, stores them through WageSync.syncWages and redraws
     * the list when that call returns true. A non-null refresh layout means a pull-down: the flag
     * check is skipped and the spinner is stopped on success or failure. With null,
     * NetLoadFlagStore.checkWage decides, and only a result of 1 leads to a request.
     */
    public void loadWages(RefreshLayout refresh) {
        // 获取指定的云端账本
        String bookId = LedgerStore.cachedNote;
        // Starts at 1 so a pull-down refresh always loads; the same value is also passed into the
        // request.
        int loadLock = 1;
        if (refresh == null) {
            loadLock = NetLoadFlagStore.checkWage(bookId);
        }
        if (loadLock == 1) {
            ThemeColors.fetchStatistics(
                bookId,
                0,
                "",
                "",
                0,
                loadLock,
                0,
                0,
                0,
                0,
                new QueueCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        // The spinner is stopped first so it ends even when the parsing below
                        // throws.
                        if (refresh != null) {
                            refresh.finishRefresh();
                        }
                        JSONObject res = (JSONObject) response;
                        try {
                            boolean status = res.getBoolean("status");
                            if (status) {
                                // 存储到本地
                                JSONObject data = res.getJSONObject("data");
                                JSONArray serverWages = data.getJSONArray("wagelist");
                                List<WageRecord> wages =
                                    WageApi.parseWages(serverWages);
                                if (WageSync.syncWages(wages, bookId, context)) {
                                    refreshList();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(Object response) {
                        if (refresh != null) {
                            refresh.finishRefresh();
                        }
                    }
                }
            );
        }
    }

    /**
     * Static nested wrapper that holds the activity in a final field while implementing
     * OrderDetailDialog.Callback2.
     */
    public static final class WageActivityRef implements OrderDetailDialog.Callback2 {
        public final WageActivity activity;
        public WageActivityRef(WageActivity activity) { this.activity = activity; }
    }

    /*
     * 实现拖拽功能
     * */
    public int targetPosition = 0;
    // 实现 ItemTouchHelper.Callback 接口，以实现拖动到指定位置功能
    public ItemTouchHelper dragHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        // Allows dragging in four directions for a grid, up and down for a linear list such as
        // this screen's, and not at all for any other layout manager. Swipe flags are 0, so
        // onSwiped is not triggered.
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            int dragFlags = 0;
            // 根据布局管理器的类型确定拖动方向
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            // 将滑动方向设置为 0，表示不处理滑动事件
            int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        // Moves the item one step at a time with adjacent swaps, so the items in between shift
        // instead of trading places. Example: from 1 to 4 swaps (1,2), (2,3), (3,4); the item
        // lands at 4 and the old items 2 to 4 move up to 1 to 3. Returning true accepts the move.
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
            // 根据源项和目标项的位置交换它们在列表中的位置
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(wageList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(wageList, i, i - 1);
                }
            }
            // 更新 RecyclerView 的适配器
            adapter.notifyItemMoved(fromPosition, toPosition);
            // 记录下移动项
            targetPosition = toPosition;
            return true;
        }

        // 左右滑动
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
            // 不处理滑动效果，因此这个函数是空的
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // 启用长按来触发拖动
            return true;
        }

        // Runs when the drag is released: it restores the normal background, redraws, then gives
        // the moved record a sort key that fits the new order, highest first. At the top the key
        // is the next item's plus 10000; at the bottom it is the previous item's minus 10000.
        // Elsewhere it is the integer mean of both neighbours, e.g. 30000 and 20000 give 25000. A
        // list of one item is left unchanged.
        @Override
        @SuppressLint("NotifyDataSetChanged")
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.light));
            adapter.notifyDataSetChanged();

            // 以下为更新位置后的操作
            WageRecord target = wageList.get(targetPosition);
            String wageId = target.id;

            if (wageList.size() > 1) {
                if (targetPosition == 0) {
                    long year = wageList.get(targetPosition + 1).sort;
                    target.sort = year + 10000;
                } else if (targetPosition == wageList.size() - 1) {
                    long year = wageList.get(targetPosition - 1).sort;
                    target.sort = year - 10000;
                } else {
                    long year1 = wageList.get(targetPosition - 1).sort;
                    long year2 = wageList.get(targetPosition + 1).sort;
                    target.sort = (year1 + year2) / 2;
                }
                // editFlag 0 marks a local change still waiting for upload; the server callbacks
                // below set it to 1 only after a success reply.
                target.editFlag = 0;
                boolean isSuccess = WageDatabase.update(target, context, null);
                if (isSuccess) {
                    // 新增
                    if (target.addFlag == 0) {
                        WageApi.addWage(target, new QueueCallback() {
                            @Override
                            public void onSuccess(Object response) {
                                JSONObject res = (JSONObject) response;
                                try {
                                    boolean requestStatus = res.getBoolean("status");
                                    String errorMsg = res.getString("message");
                                    if (requestStatus && errorMsg.equals("success")) {
                                        // 云端存储成功，标志本地存储来源为云端
                                        target.addFlag = 1;
                                        target.editFlag = 1;
                                        WageDatabase.update(target, context, null);
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFailure(Object response) {
                            }
                        });
                    }
                    // 更新
                    else if (target.editFlag == 0) {
                        // A record already on the server is sent as an edit. With status true, the
                        // reply "isdel" makes WageSync remove this wage from the book locally
                        // instead of marking it synced.
                        WageApi.editWage(
                            target, new QueueCallback() {
                                @Override
                                public void onSuccess(Object response) {
                                    JSONObject res = (JSONObject) response;
                                    try {
                                        boolean requestStatus = res.getBoolean("status");
                                        String errorMsg = res.getString("message");
                                        if (requestStatus) {
                                            if (errorMsg.equals("success")) {
                                                target.editFlag = 1;
                                                WageDatabase.update(target, context, null);
                                            } else if (errorMsg.equals("isdel")) {
                                                WageSync.removeBookWages(
                                                    target.bookId,
                                                    wageId,
                                                    true,
                                                    context
                                                );
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                @Override
                                public void onFailure(Object response) {
                                }
                            }
                        );
                    }
                }
                // 排序当前账本的本地数据
                BookEntry book = LedgerStore.getCurrentBook();
                // book.notes is resorted with DateOrderComparator after the key change; this runs
                // whether or not the database update succeeded.
                if (book != null) {
                    // 使用Collections.sort方法排序
                    Collections.sort(book.notes, DateOrderComparator.INSTANCE);
                }
            }
        }

        // A non-idle state means a drag has started: the held item's position is stored, and the
        // row is shaded translucent black until clearView restores its color.
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // 设置选中 item 的背景颜色为半透明
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                targetPosition = viewHolder.getAdapterPosition();
                viewHolder.itemView.setBackgroundColor(Color.parseColor("#1A000000"));
            }
            super.onSelectedChanged(viewHolder, actionState);
        }
    });

    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        ActivityHelper.initStatusBar(this);
        ActivityHelper.initWindow(this);
        setContentView(R.layout.activity_wage);
        bannerContainer = findViewById(R.id.banner);

        // 初始化导航栏
        navigationBar = findViewById(R.id.navigation);
        navigationBar.setup(activity, "小时工资管理");

        // 初始化提示文本
        TextView titleTips = findViewById(R.id.title_tips);
        titleTips.setTextColor(ThemeColors.themeColor);
        // 获取账本数据
        BookEntry book = LedgerStore.getCurrentBook();
        if (book != null) {
            // wageList must point at the book's notes before the adapter is built below, because
            // the adapter keeps this same list reference.
            wageList = book.notes;
            titleTips.setText("当前账本：" + book.title);
        }
        // 下拉刷新
        RefreshLayout refreshLayout = findViewById(R.id.swipe_container);
        // 头部经典样式
        refreshLayout.setRefreshHeader(new ClassicsHeader(context, null));
        // 监听下拉事件
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            // Passing the layout makes loadWages skip the flag check and stop the spinner when the
            // request finishes.
            loadWages(refreshLayout1);
        });
        // 绘制列表
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayout = new LinearLayoutManager(context);
        // 设置为垂直布局
        linearLayout.setOrientation(RecyclerView.VERTICAL);
        adapter = new WageListAdapter(context, wageList);
        recyclerView.setLayoutManager(linearLayout);
        recyclerView.setAdapter(adapter);

        // Attaching the helper enables long-press dragging of the rows through the callback above.
        dragHelper.attachToRecyclerView(recyclerView);

        adapter.listener = new PageActionListener(this, 10);
        TextView button = findViewById(R.id.button);
        button.setBackgroundColor(ThemeColors.themeColor);
        button.setOnClickListener(new ClickHandler(this, 23));
    }

    /**
     * The list is redrawn from local data unless bannerReady is set, in which case the flag is
     * only cleared. loadWages(null) and showBanner run on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!bannerReady) {
            refreshList();
        } else {
            bannerReady = false;
        }
        loadWages(null);
        showBanner();
    }
}
