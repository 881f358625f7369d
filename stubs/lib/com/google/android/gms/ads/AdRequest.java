// Stand-in for the Google Mobile Ads SDK (AdRequest, the public name of c.d.b.a.a.f).
package com.google.android.gms.ads;

public class AdRequest extends c.d.b.a.a.f {
    AdRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends c.d.b.a.a.f.a_2 {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
