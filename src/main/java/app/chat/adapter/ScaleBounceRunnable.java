/*
 * Second step of the settle pass that ChatAdapter.animateSettle starts. Once the first dot reaches
 * scaleFactor (1.0 when called from ScaleReturnEnd), it scales dot1Mid to that factor over 100 ms
 * and hands off to ScaleBounceStep. It carries the adapter and all three views forward so the
 * chain can call back into the adapter.
 */
package app.chat.adapter;

import android.view.View;

class ScaleBounceRunnable implements Runnable {
    final ChatAdapter chatAdapter;
    final View dot1Mid;
    final float scaleFactor;
    final View dot1Terminal;
    final View view;

    ScaleBounceRunnable(ChatAdapter chatAdapter, View dot1Mid, float scaleFactor, View dot1Terminal, View view) {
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
                .withEndAction(new ScaleBounceStep(this))
                .start();
    }
}
