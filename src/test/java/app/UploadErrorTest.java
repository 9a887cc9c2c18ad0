package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import app.chat.reply.FileUploadTask;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class UploadErrorTest extends ChatTestBase {

    @Test
    public void refusedMissingOrCancelledPicturesSendNothing() throws Exception {
        // the upload address refuses (404, no upload answer)
        activity.getSharedPreferences("Labiba_Colors", 0).edit()
                .putString("Set_Upload_Url", server.baseUrl() + "/refused").commit();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.cameraButton.performClick();
        // A 4×4 picture is enough. Its row still appears though the upload is refused.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        // the user backs out of the camera: no row, no upload
        activity.cameraButton.performClick();
        // A cancelled result adds no row.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // a file that is not there (tasks run one at a time: when it is done, so is the refused one)
        FileUploadTask missing = new FileUploadTask("audio", new File(activity.getCacheDir(), "gone.mp3").getPath(), activity);
        missing.execute();
        // A missing file gives a null result. The wait is capped at 30 s.
        assertNull(missing.get(30, TimeUnit.SECONDS));
        idle(100);

        // messages go out one at a time too: this one's reply comes after anything sent before it
        send("after uploads");
        assertEquals(Arrays.asList("after uploads"), server.words);
        // Neither the refused upload nor the missing one reaches the server.
        assertTrue(server.uploads.isEmpty());
        assertEquals(Arrays.asList("USER_IMAGES", "USER_TEXT", "BOT_TEXT"), titles());
    }
}
