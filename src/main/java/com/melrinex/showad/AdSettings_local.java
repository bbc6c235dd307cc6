package com.melrinex.showad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.melrinex.audioeditor.R;

/**
 * Local ad settings. Every value is a String kept in the private preference file named by its
 * group; an unset value reads "", which is false and 0. Each ad group holds a flag (key = group
 * name), lifetime visits (InitAppCount) against grace visits (InitFireCount), and visits since the
 * last ad (AppCounter) against the spacing (FireCounter). Interstitial screens keep the same four
 * numbers under the FullScreen_* keys. No ad is shown once the InApp purchase flag is set.
 */
public class AdSettings_local {

    /** Set when the app comes to the front (start, Home press); the first-screen ad is tried once per such time. */
    public static boolean activity = false;

    /** Whether the mix screen may show interstitialAd; never set, so interstitialAd is never read. */
    public static boolean mix_add_flag = false;

    @Nullable
    public static InterstitialAd interstitialAd;

    // Placeholder interstitial unit id
    @NonNull
    private static final String INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000000";

    @NonNull
    public static String getPreferencesCustom(@Nullable Context context, String key, String group) {
        if (context == null) return "";
        return context.getSharedPreferences(group, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setPreferencesCustom(@Nullable Context context, String key, String value, String group) {
        if (context == null) return;
        context.getSharedPreferences(group, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static boolean toBoolean(@Nullable String value) {
        return Boolean.parseBoolean(value);
    }

    public static int stringToint(@Nullable String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isOnline(@Nullable Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static int count(Context context, String key, String group) {
        return stringToint(getPreferencesCustom(context, key, group));
    }

    private static void raise(Context context, String key, String group) {
        setPreferencesCustom(context, key, String.valueOf(count(context, key, group) + 1), group);
    }

    /** Writes an interstitial screen's flag, grace visits and spacing; its counters are left as they are. */
    public static void setDefoultValueOfActivity(Context context, String name, String flag, String startCount, String fireCount) {
        setPreferencesCustom(context, AdFlags.FullScreen_Flag_ON_OFF, flag, name);
        setPreferencesCustom(context, AdFlags.FullScreen_Init_ParseCounter, startCount, name);
        setPreferencesCustom(context, AdFlags.FullScreen_ParseCounter, fireCount, name);
    }

    /** Writes a native-ad group's flag, grace visits and spacing; its counters are left as they are. */
    public static void setAllFacebookFlag(Context context, String group, String flag, String initFireCount, String fireCount) {
        setPreferencesCustom(context, group, flag, group);
        setPreferencesCustom(context, AdFlags.FaceboookInitFireCount, initFireCount, group);
        setPreferencesCustom(context, AdFlags.FaceboookFireCounter, fireCount, group);
    }

    public static void setInitAppCounter(Context context, String group) {
        raise(context, AdFlags.FaceboookInitAppCount, group);
    }

    public static void setAppCounter(Context context, String group) {
        raise(context, AdFlags.FaceboookAppCounter, group);
    }

    public static void resetAppCounter(Context context, String group) {
        setPreferencesCustom(context, AdFlags.FaceboookAppCounter, "0", group);
    }

    /** Counts a visit of interstitial screen name. */
    public static void setCounter(int code, Context context, String name) {
        raise(context, AdFlags.FullScreen_Init_AppCounter, name);
        raise(context, AdFlags.FullScreen_AppCounter, name);
    }

    private static boolean adAllowed(Context context) {
        return !toBoolean(getPreferencesCustom(context, AdFlags.purchaseFlag, "InApp")) && isOnline(context);
    }

    /** Counts a visit of screen name and requests an interstitial when its flag and counters call for one. */
    public static void ShowingAd(Context context, int code, boolean b, String name) {
        setCounter(code, context, name);
        showIfDue(context, name, INTERSTITIAL_ID);
    }

    public static void showFirstscreenAdd(Context context, int code, String name, String adUnitId) {
        if (!activity) return;
        activity = false;
        setCounter(code, context, name);
        showIfDue(context, name, adUnitId);
    }

    private static void showIfDue(Context context, String name, String adUnitId) {
        if (!adAllowed(context) || !toBoolean(getPreferencesCustom(context, AdFlags.FullScreen_Flag_ON_OFF, name))) return;
        if (count(context, AdFlags.FullScreen_Init_AppCounter, name) > count(context, AdFlags.FullScreen_Init_ParseCounter, name)
                && count(context, AdFlags.FullScreen_AppCounter, name) > count(context, AdFlags.FullScreen_ParseCounter, name)) {
            setPreferencesCustom(context, AdFlags.FullScreen_AppCounter, "0", name);
            final InterstitialAd ad = new InterstitialAd(context);
            ad.setAdUnitId(adUnitId);
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    ad.show();
                }
            });
            ad.loadAd(new AdRequest.Builder().build());
        }
    }

    /** Requests the banner; it is hidden when ads are off or none is served. */
    public static void show_bannerAdd(Context context, String name, @Nullable final AdView adView) {
        if (adView == null) return;
        if (!adAllowed(context)) {
            adView.setVisibility(View.GONE);
            return;
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Passes "onpause", "onresume" or "ondestroy" on to the banner of the activity, if it has one. */
    public static void setUnsetBannerAd(String state, @Nullable Context context) {
        if (!(context instanceof Activity)) return;
        View view = ((Activity) context).findViewById(R.id.MainadView);
        if (!(view instanceof AdView)) return;
        if ("onpause".equals(state)) ((AdView) view).pause();
        else if ("onresume".equals(state)) ((AdView) view).resume();
        else if ("ondestroy".equals(state)) ((AdView) view).destroy();
    }

    /** Records the installed version code; on a change the old one is kept as the previous. */
    public static void setVersionCode(Context context, boolean flag) {
        String now;
        try {
            now = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        String saved = getPreferencesCustom(context, AdFlags.appVersionNew, AdFlags.Local);
        if (!now.equals(saved)) {
            setPreferencesCustom(context, AdFlags.appVersionPrev, saved, AdFlags.Local);
            setPreferencesCustom(context, AdFlags.appVersionNew, now, AdFlags.Local);
        }
        setPreferencesCustom(context, AdFlags.appVersionflagSetUnset, String.valueOf(flag), AdFlags.Local);
    }

    /** Counts an online start toward the in-app prompt. */
    public static void setRateInappPlan(Context context) {
        raise(context, AdFlags.Inapp_counter, AdFlags.Local);
    }

    /** True when the in-app prompt is switched on, not refused for good, and its start count is reached. */
    public static boolean checkInappRateFlag(Context context) {
        return toBoolean(getPreferencesCustom(context, AdFlags.InappAleart_Flag_ON_OFF, AdFlags.Local))
                && !toBoolean(getPreferencesCustom(context, AdFlags.InappAleart_Flag_show_never, AdFlags.Local))
                && count(context, AdFlags.Inapp_counter, AdFlags.Local) >= count(context, AdFlags.InappAleart_ParseCounter, AdFlags.Local);
    }
}
