/*
 * Adapts a GDT SDK unified interstitial ad to a mediation bridge that sends integer function codes
 * with SparseArray arguments. call converts the incoming ValueSet and hands it to applyFunction,
 * which dispatches on the code. One code builds the UnifiedInterstitialAD from an Activity, three
 * apply video options to it, one stores the load callback and starts loading, and one sets global
 * extra user data. The SDK then drives the shared listener, which reports a received ad or a load
 * failure through adCallback, and later display events through the holder's own callback. The
 * option and load codes act only after an ad has been created.
 */
package adapter.gdt;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.msdk.adapter.gdt.base.proto.AdnAdapterBaseFunction;
import com.bytedance.msdk.adapter.gdt.base.proto.AdnAdapterBridgeWrapper;
import com.bytedance.msdk.adapter.gdt.base.proto.AdnAdapterValueSetBuilder;
import com.bytedance.msdk.adapter.gdt.base.utils.MediationValueUtil;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.Map;
import java.util.function.Function;

import app.util.AdParamLog;
import app.ads.AdEventReporter;
import adapter.gdt2.ThreadUtils;

public final class GdtInterstitialAdapter extends AdnAdapterBaseFunction implements Bridge {

    /**
     * Set only by the load code, from the bridge object it receives; receive and no-ad results go
     * here, so they are dropped if the SDK reports before any load call.
     */
    public Function<SparseArray<Object>, Object> adCallback;
    public UnifiedInterstitialAD interstitialAd;

    /**
     * Wraps the current ad for the caller. The display callbacks below read its adCallback, so
     * opened, exposure, click, left-application and close events are dropped while the holder or
     * that callback is null.
     */
    public InterstitialAdHolder holder;
    /**
     * Remembers which ad the holder was built for, so a later receive can tell whether
     * interstitialAd has been replaced.
     */
    private UnifiedInterstitialAD holderAd;
    /**
     * One listener instance is passed to every UnifiedInterstitialAD this adapter creates. Its
     * callbacks therefore read the current holder and adCallback fields at call time, not values
     * captured when the ad was made.
     */
    public UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
        @Override
        public final void onADReceive() {
            AdLog.log("adn onADReceive");
            if (adCallback != null) {
            // The holder is created on the first receive and reused until a new ad is created. It
            // keeps whichever interstitialAd existed at that moment.
            if (holder == null || holderAd != interstitialAd) {
                   holder = new InterstitialAdHolder(interstitialAd);
                   holderAd = interstitialAd;
            }
            // The result bundle holds the code 60008 under -99999987, an explicit null under
            // -99999985, and the holder under 50005 for the receiver to take.
            SparseArray<Object> result = new SparseArray<>();
            result.put(-99999987, 60008);
            result.put(-99999985, null);
            result.put(50005, holder);

                adCallback.apply(result);
            }
        }

        // Caching, render success and render failure send nothing to the bridge.
        @Override
        public final void onVideoCached() {

        }

        @Override
        public final void onRenderSuccess() {

        }

        @Override
        public final void onRenderFail() {

        }

        @Override
        public final void onADOpened() {
            AdLog.log("onADOpened");
            if (holder != null && holder.adCallback != null) {
                // Each display event builds a fresh array and lets AdEventReporter fill it for its
                // own code, using the same two keys. The codes are 60011 here, 60009 for exposure,
                // 60012 for left-application, 60006 for close and 60004 for click. The array goes
                // to the holder's callback, not the adapter's.
                SparseArray<Object> objectSparseArray = new SparseArray<>();
                AdEventReporter.putEvent(60011, objectSparseArray,
                        -99999987,
                        -99999985, Void.class);
                holder.adCallback.apply(objectSparseArray);
            }
        }

        @Override
        public final void onADExposure() {
            AdLog.log("onADExposure");
            if (holder != null && holder.adCallback != null) {
                SparseArray<Object> objectSparseArray = new SparseArray<>();
                AdEventReporter.putEvent(60009, objectSparseArray,
                        -99999987,
                        -99999985, Void.class);
                holder.adCallback.apply(objectSparseArray);
            }
        }

        @Override
        public final void onADLeftApplication() {
            AdLog.log("onADLeftApplication");
            if (holder != null && holder.adCallback != null) {
                SparseArray<Object> objectSparseArray = new SparseArray<>();
                AdEventReporter.putEvent(60012, objectSparseArray,
                        -99999987,
                        -99999985, Void.class);
                holder.adCallback.apply(objectSparseArray);
            }
        }

        @Override
        public final void onADClosed() {
            AdLog.log("onADClose");
            if (holder != null && holder.adCallback != null) {
                SparseArray<Object> objectSparseArray = new SparseArray<>();
                AdEventReporter.putEvent(60006, objectSparseArray,
                        -99999987,
                        -99999985, Void.class);
                holder.adCallback.apply(objectSparseArray);
            }
        }

        @Override
        public final void onADClicked() {
            AdLog.log("onADClicked");
            if (holder != null && holder.adCallback != null) {
                SparseArray<Object> objectSparseArray = new SparseArray<>();
                AdEventReporter.putEvent(60004, objectSparseArray,
                        -99999987,
                        -99999985, Void.class);
                holder.adCallback.apply(objectSparseArray);
            }
        }

        @Override
        public final void onNoAD(AdError adError) {
            AdLog.log("adnOnError adError = " + adError);
            if (adCallback != null) {
                // Failure goes through the adapter's adCallback rather than the holder, with code
                // 60001 and the SDK error wrapped under 50006.
                SparseArray<Object> result = new SparseArray<>();
                result.put(-99999987, 60001);
                result.put(-99999985, null);
                result.put(50006, new AdErrorWrapper(adError));
                adCallback.apply(result);
            }
        }
    };

    /**
     * Dispatches on functionName; unknown codes do nothing, and null is returned for every code,
     * whatever returnType asks for.
     */
    @Override
    public final <T> T applyFunction(int functionName, SparseArray<Object> value, Class<T> returnType) {

            if (functionName == 40017) {
                // The ad id is read from key 50000 and the context from 10000, each with null
                // given as the fallback.
                String adnId = MediationValueUtil.objectValue(value.get(50000), String.class, null);
                Context context = MediationValueUtil.objectValue(value.get(10000), Context.class, null);
                AdLog.log("createUnifiedInterstitialAD context = " + context + " adnId = " + adnId);
                // Only an Activity context creates an ad. Any other Context, or null, leaves
                // interstitialAd as it was, so later option and load codes act on the previous ad
                // or on none.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    // Replacing the ad makes holderAd differ from interstitialAd, so the next
                    // receive builds a fresh holder.
                    interstitialAd = new UnifiedInterstitialAD(activity, adnId, listener);
                // When this runs on a thread not named gm_t_main, the adapter class name and the
                // context are passed to ThreadUtils.saveCallbackRecord.
                if (!Thread.currentThread().getName().equals("gm_t_main")) {
                        ThreadUtils.saveCallbackRecord(GdtInterstitialAdapter.class.getName(), context);
                    }
                         }
            } else if (functionName == 40018) {
                Map<String, Object> params = MediationValueUtil.objectValue(value.get(50010), Map.class, null);
                AdLog.log("setVideoOption map = " + params);
                // Starts from a default-built option. A missing map, a missing key or a value of
                // another type therefore still resets the ad to defaults rather than keeping an
                // earlier option.
                VideoOption videoOption = new VideoOption.Builder().build();
                if (params != null) {
                    Object optVideoOption = params.get("key_gdt_video_option");
                    if (optVideoOption instanceof VideoOption) {
                        videoOption = (VideoOption) optVideoOption;
                    }
                }
                // Called before an ad exists, the option is built and then discarded.
                if (interstitialAd != null) {
                    interstitialAd.setVideoOption(videoOption);
                }
    
            } else if (functionName == 40019) {
                // max video duration
                Map<String, Object> params = MediationValueUtil.objectValue(value.get(50010), Map.class, null);
                AdParamLog.log("setMaxVideoDuration map = ", params);
                if (params != null) {
                    Object objMaxVideoDuration = params.get("key_gdt_max_video_duration");
                    // Only a positive Integer is applied. A value of 30 reaches
                    // setMaxVideoDuration, while 0, -5, a Long 30L or the String "30" are ignored
                    // and the previous setting stays.
                    if (objMaxVideoDuration instanceof Integer) {
                        int maxVideoDuration = (int) objMaxVideoDuration;
                        if (maxVideoDuration > 0) {
                            if (interstitialAd != null) {
                                interstitialAd.setMaxVideoDuration(maxVideoDuration);
                            }
                        }
                    }
                }
    
            } else if (functionName == 40020) {
                // min video duration
                Map<String, Object> params = MediationValueUtil.objectValue(value.get(50010), Map.class, null);
                AdParamLog.log("setMinVideoDuration map = ", params);
                if (params != null) {
                    Object objMinVideoDuration = params.get("key_gdt_min_video_duration");
                    // Same rules as the maximum: only a positive Integer under
                    // key_gdt_min_video_duration reaches the ad, and it is not checked against the
                    // maximum.
                    if (objMinVideoDuration instanceof Integer) {
                        int minVideoDuration = (Integer) objMinVideoDuration;
                        if (minVideoDuration > 0) {
                            if (interstitialAd != null) {
                                interstitialAd.setMinVideoDuration(minVideoDuration);
                            }
                        }
                    }
                }
    
            } else if (functionName == 40002) {
                Object bridge = MediationValueUtil.objectValue(value.get(10004), Object.class, null);
                AdLog.log("load ad bridge = " + bridge);
                // Without a created ad, no callback is stored, loadAD is not called and nothing is
                // reported back, so the create code must come first. Storing adCallback before
                // loadAD means any result the listener gets from this load already has a target.
                if (interstitialAd != null) {
                    adCallback = AdnAdapterBridgeWrapper.covertToFunction(bridge);
                    interstitialAd.loadAD();
                }
            } else if (functionName == 40025) {
                Map extraUserData = MediationValueUtil.objectValue(value.get(50010), Map.class, null);
                AdParamLog.log("setExtraUserData map = ", extraUserData);
                // Applied through the static GlobalSetting rather than interstitialAd, so this
                // code works before any ad is created; a null map is skipped.
                if (extraUserData != null) {
                    GlobalSetting.setExtraUserData(extraUserData);
                }
            }

        return null;
    }

    /**
     * Converts the ValueSet to a SparseArray and forwards it, then discards the result of
     * applyFunction and returns null.
     */
    @Override
    public <T> T call(int functionName, ValueSet valueSet, Class<T> returnType) {
        applyFunction(functionName, AdnAdapterValueSetBuilder.converToSparseArray(valueSet), returnType);
        return null;
    }

    /**
     * Both state getters return null, so this bridge exposes no values of its own.
     */
    @Override
    public final SparseArray<Object> get() {
        return null;
    }

    @Override
    public final ValueSet values() {
        return null;
    }
}
