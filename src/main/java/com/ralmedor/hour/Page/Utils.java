/*
 * Static helpers for the page package: status and navigation bar heights read from system
 * dimension resources, screen size from the default display, layout resizing, and a depth-first
 * walk over the view tree. CommonActivity combines allWindowNode, navigationBarHeight,
 * getScreenSize and filter to find a navigation bar view.
 */
package com.ralmedor.hour.page;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 此为工具类
 */

public class Utils {
    /**
     * As an ARGB colour int, 0 is fully transparent.
     */
    public final static int TRANSPARENT = 0;

    /*计算状态栏的高度*/
    public static int statuBarHeight(Context context) {
        // Stays -1 when any step of the reflective lookup throws, because the exception is
        // swallowed.
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            // The static field's value is the resource id, which is then resolved to pixels for
            // the current display.
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {

        }
        return statusHeight;
    }
    /*计算导航栏的高度*/
    public static int navigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height","dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }
    /*获取屏幕的大小*/
    public static Size getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return new Size(displayMetrics.widthPixels,displayMetrics.heightPixels);
    }

    /**
     *  调整视图的大小
     * @param view 视图
     * @param width 宽度
     * @param height 高度
     */
    public static void size(View view,Integer width,Integer height) {
        // A view without layout params gets new 0×0 params; a null width or height leaves that
        // dimension as it was, e.g. size(v, null, 300) changes only the height to 300.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(0, 0);
        }
        if (width != null) {
            params.width = width;
        }
        if (height != null) {
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    /*获取屏幕的根view*/
    public static View getRootView(Activity context) {
        return context.findViewById(android.R.id.content);
    }

    /*递归获取所有的界面信息*/
    public static LinkedList<View> allWindowNode(Activity context) {
        // Starts at the decor view, so the result covers the whole window, including the system
        // bar backgrounds and the content area.
        return allViewNode(context.getWindow().getDecorView(),true);
    }

    /**
     * Builds a pre-order list: each child is added, then all of its descendants, before the next
     * sibling; for a root with children A (holding B) and C the result is [A, B, C]. The root
     * itself is never included, a non-ViewGroup yields an empty list, and isRecursive false gives
     * direct children only.
     */
    public static LinkedList<View> allViewNode(View view,boolean isRecursive) {
        LinkedList<View> stack = new LinkedList<>();
        if (view instanceof ViewGroup) {
            ViewGroup node = (ViewGroup) view;
            for (int i = 0; i < node.getChildCount(); i++) {
                stack.add(node.getChildAt(i));
                if (isRecursive) {
                    stack.addAll(allViewNode(node.getChildAt(i),isRecursive));
                }
            }
        }
        return stack;
    }

    public interface Predication<T> {
        public boolean predicate(T e);
    }
    /**
     * Returns a new list of the items that pass, in source order; the source list is left
     * unchanged.
     */
    public static <T> List<T> filter(List<T> srcLt,Predication<T> predicate) {
        List<T> output = new ArrayList<>();
        for (T item : srcLt) {
            if (predicate.predicate(item)) {
                output.add(item);
            }
        }
        return output;
    }

}
