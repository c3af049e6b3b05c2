/*
 * Runs as a queue callback and is the first stage of the reward-ad fallback chain. On success it
 * builds a fresh GDT RewardVideoAD, stores it in the dialog's qqRewardAd field and starts loading
 * it. On failure it goes straight to the TT stage through RewardAdDialog.loadTtRewardAd. The inner
 * listener shows a freshly loaded, valid ad and sends errors or stale ads to that same fallback.
 * It also sets the dialog's rewarded flag when the reward is earned, and on close it reports
 * onRewarded or onCancel.
 */
package app.ads;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import app.queue.QueueCallback;

import java.util.Map;

public final class QqRewardAdCallback implements QueueCallback {

    public final RewardAdDialog dialog;

    public QqRewardAdCallback(RewardAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onSuccess(Object obj) {
        RewardAdDialog dialogVar = this.dialog;
        if (dialogVar.qqRewardAd != null) {
            dialogVar.qqRewardAd = null;
        }
        // The field is assigned before loadAD is called because onADLoad reads the ad back through
        // dialog.qqRewardAd.
        dialogVar.qqRewardAd = new RewardVideoAD(
                this.dialog.context,
                "YOUR_GDT_REWARD_POS_ID",
                new RewardVideoADListener() {
                    @Override
                    public final void onADClose() {
                        RewardAdDialog dialog = QqRewardAdCallback.this.dialog;
                        if (dialog.listener != null) {
                            if (dialog.rewarded) {
                                QqRewardAdCallback.this.dialog.listener.onRewarded();
                            } else {
                                QqRewardAdCallback.this.dialog.listener.onCancel();
                            }
                        }
                    }

                    @Override
                    public final void onADShow() {
                    }

                    @Override
                    public final void onADExpose() {
                    }

                    @Override
                    public final void onReward(Map<String, Object> map) {
                        // Only sets the flag; onADClose then reports onRewarded, once.
                        QqRewardAdCallback.this.dialog.rewarded = true;
                    }

                    @Override
                    public final void onADClick() {
                    }

                    @Override
                    public final void onVideoComplete() {
                    }

                    @Override
                    public final void onADLoad() {
                        // An ad that has already been shown, or one that is no longer valid, is
                        // not replayed, and both cases move on to the TT stage instead.
                        if (!QqRewardAdCallback.this.dialog.qqRewardAd.hasShown()) {
                            if (QqRewardAdCallback.this.dialog.qqRewardAd.isValid()) {
                                QqRewardAdCallback.this.dialog.showToast("");
                                QqRewardAdCallback.this.dialog.qqRewardAd.showAD();
                            } else {
                                RewardAdDialog.loadTtRewardAd(QqRewardAdCallback.this.dialog);
                            }
                        } else {
                            RewardAdDialog.loadTtRewardAd(QqRewardAdCallback.this.dialog);
                        }
                    }

                    @Override
                    public final void onError(AdError adError) {
                        // A GDT error is not retried, and the TT ad is tried next.
                        RewardAdDialog.loadTtRewardAd(QqRewardAdCallback.this.dialog);
                    }

                    @Override
                    public final void onVideoCached() {
                    }
                },
                false
        );
        this.dialog.qqRewardAd.loadAD();
    }

    @Override
    public final void onFailure(Object obj) {
        // The queue step failed, so no GDT ad is created at all.
        RewardAdDialog.loadTtRewardAd(this.dialog);
    }

}
