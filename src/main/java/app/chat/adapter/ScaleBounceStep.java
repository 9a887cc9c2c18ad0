/*
 * Third step of the settle pass: scales dot1Terminal to the stored factor over 100 ms, then runs
 * ScaleBounceEnd, which starts the grow pass again.
 */
package app.chat.adapter;

class ScaleBounceStep implements Runnable {
final ScaleBounceRunnable scaleBounceRunnable;
ScaleBounceStep(ScaleBounceRunnable scaleBounceRunnable) {
    this.scaleBounceRunnable=scaleBounceRunnable;
}
    @Override
    public void run() {
        scaleBounceRunnable.dot1Terminal.animate()
                .scaleX(scaleBounceRunnable.scaleFactor)
                .scaleY(scaleBounceRunnable.scaleFactor)
                .setDuration(100)
                .withEndAction(new ScaleBounceEnd(this))
                .start();
    }
}
