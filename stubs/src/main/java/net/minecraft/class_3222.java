// Stand-in for Minecraft's class_3222, the numbered name of ServerPlayer: compile-only signatures for the older
// classes. The named class extends it, so both names stand for one object, as in the game.
package net.minecraft;

public class class_3222 extends net.minecraft.world.entity.player.Player {
    public Object field_13987;
}
