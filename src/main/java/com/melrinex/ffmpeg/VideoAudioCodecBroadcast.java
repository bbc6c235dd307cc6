package com.melrinex.ffmpeg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.melrinex.audioeditor.StaticVariableClass;

/**
 * Receives CheckAudioCodecInsideVideo's result. "sucess" keeps the audio codec found in the
 * video, which VideoToMp3Activity offers for copying and servicestart uses to name the output;
 * "fall" clears it. Either way the dialog that waits for the probe is closed.
 */
public class VideoAudioCodecBroadcast extends BroadcastReceiver {
    @Nullable
    public static String audio_codec_inside_video;

    @Override
    public void onReceive(Context context, @NonNull Intent intent) {
        if ("sucess".equals(intent.getStringExtra("status"))) {
            audio_codec_inside_video = intent.getStringExtra("audio_codec");
        } else {
            audio_codec_inside_video = null;
        }
        try {
            if (StaticVariableClass.progressDialog != null) {
                StaticVariableClass.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
