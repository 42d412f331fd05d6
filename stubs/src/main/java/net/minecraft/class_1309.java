// Stand-in for Minecraft's class_1309, the numbered name of LivingEntity: compile-only signatures for the older
// classes. The named class extends it, so both names stand for one object, as in the game.
package net.minecraft;

public class class_1309 extends net.minecraft.world.entity.Entity {
    public float method_6032() {
        return 0;
    }

    public float method_6063() {
        return 0;
    }
}
