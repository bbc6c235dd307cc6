// Stand-in for the Facebook Audience Network SDK's com.facebook.ads.Ad (not available in this build).
package com.facebook.ads;

public interface Ad {
}
