// Stand-in for Forge (not Forge's code): a simple event bus; listeners get every event that is an instance of their type, in registration order.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public EventBus() {
    }

    @Override
    public void register(Object target) {
        final boolean isClass = target instanceof Class;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = isClass ? null : c.getSuperclass()) {
            for (final Method m : c.getDeclaredMethods()) {
                // A method whose static-ness does not match is skipped silently here; Forge
                // rejects it with an exception.
                if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != isClass) {
                    continue;
                }
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                    throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take one Event parameter");
                }
                if (!seen.add(m.getName() + params[0].getName())) {
                    continue;
                }
                m.setAccessible(true);
                final Object receiver = isClass ? null : target;
                listeners.add(new Listener(params[0], (Consumer<Event>) e -> invoke(m, receiver, e)));
            }
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        listeners.add(new Listener(declaredType(consumer), consumer));
    }

    @Override
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> consumer) {
        listeners.add(new Listener(eventType, consumer));
    }

    @Override
    public boolean post(Event event) {
        // Every listener gets the event even after it is cancelled; in Forge, listeners that do
        // not ask for cancelled events are skipped.
        for (Listener l : listeners) {
            l.deliver(event);
        }
        return event.isCanceled();
    }

    @Override
    public void clearListeners() {
        listeners.clear();
    }

    // An ordinary class implementing Consumer<X> shows X on its accept method; lambdas do not.
    private static Class<?> declaredType(Object consumer) {
        for (Method m : consumer.getClass().getDeclaredMethods()) {
            if (m.getName().equals("accept") && !m.isBridge() && m.getParameterCount() == 1
                    && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                return m.getParameterTypes()[0];
            }
        }
        return null;
    }

    private static void invoke(Method m, Object receiver, Event e) {
        try {
            m.invoke(receiver, e);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        } catch (InvocationTargetException ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    private static final class Listener {
        private final Class<?> type; // null: learned lazily per event class
        private final Consumer<Event> consumer;
        private final Map<Class<?>, Boolean> accepts = new ConcurrentHashMap<>();

        @SuppressWarnings("unchecked")
        Listener(Class<?> type, Consumer<?> consumer) {
            this.type = type;
            this.consumer = (Consumer<Event>) consumer;
        }

        void deliver(Event e) {
            if (type != null) {
                if (type.isInstance(e)) {
                    consumer.accept(e);
                }
                return;
            }
            // For a lambda, the event type is guessed by trying each new event class once and
            // catching the cast failure; Forge works the type out when the listener is added.
            Boolean ok = accepts.get(e.getClass());
            if (ok == null) {
                try {
                    consumer.accept(e);
                    accepts.put(e.getClass(), Boolean.TRUE);
                } catch (ClassCastException ex) {
                    boolean wrongType = thrownAtEntry(ex);
                    accepts.put(e.getClass(), !wrongType);
                    if (!wrongType) {
                        throw ex;
                    }
                }
            } else if (ok) {
                consumer.accept(e);
            }
        }

        // The cast into the listener's parameter type happens in the lambda frame itself, so the
        // first frame that is not a lambda frame is this deliver method.
        private static boolean thrownAtEntry(ClassCastException ex) {
            for (StackTraceElement f : ex.getStackTrace()) {
                if (f.getClassName().contains("$$Lambda")) {
                    continue;
                }
                return f.getClassName().equals(Listener.class.getName()) && f.getMethodName().equals("deliver");
            }
            return false;
        }
    }
}
