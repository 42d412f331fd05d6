// Stand-in for Minecraft's class_742, the numbered name of AbstractClientPlayer: compile-only signatures for the older
// classes. The named class extends it, so both names stand for one object, as in the game.
package net.minecraft;

public class class_742 extends net.minecraft.world.entity.player.Player {
    public class_8685 method_52814() {
        return null;
    }
}
