package c.g.a.ads;

import android.content.Intent;

import androidx.annotation.NonNull;

import c.d.b.a.a.m;

import com.quavavel.contacttraze.QRMainSimple;

/**
 * Both a() and a(error) finish the held activity and then start QRMainSimple from it. finish only
 * takes effect after the method returns, so the start call still works.
 */
public class FinishAdCallback extends m {

    public final FinishActivityAdLoader activityHolder;

    public FinishAdCallback (FinishActivityAdLoader activityHolder) {
        this.activityHolder = activityHolder;
    }

    @Override
    public void a() {
        activityHolder.activity.finish();
        Intent startIntent = new Intent(activityHolder.activity, QRMainSimple.class);
        activityHolder.activity.startActivity(startIntent);
    }

    @Override
    public void a(@NonNull c.d.b.a.a.a_2 adError) {
        activityHolder.activity.finish();
        Intent startIntent = new Intent(activityHolder.activity, QRMainSimple.class);
        activityHolder.activity.startActivity(startIntent);
    }

    @Override
    public void b() {
        AdManager.interstitialAd = null;
    }
}
