/*
 * Deferred task that builds a SendTypingIndicator from the click listener's context once its post
 * delay elapses.
 */
package chat.ui;

import app.chat.action.SendTypingIndicator;

class PostSendRunnable implements Runnable {

    final SendClickListener listener;

    PostSendRunnable(SendClickListener listener) {
        super();
        this.listener = listener;
    }


    @Override
    public void run() {
        new SendTypingIndicator( this.listener.context );
    }
}
