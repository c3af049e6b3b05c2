/*
 * Routes callbacks from many dialogs, adapters and refresh layouts to one object, and picks the
 * action from the type code given at construction. Each branch casts target to the class it
 * expects, so the creator must pair a target with a type that the called method handles correctly.
 * The same code means different things in different methods: 6 and 9 matter only to onRefresh, 1
 * and 2 only to onSuccess(), and 0 and 5 only to onCancel. onSuccess(String) and onSectionToggle
 * ignore type. Most branches close a dialog held in a field of the target, clear that field and
 * then reload data.
 */
package ui.callbacks;

import org.greenrobot.eventbus.EventBus;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import app.model.ConfigState;

import com.ralmedor.hour.Page.hourset.asday.AddEditDialog.DialogCallback;
import adapter.gdt.HttpClient;
import app.datadelete.PageDataDeleter;
import app.addsub.sync.ListenerDispatcher;
import flag.HuaweiFlag;
import app.hour.listeners2.HourEntryDialog;
import app.hour.listeners2.PayDialog;
import net.jalvovia.RequestParams;
import app.ledger.LedgerStore;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ralmedor.hour.Event.Mp3Event;
import vip.pay.WaitPayDialog;
import app.recycle.restore.RestoreListCallback;

import com.ralmedor.hour.Page.MainActivity;
import com.ralmedor.hour.Page.addsub.AddDeductionDialog;
import com.ralmedor.hour.Page.addsub.AddDialogCallback;
import com.ralmedor.hour.Page.addsub.DayPaymentDialog;
import com.ralmedor.hour.Page.addsub.MonthListDialog;
import com.ralmedor.hour.Page.addsub.MonthPaymentEditDialog;
import com.ralmedor.hour.Page.exportstatistics.selectbook.SelectBookListDialogAdapter;
import com.ralmedor.hour.Page.exportstatistics.statistics.StatisticsActivity;
import com.ralmedor.hour.Page.hour.HourItemDeleteListener;
import com.ralmedor.hour.Page.hourlist.HourListAdDialogCallback;
import com.ralmedor.hour.Page.hourlist.HourListFragment;
import com.ralmedor.hour.Page.hourlist.HourListItemEditListener;
import com.ralmedor.hour.Page.mine.racycle.RecycleActivity;
import com.ralmedor.hour.Page.mine.wage.WageListAdapter;
import com.ralmedor.hour.Page.statistics.StatisticsFragment;
import com.ralmedor.hour.Page.statistics.DetailListener;
import com.ralmedor.hour.Page.statistics.adapter.shift.HourStatisticsShiftAdapter;

/**
 * 通用监听器。
 */
public final class PageActionListener
        implements WaitPayDialog.DismissListener, AddDeductionDialog.SuccessCallback,
        MonthPaymentEditDialog.SuccessCallback, SelectBookListDialogAdapter.OnBookSelectListener,
        HourStatisticsShiftAdapter.OnItemClickListener, PayDialog.OnPayCancelListener,
        DialogCallback, HourEntryDialog.OnResultListener, WageListAdapter.OnItemClickListener,
        DayPaymentDialog.SuccessCallback, OnRefreshListener {

    /**
     * Branch selector read by onRefresh, onSuccess() and onCancel; a value no case matches falls
     * to that method's default branch, which makes its own cast.
     */
    public final int type;
    /**
     * Object the callbacks act on; its runtime class must match the cast in the branch that type
     * selects, or a ClassCastException is thrown.
     */
    public final Object target;

    public PageActionListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        // Type 6 syncs and reloads the hour list, 9 requests the first page of the recycle list,
        // and any other value reloads the statistics fragment; each branch passes refreshLayout
        // on.
        switch (type) {
            case 6: {
                HourListFragment fragment = (HourListFragment) target;
                fragment.syncAndReload(refreshLayout);
                break;
            }
            case 9: {
                RecycleActivity activity = (RecycleActivity) target;
                RestoreListCallback callback = new RestoreListCallback(activity, refreshLayout);
                RequestParams params = new RequestParams();
                // The request asks for page 1 for the current member; the same params object also
                // goes to PageDataDeleter, together with the callback that holds the activity and
                // refreshLayout.
                params.put("memberid", LedgerStore.getMemberId());
                params.put("page", String.valueOf(1));
                HttpClient.post(
                        "https://api.example/datadelete/pagedata",
                        params,
                        null,
                        new PageDataDeleter(callback, params));
                break;
            }
            default: {
                StatisticsFragment fragment = (StatisticsFragment) target;
                fragment.reloadData(refreshLayout);
                break;
            }
        }
    }

    @Override
    public final void onSuccess() {
        // Types 1 and 2 close an edit dialog and reload its owner; any other value closes the
        // statistics detail chooser and redraws the owner's views.
        switch (type) {
            case 1: {
                AddDialogCallback listener = (AddDialogCallback) target;
                // The null check lets a success arrive after the dialog is already closed, and
                // nulling the field leaves nothing to dismiss the next time.
                if (listener.dialog.addDialog != null) {
                    listener.dialog.addDialog.dismiss();
                    listener.dialog.addDialog = null;
                }
                listener.dialog.refreshData();
                break;
            }
            case 2: {
                MonthListDialog monthDialog = (MonthListDialog) target;
                if (monthDialog.editDialog != null) {
                    monthDialog.editDialog.dismiss();
                    monthDialog.editDialog = null;
                }
                monthDialog.refreshList();
                monthDialog.loadMonthData(null);
                break;
            }
            default: {
                DetailListener listener = (DetailListener) target;
                if (listener.owner.editChooser != null) {
                    listener.owner.editChooser.dismiss();
                    listener.owner.editChooser = null;
                }
                // A failure while redrawing is logged and swallowed, so the chooser stays closed
                // and the caller sees no exception.
                try {
                    listener.owner.refreshViews();
                } catch (Exception e) {
                    // 记录刷新异常
                    Log.e("PageActionListener", "refreshViews failed", e);
                }
                break;
            }
        }
    }

    @Override
    public final void onSuccess(String success) {
        // This callback always treats target as an HourListItemEditListener, whatever type is, and
        // reaches the hour list fragment through its listener field.
        HourListItemEditListener listener = (HourListItemEditListener) target;
        if (listener.listener.fragment.editDialog != null) {
            listener.listener.fragment.editDialog.dismiss();
            listener.listener.fragment.editDialog = null;
        }
        listener.listener.fragment.reloadData();
        // Only a "save" result posts Mp3Event and can show the prompt. Other results just close
        // the dialog and reload.
        if (success.equals("save")) {
            EventBus.getDefault().post(new Mp3Event());
        }
        // The prompt needs both a "save" result and LedgerStore.shouldShowPrompt(); any earlier
        // prompt dialog is dismissed first, so the fragment holds at most one.
        if (LedgerStore.shouldShowPrompt() && success.equals("save")) {
            if (listener.listener.fragment.subjectDialog != null) {
                listener.listener.fragment.subjectDialog.dismiss();
                listener.listener.fragment.subjectDialog = null;
            }
            listener.listener.fragment.subjectDialog = new PayDialog(listener.listener.fragment.context, false);
            // With a native ad view, the view is rendered and moved into the new dialog's
            // rootLayout; without one, only cardPrimary is shown and rootLayout is hidden.
            if (listener.listener.fragment.nativeAdView != null) {
                listener.listener.fragment.nativeAdView.render();
                // An Android view can have only one parent, and addView throws if the view is
                // still attached, so it is removed from whatever layout holds it first.
                if (listener.listener.fragment.nativeAdView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) listener.listener.fragment.nativeAdView.getParent()).removeView(listener.listener.fragment.nativeAdView);
                }
                listener.listener.fragment.subjectDialog.rootLayout.addView(listener.listener.fragment.nativeAdView);
                // When the HuaweiFlag instance has not succeeded, the layout is fixed: rootLayout,
                // cardPrimary and cardSecondary are visible, while cardTertiary, divider and
                // closeButton are hidden.
                if (!HuaweiFlag.getInstance(listener.listener.fragment.context).succeeded) {
                    listener.listener.fragment.subjectDialog.rootLayout.setVisibility(View.VISIBLE);
                    listener.listener.fragment.subjectDialog.cardPrimary.setVisibility(View.VISIBLE);
                    listener.listener.fragment.subjectDialog.cardTertiary.setVisibility(View.GONE);
                    listener.listener.fragment.subjectDialog.cardSecondary.setVisibility(View.VISIBLE);
                    listener.listener.fragment.subjectDialog.divider.setVisibility(View.GONE);
                    listener.listener.fragment.subjectDialog.closeButton.setVisibility(View.GONE);
                } else {
                    listener.listener.fragment.subjectDialog.cardTertiary.setVisibility(View.VISIBLE);
                    listener.listener.fragment.subjectDialog.cardSecondary.setVisibility(View.VISIBLE);
                    listener.listener.fragment.subjectDialog.divider.setVisibility(View.VISIBLE);
                    // nextInt(9) gives 0 to 8 from a generator seeded with the current time. The
                    // values 0, 1, 2, 4, 6 and 8 (six of nine) hide cardPrimary and show
                    // closeButton, while 3, 5 and 7 do the reverse; for example, a draw of 5 shows
                    // cardPrimary and hides closeButton.
                    int isShow = new java.util.Random(System.currentTimeMillis()).nextInt(9);
                    if (isShow == 0 || isShow == 1 || isShow == 2 || isShow == 4 || isShow == 6 || isShow == 8) {
                        listener.listener.fragment.subjectDialog.cardPrimary.setVisibility(View.GONE);
                        listener.listener.fragment.subjectDialog.closeButton.setVisibility(View.VISIBLE);
                    } else {
                        listener.listener.fragment.subjectDialog.cardPrimary.setVisibility(View.VISIBLE);
                        listener.listener.fragment.subjectDialog.closeButton.setVisibility(View.GONE);
                    }
                }
            } else {
                listener.listener.fragment.subjectDialog.cardPrimary.setVisibility(View.VISIBLE);
                listener.listener.fragment.subjectDialog.cardTertiary.setVisibility(View.GONE);
                listener.listener.fragment.subjectDialog.cardSecondary.setVisibility(View.GONE);
                listener.listener.fragment.subjectDialog.rootLayout.setVisibility(View.GONE);
                listener.listener.fragment.subjectDialog.divider.setVisibility(View.GONE);
                listener.listener.fragment.subjectDialog.closeButton.setVisibility(View.GONE);
            }
            listener.listener.fragment.subjectDialog.show();
            // The cancel listener is attached after show(), with dispatcher code 8 and the edit
            // listener as its target.
            listener.listener.fragment.subjectDialog.cancelListener = new ListenerDispatcher(listener, 8);
        }
    }

    @Override
    public final void onSectionToggle(int position) {
        // Flips the enabled flag of the shift at position, then points the adapter at the
        // activity's current shift and wage lists before a full redraw, so the adapter reads the
        // toggled state even if it held other lists.
        StatisticsActivity activity = (StatisticsActivity) target;
        ((ConfigState) activity.shiftItems.get(position)).enabled = !((ConfigState) activity.shiftItems.get(position)).enabled;
        HourStatisticsShiftAdapter adapter = activity.shiftAdapter;
        adapter.shifts = activity.shiftItems;
        adapter.statistics = activity.wageRecords;
        adapter.notifyDataSetChanged();
    }

    /**
     * Type 0 closes MainActivity's VIP dialog. Type 5 closes the delete listener's fragment's
     * payDialog. Any other type closes the ad callback owner's subjectDialog.
     */
    @Override
    public final void onCancel() {
        switch (type) {
            case 0: {
                MainActivity activity = (MainActivity) target;
                if (activity.vipDialog != null) {
                    activity.vipDialog.countdownTimer.cancel();
                    activity.vipDialog.dismiss();
                    activity.vipDialog = null;
                }
                break;
            }
            case 5: {
                HourItemDeleteListener listener = (HourItemDeleteListener) target;
                if (listener.listener.fragment.payDialog != null) {
                    listener.listener.fragment.payDialog.dismiss();
                    listener.listener.fragment.payDialog = null;
                }
                break;
            }
            default: {
                HourListAdDialogCallback listener = (HourListAdDialogCallback) target;
                if (listener.listener.fragment.subjectDialog != null) {
                    listener.listener.fragment.subjectDialog.dismiss();
                    listener.listener.fragment.subjectDialog = null;
                }
                break;
            }
        }
    }

}
