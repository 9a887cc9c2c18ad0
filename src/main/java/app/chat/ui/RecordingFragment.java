/*
 * Shows a press-and-hold voice recorder over the chat screen. Holding the mic button starts a
 * background thread that records AAC audio from the microphone into a timestamped file under
 * external storage. At the same time a CountDownTimer drives a mm:ss counter, and view animations
 * pulse and widen the mic rings. On release the recorder is stopped and released; if the press was
 * long enough and ended with ACTION_UP, the file is converted to MP3, a successful conversion
 * starts an upload, and a USER_RECORD card and a delayed typing indicator are added to the host's
 * chat list. State is shared with the host by casting the context to ChatBotMainActivity and
 * setting its voiceShown and recordingVisible flags.
 */
package app.chat.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.labiba.bot.Activities.ChatBotMainActivity;

import app.resources.AnimRes;
import app.resources.IdResources;
import app.resources.LayoutRes;

import app.chat.action.RemoveChoicesMessage;
import app.chat.action.RemoveTypingMessage;
import app.chat.action.SendTypingIndicator;
import app.chat.reply.FileUploadTask;
import app.model.Card;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordingFragment extends Fragment{

    /* ** ** Local Variables ** **/

    int screenHeight;
    /**
     * Created by the recording thread in startRecording and read on the UI thread at touch
     * release; it stays null until a press's thread has built it, and is set back to null when
     * prepare or start throws IOException.
     */
    private MediaRecorder recorder;
    /**
     * Path of the latest recording, written by the recording thread and later read as the
     * conversion source and as the USER_RECORD card's content.
     */
    private String outputPath;
    CountDownTimer timer;

    /**
     * Stays true until the first press's prompt fade-out ends; it selects the delayed intro fade,
     * the 2100 ms counter delay and the one-time "Perfect" message.
     */
    boolean firstAttempt = true;
    int minutes = 0;
    /**
     * Starts at -1 because CountDownTimer fires its first onTick right at start, so that first
     * tick shows 00:00; each press resets it to -1.
     */
    int seconds = -1;
    String minutesText, secondsText;

    //Local Views
    private ImageView
            micButton,
            micBackground1,
            micBackground2,
            micBackground3;

    private RelativeLayout
            mainLayout;

    /**
     * onCreateView casts this view's background to a LayerDrawable holding a GradientDrawable
     * layer, so a layout using another drawable type makes that cast throw.
     */
    public FrameLayout
            recordBackground;

    private TextView
            interviewText,
            counterText;

    /* ** ** Local Methods ** **/
    public static void hideKeyboard(Activity activity) {
        // Static and activity-based, so it needs no fragment view; onCreateView calls it to close
        // any keyboard left open by the chat input.
        final InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Returns the three rings to scale 1 with staggered durations, so the outer ring
     * (micBackground3) settles first, in 200 ms, and the inner one last, in 300 ms.
     */
    private void resetMic() {
        micBackground1.animate().setDuration(300).scaleY(1f).scaleX(1f).start();
        micBackground2.animate().setDuration(250).scaleY(1f).scaleX(1f).start();
        micBackground3.animate().setDuration(200).scaleY(1f).scaleX(1f).start();

    }

    /**
     * Grows the rings to 1.2, 1.6 and 1.9 times; when the outer ring's 250 ms grow ends,
     * animateWaves takes over to make the rings wobble while recording.
     */
    private void expandMic() {
        micBackground1.animate().setDuration(150).scaleY(1.2f).scaleX(1.2f).start();
        micBackground2.animate().setDuration(200).scaleY(1.6f).scaleX(1.6f).start();
        micBackground3.animate().setDuration(250).scaleY(1.9f).scaleX(1.9f).withEndAction(new Runnable() {
            @Override
            public void run() {
                animateWaves();

            }
        }).start();
    }

    /**
     * Idle breathing of the outer ring: 700 ms up to 1.3x, 700 ms back, then it calls itself from
     * the end action, so one cycle takes 1.4 s and repeats as long as each animation reaches its
     * end.
     */
    private void pulseMic() {
        micBackground3.animate().setDuration(700).scaleY(1.3f).scaleX(1.3f).withEndAction(new Runnable() {
            @Override
            public void run() {

                micBackground3.animate().setDuration(700).scaleY(1.0f).scaleX(1.0f).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        pulseMic();
                    }
                }).start();

            }
        }).start();
    }

    /**
     * Swaps each ring's x and y scale every 500 ms with a linear interpolator; for example, the
     * outer ring goes to 1.7x by 1.9y, then to 1.9x by 1.7y. Only the outer ring's chain calls
     * animateWaves again, and that restarts all three rings once per 1 s cycle.
     */
    private void animateWaves() {
        micBackground3.animate().setDuration(500).setInterpolator(new LinearInterpolator()).scaleY(1.9f).scaleX(1.7f).withEndAction(new Runnable() {
            @Override
            public void run() {
                micBackground3.animate().setDuration(500).setInterpolator(new LinearInterpolator()).scaleY(1.7f).scaleX(1.9f).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        animateWaves();
                    }
                }).start();

            }
        }).start();
        micBackground2.animate().setDuration(500).setInterpolator(new LinearInterpolator()).scaleY(1.4f).scaleX(1.6f).withEndAction(new Runnable() {
            @Override
            public void run() {
                micBackground2.animate().setDuration(500).setInterpolator(new LinearInterpolator()).scaleY(1.6f).scaleX(1.4f).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).start();

            }
        }).start();
        micBackground1.animate().setDuration(500).setInterpolator(new LinearInterpolator()).scaleY(1.2f).scaleX(1f).withEndAction(new Runnable() {
            @Override
            public void run() {
                micBackground1.animate().setDuration(500).setInterpolator(new LinearInterpolator()).scaleY(1f).scaleX(1.2f).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).start();

            }
        }).start();
    }

    /**
     * Builds the ticker once; timer.start() on each press restarts it from the full span.
     */
    private void createTimer() {
        // The 300000000 ms span never ends in practice, so the timer acts as an open-ended
        // one-second ticker; it is stopped only by cancel() on touch release or cancel.
        timer = new CountDownTimer(300000000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each one-second tick advances the clock; at the 60th second, seconds wraps to 0
                // and minutes goes up, so 00:59 becomes 01:00.
                seconds++;
                if (seconds == 60){
                    minutes++;
                    seconds = 0;
                }
                // Minutes wrap at 60 so the display stays two digits, so 59:59 is followed by
                // 00:00.
                if (minutes == 60){
                    minutes = 0;
                }
                //minutes text
                if (minutes < 10){
                    minutesText = "0"+minutes;
                }
                else {
                    minutesText = minutes+"";
                }
                //seconds text
                if (seconds < 10){
                    secondsText = "0"+seconds;
                }
                else {
                    secondsText = seconds+"";
                }

                String fullTimerText = minutesText+":"+secondsText;
                counterText.setText(fullTimerText);
            }

            @Override
            public void onFinish() {

            }
        };
    }

    /**
     * Runs the recorder setup on a new thread so prepare and start do not block the touch handler;
     * the UI thread reads recorder and outputPath at release without waiting for this thread.
     */
    public void startRecording(){
        Thread thread = new Thread() {
            @Override
            public void run() {

                final File file = new File(Environment.getExternalStorageDirectory(),"AcmeChat");
                //record only when the folder exists or could be created
                if (file.exists() || file.mkdirs()){
                    String pattern = "yyyy-MM-dd_HH-mm-ss";
                    // The timestamp has one-second resolution, so two presses in the same second
                    // map to the same path, and the delete below clears the older file first.
                    String timeStamp = new SimpleDateFormat(pattern).format(new Date());
                    outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AcmeChat/Acme_"+timeStamp+".AAC";
                    File audioFile = new File(outputPath);

                    if (audioFile.exists())
                    {
                        audioFile.delete();
                    }

                    // MPEG-4 container with AAC at 44.1 kHz and 96 kbps; setOutputFormat must
                    // follow setAudioSource and precede setAudioEncoder, and prepare must come
                    // before start.
                    recorder = new MediaRecorder();
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder.setAudioSamplingRate(44100);
                    recorder.setAudioEncodingBitRate(96000);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    recorder.setOutputFile(outputPath);

                    try {
                        recorder.prepare();
                        recorder.start();
                    } catch (IOException e) {
                        // Only IOException is caught; on failure the recorder is released and
                        // dropped, so the touch release converts and adds nothing.
                        Log.e("Recording_Log", e.toString());
                        recorder.release();
                        recorder = null;
                    }
                }
            }
        };
        thread.start();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(LayoutRes.fragment_recording, container, false);
        if (getActivity() != null){hideKeyboard(getActivity());}

        //Init local views
        micButton = view.findViewById(IdResources.mic_fragment_button); 
        micBackground1 = view.findViewById(IdResources.mic_background_1);
        micBackground2 = view.findViewById(IdResources.mic_background_2);
        micBackground3 = view.findViewById(IdResources.mic_background_3);
        mainLayout = view.findViewById(IdResources.fragment_main_layout);
        interviewText = view.findViewById(IdResources.interview_text);
        counterText = view.findViewById(IdResources.counter_text);
        recordBackground = view.findViewById(IdResources.fragment_record_background);
        String userBackColor, userBackColorStart, userBackColorEnd, micIconColor;
        //setting record background color
        if (getContext()!=null){
            // Each stored color must be a string Color.parseColor accepts, such as the #3E5D75
            // default, or parseColor throws.
            SharedPreferences prefs = getContext().getSharedPreferences("Labiba_Colors", Activity.MODE_PRIVATE);
            userBackColor = prefs.getString("Set_UserText_background_Color", "");
            userBackColorStart = prefs.getString("Set_UserText_background_Color_Start", "#3E5D75");
            userBackColorEnd = prefs.getString("Set_UserText_background_Color_End", "#5a7e9b");
            micIconColor = prefs.getString("Set_Mic_Icon_Color", "#ffffff");
            LayerDrawable layerDrawable = (LayerDrawable) recordBackground.getBackground();
            GradientDrawable gradientLayer = (GradientDrawable) layerDrawable.findDrawableByLayerId(IdResources.Fragment_gradient_layer);
            // A stored solid user color wins; otherwise the start and end colors form a two-stop
            // gradient centered at x 0.5. The start default is non-empty, so that branch runs
            // unless an empty start was stored.
            if (!userBackColor.equals("")){
                gradientLayer.setColor(Color.parseColor(userBackColor));
            }else if (!userBackColorStart.equals("")){
                int[] colors = {Color.parseColor(userBackColorStart), Color.parseColor(userBackColorEnd)};
                gradientLayer.setGradientCenter(0.5f, 0);
                gradientLayer.setColors(colors);
            }
            //setting mic icon color
            if (!micIconColor.equals("")){
                Drawable myIcon = micButton.getDrawable();
                androidx.core.graphics.drawable.DrawableCompat.setTint(myIcon, Color.parseColor(micIconColor));
            }
        }

        // Built before the touch listener is set, because ACTION_DOWN calls timer.start() with no
        // null check.
        createTimer();

        //prepare views
        if (getContext() != null) {
            ((ChatBotMainActivity)getContext()).voiceShown = true;
            ((ChatBotMainActivity)getContext()).prepareVoiceViews();
            ((ChatBotMainActivity)getContext()).prepareVoiceButton();
            ((ChatBotMainActivity)getContext()).prepareVoiceInput();
        }

        // Zero-duration animations hide the prompt and shrink the counter to an invisible 0.6x at
        // once, so the later fades start from transparent.
        interviewText.animate().setDuration(0).alpha(0).start();
        counterText.animate().setDuration(0).scaleX(0.6f).scaleY(0.6f).alpha(0).start();
        ((ChatBotMainActivity)getContext()).recordingVisible = true;
        //start animations
        if (firstAttempt == true){
            //initial fade-in
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // On the first attempt the idle pulse waits 900 ms in all: the 500 ms delay
                    // plus the prompt's 400 ms fade-in.
                    interviewText.animate().setDuration(400).alpha(1).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            pulseMic();
                        }
                    }).start();
                }
            },500);

        }
        else {
            //animate immediately
            pulseMic();
        }

        // Screen height is kept for the upload animation, which slides the record background down
        // by height minus height/2.65; a 1000 px screen gives about 623 px.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;

        //Handle events

        micButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Every ACTION_DOWN restarts the clock from 00:00, widens the rings, fades the
                // counter in and starts a new recording.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        expandMic();
                        counterText.animate().setDuration(300).alpha(1).start();
                        // Reset before timer.start() so the immediate first tick takes seconds
                        // from -1 to 0.
                        minutes = 0;
                        seconds = -1;
                        timer.start();
                        // 2100 ms matches the first press's prompt sequence: a 400 ms fade-out,
                        // then "Perfect" fades in and its fade-out is posted 1200 ms later, at
                        // 1600 ms, ending at 2100 ms. Later presses move the counter down 90 px
                        // and grow it to 1.7x after only 500 ms.
                        if (firstAttempt == true){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    counterText.animate().setDuration(400).translationY(90).scaleY(1.7f).scaleX(1.7f).start();
                                }
                            },2100);
                        }
                        else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    counterText.animate().setDuration(400).translationY(90).scaleY(1.7f).scaleX(1.7f).start();
                                }
                            },500);
                        }
                        interviewText.animate().setDuration(400).alpha(0).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                // The flag flips here, inside the end action, not at ACTION_DOWN,
                                // so it is still true when the 2100 ms branch above is chosen.
                                if (firstAttempt == true){
                                    firstAttempt = false;
                                    interviewText.setText("Perfect");
                                    interviewText.animate().setDuration(400).alpha(1).start();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            interviewText.animate().setDuration(500).alpha(0).start();
                                        }
                                    },1200);
                                }
                            }
                        }).start();
                        // Called last, after the UI animations are queued; the recorder itself
                        // starts on another thread.
                        startRecording();

                } else
                if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    resetMic();
                    timer.cancel();
                    // recorder is null before the first press's thread has made it, or when that
                    // thread could not record. stop() finishes the file, and throws when nothing
                    // was recorded.
                    if (recorder != null) {
                        try {
                            recorder.stop();
                        } catch (RuntimeException e) {
                            Log.e("Recording_Log", e.toString());
                        }
                        // release() runs even when stop() threw, so the microphone is freed in
                        // both cases.
                        recorder.release();
                    }
                    // After the reset to -1, a value of at least 1 second or a whole minute means
                    // the timer ticked at least twice, so presses shorter than about one second,
                    // and cancelled gestures, are discarded and never converted or added to the chat.
                    if (recorder != null && (minutes > 0 || seconds >= 1) && event.getAction() == MotionEvent.ACTION_UP){

                        // Runs when conversion ends; on success the MP3 file, not the recorded AAC
                        // file, is uploaded as audio, and the record panel slides toward the
                        // bottom at half opacity.
                        IConvertCallback convertListener = new IConvertCallback() {
                            @Override
                            public void onSuccess(File file) {
                                //Handle success, Return the converted file
                                Log.i("ConvertingFile", "Success");

                                FileUploadTask uploadTask = new FileUploadTask("audio", file.getPath(), getContext());
                                uploadTask.execute();
                                recordBackground.animate().translationY(screenHeight - screenHeight / 2.65f).alpha(0.5f).setDuration(400).start();
                            }

                            @Override
                            public void onFailure(Exception e) {
                                //Handle failure, Return the occurred error
                                Log.i("ConvertingFile", "Failure : " + e.toString());
                            }
                        };

                        // Reads the field the recording thread wrote, so it names this press's
                        // file only if that thread finished its setup before the release.
                        File source = new File(outputPath);

                        // The converter's library is loaded at the end of onCreateView, and that
                        // load's result is only logged.
                        AndroidAudioConverter converter = AndroidAudioConverter.with(getContext());
                        converter.setFile(source);
                        converter.setFormat(AudioFormat.MP3);
                        converter.setCallback(convertListener);
                        converter.convert();
                        // When the last chat message has entries, the RemoveChoicesMessage and
                        // RemoveTypingMessage actions run on the adapter before the user's record
                        // is appended; the size check first keeps get(size-1) in range on an empty
                        // list.
                        if (((ChatBotMainActivity) getContext()).chatAdapter.messages.size() > 0 && ((ChatBotMainActivity) getContext()).chatAdapter.messages.get(((ChatBotMainActivity) getContext()).chatAdapter.messages.size()-1).getEntries() != null){
                            new RemoveChoicesMessage(((ChatBotMainActivity)getContext()).chatAdapter);
                            new RemoveTypingMessage(((ChatBotMainActivity)getContext()).chatAdapter);
                        }
                        //add user record
                        ((ChatBotMainActivity)getContext()).chatAdapter.messages.add(new Card("USER_RECORD", outputPath));
                        ((ChatBotMainActivity)getContext()).chatAdapter.notifyItemInserted(((ChatBotMainActivity)getContext()).chatAdapter.messages.size()-1);
                        ((ChatBotMainActivity)getContext()).chatRecycler.smoothScrollToPosition(((ChatBotMainActivity) getContext()).chatAdapter.messages.size()-1);
                        ((ChatBotMainActivity)getContext()).chatRecycler.invalidateItemDecorations();

                        //add typing indicator
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Posted 100 ms later, so the typing indicator is added after the
                                // user's record card has been inserted and the scroll to it
                                // requested.
                                new SendTypingIndicator(getContext());
                            }
                        },100);
                    }
                }

                // Returning true consumes every event, including ACTION_DOWN, so the button keeps
                // receiving the UP or CANCEL that ends the recording.
                return true;
            }
        });

        // Tapping outside the button removes this fragment with slide animations and clears the
        // host's voiceShown flag; the recorder and timer are left as they are.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null){
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(AnimRes.slide_up, AnimRes.slide_down);
                    transaction.remove(RecordingFragment.this);
                    transaction.commit();
                }
                if (getContext() != null){
                    ((ChatBotMainActivity)getContext()).voiceShown = false;
                }
            }
        });

        //Init Converter
        AndroidAudioConverter.load(getContext(), new ILoadCallback() {
            @Override
            public void onSuccess() {
                //Handles if Converter is Done
                Log.i("ConvertingFile", "Converter Done");
            }

            @Override
            public void onFailure(Exception e) {
                //Gets called if any error occurred
                Log.i("ConvertingFile", "Convert Error: " + e.toString());
            }
        });


        return view;
    }

    /* ** ** Life Cycle ** **/

    @Override
    public void onPause() {
        // recordingVisible is set to true in onCreateView and cleared on each pause, so it becomes
        // true again only when the view is recreated.
        super.onPause();
        ((ChatBotMainActivity)getContext()).recordingVisible = false;
    }
}
