/*
 * Handles the outcome of the add/edit dialog on the hour page and, after a successful save, may
 * show a PayDialog that hosts the fragment's native express ad view. All state lives on the
 * HourFragment reached through listener. onCancel and onSuccess both dismiss editDialog and clear
 * that field. onSuccess then reloads the data, posts an Mp3Event on the default EventBus and
 * replaces any earlier payDialog. Only when LedgerStore.shouldShowPrompt() returns true does it
 * build, lay out and show a new one, with the visible parts chosen by whether an ad view exists,
 * by HuaweiFlag's succeeded field and, in one branch, by a random draw.
 */
package com.ralmedor.hour.Page.hour;

import org.greenrobot.eventbus.EventBus;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import app.hour.listeners2.PayDialog;

import app.addsub.sync.ListenerDispatcher;
import com.ralmedor.hour.Event.Mp3Event;
import flag.HuaweiFlag;
import app.ledger.LedgerStore;

import com.ralmedor.hour.Page.hourset.asday.AddEditDialog;

import java.util.Random;

public final class HourAdDialogCallback implements AddEditDialog.DialogCallback {
    /**
     * Gives access to the HourFragment whose editDialog, payDialog and ad view fields this
     * callback reads and replaces.
     */
    public final HourFragment.RecordActionListener listener;

    public HourAdDialogCallback(HourFragment.RecordActionListener recordActionListener) {
        this.listener = recordActionListener;
    }

    @Override
    public final void onCancel() {
        Dialog dialog = this.listener.fragment.editDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.listener.fragment.editDialog = null;
        }
    }

    @Override
    public final void onSuccess() {
        Dialog dialog = this.listener.fragment.editDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.listener.fragment.editDialog = null;
        }
        this.listener.fragment.reloadData();
        EventBus.getDefault().post(new Mp3Event());
        // Any payDialog left from an earlier save is dismissed and its field nulled before a new
        // one may be created, so the fragment holds no stale dialog reference even when no prompt
        // follows.
        Dialog dialog2 = this.listener.fragment.payDialog;
        if (dialog2 != null) {
            dialog2.dismiss();
            this.listener.fragment.payDialog = null;
        }
        if (LedgerStore.shouldShowPrompt()) {
            this.listener.fragment.payDialog = new PayDialog(
                    this.listener.fragment.context,
                    true
            );
            HourFragment hourFragment = this.listener.fragment;
            // Without an ad view, the else branch shows only the primary card and hides
            // rootLayout, the container that would otherwise hold the ad.
            if (hourFragment.nativeExpressADView != null) {
                this.listener.fragment.nativeExpressADView.render();
                // An Android View can have only one parent, and addView throws if the ad view is
                // still attached to a layout from an earlier dialog, so it is detached first.
                if (this.listener.fragment.nativeExpressADView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) this.listener.fragment.nativeExpressADView.getParent())
                            .removeView(this.listener.fragment.nativeExpressADView);
                }
                hourFragment.payDialog.rootLayout.addView(this.listener.fragment.nativeExpressADView);
                // When succeeded is false the layout is fixed: primary and secondary cards are
                // visible, while the tertiary card, divider and close button are hidden.
                if (!HuaweiFlag.getInstance(this.listener.fragment.context).succeeded) {
                    this.listener.fragment.payDialog.rootLayout.setVisibility(View.VISIBLE);
                    this.listener.fragment.payDialog.cardPrimary.setVisibility(View.VISIBLE);
                    this.listener.fragment.payDialog.cardTertiary.setVisibility(View.GONE);
                    this.listener.fragment.payDialog.cardSecondary.setVisibility(View.VISIBLE);
                    this.listener.fragment.payDialog.divider.setVisibility(View.GONE);
                    this.listener.fragment.payDialog.closeButton.setVisibility(View.GONE);
                } else {
                    this.listener.fragment.payDialog.cardTertiary.setVisibility(View.VISIBLE);
                    this.listener.fragment.payDialog.cardSecondary.setVisibility(View.VISIBLE);
                    this.listener.fragment.payDialog.divider.setVisibility(View.VISIBLE);
                    // Six of nine outcomes show the close button in place of the primary card.
                    int next = new Random(System.currentTimeMillis()).nextInt(9);
                    // The generator is seeded from System.currentTimeMillis(). A draw of 3, 5 or 7
                    // falls to the else branch, keeping the primary card and hiding the close
                    // button.
                    if (next == 0
                            || next == 1
                            || next == 2
                            || next == 4
                            || next == 6
                            || next == 8) {
                        this.listener.fragment.payDialog.cardPrimary.setVisibility(View.GONE);
                        this.listener.fragment.payDialog.closeButton.setVisibility(View.VISIBLE);
                    } else {
                        this.listener.fragment.payDialog.cardPrimary.setVisibility(View.VISIBLE);
                        this.listener.fragment.payDialog.closeButton.setVisibility(View.GONE);
                    }
                }
            } else {
                hourFragment.payDialog.cardPrimary.setVisibility(View.VISIBLE);
                this.listener.fragment.payDialog.cardTertiary.setVisibility(View.GONE);
                this.listener.fragment.payDialog.cardSecondary.setVisibility(View.GONE);
                this.listener.fragment.payDialog.rootLayout.setVisibility(View.GONE);
                this.listener.fragment.payDialog.divider.setVisibility(View.GONE);
                this.listener.fragment.payDialog.closeButton.setVisibility(View.GONE);
            }
            // The dialog is shown only after every visibility is set. Its cancelListener is
            // attached afterwards and hands this callback to ListenerDispatcher.
            this.listener.fragment.payDialog.show();
            this.listener.fragment.payDialog.cancelListener = new ListenerDispatcher(this, 4);
        }
    }
}
