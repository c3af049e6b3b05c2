/*
 * Click handler for the book edit screen with two roles chosen by type. Type 0 builds a
 * bottom-sheet list of period start days (7 weekly or 28 monthly entries) and opens it with
 * DayPickListener. Any other type saves: it validates the title, then either creates a new
 * BookEntry or updates the current book. The local database write comes first, followed by
 * in-memory and server sync steps and closing the screen. The activity's adEnabled flag keeps a
 * second tap from writing twice.
 */
package app.mine.listeners;

import org.greenrobot.eventbus.EventBus;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.addsub.sync.DayPickListener;
import app.book.BookEntry;
import app.book.NoteDao;
import app.ledger.LedgerStore;
import com.ralmedor.hour.Event.DataEvent;

import com.ralmedor.hour.Page.mine.book.BookEditActivity;
import com.ralmedor.hour.R;

import theme.ThemeColors;


import java.util.ArrayList;
import java.util.UUID;

public final class BookEditSaveListener implements View.OnClickListener {
    public final int type;
    public final BookEditActivity activity;

    public BookEditSaveListener(BookEditActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: //选择周期起始日
                // The local shadows the field so both switch branches can share the name; the
                // default branch reassigns it.
                BookEditActivity activity = this.activity;

                ArrayList<String> periodDays = new ArrayList();
                // periodType 1 is weekly, so seven labels are used. Otherwise one label per day
                // 1..28 is used, which keeps every start day valid in every month.
                if (activity.periodType == 1) {
                    periodDays.add("每周一 - 周日");
                    periodDays.add("每周二 - 下周一");
                    periodDays.add("每周三 - 下周二");
                    periodDays.add("每周四 - 下周三");
                    periodDays.add("每周五 - 下周四");
                    periodDays.add("每周六 - 下周五");
                    periodDays.add("每周日 - 下周六");
                } else {
                    for (int i = 1; i <= 28; i++) {
                        // Each label names the start day and the day before it in the following
                        // month. For example, i = 1 gives "每月1号 - 本月月底" and i = 5 gives "每月5号 -
                        // 下月4号".
                        String startDay = (i == 1) ? "本月月底" : "下月" + String.valueOf(i - 1) + "号";
                        periodDays.add("每月" + String.valueOf(i) + "号" + " - " + startDay);
                    }
                }

                final Dialog dialog = new Dialog(activity.context, R.style.bottom_dialog);
                View view = LayoutInflater.from(activity.context).inflate(R.layout.layout_bottom_dialog_day, null);
                RecyclerView rv = view.findViewById(R.id.recycler_view);
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity.context);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                rv.setLayoutManager(layoutManager);

                // dayOfPeriod is 1-based and the adapter position is 0-based, so day 1 highlights
                // the first row.
                BookEditActivity.PeriodAdapter mAdapter = new BookEditActivity.PeriodAdapter(activity.context, periodDays, activity.dayOfPeriod - 1);
                rv.setAdapter(mAdapter);
                DayPickListener listener = new DayPickListener(activity, dialog, 1);
                mAdapter.listener = listener;

                //将布局设置给Dialog
                dialog.setContentView(view);
                //获取当前Activity所在的窗体
                Window window = dialog.getWindow();
                // getWindow can return null; the dialog still shows in that case, just without
                // bottom gravity and full width.
                if(window != null) {

                    //设置Dialog从窗体底部弹出
                    window.setGravity(Gravity.BOTTOM);

                    //获得窗体的属性
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度尽可能大
                    //将属性设置给窗体
                    window.setAttributes(lp);
                }
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();//显示对话框

                break;
            default: //保存
                activity = this.activity;
                String title = activity.editText.getText().toString().trim();
                // A title that is empty after trimming is rejected with a toast, and nothing is
                // written.
                if (!title.equals("")) {
                    // With no book id or no loaded book, a new book is created; otherwise the
                    // existing book is edited below.
                    if (activity.bookId.equals("") || activity.book == null) {
                        BookEntry bookEntry = new BookEntry();
                        // The id is "A" followed by a random UUID, so locally made ids never
                        // collide with one another.
                        bookEntry.id = "A" + UUID.randomUUID().toString();
                        bookEntry.memberId = LedgerStore.getMemberId();
                        bookEntry.title = title;
                        bookEntry.showType = activity.periodType;
                        bookEntry.startDay = activity.dayOfPeriod;
                        bookEntry.bookType = 1;

                        // The new book sorts after the last one in the list; for example, a last
                        // sort of 30000 gives 40000. An empty LedgerStore.books list makes
                        // get(size - 1) throw.
                        bookEntry.sort = LedgerStore.books.get(LedgerStore.books.size() - 1).sort + 10000;//+10000
                        bookEntry.isBase = 0;
                        bookEntry.status = 1;
                        bookEntry.defShift = 0;
                        bookEntry.defHour = -1;
                        bookEntry.defMinute = -1;

                        // addFlag and editFlag of 0 are the values the edit path below checks
                        // before choosing a server sync call.
                        bookEntry.addFlag = 0;
                        bookEntry.editFlag = 0;


                        if (activity.adEnabled) {
                            activity.adEnabled = false;
                            // The in-memory list, the DataEvent and the server sync all happen
                            // only after the local insert succeeds. A failed insert re-enables
                            // saving and shows a toast instead.
                            if (NoteDao.insert(bookEntry, activity.context, null)) {
                                LedgerStore.books.add(bookEntry);
                                EventBus.getDefault().post(new DataEvent());
                                BookSyncCallback callback = new BookSyncCallback(activity, bookEntry);
                                ThemeColors.syncBookCreate(bookEntry, callback);
                                activity.activity.finish();
                            } else {
                                activity.adEnabled = true;
                                activity.showToast("添加出错了,请重试!!! 或联系客服");
                            }
                        }

                        // Leaves the switch so the edit path below never runs for a newly created
                        // book.
                        break;
                    }

                    // Only title and startDay are compared. If both match and both flags are
                    // non-zero, the screen closes with no write.
                    if (activity.book.title.equals(title) && activity.book.startDay == activity.dayOfPeriod
                            && activity.book.editFlag != 0 && activity.book.addFlag != 0) {
                        activity.activity.finish();
                        break;
                    } else {
                        activity.book.title = title;
                        activity.book.startDay = activity.dayOfPeriod;
                        // editFlag is set to 0 just before the update. For a book with a non-zero
                        // addFlag, the editFlag == 0 test below is therefore always true and
                        // syncBookEdit runs.
                        activity.book.editFlag = 0;
                        if (activity.adEnabled) {
                            activity.adEnabled = false;
                            if (NoteDao.update(activity.book, activity.context, null)) {
                                //更新
                                if (activity.book.addFlag == 0) {
                                    ThemeColors.syncBookCreate(activity.book, new BookUpdateCallback(activity));
                                } else if (activity.book.editFlag == 0) {
                                    ThemeColors.syncBookEdit(activity.book, new BookDeleteCallback(activity));
                                }
                                // The screen closes right after starting the sync, without waiting
                                // for its callback.
                                activity.activity.finish();
                            } else {
                                activity.adEnabled = true;
                                activity.showToast("修改出错了,请重试!!! 或联系客服");
                            }
                        }
                    }
                } else {
                    activity.showToast("请输入账本名称");
                }
        }

    }
}
