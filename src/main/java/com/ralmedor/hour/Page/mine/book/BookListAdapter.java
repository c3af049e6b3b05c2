/*
 * Renders each BookEntry in books as one row showing its title, a monthly or weekly period
 * description, and a checked icon when its id equals LedgerStore.cachedNote. The list is the
 * object passed in or later assigned to the public books field; BookActivity points it at
 * LedgerStore.books and rebinds after changes. Row taps go to listener objects that are created
 * with the adapter, the bound position and an action code.
 */
package com.ralmedor.hour.Page.mine.book;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AdParamLog;

import app.ads3.AdUtils;
import app.book.BookEntry;
import app.hour.listeners2.ClickRouter;
import app.ledger.LedgerStore;
import app.action.BookMoveListener;

import theme.ThemeColors;

import com.ralmedor.hour.R;

import java.util.List;

public class BookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<BookEntry> books;
    public final LayoutInflater inflater;

    // ViewHolder
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView periodText;

        public RelativeLayout itemLayout;

        public CardView cardView;

        public ImageView iconImage;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.edit_book_title);
            periodText = itemView.findViewById(R.id.item_period_text);
            itemLayout = itemView.findViewById(R.id.book_item);
            cardView = itemView.findViewById(R.id.week_card);
            iconImage = itemView.findViewById(R.id.book_edit_btn);

            // The icon, the short_line view and the long_line view are all tinted with the theme
            // colour once, when the holder is created.
            AdParamLog.colorAndFind(ThemeColors.themeColor, iconImage, itemView, R.id.short_line)
                    .setBackgroundColor(ThemeColors.themeColor);

            RelativeLayout longLine = itemView.findViewById(R.id.long_line);

            longLine.setBackgroundColor(ThemeColors.themeColor);
        }
    }

    public BookListAdapter(Context context, List<BookEntry> books) {
        this.inflater = LayoutInflater.from(context);
        this.books = books;
    }

    /**
     * There is a single view type, so every holder comes from onCreateViewHolder and always passes
     * the instanceof check in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
            return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_book, parent, false);
            return new RecyclerViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            if (holder instanceof RecyclerViewHolder) {
                RecyclerViewHolder vh = (RecyclerViewHolder) holder;
                vh.titleText.setText(books.get(position).title);
                int period = books.get(position).startDay;
                // Weekly books show the week card; monthly books hide it. Since rows are recycled,
                // both branches set the visibility.
                if (books.get(position).showType == 1) { // 按周

                    vh.cardView.setVisibility(View.VISIBLE);
                    String text = "每周" + AdUtils.chineseNumeral(period) + " — " +
                            (period == 1 ? "周日" : "下周" + AdUtils.chineseNumeral(period - 1));
                    vh.periodText.setText(text);
                } else { // 按月
                    vh.cardView.setVisibility(View.GONE);
                    // A start day of 10 gives "每月10号 — 下月9号"; a start day of 1 gives the
                    // whole-month text.
                    String text = period > 1 ? "每月" + period + "号 — 下月" + (period - 1) + "号" : "每月1号-月底";
                    vh.periodText.setText(text);
                }


                // Only the book whose id matches LedgerStore.cachedNote gets the checked icon.
                if (books.get(position).id.equals(LedgerStore.cachedNote)) {
                    vh.iconImage.setImageResource(R.drawable.circle_checked_bg);
                }
                else {
                    vh.iconImage.setImageResource(R.drawable.circle_unchecked_bg);
                }

                // 添加点击事件
                vh.itemLayout.setOnClickListener(new BookMoveListener(this, position, 2));

            }

            holder.itemView.setOnClickListener(new ClickRouter(this, position, 1));
    }

    @Override
    public int getItemCount() {
        // books must be non-null here.
        return books.size();
    }

    public OnBookClickListener listener;

    public interface OnBookClickListener {}


}
