package com.milavia.app.howdymodiphotoframes.util;

import java.util.Random;

/**
 * Random numbers in a closed range, for the list cells' colours.
 */
public class RandomHelper {

    private final Random random = new Random();

    /** A number from min to max, both included. */
    public int nextInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }
}
