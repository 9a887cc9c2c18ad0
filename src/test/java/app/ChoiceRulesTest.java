/*
 * Tests choice handling with locally built chips instead of server replies. chips() appends a
 * CHOICES row, ChatAdapter.onItemClick is called by index, and the test reads back the panel in
 * cards_fragment_layout, the activity's flags, the started intents and the server's log. It also
 * checks how QuickRepliesHandler turns raw quick replies into chip entries. Finally, it checks
 * that removing the typing or choices row, and dispatching a reply, each notify the right index.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.action.RemoveChoicesMessage;
import app.chat.action.RemoveTypingMessage;
import app.chat.adapter.ChatAdapter;
import app.chat.holders.BotTextViewHolder;
import app.chat.holders.UserTextViewHolder;
import app.chat.reply.MessageDispatcher;
import app.chat.reply.QuickRepliesHandler;
import app.chat.ui.MapLocationFragment;
import app.model.Card;
import app.model.KeyValue;
import app.resources.IdResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;

/** The rules under the chips: ChatAdapter's choice clicks, QuickRepliesHandler, the typing-row removal. */
public class ChoiceRulesTest extends ChatTestBase {

    /** Adds a bound CHOICES row whose chip i is "chip i" with the groups tokens[i]. */
    private void chips(String... tokens) {
        // Chip i is labelled "chip i", has "text" as its value and its token as its title, the
        // field the choice logic reads.
        ArrayList<KeyValue> entries = new ArrayList<>();
        for (String token : tokens) {
            entries.add(new KeyValue("chip " + entries.size(), "text", token));
        }
        activity.chatAdapter.messages.add(new Card("CHOICES", entries));
        activity.chatAdapter.notifyItemInserted(activity.chatAdapter.messages.size() - 1);
        idle(100);
    }

    /**
     * Idles first so the latest fragment transaction has committed before the container is read.
     */
    private Object panel() {
        idle(100);
        return activity.getSupportFragmentManager().findFragmentById(IdResources.cards_fragment_layout);
    }

    @Test
    public void eachChoiceActionReachesItsFlowAndAnUnknownOneSendsNothing() throws Exception {
        // Granting both permissions lets the location and camera actions go on without a dialog.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        chips("CHOICE_ACTION:LOCATION_RADIUS", "CHOICE_ACTION:LOCATION", "CHOICE_ACTION:DATE_RANGE", "CHOICE_ACTION:DATE",
                "CHOICE_ACTION:IMAGE", "CHOICE_ACTION:CAMERA", "CHOICE_ACTION:GALLERY", "CHOICE_ACTION:NULL", "CHOICE_ACTION:NOPE");
        ChatAdapter chat = activity.chatAdapter;
        // LOCATION_RADIUS opens the map panel with radius mode on and records the chip's label;
        // plain LOCATION then turns radius mode off.
        chat.onItemClick(null, 0);
        assertTrue(panel() instanceof MapLocationFragment && activity.radiusModeEnabled);
        assertEquals("chip 0", activity.selectedChoiceText);
        chat.onItemClick(null, 1);
        assertFalse(activity.radiusModeEnabled);
        // DATE_RANGE shows the shared dateFragment with both date flags set; DATE then clears only
        // the range flag.
        chat.onItemClick(null, 2);
        assertTrue(panel() == activity.dateFragment && activity.dateRequested && activity.dateRangeEnabled);
        chat.onItemClick(null, 3);
        assertFalse(activity.dateRangeEnabled);
        // IMAGE and CAMERA both start capture and mark that the picture answers the choice. The
        // flag is reset before each tap so each tap has to set it again.
        for (int i = 4; i <= 5; i++) {
            activity.uploadAnswersChoice = false;
            chat.onItemClick(null, i);
            assertTrue(activity.uploadAnswersChoice);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
        }
        chat.onItemClick(null, 6);
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
        // NULL opens the menu sheet.
        chat.onItemClick(null, 7);
        assertSame(activity.sheetFragment, panel());

        // An unknown action adds no row and sends nothing; the real sleep gives any background
        // send time to reach the server.
        chat.onItemClick(null, 8);
        Thread.sleep(300);
        idle(100);
        assertEquals(Arrays.asList("CHOICES"), titles());
        assertTrue(server.received.isEmpty());
    }

    @Test
    public void chipsWithoutAnActionAreEchoedAndSent() throws Exception {
        // A token without a colon, or an empty one, is no action: the chip's label is echoed as a
        // user row and sent.
        chips("no colon here");
        activity.chatAdapter.onItemClick(null, 0);
        awaitReply();
        chips("");
        activity.chatAdapter.onItemClick(null, 0);
        awaitReply();
        assertEquals(Arrays.asList("chip 0", "chip 0"), server.words);
        assertEquals(Arrays.asList("USER_TEXT", "BOT_TEXT", "USER_TEXT", "BOT_TEXT"), titles());
        assertEquals("chip 0", activity.chatAdapter.messages.get(2).getUrl());
    }

    @Test
    public void quickRepliesKeepTheirTokensAndShowCalendarTitlesStripped() throws Exception {
        String token = "{\"ParamToken\":\"CHOICE_ACTION:DATE\"}";
        // A JSON payload's ParamToken becomes the chip title, and other payloads give an empty
        // title. A CALENDAR: title loses its prefix and gets CALENDAR_TEXT, even when nothing
        // follows the prefix.
        new QuickRepliesHandler(activity, new JSONArray("[{content_type: 'text', title: 'Untokened', payload: '{\"kind\": 1}', image_url: ''},"
                + " {content_type: 'text', title: 'Plain', payload: '', image_url: ''},"
                + " {content_type: 'text', title: 'Dated', payload: '" + token + "', image_url: ''},"
                + " {content_type: 'text', title: 'CALENDAR:Pick a day', payload: '', image_url: ''},"
                + " {content_type: 'text', title: 'CALENDAR:', payload: '', image_url: ''}]"),
                activity.chatRecycler, activity.chatAdapter);
        idle(50);
        List<String> chips = new ArrayList<>();
        for (KeyValue chip : last().getEntries()) {
            chips.add(chip.getKey() + "|" + chip.getValue() + "|" + chip.getTitle());
        }
        assertEquals(Arrays.asList("Untokened|text|", "Plain|text|", "Dated|text|CHOICE_ACTION:DATE", "Pick a day|text|CHOICE_ACTION:CALENDAR_TEXT",
                "|text|CHOICE_ACTION:CALENDAR_TEXT"), chips);
        // Only the payload with a ParamToken is kept; the later empty payloads leave it in place.
        assertEquals(token, activity.lastChoicePayload);
    }

    @Test
    public void removingTheTypingRowNotifiesItsOwnIndex() {
        ChatAdapter chat = activity.chatAdapter;
        List<Integer> removed = new ArrayList<>();
        chat.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                removed.add(start);
            }
        });
        // Each step leaves the row to remove at index 1, after "hello", so all three removals must
        // report 1.
        chat.messages.addAll(Arrays.asList(new Card("USER_TEXT", "hello"), new Card("Typing", "")));
        chat.notifyDataSetChanged();
        idle(100);
        new RemoveTypingMessage(chat);
        chat.messages.add(new Card("CHOICES", new ArrayList<KeyValue>()));
        chat.notifyItemInserted(1);
        idle(100);
        new RemoveChoicesMessage(chat);
        chat.messages.add(new Card("Typing", ""));
        chat.notifyItemInserted(1);
        idle(100);
        // Dispatching a reply removes the typing row before it adds the bot's text.
        new MessageDispatcher(activity, "{message: {text: 'Bot reply', quick_replies: null, attachment: null}}");
        idle(500);
        assertEquals(Arrays.asList(1, 1, 1), removed);
        // The holders show that the rows were rebound to the right content after the removals.
        assertEquals("hello", ((UserTextViewHolder) activity.chatRecycler.findViewHolderForAdapterPosition(0)).userText.getText().toString());
        assertEquals("Bot reply", ((BotTextViewHolder) activity.chatRecycler.findViewHolderForAdapterPosition(1)).botText.getText().toString());
    }
}
