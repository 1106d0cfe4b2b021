package valrarix._engine30;

public final class Utility {
    private static long lastLog = 0;

    private Utility() {
    }

    /**
     * Logs the frame rate at most once every five seconds.
     */
    public static void logFps(String tag, float fps) {
        long now = android.os.SystemClock.uptimeMillis();
        if (now - lastLog >= 5000) {
            lastLog = now;
            Logger.info(tag + " fps " + fps);
        }
    }
}
