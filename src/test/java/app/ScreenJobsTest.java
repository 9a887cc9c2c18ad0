/*
 * Covers the chat screen's visible parts and behaviour. That includes its views and stored theme;
 * quick-reply chips and the date picker they open; image, video and audio rows; copying by long
 * press; and theme settings, including the ids sent with each message. Theme values are written
 * through `ThemePrefs` into the "Labiba_Colors" preferences, and the activity is rebuilt when they
 * must take effect. The quick-reply hint test calls `QuickReplyParser` directly and reads the
 * counters it sets on the activity.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.holders.AudioBotViewHolder;
import app.chat.holders.BotImageViewHolder;
import app.chat.holders.ChoicesViewHolder;
import app.chat.holders.VideoViewHolder;
import app.resources.DrawableRes;
import app.resources.IdResources;
import app.ui.QuickReplyParser;
import app.ui.ThemePrefs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.labiba.bot.Activities.ChatBotMainActivity;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** Jobs 1, 3, 4, 12, 14 and 15: the screen, quick replies, media rows, copy, theme settings, hints. */
public class ScreenJobsTest extends ChatTestBase {

    @Test
    public void openChatShowsItsViewsAndTheStoredTheme() {
        ThemePrefs theme = new ThemePrefs(activity);
        theme.setToolbarBackground("112233");
        theme.setStatusBarColor("#445566");
        theme.setProviderName("Helper Bot");
        // The activity is rebuilt so its setup reads the theme just stored.
        activity = Robolectric.buildActivity(ChatBotMainActivity.class).setup().get();

        assertTrue(activity.chatRecycler.isShown() && activity.chatBox.isShown()
                && activity.findViewById(IdResources.chatbox_send_button).isShown());
        View more = activity.findViewById(IdResources.more_main_layout);
        assertFalse(more.isShown());
        activity.findViewById(IdResources.chatbox_more).performClick();
        for (int button : new int[] {IdResources.camera_button, IdResources.gallery_button,
                IdResources.location_button, IdResources.mic_button, IdResources.datepick_button}) {
            assertTrue(activity.findViewById(button).isShown());
        }
        // The more button toggles the panel, so a second press hides it again.
        activity.findViewById(IdResources.chatbox_more).performClick();
        assertFalse(more.isShown());
        activity.findViewById(IdResources.chatbox_more).performClick();
        // Choosing one of the panel's buttons also hides the panel.
        activity.findViewById(IdResources.datepick_button).performClick();
        assertFalse(more.isShown());

        assertEquals(0xFF112233, ((ColorDrawable) activity.findViewById(IdResources.toolbar_background).getBackground()).getColor());
        assertEquals(0xFF445566, activity.getWindow().getStatusBarColor());
        assertEquals("Helper Bot", ((TextView) activity.findViewById(IdResources.title)).getText().toString());
    }

    @Test
    public void quickRepliesShowChipsAndSendTheTappedOneOrThePickedDate() throws Exception {
        send("chips please");
        assertEquals(Arrays.asList("USER_TEXT", "BOT_TEXT", "CHOICES"), titles());
        // Row 2 is the CHOICES row that follows the bot's text.
        RecyclerView chips = ((ChoicesViewHolder) row(2)).choicesRecyclerView;
        assertEquals("Pick a date", ((TextView) chips.getChildAt(1).findViewById(IdResources.choices_text)).getText().toString());

        chips.getChildAt(1).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // Months are zero-based here, so month 0 day 15 is sent as "01-15-2024".
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(), 2024, 0, 15);
        awaitReply();
        assertEquals(Arrays.asList("chips please", "01-15-2024"), server.words);
        // After the date is picked, the CHOICES row no longer appears; the picked date shows as a
        // user text row.
        assertEquals(Arrays.asList("USER_TEXT", "BOT_TEXT", "USER_TEXT", "BOT_TEXT"), titles());

        send("chips please");
        ((ChoicesViewHolder) row(6)).choicesRecyclerView.getChildAt(0).performClick();
        // The tapped chip's title replaces the row at once, before the reply arrives.
        assertEquals("Red", activity.chatAdapter.messages.get(6).getUrl());
        awaitReply();
        // Index 3 follows the two earlier words and the second "chips please".
        assertEquals("Red", server.words.get(3));
        assertEquals(Arrays.asList("USER_TEXT", "BOT_TEXT", "USER_TEXT", "BOT_TEXT"), titles().subList(4, 8));
    }

    @Test
    public void mediaRepliesShowAndPlay() throws Exception {
        // Registering a 5000 ms length lets ShadowMediaPlayer prepare song.mp3 and advance its
        // position while playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file:///none/song.mp3"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        send("media please");
        assertEquals(Arrays.asList("USER_TEXT", "BOT_IMAGES", "BOT_VIDEO", "BOT_AUDIO"), titles());

        ((BotImageViewHolder) row(1)).botImage.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        VideoViewHolder video = (VideoViewHolder) row(2);
        video.playVideoButton.performClick();
        assertEquals(View.GONE, video.playVideoButton.getVisibility());
        assertEquals("file:///none/clip.mp4", shadowOf(video.botVideo).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video.botVideo).getCurrentVideoState());
        // The same button pauses a playing video.
        video.playVideoButton.performClick();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video.botVideo).getCurrentVideoState());

        AudioBotViewHolder audio = (AudioBotViewHolder) row(3);
        audio.playImage.performClick();
        assertEquals(DrawableRes.pause_icon_green, shadowOf(audio.playImage.getDrawable()).getCreatedFromResId());
        // Idling lets playback time pass, so the seek bar has moved past 0.
        idle(500);
        assertTrue(audio.mediaPlayer.isPlaying() && audio.seekBar.getProgress() > 0);
        audio.playImage.performClick();
        assertEquals(DrawableRes.play_icon_green, shadowOf(audio.playImage.getDrawable()).getCreatedFromResId());
        assertFalse(audio.mediaPlayer.isPlaying());

        // rebound, the row lets its last player go; a source that fails to load leaves play inert
        MediaPlayer first = audio.mediaPlayer;
        ShadowMediaPlayer.addException(DataSource.toDataSource("file:///none/song.mp3"), new IOException("gone"));
        // Rebinding the audio row must release its previous player (state END). The exception
        // added just before makes the new player's source fail, so play keeps the play icon.
        activity.chatAdapter.notifyDataSetChanged();
        audio = (AudioBotViewHolder) row(3);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        audio.playImage.performClick();
        assertEquals(DrawableRes.play_icon_green, shadowOf(audio.playImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void longPressCopiesTheRowsText() throws Exception {
        send("copy me");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        row(0).itemView.performLongClick();
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The bot row copies its own reply text, not the user's.
        row(1).itemView.performLongClick();
        assertEquals("You sent: \"copy me\"", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void themeSettingsAreStoredAndSendsCarryTheIds() throws Exception {
        ThemePrefs theme = new ThemePrefs(activity);
        theme.setSenderId("sender-1");
        theme.setSenderId("sender-2");
        theme.setRecipientId("page-1");
        theme.setProviderName("Bot");
        theme.setProviderName("  ");
        theme.setToolbarBackground("ABCDEF");
        SharedPreferences prefs = activity.getSharedPreferences("Labiba_Colors", 0);
        // After a blank provider name, the key is absent from the preferences.
        assertFalse(prefs.contains("set-Provider-Name"));
        assertEquals("#ABCDEF", prefs.getString("Toolbar_Background", ""));

        send("ids please");
        // The sent JSON has the same blocks/events shape checked in `MessageRequestTest`.
        JsonObject event = JsonParser.parseString(server.received.get(0)).getAsJsonObject().getAsJsonArray("blocks")
                .get(0).getAsJsonObject().getAsJsonArray("events").get(0).getAsJsonObject();
        assertEquals("sender-1", event.getAsJsonObject("device").get("deviceId").getAsString());
        assertEquals("page-1", event.getAsJsonObject("session").get("session_id").getAsString());
    }

    @Test
    public void quickReplyHintsSetTheCounter() {
        QuickReplyParser parser = new QuickReplyParser(activity);
        // The parser accepts lenient JSON with unquoted keys and single quotes. One user_email
        // reply sets the counter to 1, and the title kept is the last reply's.
        parser.parseQuickReplies("{message: {quick_replies: [{content_type: 'user_email', title: 'Mail'},"
                + " {content_type: 'text', title: 'Last'}]}}");
        assertEquals(1, activity.emailRequested);
        assertEquals("Last", activity.lastQuickReplyTitle);
        parser.parseQuickReplies("{message: {quick_replies: [{content_type: 'text', title: 'Plain'}]}}");
        assertEquals(0, activity.emailRequested);
        activity.emailRequested = 1;
        // A null quick_replies list still resets a counter set by hand.
        parser.parseQuickReplies("{message: {quick_replies: null}}");
        assertEquals(0, activity.emailRequested);
    }
}
