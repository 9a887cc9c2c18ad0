/*
 * Holds the views of one bot audio message row in a RecyclerView, along with its playback state.
 * The constructor finds the play icon, seek bar, duration label and bubble image. It then colors
 * the label and tints the bubble from the "Labiba_Colors" preferences. mediaPlayer must be set
 * before progressUpdater is posted to handler, because the runnable reads the player on its first
 * run.
 */
package app.chat.holders;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.IdResources;

public class AudioBotViewHolder extends RecyclerView.ViewHolder {
    public ImageView playImage;
    public SeekBar seekBar;
    public TextView durationText;
    public ImageView bubbleImage;
    Drawable bubbleBackground;
    public MediaPlayer mediaPlayer;

    public boolean isAudioPlaying;
    public Handler handler;
    public String sendColor;

    public AudioBotViewHolder(View audioBubble)
    {
        super(audioBubble);
        playImage = (ImageView) audioBubble.findViewById(IdResources.audio_bot_play_img);
        seekBar = (SeekBar) audioBubble.findViewById(IdResources.audio_bot_seekbar);
        durationText = (TextView) audioBubble.findViewById(IdResources.audio_bot_duration);
        bubbleImage = (ImageView) audioBubble.findViewById(IdResources.chat_bot_audio_bubble);

        isAudioPlaying=false;

        handler = new Handler();
        Drawable play = playImage.getDrawable();
        SharedPreferences prefs = audioBubble.getContext().getSharedPreferences("Labiba_Colors", Context.MODE_PRIVATE);
        sendColor = prefs.getString("SendBackground_Color", "#3E5D75");
        String bubbleColor = prefs.getString("ChatBubble_Color", "#00ffffff");

        durationText.setTextColor(Color.parseColor(sendColor));
        bubbleBackground = bubbleImage.getBackground();
        // The default "#00ffffff" has zero alpha, so with no saved ChatBubble_Color the bubble is
        // tinted fully transparent; an unparsable saved color makes Color.parseColor throw.
        DrawableCompat.setTint(bubbleBackground, Color.parseColor(bubbleColor));
    }


    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {


            // The runnable re-posts itself only while playing, so after a pause or the end of the
            // track the loop stops and must be posted again to resume.
            if(mediaPlayer.isPlaying())
            {
                int position = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();
                // Max and progress are both in milliseconds, so at 1500 of 6000 ms the thumb sits
                // a quarter of the way along.
                seekBar.setMax(duration);
                seekBar.setProgress(position);
                handler.postDelayed(this, 100);
            }
        }
    };

}
