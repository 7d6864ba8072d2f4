package core.util;

import java.util.Random;

public final class RandomUtil {
    private static final Random random = new Random();

    /**
     * @return a number from min to max, max excluded
     */
    public static int nextInt(int min, int max) {
        // max must exceed min, or Random.nextInt throws. nextInt(3, 6) gives 3, 4 or 5.
        return min + random.nextInt(max - min);
    }
}
