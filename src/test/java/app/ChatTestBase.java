package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Card;
import app.resources.IdResources;

import botserver.BotServer;

import com.labiba.bot.Activities.ChatBotMainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Opens the chat as the app starts it, pointed at the bot's server stand-in (one server for the
 * run, answering from src/test/resources/replies.json).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class ChatTestBase {

    protected static BotServer server;
    protected ChatBotMainActivity activity;

    @Before
    public void openChat() throws Exception {
        // One server serves every test in the JVM; only its logs are cleared for each test.
        if (server == null) {
            server = BotServer.start("src/test/resources/replies.json");
        }
        server.received.clear();
        server.words.clear();
        server.uploads.clear();
        // Points the application at the server before the activity is built, so the first send
        // reaches it.
        server.pointApp(RuntimeEnvironment.getApplication());
        // frames only as the clock moves: the typing row's dots animate without end
        ShadowChoreographer.setPaused(true);
        // setup() runs create, start, resume and the first layout, as a normal launch does.
        activity = Robolectric.buildActivity(ChatBotMainActivity.class).setup().get();
    }

    /** Types text into the chat box and taps send, then waits for the bot's reply. */
    protected void send(String text) throws InterruptedException {
        activity.chatBox.setText(text);
        activity.findViewById(IdResources.chatbox_send_button).performClick();
        awaitReply();
    }

    /** Lets the typing row show, then runs the main looper until the reply has replaced it. */
    protected void awaitReply() throws InterruptedException {
        // the typing row is posted 100 ms after a send: the clock passes it before a reply can come
        ShadowSystemClock.advanceBy(Duration.ofMillis(150));
        // Runs the typing row's post and anything else now due.
        shadowOf(Looper.getMainLooper()).idle();
        long end = System.currentTimeMillis() + 20000;
        // Stops once no Typing row remains or 20 s of real time have passed; replies land on the
        // main looper.
        while (titles().contains("Typing") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle(20);
        }
        // Lets posts made along with the reply run.
        idle(100);
    }

    /**
     * Moves the paused looper's clock forward by millis, running everything that falls due.
     */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The titles of the chat's rows, in order. */
    protected List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Card card : activity.chatAdapter.messages) {
            titles.add(card.getTitle());
        }
        return titles;
    }

    /** The bound row at position, scrolled into view. */
    protected RecyclerView.ViewHolder row(int position) {
        // Off-screen rows have no holder, so the list scrolls and lays out once to bind this one.
        activity.chatRecycler.scrollToPosition(position);
        idle(50);
        return activity.chatRecycler.findViewHolderForAdapterPosition(position);
    }

    /**
     * Throws when the chat has no rows.
     */
    protected Card last() {
        return activity.chatAdapter.messages.get(activity.chatAdapter.messages.size() - 1);
    }
}
