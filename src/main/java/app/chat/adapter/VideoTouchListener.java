package app.chat.adapter;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import app.chat.holders.VideoViewHolder;

/**
 * Shows the play or pause button when the video is touched. The chatAdapter argument is not kept.
 */
class VideoTouchListener implements View.OnTouchListener {
final  VideoViewHolder holder;
VideoTouchListener(ChatAdapter chatAdapter, VideoViewHolder holder) {
    this.holder=holder;
}

@Override
public boolean onTouch(View view, MotionEvent motionEvent) {
    // Touches do nothing before the video is prepared.
    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) { // Show the button when the video is touched
        if(holder.isPrepared){
        holder.playVideoButton.setVisibility(View.VISIBLE);
        // Hide the button after 3 seconds if its not paused value
        if(!holder.isPaused)
        new Handler().postDelayed(new HideControlsTask(this), 3000);
    }
    }
    // Returning false passes the touch on to the VideoView.
    return false; // Return false to allow other touch events to be processed
}
}
