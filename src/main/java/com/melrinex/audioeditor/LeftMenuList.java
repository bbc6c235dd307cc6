package com.melrinex.audioeditor;

/**
 * One entry of the app list drawn by LeftMenuAdapter: a title and a drawable resource id.
 */
public class LeftMenuList {
    private String title;
    private int icon;

    public LeftMenuList(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
