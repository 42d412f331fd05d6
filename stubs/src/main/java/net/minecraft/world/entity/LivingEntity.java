// Stand-in for Minecraft's LivingEntity: adds health, which the stand-in client sets.
package net.minecraft.world.entity;

import net.minecraft.class_1309;

public class LivingEntity extends class_1309 {
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    private float health = 20.0F;

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0;
    }
}
