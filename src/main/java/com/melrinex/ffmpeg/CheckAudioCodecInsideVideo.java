/*
 * Probes the audio track of a video file from an Android service. The extension of the "videopath"
 * intent extra picks an ordered list of candidate audio file extensions. A background thread then
 * asks Videokit to stream-copy the first five seconds of audio into a temp file of each candidate
 * in turn. The first copy that succeeds names the codec in a broadcast with status "sucess"; if
 * every attempt fails, the broadcast carries "fall" and "copy_not_allow". onStartCommand stores
 * the path, extension and a target pid in fields that the worker threads read, and sendBroadCast
 * ends each probe by killing that pid and stopping the service.
 */
package com.melrinex.ffmpeg;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.util.List;

public class CheckAudioCodecInsideVideo extends Service {

   /**
    * Set from each start intent; when a start arrives with a null intent, this and videoExtension
    * keep the values of the previous start.
    */
   private String videoInputPath = null;
   private  String videoExtension = null;
  /**
   * Pid passed to killProcess after every result broadcast; stays 0 until a running service whose
   * process name contains "video_audio_codec" is found, and worker threads read it only when they
   * finish, so a later start can change it under them.
   */
  private int process_id = 0;

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    ActivityManager manager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
    // Asks for up to 1000 running services; the loop has no break, so if several entries match,
    // the pid of the last one wins.
    List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(1000);
    for (ActivityManager.RunningServiceInfo service : runningServices) {
      if (service.process.contains("video_audio_codec")) {
        process_id = service.pid;
      }
    }
    if(intent != null){
      videoInputPath = intent.getStringExtra("videopath");
      // The extension is everything after the last dot of the trimmed path:
      // "/sdcard/my.clips/trip.MP4" gives "MP4", which the case-insensitive checks below treat as
      // mp4. A path with no dot makes lastIndexOf return -1, so the whole trimmed path becomes the
      // extension and matches nothing.
      videoExtension = videoInputPath.trim().substring(videoInputPath.trim().lastIndexOf(".")+1,videoInputPath.trim().length());
    }
    // An extension outside this chain starts no thread and sends no broadcast, so that start
    // neither kills a process nor stops the service. m4v is routed to the MP4 probe, not to
    // findAudioCodecFromM4V.
    if (videoExtension.equalsIgnoreCase("3gp")) {
      findAudioCodecFrom3GP(videoInputPath);
    } else if (videoExtension.equalsIgnoreCase("mp4")) {
      findAudioCodecFromMP4(videoInputPath);
    } else if (videoExtension.equalsIgnoreCase("avi")) {
      findAudioCodecFromAVI(videoInputPath);
    } else if (videoExtension.equalsIgnoreCase("m4v")) {
      findAudioCodecFromMP4(videoInputPath);
    } else if (videoExtension.equalsIgnoreCase("mkv")) {
      findAudioCodecFromMKV(videoInputPath);
    } else if (videoExtension.equalsIgnoreCase("mov")) {
      findAudioCodecFromMOV(videoInputPath);
    } else if (videoExtension.equalsIgnoreCase("mpeg")) {
      findAudioCodecFromMPEG(videoInputPath);
    } else if (videoExtension.equalsIgnoreCase("wmv")) {
      findAudioCodecFromWMV(videoInputPath);
    } else if (videoExtension.equalsIgnoreCase("asf")) {
      findAudioCodecFromASF(videoInputPath);
    }
    // START_NOT_STICKY tells the system not to recreate the service after its process is killed
    // unless a new start intent is delivered.
    return START_NOT_STICKY;
  }

  /**
   * 3GP tries amr first, then aac, and reports the first extension whose stream copy succeeds.
   */
  private void findAudioCodecFrom3GP(String videoInputPath) {
    final String videoInput = videoInputPath;
    // The millisecond timestamp used as file name gives each probe its own file in the temp
    // directory.
    final String finalAudioOutputPath = getAudioPath("" + System.currentTimeMillis(), "amr");
    new Thread(new Runnable() {
      @Override
      public void run() {
        // ffmpeg-style arguments: read the input, start at zero, keep five seconds, drop video,
        // copy the audio stream without re-encoding, overwrite the output. Because nothing is
        // re-encoded, the copy only works when the output extension's container can hold the
        // source codec, so a true result names the codec.
        if (Videokit.getInstance().process(new String[]{"-i", videoInput, "-ss", "00:00:00", "-t", "00:00:05", "-vn", "-acodec", "copy", "-y", finalAudioOutputPath})) {
          sendBroadCast(process_id,"com.melrinex.videoToAudioCodecBroadcast", "sucess", "amr",getApplicationContext());
        } else {
          // The retry gets a fresh timestamp and a new extension, so it never writes over the
          // failed amr path.
          String audioPath = getAudioPath("" + System.currentTimeMillis(), "aac");
          if (Videokit.getInstance().process(new String[]{"-i", videoInput, "-ss", "00:00:00", "-t", "00:00:05", "-vn", "-acodec", "copy", "-y", audioPath})) {
            sendBroadCast(process_id,"com.melrinex.videoToAudioCodecBroadcast", "sucess", "aac",getApplicationContext());
          } else {
              // Neither container accepted the stream, reported as "fall" with "copy_not_allow".
              sendBroadCast(process_id,"com.melrinex.videoToAudioCodecBroadcast", "fall", "copy_not_allow",getApplicationContext());
          }
        }
      }
    }
    ).start();
  }

  /**
   * Handles both mp4 and m4v starts, trying aac and then amr on one worker thread.
   */
  private void findAudioCodecFromMP4(String videoInputPath) {
    final String videoInput = videoInputPath;
    final String finalAudioOutputPath = getAudioPath("" + System.currentTimeMillis(), "aac");
    new Thread(new Runnable() {
      @Override
      public void run() {
        if (Videokit.getInstance().process(new String[]{"-i", videoInput, "-ss", "00:00:00", "-t", "00:00:05", "-vn", "-acodec", "copy", "-y", finalAudioOutputPath})) {
          sendBroadCast(process_id,"com.melrinex.videoToAudioCodecBroadcast", "sucess", "aac",getApplicationContext());
        } else {
          String audioPath = getAudioPath("" + System.currentTimeMillis(), "amr");
          if (Videokit.getInstance().process(new String[]{"-i", videoInput, "-ss", "00:00:00", "-t", "00:00:05", "-vn", "-acodec", "copy", "-y", audioPath})) {
            sendBroadCast(process_id,"com.melrinex.videoToAudioCodecBroadcast", "sucess", "amr",getApplicationContext());
          } else {
            sendBroadCast(process_id,"com.melrinex.videoToAudioCodecBroadcast", "fall", "copy_not_allow",getApplicationContext());
          }
        }
      }
    }
    ).start();
  }

  /**
   * Same aac-then-amr chain as the MP4 probe.
   */
  private void findAudioCodecFromMOV(String videoInputPath) {
    final String videoInput = videoInputPath;
    final String finalAudioOutputPath = getAudioPath("" + System.currentTimeMillis(), "aac");
    new Thread(new Runnable() {
      @Override
      public void run() {
        if (Videokit.getInstance().process(new String[]{"-i", videoInput, "-ss", "00:00:00", "-t", "00:00:05", "-vn", "-acodec", "copy", "-y", finalAudioOutputPath})) {
          sendBroadCast(process_id,"com.melrinex.videoToAudioCodecBroadcast", "sucess", "aac",getApplicationContext());
        } else {
          String audioPath = getAudioPath("" + System.currentTimeMillis(), "amr");
          if (Videokit.getInstance().process(new String[]{"-i", videoInput, "-ss", "00:00:00", "-t", "00:00:05", "-vn", "-acodec", "copy", "-y", audioPath})) {
            sendBroadCast(process_id,"com.melrinex.videoToAudioCodecBroadcast", "sucess", "amr",getApplicationContext());
          } else {
            sendBroadCast(process_id,"com.melrinex.videoToAudioCodecBroadcast", "fall", "copy_not_allow",getApplicationContext());
          }
        }

      }
    }
    ).start();
  }

  /**
   * Three-step chain of aac, then mp3, then wav; each failure builds a new timestamped path for
   * the next extension before copy_not_allow is finally reported.
   */
  private void findAudioCodecFromM4V(String videoInputPath) {
    final String videoInput = videoInputPath;
    final String finalAudioOutputPath = getAudioPath("" + System.currentTimeMillis(), "aac");
    new Thread(new Runnable() {
      @Override
      public void run() {
        if (Videokit.getInstance().process(new String[]{"-i", videoInput, "-ss", "00:00:00", "-t", "00:00:05", "-vn", "-acodec", "copy", "-y", finalAudioOutputPath})) {
          sendBroadCast(process_id,"com.melrinex.videoToAudioCodecBroadcast", "sucess", "aac",getApplicationContext());
        } else {
          String audioPath = getAudioPath("" + System.currentTimeMillis(), "mp3");
          if (Videokit.getInstance().process(new String[]{"-i", videoInput, "-ss", "00:00:00", "-t", "00:00:05", "-vn", "-acodec", "copy", "-y", audioPath})) {
            sendBroadCast(process_id,"com.melrinex.videoToAudioCodecBroadcast", "sucess", "mp3",getApplicationContext());

          } else {
            String wavPath = getAudioPath("" + System.currentTimeMillis(), "wav");
            if (Videokit.getInstance().process(new String[]{"-i", videoInput, "-ss", "00:00:00", "-t", "00:00:05", "-vn", "-acodec", "copy", "-y", wavPath})) {
              sendBroadCast(process_id,"com.melrinex.videoToAudioCodecBroadcast", "sucess", "wav",getApplicationContext());

            } else {
              sendBroadCast(process_id,"com.melrinex.videoToAudioCodecBroadcast", "fall", "copy_not_allow",getApplicationContext());

            }
          }

        }

      }
    }
    ).start();
  }

  /**
   * MKV runs aac, mp3 and wav in that order, one attempt after another on the same thread.
   */
  private void findAudioCodecFromMKV(String videoInputPath) {
    final String videoInput = videoInputPath;
    final String finalAudioOutputPath = getAudioPath("" + System.currentTimeMillis(), "aac");
    new Thread(new Runnable() {
      @Override
      public void run() {
        if (Videokit.getInstance().process(new String[]{"-i", videoInput, "-ss", "00:00:00", "-t", "00:00:05", "-vn", "-acodec", "copy", "-y", finalAudioOutputPath})) {
          sendBroadCast(process_id,"com.melrinex.videoToAudioCodecBroadcast", "sucess", "aac",getApplicationContext());
        } else {
          String audioPath = getAudioPath("" + System.currentTimeMillis(), "mp3");
          if (Videokit.getInstance().process(new String[]{"-i", videoInput, "-ss", "00:00:00", "-t", "00:00:05", "-vn", "-acodec", "copy", "-y", audioPath})) {
            sendBroadCast(process_id,"com.melrinex.videoToAudioCodecBroadcast", "sucess", "mp3",getApplicationContext());

          } else {
            String wavPath = getAudioPath("" + System.currentTimeMillis(), "wav");
            if (Videokit.getInstance().process(new String[]{"-i", videoInput, "-ss", "00:00:00", "-t", "00:00:05", "-vn", "-acodec", "copy", "-y", wavPath})) {
              sendBroadCast(process_id,"com.melrinex.videoToAudioCodecBroadcast", "sucess", "wav",getApplicationContext());

            } else {
              sendBroadCast(process_id,"com.melrinex.videoToAudioCodecBroadcast", "fall", "copy_not_allow",getApplicationContext());
            }
          }

        }

      }
    }
    ).start();
  }

  /**
   * MPEG uses the same aac, mp3, wav chain as MKV.
   */
  private void findAudioCodecFromMPEG(String videoInputPath) {
    final String videoInput = videoInputPath;
    final String finalAudioOutputPath = getAudioPath("" + System.currentTimeMillis(), "aac");
    new Thread(new Runnable() {
      @Override
      public void run() {
        if (Videokit.getInstance().process(new String[]{"-i", videoInput, "-ss", "00:00:00", "-t", "00:00:05", "-vn", "-acodec", "copy", "-y", finalAudioOutputPath})) {
          sendBroadCast(process_id,"com.melrinex.videoToAudioCodecBroadcast", "sucess", "aac",getApplicationContext());
        } else {
          String audioPath = getAudioPath("" + System.currentTimeMillis(), "mp3");
          if (Videokit.getInstance().process(new String[]{"-i", videoInput, "-ss", "00:00:00", "-t", "00:00:05", "-vn", "-acodec", "copy", "-y", audioPath})) {
            sendBroadCast(process_id,"com.melrinex.videoToAudioCodecBroadcast", "sucess", "mp3",getApplicationContext());

          } else {
            String wavPath = getAudioPath("" + System.currentTimeMillis(), "wav");
            if (Videokit.getInstance().process(new String[]{"-i", videoInput, "-ss", "00:00:00", "-t", "00:00:05", "-vn", "-acodec", "copy", "-y", wavPath})) {
              sendBroadCast(process_id,"com.melrinex.videoToAudioCodecBroadcast", "sucess", "wav",getApplicationContext());

            } else {
              sendBroadCast(process_id,"com.melrinex.videoToAudioCodecBroadcast", "fall", "copy_not_allow",getApplicationContext());
            }
          }

        }

      }
    }
    ).start();
  }

  /**
   * Single attempt with wma; any stream that cannot be copied into it is reported as
   * copy_not_allow.
   */
  private void findAudioCodecFromASF(String videoInputPath) {
    final String videoInput = videoInputPath;
    final String finalAudioOutputPath = getAudioPath("" + System.currentTimeMillis(), "wma");
    new Thread(new Runnable() {
      @Override
      public void run() {
        if (Videokit.getInstance().process(new String[]{"-i", videoInput, "-ss", "00:00:00", "-t", "00:00:05", "-vn", "-acodec", "copy", "-y", finalAudioOutputPath})) {
          sendBroadCast(process_id,"com.melrinex.videoToAudioCodecBroadcast", "sucess", "wma",getApplicationContext());

        } else {
            sendBroadCast(process_id,"com.melrinex.videoToAudioCodecBroadcast", "fall", "copy_not_allow",getApplicationContext());
        }
      }
    }
    ).start();
  }

  /**
   * AVI makes a single mp3 attempt, with no second candidate.
   */
  private void findAudioCodecFromAVI(String videoInputPath) {
    final String videoInput = videoInputPath;
    final String finalAudioOutputPath = getAudioPath("" + System.currentTimeMillis(), "mp3");
    new Thread(new Runnable() {
      @Override
      public void run() {
        if (Videokit.getInstance().process(new String[]{"-i", videoInput, "-ss", "00:00:00", "-t", "00:00:05", "-vn", "-acodec", "copy", "-y", finalAudioOutputPath})) {
          sendBroadCast(process_id,"com.melrinex.videoToAudioCodecBroadcast", "sucess", "mp3",getApplicationContext());

        } else {
            sendBroadCast(process_id,"com.melrinex.videoToAudioCodecBroadcast", "fall", "copy_not_allow",getApplicationContext());
        }
      }
    }
    ).start();
  }

  /**
   * WMV makes a single wma attempt, like ASF.
   */
  private void findAudioCodecFromWMV(String videoInputPath) {
    final String videoInput = videoInputPath;
    final String finalAudioOutputPath = getAudioPath("" + System.currentTimeMillis(), "wma");
    new Thread(new Runnable() {
      @Override
      public void run() {
        if (Videokit.getInstance().process(new String[]{"-i", videoInput, "-ss", "00:00:00", "-t", "00:00:05", "-vn", "-acodec", "copy", "-y", finalAudioOutputPath})) {
          sendBroadCast(process_id,"com.melrinex.videoToAudioCodecBroadcast", "sucess", "wma",getApplicationContext());
        } else {
            sendBroadCast(process_id,"com.melrinex.videoToAudioCodecBroadcast", "fall", "copy_not_allow",getApplicationContext());
        }
      }
    }
    ).start();
  }

  /**
   * Builds "<temp dir>/<name>.<extension>"; for example ("12345", "aac") ends in
   * ".Temp/12345.aac".
   */
  @NonNull
  public String getAudioPath(String name, String extension) {
    File tempDir;
    // Below KitKat, the SECONDARY_STORAGE environment variable is preferred when set; KitKat and
    // later always use primary external storage.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      if (System.getenv("SECONDARY_STORAGE") != null) {
        tempDir = new File(System.getenv("SECONDARY_STORAGE") + "/" + "AudioEditorCutter" + "/" + ".Temp");
        File file = new File(System.getenv("SECONDARY_STORAGE"));
        long freeSpace = file.getFreeSpace();

        // The free-space floor is 150000000 bytes; with 120,000,000 bytes free on secondary
        // storage, the file goes to primary external storage instead.
        if (freeSpace < 150000000) {
          tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "AudioEditorCutter" + "/" + ".Temp");
          if (!tempDir.exists()) {
            tempDir.mkdirs();
          }
        } else {
          if (!tempDir.exists()) {
            // Falls back to primary storage only when the secondary directory is missing and
            // cannot be created; an existing secondary directory is used as is.
            if (!tempDir.mkdirs()) {
              tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "AudioEditorCutter" + "/" + ".Temp");
              if (!tempDir.exists()) {
                tempDir.mkdirs();
              }
            }
          }
        }
      } else {
        tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "AudioEditorCutter" + "/" + ".Temp");
        if (!tempDir.exists()) {
          tempDir.mkdirs();
        }
      }
    } else {
      tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "AudioEditorCutter" + "/" + ".Temp");
      if (!tempDir.exists()) {
        tempDir.mkdirs();
      }
    }
    // The path is returned whether or not mkdirs succeeded; no file is created here, and the copy
    // in Videokit.process is what writes it.
    return tempDir.getAbsolutePath() + "/" + name + "." + extension;

  }

  /**
   * Ends every probe that reaches a result: sends the broadcast with extras "status" and
   * "audio_codec", then kills process_id, then stops the service. The broadcast goes first so the
   * result is out before the target process ends; if process_id is the pid this code runs in, the
   * process ends at killProcess.
   */
  public void sendBroadCast(int process_id,String action,String status,String codec_name,@NonNull Context context) {
    Intent intent = new Intent();
    intent.setAction(action);
    // Receivers must compare against the exact strings "sucess" and "fall" used by the callers.
    intent.putExtra("status", status);
    intent.putExtra("audio_codec", codec_name);
    context.sendBroadcast(intent);
    android.os.Process.killProcess(process_id);
    // stopService stops the service as a whole, not just the start that produced this result, even
    // if other probe threads are still running.
    context.stopService(new Intent(context, CheckAudioCodecInsideVideo.class));
  }

  @Override
  @Nullable
  public IBinder onBind(Intent intent) {
    // Binding is not supported; the service runs only through start intents.
    return null;
  }
}
