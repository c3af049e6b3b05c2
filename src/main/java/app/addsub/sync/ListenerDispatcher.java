/*
 * Routes callbacks from dialogs, adapters, a refresh layout and a navigation bar to one stored
 * target object, casting that object to the type each callback expects. The kind value picks the
 * target type inside the two onSuccess overloads and onCancel, while the other callbacks cast
 * without checking it, so a dispatcher built for the wrong target fails with ClassCastException.
 * Every switch branch first dismisses the dialog that the target's owner holds and clears that
 * field; outside onCancel it then refreshes or reloads the owner's data. After a "save" result in
 * onSuccess(String), an Mp3Event is posted on the default EventBus. When
 * LedgerStore.shouldShowPrompt() is also true, a fresh PayDialog is built, optionally given an ad
 * view, shown, and given a MultiCallback as its cancel listener.
 */
package app.addsub.sync;

import org.greenrobot.eventbus.EventBus;
import android.view.View;
import android.app.Dialog;
import android.view.ViewGroup;

import com.ralmedor.baselib.assembly.navigation.NavigationBarView;
import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.Page.addsub.MonthListDialog;
import com.ralmedor.hour.Page.addsub.MonthPaymentEditDialog;
import com.ralmedor.hour.Page.addsub.PaymentActionListener;
import com.ralmedor.hour.Page.exportstatistics.selectbook.SelectBookDialog;
import com.ralmedor.hour.Page.hour.HourAdDialogCallback;
import com.ralmedor.hour.Page.hour.HourItemEditListener;
import com.ralmedor.hour.Page.hourlist.HourListFragment.AdapterListener;
import com.ralmedor.hour.Page.hourlist.HourListItemDeleteListener;
import com.ralmedor.hour.Page.hourlist.HourListItemEditListener;
import com.ralmedor.hour.Page.mine.about.YinsiActivity;
import com.ralmedor.hour.Page.mine.racycle.RecycleListAdapter;
import com.ralmedor.hour.Page.statistics.StatisticsFragment;
import com.ralmedor.hour.Page.statistics.DetailListener;
import com.ralmedor.hour.Page.statistics.EntryActionListener;
import com.ralmedor.hour.Page.statistics.adapter.houramount.HourStatisticsHourAmountAdapter;

import app.hour.listeners2.HourEntryDialog;
import app.hour.listeners2.PayDialog;
import app.ledger.DataConfig;
import app.ledger.LedgerStore;
import app.ledger.NoLimitConfig;
import com.ralmedor.hour.Event.Mp3Event;
import app.wage.WageRecord;
import flag.HuaweiFlag;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.listener.MultiCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.Random;

/**
 * Shared callback implementation; {@code kind} selects which target the callback is routed to.
 */
public final class ListenerDispatcher implements OnRefreshListener, MonthPaymentEditDialog.SuccessCallback, SelectBookDialog.SelectBookCallback, PayDialog.OnPayCancelListener, HourEntryDialog.OnResultListener, RecycleListAdapter.ItemClickListener, NavigationBarView.NavigationCallback, MonthListDialog.MonthListCallback, HourStatisticsHourAmountAdapter.HourAmountToggleListener {
    /**
     * Held as Object and cast to a concrete type inside each callback with no type check, so the
     * caller must pair it with callbacks that match its real type, for example a MonthListDialog
     * for onRefresh or a YinsiActivity for onClick.
     */
    public final Object target;
    /**
     * Only onSuccess(), onCancel() and onSuccess(String) read this. onSectionToggle,
     * onRefresh and onClick ignore it and each assume a single target type.
     */
    public final int kind;

    /**
     * Stores the pair without validation. A kind with no case of its own falls to each switch's
     * default branch, so an unknown kind is treated as an EntryActionListener in onSuccess(), a
     * HourListItemEditListener in onCancel and a HourListItemDeleteListener in onSuccess(String).
     */
    public ListenerDispatcher(Object target, int kind){
        this.kind = kind;
        this.target = target;
    }

    /**
     * sectionIndex must be a valid index into amountList. Only that section's expanded flag is
     * flipped. The same list and totalAmount are then handed back to the adapter, so the redraw
     * uses the fragment's current state.
     */
    @Override
    public final void onSectionToggle(int sectionIndex) {
        // A target that is not a StatisticsFragment throws ClassCastException here, before any
        // flag is flipped.
        StatisticsFragment fragment = (StatisticsFragment) this.target;
        ((WageRecord)fragment.amountList.get(sectionIndex)).expanded = !((WageRecord)fragment.amountList.get(sectionIndex)).expanded;
        fragment.amountAdapter.sections = fragment.amountList;
        fragment.amountAdapter.hourly = fragment.totalAmount;
        // Called last, so the adapter redraws only after both the flipped flag and the reassigned
        // fields are in place.
        fragment.amountAdapter.notifyDataSetChanged();
    }
    /**
     * The RefreshLayout is passed through unchanged so that loadMonthData can act on it.
     */
    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        ((MonthListDialog) this.target).loadMonthData(refreshLayout);
    }
    @Override
    public final void onClick() {
        // The target must really be a YinsiActivity for the cast to succeed; only showToast,
        // context and navigationBar are used afterwards.
        BasicActivity activity = (YinsiActivity) this.target;
        // A logged-in state takes precedence: only a toast is shown, and neither config nor the
        // navigation bar label is touched.
        if (LedgerStore.isLoggedIn()) {
            activity.showToast("请先退出登录");
        } else if (DataConfig.isLimited(activity.context)) {
            DataConfig config = DataConfig.getInstance(activity.context);
            config.isLimit = false;
            DataConfig.save(activity.context);
            NoLimitConfig config2 = NoLimitConfig.getInstance(activity.context);
            config2.isLimitNo = true;
            NoLimitConfig.save(activity.context);
            activity.navigationBar.setRightText("同意");
        }else{
            DataConfig config = DataConfig.getInstance(activity.context);
            config.isLimit = true;
            DataConfig.save(activity.context);
            activity.navigationBar.setRightText("撤销");
        }
    }
    @Override
    public final void onSuccess() {
        // Kind 1 reaches its dialog through owner.dialog, kind 12 through owner, and the default
        // kind through detail.owner; each path then runs the same dismiss, clear and refresh
        // steps.
        switch (this.kind){
            case 1:
                PaymentActionListener listener = (PaymentActionListener) this.target;
                Dialog temp = listener.owner.dialog.editDialog;
                if (temp != null) {
                    temp.dismiss();
                    // Nulling the field after the dismiss means a repeated onSuccess finds null
                    // and skips the dismiss.
                    listener.owner.dialog.editDialog = null;
                }
                // Any exception from refreshList is swallowed, so a failed refresh leaves the list
                // stale, though the dialog is already closed and its field is already null.
                try {
                    listener.owner.dialog.refreshList();
                } catch (Exception ignore) {}
                break;
            case 12:
                DetailListener listener2 = (DetailListener) this.target;
                Dialog temp2 = listener2.owner.editSheet;
                if (temp2 != null) {
                    temp2.dismiss();
                    listener2.owner.editSheet = null;
                }
                try {
                    listener2.owner.refreshViews();
                } catch (Exception ignore) {}
                break;
            default:
                EntryActionListener listener3 = (EntryActionListener) this.target;
                // The detail.owner chain is read before any try block, so a null detail or owner
                // throws NullPointerException out of this callback rather than being swallowed.
                Dialog temp3 = listener3.detail.owner.editDialog;
                if (temp3 != null) {
                    temp3.dismiss();
                    listener3.detail.owner.editDialog = null;
                }
                try {
                    listener3.detail.owner.refreshViews();
                } catch (Exception ignore) {}
                break;
        }

    }
    @Override
    public final void onCancel() {
        // Kind 4 closes fragment.payDialog through HourAdDialogCallback, and every other kind
        // closes fragment.subjectDialog through HourListItemEditListener. A cancel never triggers
        // a data reload.
        switch (this.kind){
            case 4:
                HourAdDialogCallback callback = (HourAdDialogCallback) this.target;
                Dialog dialog = callback.listener.fragment.payDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    callback.listener.fragment.payDialog = null;
                }
                break;
            default:
                HourListItemEditListener listener = (HourListItemEditListener) this.target;
                Dialog dialog2 = listener.listener.fragment.subjectDialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                    listener.listener.fragment.subjectDialog = null;
                }
                break;
        }
    }
    @Override
    public final void onSuccess(String status) {
        // The equals calls are made on status itself, so a null status throws
        // NullPointerException. In kind 6 the first comparison comes before the reload, so there a
        // null status also skips the reload; in the other branches the reload has already run.
        switch (this.kind){
            case 5:
                HourItemEditListener listener = (HourItemEditListener) this.target;
                Dialog temp = listener.listener.fragment.entryDialog;
                if (temp != null) {
                    temp.dismiss();
                    listener.listener.fragment.entryDialog = null;
                }
                // The reload runs for every status before the save-only steps, so the list is
                // current even when no prompt follows.
                listener.listener.fragment.reloadData();
                // Only the "save" status posts a Mp3Event and can open the prompt. Other statuses
                // only refresh.
                if (status.equals("save")) {
                    EventBus.getDefault().post(new Mp3Event());
                }
                // shouldShowPrompt is evaluated first, so it is called for every status, not just
                // "save". A "save" while it returns false posts the event above but opens nothing.
                if (LedgerStore.shouldShowPrompt() && status.equals("save")) {
                    // A PayDialog left from an earlier save is dismissed before the field is
                    // overwritten, so this path never leaves two of its prompts showing.
                    Dialog dialog = listener.listener.fragment.payDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                        listener.listener.fragment.payDialog = null;
                    }
                    listener.listener.fragment.payDialog = new PayDialog(listener.listener.fragment.context, false);
                    // With an ad view present, the view is rendered and moved into rootLayout, and
                    // the card layout depends on HuaweiFlag's succeeded value. Without one, the
                    // else branch below hides rootLayout.
                    if (listener.listener.fragment.nativeExpressADView != null){
                        listener.listener.fragment.nativeExpressADView.render();
                        // On Android, addView throws IllegalStateException for a child that
                        // already has a parent, as happens when the same ad view was put into an
                        // earlier PayDialog, so the view is detached first.
                        if (listener.listener.fragment.nativeExpressADView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) listener.listener.fragment.nativeExpressADView.getParent()).removeView(listener.listener.fragment.nativeExpressADView);
                        }
                        listener.listener.fragment.payDialog.rootLayout.addView(listener.listener.fragment.nativeExpressADView);
                        // Visibility 0 is View.VISIBLE and 8 is View.GONE. When succeeded is
                        // false, the ad container and the primary and secondary cards show, and the
                        // divider and close button stay hidden.
                        if (!HuaweiFlag.getInstance(listener.listener.fragment.context).succeeded){
                            listener.listener.fragment.payDialog.rootLayout.setVisibility(View.VISIBLE);
                            listener.listener.fragment.payDialog.cardPrimary.setVisibility(View.VISIBLE);
                            listener.listener.fragment.payDialog.cardTertiary.setVisibility(View.GONE);
                            listener.listener.fragment.payDialog.cardSecondary.setVisibility(View.VISIBLE);
                            listener.listener.fragment.payDialog.divider.setVisibility(View.GONE);
                            listener.listener.fragment.payDialog.closeButton.setVisibility(View.GONE);
                        }else{
                            // When succeeded is true, the tertiary card, the secondary card and
                            // the divider always show, and a random draw then chooses between
                            // cardPrimary and closeButton.
                            listener.listener.fragment.payDialog.cardTertiary.setVisibility(View.VISIBLE);
                            listener.listener.fragment.payDialog.cardSecondary.setVisibility(View.VISIBLE);
                            listener.listener.fragment.payDialog.divider.setVisibility(View.VISIBLE);
                            // nextInt(9) yields 0 to 8, and the exclusions leave only 3, 5 and 7,
                            // so cardPrimary shows with closeButton hidden in 3 of 9 draws. In the
                            // other 6 draws closeButton shows with cardPrimary hidden; for
                            // example, count 4 hides cardPrimary. Seeding with the current
                            // millisecond gives two calls in the same millisecond the same draw.
                            int count = new Random(System.currentTimeMillis()).nextInt(9);
                            if (count != 0 && count != 1 && count != 2 && count != 4 && count != 6 && count != 8){
                                listener.listener.fragment.payDialog.cardPrimary.setVisibility(View.VISIBLE);
                                listener.listener.fragment.payDialog.closeButton.setVisibility(View.GONE);
                            }else {
                                listener.listener.fragment.payDialog.cardPrimary.setVisibility(View.GONE);
                                listener.listener.fragment.payDialog.closeButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }else{
                        // With no ad view, rootLayout is hidden and cardPrimary is the only one of
                        // the six views left visible.
                        listener.listener.fragment.payDialog.cardPrimary.setVisibility(View.VISIBLE);
                        listener.listener.fragment.payDialog.cardTertiary.setVisibility(View.GONE);
                        listener.listener.fragment.payDialog.cardSecondary.setVisibility(View.GONE);
                        listener.listener.fragment.payDialog.rootLayout.setVisibility(View.GONE);
                        listener.listener.fragment.payDialog.divider.setVisibility(View.GONE);
                        listener.listener.fragment.payDialog.closeButton.setVisibility(View.GONE);
                    }
                    listener.listener.fragment.payDialog.show();
                    // The cancel listener is attached only after show() returns and wraps this
                    // branch's target with code 3. The other two branches use 4 and 5.
                    listener.listener.fragment.payDialog.cancelListener = new MultiCallback(listener, 3);
                }
                break;
            // AdapterListener reaches the fragment directly, not through a nested listener field
            // as kind 5 and the default branch do. It also works on editDialog and subjectDialog
            // rather than entryDialog and payDialog.
            case 6:
                AdapterListener listener2 = (AdapterListener) this.target;
                Dialog temp2 = listener2.fragment.editDialog;
                if (temp2 != null) {
                    temp2.dismiss();
                    listener2.fragment.editDialog = null;
                }
                // Only "noteisdel" calls syncAndReload(null). Every other status, including
                // "save", takes the plain reloadData path.
                if (status.equals("noteisdel")){
                    listener2.fragment.syncAndReload(null);
                }else{
                    listener2.fragment.reloadData();
                }
                if (status.equals("save")) {
                    EventBus.getDefault().post(new Mp3Event());
                }
                // The same prompt flow as kind 5, applied to subjectDialog and nativeAdView
                // instead of payDialog and nativeExpressADView.
                if (LedgerStore.shouldShowPrompt() && status.equals("save")) {
                    Dialog dialog2 = listener2.fragment.subjectDialog;
                    if (dialog2 != null) {
                        dialog2.dismiss();
                        listener2.fragment.subjectDialog = null;
                    }
                    // The PayDialog is stored in the fragment's subjectDialog field, the same
                    // field that the default branch of onCancel dismisses.
                    listener2.fragment.subjectDialog = new PayDialog(listener2.fragment.context, false);
                    if (listener2.fragment.nativeAdView != null){
                        listener2.fragment.nativeAdView.render();
                        // The ad view is detached from any earlier parent first, for the same
                        // addView reason as in kind 5.
                        if (listener2.fragment.nativeAdView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) listener2.fragment.nativeAdView.getParent()).removeView(listener2.fragment.nativeAdView);
                        }
                        listener2.fragment.subjectDialog.rootLayout.addView(listener2.fragment.nativeAdView);
                        if (!HuaweiFlag.getInstance(listener2.fragment.context).succeeded){
                            listener2.fragment.subjectDialog.rootLayout.setVisibility(View.VISIBLE);
                            listener2.fragment.subjectDialog.cardPrimary.setVisibility(View.VISIBLE);
                            listener2.fragment.subjectDialog.cardTertiary.setVisibility(View.GONE);
                            listener2.fragment.subjectDialog.cardSecondary.setVisibility(View.VISIBLE);
                            listener2.fragment.subjectDialog.divider.setVisibility(View.GONE);
                            listener2.fragment.subjectDialog.closeButton.setVisibility(View.GONE);
                        }else{
                            listener2.fragment.subjectDialog.cardTertiary.setVisibility(View.VISIBLE);
                            listener2.fragment.subjectDialog.cardSecondary.setVisibility(View.VISIBLE);
                            listener2.fragment.subjectDialog.divider.setVisibility(View.VISIBLE);
                            // The same 3-of-9 draw as in kind 5: only counts 3, 5 and 7 keep
                            // cardPrimary visible and closeButton hidden.
                            int count = new Random(System.currentTimeMillis()).nextInt(9);
                            if (count != 0 && count != 1 && count != 2 && count != 4 && count != 6 && count != 8){
                                listener2.fragment.subjectDialog.cardPrimary.setVisibility(View.VISIBLE);
                                listener2.fragment.subjectDialog.closeButton.setVisibility(View.GONE);
                            }else {
                                listener2.fragment.subjectDialog.cardPrimary.setVisibility(View.GONE);
                                listener2.fragment.subjectDialog.closeButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }else{
                        // With no ad view, rootLayout is hidden and only cardPrimary remains
                        // visible.
                        listener2.fragment.subjectDialog.cardPrimary.setVisibility(View.VISIBLE);
                        listener2.fragment.subjectDialog.cardTertiary.setVisibility(View.GONE);
                        listener2.fragment.subjectDialog.cardSecondary.setVisibility(View.GONE);
                        listener2.fragment.subjectDialog.rootLayout.setVisibility(View.GONE);
                        listener2.fragment.subjectDialog.divider.setVisibility(View.GONE);
                        listener2.fragment.subjectDialog.closeButton.setVisibility(View.GONE);
                    }
                    listener2.fragment.subjectDialog.show();
                    // Code 4 marks this branch's cancel listener; the AdapterListener itself is
                    // passed as the wrapped target.
                    listener2.fragment.subjectDialog.cancelListener = new MultiCallback(listener2, 4);
                }
                break;
            default:
                // The target must be a HourListItemDeleteListener whose listener.fragment chain is
                // non-null. Unlike kind 6, a "noteisdel" status gets no special handling here and
                // simply reloads.
                HourListItemDeleteListener listener3 = (HourListItemDeleteListener) this.target;
                Dialog temp3 = listener3.listener.fragment.editDialog;
                if (temp3 != null) {
                    temp3.dismiss();
                    listener3.listener.fragment.editDialog = null;
                }
                // The reload runs for every status, before the save-only steps, as in kind 5.
                listener3.listener.fragment.reloadData();
                if (status.equals("save")) {
                    EventBus.getDefault().post(new Mp3Event());
                }
                // This follows the same flow as kind 6, reached through listener.fragment instead of
                // fragment.
                if (LedgerStore.shouldShowPrompt() && status.equals("save")) {
                    Dialog dialog3 = listener3.listener.fragment.subjectDialog;
                    if (dialog3 != null) {
                        dialog3.dismiss();
                        listener3.listener.fragment.subjectDialog = null;
                    }
                    // This replaces whatever subjectDialog the fragment held, after the dismiss
                    // above has closed the old one.
                    listener3.listener.fragment.subjectDialog = new PayDialog(listener3.listener.fragment.context, false);
                    if (listener3.listener.fragment.nativeAdView != null){
                        listener3.listener.fragment.nativeAdView.render();
                        if (listener3.listener.fragment.nativeAdView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) listener3.listener.fragment.nativeAdView.getParent()).removeView(listener3.listener.fragment.nativeAdView);
                        }
                        listener3.listener.fragment.subjectDialog.rootLayout.addView(listener3.listener.fragment.nativeAdView);
                        if (!HuaweiFlag.getInstance(listener3.listener.fragment.context).succeeded){
                            listener3.listener.fragment.subjectDialog.rootLayout.setVisibility(View.VISIBLE);
                            listener3.listener.fragment.subjectDialog.cardPrimary.setVisibility(View.VISIBLE);
                            listener3.listener.fragment.subjectDialog.cardTertiary.setVisibility(View.GONE);
                            listener3.listener.fragment.subjectDialog.cardSecondary.setVisibility(View.VISIBLE);
                            listener3.listener.fragment.subjectDialog.divider.setVisibility(View.GONE);
                            listener3.listener.fragment.subjectDialog.closeButton.setVisibility(View.GONE);
                        }else{
                            listener3.listener.fragment.subjectDialog.cardTertiary.setVisibility(View.VISIBLE);
                            listener3.listener.fragment.subjectDialog.cardSecondary.setVisibility(View.VISIBLE);
                            listener3.listener.fragment.subjectDialog.divider.setVisibility(View.VISIBLE);
                            // The same draw again: counts 3, 5 and 7 show cardPrimary, and the
                            // other six show closeButton.
                            int count = new Random(System.currentTimeMillis()).nextInt(9);
                            if (count != 0 && count != 1 && count != 2 && count != 4 && count != 6 && count != 8){
                                listener3.listener.fragment.subjectDialog.cardPrimary.setVisibility(View.VISIBLE);
                                listener3.listener.fragment.subjectDialog.closeButton.setVisibility(View.GONE);
                            }else {
                                listener3.listener.fragment.subjectDialog.cardPrimary.setVisibility(View.GONE);
                                listener3.listener.fragment.subjectDialog.closeButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }else{
                        // With no ad view, only cardPrimary of the six views stays visible.
                        listener3.listener.fragment.subjectDialog.cardPrimary.setVisibility(View.VISIBLE);
                        listener3.listener.fragment.subjectDialog.cardTertiary.setVisibility(View.GONE);
                        listener3.listener.fragment.subjectDialog.cardSecondary.setVisibility(View.GONE);
                        listener3.listener.fragment.subjectDialog.rootLayout.setVisibility(View.GONE);
                        listener3.listener.fragment.subjectDialog.divider.setVisibility(View.GONE);
                        listener3.listener.fragment.subjectDialog.closeButton.setVisibility(View.GONE);
                    }
                    listener3.listener.fragment.subjectDialog.show();
                    // Code 5 sets this cancel listener apart from the 3 and 4 used by the two
                    // branches above; the delete listener is the wrapped target.
                    listener3.listener.fragment.subjectDialog.cancelListener = new MultiCallback(listener3, 5);
                }
                break;
        }

    }
}
