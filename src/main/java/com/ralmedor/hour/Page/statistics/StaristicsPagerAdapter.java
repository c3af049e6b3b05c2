/*
 * Serves a fixed list of prebuilt views to a ViewPager, using each view itself as the page key:
 * instantiateItem adds the view for a position and returns it, destroyItem removes it again, and
 * nothing is saved or restored across state changes.
 */
package com.ralmedor.hour.Page.statistics;

import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class StaristicsPagerAdapter extends PagerAdapter {
    public List<View> pages;

    public StaristicsPagerAdapter(List<View> pages){
        this.pages = pages;
    }

    @Override
    public final int getCount() {
        return pages.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself.
        return view == object;
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position), 0);
        return pages.get(position);
    }

    @Override
    public final void finishUpdate(View container) {

    }


    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public final Parcelable saveState() {
        return null;
    }

    @Override
    public final void startUpdate(View container) {

    }
}
