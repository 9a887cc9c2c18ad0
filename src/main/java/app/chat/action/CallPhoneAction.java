/*
 * Starts a direct phone call to the given number with an ACTION_CALL intent and a tel: URI. On API
 * 23 and later it first checks CALL_PHONE and, if that is not granted, asks for it with request
 * code 777 instead of calling. Once the call starts, it clears the activity's pendingPhone.
 */
package app.chat.action;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.labiba.bot.Activities.ChatBotMainActivity;

public class CallPhoneAction {
    public CallPhoneAction(Context context, String phoneNumber) {
        Intent i;
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The context must be a ChatBotMainActivity or this cast fails. Returning here
                // skips both the call and the clearing of pendingPhone.
                ActivityCompat.requestPermissions((ChatBotMainActivity) context, new String[]{Manifest.permission.CALL_PHONE}, 777);
                return;
            } else {
                i = new Intent(Intent.ACTION_CALL
                        , Uri.parse("tel:" + phoneNumber));
            }
        } else {
            i = new Intent(Intent.ACTION_CALL
                    , Uri.parse("tel:" + phoneNumber));
        }
        context.startActivity(i);
        ((ChatBotMainActivity)context).pendingPhone ="";
    }
}
