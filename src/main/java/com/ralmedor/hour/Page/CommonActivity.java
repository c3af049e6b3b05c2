/*
 * Locks the activity to portrait and decides whether a navigation bar is present by scanning every
 * view in the window for one sized like the system navigation bar. adaptControlBars only stores a
 * routine that hides the action bar, makes the status and navigation bars transparent and lays
 * content under them. detectNavigationBar sets hasNavigationBar and then runs that stored routine,
 * so adaptControlBars must be called first or nothing is adapted.
 */
package com.ralmedor.hour.page;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

/**
 * 通用界面
 */
public class CommonActivity extends AppCompatActivity {
    /**
     * Set by detectNavigationBar before it runs the stored routine, which reads it.
     */
    Boolean hasNavigationBar;
    Runnable controlBarsAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    /**
     * 通过获取界面结构节点，检测是否有导航栏
     */
    public void detectNavigationBar(){
        int navigation_bar_height = Utils.navigationBarHeight(this);
        int widthNavigation_bar = Utils.getScreenSize(this).getWidth();
        // Matches views whose measured height equals the navigation bar height and whose measured
        // width equals the screen width, skipping NavigationBarPlaceholder views.
        List<View> ltNavigationView = Utils.filter(Utils.allWindowNode(this),v->{
            return v.getClass() != NavigationBarPlaceholder.class &&
                    v.getMeasuredHeight() == navigation_bar_height &&
                    v.getMeasuredWidth() == widthNavigation_bar;
        });
        hasNavigationBar = ltNavigationView.size() > 0;

        if (controlBarsAdapter != null){
            controlBarsAdapter.run();
        }
    }

    /**
     * 适配导航栏和状态栏
     */
    public void adaptControlBars() {
        // Only stores the routine; it runs when detectNavigationBar is next called.
        controlBarsAdapter = ()->{
            //隐藏自带顶部栏
            super.getSupportActionBar().hide();
            //布局延伸到导航栏区域
            super.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            //状态栏透明
            super.getWindow().setStatusBarColor(Utils.TRANSPARENT);

            //导航栏透明
            super.getWindow().setNavigationBarColor(Utils.TRANSPARENT);
            //如果没有导航栏，则调整高度
            if (hasNavigationBar != true){
                List<View> ltView = Utils.allWindowNode(this);
                // The third view in the depth-first list gets the measured height of the first
                // view; width is passed as null, so it stays as it was.
                Utils.size(ltView.get(2),null, ltView.get(0).getMeasuredHeight());
            }
        };
    }
}
