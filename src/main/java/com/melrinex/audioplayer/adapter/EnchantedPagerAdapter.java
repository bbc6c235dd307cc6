/*
 * Supplies album-art pages to a ViewPager, one ImageView per media item. instantiateItem loads
 * embedded art for files under the metadata-change folder, or album-store art through Picasso
 * otherwise. It then tags the view with its position and adds it to the container, and destroyItem
 * removes it again. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds
 * every page. The page count comes from PlayerConstants.SONGS_LIST rather than the list passed in,
 * and positions up to that count index media_item.
 */
package com.melrinex.audioplayer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melrinex.audioeditor.R;
import com.melrinex.audioplayer.util.MediaItem;
import com.melrinex.audioplayer.util.PlayerConstants;
import com.melrinex.audioplayer.util.UtilFunctions;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class EnchantedPagerAdapter extends PagerAdapter {
    private Context mContext;
    LayoutInflater inflater;
    ArrayList<MediaItem> media_item;
    String encodedImage;
    ByteArrayOutputStream baos;
    @Nullable
    byte[] imageAsBytes = null;
    @Nullable
    byte[] b;
    private MediaMetadataRetriever metaRetriver;
    private byte[] art;
    private Bitmap songImage;
    /**
     * Static and overwritten by each instantiateItem call, so it points at the last page built,
     * which may be an off-screen neighbour rather than the visible page.
     */
    public static ImageView mCurrentView;
    @Nullable
    Uri albumArt;
    long albumId;
    @NonNull
    private String metadataChangeFolder = "AudioEditorCutter/MetadataChange";

    public EnchantedPagerAdapter(Context context, ArrayList<MediaItem> list) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        media_item = list;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        mCurrentView = (ImageView) inflater.inflate(R.layout.item_view, container, false);
        try {

            // Embedded art is read with MediaMetadataRetriever and released at once. Otherwise
            // Picasso loads the album art URI at 200x200 with the large default thumbnail as
            // placeholder.
            if (media_item.get(position).getPath().contains(metadataChangeFolder)) {

                metaRetriver = new MediaMetadataRetriever();
                metaRetriver.setDataSource(media_item.get(position).getPath());
                art = metaRetriver.getEmbeddedPicture();
                metaRetriver.release();
                if (art != null) {
                    // converting bytes to bitmap
                    songImage = BitmapFactory.decodeByteArray(art, 0, art.length);
                    mCurrentView.setImageBitmap(songImage);

                } else {
                    mCurrentView.setBackgroundResource(R.drawable.player_defaultthumblarge);

                }
            } else {
                albumId = media_item.get(position).getAlbumId();
                albumArt = UtilFunctions.getAlbumartUri(mContext, albumId);
                Picasso.with(mContext).load(albumArt).resize(200, 200).placeholder(R.drawable.player_defaultthumblarge).into(mCurrentView);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A tag such as "ENCHANTED_VIEWPAGER_POSITION3" lets a page be found later with
        // findViewWithTag.
        mCurrentView.setTag("ENCHANTED_VIEWPAGER_POSITION" + position);
        container.addView(mCurrentView);
        return mCurrentView;
    }

    /**
     * Compresses to PNG, where the quality argument of 100 has no effect on the lossless output,
     * and returns Base64 text. The DEFAULT flag wraps the output with line breaks.
     */
    public String BitMapToString(@NonNull Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    @Override
    public int getCount() {
        return PlayerConstants.SONGS_LIST.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the view itself, so identity comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void removePosition(int position) {
        // The position argument is not used; the call only triggers a full rebuild through
        // getItemPosition.
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed, so the pager destroys and re-creates all of
        // them on notifyDataSetChanged.
        return POSITION_NONE;
    }

}
