package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.chat.holders.AudioUserViewHolder;
import app.resources.DrawableRes;
import app.resources.IdResources;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Every MediaRecorder made in these tests gets the Recorder shadow, so Shadow.extract on one
 * yields a Recorder whose releasedIn can be read.
 */
@Config(shadows = VoiceTest.Recorder.class)
public class VoiceTest extends ChatTestBase {

    /** Keeps the state a recorder was in when released: stopped, when its file was finished. */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        int releasedIn;

        @Implementation
        @Override
        protected void release() {
            // Read before super.release(), which moves the shadow on, so this is the state the app
            // left the recorder in.
            releasedIn = getState();
            super.release();
        }
    }

    @Test
    public void heldMicSendsTheMp3sUrlAsAnAudioPostbackAndAShortPressIsDropped() throws Exception {
        send("snap please"); // chips wait under the last reply: a recording takes their place
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.findViewById(IdResources.mic_button).performClick();
        idle(600);
        Fragment panel = activity.getSupportFragmentManager().findFragmentById(IdResources.cards_fragment_layout);
        View mic = activity.findViewById(IdResources.mic_fragment_button);
        assertTrue(activity.voiceShown);

        // A 500 ms hold is not kept: the titles after it still end in the chips, so nothing was
        // sent.
        press(panel, mic, 500, MotionEvent.ACTION_UP);
        idle(300);
        assertEquals(Arrays.asList("USER_TEXT", "BOT_TEXT", "CHOICES"), titles());

        // 1100 ms is kept where 500 was dropped; press answers the local path the recorder wrote
        // to.
        String recording = press(panel, mic, 1100, MotionEvent.ACTION_UP);
        awaitReply();
        // The chips are gone: the USER_RECORD row took their place under the reply.
        assertEquals(Arrays.asList("USER_TEXT", "BOT_TEXT", "USER_RECORD", "BOT_TEXT"), titles());
        // Row 2 holds the local file's path, not the uploaded URL.
        assertEquals(recording, activity.chatAdapter.messages.get(2).getUrl());
        assertEquals(Arrays.asList("snap please", "audio"), server.words);
        String url = server.uploads.get(0);
        // The upload ends in .mp3, the extension the stub converter gives its copy of the
        // recording.
        assertTrue(url, url.endsWith(".mp3"));
        // The second request sent to the server carries that URL as the audio postback.
        assertTrue(server.received.get(1).contains(url));

        // a tap beside the mic closes the panel
        activity.findViewById(IdResources.fragment_main_layout).performClick();
        idle(600);
        assertFalse(activity.voiceShown);
        assertNull(activity.findViewById(IdResources.mic_fragment_button));

        // rebound, the recording's row lets its last player go; a file that fails to load leaves
        // play inert
        MediaPlayer first = ((AudioUserViewHolder) row(2)).mediaPlayer;
        // Registered before the rebind, so the player the new holder makes fails to load this
        // path.
        ShadowMediaPlayer.addException(DataSource.toDataSource(recording), new IOException("gone"));
        activity.chatAdapter.notifyDataSetChanged();
        AudioUserViewHolder record = (AudioUserViewHolder) row(2);
        // The first holder's player is in END, the state release puts a player in.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        record.playImage.performClick();
        // After the failed load, a click leaves the play icon in place.
        assertEquals(DrawableRes.play_icon, shadowOf(record.playImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void quickTapCancelledHoldAndMinuteLongHoldEachStopTheRecorder() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.findViewById(IdResources.mic_button).performClick();
        idle(600);
        Fragment panel = activity.getSupportFragmentManager().findFragmentById(IdResources.cards_fragment_layout);
        View mic = activity.findViewById(IdResources.mic_fragment_button);

        // lifted before the press's own thread has made the recorder
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        // Up to 500 waits of 10 ms, 5 s of real time, for the quick tap's recorder, so the next
        // press's "before" is that recorder and not null.
        for (int i = 0; i < 500 && ReflectionHelpers.getField(panel, "recorder") == null; i++) {
            Thread.sleep(10);
        }

        // a hold whose gesture is cancelled: nothing is sent
        press(panel, mic, 1100, MotionEvent.ACTION_CANCEL);
        MediaRecorder cancelled = ReflectionHelpers.getField(panel, "recorder");
        // STATE_INITIAL at release shows the recorder was stopped first: the shadow's stop returns
        // it to that state.
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, ((Recorder) Shadow.extract(cancelled)).releasedIn);
        idle(300);
        assertTrue(titles().isEmpty());

        // a minute and a half second: the seconds have just come round to 0
        press(panel, mic, 60500, MotionEvent.ACTION_UP);
        awaitReply();
        assertEquals(Arrays.asList("USER_RECORD", "BOT_TEXT"), titles());
    }

    /**
     * Holds the mic for millis of the clock and ends the gesture with action (up or cancel); while
     * held, puts at the recording's path the bytes a device's recorder would write (and the length
     * the host's player reads). Answers that path.
     */
    private static String press(Fragment panel, View mic, long millis, int action) throws Exception {
        // The recorder left from any earlier press; waiting for a different one makes sure this
        // press's own recorder is read.
        MediaRecorder before = ReflectionHelpers.getField(panel, "recorder");
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // At most 10 s of real time, so the wait gives up rather than hanging.
        long end = System.currentTimeMillis() + 10000;
        MediaRecorder recorder;
        // the recorder starts on its own thread; real time only, the clock stays
        while (((recorder = ReflectionHelpers.getField(panel, "recorder")) == before
                || shadowOf(recorder).getState() != ShadowMediaRecorder.STATE_RECORDING)
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        String path = ReflectionHelpers.getField(panel, "outputPath");
        // A real file at the path, so the converter's copy and the upload have bytes to read.
        Files.write(Paths.get(path), "recorded sound".getBytes());
        // MediaInfo(1000, 0): a 1000 ms clip that prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // frame by frame: a pending layout holds the timer's ticks until the next frame
        for (long held = 0; held < millis; held += 16) {
            idle(16);
        }
        // Event time millis against the down's time 0, so the gesture lasts millis.
        mic.dispatchTouchEvent(MotionEvent.obtain(0, millis, action, 5, 5, 0));
        return path;
    }
}
