/*
 * Shows the songs in the shared PlayerConstants.SONGS_LIST as a list. Tapping a row sets shared
 * player state, starts SongService if it is not running, opens AudioPlayerActivity and closes this
 * screen. Each row shows the title and a line built from album, formatted duration and file
 * extension. Lifecycle callbacks forward to the ad helper for the banner and to Google Analytics
 * for activity start and stop.
 */
package com.melrinex.audioeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melrinex.audioplayer.AudioPlayerActivity;
import com.melrinex.audioplayer.service.SongService;
import com.melrinex.audioplayer.util.MediaItem;
import com.melrinex.audioplayer.util.PlayerConstants;
import com.melrinex.audioplayer.util.UtilFunctions;
import com.melrinex.ffmpeg.servicestart;
import com.melrinex.showad.AdSettings_local;
import com.google.android.gms.analytics.GoogleAnalytics;

public class CpSongListActivity extends Activity {

  ListView cp_listsong;
  /**
   * Set by showTrimList and backed directly by SONGS_LIST.
   */
  @Nullable
  ArrayAdapter<MediaItem> cp_adapter;
 static boolean cp_songlist_click;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cp_songlist_activity);
        cp_listsong=findViewById(R.id.cp_galleryListview);

        MyTracker application = (MyTracker)this.getApplication();
        // The returned tracker is not kept.
        application.getTracker(MyTracker.TrackerName.APP_TRACKER);

        int show_version=126;
        AdSettings_local.ShowingAd(CpSongListActivity.this,show_version,true,"pl_Activity");

        showTrimList();

        cp_listsong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used as an index into SONGS_LIST, because the adapter is
                // backed by that same list. The state is set before the service and player screen
                // start, so they can read it.
                PlayerConstants.SONG_PAUSED = false;
                PlayerConstants.SONG_NUMBER = position;
                // The service is started only when it is not already running, so an existing
                // playback service is not started again.
                if(!UtilFunctions.isServiceRunning(
                        com.melrinex.audioplayer.service.SongService.class.getName(),CpSongListActivity.this.getApplicationContext())){
                    Intent next=new Intent(CpSongListActivity.this.getApplicationContext(), com.melrinex.audioplayer.service.SongService.class);
                    startService(next);
                }

                Intent intent = new Intent(CpSongListActivity.this, AudioPlayerActivity.class);
                startActivity(intent);
                // This list is finished, so going back from the player does not return here.
                CpSongListActivity.this.finish();
            }
        });
    }


    void showTrimList() {

        // Wraps the shared list itself, so changes to SONGS_LIST show after notifyDataSetChanged.
        cp_adapter = new ArrayAdapter<MediaItem>(CpSongListActivity.this, R.layout.tab_songlist_adapter,PlayerConstants.SONGS_LIST) {

            @Override

            @NonNull

            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

                ViewHolder2 viewHolder;
                // A new row is inflated only when there is no recycled view; recycled rows reuse
                // the holder stored in their tag.
                if (convertView == null) {
                    viewHolder = new ViewHolder2();
                    LayoutInflater inflater = (LayoutInflater) getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.tab_songlist_adapter, parent, false);
                    viewHolder.imageview = convertView.findViewById(R.id.icon);
                    viewHolder.textView = convertView.findViewById(R.id.videoname);
                    viewHolder.texttype= convertView.findViewById(R.id.videostype);
                    viewHolder.textsize = convertView.findViewById(R.id.videosize);

                    convertView.setTag(viewHolder);
                    System.gc();

                } else {
                    viewHolder = (ViewHolder2) convertView.getTag();
                }
                // Reads straight from SONGS_LIST by position, the same list the adapter holds.
                MediaItem song = PlayerConstants.SONGS_LIST.get(position);

                viewHolder.imageview.setVisibility(View.GONE);
                viewHolder.textView.setText(song.getTitle());
                String song_duration = servicestart.getTimeForTrackFormat(song.getDuration());
                String path = song.getPath();
                path = path.trim();
                // The extension is the text after the last dot, so "/music/a.b.mp3" gives "mp3".
                // With no dot, lastIndexOf returns -1 and substring(0) gives the whole path.
                int file_type_index=path.lastIndexOf(".");
                int path_legth =path.length();
                String file_type=path.substring(file_type_index+1,path_legth);
                // The size field of the holder is not filled; the second line carries album,
                // duration and type together.
                viewHolder.texttype.setText(song.getAlbum()+"  |  "+song_duration+"  |  "+file_type);
                viewHolder.id = position;

                return convertView;

            }

        };

        cp_listsong.setAdapter(cp_adapter);

    }




    @Override
    protected void onPause() {
        super.onPause();
        // The banner is paused, resumed and removed through the ad helper, keyed by
        // lifecycle-stage strings.
        AdSettings_local.setUnsetBannerAd("onpause",this);

    }


    @Override
    protected void onResume() {
        super.onResume();
        AdSettings_local.setUnsetBannerAd("onresume",this);



    }

    @Override
    protected void onStart() {
        super.onStart();
        // reportActivityStart here pairs with reportActivityStop in onStop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        AdSettings_local.setUnsetBannerAd("ondestroy",this);
    }
    @Override
    public void  onBackPressed()
    {

        // An ad is shown before the screen closes on back.
        AdSettings_local.ShowingAd(CpSongListActivity.this,314,false,"back_plActivity");
        super.onBackPressed();
        finish();

    }

}
