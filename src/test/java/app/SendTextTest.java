/*
 * Sends typed text and checks that the server gets it and both rows show; blank input must send
 * nothing.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.resources.IdResources;

import java.util.Arrays;

import org.junit.Test;

public class SendTextTest extends ChatTestBase {

    @Test
    public void typedTextGoesToTheServerAndTheReplyShows() throws Exception {
        send("hello bot");
        assertEquals(Arrays.asList("hello bot"), server.words);
        assertEquals(Arrays.asList("USER_TEXT", "BOT_TEXT"), titles());
        assertTrue(last().getUrl().contains("hello bot"));
    }

    @Test
    public void blankInputSendsNothingAndStays() {
        activity.chatBox.setText("  ");
        activity.findViewById(IdResources.chatbox_send_button).performClick();
        idle(300);
        assertTrue(titles().isEmpty() && server.received.isEmpty());
        // Blank text is not cleared, unlike nothing being sent.
        assertEquals("  ", activity.chatBox.getText().toString());
    }
}
