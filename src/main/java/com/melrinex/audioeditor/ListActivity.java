/*
 * Lists the device's songs and sends a chosen track to the job named by the "key" extra. The track
 * can come from a row or from the folder picker. trim opens a waveform editor, convertformate
 * shows the convert dialog and starts servicestart, metadata opens MetaInputActivity, add appends
 * to the merge list and returns result 2, and mixing fills two slots before MixActivity. The state
 * passes through static fields that the adapter and other screens read, so they hold the values of
 * the last list screen opened. startAfterOverwriteCheck is also used by the tag form.
 */
package com.melrinex.audioeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melrinex.audioeditor.NewFilePicker.NewFilePicker;
import com.melrinex.ffmpeg.servicestart;
import com.melrinex.showad.AdSettings_local;
import com.melrinex.waveformseekbar.RingdroidEditActivity;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Song list shared by the editing jobs. The "key" extra (trim, convertformate, mixing, metadata,
 * add) picks what the Edit entry of a row's options dialog does (AudioListAdapter).
 */
public class ListActivity extends Activity {

    /**
     * Null when the extra is missing. Every mode test here is written as
     * literal.equals(list_onclik), so null simply matches no mode.
     */
    @NonNull
    public static String list_onclik = "";
    /**
     * The two mix slots, filled by the first and second pick in mixing mode.
     */
    @Nullable
    public static Track mixfirst_obj, mixsecond_obj;
    /**
     * Track whose options dialog was opened last; the mix and merge dialogs build their default
     * output name from it.
     */
    @Nullable
    public static Track s_list;
    /**
     * MetaInputActivity prefills its title, artist and album from this track, so it must be set
     * before that screen starts.
     */
    @Nullable
    public static Track metadata_obj;
    public static short selected_use_as_list = 0;
    /**
     * Points at the most recently created list screen; nothing in this class clears it.
     */
    @Nullable
    public static ListActivity list_refrence;
    public static boolean loadImageFlag = true;

    /**
     * Output extensions and sample rates offered by the convert dialog. The conversion job gets
     * the extension as "formate" and the rate as "sample_rate".
     */
    @NonNull
    static String[] formate_list = {"mp3", "m4a", "wav", "aac"};
    @NonNull
    public static String[] sample_rate_list = {"44100", "48000", "32000", "22050"};
    /**
     * Indexes into formate_list and sample_rate_list. They are reset to 0 each time the convert
     * dialog opens and updated by its spinners.
     */
    static short selected_formate_list = 0;
    public static short selected_sample_rate_list = 0;

    /**
     * Request code that onActivityResult uses to recognise the folder picker's answer.
     */
    static final int REQ_BROWSE = 7;

    AudioListAdapter audioAdapter;
    ArrayList<Track> song_data;
    ListView song_list;
    /**
     * apply_mixing holds the two slot names and is shown on a mixing pick from the folder picker.
     * start_mixing launches MixActivity once both slots are filled.
     */
    View apply_mixing, start_mixing;
    TextView mix_first_name, mix_second_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity);
        list_refrence = this;
        list_onclik = getIntent().getStringExtra("key");
        AdSettings_local.ShowingAd(this, 104, true, MainActivity.Activity_name[1]);

        song_list = findViewById(R.id.song_list);
        apply_mixing = findViewById(R.id.apply_mixing);
        mix_first_name = findViewById(R.id.mix_first_name);
        mix_second_name = findViewById(R.id.mix_second_name);
        start_mixing = findViewById(R.id.start_mixing);

        // The slots are static, so a new mixing list starts from empty ones.
        if ("mixing".equals(list_onclik)) {
            mixfirst_obj = null;
            mixsecond_obj = null;
        }

        // The tag editor takes mp3 only. The other modes share the list loaded at startup, so a
        // delete here also drops the track from it; it is loaded now if startup has not done it.
        if ("metadata".equals(list_onclik)) {
            song_data = TrackSong.getItems(this);
        } else {
            if (StaticVariableClass.origanal_data_main == null) {
                StaticVariableClass.origanal_data_main = Track.getItems(this);
                StaticVariableClass.no_of_song = (short) StaticVariableClass.origanal_data_main.size();
            }
            song_data = StaticVariableClass.origanal_data_main;
        }
        audioAdapter = new AudioListAdapter(this, song_data);
        song_list.setAdapter(audioAdapter);

        // A row tap opens the same options dialog as the row's arrow; ad rows get none.
        song_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!song_data.get(position).getFlag()) {
                    // The row's arrow view is passed so that listDalogOpration runs exactly as it
                    // does for a tap on the arrow.
                    audioAdapter.listDalogOpration(view.findViewById(R.id.up));
                }
            }
        });

        start_mixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both slots must hold a track. MixActivity receives only the two file paths, as
                // s1 and s2.
                if (mixfirst_obj != null && mixsecond_obj != null) {
                    Intent intent = new Intent(ListActivity.this, MixActivity.class);
                    intent.putExtra("s1", mixfirst_obj.getSongPath());
                    intent.putExtra("s2", mixsecond_obj.getSongPath());
                    startActivity(intent);
                } else {
                    Toast.makeText(ListActivity.this, R.string.list_mix_select_two, Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.list_browse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked path comes back through onActivityResult with the REQ_BROWSE code.
                startActivityForResult(new Intent(ListActivity.this, NewFilePicker.class), REQ_BROWSE);
            }
        });

        findViewById(R.id.list_rescan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rescan button only starts TransparentActivity; this screen does not reload
                // song_data itself.
                startActivity(new Intent(ListActivity.this, TransparentActivity.class));
            }
        });

        AdSettings_local.setInitAppCounter(this, "FaceboookInputGallery");
        AdSettings_local.setAppCounter(this, "FaceboookInputGallery");
        // An ad is added only when checkFacebookAdLoad allows it and there are more than three
        // songs. A loaded listNativeAdsManager supplies one fresh ad; otherwise the cached
        // MainActivity.mNativeAds list is used. The counter is reset only inside this branch.
        if (StaticVariableClass.checkFacebookAdLoad(this) && song_data.size() > 3) {
            if (MainActivity.listNativeAdsManager != null && MainActivity.listNativeAdsManager.isLoaded()) {
                List<NativeAd> list = new ArrayList<NativeAd>();
                list.add(MainActivity.listNativeAdsManager.nextNativeAd());
                audioAdapter.addNativeAd(list);
            } else if (MainActivity.mNativeAds != null && MainActivity.mNativeAds.size() > 0) {
                audioAdapter.addNativeAd(MainActivity.mNativeAds, 1);
            }
            AdSettings_local.resetAppCounter(this, "FaceboookInputGallery");
        }
    }

    /**
     * A file picked by folder gets the same job as a row's Edit entry.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and empty results are ignored.
        if (requestCode != REQ_BROWSE || resultCode != RESULT_OK || data == null)
            return;
        String path = data.getStringExtra(NewFilePicker.EXTRA_FILE_PATH);
        // Any exception from the branches below, including one caused by a missing path extra, is
        // caught and only logged, so the user gets no message.
        try {
            if ("trim".equals(list_onclik)) {
                startRingdroidEditor(path);
            } else if ("convertformate".equals(list_onclik)) {
                convertAudioFormate(path);
            } else if ("metadata".equals(list_onclik)) {
                // Set before the form starts, since MetaInputActivity prefills its fields from
                // metadata_obj in onCreate.
                metadata_obj = StaticVariableClass.getTrackObjFromPath(path);
                Intent intent = new Intent(this, MetaInputActivity.class);
                intent.putExtra("key", path);
                startActivity(intent);
            } else if ("add".equals(list_onclik)) {
                // The track is appended to the shared merge list, and result code 2 tells the
                // merge screen to stay open, as onBackPressed also does.
                StaticVariableClass.merge_song_data.add(StaticVariableClass.getTrackObjFromPath(path));
                setResult(2, new Intent());
                finish();
            } else if ("mixing".equals(list_onclik)) {
                apply_mixing.setVisibility(View.VISIBLE);
                // Picks fill the first empty slot in order. The first pick goes to mixfirst_obj
                // and the second to mixsecond_obj. A third pick only shows the toast and leaves
                // both slots unchanged.
                if (mixfirst_obj == null) {
                    mixfirst_obj = StaticVariableClass.getTrackObjFromPath(path);
                    mix_first_name.setText(mixfirst_obj.getSongTitle());
                } else if (mixsecond_obj == null) {
                    mixsecond_obj = StaticVariableClass.getTrackObjFromPath(path);
                    mix_second_name.setText(mixsecond_obj.getSongTitle());
                } else {
                    Toast.makeText(this, R.string.mix_alert_select_after_two_song, Toast.LENGTH_LONG).show();
                }
                // The start button is recoloured only once both slots hold a track.
                if (mixfirst_obj != null && mixsecond_obj != null) {
                    start_mixing.setBackgroundColor(Color.parseColor("#ff7b43"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        AdSettings_local.ShowingAd(this, 304, false, MainActivity.Activity_name[14]);
        // Any other result makes the merge screen close itself.
        if ("add".equals(list_onclik)) {
            setResult(2, new Intent());
        }
        super.onBackPressed();
    }

    /**
     * wav files open the wave2 editor, every other type the waveformseekbar editor.
     */
    void startRingdroidEditor(@NonNull String path) {
        // The extension is the text after the last dot of the trimmed path, compared
        // case-sensitively. For example, "song.WAV" gives "WAV" and opens the waveformseekbar
        // editor. A path with no dot gives lastIndexOf -1, so substring starts at 0 and the whole
        // path is the extension.
        String extension = path.trim().substring(path.trim().lastIndexOf(".") + 1, path.trim().length());
        Intent intent;
        if (extension.equals("wav")) {
            intent = new Intent(this, com.melrinex.wave2.RingdroidEditActivity.class);
        } else {
            intent = new Intent(this, com.melrinex.waveformseekbar.RingdroidEditActivity.class);
        }
        intent.putExtra("song_path", path);
        startActivity(intent);
    }

    /**
     * Asks for the output format, sample rate and name, then starts the conversion job. The name
     * is checked as in the other save dialogs.
     */
    void convertAudioFormate(@NonNull final String path) {
        final Dialog dialog = new Dialog(this, R.style.CustomStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.convert_formate_dialog);
        Spinner formate = dialog.findViewById(R.id.convert_formate_spinner);
        Spinner sample = dialog.findViewById(R.id.convert_sample_spinner);
        final EditText input = dialog.findViewById(R.id.convert_filename);

        // Reset so that the stored indexes match the spinners' first entries, mp3 and 44100, each
        // time the dialog opens.
        selected_formate_list = 0;
        selected_sample_rate_list = 0;
        formate.setAdapter(new CusAdapSpinerFormateList(this, R.layout.spinner_formate_list, Arrays.asList(formate_list)));
        sample.setAdapter(new CusAdapSpinerSampleList(this, R.layout.spinner_sample_list, Arrays.asList(sample_rate_list)));
        formate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected_formate_list = (short) position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        sample.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected_sample_rate_list = (short) position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The default name ends in the current time in milliseconds, so repeated conversions get
        // different default names.
        input.setText("AEConvert" + System.currentTimeMillis());

        dialog.findViewById(R.id.convert_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = input.getText().toString().trim();
                // Empty names and names that start with a dot are refused; no other characters are
                // checked here.
                if (title.length() == 0) {
                    Toast.makeText(ListActivity.this, R.string.filename_input_alert, Toast.LENGTH_SHORT).show();
                } else if (title.charAt(0) == '.') {
                    Toast.makeText(ListActivity.this, R.string.filename_special_char_alert, Toast.LENGTH_SHORT).show();
                } else {
                    String ext = formate_list[selected_formate_list];
                    final Intent intent = new Intent(ListActivity.this, servicestart.class);
                    intent.putExtra("flag", "convertformate");
                    intent.putExtra("audiopath", path);
                    intent.putExtra("formate", ext);
                    intent.putExtra("title", title);
                    intent.putExtra("sample_rate", sample_rate_list[selected_sample_rate_list]);
                    // Existence is checked on the path that servicestart.getConvertedPath builds
                    // from this title and extension.
                    startAfterOverwriteCheck(ListActivity.this,
                            new File(servicestart.getConvertedPath(title, ext)).exists(), new Runnable() {
                                @Override
                                public void run() {
                                    // The dialog is dismissed only after the job starts. If the
                                    // overwrite alert is cancelled, the convert dialog stays open
                                    // so another name can be typed.
                                    RingdroidEditActivity.song_type = null;
                                    startService(intent);
                                    dialog.dismiss();
                                }
                            });
                }
            }
        });
        dialog.findViewById(R.id.convert_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Runs start at once, or after the overwrite alert when the output file exists already.
     */
    public static void startAfterOverwriteCheck(@NonNull Activity activity, boolean exists, @NonNull final Runnable start) {
        // When no file exists, start runs at once on the caller's thread and no alert is shown.
        if (!exists) {
            start.run();
            return;
        }
        final Dialog confirm = new Dialog(activity, R.style.CustomStyle);
        confirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirm.setContentView(R.layout.alert);
        confirm.findViewById(R.id.cf_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK dismisses the alert and then runs start. Cancel only dismisses it, so start
                // never runs.
                confirm.dismiss();
                start.run();
            }
        });
        confirm.findViewById(R.id.cf_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm.dismiss();
            }
        });
        confirm.show();
    }

    /**
     * Brief fade of a tapped row before its dialog opens.
     */
    public static void listEffect(@NonNull View v) {
        // Opacity goes from 1 to 0.5 over 150 ms. fillAfter is not set, so the view returns to
        // full opacity when the animation ends.
        AlphaAnimation fade = new AlphaAnimation(1F, 0.5F);
        fade.setDuration(150);
        v.startAnimation(fade);
    }

    // The ad rows of the song lists, the file picker, the player list and the gallery tabs bind
    // their Facebook ad views the way the home screen does.

    public static void inflateAd_new(@NonNull NativeAd nativeAd, @NonNull View view, Context context) {
        MainActivity.inflateAd(nativeAd, view, context);
    }

    public static void inflateAd_new_for_gallery(@NonNull NativeAd nativeAd, @NonNull View view, Context context) {
        MainActivity.inflateAd(nativeAd, view, context);
    }

    public static void inflateAdForNaught(NativeAd nativeAd, @NonNull View view, Context context) {
        MainActivity.inflateAd(nativeAd, view, context);
    }
}
