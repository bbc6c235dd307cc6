/*
 * Collects tag values for one file and hands them to servicestart as the changemetadata job. The
 * source path arrives in the "key" extra. Title, artist and album are prefilled from the static
 * ListActivity.metadata_obj, which the caller sets, and an optional cover picked from the gallery
 * is stored in imageurl. Save checks the title as a file name and runs the shared overwrite check
 * against the MetadataChanged folder. startChange then sends every field and closes the screen.
 */
package com.melrinex.audioeditor;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.melrinex.ffmpeg.servicestart;
import com.melrinex.showad.AdSettings_local;
import com.melrinex.waveformseekbar.RingdroidEditActivity;

/**
 * Tag form for the mp3 in the "key" extra, prefilled from ListActivity.metadata_obj. Save starts
 * the tag job, which writes AudioEditorCutter/MetadataChanged/<title>.mp3.
 */
public class MetaInputActivity extends Activity {

    /**
     * Request code for the gallery pick of a cover image.
     */
    static final int REQ_COVER = 1;

    String audiopath;
    /**
     * Path of the cover picked from the gallery; null until one is picked.
     */
    @Nullable
    String imageurl;
    EditText title, artist, album, genere, composer, year, track, disk;
    ImageView cover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meta_input_activity);
        AdSettings_local.ShowingAd(this, 112, false, MainActivity.Activity_name[5]);
        // audiopath is passed to the job unchanged; nothing here checks its type.
        audiopath = getIntent().getStringExtra("key");

        title = findViewById(R.id.meta_title);
        artist = findViewById(R.id.meta_artist);
        album = findViewById(R.id.meta_album);
        genere = findViewById(R.id.meta_genere);
        composer = findViewById(R.id.meta_composer);
        year = findViewById(R.id.meta_year);
        track = findViewById(R.id.meta_track);
        disk = findViewById(R.id.meta_disk);
        cover = findViewById(R.id.meta_cover);

        // Without a prefilled track these fields start empty. Genre, composer, year, track and
        // disk are never prefilled.
        if (ListActivity.metadata_obj != null) {
            title.setText(ListActivity.metadata_obj.getSongTitle());
            artist.setText(ListActivity.metadata_obj.getSongArtist());
            album.setText(ListActivity.metadata_obj.getSongAlbum());
        }

        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQ_COVER);
            }
        });

        findViewById(R.id.meta_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is also the output file name, so it gets the same checks as the
                // convert dialog: empty names and names with a leading dot are refused.
                final String name = title.getText().toString().trim();
                if (name.length() == 0) {
                    Toast.makeText(MetaInputActivity.this, R.string.filename_input_alert, Toast.LENGTH_SHORT).show();
                } else if (name.charAt(0) == '.') {
                    Toast.makeText(MetaInputActivity.this, R.string.filename_special_char_alert, Toast.LENGTH_SHORT).show();
                } else {
                    // cheakFileExist is asked about this name in the MetadataChanged folder. When
                    // the file exists, the overwrite alert must be confirmed before startChange
                    // runs.
                    ListActivity.startAfterOverwriteCheck(MetaInputActivity.this,
                            MainActivity.cheakFileExist("MetadataChanged", name), new Runnable() {
                                @Override
                                public void run() {
                                    startChange(name);
                                }
                            });
                }
            }
        });

        findViewById(R.id.meta_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The job runs only with a cover, so without a picked one the bundled default is written out
     * and used.
     */
    void startChange(@NonNull String name) {
        if (imageurl == null) {
            MainActivity.saveAs();
            imageurl = MainActivity.getpnpath();
        }
        // song_type is cleared before the job starts, as in the convert dialog.
        RingdroidEditActivity.song_type = null;
        Intent intent = new Intent(this, servicestart.class);
        intent.putExtra("flag", "changemetadata");
        intent.putExtra("audiopath", audiopath);
        intent.putExtra("title", name);
        // Every field is sent as a trimmed string; blank fields go as empty strings rather than
        // being left out.
        intent.putExtra("artistname", artist.getText().toString().trim());
        intent.putExtra("albumname", album.getText().toString().trim());
        intent.putExtra("genere", genere.getText().toString().trim());
        intent.putExtra("composer", composer.getText().toString().trim());
        intent.putExtra("year", year.getText().toString().trim());
        intent.putExtra("track", track.getText().toString().trim());
        intent.putExtra("disk", disk.getText().toString().trim());
        intent.putExtra("imageurl", imageurl);
        startService(intent);
        // The screen closes right after the job starts, so it shows no result here.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code must match, the result must be OK and the content Uri must be non-null;
        // otherwise the previous cover is kept.
        if (requestCode == REQ_COVER && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try {
                // parseId reads the numeric id at the end of the Uri and throws when the last
                // segment is not a number. The catch then only logs the error, and the cover stays
                // as it was.
                String path = Track.getRealPathFromURI(this, uri, ContentUris.parseId(uri));
                // imageurl and the preview change together, and only when a file path was
                // resolved.
                if (path != null) {
                    imageurl = path;
                    cover.setImageURI(uri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        AdSettings_local.ShowingAd(this, 308, false, MainActivity.Activity_name[17]);
        super.onBackPressed();
    }
}
