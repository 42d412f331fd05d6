// Stand-in for Fabric API's FakePlayer: compile-only, used by the older classes.
package net.fabricmc.fabric.api.entity;

import net.minecraft.class_3222;

public class FakePlayer extends class_3222 {
}
