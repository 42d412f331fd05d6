// Stand-in for Minecraft's class_898, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

public class class_898 {
    public Object field_4686;

    public <T extends class_1297> class_897<T, ?> method_3953(T entity) {
        return null;
    }
}
