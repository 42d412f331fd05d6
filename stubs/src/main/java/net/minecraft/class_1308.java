// Stand-in for Minecraft's class_1308, the numbered name of Mob: compile-only signatures for the older
// classes. The named class extends it, so both names stand for one object, as in the game.
package net.minecraft;

public class class_1308 extends net.minecraft.world.entity.LivingEntity {
}
