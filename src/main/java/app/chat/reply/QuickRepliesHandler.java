package app.chat.reply;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.adapter.ChatAdapter;
import app.model.Card;
import app.model.KeyValue;

import com.labiba.bot.Activities.ChatBotMainActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// @brief  Handles the list of quick replies and adds them to the chat

public class QuickRepliesHandler {

    // Member array of type KeyValue to hold the values
    ArrayList<KeyValue> choices;
    /**
     * The token is reset to empty for each reply, so one choice's token never carries over to the
     * next.
     */
    String token ="";

    // QuickRepliesHandler Constructor
    public QuickRepliesHandler(Activity activity, JSONArray quick_replies, RecyclerView recyclerView, ChatAdapter chatAdapter){

        // content_type, title, payload and image_url are required. One missing field, or a
        // non-empty payload that is not a JSON object, throws and shows no choices at all.
        try {

            // Initialize the brand new member that'll keep the choices
            choices =new ArrayList<>();

            // Iterate through the array
            for (int i =0 ; i < quick_replies.length(); i++){

                // Gets the reply object
                JSONObject replyObj = quick_replies.getJSONObject(i);

                // Each reply starts with no token of its own
                this.token = "";

                // Get the type
                String type = replyObj.getString("content_type");

                // Get the title
                String title = replyObj.getString("title");

                // Get the payload
                String payload = replyObj.getString("payload");

                // The image URL is required but not used
                replyObj.getString("image_url");

                // Calendar handling
                if(title.startsWith("CALENDAR:")){

                    // Set the ParamToken value to CALENDAR_TEXT for the server to recognize as a calendar
                    // This passed directly as a parameter with the choice message
                    this.token = "CHOICE_ACTION:CALENDAR_TEXT";

                    // Strip everything so just the date is shown to the user
                    title = stripCalendarPrefix (title);

                }

                // A ParamToken in the payload overrides the calendar token. lastChoicePayload is
                // overwritten for each reply, so the last reply with a payload wins.
                if(!(payload == null || payload.isEmpty())) {

                    // Note : lastChoicePayload is kept on the activity - It holds original payload
                    ((ChatBotMainActivity) activity).lastChoicePayload = payload;

                    // Intialize an object that holds the choice parameters
                    JSONObject payloadObj = new JSONObject(payload);

                    // Get the token value if exists
                    String val= payloadObj.optString("ParamToken");

                    // If not null or empty, set token - is used to send it as a parameter with the selected choice
                    if(val != null && !val.equals("") || !val.isEmpty()){

                        this.token = val;
                    }
                }

                // In case no token is set, just set the member token value to empty
                if(this.token == null || this.token.equals("")|| this.token.isEmpty()){

                    this.token = "";
                }

                // Instantiate a new KeyValue object
                KeyValue choice = new KeyValue(title, type,this.token);

                // Adds the instantiated object to member array
                this.choices.add(choice);
            }

            // All choices go into one CHOICES card, added on the UI thread only after the whole
            // array has parsed.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // Adds the choices to be shown in the chat
                    chatAdapter.messages.add(new Card("CHOICES", choices));
                    chatAdapter.notifyItemInserted(chatAdapter.messages.size() - 1);

                    recyclerView.invalidateItemDecorations();

                    // Scrolls down the chat Recyclerview
                    recyclerView.smoothScrollToPosition(chatAdapter.messages.size() - 1);
                }
            });
        }catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * Only the first colon splits: "CALENDAR:Pick a day" gives "Pick a day", "CALENDAR:a:b" gives
     * "a:b", and "CALENDAR:" alone gives an empty string. Any other string is returned unchanged.
     */
    public String stripCalendarPrefix (String str){

        if(str.startsWith("CALENDAR:")){

            String[] parts = str.split(":", 2);

            if(parts.length > 1){

                 str = parts[1];
            }
            else{

                str= "";
            }
        }
        return str;
    }
}
