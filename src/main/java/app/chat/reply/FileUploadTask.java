package app.chat.reply;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.labiba.bot.Activities.ChatBotMainActivity;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

// Uploads an audio or image file and sends the resulting URL to the chat
public class FileUploadTask extends AsyncTask<String, String, String> {

    // Private member variables
    private String filePath;
    /**
     * This stays null when the request throws or returns no body, and onPostExecute then does
     * nothing.
     */
    private String uploadResult;
    /**
     * Any kind other than "audio" is uploaded as image/jpg.
     */
    private MediaType mediaType;
    private Context context;
    private File file;
    private String kind; // either audio or image

    // Constructor
    public FileUploadTask(String kind, String filePath, Context context) {

        // Set the type of the media
        mediaType = MediaType.parse(kind.equals("audio") ? "audio/mpeg" : "image/jpg");

        // Local assign
        this.filePath = filePath;
        this.context = context;
        this.kind = kind;
    }

    // The event happens in the background (OKhttp)
    @Override
    protected String doInBackground(String... params) {

        try {

            // Sets the file to be uploaded
            file = new File(filePath);

            // Builds a new OKhttpclien
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Connecting and writing give up after 10 s and reading after 20 s. A timeout leaves
            // uploadResult null.
            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.writeTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(20, TimeUnit.SECONDS);
            builder.cache((okhttp3.Cache) null);
            OkHttpClient client = builder.build();
            client.connectionPool().evictAll();

            // Builds the multipart body with the file
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            multipartBuilder.setType(MultipartBody.FORM);
            // The server receives the file in the form field named Filedata, under the file's own
            // name.
            multipartBuilder.addFormDataPart("Filedata", file.getName(), RequestBody.create(mediaType, file));
            MultipartBody requestBody = multipartBuilder.build();

            // The server requester who uploads
            Request.Builder reqBuilder = new Request.Builder();
            // The stored upload URL is used when one is set, otherwise the built-in default.
            reqBuilder.url(context.getSharedPreferences("Labiba_Colors", Context.MODE_PRIVATE).getString("Set_Upload_Url", "https://files.example/maker/FileUploader.ashx"));
            reqBuilder.post(requestBody);

            // Responce
            Response response = client.newCall(reqBuilder.build()).execute();

            // Gets the server's reply for the uploaded file
            if (response.body() != null) {

                uploadResult = response.body().string();
            }

        }catch (Exception e){}

        return uploadResult;
    }

    // After uploading, the file URL is sent either as a postback or as a choice action
    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        // For the choice path, lastChoicePayload X and url U give CHOICE_ACTION;X;U.
        // uploadAnswersChoice is reset after one use, so later uploads go out as postbacks with
        // kind as the recipient page.
        if(s != null){

            try {
                // A JSON object with status and url is expected. Any status other than "success"
                // is ignored without a log, and a missing key is only logged.
                JSONObject jsonObject = new JSONObject(s);

                // checking the result
                if(jsonObject.getString("status").equals("success")){

                    // Gets the URL
                    String url = jsonObject.getString("url");

                    // Depending on the flag value, either the postback or a regular choice selection
                    if (!((ChatBotMainActivity) context).uploadAnswersChoice) {

                        // Send postback
                        new PostbackSender(context, url, kind);
                    }
                    else {

                        // Sends a choice message instead
                        String usingChoicePayLoad = "CHOICE_ACTION;" + ((ChatBotMainActivity) context).lastChoicePayload +";" + url;

                        // Send the payload - choice
                        new ChoiceSender(context, usingChoicePayLoad, false);

                        // Sets the flag to the default value which is false
                        ((ChatBotMainActivity) context).uploadAnswersChoice = false;
                    }
                }

            } catch (JSONException e) {
                Log.e("Recording_log",e.toString());
            }
        }
    }
}
