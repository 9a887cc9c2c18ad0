/*
 * Ends the grow pass of the typing-dot loop: after the last dot reaches its scale, it calls
 * animateSettle with 1.0 so all three dots shrink back in turn.
 */
package app.chat.adapter;

class ScaleReturnEnd implements Runnable {
    final ScaleReturnStep scaleReturnStep;
    ScaleReturnEnd(ScaleReturnStep scaleReturnStep) {
        this.scaleReturnStep=scaleReturnStep;
    }
    @Override
    public void run() {
        scaleReturnStep.scaleReturnRunnable.chatAdapter.animateSettle(scaleReturnStep.scaleReturnRunnable.view, scaleReturnStep.scaleReturnRunnable.dot1Mid, scaleReturnStep.scaleReturnRunnable.dot1Terminal, 1.0f);
    }
}
