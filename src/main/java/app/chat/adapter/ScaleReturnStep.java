/*
 * Third step of the grow pass: scales dot1Terminal to the stored factor over 100 ms, then runs
 * ScaleReturnEnd, which starts the settle pass back to 1.0.
 */
package app.chat.adapter;

class ScaleReturnStep implements Runnable {
    final ScaleReturnRunnable scaleReturnRunnable;
    ScaleReturnStep(ScaleReturnRunnable scaleReturnRunnable) {
        this.scaleReturnRunnable=scaleReturnRunnable;
    }

    @Override
    public void run() {
        scaleReturnRunnable.dot1Terminal.animate()
                .scaleX(scaleReturnRunnable.scaleFactor)
                .scaleY(scaleReturnRunnable.scaleFactor)
                .setDuration(100)
                .withEndAction(new ScaleReturnEnd(this))
                .start();
    }
}
