package c.g.a.ads;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.quavavel.contacttraze.QRMainSimple;

/**
 * Dismissal and a failure to show both finish the held activity and then start QRMainSimple from it. finish only
 * takes effect after the method returns, so the start call still works.
 */
public class FinishAdCallback extends FullScreenContentCallback {

    public final FinishActivityAdLoader activityHolder;

    public FinishAdCallback (FinishActivityAdLoader activityHolder) {
        this.activityHolder = activityHolder;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        activityHolder.activity.finish();
        Intent startIntent = new Intent(activityHolder.activity, QRMainSimple.class);
        activityHolder.activity.startActivity(startIntent);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        activityHolder.activity.finish();
        Intent startIntent = new Intent(activityHolder.activity, QRMainSimple.class);
        activityHolder.activity.startActivity(startIntent);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AdManager.interstitialAd = null;
    }
}
