/*
 * Shows a month calendar as a horizontally paged ViewPager of 1200 pages, where each page index
 * stands for one month counted from January 1970. The adapter asks getContent for each page.
 * getContent reuses a page that was taken off screen, or builds a new XXCalendar, and then points
 * the page at the requested index. Tapping a date saves it in LXCache, tells the outer
 * SelectListener and redraws the pages that show that date. Turning to a page reports its year and
 * month through the same listener.
 */
package com.ralmedor.hour.page.hour.calendar;

import android.content.Context;
import android.util.ArraySet;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralmedor.hour.DBData.DataLoad;
import com.ralmedor.hour.Data.LXCache;
import com.ralmedor.hour.DBData.xydateModel;

import java.util.Calendar;

public class XXCalendarView extends FrameLayout {

    private ViewPager pager;
    /**
     * Pool of pages the adapter has removed from the pager; getContent takes pages from here
     * before it builds new ones.
     */
    private ArraySet<XXCalendar> destroyViews = new ArraySet<>();
    /**
     * 1200 pages are 100 years of months, so the last index, 1199, maps to December 2069.
     */
    private int PAGER_SIZE = 1200;
    /**
     * Every page ever built, whether it is on screen or waiting in the pool; reloadData and the
     * date-tap handler redraw pages from this set.
     */
    private ArraySet<XXCalendar> viewSet = new ArraySet<XXCalendar>();
    private SelectListener listener;
    private Calendar calendar;

    public XXCalendarView(@NonNull Context context) {
        super(context);
        init(null, 0);
    }

    public XXCalendarView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public XXCalendarView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        initPager();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initPager() {
        pager = new ViewPager(getContext());
        addView(pager);
        // Keeps one page on each side of the current one, so only a few pages are ever live and
        // the pool stays small.
        pager.setOffscreenPageLimit(1);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (XXCalendarView.this.listener == null) {
                    return;
                }
                // 1970: index 0
                int year = position / 12 + 1970;
                int month = position % 12 + 1;
                XXCalendarView.this.listener.change(position, year, month);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pager.setAdapter(new CVAdapter());
    }

    /**
     * Prefers a pooled page over a new one. Only a new page gets the date listener and is added to
     * viewSet, because a reused page already has both.
     */
    private XXCalendar getContent(int position) {
        XXCalendar view;
        if (destroyViews.size() != 0) {
            view = destroyViews.valueAt(0);
            destroyViews.remove(view);
        } else {
            view = new XXCalendar(getContext());
            view.init();
            view.setDateSelectListener(new XXCalendar.DateSelectListener() {
                @Override
                public void dateSelect(String date) {
                    // An empty date string is ignored, so neither the cache nor the listener sees
                    // it.
                    if (date.equals("")) {
                        return;
                    }
                    LXCache.selectDate = date;
                    if (listener != null) {
                        listener.select(date);
                    }
                    // redraw every page that shows the selected date
                    if (viewSet.size() > 0) {
                        for (XXCalendar item : viewSet) {
                            // The inner break stops after the first matching day, so each page is
                            // redrawn at most once per tap.
                            for (xydateModel model : item.xydatelist) {
                                if (model.date.equals(date)) {
                                    item.invalidate();
                                    break;
                                }
                            }
                        }
                    }
                }
            });
            viewSet.add(view);
        }
        // Runs for both new and reused pages, so a recycled page is always retargeted to the index
        // it now stands for.
        view.selectDate(position);
        return view;
    }

    private class CVAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGER_SIZE;
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Log.d("xxx:instantiateItem", String.valueOf(position));

            XXCalendar content = getContent(position);

            container.addView(content);
            return content;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Parks the page in the pool before detaching it, so the next instantiateItem can
            // reuse it.
            destroyViews.add((XXCalendar) object);
            container.removeView((View) object);

            Log.d("xxx:destroyItem", String.valueOf(position));
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page view itself is the key object that instantiateItem returns.
            return view == object;
        }
    }

    public void setSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    public interface SelectListener {
        void change(int position, int year, int month);

        void select(String date);
    }

    public void reloadData() {
        if (viewSet != null) {
            for (XXCalendar item : viewSet) {
                item.invalidate();
            }
        }
    }

    /**
     * Redraws only the first page whose currentPosition equals DataLoad.cur_position, and leaves
     * the rest alone.
     */
    public void reloadSelfData() {
        if (viewSet != null) {
            for (XXCalendar item : viewSet) {
                if (item.currentPosition == DataLoad.cur_position) {
                    item.invalidate();
                    break;
                }
            }
        }
    }


    /**
     * Moves one month forward with animation; onPageSelected then reports the new year and month.
     */
    public void showNextMonth() {
        if (pager != null) {
            int selectIdx = pager.getCurrentItem() + 1;
            pager.setCurrentItem(selectIdx, true);
        }
    }

    public void selPosition(int pos) {
        if (pager != null) {
            pager.setCurrentItem(pos, true);
        }
    }

    public void showPreviousMonth() {
        if (pager != null) {
            int selectIdx = pager.getCurrentItem() - 1;
            pager.setCurrentItem(selectIdx, true);
        }
    }
}
