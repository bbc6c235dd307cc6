/*
 * Turns media-button key events and custom player actions into calls on Controls or changes to UI
 * and shared state. Media keys act only on key-down: next and previous step the track, while
 * headset hook and play/pause toggle according to SONG_PAUSED. The custom play and pause actions
 * also swap MainActivity's player button between its plain and animated forms, but only when that
 * activity and the MediaPlayer exist. The delete action stops SongService, resets the shuffle,
 * index and repeat state, and finishes the list and player activities. The openapp action closes
 * system dialogs and starts AudioPlayerActivity.
 */
package com.melrinex.audioplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.melrinex.audioeditor.MainActivity;
import com.melrinex.audioplayer.AudioPlayerActivity;
import com.melrinex.audioplayer.AudioplayerList;
import com.melrinex.audioplayer.controls.Controls;
import com.melrinex.audioplayer.service.SongService;
import com.melrinex.audioplayer.util.PlayerConstants;

public class NotificationBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON))
        {

            final Bundle extras = intent.getExtras();
            KeyEvent event = (KeyEvent) extras.get(Intent.EXTRA_KEY_EVENT);
            // Each press delivers a down and an up event; ignoring all but ACTION_DOWN makes one
            // press yield one command.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return;
            }

            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    Log.d("TAG", "TAG: KEYCODE_MEDIA_NEXT");
                    Controls.nextControl(context);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    Log.d("TAG", "TAG: KEYCODE_MEDIA_PREVIOUS");
                    Controls.previousControl(context);
                    break;

                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // SONG_PAUSED false means something is playing, so the same key pauses it;
                    // otherwise it resumes.
                    if (!PlayerConstants.SONG_PAUSED) {
                        Controls.pauseControl(context);
                    } else {
                        Controls.playControl(context);
                    }

                    break;
            }
        }
        else if (intent.getAction().equals("com.melrinex.audioeditor.play")) {
          // The play request goes out first; the button swap and animation start happen only if
          // MainActivity's static context and SongService.mp are both set.
          Controls.playControl(context);
         if (MainActivity.context != null) {
            if (SongService.mp!=null) {
                    MainActivity.plain_player_button.setVisibility(View.GONE);
                    MainActivity.animated_player_button.setVisibility(View.VISIBLE);

                    MainActivity.rocketAnimation.start();
            }
         }
        } else if (intent.getAction().equals("com.melrinex.audioeditor.pause")) {
           Controls.pauseControl(context);
            if (MainActivity.context != null) {
                if (SongService.mp!=null) {
                    // Mirrors the play case: the animated button is hidden and its animation
                    // stopped before the plain button is shown.
                    MainActivity.animated_player_button.setVisibility(View.GONE);
                    MainActivity.rocketAnimation.stop();
                    MainActivity.plain_player_button.setVisibility(View.VISIBLE);
                }
            }

        } else if (intent.getAction().equals("com.melrinex.audioeditor.next")) {
            try{
                Controls.nextControl(context);
            }catch (Exception mE) {
                mE.printStackTrace();
            }

        } else if (intent.getAction().equals("com.melrinex.audioeditor.delete")) {

            // The service is stopped before the shared state is reset, so the index, shuffle flag,
            // shuffled list and repeat count all start fresh on the next launch.
            Intent songService = new Intent(context, SongService.class);
            context.stopService(songService);
            PlayerConstants.SONG_NUMBER=0;
            PlayerConstants.PLAYER_SHUFFLE_Flag=false;
            PlayerConstants.SHUFFLED_SONGS_LIST.clear();
            PlayerConstants.repeatcount = 0;
            if (AudioplayerList.context != null) {

                AudioplayerList.context.finish();
                // Clearing the static reference makes later null checks skip this finished
                // activity.
                AudioplayerList.context =null;
            }
            if (AudioPlayerActivity.context != null) {

                AudioPlayerActivity.context.finish();
                // With AudioPlayerActivity.context null, Controls.nextControl and previousControl
                // no longer try to scroll its pager.
                AudioPlayerActivity.context =null;
            }
            if(MainActivity.context!=null){
                MainActivity.animated_player_button.setVisibility(View.GONE);
                MainActivity.rocketAnimation.stop();
                MainActivity.plain_player_button.setVisibility(View.VISIBLE);

            }

        } else if (intent.getAction().equals("com.melrinex.audioeditor.previous")) {
            try{
                Controls.previousControl(context);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else if (intent.getAction().equals("com.melrinex.audioeditor.openapp")) {
            try{
                // Closing system dialogs collapses the notification shade so the opened player is
                // visible.
                Intent closeDialogs = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                context.sendBroadcast(closeDialogs);
                Intent openPlayer = new Intent(context, AudioPlayerActivity.class);
                // A receiver's context is not an Activity, so starting an activity from it
                // requires FLAG_ACTIVITY_NEW_TASK.
                openPlayer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(openPlayer);

            }catch (Exception e){}

        }
    }
    public String ComponentName() {
        // Returns the fully qualified name of the runtime class.
        return this.getClass().getName();
    }

}
