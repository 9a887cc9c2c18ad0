/*
 * Ends the settle pass of the typing-dot loop: after the last dot settles, it restarts
 * animateBounce at 1.2 with the same three views.
 */
package app.chat.adapter;

class ScaleBounceEnd implements Runnable{
final ScaleBounceStep scaleBounceStep;
ScaleBounceEnd(ScaleBounceStep scaleBounceStep) {
    this.scaleBounceStep=scaleBounceStep;
}
    @Override
    public void run() {
        scaleBounceStep.scaleBounceRunnable.chatAdapter.animateBounce(scaleBounceStep.scaleBounceRunnable.view, scaleBounceStep.scaleBounceRunnable.dot1Mid, scaleBounceStep.scaleBounceRunnable.dot1Terminal, 1.2f);
    }
}
