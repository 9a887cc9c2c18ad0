package app.chat.reply;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.chat.action.RemoveChoicesMessage;
import app.chat.action.RemoveTypingMessage;

import com.labiba.bot.Activities.ChatBotMainActivity;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.TlsVersion;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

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
    /**
     * This stays null when the request throws an IOException, which onPostExecute logs as s=null.
     */
    private String response;
    private ChatBotMainActivity activity;
    private String body;

    // Constructor
    public MessageSender(Context context,String body){

        // Initializing and assigning member variables
        this.body = body;
        activity = (ChatBotMainActivity) context;
        // The stored message URL is used when set, otherwise the built-in default.
        url = context.getSharedPreferences("Labiba_Colors", Context.MODE_PRIVATE).getString("Set_Message_Url", "https://messages.example/api/MobileAPI/MessageHandler");

        Log.i("SendMsg","Send: "+body);

        // Removes previous choices if exists
        new RemoveChoicesMessage(activity.chatAdapter);

        // Clears the previous menu cards
        if(activity.menuGroups != null && activity.menuGroups.size() != 0){

            // Menu cards from the previous reply are cleared before this request goes out, on the
            // thread that creates the sender.
            activity.menuGroups.clear();
        }
    }

    @Override
    protected String doInBackground(String... args) {

        try{

            // Set the client to accept TLS v1.2, v1.1 and v1.0
            OkHttpClient.Builder builder;
            ConnectionSpec specs;
            // Only TLS 1.0 to 1.2 with the five listed cipher suites are offered. A server that
            // accepts none of them fails the handshake, which surfaces as an IOException.
            ConnectionSpec.Builder cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
            cs.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
            cs.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA);
            specs = cs.build();

            // Create the OKhttpClient builder
            builder = new OkHttpClient.Builder();
            // Set the timeout in seconds if something goes wrong with the connection
            builder.connectTimeout(35, TimeUnit.SECONDS);
            builder.writeTimeout(35, TimeUnit.SECONDS);
            builder.readTimeout(35, TimeUnit.SECONDS);
            // This single spec replaces OkHttp's defaults, so the client cannot make cleartext
            // HTTP calls.
            builder.connectionSpecs(Collections.singletonList(specs));

            // Build the client
            builder.cache((okhttp3.Cache) null);
            builder.retryOnConnectionFailure(true);
            OkHttpClient client = builder.build();

            // Create the body to be sent in accordance with the rest API
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);

            // Build the request - build an object of class Request
            // Request object holds information of a single HTTP request such as the request method
            // the URL of the requested resource and the HTTP headers of the request
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.addHeader("Content-Type","application/json");
            requestBuilder.url(url);
            requestBuilder.post(requestBody);
            Request request = requestBuilder.build();

            // Excute the request
            Response httpResponse = client.newCall(request).execute();
            response = httpResponse.body().string();
        }

        catch (IOException e) {

            Log.e("Connection_Log","Background Exception "+e.toString());
        }

        return response;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Sending is re-enabled whether or not a reply arrived, so a failed request does not block
        // later sends.
        TextSender.setEnabled(true);

        // Removes typing indicator after receiving response from server
        if (activity != null) {

            new RemoveTypingMessage(activity.chatAdapter);
        }

        try {

            // The reply must be a JSON array, and its elements are dispatched in array order. A
            // reply that is not an array is logged, and nothing is shown.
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
                            new MessageDispatcher(this.activity, message);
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
