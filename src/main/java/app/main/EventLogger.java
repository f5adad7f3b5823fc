/*
 * Static event hook that SplashAdHelper calls with event name strings.
 */
package app.main;

public class EventLogger {

    public static void logEvent(String s) {
    }
}
