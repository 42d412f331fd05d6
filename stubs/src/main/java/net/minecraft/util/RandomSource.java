// Stand-in for Minecraft's RandomSource.
package net.minecraft.util;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public interface RandomSource {
    /**
     * Only nextInt here; Minecraft's has many more methods.
     */
    int nextInt(int bound);

    static RandomSource createThreadLocalInstance() {
        return bound -> ThreadLocalRandom.current().nextInt(bound);
    }

    static RandomSource create() {
        Random random = new Random();
        return random::nextInt;
    }
}
