// Stand-in for Forge (not Forge's code): the event bus interface the mod and the stand-in post to.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    // A Class registers its static @SubscribeEvent methods, an object its non-static ones.
    void register(Object target);

    // The event type is learned lazily, from which events the consumer accepts.
    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(Class<T> eventType, Consumer<T> consumer);

    // Returns true when the event was cancelled.
    boolean post(Event event);

    void clearListeners();
}
