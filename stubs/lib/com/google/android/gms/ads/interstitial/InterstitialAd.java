// Stand-in for the Google Mobile Ads SDK (InterstitialAd.load, the public name of c.d.b.a.a.c0.a_2.a).
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, c.d.b.a.a.c0.b_2 loadCallback) {
        c.d.b.a.a.c0.a_2.a(context, adUnitId, request, loadCallback);
    }
}
