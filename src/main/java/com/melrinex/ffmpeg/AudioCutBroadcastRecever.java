/*
 * Reacts to the result broadcast of an audio job by updating the UI. On success it dismisses the
 * shared progress dialog and gets the media scanner to index the new file. A "copy" job also
 * stores its path in StaticVariableClass.copy_path. Any other job reopens the matching waveform
 * editor on the new file, chosen by the file's extension. On failure it dismisses the dialog and
 * shows an error toast.
 */
package com.melrinex.ffmpeg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.melrinex.audioeditor.R;
import com.melrinex.audioeditor.StaticVariableClass;
import com.melrinex.wave2.RingdroidEditActivity;

public class AudioCutBroadcastRecever extends BroadcastReceiver {
    public static int count = 0;

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {

        // count is static and is 1 only while a broadcast is being handled; it goes back to 0
        // afterwards, so each result is handled.
        if (count == 0) {
            count = (count + 1);
            String task_flag = intent.getStringExtra("flag");
            String task_status = intent.getStringExtra("status");
            String input_path = intent.getStringExtra("input_path");
            // The extension picks the editor: "wav" files go to the wave2 editor and all others go
            // to the waveformseekbar editor.
            String extension = input_path.trim().substring(input_path.trim().lastIndexOf(".") + 1, input_path.trim().length());

            if (task_status.equalsIgnoreCase("success")) {
                if (task_flag.equalsIgnoreCase("copy")) {
                    try {
                        if (StaticVariableClass.progressDialog != null) {
                            StaticVariableClass.progressDialog.dismiss();
                        }
                        StaticVariableClass.copy_path = input_path;
                        StaticVariableClass.scanMediaCard(input_path);
                    } catch (Exception e) {

                    }
                } else {
                    try {
                        StaticVariableClass.scanMediaCard(input_path);
                    } catch (Exception e) {

                    }
                    try {
                        if (extension.equals("wav")) {

                            // The running editor is finished before a new one is started with the
                            // new file, so only one copy stays open. FLAG_ACTIVITY_NEW_TASK is
                            // required because the start comes from a receiver context, not an
                            // activity.
                            RingdroidEditActivity.ring_context.finish();
                            Intent editor = new Intent(context, RingdroidEditActivity.class);
                            editor.putExtra("song_path", input_path);
                            editor.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(editor);
                        } else {
                            com.melrinex.waveformseekbar.RingdroidEditActivity.ring_context.finish();
                            Intent editor = new Intent(context, com.melrinex.waveformseekbar.RingdroidEditActivity.class);
                            editor.putExtra("song_path", input_path);
                            editor.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(editor);
                        }
                        StaticVariableClass.progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                // On failure the dialog is dismissed without a null check, unlike in the copy
                // branch.
                StaticVariableClass.progressDialog.dismiss();
                Toast.makeText(context, context.getString(R.string.ffmpeg_error_msg), Toast.LENGTH_LONG).show();
            }
            count = 0;
        }
    }
}
