// Stand-in for Minecraft's Mob.
package net.minecraft.world.entity;

import net.minecraft.class_1308;

public class Mob extends class_1308 {
}
