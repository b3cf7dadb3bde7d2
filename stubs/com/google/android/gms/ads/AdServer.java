/*
 * Part of the Google Mobile Ads stand-in, no SDK class: the ad server that the stand-in's loads and
 * preloaders ask. It answers on the main thread, as the SDK's callbacks come: a new test ad of the
 * requested unit or, while failWith is set (tests set it), that error. A shown test ad plays on
 * the main thread to its end: shown, impression, paid event of paidMicros, the reward of a
 * rewarded ad unless the user leaves early (watchToEnd false), dismissed.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

public final class AdServer {
    public static volatile LoadAdError failWith;
    public static volatile boolean watchToEnd = true;
    public static volatile long paidMicros;

    private static final Handler main = new Handler(Looper.getMainLooper());

    public static <T> void load(String adUnitId, Function<String, T> make, Consumer<T> loaded,
            Consumer<LoadAdError> failed) {
        main.post(() -> {
            LoadAdError error = failWith;
            if (error != null) {
                failed.accept(error);
            } else {
                loaded.accept(make.apply(adUnitId));
            }
        });
    }

    /** A full-screen test ad: its unit, its listeners and how it plays. */
    public abstract static class FullScreenAd {
        private final String adUnitId;
        private final ResponseInfo responseInfo = new ResponseInfo();
        private FullScreenContentCallback callback = new FullScreenContentCallback() {};
        private OnPaidEventListener paidListener;

        protected FullScreenAd(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        public ResponseInfo getResponseInfo() {
            return responseInfo;
        }

        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        public void setOnPaidEventListener(OnPaidEventListener listener) {
            this.paidListener = listener;
        }

        /** Plays the ad; reward, when given, runs if the user watches to the end. */
        protected void play(Runnable reward) {
            boolean toEnd = watchToEnd;
            main.post(() -> {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
                if (paidListener != null) {
                    paidListener.onPaidEvent(new AdValue(paidMicros, "USD"));
                }
                if (reward != null && toEnd) {
                    reward.run();
                }
                callback.onAdDismissedFullScreenContent();
            });
        }
    }

    /** Keeps each started unit's buffer filled to its configured size; a polled ad is replaced. */
    public static final class Preloader<T extends FullScreenAd> {
        private final Function<String, T> make;
        private final Map<String, ArrayDeque<T>> buffers = new HashMap<>();
        private final Map<String, PreloadConfiguration> configs = new HashMap<>();
        private final Map<String, PreloadCallbackV2> callbacks = new HashMap<>();

        public Preloader(Function<String, T> make) {
            this.make = make;
        }

        /** False, changing nothing, when the unit is already started. */
        public synchronized boolean start(String adUnitId, PreloadConfiguration config, PreloadCallbackV2 callback) {
            if (buffers.containsKey(adUnitId)) {
                return false;
            }
            buffers.put(adUnitId, new ArrayDeque<>());
            configs.put(adUnitId, config);
            callbacks.put(adUnitId, callback);
            fill(adUnitId);
            return true;
        }

        public synchronized boolean isAdAvailable(String adUnitId) {
            ArrayDeque<T> buffer = buffers.get(adUnitId);
            return buffer != null && !buffer.isEmpty();
        }

        public synchronized T pollAd(String adUnitId) {
            ArrayDeque<T> buffer = buffers.get(adUnitId);
            T ad = buffer == null ? null : buffer.poll();
            if (ad != null) {
                if (buffer.isEmpty()) {
                    callbacks.get(adUnitId).onAdsExhausted(adUnitId);
                }
                fill(adUnitId);
            }
            return ad;
        }

        /** Stops the unit: its buffered ads and callback are dropped; false when it was not started. */
        public synchronized boolean destroy(String adUnitId) {
            configs.remove(adUnitId);
            callbacks.remove(adUnitId);
            return buffers.remove(adUnitId) != null;
        }

        private void fill(String adUnitId) {
            main.post(() -> {
                synchronized (this) {
                    ArrayDeque<T> buffer = buffers.get(adUnitId);
                    PreloadCallbackV2 callback = callbacks.get(adUnitId);
                    while (buffer != null && buffer.size() < configs.get(adUnitId).getBufferSize()) {
                        LoadAdError error = failWith;
                        if (error != null) {
                            callback.onAdFailedToPreload(adUnitId, error);
                            return;
                        }
                        T ad = make.apply(adUnitId);
                        buffer.add(ad);
                        callback.onAdPreloaded(adUnitId, ad.getResponseInfo());
                    }
                }
            });
        }
    }
}
