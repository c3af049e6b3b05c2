/*
 * One object serves as six kinds of listener, and the kind number picks both the branch to run and
 * the type that the untyped target is cast to. A kind/target pair that doesn't match a branch
 * fails with ClassCastException as soon as that callback fires. Section toggles flip a flag on a
 * list element and push the lists back into the adapter before notifying it. Cancel and confirm
 * close a dialog held in a field of the target's fragment and null that field. Success results
 * from an hour entry dialog reload the HourFragment and, for a save, may open a PayDialog that
 * hosts the fragment's native ad view. Refresh calls are forwarded to one of two activities.
 */
package app.listener;

import org.greenrobot.eventbus.EventBus;
import android.view.View;
import android.view.ViewGroup;

import app.dialog2.MessageDialog;
import app.hour.listeners2.PayDialog;
import app.hour.ui.HourDialogListener;
import app.ledger.LedgerStore;
import com.ralmedor.hour.Event.Mp3Event;
import app.hour.listeners2.HourEntryDialog;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.ralmedor.hour.Page.exportstatistics.statistics.StatisticsActivity;
import com.ralmedor.hour.Page.hour.HourFragment;
import com.ralmedor.hour.Page.hour.HourItemDeleteListener;
import com.ralmedor.hour.Page.hour.HourItemEditListener;
import com.ralmedor.hour.Page.hourlist.HourListFragment;
import com.ralmedor.hour.Page.hourlist.HourListItemDeleteListener;
import com.ralmedor.hour.Page.mine.book.BookActivity;
import com.ralmedor.hour.Page.mine.wage.WageActivity;
import com.ralmedor.hour.Page.statistics.StatisticsFragment;
import com.ralmedor.hour.Page.statistics.DetailListener;
import com.ralmedor.hour.Page.statistics.adapter.houramount.HourStatisticsHourAmountAdapter;
import com.ralmedor.hour.Page.statistics.adapter.shift.HourStatisticsShiftAdapter;
import flag.HuaweiFlag;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.model.ConfigState;
import app.wage.WageRecord;
import ui.callbacks.PageActionListener;

import java.util.Random;

public final class MultiCallback implements
        HourStatisticsHourAmountAdapter.HourAmountToggleListener,
        MessageDialog.OnConfirmListener,
        PayDialog.OnPayCancelListener,
        HourEntryDialog.OnResultListener,
        HourStatisticsShiftAdapter.OnItemClickListener,
        OnRefreshListener {

    /**
     * Values tested: 0 in onSectionToggle, 3 and 4 in onCancel, 1 in onSuccess, 6 in onRefresh.
     * Any other value falls to each method's default branch, so one value can mean a different
     * target type in each method.
     */
    public final int kind;

    /**
     * Stored as Object and cast again on every call, so it must suit the branch that each firing
     * callback will take.
     */
    public final Object target;

    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * sectionIndex must be a valid index into wageSummaries (kind 0) or shiftList (other kinds),
     * or get throws IndexOutOfBoundsException. Example: index 2 with expanded false sets element 2
     * to true, then redraws.
     */
    @Override
    public void onSectionToggle(int sectionIndex) {
        switch (kind) {
            case 0:
                StatisticsActivity activity = ((StatisticsActivity) target);
                ((WageRecord) activity.wageSummaries.get(sectionIndex)).expanded = !((WageRecord) activity.wageSummaries.get(sectionIndex)).expanded;
                HourStatisticsHourAmountAdapter hourAmountAdapter = activity.hourAmountAdapter;
                // The list and the hourly total are reassigned before notifyDataSetChanged so the
                // adapter draws from the activity's current fields.
                hourAmountAdapter.sections = activity.wageSummaries;
                hourAmountAdapter.hourly = activity.totalWage;
                hourAmountAdapter.notifyDataSetChanged();
                break;
            default:
                StatisticsFragment fragment = ((StatisticsFragment) target);
                ((ConfigState) fragment.shiftList.get(sectionIndex)).enabled = !((ConfigState) fragment.shiftList.get(sectionIndex)).enabled;
                HourStatisticsShiftAdapter shiftAdapter = fragment.shiftAdapter;
                shiftAdapter.shifts = fragment.shiftList;
                shiftAdapter.statistics = fragment.staffList;
                shiftAdapter.notifyDataSetChanged();
                break;
        }

    }

    @Override
    public void onCancel() {
        // Kind 3 closes the edit listener's pay dialog and kind 4 the adapter listener's pay
        // dialog. Any other kind expects a HourListItemDeleteListener.
        switch (kind) {
            // Kind 4 and the default branch close subjectDialog; only kind 3 closes payDialog.
            case 3:
                HourItemEditListener editListener = ((HourItemEditListener) target);
                // Dismissing and then nulling the field makes a second cancel a no-op.
                if (editListener.listener.fragment.payDialog != null) {
                    editListener.listener.fragment.payDialog.dismiss();
                    editListener.listener.fragment.payDialog = null;
                }
                break;
            case 4:
                HourListFragment.AdapterListener adapterListener = ((HourListFragment.AdapterListener) target);
                if (adapterListener.fragment.subjectDialog != null) {
                    adapterListener.fragment.subjectDialog.dismiss();
                    adapterListener.fragment.subjectDialog = null;
                }
                break;
            default:
                HourListItemDeleteListener itemDeleteListener = ((HourListItemDeleteListener) target);
                if (itemDeleteListener.listener.fragment.subjectDialog != null) {
                    itemDeleteListener.listener.fragment.subjectDialog.dismiss();
                    itemDeleteListener.listener.fragment.subjectDialog = null;
                }
                break;
        }
    }


    @Override
    public void onConfirm() {
        // Ignores kind. The target must always be a DetailListener.
        DetailListener detailListener = ((DetailListener) target);
        // The null check and reset let repeated confirms pass without error.
        if (detailListener.owner.pendingDialog != null) {
            detailListener.owner.pendingDialog.dismiss();
            detailListener.owner.pendingDialog = null;
        }
    }

    /**
     * The result string drives the outcome and must not be null, since equals is called on it.
     * Example for kind 1: "noteisdel" calls loadData(null); "save" calls reloadData, posts an
     * Mp3Event and may show the pay prompt; any other string only reloads. The default branch
     * works on the HourFragment reached through the delete listener.
     */
    @Override
    public void onSuccess(String result) {
        switch (kind) {
            case 1:
                HourFragment hourFragment = ((HourFragment) target);

                // The entry dialog is closed and cleared before the reload and any prompt.
                if (hourFragment.entryDialog != null) {
                    hourFragment.entryDialog.dismiss();
                    hourFragment.entryDialog = null;
                }

                if (result.equals("noteisdel")) {
                    hourFragment.loadData(null);
                } else {
                    hourFragment.reloadData();
                }

                if (result.equals("save"))
                    EventBus.getDefault().post(new Mp3Event());


                // The prompt needs both LedgerStore.shouldShowPrompt() and a "save" result. Any
                // earlier payDialog is dismissed first so that only the new one stays referenced.
                if (LedgerStore.shouldShowPrompt() && result.equals("save")) {

                    if (hourFragment.payDialog != null) {
                        hourFragment.payDialog.dismiss();
                        hourFragment.payDialog = null;
                    }
                    hourFragment.payDialog = new PayDialog(hourFragment.context, false);

                    // Android lets a View have only one parent, so the ad view is detached from
                    // its current parent before addView; without that, addView throws
                    // IllegalStateException.
                    NativeExpressADView adView = hourFragment.nativeExpressADView;
                    if (adView != null) {
                        adView.render();
                        if (adView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) adView.getParent()).removeView(adView);
                        }
                        hourFragment.payDialog.rootLayout.addView(hourFragment.nativeExpressADView);

                        // When the HuaweiFlag instance has not succeeded, the root, primary and
                        // secondary cards are shown and the tertiary card, divider and close
                        // button are hidden.
                        if (!HuaweiFlag.getInstance(hourFragment.context).succeeded) {
                            hourFragment.payDialog.rootLayout.setVisibility(View.VISIBLE);
                            hourFragment.payDialog.cardPrimary.setVisibility(View.VISIBLE);
                            hourFragment.payDialog.cardTertiary.setVisibility(View.GONE);
                            hourFragment.payDialog.cardSecondary.setVisibility(View.VISIBLE);
                            hourFragment.payDialog.divider.setVisibility(View.GONE);
                            hourFragment.payDialog.closeButton.setVisibility(View.GONE);
                        } else {
                            hourFragment.payDialog.cardTertiary.setVisibility(View.VISIBLE);
                            hourFragment.payDialog.cardSecondary.setVisibility(View.VISIBLE);
                            hourFragment.payDialog.divider.setVisibility(View.VISIBLE);
                            // nextInt(9) yields 0 to 8, seeded from the current time. For 0, 1, 2,
                            // 4, 6 or 8 (six of nine values) the primary card is hidden and the
                            // close button shown. For 3, 5 or 7 the reverse happens; for example,
                            // roll 5 shows cardPrimary and no close button.
                            int roll = new Random(System.currentTimeMillis()).nextInt(9);
                            if (roll == 0 || roll == 1 || roll == 2 || roll == 4 || roll == 6 || roll == 8) {
                                hourFragment.payDialog.cardPrimary.setVisibility(View.GONE);
                                hourFragment.payDialog.closeButton.setVisibility(View.VISIBLE);
                            } else {
                                hourFragment.payDialog.cardPrimary.setVisibility(View.VISIBLE);
                                hourFragment.payDialog.closeButton.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        // With no ad view, only cardPrimary is shown and the root layout that
                        // would hold the ad is hidden.
                        hourFragment.payDialog.cardPrimary.setVisibility(View.VISIBLE);
                        hourFragment.payDialog.cardTertiary.setVisibility(View.GONE);
                        hourFragment.payDialog.cardSecondary.setVisibility(View.GONE);
                        hourFragment.payDialog.rootLayout.setVisibility(View.GONE);
                        hourFragment.payDialog.divider.setVisibility(View.GONE);
                        hourFragment.payDialog.closeButton.setVisibility(View.GONE);
                    }
                    hourFragment.payDialog.show();
                    // The cancel listener is set after show(), pointing cancel events back at this
                    // fragment through HourDialogListener.
                    hourFragment.payDialog.cancelListener = new HourDialogListener(hourFragment);
                }
                break;
            default:
                // Unlike kind 1, this branch always calls reloadData and never treats "noteisdel"
                // specially.
                HourItemDeleteListener deleteListener = ((HourItemDeleteListener) target);
                HourFragment outerFragment = deleteListener.listener.fragment;
                if (outerFragment.entryDialog != null) {
                    outerFragment.entryDialog.dismiss();
                    outerFragment.entryDialog = null;
                }
                outerFragment.reloadData();
                if (result.equals("save")) {
                    EventBus.getDefault().post(new Mp3Event());
                }
                if (LedgerStore.shouldShowPrompt() && result.equals("save")) {

                    if (outerFragment.payDialog != null) {
                        outerFragment.payDialog.dismiss();
                        outerFragment.payDialog = null;
                    }
                    // From here on, the prompt setup follows the same steps as kind 1, applied to
                    // the fragment reached through the delete listener.
                    outerFragment.payDialog = new PayDialog(outerFragment.context, false);
                    if (outerFragment.nativeExpressADView != null) {
                        outerFragment.nativeExpressADView.render();
                        if (outerFragment.nativeExpressADView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) outerFragment.nativeExpressADView.getParent()).removeView(outerFragment.nativeExpressADView);
                        }
                        outerFragment.payDialog.rootLayout.addView(outerFragment.nativeExpressADView);

                        if (!HuaweiFlag.getInstance(outerFragment.context).succeeded) {
                            outerFragment.payDialog.rootLayout.setVisibility(View.VISIBLE);
                            outerFragment.payDialog.cardPrimary.setVisibility(View.VISIBLE);
                            outerFragment.payDialog.cardTertiary.setVisibility(View.GONE);
                            outerFragment.payDialog.cardSecondary.setVisibility(View.VISIBLE);
                            outerFragment.payDialog.divider.setVisibility(View.GONE);
                            outerFragment.payDialog.closeButton.setVisibility(View.GONE);
                        } else {
                            outerFragment.payDialog.cardTertiary.setVisibility(View.VISIBLE);
                            outerFragment.payDialog.cardSecondary.setVisibility(View.VISIBLE);
                            outerFragment.payDialog.divider.setVisibility(View.VISIBLE);
                            int roll = new Random(System.currentTimeMillis()).nextInt(9);
                            if (roll == 0 || roll == 1 || roll == 2 || roll == 4 || roll == 6 || roll == 8) {
                                outerFragment.payDialog.cardPrimary.setVisibility(View.GONE);
                                outerFragment.payDialog.closeButton.setVisibility(View.VISIBLE);
                            } else {
                                outerFragment.payDialog.cardPrimary.setVisibility(View.VISIBLE);
                                outerFragment.payDialog.closeButton.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        outerFragment.payDialog.cardPrimary.setVisibility(View.VISIBLE);
                        outerFragment.payDialog.cardTertiary.setVisibility(View.GONE);
                        outerFragment.payDialog.cardSecondary.setVisibility(View.GONE);
                        outerFragment.payDialog.rootLayout.setVisibility(View.GONE);
                        outerFragment.payDialog.divider.setVisibility(View.GONE);
                        outerFragment.payDialog.closeButton.setVisibility(View.GONE);
                    }

                    outerFragment.payDialog.show();
                    // Here the cancel listener is built around the delete listener rather than the
                    // fragment.
                    outerFragment.payDialog.cancelListener = new PageActionListener(deleteListener, 5);
                }
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        switch (kind) {
            // Kind 6 refreshes books; every other kind expects a WageActivity. In both cases the
            // RefreshLayout is passed along.
            case 6:
                ((BookActivity) target).refreshBooks(refreshLayout);
                break;
            default:
                WageActivity wageActivity = ((WageActivity) target);
                wageActivity.loadWages(refreshLayout);
                break;
        }
    }
}
