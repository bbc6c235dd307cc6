/*
 * Exercises the audio player across AudioPlayerActivity, AudioplayerList, SongService and its
 * NotificationBroadcast receiver, which all share the static PlayerConstants fields and
 * SongService.mp. Those statics outlive a test, so resetPlayer puts them back to a fresh start
 * before each one. Robolectric does not run started services by itself, so after each tap the test
 * plays the host. runPlayer takes the SongService start intent, builds and starts the service, and
 * reports it as running to the activity manager. hostService also destroys the service when the
 * app asked for it to stop. assertShows then checks the screen's title and play/pause buttons
 * against the shadow media player's data source and state.
 */
package com.melrinex.audioeditor;

import static com.melrinex.audioeditor.JobScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melrinex.audioplayer.AudioPlayerActivity;
import com.melrinex.audioplayer.AudioplayerList;
import com.melrinex.audioplayer.receiver.NotificationBroadcast;
import com.melrinex.audioplayer.service.SongService;
import com.melrinex.audioplayer.util.MediaItem;
import com.melrinex.audioplayer.util.PlayerConstants;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The audio player: from the home screen's play button through its screens, notification and media keys. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Three 2 s songs in three output folders, made fresh for each test. Play starts at trimmed,
     * then merged, then video, and the next/previous checks rely on that order.
     */
    File trimmed, merged, video;
    /**
     * The service last built by runPlayer, or null when the app started none; hostService destroys
     * it when the app asks for a stop.
     */
    ServiceController<SongService> service;

    @Before
    public void setUp() {
        resetPlayer();
        trimmed = TestMedia.output("Trimmed", "trimmed.mp3", 2);
        merged = TestMedia.output("Merged", "merged.mp3", 2);
        video = TestMedia.output("VideoToAudio", "video.mp3", 2);
    }

    /** The player's state as a fresh start of the app has it. */
    static void resetPlayer() {
        // New lists rather than clear(), so no list an earlier screen still holds is shared with
        // this test.
        PlayerConstants.SONGS_LIST = new ArrayList<>();
        PlayerConstants.SHUFFLED_SONGS_LIST = new ArrayList<>();
        PlayerConstants.SONG_NUMBER = 0;
        PlayerConstants.SONG_PAUSED = true;
        PlayerConstants.PLAYER_SHUFFLE_Flag = false;
        PlayerConstants.repeatcount = 0;
        // Null means no player exists; tests check this after the service is closed.
        SongService.mp = null;
        // Android 8+ gives implicit broadcasts (the notification's actions) only to receivers
        // registered in code; Robolectric would also hand them to the one from the manifest.
        for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
            // Unregistering while looping relies on getRegisteredReceivers returning a list apart
            // from the live registrations.
            if (w.broadcastReceiver instanceof NotificationBroadcast) app().unregisterReceiver(w.broadcastReceiver);
        }
    }

    /** The host's part: runs the player service the app started (if it did) and lists it as running. */
    static ServiceController<SongService> runPlayer() {
        Intent started;
        // Started intents queue up; other services started in between are skipped until
        // SongService turns up or the queue runs out.
        do started = shadowOf(app()).getNextStartedService();
        while (started != null && !started.getComponent().getClassName().equals(SongService.class.getName()));
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app(), SongService.class);
        // With the service listed, app code that asks the activity manager whether the player
        // service runs sees it. With no start, the list is emptied.
        shadowOf((ActivityManager) app().getSystemService(Activity.ACTIVITY_SERVICE))
                .setServices(started != null ? Collections.singletonList(info) : Collections.emptyList());
        // startCommand(0, 1) passes no flags and start id 1.
        return started == null ? null : Robolectric.buildService(SongService.class, started).create().startCommand(0, 1);
    }

    /** The host's part after a tap: ends the player service if the app stopped it, runs it if the app started it. */
    void hostService() {
        // The stop is taken from the queue first, so a stop and a new start from one tap end the
        // old instance before the new one is built.
        if (shadowOf(app()).getNextStoppedService() != null) service.destroy();
        service = runPlayer();
        idle();
    }

    AudioPlayerActivity tapPlay(MainActivity home) {
        home.findViewById(R.id.player_button1).performClick();
        hostService();
        return next(AudioPlayerActivity.class);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** A media key, as the system hands it to the receiver named in the manifest. */
    static void mediaKey(int keyCode) {
        // The receiver is called directly with ACTION_MEDIA_BUTTON and a key-down event; no key-up
        // follows.
        new NotificationBroadcast().onReceive(app(), new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
        idle();
    }

    /** The screen shows the song and the button matching the player's state, and the player has that song. */
    static void assertShows(Activity a, File song, boolean isPlaying) {
        assertEquals(TestMedia.title(song), ((TextView) a.findViewById(R.id.textNowPlaying)).getText().toString());
        // Data sources compare by path, so this proves the service's player holds the song the
        // screen names.
        assertEquals(DataSource.toDataSource(song.getPath()), shadowOf(SongService.mp).getDataSource());
        assertEquals("playing", isPlaying, SongService.mp.isPlaying());
        assertEquals("pause button", isPlaying, a.findViewById(R.id.btnPause).getVisibility() == View.VISIBLE);
        assertEquals("play button", !isPlaying, a.findViewById(R.id.btnPlay).getVisibility() == View.VISIBLE);
    }

    @Test
    public void playButtonStartsFirstSongAndNextPreviousWrap() {
        AudioPlayerActivity player = tapPlay(home(trimmed, merged, video));
        assertShows(player, trimmed, true);
        click(player, R.id.btnNext);
        assertShows(player, merged, true);
        click(player, R.id.btnNext);
        // Two more nexts from merged pass video and wrap to trimmed; previous from trimmed wraps
        // back to video.
        click(player, R.id.btnNext);
        assertShows(player, trimmed, true);
        click(player, R.id.btnPrevious);
        assertShows(player, video, true);
    }

    @Test
    public void pausePlaySeekAndMediaButton() {
        AudioPlayerActivity player = tapPlay(home(trimmed, merged, video));
        click(player, R.id.btnPause);
        assertShows(player, trimmed, false);
        click(player, R.id.btnPlay);
        assertShows(player, trimmed, true);

        SeekBar bar = player.findViewById(R.id.progressBar);
        bar.setProgress(50);
        // setProgress alone doesn't seek; the screen seeks when the touch ends, so that callback
        // is called by hand. 50 must land on exactly half the duration.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle();
        assertEquals(SongService.mp.getDuration() / 2, SongService.mp.getCurrentPosition());

        mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertShows(player, trimmed, false);
        // HEADSETHOOK toggles playback just as PLAY_PAUSE does.
        mediaKey(KeyEvent.KEYCODE_HEADSETHOOK);
        assertShows(player, trimmed, true);
        mediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertShows(player, merged, true);
    }

    /** Taps a button of the service's notification, as the shade would. */
    void tapNotification(int id) {
        // The notification last passed to startForeground. Its RemoteViews are inflated into a
        // throwaway parent, so clicking a button fires its pending intent as a tap in the shade
        // would.
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        n.contentView.apply(app(), new FrameLayout(app())).findViewById(id).performClick();
        idle();
    }

    @Test
    public void notificationMovesAndClosesThePlayer() {
        MainActivity home = home(trimmed, merged, video);
        AudioPlayerActivity player = tapPlay(home);
        tapNotification(R.id.btnNext);
        assertShows(player, merged, true);
        tapNotification(R.id.btnPrevious);
        tapNotification(R.id.btnPrevious);
        assertShows(player, video, true);

        // paused, closed from the notification, then started again from the home screen
        tapNotification(R.id.btnPause);
        assertShows(player, video, false);
        // Close stops the service and hostService destroys it. The player screen must then finish,
        // mp must be null, and Play on home starts over at the first song.
        tapNotification(R.id.btnDelete);
        hostService();
        assertTrue(player.isFinishing());
        assertNull(SongService.mp);
        assertShows(tapPlay(home), trimmed, true);
    }

    @Test
    public void listFiltersByPrefixAndPlaysTappedRow() throws Exception {
        AudioPlayerActivity player = tapPlay(home(trimmed, merged, video));
        player.findViewById(R.id.listbtn).performClick();
        AudioplayerList list = next(AudioplayerList.class);
        ListView rows = list.findViewById(R.id.listViewMusic);
        assertEquals(3, rows.getAdapter().getCount());

        click(list, R.id.player_searching_button);
        EditText search = list.findViewById(R.id.player_list_edittext);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.setText("artist 3");   // the video's artist; each title and album is shorter
        // Filter results arrive later, so the test waits up to 200 × 10 ms = 2 s for the single
        // match, idling the looper each time so the posted result lands.
        for (int i = 0; i < 200 && rows.getAdapter().getCount() != 1; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("video", ((TextView) row.findViewById(R.id.textViewSongName)).getText().toString());

        // The tap must switch both the list and the player screen behind it to video.
        rows.performItemClick(row, 0, 0);
        idle();
        assertShows(list, video, true);
        assertShows(player, video, true);
    }

    static List<String> paths(List<MediaItem> songs) {
        List<String> paths = new ArrayList<>();
        for (MediaItem song : songs) paths.add(song.getPath());
        return paths;
    }

    @Test
    public void shuffleFollowsShuffledOrderAndKeepsTheSong() {
        AudioPlayerActivity player = tapPlay(home(trimmed, merged, video));
        click(player, R.id.btnNext);
        click(player, R.id.shuffleBtn);
        assertTrue(PlayerConstants.PLAYER_SHUFFLE_Flag);
        List<String> order = paths(PlayerConstants.SHUFFLED_SONGS_LIST);
        assertEquals(3, order.size());
        assertTrue(order.containsAll(paths(PlayerConstants.SONGS_LIST)));
        // Shuffling keeps merged playing. The next three songs follow the shuffled order from its
        // index at and come back to merged after 3; with at = 2, they are indices 0, 1 and 2.
        int at = order.indexOf(merged.getPath());
        assertShows(player, merged, true);
        for (int i = 1; i <= 3; i++) {
            click(player, R.id.btnNext);
            assertShows(player, new File(order.get((at + i) % 3)), true);
        }
        // Turning shuffle off keeps merged and returns to list order, so next gives video.
        click(player, R.id.shuffleBtn);
        assertShows(player, merged, true);
        click(player, R.id.btnNext);
        assertShows(player, video, true);
    }

    /** Lets the player's clock run past the end of the 2 s song. */
    static void songEnds() {
        // 2.5 s of main-looper time passes the 2 s length, so the shadow player completes and the
        // service reacts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
    }

    @Test
    public void repeatOneListAndOffAtTheEndOfASong() {
        AudioPlayerActivity player = tapPlay(home(trimmed, merged, video));
        // Repeat is off at first, so the end moves on to the next song.
        songEnds();
        assertShows(player, merged, true);

        // The first tap sets repeat one, so the same song plays again.
        click(player, R.id.repeatBtn);
        songEnds();
        assertShows(player, merged, true);

        // The second tap sets repeat list, so the end of video wraps to trimmed.
        click(player, R.id.repeatBtn);
        click(player, R.id.btnNext);
        songEnds();
        assertShows(player, trimmed, true);

        // The third tap turns repeat off, so after the last song the player stops instead of
        // wrapping.
        click(player, R.id.repeatBtn);
        click(player, R.id.btnPrevious);
        songEnds();
        assertShows(player, video, false);
    }

    @Test
    public void playButtonWithoutSongsSaysSo() {
        MainActivity home = home();
        home.findViewById(R.id.player_button1).performClick();
        assertEquals(home.getString(R.string.msg_when_no_Audio), toast());
        // Every started service is drained; none may be SongService, and no activity may have
        // started.
        for (Intent started; (started = shadowOf(app()).getNextStartedService()) != null; ) {
            assertNotEquals(SongService.class.getName(), started.getComponent().getClassName());
        }
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** The song list as the system brings it back after the app's process ended: the player service restarted, no player screen yet. */
    @Test
    public void listShufflesAndPlaysWithoutThePlayerScreen() {
        // With the player screen's statics cleared, the list runs as if no player screen exists in
        // the process.
        AudioPlayerActivity.mViewPager = null;
        AudioPlayerActivity.context = null;
        home(trimmed, merged, video);
        // The service is started the way the system would restart it, without a tap on Play.
        app().startService(new Intent(app(), SongService.class));
        service = runPlayer();
        idle();
        AudioplayerList list = Robolectric.buildActivity(AudioplayerList.class).setup().get();
        click(list, R.id.shuffleBtn);
        assertTrue(PlayerConstants.PLAYER_SHUFFLE_Flag);
        click(list, R.id.btnNext);
        // In shuffle, the playing song is the shuffled list's entry at SONG_NUMBER.
        assertShows(list, new File(PlayerConstants.SHUFFLED_SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath()), true);

        ListView rows = list.findViewById(R.id.listViewMusic);
        // Row 2 must be video even with shuffle on.
        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
        idle();
        assertShows(list, video, true);
    }

    /** The system ends the player service while shuffle is on; Play on the home screen starts it again. */
    @Test
    public void restartedServicePlaysTheShuffledSongItNames() {
        MainActivity home = home(trimmed, merged, video);
        AudioPlayerActivity player = tapPlay(home);
        click(player, R.id.shuffleBtn);
        // Shuffle can return the list order itself. Toggling off and on repeats until the orders
        // differ, so the check below can tell them apart.
        while (paths(PlayerConstants.SHUFFLED_SONGS_LIST).equals(paths(PlayerConstants.SONGS_LIST))) {
            click(player, R.id.shuffleBtn);
            click(player, R.id.shuffleBtn);
        }
        // Steps on until the shuffled song at SONG_NUMBER differs from the list's, so a restart
        // that used list order would show another song.
        while (paths(PlayerConstants.SHUFFLED_SONGS_LIST).get(PlayerConstants.SONG_NUMBER).equals(paths(PlayerConstants.SONGS_LIST).get(PlayerConstants.SONG_NUMBER))) {
            click(player, R.id.btnNext);
        }
        File song = new File(PlayerConstants.SHUFFLED_SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath());
        // Destroyed with no stop request, as when the system ends it. runPlayer finds no new start
        // and empties the running-service list.
        service.destroy();
        runPlayer();
        // tapPlay reassigns service through hostService, so the notification read next belongs to
        // the new instance.
        assertShows(tapPlay(home), song, true);
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(TestMedia.title(song), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // FLAG_ONLY_ALERT_ONCE keeps updates to the notification from alerting again.
        assertTrue("alerts once", (n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
    }

    /** Paused, resumed and closed, the player screens stop refreshing; closed from the notification, the service frees its player. */
    @Test
    public void closedScreensStopRefreshingAndTheServiceFreesThePlayer() {
        home(trimmed, merged, video).findViewById(R.id.player_button1).performClick();
        hostService();
        ActivityController<AudioPlayerActivity> player = Robolectric.buildActivity(AudioPlayerActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        // Paused and resumed first, so refreshing restarted on resume must still stop when the
        // screen is destroyed.
        player.pause().resume();
        player.get().findViewById(R.id.listbtn).performClick();
        ActivityController<AudioplayerList> list = Robolectric.buildActivity(AudioplayerList.class, shadowOf(app()).getNextStartedActivity()).setup();
        list.pause().resume();
        list.pause().stop().destroy();
        player.pause().stop().destroy();
        TextView played = player.get().findViewById(R.id.textBufferDuration), listed = list.get().findViewById(R.id.textBufferDuration);
        String shown = played.getText().toString(), listShown = listed.getText().toString();
        // More than a second of looper time passes; unchanged text shows that no refresh still
        // runs on the destroyed screens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(shown, played.getText().toString());
        assertEquals(listShown, listed.getText().toString());

        MediaPlayer mp = SongService.mp;
        tapNotification(R.id.btnDelete);
        hostService();
        // END is the shadow's state after release(), so the old player object must have been
        // released, not just dropped.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
    }

    @Test
    public void shareGrantsTheReceiverReadingOnly() {
        click(tapPlay(home(trimmed, merged, video)), R.id.share_player);
        Intent share = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Both grant bits are masked, and only the read bit may be set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, share.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
    }
}
