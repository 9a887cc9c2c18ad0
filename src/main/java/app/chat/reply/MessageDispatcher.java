package app.chat.reply;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.action.RemoveChoicesMessage;
import app.chat.adapter.ChatAdapter;

import com.labiba.bot.Activities.ChatBotMainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

// @brief  Dispatches incoming messages and handles both text and attachments
public class MessageDispatcher {

    // Constructor that receives the context and JSON message
    public MessageDispatcher(Context context, String message){

        // The first matching branch handles the message object. Plain text needs quick_replies and
        // attachment both present and null; quick replies come next, then an attachment. An object
        // matching none of them adds nothing.
        ChatAdapter chatAdapter = (((ChatBotMainActivity)context).chatAdapter);
        RecyclerView chatRecycle = ((ChatBotMainActivity)context).chatRecycler;

        // Remove the choices message from the chat adapter
        new RemoveChoicesMessage(chatAdapter);

        // Hands the received message to the session store
        ((ChatBotMainActivity)context).sessionStore.onMessageReceived(message);

        // Removes the choices message again
        new RemoveChoicesMessage(chatAdapter);
        ((ChatBotMainActivity)context).runOnUiThread(new Runnable() {

            // When called from MessageSender.onPostExecute this is already on the UI thread, so it
            // runs at once and the typing row is gone before any new message is added.
            @Override
            public void run() {

                // Remove typing indicator
                if (chatAdapter.messages.size() >= 1) {

                    if (chatAdapter.messages.get(chatAdapter.messages.size() - 1).getTitle().equals("Typing")) {

                        chatAdapter.messages.remove(chatAdapter.messages.size() - 1);
                        // This notifies the index the row occupied. With 5 rows, index 4 is
                        // removed and size() is then 4.
                        chatAdapter.notifyItemRemoved(chatAdapter.messages.size());

                        // Scrolls only when more than one message remains.
                        if (chatAdapter.messages.size() > 1) {

                            chatRecycle.scrollToPosition(chatAdapter.messages.size() - 1);
                        }
                    }
                }
            }
        });
        // Parsing message
        // Checking message is not empty
        if(message != null && !message.isEmpty()){

            // Received message handling
            try {

                // Intialize message
                JSONObject msg = new JSONObject(message);

                // Intialize message object
                JSONObject messageObj = msg.getJSONObject("message");

                // Checking message text - plain text
                if(messageObj.has("text") && !messageObj.isNull("text")

                        && messageObj.has("quick_replies") && messageObj.isNull("quick_replies")

                        && messageObj.has("attachment") && messageObj.isNull("attachment")){

                    // Gets text from the message object
                    String text_message = messageObj.getString("text");

                    // Shows the message in the chat adapter and chat recycle view
                    new TextMessageAdder((ChatBotMainActivity)context,text_message,chatRecycle,chatAdapter);
                }

                // Checks for quick replies - choices
                else if(messageObj.has("quick_replies") && !messageObj.isNull("quick_replies")){

                    // Gets the array of quick replies
                    JSONArray quickReplies = messageObj.getJSONArray("quick_replies");

                    // If message accompanied the choce, then show the text message too in the chat window
                    if(messageObj.has("text") && !messageObj.isNull("text")){

                        // The text is added before the choices, so the choices card sits below it.
                        String text_message = messageObj.getString("text");

                        new TextMessageAdder((ChatBotMainActivity)context,text_message,chatRecycle,chatAdapter);
                    }

                    new QuickRepliesHandler((ChatBotMainActivity)context,quickReplies,chatRecycle,chatAdapter);
                }

                // Checks for attachments
                else if(messageObj.has("attachment") && !messageObj.isNull("attachment")){

                    JSONObject attachment_object = messageObj.getJSONObject("attachment");
                    new AttachmentParser((ChatBotMainActivity)context,attachment_object,chatRecycle,chatAdapter);
                }
            }
            catch (Exception e){
                // Malformed JSON or a missing "message" key is only logged, after the typing row
                // has already been removed.
                Log.e("Recording_Log",e.toString());
            }
        }
    }
}
