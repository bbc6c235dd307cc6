/*
 * Binds a list of Track rows to a ListView, where some rows are flagged as ad placeholders and the
 * rest are audio files. getView draws ad rows from a native ad source or from the row's stored
 * object. It draws song rows through a recycled ViewHolder2 that shows title, album and artist,
 * duration and extension, with artwork from embedded tags or from an album-art URI. The two
 * addNativeAd overloads first remove ad rows inserted earlier, then insert new ones starting at
 * AD_INDEX, either once or at a configured interval. Tapping a row's up control opens an option
 * dialog whose main action depends on the static ListActivity.list_onclik mode; other state is
 * shared with ListActivity, MainActivity and StaticVariableClass through static fields.
 */
package com.melrinex.audioeditor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

@SuppressLint("NewApi")
public class AudioListAdapter extends BaseAdapter {

    private ListActivity list_activity;
    /**
     * Static, so every adapter instance shares one value. It starts at 2, and the constructor
     * rerolls it to 1 or 2 only for lists longer than three rows. Otherwise it keeps whatever an
     * earlier instance left.
     */
    public static int AD_INDEX = 2;
    /**
     * The caller's list itself is stored here, not a copy. Ad rows are inserted into it and
     * deleted songs are removed from it, so the caller sees those changes and every later position
     * shifts.
     */
    ArrayList<Track> song_data;
    private LayoutInflater mInflater;
    private AdChoicesView adChoicesView;
    private String song_type = "";
    @NonNull
    List<CustomNativeAdsList> viewAdObect = new ArrayList<CustomNativeAdsList>();
    @NonNull
    String extension = "";
    @NonNull
    private MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
    @NonNull
    private String song_path = "AudioEditorCutter/MetadataChange";
    private byte[] art;
    private Bitmap songImage;
    /**
     * Placeholder or fallback drawable, chosen per row from the track's type letter.
     */
    private int album_art_dra;

    public AudioListAdapter() {
    }

    public AudioListAdapter(@NonNull ListActivity activity, ArrayList<Track> data) {
        this.list_activity = activity;
        this.song_data = data;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Three rows or fewer leave AD_INDEX as it already was.
        if (song_data != null && song_data.size() > 3) {
            AD_INDEX = setIndex();
        }
    }

    /**
     * Ad rows live in song_data, so they are included in this count.
     */
    public int getCount() {
        if (song_data != null)
            return song_data.size();
        else
            return 0;
    }

    public Object getItem(int position) {
        return song_data.get(position);
    }

    public long getItemId(int position) {
        // The id is simply the position, so a row's id changes whenever ad rows are inserted or
        // removed above it.
        return position;
    }

    @Nullable
    public View getView(final int position, @Nullable View convertView, ViewGroup parent) {

        // The Track flag marks an ad placeholder; song rows carry false.
        boolean is_Ad_itm = song_data.get(position).getFlag();

        if (is_Ad_itm) {


            // Ad sources are tried in order: the static Facebook ad objects, then
            // MainActivity.mNativeAds, then the view stored in the row itself. Every ad branch
            // inflates a new view and ignores convertView.
            if (StaticVariableClass.facebook_ad_Obj.size() > 0 && StaticVariableClass.facebook_ad_Obj.get(0) != null) {

                // Rebuilding the Facebook ad view is gated on API level > 99, so the prepared view is used instead
                if (android.os.Build.VERSION.SDK_INT > 99) {


                    try {

                        if (StaticVariableClass.facebook_ad_Obj.size() > 0 && StaticVariableClass.facebook_ad_Obj.get(0) != null) {


                            View nativeAdLayout = mInflater.inflate(R.layout.facebook_native_sample, null);


                            NativeAd native_adObj = null;
                            // The ad stays null when the manager is absent or not yet loaded, and
                            // it is passed on in that state.
                            if (MainActivity.listNativeAdsManager != null && MainActivity.listNativeAdsManager.isLoaded())
                                native_adObj = MainActivity.listNativeAdsManager.nextNativeAd();

                            LinearLayout ad_choices_cintainer = nativeAdLayout.findViewById(R.id.ad_choices_container);
                            adChoicesView = new AdChoicesView(list_activity, native_adObj, true);
                            ad_choices_cintainer.addView(adChoicesView);

                            ListActivity.inflateAdForNaught(native_adObj, nativeAdLayout, list_activity);
                            return nativeAdLayout;
                        } else return (View) song_data.get(position).getObj();

                    } catch (Exception e) {
                        // If anything fails while the ad view is built, the view prepared earlier
                        // for this row is returned instead.
                        System.gc();
                        return (View) song_data.get(position).getObj();
                    }

                } else
                    return (View) song_data.get(position).getObj();


            } else if (MainActivity.mNativeAds != null && MainActivity.mNativeAds.size() > 0) {
                // Each pass builds a fresh card and fills it with whichever ad
                // MainActivity.getNextAds hands out, so the ad shown in this row can change every
                // time it is redrawn.
                LinearLayout cardView = (LinearLayout) mInflater.inflate(
                        R.layout.native_advance_like_facebook, null);

                UnifiedNativeAdView nativeview = (UnifiedNativeAdView) cardView
                        .findViewById(R.id.ads);

                // Select the next ad from the list.
                UnifiedNativeAd nativeAd = MainActivity.getNextAds();
                MainActivity.populateAppInstallAdView(nativeAd,
                        nativeview);

                return cardView;
            } else
                return (View) song_data.get(position).getObj();

        } else {
            ViewHolder2 holder;
            // A recycled view is reused only when it is a LinearLayout that already carries a
            // holder tag. Any other view, including a tagless ad layout coming back through the
            // recycler, is discarded and a song row is inflated in its place.
            if (convertView != null && convertView instanceof LinearLayout) {
                if (convertView.getTag() != null) {
                    holder = (ViewHolder2) convertView.getTag();
                } else {
                    holder = new ViewHolder2();
                    convertView = mInflater.inflate(R.layout.audio_list_adaptor, null);
                    holder.imageview = convertView.findViewById(R.id.icon);
                    holder.list_up = convertView.findViewById(R.id.up);
                    holder.textView = convertView.findViewById(R.id.videoname);
                    holder.texttype = convertView.findViewById(R.id.videostype);
                    holder.textsize = convertView.findViewById(R.id.videosize);
                    convertView.setTag(holder);
                    // The listener is attached once per inflated row. It reads the position from
                    // the up control's tag, which is reset on every bind, so a recycled row acts
                    // on the song it currently shows.
                    holder.list_up.setOnClickListener(new View.OnClickListener() {
                        public void onClick(@NonNull View v) {
                            listDalogOpration(v);
                        }
                    });
                    System.gc();
                }
            } else {
                holder = new ViewHolder2();
                convertView = mInflater.inflate(R.layout.audio_list_adaptor, null);
                holder.imageview = convertView.findViewById(R.id.icon);
                holder.list_up = convertView.findViewById(R.id.up);
                holder.textView = convertView.findViewById(R.id.videoname);
                holder.texttype = convertView.findViewById(R.id.videostype);
                holder.textsize = convertView.findViewById(R.id.videosize);
                convertView.setTag(holder);
                holder.list_up.setOnClickListener(new View.OnClickListener() {
                    public void onClick(@NonNull View v) {
                        listDalogOpration(v);

                    }
                });
            }
            // Must run on every bind, since listDalogOpration casts this tag back to an int to
            // find the song.
            holder.list_up.setTag(position);
            if (ListActivity.list_onclik.equals("add")) {
                holder.list_up.setClickable(false);

            }
            // The Track static boundaries split the list into songs, then ringtones, notifications
            // and alarms. Songs show album and artist plus duration and extension; the other three
            // ranges show "unknown" and the extension with a blank size. The extension is whatever
            // follows the last dot of the trimmed path: "/m/a.b.mp3" gives "mp3". With no dot,
            // lastIndexOf returns -1 and the whole trimmed path is used.
            holder.textView.setText(song_data.get(position).getSongTitle());

            if (Track.ringtonr_stating_position > position) {
                try {
                    String duration = servicestart.getTimeForTrackFormat(song_data.get(position).getSongDuration());
                    extension = song_data.get(position).getSongPath().trim().substring((song_data.get(position).getSongPath().trim().lastIndexOf(".") + 1), song_data.get(position).getSongPath().trim().length());

                    holder.texttype.setText(song_data.get(position).getSongAlbum() + " | " + song_data.get(position).getSongArtist());
                    holder.textsize.setText(duration + "  |  " + extension);

                } catch (Exception e) {
                    // A failure here leaves the two detail texts as the recycled view had them.
                    e.printStackTrace();
                }
            } else {

                try {

                    // All three ranges produce the same text. An exception in them is swallowed
                    // silently, again leaving the previous texts in place.
                    if (position >= Track.ringtonr_stating_position && position < Track.notification_stating_position) {
                        holder.textsize.setText("");
                        extension = song_data.get(position).getSongPath().trim().substring((song_data.get(position).getSongPath().trim().lastIndexOf(".") + 1), song_data.get(position).getSongPath().trim().length());
                        holder.texttype.setText("unknown" + "  |  " + extension);

                    } else if (position >= Track.notification_stating_position && position < Track.alarm_stating_position) {
                        holder.textsize.setText("");
                        extension = song_data.get(position).getSongPath().trim().substring((song_data.get(position).getSongPath().trim().lastIndexOf(".") + 1), song_data.get(position).getSongPath().trim().length());
                        holder.texttype.setText("unknown" + "  |  " + extension);

                    } else if (position >= Track.alarm_stating_position) {
                        holder.textsize.setText("");
                        extension = song_data.get(position).getSongPath().trim().substring((song_data.get(position).getSongPath().trim().lastIndexOf(".") + 1), song_data.get(position).getSongPath().trim().length());
                        holder.texttype.setText("unknown" + "  |  " + extension);

                    }
                } catch (Exception e) {
                }


            }
            try {
                // The type letters R, A and N pick the ringtone, alarm and notification icons. Any
                // other value, null included, falls through to the song icon, because equals is
                // called on the literal.
                song_type = "";
                song_type = song_data.get(position).getSongCheak();
                if ("R".equals(song_type)) {
                    album_art_dra = R.drawable.list_ringtone;
                } else if ("A".equals(song_type)) {
                    album_art_dra = R.drawable.list_alarm;
                } else if ("N".equals(song_type)) {
                    album_art_dra = R.drawable.list_notification;
                } else {
                    album_art_dra = R.drawable.list_song;
                }
                // For files under song_path, the embedded picture is read and decoded right here
                // during getView. When there is no picture, the type icon is shown. Other rows
                // load album art through Picasso by album id, resized to 100x100, with the type
                // icon as placeholder. If an exception is caught below, the image view keeps
                // whatever the recycled row showed before.
                if(song_data.get(position).getSongPath().contains(song_path)) {
                    metaRetriver.setDataSource(song_data.get(position).getSongPath().toString());
                    art = metaRetriver.getEmbeddedPicture();
                    if (art!=null) {
                        songImage = BitmapFactory.decodeByteArray(art, 0, art.length);
                        holder.imageview.setImageBitmap(songImage);
                    }else {
                        holder.imageview.setImageResource(album_art_dra);
                    }
                } else{
                    Picasso.with(MainActivity.context).load(UtilFunctions.getAlbumartUri(MainActivity.context,Long.valueOf(song_data.get(position).getAlbumId()))).resize(100,100).
                            placeholder(album_art_dra).into(holder.imageview);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Stored on the holder, but nothing in this file reads it.
            holder.id = position;

            return convertView;
        }
    }

    /**
     * The 0.5 added before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
     * 27.5 + 0.5 = 28.
     */
    private int convertDpToPixels(int dp) {

        return (int) ((dp) * list_activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Loads album art on a background AsyncTask. ListActivity.loadImageFlag is checked both before
     * the load and again before the result is applied, so clearing the flag in between discards
     * the result. Any failure yields a null bitmap.
     */
    public void setBitmap(final int pos, @NonNull final ImageView iv) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Nullable
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    if (ListActivity.loadImageFlag) {
                        return Track.getAlbumart(song_data.get(pos).getAlbumId());

                    } else {
                        return null;
                    }
                } catch (Exception e) {
                }
                return null;
            }

            protected void onPostExecute(@Nullable Bitmap result) {
                super.onPostExecute(result);

                if (ListActivity.loadImageFlag) {
                    // When the view already shows a drawable, it is swapped through recycleImge so
                    // the old bitmap gets recycled; errors in that swap are ignored.
                    if (iv.getDrawable() != null) {
                        try {
                            recycleImge(iv, result);
                        } catch (Exception e) {
                        }
                    } else iv.setImageBitmap(result);
                }
            }
        }.execute();
    }

    /**
     * The new bitmap is set before the old one is recycled, so the view never draws a recycled
     * bitmap. Only BitmapDrawable content is recycled, and this assumes no other view still uses
     * that bitmap.
     */
    private static void recycleImge(@NonNull ImageView view, Bitmap imgSrc) {
        Drawable dra = view.getDrawable();
        view.setImageBitmap(imgSrc);
        if (dra instanceof BitmapDrawable) {
            Bitmap oldBmp = ((BitmapDrawable) dra).getBitmap();
            oldBmp.recycle();
        }

    }

    /**
     * Synchronized on the adapter so two ad loads cannot interleave their edits of song_data and
     * viewAdObect. A null or empty list returns early and leaves the ad rows already placed
     * untouched. Each NativeAd gets its own inflated layout with an AdChoicesView, is filled
     * through ListActivity.inflateAd_new, and is wrapped together with that view.
     */
    public synchronized void addNativeAd(@Nullable List<NativeAd> nativeAdList) {
        if (nativeAdList == null)
            return;
        if (nativeAdList.size() < 1)
            return;
        // Drop the ad rows inserted by the previous call
        if (viewAdObect.size() > 0) {

            for (int i = 0; i < viewAdObect.size(); i++) {

                // Each earlier ad is unregistered from its view before the wrappers are dropped.
                viewAdObect.get(i).getNativeAds().unregisterView();
            }


            // In multi-ad mode every flagged row is removed. Otherwise there is at most the single
            // ad row, sitting at AD_INDEX.
            if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(list_activity,
                    AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse")))
                for (int j = 0; j < song_data.size(); j++) {
                    if (song_data.get(j).getFlag())
                        song_data.remove(j);
                }
            else if (AD_INDEX < song_data.size() && song_data.get(AD_INDEX).getFlag()) song_data.remove(AD_INDEX);

            viewAdObect.clear();
            // Redraws the list once the old ad rows are gone, before the new ones are built.
            notifyDataSetChanged();
        }

        viewAdObect.clear();

        for (int i = 0; i < nativeAdList.size(); i++) {
            View adLinearLayout = mInflater.inflate(R.layout.facebook_native_sample, null);
            LinearLayout ad_choices_cintainer = adLinearLayout.findViewById(R.id.ad_choices_container);
            adChoicesView = new AdChoicesView(list_activity, nativeAdList.get(i), true);
            ad_choices_cintainer.addView(adChoicesView);
            ListActivity.inflateAd_new(nativeAdList.get(i), adLinearLayout, list_activity);
            viewAdObect.add(new CustomNativeAdsList(nativeAdList.get(i), adLinearLayout));
        }
        try {
            // Randomises which ad lands in which slot; in single-ad mode it also decides which ad
            // is shown.
            Collections.shuffle(viewAdObect);
        } catch (Exception e) {

        }

        // The multi-ad preference is read fresh on every call, so the removal step above and the
        // insertion below follow whatever the setting is at that moment.
        if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(list_activity,
                AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {

            int repeatInterval;

            try {
                // The interval comes from an integer resource, falling back to 20 if it cannot be
                // read.
                repeatInterval = list_activity.getResources().getInteger(R.integer.facebook_ads_interval);
            } catch (Exception e) {
                repeatInterval = 20;
                e.printStackTrace();
            }


            int k = 0;

            // Insert an ad row every repeatInterval items, cycling through the prepared ads
            for (int j = 0; j < song_data.size(); j += repeatInterval) {
                try {

                    // Each insert grows the list, so the step is measured in the grown list. With
                    // AD_INDEX 2, interval 20 and 45 songs: ads go in at 2, 22 and 42, leaving 19
                    // songs between them, and the loop stops at j=60 once the list has 48 rows.
                    // With two ads, k cycles 0, 1, 0.
                    if (AD_INDEX + j < song_data.size()) {

                        // The ad view becomes the row's object and the true flag marks it as an
                        // ad, which is what getView and the removal loops look for.
                        song_data.add(AD_INDEX + j, new Track(viewAdObect.get(k).getViewObj(), true));
                    } else break;
                    k++;
                    if (k >= viewAdObect.size()) {
                        k = 0;
                    }
                } catch (Exception e) {
                }
            }


        } else {

            // Single-ad mode places only the first ad, after the shuffle, at AD_INDEX, if the list reaches it.
            if (AD_INDEX <= song_data.size()) song_data.add(AD_INDEX, new Track(viewAdObect.get(0).getViewObj(), true));
        }
        // One refresh covers every row inserted above.
        notifyDataSetChanged();
    }


    /**
     * Unified native ads are wrapped with a plain Object instead of a built view, so the inserted
     * rows carry no ready layout. getView fills them by inflating a fresh ad card from its own
     * sources.
     */
    public synchronized void addNativeAd(@Nullable List<UnifiedNativeAd> Admod_nativeAdList, int index) {
        Log.e("INLIST", "adding");
        if (Admod_nativeAdList == null)
            return;
        if (Admod_nativeAdList.size() < 1)
            return;
        // Drop the ad rows inserted by the previous call
        if (viewAdObect.size() > 0) {

            // Removal works as in the other overload, except that no unregisterView step is taken
            // for these wrappers.
            if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(list_activity,
                    AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {

                for (int i = 0; i < song_data.size(); i++) {
                    if (song_data.get(i).getFlag())
                        song_data.remove(i);
                }
            } else if (AD_INDEX < song_data.size() && song_data.get(AD_INDEX).getFlag()) song_data.remove(AD_INDEX);


            viewAdObect.clear();
            notifyDataSetChanged();
        }

        viewAdObect.clear();

        for (int i = 0; i < Admod_nativeAdList.size(); i++) {
            viewAdObect.add(new CustomNativeAdsList(Admod_nativeAdList.get(i), new Object()));

        }
        try {
            Collections.shuffle(viewAdObect);
        } catch (Exception e) {
        }
        if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(list_activity,
                AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {


            int repeatInterval;

            try {
                repeatInterval = list_activity.getResources().getInteger(R.integer.facebook_ads_interval);
            } catch (Exception e) {
                repeatInterval = 20;
                e.printStackTrace();
            }


            // Cycles through the shuffled ads exactly as the other overload does, at the same
            // resource-defined interval.
            int k = 0;

            // Insert an ad row every repeatInterval items, cycling through the prepared ads
            for (int j = 0; j < song_data.size(); j += repeatInterval) {
                try {

                    if (AD_INDEX + j < song_data.size()) {

                        song_data.add(AD_INDEX + j, new Track(viewAdObect.get(k).getViewObj(), true));
                    } else break;
                    k++;
                    if (k >= viewAdObect.size()) {
                        k = 0;
                    }
                } catch (Exception e) {
                }
            }


        } else if (AD_INDEX <= song_data.size()) {
            // AD_INDEX equal to the size is allowed here, which appends the ad as the last row.
            song_data.add(AD_INDEX, new Track(viewAdObect.get(0).getViewObj(), true));
        }
        notifyDataSetChanged();

    }

    /**
     * nextInt(3) yields 0, 1 or 2, and 0 is mapped to 1. The result is therefore 1 two times in
     * three and 2 one time in three, so the first ad appears as the second or third row.
     */
    public int setIndex() {
        Random rn = new Random();
        int randomInRange = rn.nextInt(3);
        if (randomInRange == 0)
            return 1;
        else return randomInRange;


    }

    void listDalogOpration(@NonNull View v) {
        // The position comes from the tag set in getView. The chosen Track is published to
        // ListActivity.s_list before anything else happens, and the local extension shadows the
        // field. Ad rows open no dialog.
        int pos = (int) v.getTag();
        ListActivity.s_list = song_data.get(pos);
        final int position = pos;
        final String path = song_data.get(pos).getSongPath();
        final String extension = path.trim().substring((path.trim().lastIndexOf(".") + 1), path.trim().length());

        boolean add_audio_flag = song_data.get(pos).getFlag();
        if (!add_audio_flag) {
            final Dialog input_dialog_option = new Dialog(list_activity, R.style.CustomStyle);
            input_dialog_option.requestWindowFeature(Window.FEATURE_NO_TITLE);
            input_dialog_option.setContentView(R.layout.input_dialog_option);
            LinearLayout list_edit_btn = input_dialog_option.findViewById(R.id.list_dialog_edit);
            LinearLayout list_detail_btn = input_dialog_option.findViewById(R.id.list_dialog_detail_info);
            LinearLayout list_share_s = input_dialog_option.findViewById(R.id.list_dialog_share);
            LinearLayout list_delete_s = input_dialog_option.findViewById(R.id.list_dialog_delete);
            ImageView option_image = input_dialog_option.findViewById(R.id.list_option_icon);
            TextView option_text = input_dialog_option.findViewById(R.id.list_option_name);
            final TextView dialoog_win_tite = input_dialog_option.findViewById(R.id.list_dialog_title);
            try {
                dialoog_win_tite.setText(song_data.get(position).getSongTitle());
            } catch (Exception e) {
                // Used when the title cannot be read or set.
                dialoog_win_tite.setText("Unknown Titte");
            }

            // The mode only changes the icon and label of the main action here. Any mode not
            // listed keeps the layout's defaults.
            if (ListActivity.list_onclik.equals("trim")) {
                option_image.setImageResource(R.drawable.d_trim);
                option_text.setText(R.string.main_activity_trim_button);
            } else if (ListActivity.list_onclik.equals("add")) {
                option_image.setImageResource(R.drawable.d_merge);
                option_text.setText(R.string.add_audio_button_text);
            } else if (ListActivity.list_onclik.equals("convertformate")) {
                option_image.setImageResource(R.drawable.d_convert);
                option_text.setText(R.string.main_activity_convert_button);

            } else if (ListActivity.list_onclik.equals("metadata")) {
                option_image.setImageResource(R.drawable.d_tag);
                option_text.setText(R.string.main_activity_tag_button);
            } else if (ListActivity.list_onclik.equals("mixing")) {
                option_image.setImageResource(R.drawable.d_mix);
                option_text.setText(R.string.main_activity_mix_button);
            }

            try {
                list_edit_btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(@NonNull View v) {
                        input_dialog_option.dismiss();
                        if ("trim".equals(ListActivity.list_onclik)) {
                            // The extension check is case-sensitive, so a path ending in "MP3" is
                            // refused with the unsupported-format toast.
                            if (extension.equals("3gpp") || extension.equals("3gp")
                                    || extension.equals("mp3") || extension.equals("aac")
                                    || extension.equals("amr") || extension.equals("m4a")
                                    || extension.equals("wav")) {
                                list_activity.startRingdroidEditor(path.toString());
                            } else {

                                Toast.makeText(list_activity, R.string.msg_when_audioformat_not_support,
                                        Toast.LENGTH_SHORT).show();

                            }

                        } else if ("mixing".equals(ListActivity.list_onclik)) {
                            // The first pick fills the first mix slot and the second pick fills
                            // the second; once both are filled, any further pick only shows a
                            // toast. When both slots are set, the start button is recoloured.
                            list_activity.apply_mixing.setVisibility(View.VISIBLE);

                            if (ListActivity.mixfirst_obj != null && ListActivity.mixsecond_obj != null) {
                                Toast toast = Toast.makeText(list_activity,
                                        R.string.mix_alert_select_after_two_song, Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, 20, 200);
                                toast.show();
                            } else if (ListActivity.mixfirst_obj == null) {
                                ListActivity.mixfirst_obj = song_data.get(position);

                                String name = ListActivity.mixfirst_obj.getSongTitle();
                                list_activity.mix_first_name.setText(name);
                            } else if (ListActivity.mixsecond_obj == null) {

                                ListActivity.mixsecond_obj = song_data.get(position);

                                String last_name = ListActivity.mixsecond_obj.getSongTitle();
                                list_activity.mix_second_name.setText(last_name);


                            }

                            if (ListActivity.mixfirst_obj != null && ListActivity.mixsecond_obj != null) {

                                list_activity.start_mixing.setBackgroundColor(Color.parseColor("#ff7b43"));

                            }


                        } else if ("metadata".equals(ListActivity.list_onclik)) {

                            // Only mp3 files open the tag editor. The path goes in the "key"
                            // extra, and the Track itself is passed through the static
                            // metadata_obj.
                            if (extension.equals("mp3")) {
                                Intent intent = new Intent(list_activity,
                                        MetaInputActivity.class);
                                ListActivity.metadata_obj = null;
                                ListActivity.metadata_obj = song_data.get(position);
                                intent.putExtra("key", path.toString());
                                list_activity.startActivity(intent);

                            }
                        } else if ("convertformate".equals(ListActivity.list_onclik)) {
                            list_activity.convertAudioFormate(path);

                        } else if (ListActivity.list_onclik.equals("add")) {

                            // The song is appended to the shared merge list, and the activity
                            // finishes with result code 2 so the caller can pick it up.
                            StaticVariableClass.merge_song_data.add(song_data.get(position));

                            Intent returnIntent = new Intent();
                            list_activity.setResult(2, returnIntent);
                            list_activity.finish();
                        }
                    }
                });
                list_detail_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        input_dialog_option.dismiss();
                        detailDialog(path, position);
                    }

                });

                list_share_s.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        input_dialog_option.dismiss();
                        File file = new File(path.toString());
                        Uri file_path;
                        Intent share = new Intent(Intent.ACTION_SEND).setType("audio/*");
                        // From Android N, file URIs cannot be handed to other apps, so a
                        // FileProvider URI under the app's authority is used and write permission
                        // is granted to the receiver. Older versions share a plain file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            file_path = FileProvider.getUriForFile(
                                    list_activity,
                                    "com.melrinex.audioeditor.provider", file);
                            share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        } else {
                            file_path = Uri.fromFile(file);
                        }
                        share.putExtra(Intent.EXTRA_STREAM, file_path);
                        list_activity.startActivity(Intent.createChooser(share, "Share to"));
                    }
                });

                list_delete_s.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(@NonNull View v) {
                        input_dialog_option.dismiss();


                        // Deletion is refused, with a toast, for a song currently chosen as either
                        // mix input in mixing mode, or already queued in the merge list in add
                        // mode. Every other case goes to the confirmation dialog.
                        if (ListActivity.list_onclik.equals("mixing")) {

                            if (ListActivity.mixfirst_obj != null && ListActivity.mixfirst_obj.getSongPath().equals(path)) {

                                Toast.makeText(list_activity, R.string.slect_mix_after_delete_alert, Toast.LENGTH_LONG).show();

                            } else if (ListActivity.mixsecond_obj != null && ListActivity.mixsecond_obj.getSongPath().equals(path)) {

                                Toast.makeText(list_activity, R.string.slect_mix_after_delete_alert, Toast.LENGTH_LONG).show();
                            } else {
                                deleteSelectedSong(path, position);
                            }

                        } else if (ListActivity.list_onclik.equals("add")) {

                            // A song already picked for merging must not be deleted
                            boolean add_flag = true;
                            for (int i = 0; i < StaticVariableClass.merge_song_data.size(); i++) {
                                if (StaticVariableClass.merge_song_data.get(i).getSongPath().equals(path)) {
                                    add_flag = false;
                                    Toast.makeText(list_activity, R.string.slect_merge_after_delete_alert, Toast.LENGTH_LONG).show();
                                    break;

                                }
                            }
                            if (add_flag) {

                                deleteSelectedSong(path, position);

                            }
                        } else
                            deleteSelectedSong(path, position);


                    }
                });
                input_dialog_option.show();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The dialog is shown first and its text views are filled afterwards. The size comes from
     * StaticVariableClass.audioFileSizeInMb, and the type is the text after the last dot of the
     * path.
     */
    void detailDialog(@NonNull String path, int pos) {
        File file = new File(path);

        final Dialog dialog = new Dialog(list_activity, R.style.CustomStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_detail);
        dialog.show();

        TextView tv_dialog_title = dialog.findViewById(R.id.dialog_file_title);
        TextView tv_dialog_size = dialog.findViewById(R.id.dialog_file_size);
        TextView tv_dialog_type = dialog.findViewById(R.id.dialog_file_type);
        TextView tv_dialog_path = dialog.findViewById(R.id.dialog_file_path);

        String extension = path.trim().substring((path.trim().lastIndexOf(".") + 1), path.trim().length());
        tv_dialog_title.setText("Title: " + song_data.get(pos).getSongTitle());
        tv_dialog_size.setText("Size: " + StaticVariableClass.audioFileSizeInMb(file));
        tv_dialog_type.setText("Type: " + extension);
        tv_dialog_path.setText("Path: " + path);
    }

    /**
     * Deletes the file, then deletes the MediaStore audio row whose DATA column equals the same
     * path. Neither result is checked.
     */
    public void testDeleteFile(@NonNull String path) {
        File file = new File(path);
        file.delete();
        list_activity.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
    }

    /**
     * Nothing is deleted until OK is pressed. Then StaticVariableClass.testDeleteFile removes the
     * file, and the row is dropped from song_data by the position captured when the option dialog
     * opened.
     */
    void deleteSelectedSong(final String path, final int pos) {
        final Dialog dialog = new Dialog(list_activity, R.style.CustomStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_delete_alert);
        Button cf_ok = dialog.findViewById(R.id.cf_ok);
        Button cf_cancel = dialog.findViewById(R.id.cf_cancel);
        cf_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticVariableClass.testDeleteFile(list_activity, path);
                song_data.remove(pos);
                // The tag editor's list is its own; the other modes' shared list drops the file too.
                if (StaticVariableClass.origanal_data_main != null && song_data != StaticVariableClass.origanal_data_main) {
                    // Walks backwards so that removing an entry does not shift the entries still
                    // to be checked. Every duplicate of the path is removed.
                    for (int i = StaticVariableClass.origanal_data_main.size() - 1; i >= 0; i--) {
                        if (path.equals(StaticVariableClass.origanal_data_main.get(i).getSongPath())) {
                            StaticVariableClass.origanal_data_main.remove(i);
                        }
                    }
                }
                // Refreshes the activity's audioAdapter field rather than this instance directly.
                list_activity.audioAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }

        });
        cf_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
