/*
 * Pairs one native ad, from either the Facebook or the Google SDK, with an arbitrary object that
 * getViewObj returns.
 */
package com.melrinex.showad;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class CustomNativeAdsList {
    private NativeAd ad;
    private Object obj;
    private UnifiedNativeAd unifiedAd;
    /**
     * Leaves unifiedAd null, and the other constructor leaves ad null, so each instance starts
     * with at most one of the two set.
     */
    public CustomNativeAdsList(NativeAd ad, Object obj){
        this.ad = ad;
        this.obj = obj;
    }
    public CustomNativeAdsList(UnifiedNativeAd unifiedAd, Object obj){
        this.unifiedAd = unifiedAd;
        this.obj = obj;
    }
    /**
     * Returns null for instances built with a UnifiedNativeAd. unifiedAd has no getter.
     */
    public NativeAd getNativeAds(){
        return ad;
    }
    public void setNativeAds(NativeAd ad){
        this.ad = ad;
    }

    public Object getViewObj(){
        return obj;
    }
    public void setViewObj(Object obj){
        this.obj = obj;
    }
}
