package com.melrinex.audioplayer.util;

/**
 * One row of the player's song list: either a song read from MediaStore, or an ad row whose
 * getFalg() is true and whose getObject() holds the ad's view or marker object.
 */
public class MediaItem {
    private String title;
    private String artist;
    private String album;
    private String path;
    private long duration;
    private long albumId;
    private Object ob;
    private boolean check_ad_ornot = false;

    public MediaItem() {
    }

    public MediaItem(Object obj, boolean check_ad_ornot) {
        this.ob = obj;
        this.check_ad_ornot = check_ad_ornot;
    }

    /**
     * The list shows a row by its text, so a song reads as its title.
     */
    @Override
    public String toString() {
        return title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public boolean getFalg() {
        return check_ad_ornot;
    }

    public Object getObject() {
        return ob;
    }
}
