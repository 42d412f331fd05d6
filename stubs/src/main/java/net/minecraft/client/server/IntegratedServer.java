// Stand-in for Minecraft's IntegratedServer: the server of a singleplayer world.
package net.minecraft.client.server;

public class IntegratedServer {
}
