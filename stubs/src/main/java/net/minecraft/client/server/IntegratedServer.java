// Stand-in for Minecraft's IntegratedServer: compile-only; the stand-in client has no singleplayer server.
package net.minecraft.client.server;

public class IntegratedServer {
}
