/*
 * Appends a "Typing" card to the chat list, scrolls to it and refreshes the whole list.
 * RemoveTypingMessage removes such a card only while it is still the last message.
 */
package app.chat.action;

import android.content.Context;

import app.chat.adapter.ChatAdapter;
import app.model.Card;

import com.labiba.bot.Activities.ChatBotMainActivity;

public class SendTypingIndicator {
    public SendTypingIndicator(Context context) {
        ChatBotMainActivity activity = ((ChatBotMainActivity)context);
        ChatAdapter adapter = activity.chatAdapter;

        Card card = new Card("Typing","");
        adapter.messages.add(card);

        activity.chatRecycler.smoothScrollToPosition(adapter.messages.size()-1);
        activity.chatRecycler.invalidateItemDecorations();
        activity.chatAdapter.notifyDataSetChanged();
    }
}
