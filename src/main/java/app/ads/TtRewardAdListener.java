/*
 * Second stage of the reward-ad fallback, handling TT load results for a RewardAdDialog. A load
 * error or a playback error starts the Baidu stage. Once the video is cached, it is shown on the
 * dialog's activity and given an interaction listener. Reward verification, reward arrival and
 * video completion each set the dialog's rewarded flag, and on close that flag picks onRewarded or
 * onCancel.
 */
package app.ads;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public final class TtRewardAdListener implements TTAdNative.RewardVideoAdListener {

    public final RewardAdDialog dialog;

    public TtRewardAdListener(RewardAdDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Loading alone shows nothing; the ad is shown only from the cached callback that receives the
     * ad object.
     */
    @Override
    public final void onRewardVideoAdLoad(TTRewardVideoAd tTRewardVideoAd) {
    }

    @Override
    public final void onError(int i, String str) {
        RewardAdDialog.loadBaiduRewardAd(this.dialog);
    }

    @Override
    public final void onRewardVideoCached() {
    }

    @Override
    public final void onRewardVideoCached(TTRewardVideoAd tTRewardVideoAd) {
        this.dialog.showToast("");
        tTRewardVideoAd.showRewardVideoAd(this.dialog.activity);
        tTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public final void onAdVideoBarClick() {
            }

            @Override
            public final void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                TtRewardAdListener.this.dialog.rewarded = true;
            }

            @Override
            public final void onAdClose() {
                RewardAdDialog dialog = TtRewardAdListener.this.dialog;
                if (dialog.listener != null) {
                    if (dialog.rewarded) {
                        TtRewardAdListener.this.dialog.listener.onRewarded();
                    } else {
                        TtRewardAdListener.this.dialog.listener.onCancel();
                    }
                }
            }

            @Override
            public final void onVideoComplete() {
                TtRewardAdListener.this.dialog.rewarded = true;
            }

            @Override
            public final void onVideoError() {
                RewardAdDialog.loadBaiduRewardAd(TtRewardAdListener.this.dialog);
            }

            @Override
            public final void onSkippedVideo() {
            }

            @Override
            public final void onAdShow() {
            }

            @Override
            public final void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                TtRewardAdListener.this.dialog.rewarded = true;
            }
        });
    }

}
