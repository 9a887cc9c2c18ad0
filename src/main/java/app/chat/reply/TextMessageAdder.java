package app.chat.reply;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.adapter.ChatAdapter;
import app.model.Card;

// @brief  Handles incoming text messages and adds them to the chat

public class TextMessageAdder {

    // Constructor that takes text to be adder to chat, the context and the chat recycle view
    public TextMessageAdder(Activity activity, String text, RecyclerView recyclerView, ChatAdapter chatAdapter) {

        // Runs on the UI thread
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Add message to chat adapter
                chatAdapter.messages.add(new Card("BOT_TEXT", text));
                // Only the appended index is notified before scrolling to it. The constructor can
                // be called from any thread because this work is posted to the UI thread.
                chatAdapter.notifyItemInserted(chatAdapter.messages.size() - 1);

                recyclerView.invalidateItemDecorations();

                // Scrolls down the view to the last message
                recyclerView.smoothScrollToPosition(chatAdapter.messages.size() - 1);
            }
        });
    }
}
