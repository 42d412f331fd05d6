// Stand-in for Minecraft's class_3244, the numbered name of ServerGamePacketListenerImpl: compile-only signatures
// for the older classes.
package net.minecraft;

public class class_3244 {
    public class_3222 field_14140;
}
