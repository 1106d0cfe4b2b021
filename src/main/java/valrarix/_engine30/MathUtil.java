package valrarix._engine30;

import java.util.Random;

public final class MathUtil {
    private static final Random random = new Random();

    private MathUtil() {
    }

    /**
     * A uniform random float in [min, max).
     */
    public static float random(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }
}
