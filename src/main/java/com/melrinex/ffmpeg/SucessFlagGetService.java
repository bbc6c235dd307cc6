package com.melrinex.ffmpeg;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;

import com.melrinex.audioeditor.Settings;

/**
 * Runs in the main process and stores the "flag" a worker reports (2 success, 3 failure) in the
 * settings that servicestart's watcher polls. The workers run in processes of their own, whose
 * preferences the main process would not see, so the flag is carried by this start instead.
 */
public class SucessFlagGetService extends Service {

    @Override
    public int onStartCommand(@NonNull Intent intent, int flags, int startId) {
        Settings.getSettings(this).SetSuccessFlagVideo(intent.getIntExtra("flag", 3));
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
