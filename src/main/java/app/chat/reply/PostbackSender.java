/*
 * Builds a postback request from the stored sender and recipient ids, the current time, the
 * recipient page and the payload, then sends it through MessageSender. The ids default to empty
 * strings, and send errors are ignored.
 */
package app.chat.reply;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.MessageRequest;

// @brief  Sends postbacks

public class PostbackSender {

    public PostbackSender(Context context, String payload, String recipientPage){

        SharedPreferences mSharedPref = context.getSharedPreferences("Labiba_Colors", Context.MODE_PRIVATE);
        String senderId = mSharedPref.getString("Set_Sender_Id", "");
        String recipient = mSharedPref.getString("Set_RecipientId", "");
        long timeStamp = System.currentTimeMillis();

        String message = MessageRequest.buildRecipientPage(senderId,recipient,timeStamp,recipientPage,payload);

        // Send request to server using MessageSender AsyncTask
        try {

            new MessageSender (context, message).execute();

        }catch (Exception e){}
    }

}
