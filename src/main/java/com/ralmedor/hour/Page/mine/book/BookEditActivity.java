/*
 * Screen for adding or editing an account book: an empty "id" extra means add, otherwise the book
 * with that id is edited. The state is a title in editText plus a period made of periodType (0
 * monthly, 1 weekly) and the 1-based start day dayOfPeriod. onResume loads these fields from
 * LedgerStore, and updatePeriodText and updateTabColors turn them into UI. Clicks go to listener
 * objects that receive this activity and an action code, and these presumably change the same
 * public fields. dispatchTouchEvent hides the keyboard when the user touches outside the focused
 * text field.
 */
package com.ralmedor.hour.Page.mine.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import helper.ActivityHelper;

import app.ads3.AdUtils;
import app.book.BookEntry;
import app.ledger.LedgerStore;
import app.mine.listeners.BookClearListener;
import app.mine.listeners.BookEditOptionListener;
import app.mine.listeners.BookEditSaveListener;
import app.mine.listeners.ItemClickListener;

import theme.ThemeColors;

import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.R;

import java.util.List;

public class BookEditActivity extends BasicActivity {

    public static final int unusedFlag = 0;

    public String bookId = "";
    public BookEntry book = null;

    public CardView cardView;
    public EditText editText;

    /**
     * A start day of 1 means the whole calendar month or week; any other value N runs to day N-1
     * of the next period.
     */
    public int dayOfPeriod = 1;
    public TextView periodText;

    // 标签页控件
    public int periodType = 0; // 0: 按月, 1: 按周
    public int periodOffset = 0;
    public RelativeLayout monthTab, weekTab;
    public TextView monthTabText, weekTabText;

    /**
     * Lists plain strings in simple_list_item_1 rows and colours the row at selectedIndex with the
     * theme colour. The index is final, so showing a different selection needs a new adapter.
     */
    public static final class PeriodAdapter extends RecyclerView.Adapter<PeriodAdapter.PeriodViewHolder> {

        public final List<String> items;
        public final Context context;
        public final int selectedIndex;
        
        // 添加点击监听器接口
        public interface OnPeriodClickListener {}
        public OnPeriodClickListener listener;

        public PeriodAdapter(Context context, List<String> items, int selectedIndex) {
            this.context = context;
            this.items = items;
            this.selectedIndex = selectedIndex;
        }

        @NonNull
        @Override
        public PeriodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new PeriodViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PeriodViewHolder holder, int position) {
            holder.textView.setText(items.get(position));

            if (position == selectedIndex) {
                holder.textView.setTextColor(ThemeColors.themeColor);
            } else {
                holder.textView.setTextColor(ContextCompat.getColor(context, R.color.chip_bg_default));
            }

            // Each row gets its own listener, created with its bound position and code 0.
            holder.itemView.setOnClickListener(new ItemClickListener(this, position, 0));
        }

        @Override
        public int getItemCount() {
            // A null list shows as empty instead of throwing.
            return items != null ? items.size() : 0;
        }

        public static final class PeriodViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;

            public PeriodViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(android.R.id.text1);
                // The padding values are pixels, not dp.
                textView.setPadding(40, 30, 40, 30);
                textView.setTextSize(16);
            }
        }
    }

    /**
     * The selected tab gets the theme background and white text, and the other tab gets the light
     * background and theme-coloured text. A periodType other than 0 or 1 leaves both tabs
     * unchanged.
     */
    public void updateTabColors() {
        if (periodType == 0) { // 按月
            monthTab.setBackgroundColor(ThemeColors.themeColor);
            weekTab.setBackgroundColor(ThemeColors.themelightColor);
            monthTabText.setTextColor(ContextCompat.getColor(context, R.color.white));
            weekTabText.setTextColor(ThemeColors.themeColor);
        } else if (periodType == 1) { // 按周
            monthTab.setBackgroundColor(ThemeColors.themelightColor);
            weekTab.setBackgroundColor(ThemeColors.themeColor);
            monthTabText.setTextColor(ThemeColors.themeColor);
            weekTabText.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    /**
     * In monthly mode, day 5 gives "每月5号 — 下月4号" and day 1 ends in "月底" (month end). In weekly
     * mode, day 1 ends in "周日" (Sunday); otherwise the end is the next week's day N-1, written
     * through AdUtils.chineseNumeral.
     */
    public void updatePeriodText() {
        String text;
        if (periodType == 1) { // 按周
            text = "每周" + AdUtils.chineseNumeral(dayOfPeriod) + " — " +
                    (dayOfPeriod == 1 ? "周日" : "下周" + AdUtils.chineseNumeral(dayOfPeriod - 1));
        } else { // 按月
            text = "每月" + dayOfPeriod + "号 — " +
                    (dayOfPeriod == 1 ? "月底" : "下月" + (dayOfPeriod - 1) + "号");
        }
        periodText.setText(text);
    }

    /**
     * Handles only ACTION_DOWN, and always passes the event on to super, so the touched view still
     * gets it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View focusedView = getCurrentFocus();
            if (focusedView instanceof EditText) {
                int[] coordinates = new int[2];
                focusedView.getLocationInWindow(coordinates);

                int left = coordinates[0];
                int top = coordinates[1];
                int right = left + focusedView.getWidth();
                int bottom = top + focusedView.getHeight();

                // The touch point is compared with the field's window-relative bounds; the
                // inequalities are strict, so a touch exactly on the edge counts as outside.
                boolean isInside = (event.getX() > left && event.getX() < right &&
                        event.getY() > top && event.getY() < bottom);

                if (!isInside) {
                    // 点击位置不在输入框内，清除焦点并隐藏键盘
                    IBinder token = focusedView.getWindowToken();

                    // Focus is cleared on the title field editText, which is not necessarily the
                    // focused view that was tested above.
                    editText.clearFocus();

                    if (token != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public View extraView;
    public TextView extraText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.applyTheme(this);
        ActivityHelper.applyStatusBar(this);

        setContentView(R.layout.activity_book_edit);

        bannerContainer = super.findViewById(R.id.banner_container2);
        activity = this;
        context = this;

        Intent intent = getIntent();
        String idFromIntent = intent.getStringExtra("id");

        // An empty id selects add mode everywhere below. If the extra is missing, the equals calls
        // on bookId throw.
        bookId = idFromIntent;

        // The title is "添加" (add) or "修改" (modify) followed by "账本".
        String navTitle = (bookId.equals("") ? "添加" : "修改") + "账本";

        navigationBar = super.findViewById(R.id.book_edit_nav_bar);
        navigationBar.setup(activity, navTitle);

        cardView = super.findViewById(R.id.period_setting_card);
        editText = super.findViewById(R.id.edit_book_title);

        LinearLayout periodOption = super.findViewById(R.id.book_period_option);
        // The period row and the confirm button share BookEditSaveListener and differ only in the
        // action code.
        periodOption.setOnClickListener(new BookEditSaveListener(this, 0));

        periodText = super.findViewById(R.id.period_text);

        monthTab = super.findViewById(R.id.month_tab);
        monthTab.setOnClickListener(new BookEditOptionListener(this, 0));
        monthTabText = super.findViewById(R.id.month_tab_text);
        weekTab = super.findViewById(R.id.week_tab);
        weekTab.setOnClickListener(new BookClearListener(this, 0));
        weekTabText = super.findViewById(R.id.week_tab_text);

        // dayOfPeriod is still 1 here, so this shows the whole-month text until onResume replaces
        // it through updatePeriodText.
        String defaultPeriodText = dayOfPeriod > 1 ? dayOfPeriod + "号-下月" +(dayOfPeriod - 1) + "号" : "1号-本月月底";
        periodText.setText(defaultPeriodText);

        TextView confirmBtn = super.findViewById(R.id.bottom_btn);
        confirmBtn.setBackgroundColor(ThemeColors.themeColor);

        confirmBtn.setOnClickListener(new BookEditSaveListener(this, 1));

        final View backBtn = super.findViewById(R.id.alt_back_btn);
        backBtn.setOnClickListener(new BookEditOptionListener(this, 1));

        final View resetBtn = super.findViewById(R.id.alt_reset_btn);
        resetBtn.setOnClickListener(new BookClearListener(this, 1));

        LinearLayout periodSetArea = super.findViewById(R.id.period_set_area);
        periodSetArea.setBackgroundColor(ThemeColors.themelightColor);

        // Members and invitations are hidden when adding, since there is no saved book yet to
        // share.
        if (bookId.equals("")) {
            final View memberOption = super.findViewById(R.id.book_member_option);
            memberOption.setVisibility(View.GONE);
            final View invitationOption = super.findViewById(R.id.book_invitation_option);
            invitationOption.setVisibility(View.GONE);
        }

        extraView = super.findViewById(R.id.books_extra_view);
        extraText = super.findViewById(R.id.extra_text);
        // Adding shows the period card and hides the extra view; editing does the reverse.
        if (bookId.equals("")) {
            extraView.setVisibility(View.GONE);
            extraText.setVisibility(View.GONE);
        } else {
            cardView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // The book is re-read from LedgerStore on every resume, so the screen reflects changes
        // made elsewhere.
        if (! bookId.equals("")) {
            book = LedgerStore.findBook(bookId);
            // If the id is not found, the fields keep their current values.
            if (book != null) {
                editText.setText(book.title);
                periodType = book.showType;
                dayOfPeriod = book.startDay;
            }
        }

        // 恢复UI状态
        updatePeriodText();
        updateTabColors();

        // When adding, the title field gets focus and the keyboard is kept visible.
        if (bookId.equals("")) {
            editText.requestFocus();
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        loadBanner();
    }
}
