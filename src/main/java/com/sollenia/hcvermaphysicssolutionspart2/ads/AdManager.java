package com.sollenia.hcvermaphysicssolutionspart2.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/*
    Loads one interstitial ad and keeps it until the activity shows it
 */
public class AdManager {
    private static InterstitialAd interstitialAd;

    public static void createAd(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /*
     * The cached ad once it has loaded, else null
     */
    public static InterstitialAd getAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            return interstitialAd;
        }
        return null;
    }
}
