/*
 * Holds the views of one user audio message row, along with its playback state. The constructor
 * finds the play icon, seek bar, duration label and background layout. It then recolors the main
 * layer of the layout's layered background from the "Labiba_Colors" preferences, using either one
 * solid color or a two-stop gradient. As in the bot audio row, mediaPlayer must be set before
 * progressUpdater is posted to handler; the runnable then refreshes the seek bar every 100 ms
 * during playback.
 */
package app.chat.holders;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.IdResources;

public class AudioUserViewHolder extends RecyclerView.ViewHolder {

    public ImageView playImage;
    public SeekBar seekBar;
    public TextView durationText;
    LinearLayout backgroundLayout;
    public MediaPlayer mediaPlayer;

    public boolean isAudioPlaying;
    public Handler handler;


    public AudioUserViewHolder(View audioBubble) {
        super(audioBubble);
        playImage = (ImageView) audioBubble.findViewById(IdResources.audio_user_play_img);
        seekBar = (SeekBar) audioBubble.findViewById(IdResources.audio_user_seekbar);
        durationText = (TextView) audioBubble.findViewById(IdResources.audio_user_duration);
        backgroundLayout = (LinearLayout) audioBubble.findViewById(IdResources.user_chat_audio_background);

        isAudioPlaying = false;

        handler = new Handler();

        SharedPreferences prefs = audioBubble.getContext().getSharedPreferences("Labiba_Colors", Context.MODE_PRIVATE);
        String colors = prefs.getString("Set_UserText_background_Color", "");
        String start_color = prefs.getString("Set_UserText_background_Color_Start", "#3E5D75");
        String end_color = prefs.getString("Set_UserText_background_Color_End", "#5a7e9b");

        // The layout's background must be a LayerDrawable whose layer with id
        // user_background_mainlayer is a GradientDrawable, or these casts throw
        // ClassCastException.
        LayerDrawable layers = (LayerDrawable) backgroundLayout.getBackground();
        GradientDrawable mainlayer = (GradientDrawable) layers.findDrawableByLayerId(IdResources.user_background_mainlayer);



        // A saved solid color wins over the gradient. With nothing saved, colors is empty and the
        // start default is non-empty, so the gradient runs on "#3E5D75" and "#5a7e9b". The
        // gradient is skipped only if an empty start color was saved.
        if(!colors.equals(""))
            mainlayer.setColor(Color.parseColor(colors));
        else if(!start_color.equals(""))
        {
            int[] colorarray = {Color.parseColor(start_color), Color.parseColor(end_color)};
            mainlayer.setGradientCenter(0.5f, 0.0f);
            mainlayer.setColors(colorarray);
        }
    }

    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {


            // The runnable re-posts itself only while playing; once playback pauses or ends, the
            // loop stops until it is posted again.
            if (mediaPlayer.isPlaying()) {
                int position = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();
                seekBar.setMax(duration);
                seekBar.setProgress(position);
                handler.postDelayed(this, 100);
            }
        }
    };
}
