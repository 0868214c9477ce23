/*
 * Wraps one interstitial ad per activity. setInterstitialAd builds the ad from the ad unit id
 * string resource, attaches the caller's listener and starts loading right away. Callers then
 * check mInterstitialAd.isLoaded() before calling show().
 */
package com.ez.video.locker.hide.movies;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdsManager {
    Context context;
    public AdsManager(Context context){
        this.context = context;
    }
    /**
     * Null until setInterstitialAd runs; activities read it directly to test and show the ad.
     */
    public InterstitialAd mInterstitialAd;
    public void setInterstitialAd(AdListener listner) {

        mInterstitialAd = new InterstitialAd(context);
        String intrstitalId = context.getString(R.string.intrstital_ad_unit_id);
        mInterstitialAd.setAdUnitId(intrstitalId);
        mInterstitialAd.setAdListener(listner);
        requestNewInterstitial();
    }
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
}
