/*
 * Binds audio tracks to rows of the merge screen's list, reusing row views through a ViewHolder3
 * tag. Each row gets an icon chosen from the album art and the track's type letter, the title, and
 * a detail line joining album, formatted duration and file extension. The track list lives in a
 * static field, so every adapter instance shares it, and each new adapter replaces it.
 */
package com.melrinex.audioeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melrinex.ffmpeg.servicestart;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MergeAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    public MergeActivity list_activity;
    /**
     * Static: the list given to the most recently constructed adapter is the one every instance
     * reads.
     */
    public static ArrayList<Track> song_data;
    public boolean song_type_flagR, song_type_flagN, song_type_flagA;

    /**
     * Replaces the shared static list and sets all three type flags to true.
     */
    public MergeAdapter(MergeActivity activity, ArrayList<Track> song_datanew) {
        list_activity = activity;
        song_data = song_datanew;
        song_type_flagR = true;
        song_type_flagN = true;
        song_type_flagA = true;
        mInflater = (LayoutInflater) list_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return song_data.size();

    }

    @Override
    public Object getItem(int position) {
        return song_data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Views are looked up only when a row is first inflated; on reuse they are fetched from
        // the tag.
        ViewHolder3 holder = null;
        if (convertView == null) {
            holder = new ViewHolder3();
            convertView = mInflater.inflate(R.layout.merge_list_adapter, null);

            holder.imageview = convertView.findViewById(R.id.icon);
            holder.textView = convertView.findViewById(R.id.videoname);
            holder.texttype = convertView.findViewById(R.id.videostype);
            holder.textsize = convertView.findViewById(R.id.videosize);
            holder.up = convertView.findViewById(R.id.up);

            convertView.setTag(holder);
            System.gc();
        } else {
            holder = (ViewHolder3) convertView.getTag();
        }

        // With no album art, type "R", "A" or "N" picks the ringtone, alarm or notification icon,
        // and anything else gets the song icon. With art, the bitmap is set first, but an R, A or
        // N type still replaces it, so art shows only for other tracks. For example, a track typed
        // "A" that has art displays the alarm icon.
        if (Track.getAlbumart(song_data.get(position).getAlbumId()) == null) {
            if ("R".equals(song_data.get(position).getSongCheak())) {
                holder.imageview.setImageResource(R.drawable.list_ringtone);
            } else if ("A".equals(song_data.get(position).getSongCheak())) {
                holder.imageview.setImageResource(R.drawable.list_alarm);
            } else if ("N".equals(song_data.get(position).getSongCheak())) {
                holder.imageview.setImageResource(R.drawable.list_notification);
            } else {
                holder.imageview.setImageResource(R.drawable.list_song);
            }
            holder.imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            holder.imageview.setImageBitmap(Track.getAlbumart(song_data.get(position).getAlbumId()));
            if ("R".equals(song_data.get(position).getSongCheak())) {
                holder.imageview.setImageResource(R.drawable.list_ringtone);
            } else if ("A".equals(song_data.get(position).getSongCheak())) {
                holder.imageview.setImageResource(R.drawable.list_alarm);
            } else if ("N".equals(song_data.get(position).getSongCheak())) {
                holder.imageview.setImageResource(R.drawable.list_notification);
            }
            holder.imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        holder.textView.setText(song_data.get(position).getSongTitle());
        // The duration is formatted by servicestart for the detail line.
        String time = servicestart.getTimeForTrackFormat(song_data.get(position).getSongDuration());
        // The extension is the text after the last dot of the trimmed path, so
        // "/sdcard/Music/song.mp3" gives "mp3". With no dot, lastIndexOf returns -1, the substring
        // starts at 0 and the whole path is shown. A dot only in a folder name, as in
        // "/dir.v2/song", gives "v2/song".
        String type_sub = song_data.get(position).getSongPath().trim().substring((song_data.get(position).getSongPath().trim().lastIndexOf(".") + 1), song_data.get(position).getSongPath().trim().length());
        holder.texttype.setText(song_data.get(position).getSongAlbum() + "  |  " + time + "  |  " + type_sub);
        // The size text is cleared so a recycled row never keeps a value from an earlier binding.
        holder.textsize.setText("");
        // Records which position this reused row currently shows.
        holder.id = position;
        return convertView;
    }

}
