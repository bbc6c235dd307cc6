// Stand-in for Google Analytics v4's com.google.android.gms.analytics.Tracker (not available in this build).
package com.google.android.gms.analytics;

public class Tracker {
}
