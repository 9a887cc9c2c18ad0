package app.chat.reply;

import android.content.Context;
import android.content.SharedPreferences;

import app.chat.action.SendTypingIndicator;
import app.model.MessageRequest;

import com.labiba.bot.Activities.ChatBotMainActivity;

public class TextSender {

    public TextSender(Context context, String message){

        SharedPreferences mSharedPref = context.getSharedPreferences("Labiba_Colors", 0);
        String senderId = mSharedPref.getString("Set_Sender_Id", "");
        String recipient = mSharedPref.getString("Set_RecipientId", "");
        long timeStamp = System.currentTimeMillis();

        try{

            // Initialize the message and add typing indicator
            new MessageSender(context, MessageRequest.buildSimplePage(senderId,recipient,timeStamp,message)).execute();

            ((ChatBotMainActivity)context).runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    new SendTypingIndicator(context);
                }
            });

       }catch (Exception e){


       }
    }
}
