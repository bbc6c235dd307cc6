// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.AdSize (not available in this build).
package com.google.android.gms.ads;

public final class AdSize {
    public AdSize(int width, int height) {
    }
}
