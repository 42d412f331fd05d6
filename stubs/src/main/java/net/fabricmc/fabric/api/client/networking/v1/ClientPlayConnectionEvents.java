// Stand-in for Fabric API's ClientPlayConnectionEvents: array-backed events used by the older classes.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_310;

public final class ClientPlayConnectionEvents {
    public static final Event<Join> JOIN = EventFactory.createArrayBacked(Join.class,
            callbacks -> (handler, sender, client) -> {
                for (Join callback : callbacks) {
                    callback.onJoin(handler, sender, client);
                }
            });

    public static final Event<Disconnect> DISCONNECT = EventFactory.createArrayBacked(Disconnect.class,
            callbacks -> (handler, client) -> {
                for (Disconnect callback : callbacks) {
                    callback.onDisconnect(handler, client);
                }
            });

    private ClientPlayConnectionEvents() {
    }

    @FunctionalInterface
    public interface Join {
        /**
         * Handler and sender are plain Object here, while Fabric types them as the play network
         * handler and a packet sender.
         */
        void onJoin(Object handler, Object sender, class_310 client);
    }

    @FunctionalInterface
    public interface Disconnect {
        void onDisconnect(Object handler, class_310 client);
    }
}
