/*
 * Drives the chat activity under Robolectric through its three picture paths and checks both the
 * chat rows and what the bot's server received. The camera test grants the permission first so the
 * button starts capture at once. The gallery and QR tests start from a bot reply with chips and
 * tap the first chip. Pictures return through receiveResult, and QR text comes from showing a
 * generated code to the scanner view. waitFor and idle advance the paused main looper until the
 * upload or reply has arrived.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.IdResources;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The camera's jobs: a picture from the camera or the gallery, and a scanned QR code. */
public class CameraTest extends ChatTestBase {

    @Test
    public void cameraPictureIsUploadedAndItsUrlPostedBackAsImage() throws Exception {
        // With the permission already held, whenGranted skips the dialog and goOn starts the
        // capture intent right away.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(IdResources.camera_button).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The photo goes in the "data" extra, where onActivityResult reads camera results.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitFor(() -> titles().size() == 2);
        assertEquals(Arrays.asList("USER_IMAGES", "BOT_TEXT"), titles());
        // The image row must hold the very bitmap that was passed in.
        assertSame(photo, activity.chatAdapter.messages.get(0).getImage());
        assertEquals(Arrays.asList("image"), server.words);
        // The first message the server got must contain the address that the upload produced.
        assertTrue(server.received.get(0).contains(server.uploads.get(0)));
    }

    @Test
    public void galleryChipAnswersTheChoiceWithThePickedPicturesUrl() throws Exception {
        // The server answers this phrase with chips, and chip 0 carries the GALLERY action.
        send("snap please");
        tapChip(0);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri picture = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Registers real PNG bytes at the URI so decodeStream in onActivityResult has something to
        // decode.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        waitFor(() -> titles().size() == 4);
        assertEquals(Arrays.asList("USER_TEXT", "BOT_TEXT", "USER_IMAGES", "BOT_TEXT"), titles());
        // The picture answers the choice: the action, the chip's token and the upload address are
        // sent joined by semicolons.
        assertEquals("CHOICE_ACTION;{\"ParamToken\":\"CHOICE_ACTION:GALLERY\"};" + server.uploads.get(0),
                server.words.get(1));
        assertFalse(activity.uploadAnswersChoice);
    }

    @Test
    public void qrChipAsksForTheCameraAndSendsTheScannedText() throws Exception {
        send("scan please");
        tapChip(0);
        // No permission was granted before the tap, so it must end in a CAMERA request; that
        // request's code is passed back unchanged.
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, ask.requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Lets the scanner panel's transaction commit and its view appear.
        idle(300);

        ((CodeScannerView) activity.findViewById(IdResources.qrView)).showPicture(qr("table 12"));
        // the scanned text is sent as if typed, and the bot answers it
        waitFor(() -> titles().size() > 3 && titles().get(3).equals("BOT_TEXT"));
        assertEquals(Arrays.asList("USER_TEXT", "BOT_TEXT", "USER_TEXT", "BOT_TEXT"), titles().subList(0, 4));
        assertEquals("table 12", activity.chatAdapter.messages.get(2).getUrl());
        assertEquals(Arrays.asList("scan please", "table 12"), server.words);
        assertNull(activity.findViewById(IdResources.qrView));
    }

    /** Taps the i-th chip of the list's choices row. */
    private void tapChip(int i) {
        idle(500);
        // The CHOICES row's itemView is itself the chips list. With no such row, indexOf gives -1,
        // no holder is found and the test fails here.
        RecyclerView chips = (RecyclerView) activity.chatRecycler
                .findViewHolderForAdapterPosition(titles().indexOf("CHOICES")).itemView;
        chips.getChildAt(i).performClick();
    }

    /** Runs the main looper frame by frame until done holds (at most 20 s). */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Wall-clock deadline. Each turn sleeps 20 ms for background work and moves the looper 16
        // ms, about one frame. At the deadline it returns quietly and leaves the asserts to fail.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle(16);
        }
    }

    private static Bitmap qr(String text) throws Exception {
        // Writes the matrix row by row: index p is column p % 120 and row p / 120, so p = 121 is
        // column 1, row 1.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120);
        int[] pixels = new int[120 * 120];
        for (int p = 0; p < pixels.length; p++) {
            pixels[p] = matrix.get(p % 120, p / 120) ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(pixels, 120, 120, Bitmap.Config.ARGB_8888);
    }
}
