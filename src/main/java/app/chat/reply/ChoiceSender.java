/*
 * Sends the payload of a chosen reply to the server as a message. When the activity's
 * lowercaseNextChoice flag is 1, the payload is lowercased and the flag is reset, so only one
 * choice is affected. The choices message is removed, and the request is built from the stored
 * sender and recipient ids, the current time and the trimmed payload. It is then sent with
 * MessageSender, and any exception is ignored.
 */
package app.chat.reply;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.chat.action.RemoveChoicesMessage;
import app.chat.adapter.ChatAdapter;
import app.model.MessageRequest;

import com.labiba.bot.Activities.ChatBotMainActivity;

// @brief  Sends chocies' payloads (Choice message)

public class ChoiceSender {

    public ChoiceSender(Context context, String payload, boolean isVisit){

        // Chat adapter used to remove previous choices
        ChatAdapter chatAdapter = (((ChatBotMainActivity) context).chatAdapter);

        // Conditional to lowercase the choces
        ChatBotMainActivity mActivity = (ChatBotMainActivity) context;

        if(mActivity.lowercaseNextChoice == 1){

            mActivity.lowercaseNextChoice = 0;
            payload = payload.toLowerCase();
        }
        // Removes choices
        new RemoveChoicesMessage(chatAdapter);

        // data needed
        SharedPreferences sharedPreferences = context.getSharedPreferences("Labiba_Colors", Context.MODE_PRIVATE);
        // Both ids fall back to empty strings when they are not stored.
        String senderId = sharedPreferences.getString("Set_Sender_Id", "");
        String recipient = sharedPreferences.getString("Set_RecipientId", "");
        long timeStamp = System.currentTimeMillis();

        // Trimming happens after lowercasing and only on the copy sent to the server.
        String message = MessageRequest.buildSourcePage(senderId,recipient,payload.trim(),timeStamp,isVisit);

        // Send request to server using MessageSender AsyncTask
        try {

            new RemoveChoicesMessage(mActivity.chatAdapter);
            Log.i("Recording_Log","Sent: "+message);
            new MessageSender(context,message).execute();

        } catch (Exception e){}
    }
}
