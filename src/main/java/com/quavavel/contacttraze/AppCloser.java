/*
 * Empties both AdManager static fields, so neither the interstitial nor the last activity stays
 * referenced.
 */
package com.quavavel.contacttraze;

import c.g.a.ads.AdManager;

public class AppCloser {

    // Leaving the app: the process, its services and the shared database stay; only the held ad and its screen are let go.
    public static void closeApp() {
        AdManager.interstitialAd = null;
        AdManager.currentActivity = null;
    }
}
