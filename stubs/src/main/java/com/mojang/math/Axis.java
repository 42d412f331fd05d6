// Stand-in for Minecraft's Axis: rotations about a unit axis.
package com.mojang.math;

import org.joml.Quaternionf;

public interface Axis {
    Axis YP = radians -> new Quaternionf().rotationY(radians);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
