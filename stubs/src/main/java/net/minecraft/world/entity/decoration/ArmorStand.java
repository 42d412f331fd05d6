// Stand-in for Minecraft's ArmorStand.
package net.minecraft.world.entity.decoration;

import net.minecraft.class_1531;

public class ArmorStand extends class_1531 {
}
