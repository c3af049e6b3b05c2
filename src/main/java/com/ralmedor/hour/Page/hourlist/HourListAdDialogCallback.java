/*
 * Handles the outcome of the as-day add/edit dialog on the hour list page and, after a successful
 * save, may show a PayDialog carrying the fragment's native ad view. Both callbacks dismiss
 * asDayDialog and null the field. onSuccess then reloads data, posts an Mp3Event on the default
 * EventBus and dismisses any earlier subjectDialog. Only when LedgerStore.shouldShowPrompt()
 * returns true does it build a new PayDialog in subjectDialog and set the visibility of its cards,
 * divider and close button. Those choices depend on whether nativeAdView exists, on HuaweiFlag's
 * succeeded field and, in one branch, on a random draw.
 */
package com.ralmedor.hour.Page.hourlist;

import org.greenrobot.eventbus.EventBus;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import ui.callbacks.PageActionListener;
import app.hour.listeners2.PayDialog;
import com.ralmedor.hour.Event.Mp3Event;
import flag.HuaweiFlag;
import app.ledger.LedgerStore;

import com.ralmedor.hour.Page.hourset.asday.AddEditDialog;

import java.util.Random;

public final class HourListAdDialogCallback implements AddEditDialog.DialogCallback {
    /**
     * The HourListFragment whose asDayDialog, subjectDialog and nativeAdView fields this callback
     * uses.
     */
    public final HourListFragment.AdapterListener listener;

    public HourListAdDialogCallback(HourListFragment.AdapterListener adapterListener) {
        this.listener = adapterListener;
    }

    @Override
    public final void onCancel() {
        Dialog dialog = this.listener.fragment.asDayDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.listener.fragment.asDayDialog = null;
        }
    }

    @Override
    public final void onSuccess() {
        Dialog dialog = this.listener.fragment.asDayDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.listener.fragment.asDayDialog = null;
        }
        this.listener.fragment.reloadData();
        EventBus.getDefault().post(new Mp3Event());
        // The earlier subjectDialog is always dismissed and cleared, even when no new prompt will
        // be shown afterwards.
        Dialog dialog2 = this.listener.fragment.subjectDialog;
        if (dialog2 != null) {
            dialog2.dismiss();
            this.listener.fragment.subjectDialog = null;
        }
        if (LedgerStore.shouldShowPrompt()) {
            this.listener.fragment.subjectDialog = new PayDialog(this.listener.fragment.context, true);
            HourListFragment hourListFragment = this.listener.fragment;
            // With no ad view, the else branch leaves only the primary card visible and hides
            // rootLayout along with everything else.
            if (hourListFragment.nativeAdView != null) {
                this.listener.fragment.nativeAdView.render();
                // A View with a parent cannot be added to another ViewGroup; addView would throw,
                // so the ad view is first removed from wherever the last dialog put it.
                if (this.listener.fragment.nativeAdView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) this.listener.fragment.nativeAdView.getParent()).removeView(this.listener.fragment.nativeAdView);
                }
                hourListFragment.subjectDialog.rootLayout.addView(this.listener.fragment.nativeAdView);
                // With succeeded false the layout never varies: primary and secondary cards are
                // shown, while tertiary card, divider and close button are hidden.
                if (!HuaweiFlag.getInstance(this.listener.fragment.context).succeeded) {
                    this.listener.fragment.subjectDialog.rootLayout.setVisibility(View.VISIBLE);
                    this.listener.fragment.subjectDialog.cardPrimary.setVisibility(View.VISIBLE);
                    this.listener.fragment.subjectDialog.cardTertiary.setVisibility(View.GONE);
                    this.listener.fragment.subjectDialog.cardSecondary.setVisibility(View.VISIBLE);
                    this.listener.fragment.subjectDialog.divider.setVisibility(View.GONE);
                    this.listener.fragment.subjectDialog.closeButton.setVisibility(View.GONE);
                } else {
                    this.listener.fragment.subjectDialog.cardTertiary.setVisibility(View.VISIBLE);
                    this.listener.fragment.subjectDialog.cardSecondary.setVisibility(View.VISIBLE);
                    this.listener.fragment.subjectDialog.divider.setVisibility(View.VISIBLE);
                    // Six of nine outcomes show the close button in place of the primary card.
                    int next = new Random(System.currentTimeMillis()).nextInt(9);
                    // nextInt(9) yields 0 through 8 from a generator seeded with the current time.
                    // For example, 3, 5 or 7 show the primary card and hide the close button.
                    if (next == 0
                            || next == 1
                            || next == 2
                            || next == 4
                            || next == 6
                            || next == 8) {
                        this.listener.fragment.subjectDialog.cardPrimary.setVisibility(View.GONE);
                        this.listener.fragment.subjectDialog.closeButton.setVisibility(View.VISIBLE);
                    } else {
                        this.listener.fragment.subjectDialog.cardPrimary.setVisibility(View.VISIBLE);
                        this.listener.fragment.subjectDialog.closeButton.setVisibility(View.GONE);
                    }
                }
            } else {
                hourListFragment.subjectDialog.cardPrimary.setVisibility(View.VISIBLE);
                this.listener.fragment.subjectDialog.cardTertiary.setVisibility(View.GONE);
                this.listener.fragment.subjectDialog.cardSecondary.setVisibility(View.GONE);
                this.listener.fragment.subjectDialog.rootLayout.setVisibility(View.GONE);
                this.listener.fragment.subjectDialog.divider.setVisibility(View.GONE);
                this.listener.fragment.subjectDialog.closeButton.setVisibility(View.GONE);
            }
            // All visibilities are settled before show(). The cancel listener is attached
            // afterwards, passing this callback to a PageActionListener.
            this.listener.fragment.subjectDialog.show();
            this.listener.fragment.subjectDialog.cancelListener = new PageActionListener(this, 7);
        }
    }
}
