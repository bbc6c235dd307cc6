/*
 * Holds one gallery media entry: either a url string or an arbitrary object, plus a boolean flag.
 * The image id string stays "0" unless the three-argument constructor sets it.
 */
package com.melrinex.audioeditor.gallery;

public class Ig_MediaModel {
    public String url = null;
    boolean flag;
    Object ob;
    public String imgId="0";
    public Ig_MediaModel(String url, boolean flag)
    {
        this.url = url;
        this.flag = flag;

    }
    /**
     * The url stays null here; only ob and flag are set.
     */
    public Ig_MediaModel(Object ob, boolean flag)
    {
        this.ob=ob;
        this.flag=flag;
    }
    public Object getObj(){
        return ob;
    }
    public Ig_MediaModel(boolean flag)
    {
        this.flag = flag;
    }
    public boolean getFlag()
    {
        return flag;
    }
    public Ig_MediaModel(String url, String imageId, boolean flag)
    {
        this.url = url;
        this.flag = flag;
        this.imgId=imageId;
    }

}
