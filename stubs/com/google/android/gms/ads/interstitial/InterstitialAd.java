// Stand-in for the ad service: an interstitial ad; load(...) loads one and show(activity) marks it shown.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
    public boolean shown;

    /** Answers later on the main thread through callback.onAdLoaded with a loaded interstitial. */
    public static void load(Context context, String adUnitId, AdRequest request,
            InterstitialAdLoadCallback callback) {
        // Always succeeds here; onAdFailedToLoad is never called.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd()));
    }

    /**
     * Only sets the flag; the real ad opens full screen.
     */
    public void show(Activity activity) {
        shown = true;
    }
}
