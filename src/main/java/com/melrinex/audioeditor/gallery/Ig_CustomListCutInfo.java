package com.melrinex.audioeditor.gallery;

/**
 * A clip picked for merging: its file path and an id taken from the clock when it was added.
 */
public class Ig_CustomListCutInfo {
    String segmentName;
    int id;

    public Ig_CustomListCutInfo(String segmentName, int id) {
        this.segmentName = segmentName;
        this.id = id;
    }

    public String getSegmentname() {
        return segmentName;
    }
}
