package app.util;

/**
 * Logging is disabled; calls are ignored.
 */

public class Logger {
    /**
     * Every message passed in is dropped; nothing is written anywhere.
     */
    public static void log(String input)
    {
        return;
    }
}
