package chat.ui;

import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentManager;

import app.chat.adapter.ChatAdapter;
import app.chat.ui.CardsFragment;

/**
 * Wires the send button: on tap, reads the EditText, hands the string to
 * ChoiceSender, appends a USER_TEXT card, scrolls the list and shortly after
 * starts a SendTypingIndicator.
 */
public class ChatInputBinder {
    /**
     * Construction only attaches a click listener to sendBtn; nothing is read or sent until the
     * button is tapped.
     */
    public ChatInputBinder(ImageView sendBtn,
                           EditText chatInput,
                           ChatAdapter adapter,
                           RecyclerView rv,
                           FragmentManager fragmentManager,
                           Context context,
                           CardsFragment cardsFragment) {

        // The listener keeps the input, adapter, context and list reachable for as long as sendBtn
        // holds it.
        sendBtn.setOnClickListener(new SendClickListener(this,  chatInput, adapter,context,rv));
    }
}
