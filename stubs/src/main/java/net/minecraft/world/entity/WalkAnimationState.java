// Stand-in for Minecraft's WalkAnimationState: the limb swing read by render states.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float position;
    private float speed;

    public float position(float partialTick) {
        return position;
    }

    public float speed(float partialTick) {
        return speed;
    }
}
