/*
 * Hosts the deleted-record recovery list. A vertical RecyclerView is bound to a RecycleListAdapter
 * over the items list, which the adapter shares by reference. A pull-to-refresh layout with a
 * classic header routes refreshes to a PageActionListener, and autoRefresh triggers that same path
 * once on entry. The adapter's listener is a ListenerDispatcher bound to this activity.
 */
package com.ralmedor.hour.Page.mine.racycle;

import helper.ActivityHelper;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.R;

import app.model.RecycleItem;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import ui.callbacks.PageActionListener;
import app.addsub.sync.ListenerDispatcher;

import java.util.ArrayList;

/**
 * 删除恢复页面
 */
public class RecycleActivity extends BasicActivity {
    // 常量声明
    public static final int DEFAULT_VALUE = 0;

    // 页面所需对象
    public RecycleListAdapter adapter;
    /**
     * The adapter keeps this same list object, so refresh code must change it in place and then
     * notify the adapter; replacing the reference would leave the adapter showing the old list.
     */
    public final ArrayList<RecycleItem> items = new ArrayList<>();

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载布局
        setContentView(R.layout.activity_recycle);
        // 通用 UI 初始化
        ActivityHelper.setupWindow(this);
        ActivityHelper.setupStatusBar(this);
        // 保存上下文引用
        activity = this;
        context = this;
        // 初始化导航栏
        navigationBar = findViewById(R.id.navi);
        navigationBar.setup(activity, "误删找回");
        // 绑定列表
        RecyclerView recyclerView = findViewById(R.id.rv3);
        // 绑定列表 管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 创建适配器
        adapter = new RecycleListAdapter(context, items);
        // 将管理器绑定给 列表
        recyclerView.setLayoutManager(linearLayoutManager);
        // 绑定列表 适配器
        recyclerView.setAdapter(adapter);
        // 下拉控件
        RefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        // 经典样式
        refreshLayout.setRefreshHeader(new ClassicsHeader(context, null));
        // 设置刷新操作
        refreshLayout.setOnRefreshListener(new PageActionListener(this, 9));
        // 进入页面首次自动刷新接口
        refreshLayout.autoRefresh();
        // 列表操作回调
        adapter.listener = new ListenerDispatcher(this, 10);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
