/*
 * Handles taps on two kinds of detail items. Kind 0 forwards the fixed key "shebao" to the adapter
 * listener's onCategoryClick. Any other kind opens a month list dialog on the owning fragment when
 * the user is logged in and shows HttpClient's login prompt otherwise. Nothing happens while the
 * adapter has no listener.
 */
package app.statistics.listeners;

import android.app.Dialog;
import android.view.View;

import app.ledger.LedgerStore;

import com.ralmedor.hour.Page.addsub.MonthListDialog;
import com.ralmedor.hour.Page.statistics.StatisticsFragment;
import com.ralmedor.hour.Page.statistics.DetailListener;
import com.ralmedor.hour.Page.statistics.adapter.detail.HourStatisticsDetailAdapter;

import adapter.gdt.HttpClient;

import app.addsub.sync.ListenerDispatcher;

public final class DetailClickListener implements View.OnClickListener {
    public final int kind;
    public final HourStatisticsDetailAdapter adapter;


    public DetailClickListener(HourStatisticsDetailAdapter adapter,  int kind) {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0://社保
                if (adapter.listener != null){
                    adapter.listener.onCategoryClick("shebao");
                }
                break;
            default://登录后打开月份列表弹窗，否则提示登录
                if (adapter.listener != null) {
                    // The owning fragment is reached through the DetailListener cast, which throws
                    // ClassCastException for any other listener type.
                    DetailListener detailListener = (DetailListener) adapter.listener;
                    StatisticsFragment fragment = detailListener.owner;
                    if (LedgerStore.isLoggedIn()) {
                        // An open sheet is dismissed and cleared before a new MonthListDialog
                        // replaces it, so only one stays on screen.
                        Dialog dialog = fragment.editSheet;
                        if (dialog != null) {
                            dialog.dismiss();
                            fragment.editSheet = null;
                        }
                        fragment.editSheet = new MonthListDialog(fragment.context);
                        fragment.editSheet.show();
                        // The callback is set after show(), and ListenerDispatcher receives the
                        // detail listener and code 12.
                        fragment.editSheet.callback = new ListenerDispatcher(detailListener, 12);
                    } else {
                        HttpClient.showLogin(fragment.context);
                    }
                }
                break;
        }
    }
}
