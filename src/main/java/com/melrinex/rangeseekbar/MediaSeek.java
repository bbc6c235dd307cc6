package com.melrinex.rangeseekbar;

/**
 * A range bar's starting selection: lv and rv are its left and right values, in the units of the
 * track (ms in MixActivity). The name and the min/max percentages are not read back.
 */
public class MediaSeek {
    private double lv, rv;

    public MediaSeek(String name, int min, int max, double lv, double rv) {
        this.lv = lv;
        this.rv = rv;
    }

    public double getLv() {
        return lv;
    }

    public double getRv() {
        return rv;
    }
}
