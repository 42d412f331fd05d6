// Stand-in for Minecraft's SampledFloat: a float drawn each time it is sampled.
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

public interface SampledFloat {
    float sample(RandomSource random);
}
