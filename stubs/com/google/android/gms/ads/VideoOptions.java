// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.VideoOptions (not available in this build).
package com.google.android.gms.ads;

public final class VideoOptions {

    public static final class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
