/*
 * Turns one attachment object from a bot reply into chat entries, doing all the work in the
 * constructor. Image, video and audio attachments each append one media card carrying the
 * payload's url. A template whose template_type is "generic" becomes a list of MenuGroup entries,
 * one per element, each with its buttons as MenuOption entries. The text before the first colon of
 * the element titles then picks the display: CAROUSEL adds the list inline to the chat, while MENU
 * opens the activity's bottom sheet and then adds a tap-to-open choice. Every change to the
 * adapter and views is posted with runOnUiThread, so the context must be a ChatBotMainActivity.
 */
package app.chat.reply;

import android.content.Context;
import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.adapter.ChatAdapter;
import app.model.Card;
import app.model.KeyValue;
import app.model.MenuGroup;
import app.model.MenuOption;
import app.resources.AnimRes;
import app.resources.IdResources;

import androidx.fragment.app.FragmentTransaction;

import com.labiba.bot.Activities.ChatBotMainActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// @brief receives the attachments and processes them
public class AttachmentParser {

    /**
     * Options of the element being parsed. A fresh list is made for each element, so every
     * MenuGroup keeps its own buttons.
     */
    ArrayList<MenuOption> buttons ;
    /**
     * All groups of one generic template, filled in element order and read later by the runnables
     * posted to the UI thread.
     */
    ArrayList<MenuGroup> cards;
    /**
     * Set from every element's title, so the last element's prefix wins. Values other than
     * CAROUSEL and MENU make the opener show nothing.
     */
    String templateType;
    /**
     * Stays null when the attachment has no payload or a JSON null one. The template branch reads
     * its own local payload instead of this field.
     */
    JSONObject payload;
    /**
     * Prompt text for the menu choice. It is written in the MENU branch before the delayed
     * runnables read it.
     */
    String hint  ="";

    // Constructor for the parser
    public AttachmentParser(Context context, JSONObject message, RecyclerView recyclerView, ChatAdapter chatAdapter){

        // A missing key or wrong type throws JSONException, which the empty catch at the end
        // swallows. Parsing then stops with nothing logged and no card posted for this attachment.
        try {

            // Gets the type of the attachment
            String attachmentType = message.getString("type");

            // Gets the payload from the server
            if(message.has("payload") && !message.isNull("payload")) {

                // Gets the payload object
                payload = message.getJSONObject("payload");
            }

            // image handling
            if (attachmentType.equals("image")) {

                // Gets the image URL
                String imgUrl = payload.getString("url");

                ((ChatBotMainActivity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // The card is added first and then index size()-1 is reported as inserted,
                        // so the adapter list and the RecyclerView stay in step.
                        chatAdapter.messages.add(new Card("BOT_IMAGES", imgUrl));
                        chatAdapter.notifyItemInserted(chatAdapter.messages.size() - 1);

                        // Marks item decoration offsets for recalculation now that a new last row
                        // exists.
                        recyclerView.invalidateItemDecorations();

                        // Scrolls down the view to the last message
                        recyclerView.smoothScrollToPosition(chatAdapter.messages.size() - 1);

                    }
                });
            }

                // Video handling
            else if (attachmentType.equals("video")) {

                // Gets the video URL
                String url = payload.getString("url");

                ((ChatBotMainActivity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // Same add, notify and scroll order as for images, with the BOT_VIDEO card
                        // type.
                        chatAdapter.messages.add(new Card("BOT_VIDEO", url));
                        chatAdapter.notifyItemInserted(chatAdapter.messages.size() - 1);

                        recyclerView.invalidateItemDecorations();

                        // Scrolls down the view to last message
                        recyclerView.smoothScrollToPosition(chatAdapter.messages.size() - 1);
                    }
                });
            }

            // Audio handling
            else if (attachmentType.equals("audio")) {

                // Gets the audio URL
                String url = payload.getString("url");

                ((ChatBotMainActivity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // Same steps again with the BOT_AUDIO card type.
                        chatAdapter.messages.add(new Card("BOT_AUDIO", url));
                        chatAdapter.notifyItemInserted(chatAdapter.messages.size() - 1);

                        recyclerView.invalidateItemDecorations();

                        // Scrolls down the view to the last message
                        recyclerView.smoothScrollToPosition(chatAdapter.messages.size() - 1);
                    }
                });
            }

            // Cards/Menu handling
            else if (attachmentType.equals("template")) {

                // Gets the payload object
                JSONObject payload = message.getJSONObject("payload");

                // Templates without template_type, or with a type other than generic, produce no
                // output.
                if(payload.has("template_type") && !payload.isNull("template_type")) {

                    // Carousel - CAROUSEL
                    if(payload.getString("template_type").equals("generic")) {

                        // Gets the elements array
                        JSONArray elementsArr = payload.getJSONArray("elements");
                        // A new list for each template message, so groups from earlier templates
                        // are never mixed in.
                        cards = new ArrayList<>();

                        // Iterating all the elements in the templates
                        for (int i = 0; i < elementsArr.length(); i++) {

                            buttons = new ArrayList<>();

                            // Extract card title - it should start with either MENU or CAROUSEL
                            String title =elementsArr.getJSONObject(i).getString("title");
                            // getString throws when title, image_url or subtitle is absent, which
                            // aborts the whole template before anything is shown.
                            String image_url= elementsArr.getJSONObject(i).getString("image_url");
                            String subtitle = elementsArr.getJSONObject(i).getString("subtitle");
                            elementsArr.getJSONObject(i).optString("default_action");

                            // A subtitle equal to the text null is shown as empty instead.
                            if(subtitle.equals("null")){

                                subtitle = "";
                            }

                            // Title accompanied by the type of the card e.g CAROUSEL:Card1 or MENU:Card2
                            String[] titleParts= title.split(":", 2);
                            // split with limit 2 cuts only at the first colon. For example,
                            // "MENU:Drinks:Hot" gives ["MENU", "Drinks:Hot"], so templateType is
                            // MENU and the shown title is "Drinks:Hot". A title with no colon,
                            // such as "Drinks", gives one part that serves as both the type and
                            // the title.
                            templateType = titleParts [0];

                            // With buttons
                            if(elementsArr.getJSONObject(i).has("buttons") && !elementsArr.getJSONObject(i).isNull("buttons")) {

                                // Gets the buttons array
                                JSONArray buttonsArr = elementsArr.getJSONObject(i).getJSONArray("buttons");

                                // Buttons handling
                                for (int j = 0; j < buttonsArr.length(); j++) {

                                    // buttons type
                                    String type = buttonsArr.getJSONObject(j).getString("type");
                                    String url = buttonsArr.getJSONObject(j).optString("url");
                                    String buttonTitle = buttonsArr.getJSONObject(j).getString("title");
                                    buttonsArr.getJSONObject(j).optString("webview_height_ratio");
                                    String buttonPayload = buttonsArr.getJSONObject(j).optString("payload");

                                    // Adds to button object
                                    buttons.add(new MenuOption(type, url, buttonTitle, buttonPayload, true));
                                }

                                // Adds the CAROUSEL
                                cards.add(new MenuGroup("Phone", image_url, titleParts[titleParts.length - 1], subtitle, "", buttons));
                            }

                            else{

                                // Elements without buttons get an empty first field and a null
                                // option list, unlike the "Phone" value used when buttons exist.
                                cards.add(new MenuGroup("", image_url, titleParts[titleParts.length - 1], subtitle, "", null));
                            }

                        }

                        // Posted once to the UI thread after all elements are parsed. It reads
                        // cards, templateType and hint from the parser's fields.
                        class CardsFragmentOpener implements Runnable {

                            @Override
                            public void run() {

                                // If it's a carousel, open it directly without need to press to open the sheet
                                if (templateType.equals("CAROUSEL")) {

                                    // Adds the menu groups to the messages as a card
                                    chatAdapter.messages.add(new Card("BOT_CARDS", cards, ""));
                                    // In the CAROUSEL case, the whole list becomes one BOT_CARDS
                                    // message shown inline, and no sheet is opened.
                                    chatAdapter.notifyItemInserted(chatAdapter.messages.size() - 1);

                                    recyclerView.invalidateItemDecorations();

                                    // Scrolls down the view to the last message
                                    recyclerView.smoothScrollToPosition(chatAdapter.messages.size() - 1);
                                } else if (templateType.equals("MENU")) {

                                    // Checks whether the last message contains Arabic text
                                    if (containsArabic(chatAdapter.messages.get(chatAdapter.messages.size() - 1).getUrl())) {

                                        // The text that getUrl returns for the last chat message
                                        // decides the language. Any character in the Arabic range
                                        // checked by containsArabic picks the Arabic prompt and
                                        // input hint; otherwise the English ones are used.
                                        hint = "اضغط هنا لفتح القائمة";
                                        ((ChatBotMainActivity) context).chatBox.setHint("اكتب هنا");
                                    } else {

                                        ((ChatBotMainActivity) context).chatBox.setHint("Ask anything ...");
                                        hint = "Click to choose";
                                    }

                                    // After all options of the menu get created, open the new fragment
                                    Handler handler = new Handler();
                                    // Waits 1500 ms before opening the sheet. The Handler is made
                                    // inside the UI-thread runnable, so the delayed code also runs
                                    // on that thread.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            FragmentTransaction fragmentTransaction = ((ChatBotMainActivity) context).getSupportFragmentManager().beginTransaction();
                                            fragmentTransaction.setCustomAnimations(AnimRes.slide_up, AnimRes.slide_down);
                                            // Replaces whatever is in the cards container with the
                                            // activity's existing sheetFragment, sliding up on
                                            // enter and down on exit.
                                            fragmentTransaction.replace(IdResources.cards_fragment_layout, ((ChatBotMainActivity) context).sheetFragment);
                                            // commit only schedules the transaction, so the
                                            // sheet's adapter is touched in the next delayed step
                                            // rather than here.
                                            fragmentTransaction.commit();

                                            ((ChatBotMainActivity) context).cardsShown = true;

                                            Handler handler = new Handler();
                                            // Runs 200 ms after the commit, 1700 ms after the
                                            // opener started. It appends the cards to the
                                            // activity's menuGroups, which MessageSender clears on
                                            // the next send, and refreshes the sheet. The sheet is
                                            // scrolled to the bottom only when it then holds more
                                            // than 6 groups; for example, 4 kept plus 3 new makes
                                            // 7.
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {

                                                    ((ChatBotMainActivity) context).menuGroups.addAll(cards);
                                                    ((ChatBotMainActivity) context).sheetFragment.cardsAdapter.notifyDataSetChanged();

                                                    // Scrolls down the bottom sheet recyclerview
                                                    if(((ChatBotMainActivity) context).menuGroups.size() > 6) {

                                                        ((ChatBotMainActivity) context).sheetFragment.scrollToBottom();
                                                    }

                                                    // Once the sheet has the groups, a single CHOICES
                                                    // entry is added. Its only choice shows the hint and
                                                    // carries CHOICE_ACTION:NULL as its third value.
                                                    ArrayList<KeyValue> keyValues = new ArrayList<>();
                                                    keyValues.add(new KeyValue(hint, null, "CHOICE_ACTION:NULL"));
                                                    chatAdapter.messages.add(new Card("CHOICES", keyValues));
                                                    chatAdapter.notifyItemInserted(chatAdapter.messages.size() - 1);

                                                    recyclerView.invalidateItemDecorations();

                                                    // Scrolls down the view
                                                    recyclerView.smoothScrollToPosition(chatAdapter.messages.size() - 1);
                                                }
                                            }, 200);

                                        }
                                    }, 1500);
                                }
                            }
                        }

                        ((ChatBotMainActivity) context).runOnUiThread(new CardsFragmentOpener());
                    }
                }
            }

        }catch (JSONException e){

        }
    }

    // Returns true if the text contains a code point in the Arabic block
    public static boolean containsArabic(String text) {

        // Steps by code point, not by char. charCount gives 2 for a surrogate pair, so a character
        // such as U+1F600 advances i by 2 and is never split.
        for(int i = 0; i < text.length();)
        {
            final int c =  text . codePointAt (i);
            // Accepts 0x0600 through 0x06E0 inclusive and returns at the first match; for example,
            // a string starting with U+0645 gives true. An empty string skips the loop and gives
            // false.
            if (c >= 0x0600 && c <= 0x06E0 ) return true;
            i += Character.charCount (c);
        }

        return false;
    }
}
