/*
 * Fixes two page scale factors, 0.9 and 0.8, and derives their roughly 0.1 gap.
 */
package com.melrinex.audioplayer;

/**
 * Scale constants for the pager.
 */
public class EnchantedPagerConstants {

    public static final float BIG_SCALE = 0.9f;
    public static final float SMALL_SCALE = 0.8f;
    public static final float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;

}
