/*
 * Stand-in for the Google Mobile Ads SDK (an ad service that cannot be had here): only the members
 * the app calls. No ad is ever served.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClicked() {
    }
}
