// Stand-in for Fabric API's Event: an array-backed list of listeners with a real invoker.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.function.Function;

public class Event<T> {
    private final Class<T> type;
    private final Function<T[], T> invokerFactory;
    private T[] handlers;
    private T invoker;

    @SuppressWarnings("unchecked")
    Event(Class<T> type, Function<T[], T> invokerFactory) {
        this.type = type;
        this.invokerFactory = invokerFactory;
        this.handlers = (T[]) Array.newInstance(type, 0);
        this.invoker = invokerFactory.apply(handlers);
    }

    public T invoker() {
        return invoker;
    }

    /**
     * No phases or lock here, unlike Fabric, which orders listeners by phase and locks
     * registration.
     */
    @SuppressWarnings("unchecked")
    public void register(T listener) {
        T[] grown = (T[]) Array.newInstance(type, handlers.length + 1);
        System.arraycopy(handlers, 0, grown, 0, handlers.length);
        grown[handlers.length] = listener;
        handlers = grown;
        invoker = invokerFactory.apply(handlers);
    }
}
