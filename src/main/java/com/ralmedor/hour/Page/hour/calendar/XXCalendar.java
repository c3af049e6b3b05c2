/*
 * Draws a grid of day cells for the inclusive range sdate to edate and reports which cell was
 * tapped. setDate stores the range and invalidates. onDraw then recomputes cell sizes, loads day
 * records through LXCache.getData and walks the range one day at a time. For each day it draws the
 * number, the highlight fill and selection outline, the holiday tag, the shift label, status dots
 * and the hours or 休 text, and records the cell's top-left corner in xydatelist. Single taps pass
 * through a gesture detector that searches xydatelist, so taps resolve only after a draw has
 * filled it.
 */
package com.ralmedor.hour.page.hour.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

import com.ralmedor.baselib.tools.ToolsDate;
import com.ralmedor.hour.DBData.xydateModel;
import com.ralmedor.baselib.utils.dateUtils;
import com.ralmedor.baselib.utils.doubleUtils;
import com.ralmedor.baselib.utils.numberUtil;
import com.ralmedor.hour.Data.LXCache;
import com.ralmedor.hour.Data.LXCacheHoliday;
import com.ralmedor.hour.Data.LXCacheMember;
import com.ralmedor.hour.Data.LXCacheNote;
import com.ralmedor.hour.Data.ModelWithDB.DayModel;
import com.ralmedor.hour.Data.ModelWithDB.DetailModel;
import com.ralmedor.hour.Data.ModelWithDB.HolidayModel;
import com.ralmedor.hour.Data.ModelWithDB.RecordModel;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class XXCalendar extends View {

    /**
     * One Paint is shared by every drawing step, so each step sets the style, color and size it
     * needs. A step that skips this inherits whatever the previous element or cell left behind.
     */
    private Paint paint = new Paint();
    private GestureDetectorCompat detectorCompat;
    private Context context;

    /**
     * Cell size in pixels, recomputed at the start of each onDraw as 48dp by 55dp. The tap handler
     * reuses these values for each cell's hit box, so they are zero until the first draw.
     */
    public int itemWidth = 0;
    public int itemHeight = 0;

    /**
     * The horizontal gap splits what remains of the view width, after seven cells and a 4dp
     * margin, among six gaps. For a 1080px view at density 3 that is (1080 - 1008 - 12) / 6 =
     * 10px. The vertical gap is a fixed 5dp.
     */
    public int itemSplitWidth = 0;
    public int itemSplitHeight = 0;

    /**
     * Dash-separated date strings with the day of month as the third field. Both must be non-empty
     * for anything to draw, and edate is drawn inclusively.
     */
    public String sdate = "";
    public String edate = "";
    public int position = 0;
    /**
     * Top-left corners of the cells drawn last, cleared and refilled in drawing order on every
     * onDraw, so taps are matched against the most recent layout.
     */
    public List<xydateModel> xydatelist = new ArrayList<>();

    /**
     * Receives the tapped cell's date string; while it is null, a tap only triggers a redraw.
     */
    public DateSelectListener dateClickListener;
    public void setDateSelectListener(DateSelectListener listener) {
        dateClickListener = listener;
    }
    public interface DateSelectListener {
        void dateSelect(String date);
    }



    public XXCalendar(Context context) {
        super(context);
        init(context, null, 0);
    }
    public XXCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }
    public XXCalendar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet set, int defStyle) {
        this.context = context;
        detectorCompat = new GestureDetectorCompat(getContext(), gestureListener);
        paint.setAntiAlias(true); // 抗锯齿
        paint.setStyle(Paint.Style.FILL); // 实心填充
        paint.setTextAlign(Paint.Align.CENTER); // 居中显示
        this.setClickable(true);
    }

    /**
     * Only stores the values; the grid is rebuilt from them on the next onDraw, which invalidate
     * schedules.
     */
    public void setDate(int position, String sdate, String edate) {
        this.position = position;
        this.sdate = sdate;
        this.edate = edate;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sdate.equals("") || edate.equals("")) {
            return;
        }

        // Each cell whose date string equals cd exactly gets the translucent fill below, so both
        // strings must share one format.
        String cd = dateUtils.GetDate();

        itemWidth = dip2px(48);
        itemHeight = dip2px(55);
        itemSplitWidth = (getWidth() - itemWidth * 7 - dip2px(4)) / 6;
        itemSplitHeight = dip2px(5);

        LXCacheNote.getSelfNote();
        // Zero puts Monday in the first column; any other value puts Sunday first.
        int rili = LXCacheMember.getRili(context);

        List<DayModel> daylist = new ArrayList<>();
        // A ParseException leaves daylist empty, so cells still draw their numbers but show no
        // shift data.
        try {
            DetailModel detailModel = LXCache.getData(LXCache.noteid, sdate, edate, context, null);
            if (detailModel != null) {
                daylist = detailModel.daylist;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (xydatelist.size() > 0) {
            xydatelist.clear();
        }

        paint.setColor(Color.parseColor("#FF1F2329"));
        String idate = sdate;
        // The weekday of the first date sets how far into the first row the range starts. The code
        // treats 7 as Sunday, which becomes column 0 when Sunday leads.
        int iweek = ToolsDate.getWeekday(idate);
        if (rili != 0 && iweek == 7) {
            iweek = 0;
        }
        for (int i = 0; true; i++) {
            int weekday = ToolsDate.getWeekday(idate);

            int x = 0;
            int y = 0;

            if (rili == 0) {
                // 周一为第一列
                weekday--;
                x = dip2px(2) + itemWidth * weekday + weekday * itemSplitWidth;
                int numm = iweek + i;
                // numm / 7 is integer division, so the floor and the string split only turn the
                // quotient back into an int. Adding one when there is a remainder gives ceil(numm
                // / 7), the 1-based row. With a Wednesday start (iweek 3), i = 4 gives numm 7 and
                // row 1, while i = 5 gives numm 8 and row 2.
                int w = Integer.parseInt(String.valueOf(Math.floor(numm / 7)).split("[.]")[0]) + ((numm%7) > 0 ? 1 : 0);
                w = w<=0 ? 1 : w;
                y = (w - 1) * itemHeight + (w - 1) * itemSplitHeight;
            } else {
                // 周日为第一列
                if (weekday == 7) {
                    weekday = 0;
                }
                x = dip2px(2) + itemWidth * weekday + weekday * itemSplitWidth;
                // The extra 1 accounts for Sunday being column 0. A Sunday start gives numm 1 at i
                // = 0 and numm 8 at i = 7, which moves the next Sunday to row 2.
                int numm = iweek + 1 + i;
                int w = Integer.parseInt(String.valueOf(Math.floor(numm / 7)).split("[.]")[0]) + ((numm%7) > 0 ? 1 : 0);
                w = w<=0 ? 1 : w;
                y = (w - 1) * itemHeight + (w - 1) * itemSplitHeight;
            }

            // 注册日期点击区域
            xydateModel dateModel = new xydateModel(x, y, idate);
            // Registered before anything is drawn, so every cell in the range is tappable even
            // when it shows no data.
            xydatelist.add(dateModel);

            // Drawn first so that the selection outline and the text paint over it.
            if (cd.equals(idate)) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#20EA5404"));
                canvas.drawRoundRect(x, y, x + itemWidth, y + itemHeight, dip2px(4), dip2px(4), paint);
            }

            // The outline follows the shared LXCache.selectDate, not any field of this view.
            if (LXCache.selectDate.equals(idate)) {
                paint.setStrokeWidth(dip2px(1.4f));
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.parseColor("#FFEA5404"));
                canvas.drawRoundRect(x, y, x + itemWidth, y + itemHeight, dip2px(4), dip2px(4), paint);
            }

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#FF1F2329"));
            paint.setTextSize(sp2px(16));
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float drawy = y + dip2px(1.4f) + dip2px(5);
            // Moves the baseline so the text's top sits near drawy: the ascent-to-top gap plus
            // half the ascent-to-descent height.
            float baselineY = drawy + (fontMetrics.ascent - fontMetrics.top) + (fontMetrics.descent - fontMetrics.ascent) / 2;
            // Parsing the third dash field as an int drops a leading zero, so "05" shows as "5".
            // textw then positions the side labels next to this number.
            canvas.drawText(String.valueOf(Integer.parseInt(idate.split("[-]")[2])), x + itemWidth/2, baselineY, paint);
            float textw = paint.measureText(String.valueOf(Integer.parseInt(idate.split("[-]")[2])));

            // 节假日/调休显示
            if (LXCacheHoliday.holidaylist != null && LXCacheHoliday.holidaylist.size() > 0) {
                String ii = idate;
                // The first LXCacheHoliday.holidaylist entry with an exactly equal date wins.
                // Status 1 gets one color and any other status the second.
                HolidayModel holidayModel = LXCacheHoliday.holidaylist.stream().filter(item -> item.date.equals(ii)).findFirst().orElse(null);
                if (holidayModel != null) {
                    if (holidayModel.status == 1) {
                        paint.setColor(Color.parseColor("#CF0312"));
                    } else {
                        paint.setColor(Color.parseColor("#318FFD"));
                    }
                    paint.setTextSize(sp2px(9));
                    float drawww = paint.getFontMetrics().descent - paint.getFontMetrics().ascent;
                    // Holiday text is centered in the strip between the cell's left inset and the
                    // left edge of the day number.
                    float areaw = (x + itemWidth/2 - textw/2) - (x + dip2px(1.4f));
                    float drawwx = (x + dip2px(1.4f)) + areaw/2;
                    float drawwy = y + dip2px(1.4f) + dip2px(4);
                    // A one-character title is drawn once; longer titles show only their first two
                    // characters, stacked in two lines. The one-character baseline uses the 16sp
                    // metrics captured earlier, not the 9sp ones.
                    if (holidayModel.title.length() == 1) {
                        float baselineyy = drawwy + (fontMetrics.descent - fontMetrics.ascent) / 2;
                        canvas.drawText(holidayModel.title, drawwx, baselineyy, paint);
                    } else {
                        float baselineyy = drawwy + (drawww / 2);
                        canvas.drawText(holidayModel.title.substring(0, 1), drawwx, baselineyy, paint);

                        float baselineyyy = drawwy + drawww + (drawww / 2);
                        canvas.drawText(holidayModel.title.substring(1, 2), drawwx, baselineyyy, paint);
                    }
                }
            }

            // 班次/加减班显示
            String iiii = idate;
            DayModel day = daylist.stream().filter(item -> item.date.equals(iiii)).findFirst().orElse(null);
            String zt = "";
            String bs = "";
            int zb = 0;
            int tx = 0;
            int bz = 0;
            int zbs = 0;
            if (day != null && day.recordlist.size() > 0) {
                // Shift code 6 sets tx. Every other code adds its hours and minutes to zbs and
                // sets zb, and the first record with a code from 1 to 5 picks the label. Any
                // record with non-empty info sets bz.
                for (RecordModel item : day.recordlist) {
                    if (item.shift == 6) {
                        tx = 1;
                    } else {
                        zbs += item.hournum*60 + item.minutenum;
                        if (bs.equals("")) {
                            if (item.shift == 1) {
                                bs = "白";
                            } else if (item.shift == 2) {
                                bs = "夜";
                            } else if (item.shift == 3) {
                                bs = "早";
                            } else if (item.shift == 4) {
                                bs = "中";
                            } else if (item.shift == 5) {
                                bs = "晚";
                            }
                        }
                        zb = 1;
                    }

                    if (bz == 0 && !item.info.equals("")) {
                        bz = 1;
                    }
                }
            }

            if (zb != 0) {
                // Minutes become hours with two decimals, so 510 minutes gives 8.50. The result
                // passes through numberUtil.delete0 before the h suffix is added.
                zt = new DecimalFormat("#0.00").format(doubleUtils.div(zbs, 60.0).doubleValue());
                zt = numberUtil.delete0(zt) + "h";
            } else if (tx != 0) {
                zt = "休";
            }

            // This runs after zt is fixed, so a day whose only data is recordaddsubdaylist gets
            // the work dot but no hours text.
            if (!(zb != 0 || tx != 0 || bz != 0)) {
                if (day != null && day.recordaddsubdaylist.size() > 0) {
                    zb = 1;
                }
            }

            if (!bs.equals("")) {
                paint.setColor(Color.parseColor("#CF0312"));
                paint.setTextSize(sp2px(9));
                // The shift label is centered in the strip between the day number's right edge and
                // the cell's right inset, mirroring the holiday label.
                float areaw = (x + itemWidth - dip2px(1.4f)) - (x + itemWidth/2 + textw/2);
                float drawwx = (x + itemWidth/2 + textw/2) + areaw/2;
                float drawwy = y + dip2px(1.4f) + dip2px(4);
                float baselineyyyy = drawwy + (fontMetrics.descent - fontMetrics.ascent)/2;
                canvas.drawText(bs, drawwx, baselineyyyy, paint);
            }

            float shiftSize = dip2px(6);
            float shiftMargin = dip2px(4);
            // The dot row sits 1dp below the bottom of the day-number line, using the same offsets
            // as that baseline calculation.
            float shifty = (y + dip2px(1.4f) + dip2px(5) + (fontMetrics.ascent - fontMetrics.top) + (fontMetrics.descent - fontMetrics.ascent)) + dip2px(1);
            float shiftCurrent;
            float shiftWork = 0;
            float shiftRest = 0;
            float shiftExtra = 0;
            // Dots are spaced shiftSize + shiftMargin apart and centered as a group on the cell.
            // One dot sits at the center, two sit half a spacing either side, and three sit one
            // spacing left, at the center and one spacing right. At density 2 one spacing is 12 +
            // 8 = 20px.
            if (zb != 0) {
                if (tx == 0 && bz == 0) {
                    shiftWork = x + itemWidth / 2;
                } else if (tx != 0 && bz != 0) {
                    shiftWork = x + itemWidth / 2 - shiftMargin - shiftSize;
                } else {
                    shiftWork = x + itemWidth / 2 - (shiftSize/2) - (shiftMargin/2);
                }
                shiftCurrent = shiftWork;
            } else {
                shiftCurrent = 0;
            }
            // The tx dot follows the work dot by one spacing when there is one. Otherwise it
            // starts the group, shifting left by half a spacing only if a bz dot follows.
            if (tx != 0) {
                if (shiftCurrent > 0) {
                    shiftRest = shiftCurrent + (shiftMargin/2) + shiftSize + (shiftMargin/2);
                } else {
                    if (bz != 0) {
                        shiftRest = x + itemWidth / 2 - (shiftSize/2) - (shiftMargin/2);
                    } else {
                        shiftRest = x + itemWidth / 2;
                    }
                }
                shiftCurrent = shiftRest;
            }
            // The bz dot goes one spacing after the position held in shiftCurrent.
            if (bz != 0) {
                if (shiftCurrent > 0) {
                    shiftExtra = shiftCurrent + (shiftMargin/2) + (shiftMargin/2) + shiftSize;
                } else {
                    shiftExtra = shiftCurrent + (shiftMargin/2) + (shiftMargin/2) + shiftSize;
                }
            }

            // Each dot is a circle shiftMargin wide, drawn as a rounded rect whose corner radius
            // is half its side and centered on its x. A position of zero means no dot.
            if (shiftWork > 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#EA5406"));
                RectF oval = new RectF(shiftWork - (shiftMargin/2), shifty - (shiftMargin/2), shiftWork + (shiftMargin/2), shifty + (shiftMargin/2));
                canvas.drawRoundRect(oval, shiftMargin/2, shiftMargin/2, paint);
            }
            if (shiftRest > 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#115FAB"));
                RectF oval = new RectF(shiftRest - (shiftMargin/2), shifty - (shiftMargin/2), shiftRest + (shiftMargin/2), shifty + (shiftMargin/2));
                canvas.drawRoundRect(oval, shiftMargin/2, shiftMargin/2, paint);
            }
            if (shiftExtra > 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#FFBFBFBF"));
                RectF oval = new RectF(shiftExtra - (shiftMargin/2), shifty - (shiftMargin/2), shiftExtra + (shiftMargin/2), shifty + (shiftMargin/2));
                canvas.drawRoundRect(oval, shiftMargin/2, shiftMargin/2, paint);
            }


            // The text takes the work color when zb is set, otherwise the tx color, and is
            // centered below the dot row.
            if (!zt.equals("")){
                paint.setTypeface(Typeface.DEFAULT);
                paint.setTextSize(sp2px(13));
                if (zb != 0) {
                    paint.setColor(Color.parseColor("#EA5406"));
                } else if (tx != 0) {
                    paint.setColor(Color.parseColor("#115FAB"));
                }
                float drawww = paint.getFontMetrics().descent - paint.getFontMetrics().ascent;
                float drawwy = shifty + (shiftMargin/2) + dip2px(6);
                float baselineyy = drawwy + paint.getFontMetrics().ascent - paint.getFontMetrics().top + drawww/2;
                canvas.drawText(zt, x + itemWidth/2, baselineyy, paint);
                paint.setTypeface(Typeface.DEFAULT);
            }


            // Checked after drawing, so edate itself is drawn; the loop stops only when idate
            // equals edate exactly.
            if (idate.equals(edate)) {
                break;
            }

            try {
                idate = ToolsDate.dayadd(idate, 1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


    }

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Hit boxes include their edges and the first matching cell in drawing order wins. A
            // tap in a gap matches nothing and does nothing.
            String date = "";
            if (xydatelist.size() > 0) {
                for (xydateModel item : xydatelist) {
                    if (e.getX() >= item.x && e.getX() <= (item.x + itemWidth) && e.getY() >= item.y && e.getY() <= (item.y + itemHeight)) {
                        date = item.date;
                        break;
                    }
                }
            }
            if (!date.equals("")) {
                // invalidate runs before the listener. Because the outline follows
                // LXCache.selectDate, a new selection shows only if that value changes before the
                // redraw happens.
                invalidate();
                if (dateClickListener != null) {
                    dateClickListener.dateSelect(date);
                }
            }

            return super.onSingleTapUp(e);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, and super still handles it. Since init made the
        // view clickable, super consumes the down event, so the rest of the gesture keeps
        // arriving.
        detectorCompat.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Ascent-to-descent height at the paint's current text size, which is whatever size the last
     * drawing step set.
     */
    private float getTextHeight() {
        //获取文字的高度
        float baseLine2 = paint.descent() - paint.ascent();
        return baseLine2;
    }

    /**
     * Uses the scaled density so sizes follow the user's font scale. The 0.5 is added but the
     * result stays a float.
     */
    private float sp2px(float value) {
        float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        return value * scaledDensity + 0.5f;
    }

    /**
     * Uses the system density rather than this view's context, then rounds to the nearest pixel:
     * 48dp at density 2.75 gives 132.5, which is cast to 132.
     */
    private int dip2px(float value) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * Nothing is kept here because onDraw recomputes the whole layout from getWidth on every pass.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    }
}
