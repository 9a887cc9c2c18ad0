package app.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageRequest {
    /**
     * The constructors in this class keep none of their arguments, so the object passed to the
     * serializer has no fields holding them.
     */
    public MessageRequest(String object, List<Block> blocks){

    }

    /**
     * Block takes an id, a time value and its events.
     */
    public static class Block{
        public Block(String block_id,long since,List<Event> events){

        }
    }



    public static class Event{
        /**
         * The locale argument is always passed null by the builders here.
         */
        public Event(String event_id,Device device,Session session,String source,String pageId,Profile profile,Attachment attachment,String locale){

        }
        /**
         * This overload takes a Payload in place of the page id, profile and locale.
         */
        public Event(String event_id,Device device,Session session,String source,Attachment attachment,Payload payload){

        }
    }


    public static class Device {
        public Device(String deviceId) {


        }
    }


    public static class Session {
        public Session(String session_id) {


        }
    }


    public static class Profile {
        public Profile(String country) {


        }
        public Profile(String language, String location) {

        }
    }

    /**
     * These setters store nothing.
     */
    public static class Attachment{
        public void setSource(String source){}
        public void setLabel(String label){}
        public void setExtra(String extra){}
    }

    public static class Payload {
        /**
         * The second argument receives the caller's payload string in buildSourcePage.
         */
        public Payload(String source,String page_id,Extras extras,Profile profile,Attachment attachment,String locale) {

        }
        public Payload(String label,List<Recipient> recipient) {


        }
    }

    public static class Recipient {
        public Recipient(String label, Sender sender) {


        }
    }

    public static class Sender {
        public Sender(String label) {

        }
    }

    public static class Extras {
    }

    /**
     * The deviceId argument is placed into the Session and the user into the Device.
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
        // The built object is turned into a string by the e_2 class from d.c.c.
        return new d.c.c.e_2().a(object);
    }

    /**
     * Same envelope as buildSimplePage, but the event carries one recipient with its sender
     * instead of a profile.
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
        return new d.c.c.e_2().a(object);
    }

    /**
     * With isVisit false, the event is built with a null attachment.
     */
    public static String buildSourcePage(String id, String pageId, String payload, long elapsedTime,boolean isVisit) {
        Attachment attachment = null;
        if(isVisit){
            attachment = new Attachment();
            // The source is set as an already encoded JSON text, not as a nested object.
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
        return new d.c.c.e_2().a(object);
    }

}
