/*
 * Builds a request with each of `MessageRequest`'s three builders and checks where each argument
 * lands in the JSON. All three share the same envelope: object "page", a first block whose "since"
 * is the timestamp argument (7), device id from the sender argument, and session_id from the page
 * argument. After that envelope, the test checks the builder-specific field.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.model.MessageRequest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Where MessageRequest's three builders put their arguments in the JSON they build. */
@RunWith(RobolectricTestRunner.class)
public class MessageRequestTest {

    /** The one event of a built request, after checking the envelope. */
    private static JsonObject event(String json) {
        JsonObject page = JsonParser.parseString(json).getAsJsonObject();
        assertEquals("page", page.get("object").getAsString());
        // Only element 0 of blocks and of events is read, so each builder is expected to emit one
        // block with one event.
        JsonObject block = page.getAsJsonArray("blocks").get(0).getAsJsonObject();
        assertEquals(7, block.get("since").getAsLong());
        JsonObject event = block.getAsJsonArray("events").get(0).getAsJsonObject();
        assertEquals("sender", event.getAsJsonObject("device").get("deviceId").getAsString());
        assertEquals("page", event.getAsJsonObject("session").get("session_id").getAsString());
        return event;
    }

    @Test
    public void eachBuilderPutsTheWordsWhereTheServerReadsThem() {
        JsonObject simple = event(MessageRequest.buildSimplePage("sender", "page", 7, "typed words"));
        // The free text goes under profile.country, and a simple page has no payload at all.
        assertEquals("typed words", simple.getAsJsonObject("profile").get("country").getAsString());
        assertFalse(simple.has("payload"));

        JsonObject visit = event(MessageRequest.buildSourcePage("sender", "page", "chip payload", 7, true));
        assertEquals("chip payload", visit.getAsJsonObject("payload").get("page_id").getAsString());
        // The attachment's source is a string holding JSON-like text, not a nested object, so it
        // is compared as a literal.
        assertEquals("{\"source\" : \"mobile\"}", visit.getAsJsonObject("attachment").get("source").getAsString());
        // With the last flag false the event carries no attachment key at all.
        assertFalse(event(MessageRequest.buildSourcePage("sender", "page", "chip payload", 7, false)).has("attachment"));

        // For an upload, the type ("image") sits in the first recipient's label, and the file URL
        // sits one level down in that recipient's sender.label.
        JsonObject upload = event(MessageRequest.buildRecipientPage("sender", "page", 7, "image", "https://files/a.jpg"))
                .getAsJsonObject("payload").getAsJsonArray("recipient").get(0).getAsJsonObject();
        assertEquals("image", upload.get("label").getAsString());
        assertEquals("https://files/a.jpg", upload.getAsJsonObject("sender").get("label").getAsString());
    }
}
