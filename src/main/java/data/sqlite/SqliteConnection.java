/*
 * Holds one SQLite database handle for a path, opened either read-write with file creation or
 * read-only, along with ids used for thread descriptions. The database field stays null until
 * open() or openReadOnly() runs, so close() and both getters depend on one of those calls coming
 * first.
 */
package data.sqlite;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

class SqliteConnection {

    final int slot;

    final String path;
    final boolean readOnly;
    final int connectionId;

    SQLiteDatabase database;
    boolean active;


    SqliteConnection(String path, int connectionId, boolean readOnly, int slot) {
        super();
        this.path = path;
        this.readOnly = readOnly;
        this.connectionId = connectionId;
        this.slot = slot;
    }


    public void close() {
        database.close();
    }


    public SQLiteDatabase getDatabase() {
        return database;
    }


    /**
     * For connection 4 on a thread named main with id 1, this yields "4,main(1)".
     */
    String describeThread() {
        Thread thread = Thread.currentThread();
        return connectionId + "," + thread.getName() + "(" + thread.getId() + ")";
    }


    public SQLiteDatabase getOpenDatabase() {
        return database;
    }


    /**
     * CREATE_IF_NECESSARY alone opens read-write, creating the file when it is absent.
     */
    public void open() {
        database = SQLiteDatabase.openDatabase(
                path, null, SQLiteDatabase.CREATE_IF_NECESSARY);
    }


    public void openReadOnly() {
        database = SQLiteDatabase.openDatabase(
                path, null, SQLiteDatabase.OPEN_READONLY, new DatabaseErrorHandler() {

                    // Corruption is deliberately ignored.
                    @Override
                    public void onCorruption(SQLiteDatabase dbObj) {
                    }
                });
    }
}
