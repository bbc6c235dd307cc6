/*
 * Runs a once-a-day check in the background: when created, it counts days on which it ran and
 * posts a reminder notification once that count reaches seven. The enable flag, day count and last
 * weekday seen are kept in Settings, so the count carries over from one run to the next. All the
 * work happens in onCreate. onCreate then schedules the next start for four in the afternoon
 * tomorrow and stops the service.
 */
package com.melrinex.audioeditor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;

import java.util.Calendar;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CheckRecentRun extends Service {

    @NonNull
    private static Long MILLISECS_PER_DAY = (24 * 60 * 60 * 1000L),MILLISECS_PER_MIN=(60000L);
    private static final String TAG = "CheckRecentPlay";
    private static long delay=(MILLISECS_PER_MIN*1);//one minute

    @Override
    public void onCreate() {
        super.onCreate();
        Settings settings = Settings.getSettings(CheckRecentRun.this);

        if (settings.getEnable()) {
            // When the count reaches seven, the reminder is posted and the count goes back to
            // zero, so the next reminder needs seven more day changes.
            if (settings.getDayCount() >=7) {

                sendNotification();
                settings.setDayCount(0);
            } else {
                // DAY_OF_WEEK runs from 1 to 7. The count grows only when this value differs from
                // the stored one, so several starts on the same day count once. For example,
                // stored 3 and today 4 gives count + 1 and a stored value of 4.
                int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                if (today != settings.getWeekDay()) {
                    settings.setDayCount(settings.getDayCount() + 1);
                    settings.setWeekDay(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
                }
            }

        }
        // The service stops as soon as the check is done, so it does not stay running between
        // starts; the alarm starts it again tomorrow.
        setAlarm();
        stopSelf();
    }

    public void setAlarm(){
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent alarmintent = new Intent (this,CheckRecentRun.class);
        // A fixed request code with FLAG_CANCEL_CURRENT, followed by cancel, replaces any alarm
        // set earlier, so at most one pending start for this service is scheduled.
        PendingIntent p = PendingIntent.getService(this, 131313, alarmintent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarm.cancel(p);
        Calendar cal = Calendar.getInstance();
        // HOUR is the 12-hour field, so together with AM_PM set to PM this gives 16:00:00. Adding
        // one day then moves it to tomorrow: a run at 09:30 Monday schedules Tuesday 16:00.
        // Milliseconds are left as they were.
        cal.set(Calendar.HOUR, 4);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.AM_PM, Calendar.PM);
        cal.add(Calendar.DAY_OF_YEAR, 1);
        // RTC_WAKEUP fires at that wall-clock time even if the device is asleep.
        alarm.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), p);
    }


    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void sendNotification() {

        Intent intent = new Intent(this, MainActivity.class);
        // Tapping the notification opens MainActivity. FLAG_UPDATE_CURRENT reuses an existing
        // PendingIntent with this request code and updates its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 131314, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // getNotification is the builder's older name for build(). Auto-cancel removes the
        // notification once it is tapped.
        Notification noti = new Notification.Builder(this)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setContentTitle("Audio Mp3 Editor")
                .setContentText("Start Creating Awesome Ringtones, Audio Editing, Merging & more...")
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker("Start Creating Awesome Ringtones, Audio Editing, Merging & more...")
                .setWhen(System.currentTimeMillis())
                .getNotification();

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id means a new reminder replaces one still showing instead of stacking.
        notificationManager.notify(131315, noti);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed, which runs
        // onCreate and its check again.
        return START_STICKY;
    }

}
