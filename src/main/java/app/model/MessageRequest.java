/*
 * Builds JSON request bodies with Gson from a tree of plain holder classes. A request holds
 * blocks, each block holds events, and an event carries device, session and source, plus either
 * profile data or an attachment and a payload. Each static build method fills one fixed shape of
 * that tree from its arguments and returns the Gson string. Field names, the snake_case ones
 * included, become the JSON keys, so renaming a field changes the output. A default Gson instance
 * leaves out null fields.
 */
package app.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageRequest {
    String object;
    List<Block> blocks;
    /**
     * The constructors in this class keep their arguments in fields named as their parameters,
     * so the serializer writes each of them.
     */
    public MessageRequest(String object, List<Block> blocks){
        this.object = object;
        this.blocks = blocks;
    }

    /**
     * Pairs a block id with a time value and its events; each build method passes its elapsedTime
     * argument as since.
     */
    public static class Block{
        String block_id;
        long since;
        List<Event> events;
        public Block(String block_id,long since,List<Event> events){
            this.block_id = block_id;
            this.since = since;
            this.events = events;
        }
    }



    /**
     * The two constructors give two event shapes. The first sets pageId, profile and locale. The
     * second sets attachment and payload instead. Fields a constructor does not set stay null and
     * are left out of the JSON.
     */
    public static class Event{
        String event_id;
        Device device;
        Session session;
        String source;
        String pageId;
        Profile profile;
        Attachment attachment;
        String locale;
        Payload payload;
        public Event(String event_id,Device device,Session session,String source,String pageId,Profile profile,Attachment attachment,String locale){
            this.event_id = event_id; this.device = device; this.session = session; this.source = source;
            this.pageId = pageId; this.profile = profile; this.attachment = attachment; this.locale = locale;
        }
        public Event(String event_id,Device device,Session session,String source,Attachment attachment,Payload payload){
            this.event_id = event_id; this.device = device; this.session = session; this.source = source;
            this.attachment = attachment; this.payload = payload;
        }
    }


    /**
     * Wraps the device id; the build methods pass their user or id argument here.
     */
    public static class Device {
        String deviceId;
        public Device(String deviceId) {
            this.deviceId = deviceId;

        }
    }


    /**
     * The build methods pass deviceId or pageId here as session_id.
     */
    public static class Session {
        String session_id;
        public Session(String session_id) {
            this.session_id = session_id;

        }
    }


    /**
     * The one-argument form sets only country. The two-argument form sets language and location;
     * with both null, as buildSourcePage passes them, it serializes as an empty object.
     */
    public static class Profile {
        String country;
        String language;
        String location;
        public Profile(String country) {
            this.country = country;

        }
        public Profile(String language, String location) {
            this.language = language; this.location = location;
        }
    }

    /**
     * These setters store their values.
     */
    public static class Attachment{
        String source;
        String label;
        String extra;
        public void setSource(String source){this.source = source;}
        public void setLabel(String label){this.label = label;}
        public void setExtra(String extra){this.extra = extra;}
    }

    /**
     * Two shapes: the six-argument form carries page data, extras, profile, attachment and locale,
     * while the two-argument form carries only a label and a recipient list.
     */
    public static class Payload {
        String source;
        String page_id;
        Extras extras;
        Profile profile;
        Attachment attachment;
        String locale;
        String label;
        List<Recipient> recipient;
        public Payload(String source,String page_id,Extras extras,Profile profile,Attachment attachment,String locale) {
            this.source = source; this.page_id = page_id; this.extras = extras;
            this.profile = profile; this.attachment = attachment; this.locale = locale;
        }
        public Payload(String label,List<Recipient> recipient) {
            this.label = label; this.recipient = recipient;

        }
    }

    /**
     * Pairs a recipient label with its Sender, serialized as a nested sender object.
     */
    public static class Recipient {
        String label;
        Sender sender;
        public Recipient(String label, Sender sender) {
            this.label = label; this.sender = sender;

        }
    }

    public static class Sender {
        String label;
        public Sender(String label) {
            this.label = label;
        }
    }

    /**
     * Has no fields, so a non-null instance would serialize as an empty object; the build methods
     * pass null.
     */
    public static class Extras {
    }

    /**
     * Builds one block with one event of the first Event shape. user becomes the device id,
     * deviceId becomes the session id, and country goes into a one-field Profile. pageId,
     * attachment and locale are null and are left out. The block id, event id and source are fixed
     * literals.
     */
    public static String buildSimplePage(String user, String deviceId, long elapsedTime,String country) {
        MessageRequest object= new MessageRequest(
                "page",
                new ArrayList<Block>(Arrays
                        .asList(new MessageRequest.Block(
                                "221231835260127",
                                elapsedTime,
                                new ArrayList<Event>(Arrays.asList(
                                        new MessageRequest.Event(
                                                "00000000-0000-0000-0000-000000000000",
                                                new MessageRequest.Device(user),
                                                new MessageRequest.Session(deviceId),
                                                "1533794164971",
                                                null,
                                                new MessageRequest.Profile(country),
                                                null,
                                                null)
                                ))
                        ))
                )
        );
        // The built object is turned into a string by Gson.
        return new com.google.gson.Gson().toJson(object);
    }

    /**
     * Uses the second Event shape with no attachment. The payload holds a fixed label and a
     * one-element recipient list; for example, recipient "r1" with senderId "s1" gives
     * {"label":"r1","sender":{"label":"s1"}}.
     */
    public static String buildRecipientPage(String user, String deviceId, long elapsedTime,String recipient,String senderId) {
        MessageRequest object= new MessageRequest(
                "page",
                new ArrayList<Block>(Arrays
                        .asList(new MessageRequest.Block(
                                "221231835260127",
                                elapsedTime,
                                new ArrayList<Event>(Arrays.asList(
                                        new MessageRequest.Event(
                                                "00000000-0000-0000-0000-000000000000",
                                                new MessageRequest.Device(user),
                                                new MessageRequest.Session(deviceId),
                                                "1533794164971",
                                                null,
                                                new MessageRequest.Payload(
                                                        "mid.$cAAJdkrCd2ORnva8ErFhjGm0X_Q_c",
                                                        new ArrayList<MessageRequest.Recipient>(
                                                                Arrays.asList(
                                                                        new MessageRequest.Recipient(recipient,
                                                                                new MessageRequest.Sender(senderId))
                                                                )
                                                        )
                                                )
                                        )
                                ))
                        ))
                )
        );
        return new com.google.gson.Gson().toJson(object);
    }

    /**
     * The payload argument goes into the Payload's page_id field as plain text, not as a nested
     * object. Profile has both fields null, so it serializes as an empty object.
     */
    public static String buildSourcePage(String id, String pageId, String payload, long elapsedTime,boolean isVisit) {
        Attachment attachment = null;
        // Only a visit gets an attachment; otherwise it is null and the event has no attachment
        // key. The source value is JSON text, so Gson writes it as an escaped string, not as a
        // nested object.
        if(isVisit){
            attachment = new Attachment();
            attachment.setSource("{\"source\" : \"mobile\"}");
            attachment.setLabel("");
            attachment.setExtra("");
        }

        MessageRequest object= new MessageRequest(
                "page",
                new ArrayList<Block>(Arrays
                        .asList(new MessageRequest.Block(
                                "221231835260127",
                                elapsedTime,
                                new ArrayList<Event>(Arrays.asList(
                                        new MessageRequest.Event(
                                                "00000000-0000-0000-0000-000000000000",
                                                new MessageRequest.Device(id),
                                                new MessageRequest.Session(pageId),
                                                "1533794164971",
                                                attachment,
                                                new MessageRequest.Payload(
                                                        null,
                                                        payload,
                                                        null,
                                                        new MessageRequest.Profile(null,null),
                                                        null,
                                                        null
                                                )
                                        )
                                ))
                        ))
                )
        );
        return new com.google.gson.Gson().toJson(object);
    }

}
