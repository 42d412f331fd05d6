// Stand-in for Fabric API's ClientEntityEvents: fired when an entity loads into or unloads from the
// client level.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

public final class ClientEntityEvents {
    public static final Event<Load> ENTITY_LOAD = EventFactory.createArrayBacked(Load.class, callbacks -> (entity, world) -> {
        for (Load callback : callbacks) callback.onLoad(entity, world);
    });
    public static final Event<Unload> ENTITY_UNLOAD = EventFactory.createArrayBacked(Unload.class, callbacks -> (entity, world) -> {
        for (Unload callback : callbacks) callback.onUnload(entity, world);
    });

    private ClientEntityEvents() {
    }

    @FunctionalInterface
    public interface Load {
        void onLoad(Entity entity, ClientLevel world);
    }

    @FunctionalInterface
    public interface Unload {
        void onUnload(Entity entity, ClientLevel world);
    }
}
