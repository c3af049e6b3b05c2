/*
 * Shows the shared account-book list LedgerStore.books in a RecyclerView and lets the user reorder
 * it by long-press drag. Data also arrives from the network: refreshBooks asks ThemeColors for
 * statistics, parses the "booklist" array and hands it to BookRepository.syncBooks, then redraws
 * the adapter. A drag runs in three steps. onSelectedChanged resets the drag positions, onMove
 * swaps entries in LedgerStore.books in place, and clearView gives the dropped book a new sort
 * value. clearView then saves the book through NoteDao and pushes a create or an edit to the
 * server, depending on its addFlag and editFlag.
 */
package com.ralmedor.hour.Page.mine.book;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import helper.ActivityHelper;

import app.asday.FlagFilter;
import app.asday.LookupFilter;
import app.book.BookEntry;
import app.book.BookRepository;
import app.book.NoteDao;
import app.click.ClickActionListener;
import app.ledger.LedgerStore;
import app.listener.MultiCallback;
import app.loadflag.NetLoadFlagStore;
import app.queue.QueueCallback;

import theme.ThemeColors;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.R;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class BookActivity extends BasicActivity {
        public BookListAdapter bookAdapter;

    /**
     * A non-null refresh layout means the user pulled to refresh, so the request always goes out.
     * With null, which is the automatic call from onResume, NetLoadFlagStore.checkBook() decides,
     * and only a result of 1 continues.
     */
    @SuppressLint("NotifyDataSetChanged")
      public final void refreshBooks(final RefreshLayout dialog) {
        // 网络加载开关打开的
        int loadFlag = dialog != null ? 1 : NetLoadFlagStore.checkBook();
        if (loadFlag != 1) {
            return;
        }
        // loadFlag is always 1 when this line is reached; the range comes from
        // LedgerStore.viewStart and viewEnd.
        ThemeColors.fetchStatistics("", 0, LedgerStore.viewStart, LedgerStore.viewEnd, loadFlag, 0, 0, 0, 0, 0, new QueueCallback() {
            @Override
            public void onSuccess(Object data) {
                // The spinner is stopped before parsing, so it also stops when the body turns out
                // to be malformed.
                if (dialog != null) {
                    dialog.finishRefresh();
                }
                JSONObject resBody = (JSONObject)data;
                try {
                    if (resBody.getBoolean("status")) {
                        JSONObject resData = resBody.getJSONObject("data");
                        List<BookEntry> bookList = ThemeColors.parseBookList(
                                resData.getJSONArray("booklist")
                        );
                        // The adapter is redrawn only when syncBooks reports true, and it is
                        // pointed back at LedgerStore.books so it shows whatever list the store
                        // now holds.
                        if (BookRepository.syncBooks(bookList, context)) {
                            bookAdapter.books = LedgerStore.books;
                            bookAdapter.notifyDataSetChanged();
                        }
                    }
                }
                catch (Exception e) {
                    // ignore
                }
            }

            @Override
            public void onFailure(Object err) {
                // A network failure only ends the pull-to-refresh animation; the list is not
                // touched.
                if (dialog != null) {
                    dialog.finishRefresh();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.applyTheme(this);
        ActivityHelper.applyStatusBar(this);

        // context and activity must be set before the header, the adapter and clearView use them.
        context = this;
        activity = this;

        // 设置页面布局
        setContentView(R.layout.activity_books);
        // 获取控件
        bannerContainer = super.findViewById(R.id.banner_container2);

        navigationBar = findViewById(R.id.book_nav_bar);
        navigationBar.setup(activity, "账本管理");

        // 下拉刷新
        RefreshLayout loadingDialog = findViewById(R.id.books_refresh);
        loadingDialog.setRefreshHeader(new ClassicsHeader(context, null));
        loadingDialog.setOnRefreshListener(new MultiCallback(this, 6));

        RecyclerView recyclerView = findViewById(R.id.book_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The adapter is given the same list object that onMove swaps in place, so notifyItemMoved
        // matches the reordered data.
        bookAdapter = new BookListAdapter(this, LedgerStore.books);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(bookAdapter);

        // itemTouchHelper is a field initializer, so it already exists here, before any drag can
        // start.
        itemTouchHelper.attachToRecyclerView(recyclerView);

        bookAdapter.listener = new BookClickListener(this);

        // 添加按钮
        TextView addBookBtn = findViewById(R.id.bottom_btn);
        addBookBtn.setBackgroundColor(ThemeColors.themeColor);

        addBookBtn.setOnClickListener(new ClickActionListener(this, 23));
    }

    /**
     * When bannerReady is set, one rebind is skipped and the flag is cleared, so the next resume
     * rebinds again. The silent network refresh and the banner load run on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (! bannerReady) {
            bookAdapter.books = LedgerStore.books;
            bookAdapter.notifyDataSetChanged();
        }
        else {
            bannerReady = false;
        }
        refreshBooks(null);
        loadBanner();
    }

    /**
     * Zero is the value the drag positions are reset to when a drag starts.
     */
    public final static int unusedFlag = 0;

    /**
     * Both are reset to 0 when a drag starts and keep the positions of the last onMove step;
     * clearView reads them.
     */
    public int dragFromPosition = unusedFlag;
    public int dragToPosition = unusedFlag;

    /**
     * All drag handling for the list lives in this callback; swiping is disabled because no swipe
     * directions are ever returned.
     */
    public ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            int dragFlags;
            // Grid is tested first because GridLayoutManager is a subclass of LinearLayoutManager
            // and would otherwise fall into the vertical-only branch.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else {
                dragFlags = 0;
            }
            // The swipe flags are 0, so onSwiped is never triggered.
            return makeMovementFlags(dragFlags, 0);
        }

        // Walking adjacent swaps moves one item and shifts the rest, which a single swap would not
        // do. For example, from 1 to 3 does swap(1,2) and then swap(2,3): the item at 1 lands at
        // 3, and the old items 2 and 3 move up one. During a drag from 0 to 2, the framework can
        // call this as 0→1 and then 1→2, which leaves from=1 and to=2.
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(LedgerStore.books, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(LedgerStore.books, i, i - 1);
                }
            }
            bookAdapter.notifyItemMoved(fromPosition, toPosition);
            dragFromPosition = fromPosition;
            dragToPosition = toPosition;
            return true;
        }

        // Runs when the finger is released. It restores the row background and rebinds every row
        // so the positions captured by click listeners are fresh, then it persists the new order
        // of the dropped book.
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            bookAdapter.notifyDataSetChanged();

            // If onMove never ran, both positions are still the 0 set in onSelectedChanged, so the
            // check below skips any save.
            int finishPosition = dragToPosition;
            final BookEntry movedBook = LedgerStore.books.get(finishPosition);
            final String id = movedBook.id;

            // Sorting needs a neighbour, hence at least two books.
            if (LedgerStore.books.size() > 1 && dragFromPosition != finishPosition) {
                if (finishPosition == 0) {
                    // When the book is dropped at the top, it is placed 10000 below the next book;
                    // a next sort of 30000 gives 20000.
                    movedBook.sort = LedgerStore.books.get(1).sort - 10000;
                } else if (finishPosition == LedgerStore.books.size() - 1) {
                    // When the book is dropped at the bottom, it is placed 10000 above the
                    // previous book; 50000 gives 60000.
                    movedBook.sort = LedgerStore.books.get(finishPosition - 1).sort + 10000;
                } else {
                    int forwardSort = LedgerStore.books.get(finishPosition - 1).sort;
                    int backwardSort = LedgerStore.books.get(finishPosition + 1).sort;
                    // Integer midpoint of the two neighbours; 100 and 301 give 200.
                    movedBook.sort = (forwardSort + backwardSort) / 2;
                }
                // editFlag 0 marks the local change as not yet sent to the server.
                movedBook.editFlag = 0;
                // The server is contacted only if the local update reports success.
                if (NoteDao.update(movedBook, context, null)) {
                    // addFlag 0 means the server has no copy yet, so the whole book is sent as a
                    // create instead of an edit.
                    if (movedBook.addFlag == 0) {
                        ThemeColors.syncBookCreate(movedBook, new QueueCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                JSONObject resBody = (JSONObject)data;
                                try {
                                    boolean isSuc = resBody.getBoolean("status");
                                    String message = resBody.getString("message");
                                    if (isSuc && message.equals("success")) {
                                        // The book is looked up again by id in the shared list,
                                        // and only the found entry is marked as created and edited
                                        // (both flags 1) and saved.
                                        BookEntry foundBook = LedgerStore.books.stream()
                                                .filter(new LookupFilter(id, 9))
                                                .findFirst()
                                                .orElse(null);
                                        if (foundBook != null) {
                                            foundBook.addFlag = 1;
                                            foundBook.editFlag = 1;
                                            NoteDao.update(foundBook, context, null);
                                        }
                                    }
                                }
                                catch (Exception e) {
                                    // ignore
                                }
                            }

                            @Override
                            public void onFailure(Object err) {
                                // On failure both flags stay 0 in local storage.
                                return;
                            }
                        });
                    } else if (movedBook.editFlag == 0) {
                        ThemeColors.syncBookEdit(movedBook, new QueueCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                JSONObject resBody = (JSONObject)data;
                                try {
                                    boolean isSuc = resBody.getBoolean("status");
                                    String message = resBody.getString("message");

                                    if (isSuc) {
                                        BookEntry foundBook = LedgerStore.books.stream()
                                                .filter(new FlagFilter(id, 9))
                                                .findFirst()
                                                .orElse(null);
                                        // "success" marks the edit as sent; "isdel" means the
                                        // server reports the book as deleted, so it is removed
                                        // locally through BookRepository.
                                        if (message.equals("success")) {
                                            foundBook.editFlag = 1;
                                            NoteDao.update(foundBook, context, null);
                                        }
                                        else if (message.equals("isdel")) {
                                            BookRepository.removeBook(id, true, context);
                                        }
                                    }
                                }
                                catch (Exception e) {
                                    // ignore
                                }
                            }

                            @Override
                            public void onFailure(Object err) {
                                return;
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // Swipe to dismiss is not implemented for RecyclerView items
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A long press on any row starts a drag without a separate handle.
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Only the start of a drag is handled here; the idle transition is left to clearView,
            // which restores the white background.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setBackgroundColor(Color.parseColor("#1A000000")); // semi transparent grey
                dragFromPosition = unusedFlag;
                dragToPosition = unusedFlag;
            }
            super.onSelectedChanged(viewHolder, actionState);
        }
    });

    /**
     * Holds the activity for click callbacks; it is installed as the adapter's listener in
     * onCreate.
     */
    public static final class BookClickListener implements BookListAdapter.OnBookClickListener {
        public final BookActivity activity;

        public BookClickListener(BookActivity activity) {
            this.activity = activity;
        }
    }
}
