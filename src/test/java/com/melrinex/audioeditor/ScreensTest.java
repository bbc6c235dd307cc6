/*
 * Robolectric tests that walk the app from its home screen into the player, song list,
 * video-to-audio gallery and converter, exit dialog, rescan, file picker, mix and trim screens,
 * and check how each screen's controls are laid out. Each test reaches a screen by clicking on the
 * previous one, then hands that screen's control ids to assertWhole. assertWhole draws a frame and
 * compares each control's visible rectangle with its own size and with the window's bounds.
 * Buttons and images must also show a one-line word through word(). SongService.mp is shared
 * static state, so it is cleared after every test.
 */
package com.melrinex.audioeditor;

import static com.melrinex.audioeditor.JobScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.VideoView;

import com.melrinex.audioeditor.NewFilePicker.NewFilePicker;
import com.melrinex.audioeditor.gallery.Ig_GalleryActivityNew;
import com.melrinex.audioplayer.AudioPlayerActivity;
import com.melrinex.audioplayer.AudioplayerList;
import com.melrinex.audioplayer.service.SongService;
import com.melrinex.waveformseekbar.RingdroidEditActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** At the host's default size (320x470 dp) each screen shows its controls whole, and a tapped placeholder image carries a word. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    /** The word on a control: a button's own text, or the text laid over an image. */
    static TextView word(View control) {
        // A Button is itself a TextView, so its own text is the word.
        if (control instanceof TextView) return (TextView) control;
        ViewGroup over = (ViewGroup) control.getParent();
        // The FrameLayout check is repeated on every pass, so a parent of any other kind ends the
        // loop at once and falls through to the error; otherwise the first TextView sibling is
        // returned.
        for (int i = 0; over instanceof FrameLayout && i < over.getChildCount(); i++)
            if (over.getChildAt(i) instanceof TextView) return (TextView) over.getChildAt(i);
        throw new AssertionError("no word on " + control);
    }

    /** Each control is shown, wholly inside the window and not clipped; a button or image shows a word on one line. */
    static void assertWhole(View window, View... controls) {
        // Lays out and draws a frame first so that widths, global rectangles and line counts are
        // current.
        frame();
        for (View v : controls) {
            String name = v.toString();
            Rect seen = new Rect();
            // A view is clipped if its visible rectangle is smaller than its own size: a 100x48
            // button with its bottom 10 px cut off gives a 38 px height, not 48, and the check
            // fails. The window rectangle starts at 0,0, so the visible part must also lie inside
            // the window's width and height.
            assertTrue(name, v.isShown() && v.getGlobalVisibleRect(seen) && seen.width() == v.getWidth() && seen.height() == v.getHeight()
                    && new Rect(0, 0, window.getWidth(), window.getHeight()).contains(seen));
            if (v instanceof Button || v instanceof ImageView) {
                assertTrue(name, word(v).isShown() && word(v).length() > 0);
                // A count of exactly one line means a word that wraps onto a second line fails, as
                // does a word with no lines.
                assertEquals(name, 1, word(v).getLineCount());
            }
        }
    }

    /**
     * Each id is looked up in the window but checked against the decor view's size; an id missing
     * from the window gives null, and the null view fails on its toString call.
     */
    static void assertWhole(Window window, int... ids) {
        for (int id : ids) assertWhole(window.getDecorView(), window.findViewById(id));
    }

    /** The player left playing would change the next home screen's play button. */
    @After
    public void stopPlayer() {
        SongService.mp = null;
    }

    @Test
    public void playerAndItsSongListShowTheirControlsAndRows() {
        PlayerTest.resetPlayer();
        // Three 2-second 440 Hz tones, in the Trimmed, Merged and Mixed output folders; the song
        // list below must show exactly these three rows.
        File[] songs = {TestMedia.output("Trimmed", "a.mp3", 2), TestMedia.output("Merged", "b.mp3", 2), TestMedia.output("Mixed", "c.mp3", 2)};
        MainActivity home = home(songs);
        assertWhole(home.getWindow(), R.id.player_button1);
        home.findViewById(R.id.player_button1).performClick();
        // The play click starts SongService; get() returns that service, whose foreground
        // notification is checked below.
        SongService service = PlayerTest.runPlayer().get();
        idle();
        AudioPlayerActivity player = next(AudioPlayerActivity.class);
        assertWhole(player.getWindow(), R.id.textNowPlaying, R.id.progressBar, R.id.textBufferDuration, R.id.textDuration, R.id.btnPrevious,
                R.id.btnPause, R.id.btnNext, R.id.repeatBtn, R.id.shuffleBtn, R.id.Back, R.id.listbtn, R.id.share_player);

        Notification n = shadowOf(service).getLastForegroundNotification();
        // The collapsed and expanded notification layouts are each inflated into a throwaway
        // FrameLayout, and every transport button in them must carry a non-empty word.
        for (RemoteViews shade : new RemoteViews[]{n.contentView, n.bigContentView}) {
            View view = shade.apply(app(), new FrameLayout(app()));
            for (int id : new int[]{R.id.btnPrevious, R.id.btnPause, R.id.btnPlay, R.id.btnNext, R.id.btnDelete})
                assertTrue(word(view.findViewById(id)).length() > 0);
        }

        player.findViewById(R.id.listbtn).performClick();
        AudioplayerList list = next(AudioplayerList.class);
        assertWhole(list.getWindow(), R.id.textNowPlaying, R.id.progressBar, R.id.textBufferDuration, R.id.textDuration, R.id.btnPrevious, R.id.btnPause,
                R.id.btnNext, R.id.repeatBtn, R.id.shuffleBtn, R.id.player_searching_button, R.id.back_from_playerlist);
        ListView rows = list.findViewById(R.id.listViewMusic);
        assertEquals(3, rows.getChildCount());
        for (int i = 0; i < 3; i++) assertWhole(list.getWindow().getDecorView(), rows.getChildAt(i));
    }

    @Test
    public void videoToAudioScreensAndSaveDialogShowTheirControls() throws Exception {
        File clip = TestMedia.video("clip.mp4", 4, true);
        Ig_GalleryActivityNew gallery = fromHome(R.id.videotomp3, Ig_GalleryActivityNew.class, clip);
        assertWhole(gallery.getWindow(), R.id.btn, R.id.cameraBtn);
        RecyclerView grid = gallery.findViewById(R.id.gridview12);
        ((View) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageViewFromMediaChooserBucketRowView).getParent()).performClick();
        frame();
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageViewFromMediaChooserGridItemRowView).performClick();
        VideoToMp3Activity converter = next(VideoToMp3Activity.class);
        // Services and the main looper are run in 50 ms steps until the progress dialog closes,
        // failing after 60 s.
        TestMedia.runServicesUntil(() -> !StaticVariableClass.progressDialog.isShowing());
        MediaPlayer clipPlayer = new MediaPlayer();
        clipPlayer.setDataSource(clip.getPath());
        clipPlayer.prepare();
        // The VideoView's recorded on-prepared listener is given a MediaPlayer prepared on the
        // same 4-second clip, so the converter's prepared-state code runs before its controls are
        // checked.
        shadowOf((VideoView) converter.findViewById(R.id.video_view)).getOnPreparedListener().onPrepared(clipPlayer);
        assertWhole(converter.getWindow(), R.id.backButton, R.id.trim_button, R.id.videoplaybtn, R.id.seekLayout, R.id.left_pointer, R.id.mid_pointer,
                R.id.right_pointer, R.id.accurateBtn);

        converter.findViewById(R.id.trim_button).performClick();
        // The trim click opens the save dialog, whose filename field, spinners and buttons must
        // all fit.
        assertWhole(dialog().getWindow(), R.id.cf_filename, R.id.spinner1, R.id.spinner2, R.id.select_type, R.id.cf_cancel, R.id.cf_ok);
    }

    @Test
    public void exitDialogShowsItsButtonsWhole() {
        MainActivity main = home();
        main.onBackPressed();
        // The exit screen is built from the intent that the back press recorded, so it receives
        // exactly what the home screen sent.
        Activity exit = Robolectric.buildActivity(ActivityExitApp.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        assertWhole(exit.getWindow(), R.id.exit_no, R.id.exit_yes);
    }

    /** The rescan's bar is the horizontal kind (ListActivityTest sees it fill); the picker opens on its folders. */
    @Test
    public void rescanBarAndFilePickerOpensOnItsFolders() {
        // Two 1-second tones at 440 and 550 Hz.
        ListActivity list = fromHome(R.id.trim, ListActivity.class, TestMedia.audio("a.mp3", 1, 440), TestMedia.audio("b.mp3", 1, 550));
        list.findViewById(R.id.list_rescan).performClick();
        TransparentActivity rescan = next(TransparentActivity.class);
        ProgressBar bar = rescan.findViewById(R.id.progressBar);
        assertFalse(bar.isIndeterminate());
        assertWhole(rescan.getWindow(), R.id.progressBar, R.id.scan_ok_cancel);

        list.findViewById(R.id.list_browse).performClick();
        NewFilePicker picker = next(NewFilePicker.class);
        frame();
        // The picker must open on its folder level, with the second-level panel not shown.
        assertFalse(picker.findViewById(R.id.file_picher_second_level).isShown());
        View folder = ((ListView) picker.findViewById(R.id.file_picker_listview)).getChildAt(0);
        View icon = folder.findViewById(R.id.file_icon), name = folder.findViewById(R.id.folder_name);
        // In the first folder row, the icon must be narrower than a quarter of the row (under 80
        // px on a 320 px row) and must end at or before the left edge of the name's container.
        assertTrue(icon.getWidth() < folder.getWidth() / 4 && icon.getRight() <= ((View) name.getParent()).getLeft());
        picker.onBackPressed();
        // Back at the folder level closes the picker instead of stepping up a level.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void songRowsTrimAndMixPlayButtonsCarryAWord() {
        // Two 4-second tones at 440 and 660 Hz; one is reused by the trim list below.
        File one = TestMedia.audio("one.mp3", 4, 440), two = TestMedia.audio("two.mp3", 4, 660);
        ListActivity list = fromHome(R.id.mixing, ListActivity.class, one, two);
        frame();
        assertWhole(list.getWindow().getDecorView(), list.song_list.getChildAt(0).findViewById(R.id.up));
        rowOption(list, one, R.id.list_dialog_edit);
        rowOption(list, two, R.id.list_dialog_edit);
        // Mixing starts only once both songs have been chosen through the row option
        // R.id.list_dialog_edit.
        list.start_mixing.performClick();
        assertWhole(next(MixActivity.class).getWindow(), R.id.mix_play_pause);

        // The same file is reopened through the trim list, and its edit option leads to
        // RingdroidEditActivity.
        ListActivity trim = fromHome(R.id.trim, ListActivity.class, one);
        rowOption(trim, one, R.id.list_dialog_edit);
        assertWhole(next(RingdroidEditActivity.class).getWindow(), R.id.trim_play, R.id.trim_save);
    }
}
