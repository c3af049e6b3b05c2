/*
 * Turns each BookEntry into a list row showing its title, a check icon and a text describing its
 * weekly or monthly cycle. The icon is checked only when the entry's id equals
 * LedgerStore.cachedNote. The weekday row is shown only for weekly entries. Tapping a row hands
 * the adapter, the entry and code 3 to SaveClickListener. The item list is the same object as
 * LedgerStore.books, not a copy.
 */
package com.ralmedor.hour.Page.book;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.hour.R;

import app.addsub.sync.SaveClickListener;

import app.ads3.AdUtils;

import app.book.BookEntry;

import app.ledger.LedgerStore;

import theme.ThemeColors;

import java.util.ArrayList;
import java.util.List;

public class Book_Dialog_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Marker listener;
    public LayoutInflater inflater;
    /**
     * The constructor replaces this empty list with the shared LedgerStore.books reference.
     */
    public List<BookEntry> items = new ArrayList<>();

    public Book_Dialog_Adapter(Context context) {
        inflater = LayoutInflater.from(context);
        items=LedgerStore.books;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if(holder instanceof RecyclerViewHolder){
            final BookEntry data = items.get(position);
            ((RecyclerViewHolder) holder).title.setText(data.title);
            // data.id must be non-null, because equals is called on it. A null cachedNote simply
            // leaves every row unchecked.
            boolean s=data.id.equals(LedgerStore.cachedNote);
            ((RecyclerViewHolder) holder).icon.setImageResource(s ? R.mipmap.icon_column_check : R.mipmap.icon_column_uncheck);
            String timeline;
            // A showType of 1 means a weekly cycle, and any other value is treated as monthly. The
            // cycle ends the day before startDay: with startDay 1 a weekly row ends on Sunday
            // ("周日"), and any other start ends on the previous weekday of the next week.
            if(data.showType==1){
                timeline =("每周"+AdUtils.chineseNumeral(data.startDay)+" — "+(data.startDay==1?"周日":("下周"+AdUtils.chineseNumeral(data.startDay-1))));
                ((RecyclerViewHolder) holder).weekdayRow.setVisibility(View.VISIBLE);
            }else{
                // For a monthly row with startDay 5 the text is "每月5号 — 下月4号". With startDay 1 it
                // is "每月1号 — 月底", meaning it runs to the month's end.
                timeline =("每月"+data.startDay+"号 — "+(data.startDay==1?"月底":("下月"+(data.startDay-1)+"号")));
                ((RecyclerViewHolder) holder).weekdayRow.setVisibility(View.GONE);
            }
            ((RecyclerViewHolder) holder).subtitle.setText(timeline);
            ((RecyclerViewHolder) holder).itemView.setOnClickListener(new SaveClickListener(this,data,3));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only view type 0 is handled. getItemViewType always returns 0, so the null fallback is
        // never returned.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType){
            case 0:viewHolder = new RecyclerViewHolder(inflater.inflate(R.layout.bookitem_book_dialog, parent, false));break;

        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Theme colours are applied once, when the holder is created. Rows reused later keep the
     * colours that were set at that moment.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subtitle;
        public ImageView icon;
        public RelativeLayout weekdayRow;
        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            ((LinearLayout)itemView.findViewById(R.id.element)).setBackgroundColor(ThemeColors.themelightColor);
            itemView.findViewById(R.id.line).setBackgroundColor(ThemeColors.themeColor);
            ((RelativeLayout)itemView.findViewById(R.id.el)).setBackgroundColor(ThemeColors.themeColor);
            icon = itemView.findViewById(R.id.ic);
            icon.setColorFilter(ThemeColors.themeColor);
            title=itemView.findViewById(R.id.txt1);
            subtitle = itemView.findViewById(R.id.txt2);
            weekdayRow = itemView.findViewById(R.id.weekday_row);
        }
    }

    /**
     * Has no methods. It only serves as the declared type of the adapter's listener field.
     */
    public interface Marker{
    }
}
