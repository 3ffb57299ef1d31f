package com.lw.internalmarkiting;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial (see README). It loads and shows no ad: the listener
 * is told at once that the ad has closed.
 */
public class LoadInterstitialAd {

    public static LoadInterstitialAd with(Context context, int adUnitId) {
        return new LoadInterstitialAd();
    }

    public void showIntestinal(OnAdCloseListener listener) {
        listener.onAdClosed();
    }
}
