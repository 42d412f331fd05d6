// Stand-in for Minecraft's class_1297, the numbered name of Entity: compile-only signatures for the older
// classes. The named class extends it, so both names stand for one object, as in the game.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    public class_5529 method_35049() {
        return null;
    }

    public class_638 method_37908() {
        return null;
    }

    public UUID method_5667() {
        return null;
    }

    public class_243 method_19538() {
        return null;
    }

    public int method_31477() {
        return 0;
    }

    public int method_31479() {
        return 0;
    }

    public boolean method_24516(class_1297 other, double distance) {
        return false;
    }

    public boolean method_33724() {
        return false;
    }

    public enum class_5529 {
        field_26998, field_27000, field_27001
    }
}
