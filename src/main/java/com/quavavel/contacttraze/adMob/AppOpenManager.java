// Stand-in for the app-open ad manager: like every ad stand-in but the interstitial, a fetch delivers nothing.
package com.quavavel.contacttraze.adMob;

public class AppOpenManager {
    /**
     * This is static, so every instance shares one flag.
     */
    public static boolean isShowingAd = false;
    public Object appOpenAd;

    /**
     * Nothing is fetched, so appOpenAd stays null.
     */
    public void fetchAd() {
    }
}
