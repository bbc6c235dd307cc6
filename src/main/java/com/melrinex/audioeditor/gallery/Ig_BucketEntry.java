package com.melrinex.audioeditor.gallery;

/**
 * One row of the folder list: a media folder (bucket) with the newest file found in it, or an ad
 * row when flag is true. Two folder rows are equal when their bucket ids are, which is what the
 * folder scan relies on to keep one row per folder.
 */
public class Ig_BucketEntry {
    public int bucketId;
    public String bucketName;
    public String bucketUrl;
    boolean flag;

    public Ig_BucketEntry(int bucketId, String bucketName, String bucketUrl, boolean flag) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.bucketUrl = bucketUrl;
        this.flag = flag;
    }

    public Ig_BucketEntry(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Ig_BucketEntry && ((Ig_BucketEntry) o).bucketId == bucketId;
    }

    @Override
    public int hashCode() {
        return bucketId;
    }
}
