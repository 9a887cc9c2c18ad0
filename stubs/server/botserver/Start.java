// The start: runs the program the way it runs here, standing in for the phone's screen and keyboard.
// It starts the bot's server stand-in (BotServer) with the reply script named on the command line
// (or none), points the app's two server settings at it and opens ChatBotMainActivity under
// Robolectric; then it types each line read from the terminal into the chat box, taps send, and
// after the reply prints the chat's rows. At the end of input it writes a screenshot of the screen.
// Run: mvn -q test-compile exec:java -Dexec.args="[reply-script.json]"
package botserver;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import app.model.Card;
import app.model.KeyValue;
import app.resources.IdResources;

import com.labiba.bot.Activities.ChatBotMainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class Start {

    public static void main(String[] args) {
        // Robolectric loads this class again in its own class loader: the script travels as a property
        if (args.length > 0) {
            System.setProperty("botserver.script", args[0]);
        }
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        BotServer server = BotServer.start(System.getProperty("botserver.script"));
        server.pointApp(RuntimeEnvironment.getApplication());
        // frames only as the clock is moved: the typing row's dots animate without end, and a
        // free-running Choreographer would never let the looper go idle
        ShadowChoreographer.setPaused(true);
        ChatBotMainActivity activity = Robolectric.buildActivity(ChatBotMainActivity.class).setup().get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        System.out.println("Chat open, bot server at " + server.baseUrl() + ". Type a message and Enter; end with Ctrl-D.");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            activity.chatBox.setText(line);
            activity.findViewById(IdResources.chatbox_send_button).performClick();
            // the typing row shows 100 ms after the tap; then the reply is awaited
            looper.idleFor(Duration.ofMillis(100));
            long end = System.currentTimeMillis() + 40000;
            while (typing(activity) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                looper.idleFor(Duration.ofMillis(50));
            }
            settle(looper, activity.getWindow().getDecorView());
            System.out.println("--- chat");
            for (Card card : activity.chatAdapter.messages) {
                System.out.println(row(card));
            }
        }

        Bitmap bitmap = settle(looper, activity.getWindow().getDecorView());
        File png = new File("target/screenshot.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    private static boolean typing(ChatBotMainActivity activity) {
        for (Card card : activity.chatAdapter.messages) {
            if ("Typing".equals(card.getTitle())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets the screen catch up (images loading, layout, animations) for about a second, drawing
     * it at each step as the display would; answers the last picture.
     */
    private static Bitmap settle(ShadowLooper looper, View screen) throws InterruptedException {
        Bitmap bitmap = null;
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            looper.idleFor(Duration.ofMillis(50));
            if (screen.getWidth() > 0) {
                // the display stamps each frame's drawing time, by which view animations run
                Object attachInfo = ReflectionHelpers.getField(screen, "mAttachInfo");
                ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
                bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
                screen.draw(new Canvas(bitmap));
            }
        }
        return bitmap;
    }

    /** A row as "TITLE: text", the chips of a CHOICES row in brackets; long texts are cut. */
    private static String row(Card card) {
        StringBuilder text = new StringBuilder(card.getTitle() + ":");
        if (card.getEntries() != null) {
            for (KeyValue chip : card.getEntries()) {
                text.append(" [").append(chip.getKey()).append("]");
            }
        } else if (card.getUrl() != null) {
            String url = card.getUrl();
            text.append(" ").append(url.length() > 100 ? url.substring(0, 100) + "..." : url);
        }
        return text.toString();
    }
}
