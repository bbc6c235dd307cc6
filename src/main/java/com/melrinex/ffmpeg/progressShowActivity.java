package com.melrinex.ffmpeg;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.NativeAd;
import com.melrinex.audioeditor.MainActivity;
import com.melrinex.audioeditor.R;
import com.melrinex.audioeditor.Settings;
import com.melrinex.audioeditor.StaticVariableClass;
import com.melrinex.waveformseekbar.RingdroidEditActivity;

import java.util.Arrays;

/**
 * Shows the progress of the job servicestart runs, from its progress file, and closes when ffmpeg
 * reports the end, after applying the job's "use as" choice to the result. Cancel sets flag 3; servicestart's watcher then stops the worker and closes
 * this screen, as it does when the worker fails. servicestart's notification opens it again.
 */
public class progressShowActivity extends Activity {
    /**
     * The open screen, which servicestart's watcher finishes on cancel or failure.
     */
    @Nullable
    public static Context context;
    /**
     * Progress of the running job in percent. The watcher puts it back to 0 when the job ends.
     */
    public static int mProgressStatus = 0;

    private ProgressBar progress_bar;
    private TextView progress_percent;
    @NonNull
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_show_activity);
        context = this;
        progress_bar = findViewById(R.id.progress_show_bar);
        progress_percent = findViewById(R.id.progress_show_percent);
        findViewById(R.id.progress_show_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings.getSettings(progressShowActivity.this).SetSuccessFlagVideo(3);
                RingdroidEditActivity.song_type = null;
            }
        });
        handler.post(update);
    }

    @NonNull
    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            if (servicestart.flag_complete) {
                // The "use as" choice of the job's screen, for this job only. Music needs nothing: a
                // scanned song is music already.
                final int use_as = Arrays.asList(StaticVariableClass.use_as_value).indexOf(RingdroidEditActivity.song_type);
                RingdroidEditActivity.song_type = null;
                if (use_as < 1) {
                    finish();
                    return;
                }
                // setAudioType looks the result up in the media store, so it is scanned first.
                MediaScannerConnection.scanFile(progressShowActivity.this, new String[]{MyResources.strname}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // use_as_value's order is music, ringtone, alarm, notification;
                                // setAudioType's flags are 0 music, 1 alarm, 2 notification, 3 ringtone.
                                if (StaticVariableClass.setAudioType(MyResources.strname, new int[]{0, 3, 1, 2}[use_as], progressShowActivity.this)) {
                                    Toast.makeText(progressShowActivity.this, new int[]{0, R.string.ringtone_set_text, R.string.alarmtone_set_text, R.string.notification_tone_set_text}[use_as], Toast.LENGTH_LONG).show();
                                }
                                finish();
                            }
                        });
                    }
                });
                return;
            }
            // progresscal gives Infinity or NaN while the output length is unknown (0).
            double progress = servicestart.progresscal();
            mProgressStatus = Double.isInfinite(progress) || Double.isNaN(progress) ? 0 : (int) Math.min(100, Math.max(0, progress));
            progress_bar.setProgress(mProgressStatus);
            progress_percent.setText(mProgressStatus + "%");
            handler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(update);
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }

    public static void inflateAd(@NonNull NativeAd nativeAd, @NonNull View view, Context context) {
        MainActivity.inflateAd(nativeAd, view, context);
    }
}
