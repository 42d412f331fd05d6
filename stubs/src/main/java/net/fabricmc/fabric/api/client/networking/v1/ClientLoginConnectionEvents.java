// Stand-in for Fabric API's ClientLoginConnectionEvents: array-backed events used by the older classes.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_310;

public final class ClientLoginConnectionEvents {
    public static final Event<Init> INIT = EventFactory.createArrayBacked(Init.class,
            callbacks -> (handler, client) -> {
                for (Init callback : callbacks) {
                    callback.onInit(handler, client);
                }
            });

    public static final Event<Disconnect> DISCONNECT = EventFactory.createArrayBacked(Disconnect.class,
            callbacks -> (handler, client) -> {
                for (Disconnect callback : callbacks) {
                    callback.onDisconnect(handler, client);
                }
            });

    private ClientLoginConnectionEvents() {
    }

    @FunctionalInterface
    public interface Init {
        /**
         * Handler is a plain Object here, while Fabric types it as the client login network
         * handler.
         */
        void onInit(Object handler, class_310 client);
    }

    @FunctionalInterface
    public interface Disconnect {
        void onDisconnect(Object handler, class_310 client);
    }
}
