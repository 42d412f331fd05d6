// Stand-in for Fabric API's ServerPlayConnectionEvents: array-backed events used by the older classes.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;

public final class ServerPlayConnectionEvents {
    public static final Event<Join> JOIN = EventFactory.createArrayBacked(Join.class,
            callbacks -> (handler, sender, server) -> {
                for (Join callback : callbacks) {
                    callback.onJoin(handler, sender, server);
                }
            });

    public static final Event<Disconnect> DISCONNECT = EventFactory.createArrayBacked(Disconnect.class,
            callbacks -> (handler, server) -> {
                for (Disconnect callback : callbacks) {
                    callback.onDisconnect(handler, server);
                }
            });

    private ServerPlayConnectionEvents() {
    }

    @FunctionalInterface
    public interface Join {
        /**
         * Fabric API names this method onPlayReady and gives the handler, sender and server their
         * own types; this stub names it onJoin and takes Object.
         */
        void onJoin(Object handler, Object sender, Object server);
    }

    @FunctionalInterface
    public interface Disconnect {
        void onDisconnect(Object handler, Object server);
    }
}
