/*
 * Logging entry points whose bodies are empty, so every call does nothing.
 */
package app.util;

public class LogUtils {
    public static void log(String message) {
    }

    public static void logException(Throwable e) {
    }

    public static void logError(String message, Throwable e) {
    }

    public static void logDebug(String message) {
    }
}
