/*
 * Lets the user pick a default shift and a default time for the current ledger book. onCreate
 * binds the shift rows, the hour and half-hour cells and the add button, attaching a listener
 * object to each, then loads defShift, defHour and defMinute from LedgerStore.getCurrentBook()
 * into shiftType, hour and minute. updateShiftDisplay and updateTimeDisplay turn those three
 * public fields into highlighted rows, cells and summary texts. updateTimeDisplay can trigger
 * scrollToSelectedHour, which centres the chosen cell in the horizontal strip after a short delay.
 * showTimePicker opens a bottom dialog with two NumberPickerAdapter lists and hands the working
 * selection to ConfirmClickListener.
 */
package com.ralmedor.hour.Page.mine.book;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.gdt.HttpClient;

import app.util.AdParamLog;

import helper.ActivityHelper;

import theme.ThemeColors;

import com.ralmedor.baselib.assembly.navigation.NavigationBarView;
import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.R;

import app.hour.listeners2.ClickRouter;

import app.book.BookEntry;

import app.ledger.LedgerStore;

import java.util.ArrayList;
import java.util.List;

import app.mine.listeners.BookSetDefaultTimeClickListener;
import app.mine.listeners.BookSetDefaultDayClickListener;
import listeners.ShiftClickListener;
import listeners.ConfirmClickListener;
import listeners.ScrollRunnable;

import app.addsub.sync.SelectionChangeListener;
import app.addsub.sync.DayPickListener;
import app.addsub.sync.ActionClickListener;

/**
 * Every field is public, and every listener below is constructed with this activity, so those
 * classes can reach the selection state and the views directly.
 */
public class BookSetDefaultActivity extends BasicActivity {
    /**
     * Set once in onCreate from LedgerStore.getCurrentBook(). When that returns null, shiftType,
     * hour and minute keep their defaults and neither display method is called from onCreate.
     */
    public BookEntry currentBook;
    /**
     * Bound to R.id.bar_tips. Its text is only written when a current book exists, so with no book
     * it keeps whatever the layout gives it.
     */
    public TextView currentBookLabel;
    // 班次选择相关
    public LinearLayout dayShiftLayout, nightShiftLayout, earlyShiftLayout, midShiftLayout,
            lateShiftLayout;
    /**
     * Each icon is switched by updateShiftDisplay between R.mipmap.shiftsun (selected) and
     * R.mipmap.shiftsunline (not selected). Each label is switched between the theme colour and
     * R.color.date.
     */
    public ImageView dayShiftIcon, nightShiftIcon, earlyShiftIcon, midShiftIcon, lateShiftIcon;
    public TextView dayShiftLabel, nightShiftLabel, earlyShiftLabel, midShiftLabel, lateShiftLabel;
    /**
     * shiftText shows the selected shift's name, and timeText shows the formatted hour and minute.
     * Each is cleared to an empty string when nothing valid is selected.
     */
    public TextView shiftText, timeText;
    
    // 当前选择的班次类型：0=无班次（默认），1=白班，2=夜班，3=早班，4=中班，5=晚班
    public int shiftType = 0;
    
    // 当前选择的时间（小时和分钟）
    public int hour = -1;  // -1表示未选择
    /**
     * hour and minute are checked together throughout. The picker dialog offers hours 0 to 100,
     * while the strip has cells only for whole hours 0 to 24 and half hours, so a picked value
     * outside that grid shows as text but highlights no cell.
     */
    public int minute = -1;  // -1表示未选择
    
    // 时间选择相关UI
    public HorizontalScrollView timeScroll;
    /**
     * The field number equals the hour it stands for. updateTimeDisplay highlights hourNCell only
     * when hour == N and minute == 0.
     */
    public TextView hour0Cell, hour1Cell, hour2Cell, hour3Cell, hour4Cell, 
                     hour5Cell, hour6Cell, hour7Cell, hour8Cell, hour9Cell,
                     hour10Cell, hour11Cell, hour12Cell, hour13Cell, hour14Cell,
                     hour15Cell, hour16Cell, hour17Cell, hour18Cell, hour19Cell,
                     hour20Cell, hour21Cell, hour22Cell, hour23Cell, hour24Cell;
    
    // 半小时单元格
    public TextView hour0HalfCell, hour1HalfCell, hour2HalfCell, hour3HalfCell, hour4HalfCell,
                     hour5HalfCell, hour6HalfCell, hour7HalfCell, hour8HalfCell, hour9HalfCell,
                     hour10HalfCell, hour11HalfCell, hour12HalfCell, hour13HalfCell, hour14HalfCell,
                     hour15HalfCell, hour16HalfCell, hour17HalfCell, hour18HalfCell, hour19HalfCell,
                     hour20HalfCell, hour21HalfCell, hour22HalfCell, hour23HalfCell, hour24HalfCell;

    /**
     * The steps must run in this order: content view, then view lookups, then listeners, then
     * loading the book. The display methods read context and the bound views, so calling them any
     * earlier would dereference nulls.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window styling from ActivityHelper is applied before setContentView, so it is in place
        // when the layout is first attached.
        ActivityHelper.applyImmersive(this);
        ActivityHelper.applyStatusBar(this);
        // activity and context are assigned before anything reads them. navigationBar.setup and
        // both display methods, which use ContextCompat.getColor(context, ...), depend on this.
        activity = this;
        context = this;
        // All findViewById calls below return null unless this layout has been set first.
        setContentView(R.layout.book_set_default);
        bannerContainer = findViewById(R.id.banner_container);
        navigationBar = findViewById(R.id.nav_bar);
        // setup receives the activity and the Chinese page title that the bar shows.
        navigationBar.setup(activity, "账本默认设置");
        currentBookLabel = findViewById(R.id.bar_tips);
        
        // 初始化班次选择UI组件
        dayShiftLayout = findViewById(R.id.day_shift_layout);
        // The five shift rows map in order day, night, early, mid and late to shiftType 1 to 5 in
        // updateShiftDisplay.
        nightShiftLayout = findViewById(R.id.night_shift_layout);
        earlyShiftLayout = findViewById(R.id.early_shift_layout);
        midShiftLayout = findViewById(R.id.mid_shift_layout);
        lateShiftLayout = findViewById(R.id.late_shift_layout);
        
        dayShiftIcon = findViewById(R.id.day_shift_icon);
        nightShiftIcon = findViewById(R.id.night_shift_icon);
        earlyShiftIcon = findViewById(R.id.early_shift_icon);
        midShiftIcon = findViewById(R.id.mid_shift_icon);
        lateShiftIcon = findViewById(R.id.late_shift_icon);
        
        dayShiftLabel = findViewById(R.id.day_shift_label);
        nightShiftLabel = findViewById(R.id.night_shift_label);
        earlyShiftLabel = findViewById(R.id.early_shift_label);
        midShiftLabel = findViewById(R.id.mid_shift_label);
        lateShiftLabel = findViewById(R.id.late_shift_label);
        
        // These two summary texts are the only places where the chosen shift name and the
        // formatted time appear as text.
        shiftText = findViewById(R.id.shift_text);
        timeText = findViewById(R.id.time_text);
        
        // The whole shift_layout area gets its own ShiftClickListener with code 0, separate from
        // the five individual rows bound further down.
        findViewById(R.id.shift_layout).setOnClickListener(new ShiftClickListener(this, 0));
        
        // 初始化时间选择UI组件
        timeScroll = findViewById(R.id.time_scroll);
        
        // 初始化时间单元格
        hour0Cell = findViewById(R.id.hour_0_cell);
        // The 25 whole-hour cells run from hour_0_cell to hour_24_cell, so the strip ends with a
        // 24:00 cell.
        hour1Cell = findViewById(R.id.hour_1_cell);
        hour2Cell = findViewById(R.id.hour_2_cell);
        hour3Cell = findViewById(R.id.hour_3_cell);
        hour4Cell = findViewById(R.id.hour_4_cell);
        hour5Cell = findViewById(R.id.hour_5_cell);
        hour6Cell = findViewById(R.id.hour_6_cell);
        hour7Cell = findViewById(R.id.hour_7_cell);
        hour8Cell = findViewById(R.id.hour_8_cell);
        hour9Cell = findViewById(R.id.hour_9_cell);
        hour10Cell = findViewById(R.id.hour_10_cell);
        hour11Cell = findViewById(R.id.hour_11_cell);
        hour12Cell = findViewById(R.id.hour_12_cell);
        hour13Cell = findViewById(R.id.hour_13_cell);
        hour14Cell = findViewById(R.id.hour_14_cell);
        hour15Cell = findViewById(R.id.hour_15_cell);
        hour16Cell = findViewById(R.id.hour_16_cell);
        hour17Cell = findViewById(R.id.hour_17_cell);
        hour18Cell = findViewById(R.id.hour_18_cell);
        hour19Cell = findViewById(R.id.hour_19_cell);
        hour20Cell = findViewById(R.id.hour_20_cell);
        hour21Cell = findViewById(R.id.hour_21_cell);
        hour22Cell = findViewById(R.id.hour_22_cell);
        hour23Cell = findViewById(R.id.hour_23_cell);
        hour24Cell = findViewById(R.id.hour_24_cell);
        
        // 初始化半小时单元格
        hour0HalfCell = findViewById(R.id.hour_0_half_cell);
        // The half-hour cells also run from 0 to 24. updateTimeDisplay restyles only 0 to 23, and
        // hour24HalfCell is left out of that pass.
        hour1HalfCell = findViewById(R.id.hour_1_half_cell);
        hour2HalfCell = findViewById(R.id.hour_2_half_cell);
        hour3HalfCell = findViewById(R.id.hour_3_half_cell);
        hour4HalfCell = findViewById(R.id.hour_4_half_cell);
        hour5HalfCell = findViewById(R.id.hour_5_half_cell);
        hour6HalfCell = findViewById(R.id.hour_6_half_cell);
        hour7HalfCell = findViewById(R.id.hour_7_half_cell);
        hour8HalfCell = findViewById(R.id.hour_8_half_cell);
        hour9HalfCell = findViewById(R.id.hour_9_half_cell);
        hour10HalfCell = findViewById(R.id.hour_10_half_cell);
        hour11HalfCell = findViewById(R.id.hour_11_half_cell);
        hour12HalfCell = findViewById(R.id.hour_12_half_cell);
        hour13HalfCell = findViewById(R.id.hour_13_half_cell);
        hour14HalfCell = findViewById(R.id.hour_14_half_cell);
        hour15HalfCell = findViewById(R.id.hour_15_half_cell);
        hour16HalfCell = findViewById(R.id.hour_16_half_cell);
        hour17HalfCell = findViewById(R.id.hour_17_half_cell);
        hour18HalfCell = findViewById(R.id.hour_18_half_cell);
        hour19HalfCell = findViewById(R.id.hour_19_half_cell);
        hour20HalfCell = findViewById(R.id.hour_20_half_cell);
        hour21HalfCell = findViewById(R.id.hour_21_half_cell);
        hour22HalfCell = findViewById(R.id.hour_22_half_cell);
        hour23HalfCell = findViewById(R.id.hour_23_half_cell);
        hour24HalfCell = findViewById(R.id.hour_24_half_cell);
        
        // 设置班次点击事件
        dayShiftLayout.setOnClickListener(new BookSetDefaultTimeClickListener(this, 3));
        // Every clickable view gets one of three listener classes plus an integer code. Checked
        // across this method, no two views share the same class-and-code pair, so the pair alone
        // tells them apart. When rewiring a view, move its class and code together.
        nightShiftLayout.setOnClickListener(new BookSetDefaultDayClickListener(this, 7));
        earlyShiftLayout.setOnClickListener(new ShiftClickListener(this, 11));
        midShiftLayout.setOnClickListener(new BookSetDefaultTimeClickListener(this, 14));
        lateShiftLayout.setOnClickListener(new BookSetDefaultDayClickListener(this, 17));
        
        // 设置时间单元格点击事件
        hour0Cell.setOnClickListener(new BookSetDefaultTimeClickListener(this, 17));
        // The hour cells cycle through the three listener classes, and the code usually advances
        // after each group of three cells. The code is not the hour, so hour1Cell carries 18 and
        // hour4Cell carries 0.
        hour1Cell.setOnClickListener(new ShiftClickListener(this, 18));
        hour2Cell.setOnClickListener(new BookSetDefaultDayClickListener(this, 18));
        hour3Cell.setOnClickListener(new BookSetDefaultTimeClickListener(this, 18));
        hour4Cell.setOnClickListener(new BookSetDefaultDayClickListener(this, 0));
        hour5Cell.setOnClickListener(new BookSetDefaultTimeClickListener(this, 0));
        hour6Cell.setOnClickListener(new ShiftClickListener(this, 1));
        hour7Cell.setOnClickListener(new BookSetDefaultDayClickListener(this, 1));
        hour8Cell.setOnClickListener(new BookSetDefaultTimeClickListener(this, 1));
        hour9Cell.setOnClickListener(new ShiftClickListener(this, 2));
        hour10Cell.setOnClickListener(new BookSetDefaultDayClickListener(this, 2));
        hour11Cell.setOnClickListener(new BookSetDefaultTimeClickListener(this, 2));
        hour12Cell.setOnClickListener(new ShiftClickListener(this, 3));
        hour13Cell.setOnClickListener(new BookSetDefaultDayClickListener(this, 3));
        hour14Cell.setOnClickListener(new ShiftClickListener(this, 4));
        hour15Cell.setOnClickListener(new BookSetDefaultDayClickListener(this, 4));
        hour16Cell.setOnClickListener(new BookSetDefaultTimeClickListener(this, 4));
        hour17Cell.setOnClickListener(new ShiftClickListener(this, 5));
        hour18Cell.setOnClickListener(new BookSetDefaultDayClickListener(this, 5));
        hour19Cell.setOnClickListener(new BookSetDefaultTimeClickListener(this, 5));
        hour20Cell.setOnClickListener(new ShiftClickListener(this, 6));
        hour21Cell.setOnClickListener(new BookSetDefaultDayClickListener(this, 6));
        hour22Cell.setOnClickListener(new BookSetDefaultTimeClickListener(this, 6));
        hour23Cell.setOnClickListener(new ShiftClickListener(this, 7));
        hour24Cell.setOnClickListener(new BookSetDefaultTimeClickListener(this, 7));
        
        // 设置半小时单元格点击事件
        hour0HalfCell.setOnClickListener(new ShiftClickListener(this, 8));
        // The half-hour cells continue the code sequence from 8 to 16, with the same rotation of
        // listener classes as the whole-hour cells.
        hour1HalfCell.setOnClickListener(new BookSetDefaultDayClickListener(this, 8));
        hour2HalfCell.setOnClickListener(new BookSetDefaultTimeClickListener(this, 8));
        hour3HalfCell.setOnClickListener(new ShiftClickListener(this, 9));
        hour4HalfCell.setOnClickListener(new BookSetDefaultDayClickListener(this, 9));
        hour5HalfCell.setOnClickListener(new BookSetDefaultTimeClickListener(this, 9));
        hour6HalfCell.setOnClickListener(new ShiftClickListener(this, 10));
        hour7HalfCell.setOnClickListener(new BookSetDefaultDayClickListener(this, 10));
        hour8HalfCell.setOnClickListener(new BookSetDefaultTimeClickListener(this, 10));
        hour9HalfCell.setOnClickListener(new BookSetDefaultDayClickListener(this, 11));
        hour10HalfCell.setOnClickListener(new BookSetDefaultTimeClickListener(this, 11));
        hour11HalfCell.setOnClickListener(new ShiftClickListener(this, 12));
        hour12HalfCell.setOnClickListener(new BookSetDefaultDayClickListener(this, 12));
        hour13HalfCell.setOnClickListener(new BookSetDefaultTimeClickListener(this, 12));
        hour14HalfCell.setOnClickListener(new ShiftClickListener(this, 13));
        hour15HalfCell.setOnClickListener(new BookSetDefaultDayClickListener(this, 13));
        hour16HalfCell.setOnClickListener(new BookSetDefaultTimeClickListener(this, 13));
        hour17HalfCell.setOnClickListener(new ShiftClickListener(this, 14));
        hour18HalfCell.setOnClickListener(new BookSetDefaultDayClickListener(this, 14));
        hour19HalfCell.setOnClickListener(new ShiftClickListener(this, 15));
        hour20HalfCell.setOnClickListener(new BookSetDefaultDayClickListener(this, 15));
        hour21HalfCell.setOnClickListener(new BookSetDefaultTimeClickListener(this, 15));
        hour22HalfCell.setOnClickListener(new ShiftClickListener(this, 16));
        hour23HalfCell.setOnClickListener(new BookSetDefaultDayClickListener(this, 16));
        hour24HalfCell.setOnClickListener(new BookSetDefaultTimeClickListener(this, 16));

        // The add button is found locally and not kept in a field. After this point it is reached
        // only through its ShiftClickListener with code 17.
        TextView addButton = findViewById(R.id.btn_add);
        // ThemeColors.themeColor is a colour int, so it is passed to setBackgroundColor directly
        // and not resolved as a resource.
        addButton.setBackgroundColor(ThemeColors.themeColor);
        addButton.setOnClickListener(new ShiftClickListener(this, 17));
        // LedgerStore is asked once, when the activity is created. A change of current book while
        // this screen is open is not picked up until it is created again.
        this.currentBook = LedgerStore.getCurrentBook();
        // This guard stops the null case from reaching currentBook.title and the def* fields
        // below.
        if (this.currentBook != null) {
            // AdParamLog.startText starts a builder-like object with the prefix, and the book
            // title is appended to it. Example: a book titled "A" shows 当前账本:A.
            currentBookLabel.setText(AdParamLog.startText("当前账本:").append(this.currentBook.title).toString());

            // 加载当前账本的默认班次和时间设置
            shiftType = this.currentBook.defShift;
            // defHour and defMinute are copied as stored, with no range check. A stored -1 means
            // no time, because updateTimeDisplay shows empty text for a negative hour or minute.
            hour = this.currentBook.defHour;
            minute = this.currentBook.defMinute;

            // 更新UI显示（初始化时滚动）
            updateShiftDisplay();
            // true requests the scroll. The strip has not been laid out in onCreate, so
            // timeScroll.getWidth() is 0 here and the offset is not centred. onWindowFocusChanged
            // repeats the scroll once the width is known.
            updateTimeDisplay(true);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        // The banner is reloaded every time the activity comes back to the foreground, not just
        // once at creation.
        loadBanner();
    }
    
    /**
     * Focus callbacks arrive after the first layout pass, which makes this the earliest point
     * where timeScroll has a real width for centring.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A loss of focus does nothing. Each regain, for example after the picker dialog closes,
        // re-centres on the current hour and minute.
        if (hasFocus) {
            // This runs even when no time has been chosen. scrollToSelectedHour then gets the -1
            // offset, which clamps to 0 and scrolls back to the start.
            scrollToSelectedHour();
        }
    }


    /**
     * Maps shiftType 1 to 5 to its name. The selected shift gets the filled icon tinted with
     * ThemeColors.themeColor and an accent-coloured label, and the other four get the outline
     * icon and R.color.date. Any other value, including 0, clears the text and shows all five
     * outlined.
     */
    public final void updateShiftDisplay() {
        // The name shown is chosen by exact match on shiftType. A value such as 6, or -1 read from
        // the book, falls through to the empty-text branch.
        if (shiftType == 1) {
            shiftText.setText("白班");
        } else if (shiftType == 2) {
            shiftText.setText("夜班");
        } else if (shiftType == 3) {
            shiftText.setText("早班");
        } else if (shiftType == 4) {
            shiftText.setText("中班");
        } else if (shiftType == 5) {
            shiftText.setText("晚班");
        } else {
            // Clearing the text here keeps a stale shift name from staying visible when the
            // selection is removed.
            shiftText.setText("");
        }

        
        // 更新各个按钮的图标和文字颜色状态
        if (shiftType == 1) {
            // 白班被选中 - 使用实心图标 + 主题色涂色
            dayShiftIcon.setImageResource(R.mipmap.shiftsun);
            // The selected icon is tinted straight from ThemeColors.themeColor, which is a colour
            // value. The unselected icons go through the helper with the resource id R.color.date.
            dayShiftIcon.setImageTintList(android.content.res.ColorStateList.valueOf(ThemeColors.themeColor));
            
            // 夜班未选中 - 使用空心图标 + 灰色涂色
            nightShiftIcon.setImageResource(R.mipmap.shiftsunline);
            // tintIcon gets the colour resource id R.color.date together with the context, in
            // contrast to the selected icon above, which gets a colour int.
            AdParamLog.tintIcon(context, R.color.date, nightShiftIcon);
            
            // 早班未选中 - 使用空心图标 + 灰色涂色
            earlyShiftIcon.setImageResource(R.mipmap.shiftsunline);
            AdParamLog.tintIcon(context, R.color.date, earlyShiftIcon);
            
            // 中班未选中 - 使用空心图标 + 灰色涂色
            midShiftIcon.setImageResource(R.mipmap.shiftsunline);
            AdParamLog.tintIcon(context, R.color.date, midShiftIcon);
            
            // 晚班未选中 - 使用空心图标 + 灰色涂色
            lateShiftIcon.setImageResource(R.mipmap.shiftsunline);
            AdParamLog.tintIcon(context, R.color.date, lateShiftIcon);
            
            // 文字颜色：选中的班次使用主题色，未选中的使用灰色
            dayShiftLabel.setTextColor(ThemeColors.themeColor);
            // Each branch sets all five labels. The single theme-coloured one is the selected
            // shift, so no label keeps a highlight left over from an earlier call.
            nightShiftLabel.setTextColor(ContextCompat.getColor(context, R.color.date));
            earlyShiftLabel.setTextColor(ContextCompat.getColor(context, R.color.date));
            midShiftLabel.setTextColor(ContextCompat.getColor(context, R.color.date));
            lateShiftLabel.setTextColor(ContextCompat.getColor(context, R.color.date));
        } else if (shiftType == 2) {
            // 夜班被选中 - 使用实心图标 + 主题色涂色
            dayShiftIcon.setImageResource(R.mipmap.shiftsunline);
            // The branches for shiftType 2 to 5 repeat the same pattern, changing only which icon
            // and label get the filled image and the theme colour. A change to the style must be
            // made in all six branches.
            AdParamLog.tintIcon(context, R.color.date, dayShiftIcon);
            nightShiftIcon.setImageResource(R.mipmap.shiftsun);
            nightShiftIcon.setImageTintList(android.content.res.ColorStateList.valueOf(ThemeColors.themeColor));
            earlyShiftIcon.setImageResource(R.mipmap.shiftsunline);
            AdParamLog.tintIcon(context, R.color.date, earlyShiftIcon);
            midShiftIcon.setImageResource(R.mipmap.shiftsunline);
            AdParamLog.tintIcon(context, R.color.date, midShiftIcon);
            lateShiftIcon.setImageResource(R.mipmap.shiftsunline);
            AdParamLog.tintIcon(context, R.color.date, lateShiftIcon);
            dayShiftLabel.setTextColor(ContextCompat.getColor(context, R.color.date));
            nightShiftLabel.setTextColor(ThemeColors.themeColor);
            earlyShiftLabel.setTextColor(ContextCompat.getColor(context, R.color.date));
            midShiftLabel.setTextColor(ContextCompat.getColor(context, R.color.date));
            lateShiftLabel.setTextColor(ContextCompat.getColor(context, R.color.date));
        } else if (shiftType == 3) {
            // 早班被选中 - 使用实心图标 + 主题色涂色
            dayShiftIcon.setImageResource(R.mipmap.shiftsunline);
            AdParamLog.tintIcon(context, R.color.date, dayShiftIcon);
            nightShiftIcon.setImageResource(R.mipmap.shiftsunline);
            AdParamLog.tintIcon(context, R.color.date, nightShiftIcon);
            earlyShiftIcon.setImageResource(R.mipmap.shiftsun);
            earlyShiftIcon.setImageTintList(android.content.res.ColorStateList.valueOf(ThemeColors.themeColor));
            midShiftIcon.setImageResource(R.mipmap.shiftsunline);
            AdParamLog.tintIcon(context, R.color.date, midShiftIcon);
            lateShiftIcon.setImageResource(R.mipmap.shiftsunline);
            AdParamLog.tintIcon(context, R.color.date, lateShiftIcon);
            dayShiftLabel.setTextColor(ContextCompat.getColor(context, R.color.date));
            nightShiftLabel.setTextColor(ContextCompat.getColor(context, R.color.date));
            earlyShiftLabel.setTextColor(ThemeColors.themeColor);
            midShiftLabel.setTextColor(ContextCompat.getColor(context, R.color.date));
            lateShiftLabel.setTextColor(ContextCompat.getColor(context, R.color.date));
        } else if (shiftType == 4) {
            // 中班被选中 - 使用实心图标 + 主题色涂色
            dayShiftIcon.setImageResource(R.mipmap.shiftsunline);
            AdParamLog.tintIcon(context, R.color.date, dayShiftIcon);
            nightShiftIcon.setImageResource(R.mipmap.shiftsunline);
            AdParamLog.tintIcon(context, R.color.date, nightShiftIcon);
            earlyShiftIcon.setImageResource(R.mipmap.shiftsunline);
            AdParamLog.tintIcon(context, R.color.date, earlyShiftIcon);
            midShiftIcon.setImageResource(R.mipmap.shiftsun);
            midShiftIcon.setImageTintList(android.content.res.ColorStateList.valueOf(ThemeColors.themeColor));
            lateShiftIcon.setImageResource(R.mipmap.shiftsunline);
            AdParamLog.tintIcon(context, R.color.date, lateShiftIcon);
            dayShiftLabel.setTextColor(ContextCompat.getColor(context, R.color.date));
            nightShiftLabel.setTextColor(ContextCompat.getColor(context, R.color.date));
            earlyShiftLabel.setTextColor(ContextCompat.getColor(context, R.color.date));
            midShiftLabel.setTextColor(ThemeColors.themeColor);
            lateShiftLabel.setTextColor(ContextCompat.getColor(context, R.color.date));
        } else if (shiftType == 5) {
            // 晚班被选中 - 使用实心图标 + 主题色涂色
            dayShiftIcon.setImageResource(R.mipmap.shiftsunline);
            AdParamLog.tintIcon(context, R.color.date, dayShiftIcon);
            nightShiftIcon.setImageResource(R.mipmap.shiftsunline);
            AdParamLog.tintIcon(context, R.color.date, nightShiftIcon);
            earlyShiftIcon.setImageResource(R.mipmap.shiftsunline);
            AdParamLog.tintIcon(context, R.color.date, earlyShiftIcon);
            midShiftIcon.setImageResource(R.mipmap.shiftsunline);
            AdParamLog.tintIcon(context, R.color.date, midShiftIcon);
            lateShiftIcon.setImageResource(R.mipmap.shiftsun);
            lateShiftIcon.setImageTintList(android.content.res.ColorStateList.valueOf(ThemeColors.themeColor));
            dayShiftLabel.setTextColor(ContextCompat.getColor(context, R.color.date));
            nightShiftLabel.setTextColor(ContextCompat.getColor(context, R.color.date));
            earlyShiftLabel.setTextColor(ContextCompat.getColor(context, R.color.date));
            midShiftLabel.setTextColor(ContextCompat.getColor(context, R.color.date));
            lateShiftLabel.setTextColor(ThemeColors.themeColor);
        } else {
            // 无班次（默认） - 全部使用空心图标 + 灰色涂色
            dayShiftIcon.setImageResource(R.mipmap.shiftsunline);
            // The fallback branch matches every unhandled value, including 0, and resets all five
            // rows to the unselected look.
            AdParamLog.tintIcon(context, R.color.date, dayShiftIcon);
            nightShiftIcon.setImageResource(R.mipmap.shiftsunline);
            AdParamLog.tintIcon(context, R.color.date, nightShiftIcon);
            earlyShiftIcon.setImageResource(R.mipmap.shiftsunline);
            AdParamLog.tintIcon(context, R.color.date, earlyShiftIcon);
            midShiftIcon.setImageResource(R.mipmap.shiftsunline);
            AdParamLog.tintIcon(context, R.color.date, midShiftIcon);
            lateShiftIcon.setImageResource(R.mipmap.shiftsunline);
            AdParamLog.tintIcon(context, R.color.date, lateShiftIcon);
            dayShiftLabel.setTextColor(ContextCompat.getColor(context, R.color.date));
            nightShiftLabel.setTextColor(ContextCompat.getColor(context, R.color.date));
            earlyShiftLabel.setTextColor(ContextCompat.getColor(context, R.color.date));
            midShiftLabel.setTextColor(ContextCompat.getColor(context, R.color.date));
            lateShiftLabel.setTextColor(ContextCompat.getColor(context, R.color.date));
        }
    }

    /**
     * Opens a bottom-anchored dialog with an hour list and a minute list. The working choice is
     * kept in one-element arrays shared with the callbacks, and this method never writes the hour
     * or minute fields itself.
     */
    public final void showTimePicker() {
        // 创建小时列表 (0-100)
        List<String> hourList = new ArrayList<>();
        // The loop includes both ends, so the list holds 101 entries, "0" to "100". An entry's
        // index always equals its numeric value.
        for (int i = 0; i <= 100; i++) {
            hourList.add(String.valueOf(i));
        }
        
        // 创建分钟列表 (0-59)
        List<String> minuteList = new ArrayList<>();
        // 60 entries, "0" to "59", where the index again equals the minute.
        for (int i = 0; i <= 59; i++) {
            minuteList.add(String.valueOf(i));
        }
        
        // The dialog is built on context, which is this activity, using the translucent dialog
        // style.
        Dialog dialog = new Dialog(context, R.style.Theme_Translucent_Dialog);
        // The view is inflated with a null parent, so the root's layout params are not applied.
        // The window width is forced to MATCH_PARENT further down.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_number_picker, null);

        // 初始化视图
        RecyclerView hourRecycler = view.findViewById(R.id.hour_recycler);
        RecyclerView minuteRecycler = view.findViewById(R.id.minute_recycler);
        TextView cancelButton = view.findViewById(R.id.btn_cancel);
        TextView confirmButton = view.findViewById(R.id.btn_confirm);

        // 当前选中的值（未选择时为0）
        final int[] selectedHour = {hour == -1 ? 0 : hour};
        // Unset fields (-1) open the picker at 0. One-element arrays are used because the
        // lambdas-free listener objects below need a shared, writable slot that a local int cannot
        // give them.
        final int[] selectedMinute = {minute == -1 ? 0 : minute};

        // 创建适配器
        NumberPickerAdapter hourAdapter = new NumberPickerAdapter(context, hourList, selectedHour[0], true);
        // selectedIndex starts at the current value. Because index and value match in both lists,
        // the highlighted row is the current hour or minute.
        NumberPickerAdapter minuteAdapter = new NumberPickerAdapter(context, minuteList, selectedMinute[0], false);

        // 设置RecyclerView
        hourRecycler.setLayoutManager(new LinearLayoutManager(context));
        // Each list gets a plain vertical LinearLayoutManager, with no snapping or centring.
        minuteRecycler.setLayoutManager(new LinearLayoutManager(context));
        hourRecycler.setAdapter(hourAdapter);
        minuteRecycler.setAdapter(minuteAdapter);

        // 设置初始位置
        hourRecycler.scrollToPosition(selectedHour[0]);
        // scrollToPosition only brings the row into view, often at an edge, rather than centring
        // it. Example: hour 8 scrolls to position 8 of 101.
        minuteRecycler.scrollToPosition(selectedMinute[0]);

        // 设置选中回调，记录当前选中的项
        hourAdapter.listener = new SelectionChangeListener(selectedHour, hourAdapter, 2);
        // The listeners are assigned after the adapters are built, so a click reaching listener
        // before this line would find null. Both listeners get the shared array, their own adapter
        // and code 2.
        minuteAdapter.listener = new DayPickListener(selectedMinute, minuteAdapter, 2);
        
        // 设置按钮点击事件
        cancelButton.setTextColor(ContextCompat.getColor(context, R.color.date));
        // These colours match the rest of the screen: theme colour for the confirming action,
        // R.color.date for the neutral one.
        confirmButton.setTextColor(ThemeColors.themeColor);
        // Cancel receives only the dialog and code 16, not the selection arrays.
        cancelButton.setOnClickListener(new ActionClickListener(dialog, 16));
        // Confirm is the only button given the activity and both selection arrays together with
        // the dialog.
        confirmButton.setOnClickListener(new ConfirmClickListener(this, selectedHour, selectedMinute, dialog));
        
        // The content must be set before the window attributes are changed below.
        dialog.setContentView(view);
        
        // 设置对话框属性
        android.view.Window window = dialog.getWindow();
        // getWindow can return null, and in that case the dialog simply shows with default
        // placement.
        if (window != null) {
            window.setGravity(android.view.Gravity.BOTTOM);
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            // The width is set through a copy of the attributes and applied with setAttributes,
            // because editing the params alone does not update the window.
            params.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        
        // Tapping outside closes the dialog without going through either button's listener.
        dialog.setCanceledOnTouchOutside(true);
        // show() returns at once. Any effect on hour and minute comes later from the listeners.
        dialog.show();
    }
    
    
    /**
     * 数字选择器适配器
     */
    public static final class NumberPickerAdapter extends RecyclerView.Adapter {
        /**
         * Used both for inflating rows and for resolving R.color.deep in onBindViewHolder.
         */
        public final Context context;
        /**
         * Display strings, with a position's value used as its text. getItemCount treats a null
         * list as empty.
         */
        public final List<String> items;
        /**
         * The one highlighted position, compared by index in onBindViewHolder. It is public so
         * that code outside the adapter can move it, and rows change colour only when they are
         * rebound.
         */
        public int selectedIndex;
        /**
         * Picks the unit suffix, 小时 or 分钟, added to every row.
         */
        public final boolean isHour; // true表示小时，false表示分钟
        
        /**
         * Callback type for the public listener field. showTimePicker assigns it after the adapter
         * has been constructed.
         */
        public interface OnItemSelectedListener {
            void onItemSelected(int position);
        }
        
        /**
         * Null until it is assigned from outside. Nothing in this adapter calls it directly, and
         * row clicks go to ClickRouter.
         */
        public OnItemSelectedListener listener;
        
        /**
         * Stores the arguments as given. A selectedIndex outside the list range simply highlights
         * no row.
         */
        public NumberPickerAdapter(Context context, List<String> items, int selectedIndex, boolean isHour) {
            this.context = context;
            this.items = items;
            this.selectedIndex = selectedIndex;
            this.isHour = isHour;
        }
        
        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row reuses the platform simple_list_item_1 layout, which is why ViewHolder
            // looks up android.R.id.text1.
            View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
            // The nested ViewHolder is returned under the raw RecyclerView.ViewHolder type, and
            // onBindViewHolder casts it back.
            return new ViewHolder(view);
        }
        
        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast is safe only because onCreateViewHolder creates nothing else.
            ViewHolder viewHolder = (ViewHolder) holder;
            // get(position) has no null guard, although getItemCount allows a null list. With a
            // null list the count is 0, though, so this is never reached.
            String item = items.get(position);
            // 显示数字和单位
            viewHolder.textView.setText(AdParamLog.startText(item).append(isHour ? " 小时" : " 分钟").toString());
            
            // 设置选中状态样式
            if (position == selectedIndex) {
                // Highlighting is decided at bind time, so changing selectedIndex shows only after
                // the affected rows are rebound.
                viewHolder.textView.setTextColor(ThemeColors.themeColor);
            } else {
                // Every row that is not selected is repainted explicitly, so a recycled row that
                // was highlighted before does not keep the theme colour.
                viewHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.deep));
            }
            
            // A new ClickRouter is made on every bind, carrying the bound position and code 2, so
            // a recycled row always reports its current position.
            viewHolder.itemView.setOnClickListener(new ClickRouter(this, position, 2));
        }
        
        @Override
        public final int getItemCount() {
            // The null check makes a null list show as an empty list instead of throwing.
            return items != null ? items.size() : 0;
        }
        
        /**
         * Holds the single TextView from simple_list_item_1.
         */
        public static final class ViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;
            
            public ViewHolder(View itemView) {
                super(itemView);
                // findViewById runs once per holder, not once per bind.
                textView = itemView.findViewById(android.R.id.text1);
                // setPadding takes pixels, so the spacing of the rows changes with screen density.
                textView.setPadding(40, 30, 40, 30);
                // The single-argument setTextSize is in scaled pixels, so 16 follows the user's
                // font-size setting.
                textView.setTextSize(16);
            }
        }
    }
    
    /**
     * 根据当前选中的时间计算滚动位置，使选中的时段居中
     */
    public final void scrollToSelectedHour() {
        // 选中时段对应的横向位置，未匹配时为-1
        int targetOffset;
        // Whole and half hour share one target, 26 + 52 × hour in the units HttpClient.dp2px
        // takes, converted for comparison with the pixel width. Example: 10:00 and 10:30 both give
        // dp2px(546). The result minus half of timeScroll's width, clamped at 0, is posted to
        // ScrollRunnable after 80 ms.
        if ((hour == 0 && minute == 0) || (hour == 0 && minute == 30)) {
            targetOffset = HttpClient.dp2px(context, 26);
        } else if ((hour == 1 && minute == 0) || (hour == 1 && minute == 30)) {
            targetOffset = HttpClient.dp2px(context, 78);
        } else if ((hour == 2 && minute == 0) || (hour == 2 && minute == 30)) {
            targetOffset = HttpClient.dp2px(context, 130);
        } else if ((hour == 3 && minute == 0) || (hour == 3 && minute == 30)) {
            targetOffset = HttpClient.dp2px(context, 182);
        } else if ((hour == 4 && minute == 0) || (hour == 4 && minute == 30)) {
            targetOffset = HttpClient.dp2px(context, 234);
        } else if ((hour == 5 && minute == 0) || (hour == 5 && minute == 30)) {
            targetOffset = HttpClient.dp2px(context, 286);
        } else if ((hour == 6 && minute == 0) || (hour == 6 && minute == 30)) {
            targetOffset = HttpClient.dp2px(context, 338);
        } else if ((hour == 7 && minute == 0) || (hour == 7 && minute == 30)) {
            targetOffset = HttpClient.dp2px(context, 390);
        } else if ((hour == 8 && minute == 0) || (hour == 8 && minute == 30)) {
            targetOffset = HttpClient.dp2px(context, 442);
        } else if ((hour == 9 && minute == 0) || (hour == 9 && minute == 30)) {
            targetOffset = HttpClient.dp2px(context, 494);
        } else if ((hour == 10 && minute == 0) || (hour == 10 && minute == 30)) {
            targetOffset = HttpClient.dp2px(context, 546);
        } else if ((hour == 11 && minute == 0) || (hour == 11 && minute == 30)) {
            targetOffset = HttpClient.dp2px(context, 598);
        } else if ((hour == 12 && minute == 0) || (hour == 12 && minute == 30)) {
            targetOffset = HttpClient.dp2px(context, 650);
        } else if ((hour == 13 && minute == 0) || (hour == 13 && minute == 30)) {
            targetOffset = HttpClient.dp2px(context, 702);
        } else if ((hour == 14 && minute == 0) || (hour == 14 && minute == 30)) {
            targetOffset = HttpClient.dp2px(context, 754);
        } else if ((hour == 15 && minute == 0) || (hour == 15 && minute == 30)) {
            targetOffset = HttpClient.dp2px(context, 806);
        } else if ((hour == 16 && minute == 0) || (hour == 16 && minute == 30)) {
            targetOffset = HttpClient.dp2px(context, 858);
        } else if ((hour == 17 && minute == 0) || (hour == 17 && minute == 30)) {
            targetOffset = HttpClient.dp2px(context, 910);
        } else if ((hour == 18 && minute == 0) || (hour == 18 && minute == 30)) {
            targetOffset = HttpClient.dp2px(context, 962);
        } else if ((hour == 19 && minute == 0) || (hour == 19 && minute == 30)) {
            targetOffset = HttpClient.dp2px(context, 1014);
        } else if ((hour == 20 && minute == 0) || (hour == 20 && minute == 30)) {
            targetOffset = HttpClient.dp2px(context, 1066);
        } else if ((hour == 21 && minute == 0) || (hour == 21 && minute == 30)) {
            targetOffset = HttpClient.dp2px(context, 1118);
        } else if ((hour == 22 && minute == 0) || (hour == 22 && minute == 30)) {
            targetOffset = HttpClient.dp2px(context, 1170);
        } else if ((hour == 23 && minute == 0) || (hour == 23 && minute == 30)) {
            targetOffset = HttpClient.dp2px(context, 1222);
        } else if (hour == 24 && minute == 0) {
            // Only 24:00 is matched at the end of the strip. 24:30 falls through to the unmatched
            // case.
            targetOffset = HttpClient.dp2px(context, 1274);
        } else {
            // Any other pair, including unset -1 values or picker results such as 8:15, gets -1.
            // After the width is subtracted and the result clamped, the scroll target is 0, the
            // start of the strip. Example: 8:15 with a 1000-pixel strip gives -1 - 500, clamped to
            // 0.
            targetOffset = -1;
        }

        // 计算滚动位置，使时段居中
        int centerOffset = targetOffset - timeScroll.getWidth() / 2;

        // 确保滚动位置不小于0
        centerOffset = Math.max(0, centerOffset);

        // 延迟执行滚动，确保布局完成
        new Handler().postDelayed(new ScrollRunnable(this, centerOffset), 80);
    }
    
    /**
     * 更新时间显示
     */
    public final void updateTimeDisplay(boolean shouldAutoScroll) {
        // 更新专门的时间文本显示
        // 如果没有选择具体时间，显示空字符串
        int displayHour = (hour < 0 && minute < 0) ? -1 : (hour < 0 ? -1 : hour);
        // Both expressions reduce to the field itself when it is non-negative and -1 otherwise, so
        // a negative hour or a negative minute alone is enough to blank the text.
        int displayMinute = (hour < 0 && minute < 0) ? -1 : (minute < 0 ? -1 : minute);
        // The time text is shown only when both parts are set.
        if (displayHour == -1 || displayMinute == -1) {
            // The empty text follows the same rule as the cleared shift name.
            timeText.setText("");
        } else {
            // Each part is zero-padded below 10 and has no upper limit. Example: 8 and 5 give
            // 08小时05分钟, and a picked 100 hours with 0 minutes gives 100小时00分钟.
            String timeStr = (displayHour < 10 ? "0" : "") + displayHour + "小时" 
                           + (displayMinute < 10 ? "0" : "") + displayMinute + "分钟";
            timeText.setText(timeStr);
        }
        
        // 重置所有整数小时单元格的背景颜色
        if (hour == 0 && minute == 0) hour0Cell.setBackgroundColor(ThemeColors.themeColor);
        else hour0Cell.setBackgroundResource(R.drawable.time_border);
        // The text colour follows the same test as the background: white on the theme colour when
        // selected, R.color.date on the time_border drawable otherwise. Every cell is restyled on
        // every call, so the previous highlight is always cleared.
        hour0Cell.setTextColor(ContextCompat.getColor(context, (hour == 0 && minute == 0) ? R.color.white : R.color.date));
        
        // This block repeats for each whole hour up to 24, and at most one cell matches, because
        // the test needs minute == 0 and an exact hour.
        if (hour == 1 && minute == 0) hour1Cell.setBackgroundColor(ThemeColors.themeColor);
        else hour1Cell.setBackgroundResource(R.drawable.time_border);
        hour1Cell.setTextColor(ContextCompat.getColor(context, (hour == 1 && minute == 0) ? R.color.white : R.color.date));
        
        if (hour == 2 && minute == 0) hour2Cell.setBackgroundColor(ThemeColors.themeColor);
        else hour2Cell.setBackgroundResource(R.drawable.time_border);
        hour2Cell.setTextColor(ContextCompat.getColor(context, (hour == 2 && minute == 0) ? R.color.white : R.color.date));
        
        if (hour == 3 && minute == 0) hour3Cell.setBackgroundColor(ThemeColors.themeColor);
        else hour3Cell.setBackgroundResource(R.drawable.time_border);
        hour3Cell.setTextColor(ContextCompat.getColor(context, (hour == 3 && minute == 0) ? R.color.white : R.color.date));
        
        if (hour == 4 && minute == 0) hour4Cell.setBackgroundColor(ThemeColors.themeColor);
        else hour4Cell.setBackgroundResource(R.drawable.time_border);
        hour4Cell.setTextColor(ContextCompat.getColor(context, (hour == 4 && minute == 0) ? R.color.white : R.color.date));
        
        if (hour == 5 && minute == 0) hour5Cell.setBackgroundColor(ThemeColors.themeColor);
        else hour5Cell.setBackgroundResource(R.drawable.time_border);
        hour5Cell.setTextColor(ContextCompat.getColor(context, (hour == 5 && minute == 0) ? R.color.white : R.color.date));
        
        if (hour == 6 && minute == 0) hour6Cell.setBackgroundColor(ThemeColors.themeColor);
        else hour6Cell.setBackgroundResource(R.drawable.time_border);
        hour6Cell.setTextColor(ContextCompat.getColor(context, (hour == 6 && minute == 0) ? R.color.white : R.color.date));
        
        if (hour == 7 && minute == 0) hour7Cell.setBackgroundColor(ThemeColors.themeColor);
        else hour7Cell.setBackgroundResource(R.drawable.time_border);
        hour7Cell.setTextColor(ContextCompat.getColor(context, (hour == 7 && minute == 0) ? R.color.white : R.color.date));
        
        if (hour == 8 && minute == 0) hour8Cell.setBackgroundColor(ThemeColors.themeColor);
        else hour8Cell.setBackgroundResource(R.drawable.time_border);
        hour8Cell.setTextColor(ContextCompat.getColor(context, (hour == 8 && minute == 0) ? R.color.white : R.color.date));
        
        if (hour == 9 && minute == 0) hour9Cell.setBackgroundColor(ThemeColors.themeColor);
        else hour9Cell.setBackgroundResource(R.drawable.time_border);
        hour9Cell.setTextColor(ContextCompat.getColor(context, (hour == 9 && minute == 0) ? R.color.white : R.color.date));
        
        if (hour == 10 && minute == 0) hour10Cell.setBackgroundColor(ThemeColors.themeColor);
        else hour10Cell.setBackgroundResource(R.drawable.time_border);
        hour10Cell.setTextColor(ContextCompat.getColor(context, (hour == 10 && minute == 0) ? R.color.white : R.color.date));
        
        if (hour == 11 && minute == 0) hour11Cell.setBackgroundColor(ThemeColors.themeColor);
        else hour11Cell.setBackgroundResource(R.drawable.time_border);
        hour11Cell.setTextColor(ContextCompat.getColor(context, (hour == 11 && minute == 0) ? R.color.white : R.color.date));
        
        if (hour == 12 && minute == 0) hour12Cell.setBackgroundColor(ThemeColors.themeColor);
        else hour12Cell.setBackgroundResource(R.drawable.time_border);
        hour12Cell.setTextColor(ContextCompat.getColor(context, (hour == 12 && minute == 0) ? R.color.white : R.color.date));
        
        if (hour == 13 && minute == 0) hour13Cell.setBackgroundColor(ThemeColors.themeColor);
        else hour13Cell.setBackgroundResource(R.drawable.time_border);
        hour13Cell.setTextColor(ContextCompat.getColor(context, (hour == 13 && minute == 0) ? R.color.white : R.color.date));
        
        if (hour == 14 && minute == 0) hour14Cell.setBackgroundColor(ThemeColors.themeColor);
        else hour14Cell.setBackgroundResource(R.drawable.time_border);
        hour14Cell.setTextColor(ContextCompat.getColor(context, (hour == 14 && minute == 0) ? R.color.white : R.color.date));
        
        if (hour == 15 && minute == 0) hour15Cell.setBackgroundColor(ThemeColors.themeColor);
        else hour15Cell.setBackgroundResource(R.drawable.time_border);
        hour15Cell.setTextColor(ContextCompat.getColor(context, (hour == 15 && minute == 0) ? R.color.white : R.color.date));
        
        if (hour == 16 && minute == 0) hour16Cell.setBackgroundColor(ThemeColors.themeColor);
        else hour16Cell.setBackgroundResource(R.drawable.time_border);
        hour16Cell.setTextColor(ContextCompat.getColor(context, (hour == 16 && minute == 0) ? R.color.white : R.color.date));
        
        if (hour == 17 && minute == 0) hour17Cell.setBackgroundColor(ThemeColors.themeColor);
        else hour17Cell.setBackgroundResource(R.drawable.time_border);
        hour17Cell.setTextColor(ContextCompat.getColor(context, (hour == 17 && minute == 0) ? R.color.white : R.color.date));
        
        if (hour == 18 && minute == 0) hour18Cell.setBackgroundColor(ThemeColors.themeColor);
        else hour18Cell.setBackgroundResource(R.drawable.time_border);
        hour18Cell.setTextColor(ContextCompat.getColor(context, (hour == 18 && minute == 0) ? R.color.white : R.color.date));
        
        if (hour == 19 && minute == 0) hour19Cell.setBackgroundColor(ThemeColors.themeColor);
        else hour19Cell.setBackgroundResource(R.drawable.time_border);
        hour19Cell.setTextColor(ContextCompat.getColor(context, (hour == 19 && minute == 0) ? R.color.white : R.color.date));
        
        if (hour == 20 && minute == 0) hour20Cell.setBackgroundColor(ThemeColors.themeColor);
        else hour20Cell.setBackgroundResource(R.drawable.time_border);
        hour20Cell.setTextColor(ContextCompat.getColor(context, (hour == 20 && minute == 0) ? R.color.white : R.color.date));
        
        if (hour == 21 && minute == 0) hour21Cell.setBackgroundColor(ThemeColors.themeColor);
        else hour21Cell.setBackgroundResource(R.drawable.time_border);
        hour21Cell.setTextColor(ContextCompat.getColor(context, (hour == 21 && minute == 0) ? R.color.white : R.color.date));
        
        if (hour == 22 && minute == 0) hour22Cell.setBackgroundColor(ThemeColors.themeColor);
        else hour22Cell.setBackgroundResource(R.drawable.time_border);
        hour22Cell.setTextColor(ContextCompat.getColor(context, (hour == 22 && minute == 0) ? R.color.white : R.color.date));
        
        if (hour == 23 && minute == 0) hour23Cell.setBackgroundColor(ThemeColors.themeColor);
        else hour23Cell.setBackgroundResource(R.drawable.time_border);
        hour23Cell.setTextColor(ContextCompat.getColor(context, (hour == 23 && minute == 0) ? R.color.white : R.color.date));
        
        if (hour == 24 && minute == 0) hour24Cell.setBackgroundColor(ThemeColors.themeColor);
        else hour24Cell.setBackgroundResource(R.drawable.time_border);
        hour24Cell.setTextColor(ContextCompat.getColor(context, (hour == 24 && minute == 0) ? R.color.white : R.color.date));
        
        // 更新半小时单元格的背景颜色
        if (hour == 0 && minute == 30) hour0HalfCell.setBackgroundColor(ThemeColors.themeColor);
        else hour0HalfCell.setBackgroundResource(R.drawable.time_border);
        // The half-hour cells use the same two-way styling with minute == 30. A time such as 8:15
        // matches neither row, so no cell is highlighted.
        hour0HalfCell.setTextColor(ContextCompat.getColor(context, (hour == 0 && minute == 30) ? R.color.white : R.color.date));
        
        if (hour == 1 && minute == 30) hour1HalfCell.setBackgroundColor(ThemeColors.themeColor);
        else hour1HalfCell.setBackgroundResource(R.drawable.time_border);
        hour1HalfCell.setTextColor(ContextCompat.getColor(context, (hour == 1 && minute == 30) ? R.color.white : R.color.date));

        if (hour == 2 && minute == 30) hour2HalfCell.setBackgroundColor(ThemeColors.themeColor);
        else hour2HalfCell.setBackgroundResource(R.drawable.time_border);
        hour2HalfCell.setTextColor(ContextCompat.getColor(context, (hour == 2 && minute == 30) ? R.color.white : R.color.date));

        if (hour == 3 && minute == 30) hour3HalfCell.setBackgroundColor(ThemeColors.themeColor);
        else hour3HalfCell.setBackgroundResource(R.drawable.time_border);
        hour3HalfCell.setTextColor(ContextCompat.getColor(context, (hour == 3 && minute == 30) ? R.color.white : R.color.date));

        if (hour == 4 && minute == 30) hour4HalfCell.setBackgroundColor(ThemeColors.themeColor);
        else hour4HalfCell.setBackgroundResource(R.drawable.time_border);
        hour4HalfCell.setTextColor(ContextCompat.getColor(context, (hour == 4 && minute == 30) ? R.color.white : R.color.date));

        if (hour == 5 && minute == 30) hour5HalfCell.setBackgroundColor(ThemeColors.themeColor);
        else hour5HalfCell.setBackgroundResource(R.drawable.time_border);
        hour5HalfCell.setTextColor(ContextCompat.getColor(context, (hour == 5 && minute == 30) ? R.color.white : R.color.date));

        if (hour == 6 && minute == 30) hour6HalfCell.setBackgroundColor(ThemeColors.themeColor);
        else hour6HalfCell.setBackgroundResource(R.drawable.time_border);
        hour6HalfCell.setTextColor(ContextCompat.getColor(context, (hour == 6 && minute == 30) ? R.color.white : R.color.date));

        if (hour == 7 && minute == 30) hour7HalfCell.setBackgroundColor(ThemeColors.themeColor);
        else hour7HalfCell.setBackgroundResource(R.drawable.time_border);
        hour7HalfCell.setTextColor(ContextCompat.getColor(context, (hour == 7 && minute == 30) ? R.color.white : R.color.date));
        
        if (hour == 8 && minute == 30) hour8HalfCell.setBackgroundColor(ThemeColors.themeColor);
        else hour8HalfCell.setBackgroundResource(R.drawable.time_border);
        hour8HalfCell.setTextColor(ContextCompat.getColor(context, (hour == 8 && minute == 30) ? R.color.white : R.color.date));
        
        if (hour == 9 && minute == 30) hour9HalfCell.setBackgroundColor(ThemeColors.themeColor);
        else hour9HalfCell.setBackgroundResource(R.drawable.time_border);
        hour9HalfCell.setTextColor(ContextCompat.getColor(context, (hour == 9 && minute == 30) ? R.color.white : R.color.date));
        
        if (hour == 10 && minute == 30) hour10HalfCell.setBackgroundColor(ThemeColors.themeColor);
        else hour10HalfCell.setBackgroundResource(R.drawable.time_border);
        hour10HalfCell.setTextColor(ContextCompat.getColor(context, (hour == 10 && minute == 30) ? R.color.white : R.color.date));
        
        if (hour == 11 && minute == 30) hour11HalfCell.setBackgroundColor(ThemeColors.themeColor);
        else hour11HalfCell.setBackgroundResource(R.drawable.time_border);
        hour11HalfCell.setTextColor(ContextCompat.getColor(context, (hour == 11 && minute == 30) ? R.color.white : R.color.date));
        
        if (hour == 12 && minute == 30) hour12HalfCell.setBackgroundColor(ThemeColors.themeColor);
        else hour12HalfCell.setBackgroundResource(R.drawable.time_border);
        hour12HalfCell.setTextColor(ContextCompat.getColor(context, (hour == 12 && minute == 30) ? R.color.white : R.color.date));
        
        if (hour == 13 && minute == 30) hour13HalfCell.setBackgroundColor(ThemeColors.themeColor);
        else hour13HalfCell.setBackgroundResource(R.drawable.time_border);
        hour13HalfCell.setTextColor(ContextCompat.getColor(context, (hour == 13 && minute == 30) ? R.color.white : R.color.date));
        
        if (hour == 14 && minute == 30) hour14HalfCell.setBackgroundColor(ThemeColors.themeColor);
        else hour14HalfCell.setBackgroundResource(R.drawable.time_border);
        hour14HalfCell.setTextColor(ContextCompat.getColor(context, (hour == 14 && minute == 30) ? R.color.white : R.color.date));
        
        if (hour == 15 && minute == 30) hour15HalfCell.setBackgroundColor(ThemeColors.themeColor);
        else hour15HalfCell.setBackgroundResource(R.drawable.time_border);
        hour15HalfCell.setTextColor(ContextCompat.getColor(context, (hour == 15 && minute == 30) ? R.color.white : R.color.date));
        
        if (hour == 16 && minute == 30) hour16HalfCell.setBackgroundColor(ThemeColors.themeColor);
        else hour16HalfCell.setBackgroundResource(R.drawable.time_border);
        hour16HalfCell.setTextColor(ContextCompat.getColor(context, (hour == 16 && minute == 30) ? R.color.white : R.color.date));
        
        if (hour == 17 && minute == 30) hour17HalfCell.setBackgroundColor(ThemeColors.themeColor);
        else hour17HalfCell.setBackgroundResource(R.drawable.time_border);
        hour17HalfCell.setTextColor(ContextCompat.getColor(context, (hour == 17 && minute == 30) ? R.color.white : R.color.date));
        
        if (hour == 18 && minute == 30) hour18HalfCell.setBackgroundColor(ThemeColors.themeColor);
        else hour18HalfCell.setBackgroundResource(R.drawable.time_border);
        hour18HalfCell.setTextColor(ContextCompat.getColor(context, (hour == 18 && minute == 30) ? R.color.white : R.color.date));
        
        if (hour == 19 && minute == 30) hour19HalfCell.setBackgroundColor(ThemeColors.themeColor);
        else hour19HalfCell.setBackgroundResource(R.drawable.time_border);
        hour19HalfCell.setTextColor(ContextCompat.getColor(context, (hour == 19 && minute == 30) ? R.color.white : R.color.date));
        
        if (hour == 20 && minute == 30) hour20HalfCell.setBackgroundColor(ThemeColors.themeColor);
        else hour20HalfCell.setBackgroundResource(R.drawable.time_border);
        hour20HalfCell.setTextColor(ContextCompat.getColor(context, (hour == 20 && minute == 30) ? R.color.white : R.color.date));
        
        if (hour == 21 && minute == 30) hour21HalfCell.setBackgroundColor(ThemeColors.themeColor);
        else hour21HalfCell.setBackgroundResource(R.drawable.time_border);
        hour21HalfCell.setTextColor(ContextCompat.getColor(context, (hour == 21 && minute == 30) ? R.color.white : R.color.date));
        
        if (hour == 22 && minute == 30) hour22HalfCell.setBackgroundColor(ThemeColors.themeColor);
        else hour22HalfCell.setBackgroundResource(R.drawable.time_border);
        hour22HalfCell.setTextColor(ContextCompat.getColor(context, (hour == 22 && minute == 30) ? R.color.white : R.color.date));
        
        if (hour == 23 && minute == 30) hour23HalfCell.setBackgroundColor(ThemeColors.themeColor);
        else hour23HalfCell.setBackgroundResource(R.drawable.time_border);
        hour23HalfCell.setTextColor(ContextCompat.getColor(context, (hour == 23 && minute == 30) ? R.color.white : R.color.date));

        // Callers pass false when the view should stay where it is. onCreate passes true so that
        // the strip jumps to the loaded time.
        if (shouldAutoScroll) {
            // 根据选中的时间滚动到对应位置
            scrollToSelectedHour();
        }
    }
}
