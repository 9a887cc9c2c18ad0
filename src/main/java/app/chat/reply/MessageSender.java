package app.chat.reply;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.chat.action.RemoveChoicesMessage;
import app.chat.action.RemoveTypingMessage;

import com.labiba.bot.Activities.ChatBotMainActivity;

import e.a0;
import e.b0;
import e.e0;
import e.k;
import e.u;
import e.w;
import e.z;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

// @brief: A class that sends the request to the server
// the request body handles many message requests such as text message or choice, etc
public class MessageSender extends AsyncTask<String,String,String> {

    // Member variables of the class so they can be accessed by all members
    private String url;
    private String response;
    private ChatBotMainActivity activity;
    private String body;

    // Constructor
    public MessageSender(Context context,String bodyy){

        // Initializing and assigning member variables
        body = bodyy;
        activity = (ChatBotMainActivity) context;
        url = "https://messages.example/api/MobileAPI/MessageHandler";

        Log.i("SendMsg","Send: "+bodyy);

        // Removes previous choices if exists
        new RemoveChoicesMessage(activity.chatAdapter);

        // Clears the previous menu cards
        if(activity.messages != null && activity.messages.size() != 0){

            activity.messages.clear();
        }
    }

    @Override
    protected String doInBackground(String... args) {

        try{

            // Set the client to accept TLS v1.2, v1.1 and v1.0
            w.b_2 builder;
            k specs;
            k.a_2 cs = new k.a_2(k.h_2);
            cs.a(e0.TLS_1_2, e0.TLS_1_1, e0.TLS_1_0);
            cs.a(e.h.f, e.h.e, e.h.s, e.h.j, e.h.k);
            specs = cs.a();

            // Create the OKhttpClient builder
            builder = new w.b_2();
            // Set the timeout in seconds if something goes wrong with the connection
            builder.a(35, TimeUnit.SECONDS);
            builder.c(35, TimeUnit.SECONDS);
            builder.b(35, TimeUnit.SECONDS);
            builder.a(Collections.singletonList(specs));

            // Build the client
            builder.a((e.c_2) null);
            builder.a(true);
            w client = builder.a();

            // Create the body to be sent in accordance with the rest API
            a0 requestBody = a0.a(u.b("application/json; charset=utf-8"), body.toString());

            // Build the request - build an object of class Request
            // Request object holds information of a single HTTP request such as the request method
            // the URL of the requested resource and the HTTP headers of the request
            z.a_2 builderr = new z.a_2();
            builderr.a("Content-Type","application/json");
            builderr.b(url);
            builderr.a(requestBody);
            z request = builderr.a();

            // Excute the request
            b0 responce = client.a(request).i();
            response = responce.i().l();
        }

        catch (IOException e) {

            Log.e("Connection_Log","Background Exception "+e.toString());
        }

        return response;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        // Removes typing indicator after receiving response from server
        if (activity != null) {

            new RemoveTypingMessage(activity.chatAdapter);
        }

        try {

            if(s != null){

                // Makes sure the response isn't empty
                if(!s.equals("")){

                    // Logs the received message
                    Log.i("Recording_Log", "Received: " + s);

                    // Creates an array to loop through it for each message
                    JSONArray messages = new JSONArray(s);

                    // Loops through the messages in the array
                    for(int i=0;i<messages.length();i++) {

                        // The message
                        String message = messages.getJSONObject(i).toString();

                        // Process it and add to chat
                        if (activity != null) {

                            // Process the message and add it to chat
                            MessageDispatcher handler = new MessageDispatcher(this.activity, message);
                        }
                    }
                }
                else{

                    Log.e("Connection_Log", "onPost s=empty");
                }
            }
            else{

                Log.e("Connection_Log", "onPost s=null");
            }

        }catch (JSONException e){

            Log.e("Connection_Log", "onPost Exception " + e.toString());
        }
    }
}
