/*
 * Handles send taps: blank input is ignored; otherwise, if the last card has a title, a
 * RemoveTypingMessage is built for the adapter before the text goes out through ChoiceSender and
 * is appended as a USER_TEXT card. The list is then notified, redecorated and scrolled to the new
 * last position, and a PostSendRunnable is posted 100 ms later through a Handler on the current
 * thread.
 */
package chat.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.action.RemoveTypingMessage;
import app.chat.adapter.ChatAdapter;
import app.chat.reply.ChoiceSender;
import app.model.Card;

import java.util.ArrayList;

class SendClickListener implements View.OnClickListener {

    final ChatAdapter adapter;

    final EditText input;
    final RecyclerView recyclerView;
    final Context context;

    SendClickListener(ChatInputBinder binder, EditText editText, ChatAdapter adapter,Context context,RecyclerView rv) {
        super();
        this.input = editText;
        this.adapter = adapter;
        this.context = context;
        this.recyclerView = rv;
    }


    @Override
    public void onClick(View v) {
        String text = this.input.getText().toString();

        // Whitespace-only text such as "   " returns here without clearing the field.
        if (!text.trim().isEmpty()) {

            // This check keeps get(size-1) from running on an empty list.
            if(this.adapter.messages.size() > 0){
                ArrayList<Card> messages = this.adapter.messages;
                Card priorCard = messages.get( messages.size()-1 );

                if (priorCard.getTitle() != null) {
                    new RemoveTypingMessage( this.adapter );
                }
            }

            new ChoiceSender( this.context,text,false );

            this.adapter.messages.add( new Card( "USER_TEXT", text ) );

            this.input.setText( "" );

            this.adapter.notifyItemInserted( this.adapter.messages.size()-1 );
            this.recyclerView.invalidateItemDecorations();
            this.recyclerView.smoothScrollToPosition( this.adapter.messages.size()-1);

            new Handler().postDelayed( new PostSendRunnable( this ),100L);

        }
    }
}
