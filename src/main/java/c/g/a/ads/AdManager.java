/*
 * Central static helper for the Google Mobile Ads SDK. loadInterstitial starts the SDK, records
 * the activity and requests an interstitial. When the ad arrives, NavigateAdLoader puts it in the
 * shared interstitialAd slot and attaches a NavigateAdCallback. showInterstitial later displays
 * that ad on currentActivity, so a show only works after a load has completed. loadNativeAd
 * requests a native ad and binds it into a list row whose holder type depends on the host
 * activity, while the id getters map AppConstants.storeType to unit ids and openStartScreen routes
 * from saved preferences.
 */
package c.g.a.ads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.database.AppConstants;
import app.list.adapters.HistoryAdapter;
import app.list.adapters.NewsAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import com.quavavel.contacttraze.QRHistory;
import com.quavavel.contacttraze.QRLogin;
import com.quavavel.contacttraze.QRMainSimple;
import com.quavavel.contacttraze.QRNews;
import com.quavavel.contacttraze.R;

public class AdManager {

    /**
     * Null until a loader callback stores an ad. Load failures and each callback's
     * onAdShowedFullScreenContent set it back to null.
     */
    public static InterstitialAd interstitialAd = null;
    /**
     * Set only by loadInterstitial and used by showInterstitial as the screen to show on. It is
     * null before the first loadInterstitial call.
     */
    public static AppCompatActivity currentActivity;
    /**
     * Read by NavigateAdCallback for QRMainPrint: a non-zero value starts printing after the ad,
     * and 0, the initial value, finishes the screen. Nothing in this class writes it.
     */
    public static int printMode = 0;

    /**
     * Initialization is started but not awaited. The load request goes out at once, and its result
     * only reaches the static field later through NavigateAdLoader. A showInterstitial call made
     * right after this one still sees the earlier value.
     */
    public static void loadInterstitial(AppCompatActivity activity, String adId){

        currentActivity = activity;
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
        // The loader keeps this same activity, so what happens after the ad is decided by this
        // activity's type.
        InterstitialAd.load(currentActivity, adId, new AdRequest.Builder().build(), new NavigateAdLoader(activity));
    }

    /**
     * The holder must match the host: NewsAdapter.AdViewHolder for QRNews and
     * HistoryAdapter.AdHolder for QRHistory. Otherwise the cast throws a ClassCastException when
     * the ad arrives. For any other host type, the loaded ad is not bound.
     */
    public static void loadNativeAd(Context context, final AppCompatActivity hostActivity, final RecyclerView.ViewHolder viewHolder) {

        String nativeAdUnitId;
        // Store types 2 to 5 pick their own unit. Every other value, including 0, 1 and
        // anything above 5, uses the default.
        switch (AppConstants.storeType) {
            case 5:
                nativeAdUnitId = "YOUR_NATIVE_AD_UNIT_ID_5";
                break;

            case 4:
                nativeAdUnitId = "YOUR_NATIVE_AD_UNIT_ID_4";
                break;

            case 3:
                nativeAdUnitId = "YOUR_NATIVE_AD_UNIT_ID_3";
                break;

            case 2:
                nativeAdUnitId = "YOUR_NATIVE_AD_UNIT_ID_2";
                break;

            default:
                nativeAdUnitId = "YOUR_NATIVE_AD_UNIT_ID_DEFAULT";
                break;
        }

        AdLoader adLoader = null;
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(context, nativeAdUnitId);

        NativeAd.OnNativeAdLoadedListener loadedListener = new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {

                // This runs when the ad arrives, so the host may already be destroyed by then;
                // the ad is then destroyed and nothing is bound.
                if (hostActivity.isDestroyed()) {
                    ad.destroy();
                    return;
                }

                if (hostActivity instanceof QRNews) {

                    NewsAdapter.AdViewHolder adViewHolder = (NewsAdapter.AdViewHolder) viewHolder;
                    adViewHolder.adContainer.setVisibility(View.VISIBLE);

                    // A fresh style has all four edge values at 0.
                    NativeAdStyle nativeAdStyle = new NativeAdStyle();
                    adViewHolder.templateView.setStyles(nativeAdStyle);
                    adViewHolder.templateView.setNativeAd(ad);

                }

                else if (hostActivity instanceof QRHistory) {

                    HistoryAdapter.AdHolder adHolder = (HistoryAdapter.AdHolder) viewHolder;

                    // Each getter gives null when its remote call fails. One failure leaves only
                    // that field null, and the other fields still bind.
                    ad.getStore();
                    ad.getAdvertiser();
                    String headline = ad.getHeadline();
                    String body = ad.getBody();
                    String cta = ad.getCallToAction();
                    ad.getStarRating();
                    NativeAd.Image icon = ad.getIcon();

                    // Registering these views with the native ad view lets the SDK treat taps on
                    // them as ad clicks.
                    adHolder.adView.setCallToActionView(adHolder.ctaButton);
                    adHolder.adView.setHeadlineView(adHolder.primaryText);
                    adHolder.secondaryText.setVisibility(View.VISIBLE);
                    adHolder.primaryText.setText(headline);
                    adHolder.ctaButton.setText(cta);
                    adHolder.secondaryText.setText(body);

                    adHolder.secondaryText.setVisibility(View.VISIBLE);
                    // Hiding the icon when none is sent stops a recycled holder from keeping an
                    // icon from an earlier ad.
                    if (icon != null) {
                        adHolder.iconView.setVisibility(View.VISIBLE);
                        adHolder.iconView.setImageDrawable(icon.getDrawable());
                    } else {
                        adHolder.iconView.setVisibility(View.GONE);
                    }

                    // This method tells the Google Mobile Ads SDK that you have finished populating your
                    // native ad view with this native ad.
                    adHolder.adView.setNativeAd(ad);

                    adHolder.adView.setVisibility(View.VISIBLE);

                }
            }
        };
        adLoaderBuilder.forNativeAd(loadedListener);

        // Failures are ignored. The containers are only made visible in the loaded listener, so on
        // failure the row keeps whatever visibility it had.
        AdListener adListener = new AdListener(){
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {

            }
        };
        adLoaderBuilder.withAdListener(adListener);

        NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
        optionsBuilder.setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT);
        NativeAdOptions adOptions = optionsBuilder.build();
        adLoaderBuilder.withNativeAdOptions(adOptions);

        adLoader = adLoaderBuilder.build();
        // The request is asynchronous, so binding happens later in loadedListener against the host
        // passed in here.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Same store type mapping as the native ad: 2 to 5 get their own id, and anything else gets the
     * default.
     */
    public static String getInterstitialId(){
        // The default label comes first, but case order has no effect: storeType 3 still returns
        // the _3 id.
        switch (AppConstants.storeType){
            default:
                return "YOUR_INTERSTITIAL_AD_UNIT_ID_DEFAULT";

            case 5:
                return "YOUR_INTERSTITIAL_AD_UNIT_ID_5";

            case 4:
                return "YOUR_INTERSTITIAL_AD_UNIT_ID_4";

            case 3:
                return "YOUR_INTERSTITIAL_AD_UNIT_ID_3";

            case 2:
                return "YOUR_INTERSTITIAL_AD_UNIT_ID_2";
        }
    }

    /**
     * Same store type mapping as the native ad: 2 to 5 get their own id, and anything else gets the
     * default.
     */
    public static String getBannerAdId(){
        switch (AppConstants.storeType){
            default:
                return "YOUR_BANNER_AD_UNIT_ID_DEFAULT";

            case 5:
                return "YOUR_BANNER_AD_UNIT_ID_5";

            case 4:
                return "YOUR_BANNER_AD_UNIT_ID_4";

            case 3:
                return "YOUR_BANNER_AD_UNIT_ID_3";

            case 2:
                return "YOUR_BANNER_AD_UNIT_ID_2";
        }
    }

    /**
     * Shows the stored ad on currentActivity and returns true. It returns false when nothing has
     * loaded, the last load failed, or the ad was already shown, because the callbacks clear the
     * field on show. With false, no ad callback runs, so none of their navigation happens.
     */
    public static boolean showInterstitial() {

        if (interstitialAd != null) {
            interstitialAd.show(currentActivity);
            return true;
        }

        else return false;
    }

    /**
     * Opens QRMainSimple when a non-empty user identity is saved, and QRLogin otherwise. The
     * calling activity is not finished here.
     */
    public static void openStartScreen(AppCompatActivity activity){

        SharedPreferences prefs = activity.getSharedPreferences(activity.getString(R.string.app_SharedPreference), Context.MODE_PRIVATE);
        Intent intent;

        // A missing key gives the null default, and isEmpty treats null and an empty string alike,
        // so both go to login.
        if (!TextUtils.isEmpty(prefs.getString(activity.getString(R.string.app_UserIndentity), null)))
            intent = new Intent(activity, QRMainSimple.class);

        else
            intent = new Intent(activity, QRLogin.class);

        activity.startActivity(intent);
    }

    // Load callback of loadInterstitial; the shown ad navigates away from the activity.
    static final class NavigateAdLoader extends InterstitialAdLoadCallback {

        /**
         * Kept so NavigateAdCallback can route from the activity that requested the ad.
         */
        final AppCompatActivity activity;

        NavigateAdLoader(AppCompatActivity activity){
            this.activity = activity;
        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            // Replaces any ad already in the slot, including one stored by FinishActivityAdLoader.
            interstitialAd = ad;
            interstitialAd.setFullScreenContentCallback(new NavigateAdCallback(this));
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError error) {
            // Also drops any older ad still stored, so showInterstitial returns false until a
            // later load succeeds.
            interstitialAd = null;
        }
    }

}
