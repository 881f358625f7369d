// Stand-in for the Google Mobile Ads SDK: initialisation completes at once.
package com.google.android.gms.ads;

import android.content.Context;

import c.d.b.a.a.a0.b_2;
import c.d.b.a.a.a0.c_2;

public class MobileAds {
    public static void initialize(Context context, c_2 listener) {
        listener.a(new b_2());
    }
}
