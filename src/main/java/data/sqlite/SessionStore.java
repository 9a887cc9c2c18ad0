package data.sqlite;

import android.content.ContentValues;
import android.content.Context;

import java.io.File;

/**
 * Keeps each message received from the bot in SQLite (files/database/session.db, table messages).
 */
public class SessionStore {

    private final SqliteConnection connection;

    public SessionStore(Context context) {
        File dir = new File(context.getFilesDir(), "database");
        dir.mkdirs();
        // Opens session.db in files/database after mkdirs has made that folder. The table is
        // created only if absent, so earlier rows survive a restart. Each onMessageReceived call
        // inserts one row, and duplicates are kept.
        connection = new SqliteConnection(new File(dir, "session.db").getPath(), 0, false, 0);
        connection.open();
        connection.getDatabase().execSQL("CREATE TABLE IF NOT EXISTS messages (id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT)");
    }

    public void onMessageReceived(String message) {
        ContentValues values = new ContentValues();
        values.put("message", message);
        connection.getDatabase().insert("messages", null, values);
    }
}
