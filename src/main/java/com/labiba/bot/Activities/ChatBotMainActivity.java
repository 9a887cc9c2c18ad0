/*
 * Runs the chat screen. onCreate builds the message list on ChatAdapter, hands the input box and
 * send button to ChatInputBinder, wires the more-panel buttons and applies colours and a title
 * stored in the Labiba_Colors preferences. Location, mic, camera and QR go through whenGranted,
 * which either continues at once in goOn or asks for the permission and resumes from
 * onRequestPermissionsResult with the same request code. Camera and gallery results come back to
 * onActivityResult, which adds a USER_IMAGES row and uploads a JPEG copy. Dates and scanned QR
 * text are written into chatBox and sent by clicking send, so they follow the typed-text path.
 */
package com.labiba.bot.Activities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.action.CallPhoneAction;
import app.chat.action.RemoveChoicesMessage;
import app.chat.adapter.ChatAdapter;
import app.chat.reply.FileUploadTask;
import app.chat.ui.CardsFragment;
import app.chat.ui.DateTimeFragment;
import app.chat.ui.MapLocationFragment;
import app.chat.ui.QrFragment;
import app.chat.ui.RecordingFragment;
import app.decor.SpacingDecoration;
import app.model.Card;
import app.model.MenuGroup;
import app.resources.AnimRes;
import app.resources.IdResources;
import app.resources.LayoutRes;

import chat.ui.ChatInputBinder;

import data.sqlite.SessionStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The chat screen: the message list, the input box, the more panel (camera, gallery, location,
 * mic, date) and the one panel container (cards_fragment_layout) every sheet and panel opens in.
 */
public class ChatBotMainActivity extends AppCompatActivity implements QrFragment.QrResultListener {

    // Request codes: permissions (and the camera's result) for the panel they open
    private static final int LOCATION = 1, RECORD = 2, CAMERA = 3, QR = 4, GALLERY = 5;

    public ChatAdapter chatAdapter;
    public RecyclerView chatRecycler;
    public EditText chatBox;
    public View locationButton, cameraButton, galleryButton;
    /**
     * Filled while bot attachments are parsed; after a MENU: template it holds that menu's groups.
     */
    public ArrayList<MenuGroup> menuGroups = new ArrayList<>();
    /**
     * Both fragments live as long as the activity and are reused on every show. The map, recording
     * and QR panels are created anew each time.
     */
    public CardsFragment sheetFragment = new CardsFragment();
    public DateTimeFragment dateFragment = new DateTimeFragment();
    public SessionStore sessionStore;

    /**
     * pendingPhone is read when the 777 call-permission result arrives, so it must be set before
     * that request is made.
     */
    public String pendingPhone, selectedChoiceText, lastChoicePayload, lastQuickReplyTitle;
    public int lowercaseNextChoice, emailRequested;
    /**
     * Shared flags that other chat classes set and read; for example, a choice chip sets
     * radiusModeEnabled or uploadAnswersChoice. In this class only showSheetFragment sets
     * cardsShown.
     */
    public boolean cardsShown, voiceShown, recordingVisible, locationFlowDone, uploadAnswersChoice,
            dateRequested, dateRangeEnabled, radiusModeEnabled;
    public boolean sendEnabled = true;

    private ImageView sendButton;
    private View moreLayout, micButton;
    /**
     * Kept so onResult removes the same scanner that goOn(QR) added; it stays null until a QR flow
     * has been granted.
     */
    private QrFragment qrFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below, all of which look in this layout.
        setContentView(LayoutRes.activity_chat_bot_main);

        // Building the store creates the database folder and table on first launch.
        sessionStore = new SessionStore(this);
        chatAdapter = new ChatAdapter(this, null);
        chatRecycler = findViewById(IdResources.Chat_Recyclerview);
        chatRecycler.setLayoutManager(new LinearLayoutManager(this));
        chatRecycler.addItemDecoration(new SpacingDecoration(30));
        chatRecycler.setAdapter(chatAdapter);

        chatBox = findViewById(IdResources.Chat_box_edittext);
        sendButton = findViewById(IdResources.chatbox_send_button);
        // No reference is kept; the binder is built for its listeners. Clicking sendButton sends
        // chatBox's text, and showDatePicker and onResult rely on that through performClick.
        new ChatInputBinder(sendButton, chatBox, chatAdapter, chatRecycler, getSupportFragmentManager(), this, sheetFragment);

        moreLayout = findViewById(IdResources.more_main_layout);
        findViewById(IdResources.chatbox_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the panel: a visible one hides, and a hidden or invisible one shows.
                moreLayout.setVisibility(moreLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        locationButton = findViewById(IdResources.location_button);
        cameraButton = findViewById(IdResources.camera_button);
        galleryButton = findViewById(IdResources.gallery_button);
        micButton = findViewById(IdResources.mic_button);
        // One listener serves all five buttons and tells them apart by identity. Any view it does
        // not match, which here can only be datepick_button, opens the date panel.
        View.OnClickListener moreButtons = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel closes first, even when the action then waits on a permission dialog.
                closeMoreMenu();
                if (v == locationButton) {
                    whenGranted(Manifest.permission.ACCESS_FINE_LOCATION, LOCATION);
                } else if (v == micButton) {
                    whenGranted(Manifest.permission.RECORD_AUDIO, RECORD);
                } else if (v == cameraButton) {
                    whenGranted(Manifest.permission.CAMERA, CAMERA);
                } else if (v == galleryButton) {
                    // No runtime permission is asked for here; the pick returns to
                    // onActivityResult with code GALLERY.
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY);
                } else {
                    showDateFragment();
                }
            }
        };
        locationButton.setOnClickListener(moreButtons);
        cameraButton.setOnClickListener(moreButtons);
        galleryButton.setOnClickListener(moreButtons);
        micButton.setOnClickListener(moreButtons);
        findViewById(IdResources.datepick_button).setOnClickListener(moreButtons);

        // The theme ThemePrefs stored
        SharedPreferences prefs = getSharedPreferences("Labiba_Colors", MODE_PRIVATE);
        // An empty default means not set, so only stored values are parsed and a missing key keeps
        // the layout's colour. Color.parseColor throws IllegalArgumentException on a string it
        // cannot read.
        String toolbarColor = prefs.getString("Toolbar_Background", "");
        if (!toolbarColor.isEmpty()) {
            findViewById(IdResources.toolbar_background).setBackgroundColor(Color.parseColor(toolbarColor));
        }
        String statusBarColor = prefs.getString("StatusBar_Color", "");
        if (!statusBarColor.isEmpty()) {
            getWindow().setStatusBarColor(Color.parseColor(statusBarColor));
        }
        String providerName = prefs.getString("set-Provider-Name", "");
        if (!providerName.isEmpty()) {
            ((TextView) findViewById(IdResources.title)).setText(providerName);
        }
    }

    /**
     * Every panel goes into the same container, so opening one replaces any shown panel. slide_up
     * animates the entering fragment and slide_down the leaving one.
     */
    private void showPanel(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(AnimRes.slide_up, AnimRes.slide_down)
                .replace(IdResources.cards_fragment_layout, fragment)
                .commit();
    }

    /**
     * commit is asynchronous, so cardsShown becomes true before the sheet is actually attached.
     */
    public void showSheetFragment() {
        showPanel(sheetFragment);
        cardsShown = true;
    }

    public void showDateFragment() {
        showPanel(dateFragment);
    }

    public void closeMoreMenu() {
        moreLayout.setVisibility(View.GONE);
    }

    /**
     * Uses code QR rather than CAMERA so that after the grant goOn opens the scanner panel instead
     * of the camera app.
     */
    public void checkCameraPermission() {
        whenGranted(Manifest.permission.CAMERA, QR);
    }

    /**
     * If the permission is already held, goOn runs now; otherwise onRequestPermissionsResult calls
     * it later with the same code.
     */
    private void whenGranted(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            goOn(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    // Goes on with the flow that asked for a permission
    private void goOn(int requestCode) {
        // GALLERY and unknown codes match no branch and do nothing.
        if (requestCode == LOCATION) {
            showPanel(new MapLocationFragment());
        } else if (requestCode == RECORD) {
            showPanel(new RecordingFragment());
        } else if (requestCode == CAMERA) {
            // The result comes back with code CAMERA, which tells onActivityResult to read the
            // picture from the extras.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
        } else if (requestCode == QR) {
            qrFragment = new QrFragment();
            showPanel(qrFragment);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied request, or a cancelled one with empty results, ends the flow silently; only
        // the first result is checked because each request asks for one permission.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // 777 is the call-permission code; a card's call button asks for it, and the number comes
        // from pendingPhone.
        if (requestCode == 777) {
            new CallPhoneAction(this, pendingPhone);
        } else {
            goOn(requestCode);
        }
    }

    // A picture from the camera or the gallery becomes a user image row and is uploaded
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick, or a result without data, adds nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            // A camera result carries the bitmap in the "data" extra. A gallery result carries a
            // content URI, whose stream is decoded into a bitmap.
            Bitmap bitmap = requestCode == CAMERA ? (Bitmap) data.getExtras().get("data")
                    : BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            // Choice chips are removed before the image row is appended, so the new row comes
            // after the last message.
            new RemoveChoicesMessage(chatAdapter);
            chatAdapter.messages.add(new Card("USER_IMAGES", bitmap));
            chatAdapter.notifyItemInserted(chatAdapter.messages.size() - 1);
            chatRecycler.smoothScrollToPosition(chatAdapter.messages.size() - 1);

            // The upload always sends a JPEG at quality 90, whatever the source format was. The
            // cache file is named by the current time in milliseconds and is not deleted here.
            File file = new File(getCacheDir(), "image_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            new FileUploadTask("image", file.getPath(), this).execute();
        } catch (IOException e) {
            Log.e("Upload_Log", e.toString());
        }
    }

    // The picked date is sent as if typed
    public void showDatePicker(String mode) {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The dialog's month is zero-based, hence +1: month 2, day 5 and year Y give
                // "03-05-Y" (month-day-year). Locale.ENGLISH keeps the digits ASCII.
                chatBox.setText(String.format(Locale.ENGLISH, "%02d-%02d-%04d", month + 1, dayOfMonth, year));
                sendButton.performClick();
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    // The scanner's text is sent as if typed
    @Override
    public void onResult(String text, long timestamp) {
        // Removing the scanner frees the shared panel container before the text is sent.
        getSupportFragmentManager().beginTransaction().remove(qrFragment).commit();
        chatBox.setText(text);
        sendButton.performClick();
    }

    public void prepareVoiceViews() {
        closeMoreMenu();
    }

    public void prepareVoiceButton() {
        micButton.setActivated(true);
    }

    public void prepareVoiceInput() {
        chatBox.setText("");
    }
}
