package app.statistics.listeners;

import android.app.Dialog;
import android.view.View;

import account.UserSession;

import com.ralmedor.hour.Page.addsub.MonthListDialog;
import com.ralmedor.hour.Page.statistics.StatisticsFragment;
import com.ralmedor.hour.Page.statistics.StatisticsFragment.DetailListener;
import com.ralmedor.hour.Page.statistics.adapter.detail.HourStatisticsDetailAdapter;

import common.LoginPrompt;

import monthdialog.MonthDialogCallback;

/**
 * Click handler for a statistics detail row. Kind 0 opens the social-insurance category; any other
 * kind opens the month list.
 */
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
                // With no listener set on the adapter, the click does nothing.
                if (adapter.listener != null){
                    adapter.listener.onCategoryClick("shebao");
                }
                break;
            default://登录后打开月份列表弹窗，否则提示登录
                if (adapter.listener != null) {
                    // Non-zero kinds assume the adapter's listener is a DetailListener; any other
                    // type throws ClassCastException here.
                    DetailListener detailListener = (DetailListener) adapter.listener;
                    StatisticsFragment fragment = detailListener.fragment;
                    if (UserSession.isLoggedIn()) {
                        // The previous month dialog is dismissed and cleared first, so the
                        // fragment never holds two open instances.
                        Dialog dialog = fragment.monthListDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                            fragment.monthListDialog = null;
                        }
                        fragment.monthListDialog = new MonthListDialog(fragment.context);
                        fragment.monthListDialog.show();
                        fragment.monthListDialog.listener = new MonthDialogCallback(detailListener, 12);
                    } else {
                        LoginPrompt.show(fragment.context);
                    }
                }
                break;
        }
    }
}
