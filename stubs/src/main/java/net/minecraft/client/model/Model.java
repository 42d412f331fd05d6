// Stand-in for Minecraft's Model: compile-only, used by a mixin.
package net.minecraft.client.model;

public class Model<S> {
}
