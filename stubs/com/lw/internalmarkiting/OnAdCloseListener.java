package com.lw.internalmarkiting;

/**
 * Stand-in for the ad service's close callback (see README): called when the interstitial is gone.
 */
public interface OnAdCloseListener {
    void onAdClosed();
}
