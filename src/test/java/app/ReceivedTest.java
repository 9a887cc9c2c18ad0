/*
 * Checks that each received reply is written to the session SQLite database, one row per reply
 * holding the reply's JSON. It also checks that the chat list's item decoration pads only the top
 * of the first row and the bottom of the last.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;

/** Job 13 (received messages kept in SQLite), and the chat list's spacing. */
public class ReceivedTest extends ChatTestBase {

    @Test
    public void eachReceivedMessageIsStoredInTheSessionDatabase() throws Exception {
        send("keep this");
        String path = new File(activity.getFilesDir(), "database/session.db").getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
                Cursor rows = db.rawQuery("SELECT message FROM messages", null)) {
            // One row for one exchange: only the bot's reply is stored, not the user's text.
            assertEquals(1, rows.getCount());
            assertTrue(rows.moveToFirst());
            // The column holds JSON text, and the reply's words sit under message.text.
            assertEquals("You sent: \"keep this\"", new JSONObject(rows.getString(0)).getJSONObject("message").getString("text"));
        }
    }

    @Test
    public void onlyTheFirstRowHasTopAndOnlyTheLastRowBottomSpacing() throws Exception {
        send("space please");
        idle(500);
        RecyclerView list = activity.chatRecycler;
        assertEquals(2, list.getAdapter().getItemCount());
        for (int position = 0; position < 2; position++) {
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            // Decoration heights are read from the layout manager. Row 0 gets 30 on top, row 1
            // gets 30 at the bottom, and every other side gets 0.
            assertEquals(position == 0 ? 30 : 0, list.getLayoutManager().getTopDecorationHeight(row));
            assertEquals(position == 1 ? 30 : 0, list.getLayoutManager().getBottomDecorationHeight(row));
        }
    }
}
