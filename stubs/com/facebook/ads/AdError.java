// Stand-in for the Facebook Audience Network SDK's com.facebook.ads.AdError (not available in this build).
package com.facebook.ads;

public class AdError {
}
