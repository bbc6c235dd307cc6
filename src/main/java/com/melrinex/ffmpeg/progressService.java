package com.melrinex.ffmpeg;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Runs in the main process and keeps the length in ms of the output a worker is making, for
 * servicestart.progresscal. Workers send it as the "TotalTime" extra from their own process.
 */
public class progressService extends Service {
    @Nullable
    public static String TotalTime;

    @Override
    public int onStartCommand(@NonNull Intent intent, int flags, int startId) {
        TotalTime = intent.getStringExtra("TotalTime");
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
