// Stand-in for the Google Mobile Ads SDK (AdError).
package com.google.android.gms.ads;

/**
 * Holds no code or message, unlike the SDK's error.
 */
public class AdError {
}
