// Stand-in for Minecraft's class_746, the numbered name of LocalPlayer: compile-only signatures for the older
// classes. The named class extends it, so both names stand for one object, as in the game.
package net.minecraft;

public class class_746 extends class_742 {
    public float method_5739(class_1297 entity) {
        return 0;
    }

    public boolean method_5805() {
        return false;
    }

    public void method_7353(class_2561 message, boolean overlay) {
    }
}
