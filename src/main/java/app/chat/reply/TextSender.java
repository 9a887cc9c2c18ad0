/*
 * Sends typed text to the server and then posts a typing indicator to the UI thread. A shared
 * static flag lets a caller stop every new TextSender from sending until MessageSender turns it
 * back on.
 */
package app.chat.reply;

import android.content.Context;
import android.content.SharedPreferences;

import app.chat.action.SendTypingIndicator;
import app.model.MessageRequest;

import com.labiba.bot.Activities.ChatBotMainActivity;

public class TextSender {

    // While false, a TextSender sends nothing; MessageSender enables it again when a reply arrives
    private static boolean enabled = true;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public TextSender(Context context, String message){

        // Returns before reading preferences, so a disabled call builds no request and shows no
        // indicator.
        if (!enabled) return;
        SharedPreferences mSharedPref = context.getSharedPreferences("Labiba_Colors", Context.MODE_PRIVATE);
        String senderId = mSharedPref.getString("Set_Sender_Id", "");
        String recipient = mSharedPref.getString("Set_RecipientId", "");
        long timeStamp = System.currentTimeMillis();

        try{

            // Initialize the message and add typing indicator
            new MessageSender(context, MessageRequest.buildSimplePage(senderId,recipient,timeStamp,message)).execute();

            ((ChatBotMainActivity)context).runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // Created on the UI thread after the request task has been started.
                    new SendTypingIndicator(context);
                }
            });

       }catch (Exception e){


       }
    }
}
