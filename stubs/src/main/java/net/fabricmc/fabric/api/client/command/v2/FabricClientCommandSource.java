// Stand-in for Fabric API's FabricClientCommandSource: prints command feedback and errors as the chat
// would show them.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class FabricClientCommandSource {
    public void sendFeedback(Component message) {
        System.out.println("[feedback] " + message.getString());
    }

    public void sendError(Component message) {
        System.out.println("[error] " + message.getString());
    }

    public Minecraft getClient() {
        return Minecraft.getInstance();
    }
}
