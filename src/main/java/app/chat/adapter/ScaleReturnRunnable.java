/*
 * Second step of the grow pass that ChatAdapter.animateBounce starts. Once the first dot reaches
 * scaleFactor (1.2 in each call shown), it scales dot1Mid to the same factor over 100 ms and then
 * runs ScaleReturnStep. Its fields carry the adapter and all three views so the chain can call
 * back into the adapter.
 */
package app.chat.adapter;

import android.view.View;

class ScaleReturnRunnable implements Runnable {
    final ChatAdapter chatAdapter;
    final View dot1Mid;
    final float scaleFactor;
    final View dot1Terminal;
    final View view;
    ScaleReturnRunnable(ChatAdapter chatAdapter, View dot1Mid, float scaleFactor, View dot1Terminal, View view) {
        this.chatAdapter=chatAdapter;
        this.dot1Mid=dot1Mid;
        this.scaleFactor=scaleFactor;
        this.dot1Terminal=dot1Terminal;
        this.view=view;
    }

    @Override
    public void run() {
        dot1Mid.animate()
                .scaleX(scaleFactor)
                .scaleY(scaleFactor)
                .setDuration(100)
                .withEndAction(new ScaleReturnStep(this))
                .start();
    }
}
