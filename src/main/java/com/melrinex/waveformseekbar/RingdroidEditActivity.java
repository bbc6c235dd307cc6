/*
 * onCreate opens the song in a MediaPlayer, sets the selection to the whole song and fills the
 * hh/mm/ss fields. Bar moves turn percentages into ms and refresh the fields, and readTimes folds
 * typed values back into start_time and end_time before each preview or save. A tick runnable
 * polls playback to stop the preview at end_time. Saving goes through a name dialog and an
 * overwrite check to startTrim, which checks free space, starts the service and finishes the
 * screen. Static state is shared with other screens: ring_context, song_type, and the use-as
 * choice held in ListActivity.selected_use_as_list.
 */
package com.melrinex.waveformseekbar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melrinex.audioeditor.CusAdapSpinerUseAs;
import com.melrinex.audioeditor.ListActivity;
import com.melrinex.audioeditor.MainActivity;
import com.melrinex.audioeditor.R;
import com.melrinex.audioeditor.StaticVariableClass;
import com.melrinex.audioplayer.controls.Controls;
import com.melrinex.audioplayer.service.SongService;
import com.melrinex.ffmpeg.servicestart;
import com.melrinex.rangeseekbar.WindowedSeekBar;
import com.melrinex.showad.AdSettings_local;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Trim editor for the song in the "song_path" extra. The start and end of the selection are set by
 * dragging the range bar or by typing hh/mm/ss; the play button previews the selection, and save
 * names the result and hands it to servicestart as a "trim" job (AudioEditorCutter/Trimmed).
 */
public class RingdroidEditActivity extends Activity {
    /**
     * The "use as" choice of the last save (a StaticVariableClass.use_as_value entry), set by every
     * screen that starts a job, for the job's result.
     */
    public static String song_type;
    public static Uri contact_uri;
    public static boolean clickon_contact;
    /**
     * The open editor. AudioCutBroadcastRecever finishes it without a null check, so it is never
     * cleared.
     */
    public static Activity ring_context;

    /**
     * All times are in ms, and duration is as reported by the MediaPlayer.
     */
    private String song_path;
    private MediaPlayer player;
    private int duration;
    /**
     * The selection in ms.
     */
    private long start_time, end_time;
    /**
     * The bar works in percentages from 0 to 100 of duration.
     */
    private WindowedSeekBar range;
    private EditText[] start_fields, end_fields;
    private ImageButton play;
    private Spinner use_as_spinner;
    /**
     * Set when the settings screen is opened for the write permission; onResume checks it and
     * clears it.
     */
    private boolean askedPermission = false;
    /**
     * Created on the main thread, so tick runs there as well.
     */
    private Handler handler = new Handler();
    /**
     * Spinner positions: 0 music, 1 ringtone, 2 alarm, 3 notification.
     */
    private List<String> use_as_list = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trim_editor);
        // Set before the early finish below, so it refers to this screen even when no song could
        // be opened.
        ring_context = this;
        song_path = getIntent().getStringExtra("song_path");
        player = MediaPlayer.create(this, Uri.parse(song_path));
        // MediaPlayer.create returns null when the source cannot be prepared. The return leaves
        // the views unbound, and onDestroy's null check covers this path.
        if (player == null) {
            Toast.makeText(this, R.string.msg_when_audioformat_not_support, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        duration = player.getDuration();
        end_time = duration;
        // Pauses the app's own player so that only the preview is heard.
        if (SongService.mp != null && SongService.mp.isPlaying()) {
            Controls.pauseControl(this);
        }
        use_as_list.add(getString(R.string.music_text));
        use_as_list.add(getString(R.string.defoult_ringtone_text));
        use_as_list.add(getString(R.string.defoult_alarm_text));
        use_as_list.add(getString(R.string.defoult_notifcation_text));
        // Resets the shared choice to music so that another screen's choice does not reach
        // startTrim.
        ListActivity.selected_use_as_list = 0;

        ((TextView) findViewById(R.id.trim_song_title)).setText(new File(song_path).getName());
        start_fields = new EditText[]{(EditText) findViewById(R.id.trim_start_hh), (EditText) findViewById(R.id.trim_start_mm), (EditText) findViewById(R.id.trim_start_ss)};
        end_fields = new EditText[]{(EditText) findViewById(R.id.trim_end_hh), (EditText) findViewById(R.id.trim_end_mm), (EditText) findViewById(R.id.trim_end_ss)};
        for (EditText[] fields : new EditText[][]{start_fields, end_fields}) {
            // Hours are limited to 0-23 and minutes and seconds to 0-59, each checked against the
            // whole text the edit would leave.
            fields[0].setFilters(new InputFilter[]{new InputFilterMinMax(0, 23)});
            fields[1].setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});
            fields[2].setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});
        }
        showTimes();

        range = findViewById(R.id.trim_range_bar);
        range.setSeekBarChangeListener(new WindowedSeekBar.SeekBarChangeListener() {
            @Override
            public void SeekBarValueChanged(int leftThumb, int from, int rightThumb, int to, int extra, int updown) {
                // Stops any preview first so it cannot play on past a moved selection.
                stopPreview();
                // Casting to long before multiplying keeps duration * 100 from overflowing int on
                // very long songs. Integer division gives 1% steps, e.g. 25% of 180000 ms is 45000
                // ms.
                start_time = (long) duration * leftThumb / 100;
                end_time = (long) duration * rightThumb / 100;
                showTimes();
            }

            @Override
            public void SeekBarStop(int pos) {
            }
        });

        play = findViewById(R.id.trim_play);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between stopping and starting. Playback starts only when readTimes
                // accepts the selection, and then always from start_time.
                if (player.isPlaying()) {
                    stopPreview();
                } else if (readTimes()) {
                    player.seekTo((int) start_time);
                    player.start();
                    play.setBackgroundResource(R.drawable.thumb_trim_pause);
                    handler.post(tick);
                }
            }
        });
        findViewById(R.id.trim_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPreview();
                if (readTimes()) {
                    saveDialog();
                }
            }
        });
        // Counts a visit of this screen for the interstitial logic.
        AdSettings_local.ShowingAd(this, 105, false, "wave_Activity");
    }

    /**
     * Stops the preview once it reaches the end of the selection.
     */
    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Polls every 100 ms, so the preview can run up to about 100 ms past end_time. It also
            // stops when playback ended by itself.
            if (player.isPlaying() && player.getCurrentPosition() < end_time) {
                handler.postDelayed(this, 100);
            } else {
                stopPreview();
            }
        }
    };

    private void stopPreview() {
        // Removes any pending tick before pausing. pause is called only while playing and keeps
        // the position, which the next play replaces with seekTo.
        handler.removeCallbacks(tick);
        if (player.isPlaying()) {
            player.pause();
        }
        play.setBackgroundResource(R.drawable.thumb_trim_play);
    }

    private void showTimes() {
        setFields(start_fields, start_time);
        setFields(end_fields, end_time);
    }

    private static void setFields(EditText[] fields, long ms) {
        // Sub-second ms are dropped. Example: 3725000 ms is 3725 s, shown as 01, 02, 05.
        long s = ms / 1000;
        fields[0].setText(String.format("%02d", s / 3600));
        fields[1].setText(String.format("%02d", s / 60 % 60));
        fields[2].setText(String.format("%02d", s % 60));
    }

    private static long readFields(EditText[] fields) {
        long s = 0;
        for (EditText f : fields) {
            String t = f.getText().toString().trim();
            // Folds hh, mm and ss as s * 60 + field, and an empty field counts as 0. Example: 01,
            // 02, 05 gives ((1 * 60) + 2) * 60 + 5 = 3725 s.
            s = s * 60 + (t.length() > 0 ? Long.parseLong(t) : 0);
        }
        return s * 1000;
    }

    /**
     * A field the user typed over (its whole seconds differ from the selection's) replaces that
     * end of the selection; untouched fields keep the dragged ms. Returns false, with a toast,
     * when the selection is empty, reversed or past the song's end.
     */
    private boolean readTimes() {
        long start = readFields(start_fields), end = readFields(end_fields);
        // Comparing whole seconds keeps dragged precision. A dragged 45678 ms reads back as 45000,
        // the same second, so 45678 stays; a typed 50 gives 50000 and replaces it.
        if (start / 1000 != start_time / 1000) {
            start_time = start;
        }
        if (end / 1000 != end_time / 1000) {
            end_time = end;
        }
        // Checked in order: equal, then reversed, then past the end. 0 means the selection is
        // accepted.
        int refusal = start_time == end_time ? R.string.start_equal_end_time
                : start_time > end_time ? R.string.start_greater_end_time
                : end_time > duration ? R.string.trimmix_end_past_song : 0;
        if (refusal != 0) {
            Toast.makeText(this, refusal, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Moves the thumbs to match typed times, e.g. 45000 of 180000 ms gives 25.0.
        range.setLeftThumb(start_time * 100.0 / duration);
        range.setRightThumb(end_time * 100.0 / duration);
        return true;
    }

    private void saveDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.trim_saveas_dialog);
        final EditText input = dialog.findViewById(R.id.merge_filename);
        String title = new File(song_path).getName();
        // The extension is cut at the last dot; with no dot, max gives an empty base. Example:
        // song.mp3 becomes "song AETrim" followed by the current millis.
        input.setText(title.substring(0, Math.max(title.lastIndexOf('.'), 0)) + " AETrim" + System.currentTimeMillis());
        use_as_spinner = dialog.findViewById(R.id.select_type);
        use_as_spinner.setAdapter(new CusAdapSpinerUseAs(this, R.layout.spinner_rows, use_as_list));
        use_as_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A ringtone, alarm or notification needs the write-settings permission on API 23+;
                // onResume goes back to music if it is still missing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && id != 0 && !Settings.System.canWrite(RingdroidEditActivity.this)) {
                    StaticVariableClass.getSettingPermission((int) id, RingdroidEditActivity.this);
                    askedPermission = true;
                }
                // Stored in the shared static that startTrim reads to pick song_type.
                ListActivity.selected_use_as_list = (short) position;
                view.findViewById(R.id.spiner_icon).setVisibility(View.GONE);
                view.findViewById(R.id.icon).setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        dialog.findViewById(R.id.merge_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = input.getText().toString().trim();
                // The name is trimmed, and an empty name or one starting with a dot is refused.
                if (name.length() == 0) {
                    Toast.makeText(RingdroidEditActivity.this, R.string.filename_input_alert, Toast.LENGTH_SHORT).show();
                } else if (name.charAt(0) == '.') {
                    Toast.makeText(RingdroidEditActivity.this, R.string.filename_special_char_alert, Toast.LENGTH_SHORT).show();
                } else {
                    // asks before overwriting an existing file
                    ListActivity.startAfterOverwriteCheck(RingdroidEditActivity.this, MainActivity.cheakFileExist("Trimmed", name), new Runnable() {
                        @Override
                        public void run() {
                            startTrim(name, dialog);
                        }
                    });
                }
            }
        });
        dialog.findViewById(R.id.merge_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * servicestart reads the times as ms strings and writes Trimmed/<name>.<source extension>.
     * Nothing starts with 30 MiB or less free; the storage alert is shown instead.
     */
    private void startTrim(String name, Dialog dialog) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The block count is cast to long before multiplying so the byte count cannot overflow
        // int, then divided down to MiB. Example: 7680 blocks of 4096 bytes is exactly 30 MiB and
        // is refused.
        if ((long) stat.getAvailableBlocks() * stat.getBlockSize() / 1048576 <= 30) {
            memoryAlert();
            return;
        }
        song_type = StaticVariableClass.use_as_value[ListActivity.selected_use_as_list];
        Intent intent = new Intent(this, servicestart.class);
        intent.putExtra("flag", "trim");
        intent.putExtra("audioUrl", song_path);
        intent.putExtra("song_name", name);
        // The times travel as decimal strings of ms.
        intent.putExtra("startTime", "" + start_time);
        intent.putExtra("endTime", "" + end_time);
        // The trim runs in the service, so the dialog and this screen close right after it starts.
        startService(intent);
        dialog.dismiss();
        finish();
    }

    private void memoryAlert() {
        final Dialog alert = new Dialog(this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only its two buttons close the alert.
        alert.setCancelable(false);
        alert.setContentView(R.layout.memory_alert_dialog);
        alert.findViewById(R.id.create_space).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the storage settings and dismisses the alert; the trim is not retried
                // here.
                startActivityForResult(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS), 5);
                alert.dismiss();
            }
        });
        alert.findViewById(R.id.cancel_memory_aleart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Handled once per request: if the permission is still missing, setSelection(0) moves the
        // spinner back to music through onItemSelected.
        if (askedPermission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
                StaticVariableClass.customeToastDenie(getString(R.string.modify_system_permission_not_given), this, ListActivity.selected_use_as_list);
                use_as_spinner.setSelection(0);
            }
            askedPermission = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Counts a back exit under its own screen name before leaving.
        AdSettings_local.ShowingAd(this, 305, false, "back_waveActivity");
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Removing tick before release keeps a pending run from using a released player.
        handler.removeCallbacks(tick);
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
