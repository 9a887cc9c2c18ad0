/*
 * Checks the carousel and menu-sheet replies end to end, plus the parsing rules under them. The
 * first two tests send a phrase to the server and then work the resulting rows: card buttons that
 * open a link, place a call only after the 777 permission result, and send a payload; and a menu
 * sheet that opens, closes, reopens and sends the tapped item. The last test feeds
 * AttachmentParser JSON directly, reads the card it appended, and checks containsArabic.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.reply.AttachmentParser;
import app.model.Card;
import app.model.MenuGroup;
import app.resources.IdResources;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

/** Jobs 5 (carousel) and 6 (menu sheet), and the attachment rules they rest on. */
public class CardsTest extends ChatTestBase {

    /**
     * Both indexes count child views, which exist only for laid-out items.
     */
    private View button(RecyclerView cards, int card, int button) {
        RecyclerView buttons = cards.getChildAt(card).findViewById(IdResources.cards_recyclerview_buttons);
        return buttons.getChildAt(button);
    }

    @Test
    public void carouselButtonsOpenTheLinkCallAndSendThePayload() throws Exception {
        send("show carousel");
        assertEquals(Arrays.asList("USER_TEXT", "BOT_CARDS"), titles());
        RecyclerView cards = row(1).itemView.findViewById(IdResources.cards_recyclerview);
        assertEquals(2, cards.getChildCount());
        assertEquals("Tea", ((TextView) cards.getChildAt(0).findViewById(IdResources.cards_title)).getText().toString());
        assertEquals("Hot drinks", ((TextView) cards.getChildAt(0).findViewById(IdResources.cards_text)).getText().toString());
        assertEquals("CALL US", ((TextView) button(cards, 0, 1)).getText().toString());
        // The second card has no buttons, so its button list has no children.
        assertEquals(0, ((RecyclerView) cards.getChildAt(1).findViewById(IdResources.cards_recyclerview_buttons)).getChildCount());
        View tea = cards.getChildAt(0); // text without an image: the card keeps its full height
        View teaButtons = tea.findViewById(IdResources.cards_recyclerview_buttons);
        assertTrue(teaButtons.getHeight() > 0 && teaButtons.getBottom() == tea.getHeight());

        button(cards, 0, 0).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://tea.example/menu", link.getDataString());

        button(cards, 0, 1).performClick();
        // Tapping call only asks for the permission with code 777. The call intent starts after
        // the grant comes back through onRequestPermissionsResult.
        assertEquals(777, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(Intent.ACTION_CALL.equals(shadowOf(activity).getNextStartedActivity().getAction()));
        shadowOf(activity).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.onRequestPermissionsResult(777, new String[] {Manifest.permission.CALL_PHONE}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+15550100", call.getDataString());

        button(cards, 0, 2).performClick();
        // The third button's payload, not its title, is the server's second word.
        awaitReply();
        assertEquals(Arrays.asList("show carousel", "ORDER_TEA"), server.words);
    }

    @Test
    public void menuSheetShowsItemsReopensClosesAndSendsTheTappedOne() throws Exception {
        send("show menu");
        // Two clock steps let the delayed sheet appear and its fragment attach.
        idle(1600);
        idle(300);
        assertTrue(activity.cardsShown);
        GridView grid = activity.sheetFragment.cardsGrid;
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Click to choose", last().getEntries().get(0).getKey());

        // Closing the sheet must also clear cardsShown.
        activity.sheetFragment.getView().findViewById(IdResources.cards_close_fragment).performClick();
        idle(500);
        assertFalse(activity.sheetFragment.isAdded());
        assertFalse(activity.cardsShown);

        // onItemClick at 0 reopens the same sheetFragment without asking the server again.
        activity.chatAdapter.onItemClick(null, 0);
        idle(500);
        grid = activity.sheetFragment.cardsGrid;
        assertTrue(activity.sheetFragment.isAdded());
        // Tapping item 1, Coffee, closes the sheet, sends MENU_COFFEE and echoes the label as an
        // OTHERS row.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        awaitReply();
        assertFalse(activity.sheetFragment.isAdded());
        assertEquals(Arrays.asList("show menu", "MENU_COFFEE"), server.words);
        assertEquals(Arrays.asList("USER_TEXT", "BOT_TEXT", "OTHERS", "BOT_TEXT"), titles());
        assertEquals("Coffee", activity.chatAdapter.messages.get(2).getUrl());
    }

    /**
     * Builds a generic template with one element per title, with empty image, null buttons and the
     * string "null" as subtitle. Titles A and B give two elements joined by one comma.
     */
    private static JSONObject template(String... titles) throws Exception {
        StringBuilder elements = new StringBuilder();
        for (String title : titles) {
            elements.append(elements.length() == 0 ? "" : ",").append("{\"title\":\"").append(title)
                    .append("\",\"image_url\":\"\",\"subtitle\":\"null\",\"default_action\":null,\"buttons\":null}");
        }
        return new JSONObject("{\"type\":\"template\",\"payload\":{\"template_type\":\"generic\",\"elements\":[" + elements + "]}}");
    }

    @Test
    public void attachmentTitlesPickCarouselOrMenuAndArabicPicksTheHint() throws Exception {
        // The CAROUSEL: prefix is cut once, so later colons stay, as in "Flight: RUH 10:30". A
        // "null" subtitle becomes empty, and null buttons give null items.
        new AttachmentParser(activity, template("CAROUSEL:Flight: RUH 10:30", "CAROUSEL:Hotel"), activity.chatRecycler, activity.chatAdapter);
        MenuGroup flight = last().getGroups().get(0);
        assertEquals("Flight: RUH 10:30", flight.getLabel());
        assertEquals("", flight.getSubtitle());
        assertNull(flight.getItems());

        // a card without a type prefix or a default action, a postback button without url or height
        new AttachmentParser(activity, new JSONObject("{type: 'template', payload: {template_type: 'generic', elements: ["
                + "{title: 'Plain', image_url: '', subtitle: '', buttons: [{type: 'postback', title: 'Order', payload: 'ORDER'}]},"
                + " {title: 'CAROUSEL:Tea', image_url: '', subtitle: ''}]}}"), activity.chatRecycler, activity.chatAdapter);
        // A title without a prefix still makes a group, and a postback button's payload becomes
        // its item's value.
        assertEquals("Plain", last().getGroups().get(0).getLabel());
        assertEquals("ORDER", last().getGroups().get(0).getItems().get(0).getValue());
        assertEquals("Tea", last().getGroups().get(1).getLabel());

        // An Arabic bot message right before the menu makes the parser choose the Arabic hints.
        activity.chatAdapter.messages.add(new Card("BOT_TEXT", "اختر من القائمة"));
        new AttachmentParser(activity, template("MENU:Tea"), activity.chatRecycler, activity.chatAdapter);
        idle(1600);
        idle(300);
        // Only the MENU template fills menuGroups; the carousels parsed before it left nothing
        // there.
        assertEquals(1, activity.menuGroups.size());
        assertEquals("اضغط هنا لفتح القائمة", last().getEntries().get(0).getKey());
        assertEquals("اكتب هنا", activity.chatBox.getHint().toString());

        // One Arabic word inside other text is enough. An emoji's surrogate pair and the empty
        // string count as none.
        assertTrue(AttachmentParser.containsArabic("order شاي now"));
        assertFalse(AttachmentParser.containsArabic("tea \uD83C\uDF75 please"));
        assertFalse(AttachmentParser.containsArabic(""));
    }
}
