// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.formats.NativeAd (not available in this build).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
