package com.ralmedor.hour.Page.addsub;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.hour.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.addsub.sync.AddSubRefreshListener;
import app.addsub.sync.DayPickListener;
import app.addsub.sync.DialogClickListener;
import app.addsub.sync.SelectionChangeListener;
import app.book.BookEntry;
import app.click.ClickActionListener;
import app.dialog.MessageDialog;
import app.ledger.LedgerStore;
import app.orderdetail.BookPage;
import app.sync.BookRecords;
import theme.ThemeColors;

import java.util.ArrayList;

/**
 * Full-screen list of the day allowances and deductions of the period on screen. A tap on an item
 * opens its menu (BookPage), add opens an empty AddDeductionDialog (DialogClickListener kind 0),
 * the right button imports the previous period (SelectionChangeListener), pull-down syncs
 * (AddSubRefreshListener), and the back area reports to the listener (ClickActionListener kind 3),
 * which closes the dialog.
 */
public final class DayPaymentDialog extends MessageDialog {

    public Activity activity;

    public SuccessCallback listener;

    public AddDeductionDialog addDialog;

    public BookPage editDialog;

    public ASDayListDialogAdapter adapter;

    public DayPaymentDialog(Context context, Activity activity) {
        super(context, R.style.DialogStyleBottom);
        this.activity = activity;

        View view = View.inflate(context, R.layout.addsubdaylist_dialog, null);
        view.findViewById(R.id.navleftview).setOnClickListener(new ClickActionListener(this, 3));

        BookEntry book = LedgerStore.getCurrentBook();
        // The import button names the previous period: a week for week books, otherwise a month.
        TextView importText = view.findViewById(R.id.nav_right);
        importText.setText("导入上" + (book != null && book.showType == 1 ? "周" : "月"));
        importText.setTextColor(ThemeColors.themeColor);
        view.findViewById(R.id.view_right).setOnClickListener(v -> new SelectionChangeListener(this, context, 0).onClick());

        TextView noteText = view.findViewById(R.id.txt_note);
        noteText.setText("当前账本:" + (book != null ? book.title : ""));

        // "2024-03-01" to "2024-03-31" reads "2024.03.01-03.31"; the end year is repeated only
        // when it differs.
        TextView dateText = view.findViewById(R.id.txt_date);
        String[] startParts = LedgerStore.viewStart.split("[-]");
        String[] endParts = LedgerStore.viewEnd.split("[-]");
        if (startParts.length == 3 && endParts.length == 3) {
            dateText.setText(LedgerStore.viewStart.replace("-", ".") + "-"
                    + (startParts[0].equals(endParts[0]) ? "" : endParts[0] + ".") + endParts[1] + "." + endParts[2]);
        } else {
            dateText.setText("");
        }

        RecyclerView listView = view.findViewById(R.id.evrinoListView);
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ASDayListDialogAdapter(context, new ArrayList<>(), new ArrayList<>());
        adapter.itemClickListener = new DayPickListener(context, this, 0);
        listView.setAdapter(adapter);

        RefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        AddSubRefreshListener refreshListener = new AddSubRefreshListener(this);
        refreshLayout.setOnRefreshListener(refreshListener);

        TextView addButton = view.findViewById(R.id.btn_add);
        addButton.setBackgroundColor(ThemeColors.themeColor);
        addButton.setOnClickListener(new DialogClickListener(this, context, 0));

        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        refreshData();
        // Without a pull-down only the parts the load flags mark as out of date are fetched.
        refreshListener.onRefresh(null);
    }

    /**
     * Redraws the list from the stored period of the current book: allowances first, then
     * deductions.
     */
    public final void refreshData() {
        BookEntry book = LedgerStore.getCurrentBook();
        BookRecords records = book != null
                ? LedgerStore.getOrLoadPeriod(book.id, LedgerStore.viewStart, LedgerStore.viewEnd, context)
                : null;
        adapter.items = records != null ? records.addItems : new ArrayList<>();
        adapter.extraItems = records != null ? records.subItems : new ArrayList<>();
        adapter.notifyDataSetChanged();
    }

    public interface SuccessCallback {
        void onSuccess();
    }
}
