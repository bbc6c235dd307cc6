/*
 * Supplies album-art pages for a ViewPager, driven by the shared shuffled song list in
 * PlayerConstants. The pager calls getCount for the page count, instantiateItem to inflate an
 * ImageView for a position and have Picasso load that song's album art into it, and destroyItem to
 * detach it. getItemPosition returns POSITION_NONE, so every notifyDataSetChanged makes the pager
 * rebuild all pages and pick up list changes. The static mCurrentView holds whichever page was
 * inflated last, which is not necessarily the one on screen.
 */
package com.melrinex.audioplayer.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melrinex.audioeditor.R;
import com.melrinex.audioplayer.util.PlayerConstants;
import com.melrinex.audioplayer.util.UtilFunctions;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;

public class ShufflePageAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater inflater;
    public static ImageView mCurrentView;
    long albumId;
    @Nullable Uri albumArt;
    @Nullable byte[] bytes;
    @Nullable byte[] imageAsBytes=null;

    String encodedImage;
    ByteArrayOutputStream baos;

    public ShufflePageAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(this.mContext);
    }
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        mCurrentView = (ImageView) inflater.inflate(R.layout.item_view2, container, false);
        try {
            albumId = PlayerConstants.SHUFFLED_SONGS_LIST.get(position).getAlbumId();
            albumArt = UtilFunctions.getAlbumartUri(mContext, albumId);

            // Picasso loads asynchronously, scaled to 200x200, and shows the default art until the
            // image arrives or if the URI yields nothing.
            Picasso.with(mContext).load(albumArt).resize(200,200)
                    .placeholder(R.drawable.default_album_art)
                    .into( mCurrentView);

            // Tags the page with its position, e.g. position 3 gives
            // "ENCHANTED_VIEWPAGER_POSITION3".
            mCurrentView.setTag("ENCHANTED_VIEWPAGER_POSITION" + position);
            container.addView(mCurrentView);

        } catch (Exception mException) {
            mException.printStackTrace();
        }

        return mCurrentView;

    }
    @Override
    public int getCount() {
        return PlayerConstants.SHUFFLED_SONGS_LIST.size();

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * The position is ignored; the call only triggers a refresh, which rebuilds every page because
     * of POSITION_NONE.
     */
    public void removePosition(final int position) {
        notifyDataSetChanged();
    }
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page key is the ImageView itself, so identity comparison is enough.
        return view == object;
    }

}
