/*
 * Reads a bot response and updates state on the hosting chat activity. It stores the title of the
 * last quick reply that has one, and sets an email-request flag to 1 only when some quick reply
 * asks for the user's email. The constructor's context must be that activity, because every update
 * casts it.
 */
package app.ui;

import android.content.Context;

import com.labiba.bot.Activities.ChatBotMainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickReplyParser {

    Context context;
    public QuickReplyParser(Context context){
        this.context = context;
    }


    /**
     * Any parsing failure, such as a missing message object or a reply without content_type, lands
     * in the catch block and leaves the flag at 0. A title stored before the failure stays.
     */
    public  void parseQuickReplies(String response){
        try{
            JSONObject jObject = new JSONObject(response);
            JSONObject message = jObject.getJSONObject("message");

            // A missing or JSON-null quick_replies entry clears the flag.
            if(message.has("quick_replies")  && message.isNull("quick_replies") == false){
                JSONArray quickReplies = message.getJSONArray("quick_replies");
                ((ChatBotMainActivity)context).emailRequested=0;

                for(int i=0;i<quickReplies.length();i++){
                    JSONObject quickReply = quickReplies.getJSONObject(i);

                    String contentType = quickReply.getString("content_type");

                    // Each titled reply overwrites the stored title, so after the loop it holds
                    // the title of the last titled reply.
                    if(quickReply.has("title") && quickReply.isNull("title")==false){
                        String title = quickReply.getString("title");
                        ((ChatBotMainActivity)context).lastQuickReplyTitle= title;
                    }

                    // The counter is set to 1 when any reply has content type user_email; it is
                    // reset before the loop, so a later reply in the same list cannot clear it.
                    if(contentType!=null && !contentType.isEmpty() && contentType.equals("user_email")){
                        ((ChatBotMainActivity)context).emailRequested=1;
                    }

                }

            }
            else{
                ((ChatBotMainActivity)context).emailRequested=0;
            }

        }
        catch (Exception ex){
            ((ChatBotMainActivity)context).emailRequested=0;
        }
    }
}
