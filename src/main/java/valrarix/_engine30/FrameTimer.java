package valrarix._engine30;

import android.os.SystemClock;

/**
 * Measures the time between frames. elapsed is in seconds; fps follows it smoothly.
 */
public class FrameTimer {
    public float elapsed = 0;
    public float fps = 0;

    private long lastTick = -1;

    /**
     * The first tick only starts the clock and leaves elapsed at 0.
     */
    public void tick() {
        long now = SystemClock.elapsedRealtimeNanos();
        elapsed = (lastTick < 0) ? 0 : (now - lastTick) / 1e9f;
        lastTick = now;
        if (elapsed > 0) {
            fps = (fps == 0) ? 1 / elapsed : fps * 0.9f + 0.1f / elapsed;
        }
    }
}
