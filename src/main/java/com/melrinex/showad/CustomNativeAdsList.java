package com.melrinex.showad;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Holds either a Facebook NativeAd or a UnifiedNativeAd, depending on the constructor. The other
 * one stays null.
 */
public class CustomNativeAdsList {
    private NativeAd ad;
    private Object obj;
    private UnifiedNativeAd ad1;
    public CustomNativeAdsList(NativeAd ad, Object obj){
        this.ad = ad;
        this.obj = obj;
    }
    public CustomNativeAdsList(UnifiedNativeAd ad1, Object obj){
        this.ad1 = ad1;
        this.obj = obj;
    }
    /**
     * Returns null for instances built with a UnifiedNativeAd. ad1 has no getter.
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
