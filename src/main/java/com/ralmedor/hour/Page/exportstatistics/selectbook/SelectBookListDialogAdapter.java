/*
 * Binds each book in the list to one row with a name and a check icon. The icon is shown only for
 * the row whose id equals selectedBook's id. Every row has one view type, and each row's click
 * goes to DialogClickListener with that row's book and id 3.
 */
package com.ralmedor.hour.Page.exportstatistics.selectbook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.addsub.sync.DialogClickListener;

import app.book.BookEntry;

import theme.ThemeColors;

import com.ralmedor.hour.R;

import java.util.List;

public class SelectBookListDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public OnBookSelectListener listener;

    public List<BookEntry> books;
    /**
     * May be null, and then no row shows the check icon; when it is set, its id must not be null
     * because it is compared with equals.
     */
    public BookEntry selectedBook;
    public LayoutInflater inflater;

    public SelectBookListDialogAdapter(Context context, BookEntry book, List<BookEntry> allBooks) {

        this.inflater = LayoutInflater.from(context);
        this.selectedBook = book;
        this.books = allBooks;
    }

    @Override
    public final int getItemCount() {

        return this.books.size();
    }

    @Override
    public final int getItemViewType(int position) {

        // Every row uses the same layout, so a single view type is enough.
        return 0;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {

        View view = this.inflater.inflate(R.layout.cell_account_book_dialog, parent, false);

        return new RecyclerViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder view, @SuppressLint("RecyclerView") int position) {

        if (view instanceof RecyclerViewHolder) {

            BookEntry book = this.books.get(position);
            RecyclerViewHolder holder = (RecyclerViewHolder) view;
            holder.nameText.setText(book.title);

            if (selectedBook != null) {

                // The icon is set to shown or gone on every bind because holders are reused; a
                // recycled row could otherwise keep the check mark from an earlier book.
                if (selectedBook.id.equals(book.id)) {

                    holder.checkIcon.setVisibility(View.VISIBLE);
                } else {

                    holder.checkIcon.setVisibility(View.GONE);
                }
            } else {

                holder.checkIcon.setVisibility(View.GONE);
            }

            // A new listener is made on each bind so that a reused row reports the book it now
            // shows, not an earlier one.
            holder.itemView.setOnClickListener(new DialogClickListener(this, book, 3));
        }
    }

    public interface OnBookSelectListener {}

    /**
     * Looks up the row's views once per holder and applies the theme colour to the photo
     * background and the check icon tint when the row is created.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView checkIcon;

        public RecyclerViewHolder(View view) {

            super(view);

            View photoView = view.findViewById(R.id.photo);

            photoView.setBackgroundColor(ThemeColors.themeColor);

            this.nameText = view.findViewById(R.id.name);
            this.checkIcon = view.findViewById(R.id.icon);

            checkIcon.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));
        }
    }
}
