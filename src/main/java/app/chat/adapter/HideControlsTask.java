/*
 * Hides the play button of the video holder kept by a VideoTouchListener, which posts this task
 * 3000 ms after a touch.
 */
package app.chat.adapter;

import android.view.View;

class HideControlsTask implements Runnable {
final VideoTouchListener videoTouchListener;
HideControlsTask(VideoTouchListener videoTouchListener)
{
    this.videoTouchListener=videoTouchListener;
}
    @Override
    public void run() {
        videoTouchListener.holder.playVideoButton.setVisibility(View.GONE);
    }
}
