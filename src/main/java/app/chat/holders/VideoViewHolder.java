/*
 * Holds a bot video row's VideoView and play button, plus two public flags, isPrepared and
 * isPaused. Both flags start false, and nothing in this class changes them afterward.
 */
package app.chat.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.IdResources;

public class VideoViewHolder extends RecyclerView.ViewHolder {

    public ImageView playVideoButton;
    public boolean isPrepared;
    public boolean isPaused;

    public VideoView botVideo;

    public VideoViewHolder(View el)
    {
        super(el);
        playVideoButton = (ImageView) el.findViewById(IdResources.play_video);
        botVideo = (VideoView) el.findViewById(IdResources.video_bot);

        isPrepared = false;
        isPaused = false;
    }

}
