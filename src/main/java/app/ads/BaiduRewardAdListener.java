/*
 * Receives Baidu reward-video callbacks for a RewardAdDialog and writes into that dialog's shared
 * state. It shows the ad once the video has downloaded, and sets the dialog's rewarded flag when
 * playback completes or the reward is verified. On close it reports onRewarded or onCancel to the
 * dialog's listener, depending on that flag. Load and download failures show a retry toast and go
 * no further.
 */
package app.ads;

import com.baidu.mobads.sdk.api.RewardVideoAd;

public final class BaiduRewardAdListener implements RewardVideoAd.RewardVideoAdListener {

    public final RewardAdDialog dialog;

    public BaiduRewardAdListener(RewardAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onAdClick() {
    }

    @Override
    public final void onAdSkip(float f) {
    }

    @Override
    public final void onVideoDownloadSuccess() {
        // isReady is checked even after a successful download, and if it fails the ad is not
        // shown.
        if (!this.dialog.baiduRewardAd.isReady()) {
            this.dialog.showToast("广告加载失败,请重试");
            return;
        }
        this.dialog.showToast("");
        this.dialog.baiduRewardAd.setShowDialogOnSkip(true);
        this.dialog.baiduRewardAd.show();
    }

    @Override
    public final void playCompletion() {
        this.dialog.rewarded = true;
    }

    @Override
    public final void onAdLoaded() {
    }

    @Override
    public final void onAdClose(float f) {
        RewardAdDialog dialog = this.dialog;
        if (dialog.listener != null) {
            if (dialog.rewarded) {
                dialog.listener.onRewarded();
            } else {
                dialog.listener.onCancel();
            }
        }
    }

    @Override
    public final void onRewardVerify(boolean rewardVerify) {
        RewardAdDialog dialog = this.dialog;
        dialog.rewarded = true;
        dialog.listener.onRewarded();
    }

    @Override
    public final void onAdFailed(String str) {
        this.dialog.showToast("广告加载失败,请重试");
    }

    @Override
    public final void onAdShow() {
    }

    @Override
    public final void onVideoDownloadFailed() {
        this.dialog.showToast("广告加载失败,请重试");
    }

}
