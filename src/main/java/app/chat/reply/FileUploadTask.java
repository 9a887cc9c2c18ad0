package app.chat.reply;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.labiba.bot.Activities.ChatBotMainActivity;

import e.a0;
import e.b0;
import e.u;
import e.v;
import e.w;
import e.z;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

// Uploads an audio or image file and sends the resulting URL to the chat
public class FileUploadTask extends AsyncTask<String, String, String> {

    // Private member variables
    private String filePath;
    private String uploadResult;
    private u mediaType;
    private Context context;
    private File file;
    private String kind; // either audio or image

    // Constructor
    public FileUploadTask(String mKind, String mFilePath, Context mContext) {

        // Set the type of the media
        mediaType = u.b(mKind.equals("audio") ? "audio/mpeg" : "image/jpg");

        // Local assign
        filePath = mFilePath;
        context = mContext;
        kind = mKind;
    }

    // The event happens in the background (OKhttp)
    @Override
    protected String doInBackground(String... params) {

        try {

            // Sets the file to be uploaded
            file = new File(filePath);

            // Builds a new OKhttpclien
            w.b_2 builder = new w.b_2();
            builder.a(10, TimeUnit.SECONDS);
            builder.c(10, TimeUnit.SECONDS);
            builder.b(20, TimeUnit.SECONDS);
            builder.a((e.c_2) null);
            w client = builder.a();
            client.r().a();

            // Builds the multipart body with the file
            v.a_2 multipartBuilder = new v.a_2();
            multipartBuilder.a(v.f_4);
            multipartBuilder.a("Filedata", file.getName(), a0.a(mediaType, file));
            v requestBody = multipartBuilder.a();

            // The server requester who uploads
            z.a_2 reqBuilder = new z.a_2();
            reqBuilder.b("https://files.example/maker/FileUploader.ashx");
            reqBuilder.a(requestBody);

            // Responce
            b0 response = client.a(reqBuilder.a()).i();

            // Gets the server's reply for the uploaded file
            if (response.i() != null) {

                uploadResult = response.i().l();
            }

        }catch (Exception e){}

        return uploadResult;
    }

    // After uploading, the file URL is sent either as a postback or as a choice action
    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        if(s != null){

            try {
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
