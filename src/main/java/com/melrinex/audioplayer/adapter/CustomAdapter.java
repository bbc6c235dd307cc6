/*
 * Binds MediaItem entries to rows of a song list and splices ad rows into that same list. getView
 * treats items whose getFalg() is true as ad slots. For those it returns either a freshly filled
 * unified ad view from MainActivity or the view stored in the item. Song rows get album art, an
 * animated marker for the song whose path matches current_song_path, and an "album | duration |
 * extension" line. Both addNativeAd overloads first strip previously inserted ad items, then wrap
 * and shuffle the new ads and insert them once at AD_INDEX or every rate items from there, and
 * finally notify the list.
 */
package com.melrinex.audioplayer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrinex.audioeditor.ListActivity;
import com.melrinex.audioeditor.MainActivity;
import com.melrinex.audioeditor.R;
import com.melrinex.audioplayer.util.MediaItem;
import com.melrinex.audioplayer.util.PlayerConstants;
import com.melrinex.audioplayer.util.UtilFunctions;
import com.melrinex.ffmpeg.servicestart;
import com.melrinex.showad.AdFlags;
import com.melrinex.showad.AdSettings_local;
import com.melrinex.showad.CustomNativeAdsList;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class CustomAdapter extends ArrayAdapter<MediaItem> {
    /**
     * Static, so every adapter instance shares it; each row's path is compared with it
     * case-insensitively to decide which row shows the playing animation.
     */
    public static String current_song_path;
    private AdChoicesView adChoicesView;
    AnimationDrawable player_zif_maker;
    /**
     * The constructor replaces this with setIndex(), so the first ad item goes in at position 0, 1
     * or 2.
     */
    private int AD_INDEX = 2;
    @Nullable
    Uri albumArt;
    long albumId;
    /**
     * These are scratch fields that every getView call overwrites; they hold the last bound row's
     * item and holder, not per-row state.
     */
    MediaItem detail;
    ViewHolder holder;
    Context context;
    LayoutInflater inflator;
    private Bitmap songImage;
    private byte[] art;
    private MediaMetadataRetriever metaRetriver;
    private String extension;
    @NonNull
    private List<CustomNativeAdsList> viewAdObect = new ArrayList<>();
    public ArrayList<MediaItem> listOfSongs;
    @NonNull
    private String metadataChangeFolder = "AudioEditorCutter/MetadataChange";

    public CustomAdapter(@NonNull Context context, int resource, @NonNull ArrayList<MediaItem> objects) {
        super(context, resource, objects);
        // The list is kept by reference, so addNativeAd inserts ad items into and removes them
        // from this list directly.
        this.listOfSongs = objects;
        this.context = context;
        inflator = LayoutInflater.from(context);

        AD_INDEX = setIndex();

        // Picks the shuffled or plain list by the shuffle flag, so SONG_NUMBER indexes whichever
        // order is playing. Any failure, such as an index out of range, leaves current_song_path
        // as it was.
        try {
            if (PlayerConstants.PLAYER_SHUFFLE_Flag) {
                current_song_path = PlayerConstants.SHUFFLED_SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath();
            } else {
                current_song_path = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateData(ArrayList<MediaItem> listOfSongs) {
        // update the adapter
        this.listOfSongs = listOfSongs;
        // notify the adapter that the data set has changed
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Ad items live in the same list, so they are counted here too.
        return listOfSongs.size();
    }

    /* private view holder class */
    private class ViewHolder {
        ImageView albume_art;
        TextView textViewSongName;
        TextView textViewArtist;
        TextView textViewDuration;
        ImageView player_list_zif;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {

        // This is an ad slot. When MainActivity has no listNativeAdsManager but has loaded unified
        // ads, a new layout is inflated and filled from MainActivity.getNextAds() on every call.
        // In every other case the item's stored object is cast to View and returned.
        if (listOfSongs.get(position).getFalg()) {
            if (MainActivity.listNativeAdsManager == null) {
                if (MainActivity.mNativeAds != null) {
                    if (MainActivity.mNativeAds.size() > 0) {
                        LinearLayout linearLayout = (LinearLayout) inflator.inflate(R.layout.native_advance_like_facebook, null);
                        UnifiedNativeAdView adView = linearLayout.findViewById(R.id.ads);
                        MainActivity.populateAppInstallAdView(MainActivity.getNextAds(), adView);
                        return linearLayout;
                    } else {
                        return (View) listOfSongs.get(position).getObject();
                    }
                } else {
                    return (View) listOfSongs.get(position).getObject();
                }
            } else {
                return (View) listOfSongs.get(position).getObject();
            }
        } else {
            holder = new ViewHolder();
            // A recycled view can be an ad row. A view that is not a LinearLayout, or one that
            // carries no ViewHolder tag, is replaced by a freshly inflated song row.
            if (convertView == null || !(convertView instanceof LinearLayout)) {

                convertView = inflator.inflate(R.layout.player_list_adapter_view, parent, false);
                holder = new ViewHolder();

                holder.albume_art = convertView.findViewById(R.id.player_list_albume);
                holder.player_list_zif = convertView.findViewById(R.id.player_list_zif);
                holder.textViewSongName = convertView.findViewById(R.id.textViewSongName);
                holder.textViewArtist = convertView.findViewById(R.id.textViewArtist);
                holder.textViewDuration = convertView.findViewById(R.id.textViewDuration);
                // The animation frames go on the background so that getBackground() can later be
                // cast to AnimationDrawable to start or stop them.
                holder.player_list_zif.setBackgroundResource(R.drawable.animation_list);

                convertView.setTag(holder);
            } else {


                if (convertView.getTag() != null) {
                    holder = (ViewHolder) convertView.getTag();
                } else {

                    convertView = inflator.inflate(R.layout.player_list_adapter_view, parent, false);
                    holder = new ViewHolder();

                    holder.albume_art = convertView.findViewById(R.id.player_list_albume);
                    holder.player_list_zif = convertView.findViewById(R.id.player_list_zif);
                    holder.textViewSongName = convertView.findViewById(R.id.textViewSongName);
                    holder.textViewArtist = convertView.findViewById(R.id.textViewArtist);
                    holder.textViewDuration = convertView.findViewById(R.id.textViewDuration);
                    holder.player_list_zif.setBackgroundResource(R.drawable.animation_list);
                    convertView.setTag(holder);
                    System.gc();
                }

            }

            detail = listOfSongs.get(position);

            holder.textViewSongName.setText(detail.toString());
            try {

                // Files under the metadata-change folder show their embedded picture, and the
                // retriever is released right after reading it. Other items load the album art URI
                // through Picasso at 100x100, with the list icon as placeholder.
                if (detail.getPath().contains(metadataChangeFolder)) {

                    metaRetriver = new MediaMetadataRetriever();
                    metaRetriver.setDataSource(detail.getPath());
                    art = metaRetriver.getEmbeddedPicture();
                    metaRetriver.release();
                    if (art != null) {
                        // converting bytes to bitmap
                        songImage = BitmapFactory.decodeByteArray(art, 0, art.length);
                        holder.albume_art.setImageBitmap(songImage);
                    } else {
                        holder.albume_art.setBackgroundResource(R.drawable.player_list_icon);
                    }

                } else {
                    albumId = detail.getAlbumId();
                    albumArt = UtilFunctions.getAlbumartUri(context, albumId);
                    Picasso.with(context).load(albumArt).resize(100, 100).placeholder(R.drawable.player_list_icon).into(holder.albume_art);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // The matching row starts its animation. Every other row stops and hides it, so a
                // recycled row does not keep animating from its previous song.
                if (detail.getPath().equalsIgnoreCase(current_song_path)) {
                    holder.player_list_zif.setVisibility(View.VISIBLE);
                    player_zif_maker = (AnimationDrawable) holder.player_list_zif.getBackground();
                    player_zif_maker.start();

                } else {
                    player_zif_maker = (AnimationDrawable) holder.player_list_zif.getBackground();
                    player_zif_maker.stop();
                    holder.player_list_zif.setVisibility(View.INVISIBLE);
                }


                String duration = servicestart.getTimeForTrackFormat(detail.getDuration());
                // Takes the text after the last dot of the trimmed path; for example,
                // "/music/a.b.mp3" gives "mp3". With no dot, lastIndexOf returns -1, so the whole
                // path is used.
                extension = detail.getPath().trim().substring(detail.getPath().trim().lastIndexOf(".") + 1, detail.getPath().trim().length());
                // Any exception in this block is swallowed, so the row keeps whatever text the
                // line had before.
                holder.textViewArtist.setText(detail.getAlbum() + "  |  " + duration + "  |  " + extension);


            } catch (Exception e) {
            }
            return convertView;
        }
    }

    private int convertDpToPixels(int dp) {
        // Rounds dp times density to the nearest pixel; at density 1.5, 5 dp gives (int)(7.5 +
        // 0.5) = 8.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    public int setIndex() {
        // nextInt(3) yields 0, 1 or 2.
        return new Random().nextInt(3);
    }

    /**
     * Handles Facebook NativeAd lists and returns at once on null or empty input. Each new ad gets
     * its own inflated layout with an AdChoices icon and is filled by ListActivity.inflateAd_new
     * before being wrapped.
     */
    public synchronized void addNativeAd(@Nullable List<NativeAd> nativeAd) {

        if (nativeAd == null || nativeAd.size() < 1) {
            return;
        }


        if (viewAdObect.size() > 0) {
            // Unregisters the views of the previous ads before their items are dropped from the
            // list.
            for (int i = 0; i < viewAdObect.size(); i++) {
                CustomNativeAdsList customNativeAdsList = viewAdObect.get(i);
                customNativeAdsList.getNativeAds().unregisterView();
            }

            // Removal re-reads the same multi-ad preference used at insertion. In single mode only
            // the item at AD_INDEX is removed, so the mode has to match what was inserted.
            boolean fb_Multi_Ad_on_off = AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(context, AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"));
            if (fb_Multi_Ad_on_off) {
                for (int i = 0; i < listOfSongs.size(); i++) {

                    if (listOfSongs.get(i).getFalg()) {
                        listOfSongs.remove(i);
                    }
                }
            } else {
                listOfSongs.remove(AD_INDEX);
            }
            viewAdObect.clear();
            notifyDataSetChanged();
        }

        viewAdObect.clear();
        for (int i = 0; i < nativeAd.size(); i++) {
            View adView = inflator.inflate(R.layout.facebook_native_sample, null);

            // Add adChoices icon
            LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);

            adChoicesView = new AdChoicesView(context, nativeAd.get(i), true);
            adChoicesContainer.addView(adChoicesView);


            ListActivity.inflateAd_new(nativeAd.get(i), adView, context);

            viewAdObect.add(new CustomNativeAdsList(nativeAd.get(i), adView));

        }

        try {
            // The shuffle gives each refresh a different ad order; any exception is ignored.
            Collections.shuffle(viewAdObect);
        } catch (Exception e) {
        }
        boolean fb_Multi_Ad_on_off = AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(context, AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"));

        if (fb_Multi_Ad_on_off) {
            // setting up banner ad instance to listOfSongs list
            int rate = AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(context, AdFlags.FaceboookInputGalleryMultiAddCounter, "FaceboookInputGalleryMultiAddCounter"));
            int adCounter = 0;

            for (int i = 0; i < listOfSongs.size(); i = i + rate) {

                try {
                    if ((AD_INDEX + i) < listOfSongs.size()) {

                        listOfSongs.add(AD_INDEX + i, new MediaItem(viewAdObect.get(adCounter).getViewObj(), true));
                        adCounter++;
                        // adCounter wraps to 0, so when there are fewer ads than slots the same
                        // ads repeat in order.
                        if (adCounter >= viewAdObect.size()) {
                            adCounter = 0;
                        }

                    }
                } catch (Exception e) {
                }

            }

        } else {
            // Single mode inserts only the first ad after the shuffle.
            listOfSongs.add(AD_INDEX, new MediaItem(viewAdObect.get(0).getViewObj(), true));
        }
        notifyDataSetChanged();


    }

    /**
     * Handles Google UnifiedNativeAd lists. Removal and insertion work as in the Facebook
     * overload, but previous ads have no views to unregister.
     */
    public synchronized void addNativeAd(@Nullable List<UnifiedNativeAd> nativeAd, int id) {

        if (nativeAd == null || nativeAd.size() < 1) {
            return;
        }
        if (viewAdObect.size() > 0) {
            boolean fb_Multi_Ad_on_off = AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(context, AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"));
            if (fb_Multi_Ad_on_off) {
                for (int i = 0; i < listOfSongs.size(); i++) {
                    if (listOfSongs.get(i).getFalg()) {
                        listOfSongs.remove(i);
                    }
                }
            } else {
                listOfSongs.remove(AD_INDEX);
            }

            viewAdObect.clear();
            notifyDataSetChanged();
        }
        viewAdObect.clear();
        for (int i = 0; i < nativeAd.size(); i++) {
            // No layout is inflated here; each ad is paired with a new Object in place of a view.
            viewAdObect.add(new CustomNativeAdsList(nativeAd.get(i), new Object()));
        }
        try {
            Collections.shuffle(viewAdObect);
        } catch (Exception e) {
        }
        boolean fb_Multi_Ad_on_off = AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(context, AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"));

        if (fb_Multi_Ad_on_off) {
            // setting up banner ad instance to listOfSongs list
            int rate = AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(context, AdFlags.FaceboookInputGalleryMultiAddCounter, "FaceboookInputGalleryMultiAddCounter"));

            int adCounter = 0;
            // The spacing is the same as in the Facebook overload: one ad item every rate
            // positions, starting at AD_INDEX.
            for (int i = 0; i < listOfSongs.size(); i = i + rate) {

                try {
                    if ((AD_INDEX + i) < listOfSongs.size()) {

                        listOfSongs.add(AD_INDEX + i, new MediaItem(viewAdObect.get(adCounter).getViewObj(), true));

                        adCounter++;
                        if (adCounter >= viewAdObect.size()) {
                            adCounter = 0;
                        }

                    }
                } catch (Exception e) {


                }

            }

        } else {
            // Single mode inserts only the first shuffled ad, at AD_INDEX.
            listOfSongs.add(AD_INDEX, new MediaItem(viewAdObect.get(0).getViewObj(), true));
        }
        notifyDataSetChanged();

    }

}
