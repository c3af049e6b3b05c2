/*
 * Shows the help page: a navigation bar, a card, a circular logo background, a title and a rounded
 * button tinted from the current theme color, and a WebView that loads the help document. The
 * WebView runs with JavaScript, file access and saved passwords turned off, and a
 * WebProgressClient drives the progress bar tinted below. The only other logic is closing
 * activeDialog in onDestroy.
 */
package com.ralmedor.hour.Page.mine.help;

import helper.ActivityHelper;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import theme.ThemeColors;

import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.R;

import app.addsub.sync.ActionClickListener;
import android.app.Dialog;
import app.webview.WebProgressClient;
import adapter.gdt.HttpClient;

/**
 * 使用说明页面
 * 展示帮助中心网页内容
 */
public class HelpActivity extends BasicActivity {
    // 常量声明
    public static final int DEFAULT_VALUE = 0;
    
    // 弹窗
    public Dialog activeDialog;
    // 页面所需对象
    public ProgressBar loadProgress;
    
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set first because the progress-bar tint further down resolves its color
        // resource through it.
        context = this;
        activity = this;
        // 通用 UI 初始化
        ActivityHelper.setupWindow(this);
        ActivityHelper.setupStatusBar(this);
        setContentView(R.layout.activity_help);
        
        // 初始化导航栏
        navigationBar = findViewById(R.id.navi);
        navigationBar.setup(activity, "使用说明");
        
        // 卡片
        CardView adCard = findViewById(R.id.cv1);
        
        // 圆形背景容器
        RelativeLayout logoBg = findViewById(R.id.rl6);
        
        // 标题
        TextView adTitle = findViewById(R.id.tv5);
        
        // 圆角背景文字
        TextView confirmBtn = findViewById(R.id.tv4);
        int themeColor = ThemeColors.themeColor;
        
        // 卡片背景设置为 10% 透明度的主题色
        adCard.setCardBackgroundColor(Color.argb(
                26, // 10% 透明度
                Color.red(themeColor),
                Color.green(themeColor),
                Color.blue(themeColor)
        ));
        
        // 背景设置圆形
        GradientDrawable logoDrawable = new GradientDrawable();
        logoDrawable.setShape(GradientDrawable.OVAL);
        logoDrawable.setColor(themeColor);
        logoBg.setBackground(logoDrawable);
        
        // 标题文字设置主题色
        adTitle.setTextColor(themeColor);
        
        // 背景设置为主题色圆角
        GradientDrawable btnDrawable = new GradientDrawable();
        float density = getResources().getDisplayMetrics().density;
        // Converts 4 dp to pixels; on a density-3.0 screen the corner radius is 12 px.
        btnDrawable.setCornerRadius(4 * density);
        btnDrawable.setColor(themeColor);
        confirmBtn.setBackground(btnDrawable);
        
        // 卡片点击事件
        adCard.setOnClickListener(new ActionClickListener(this, 18));
        
        WebView webView = findViewById(R.id.my);
        // 初始化进度条
        loadProgress = findViewById(R.id.progressBar);
        Drawable progressDrawable = loadProgress.getProgressDrawable();
        // Only a layered progress drawable is tinted; any other drawable keeps its default colors.
        // SRC_IN swaps in the new color while keeping each layer's shape and alpha.
        if (progressDrawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) progressDrawable;
            Drawable background = layerDrawable.findDrawableByLayerId(android.R.id.background);
            if (background != null) {
                background.setColorFilter(ContextCompat.getColor(context,R.color.bg), PorterDuff.Mode.SRC_IN);
            }
            Drawable progress = layerDrawable.findDrawableByLayerId(android.R.id.progress);
            if (progress != null) {
                progress.setColorFilter(ThemeColors.themeColor, PorterDuff.Mode.SRC_IN);
            }
        }
        // 设置WebView
        WebSettings webSettings = webView.getSettings();
        // A cached copy is served whenever one exists, even a stale one; the network is used only
        // when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 移除不必要的接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        
        // WebSettings 安全配置：禁用文件访问和JavaScript
        webSettings.setAllowFileAccess(false);
        // With scripts disabled, the help page must render without JavaScript.
        webSettings.setJavaScriptEnabled(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setSavePassword(false);
        
        // 设置WebChromeClient来监听进度
        webView.setWebChromeClient(new WebProgressClient(loadProgress));
        // 加载使用说明页面
        webView.loadUrl(HttpClient.resolveUrl("http://app.example/help_cn.html"));
    }
    
    @Override
    public final void onDestroy() {
        // 关闭弹窗
        if (activeDialog != null) {
            activeDialog.dismiss();
            activeDialog = null;
        }
        super.onDestroy();
    }
}
