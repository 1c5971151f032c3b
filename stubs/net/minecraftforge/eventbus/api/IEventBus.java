// Stand-in for Forge's event bus: delivers each posted event to the listeners whose parameter type it is,
// in priority order; canceled events reach only listeners that ask for them.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

public class IEventBus {
    private record Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Object> call, Consumer<?> lambda) {}
    private final List<Listener> listeners = new ArrayList<>();

    /** A lambda's event type is found on first delivery: a listener of another type refuses it by a cast. */
    public <T extends Event> void addListener(Consumer<T> listener) { addListener(EventPriority.NORMAL, listener); }
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> listener) {
        listeners.add(new Listener(null, priority, false, e -> ((Consumer<Object>) (Consumer<?>) listener).accept(e), listener));
    }
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> listener) {
        listeners.add(new Listener(type, priority, receiveCanceled, e -> listener.accept(type.cast(e)), null));
    }

    /** Registers every @SubscribeEvent method of an object, or of a class's static methods or Kotlin object. */
    public void register(Object target) {
        Object instance = target;
        Class<?> type = target instanceof Class<?> c ? c : target.getClass();
        if (target instanceof Class<?> c) {
            try { instance = c.getField("INSTANCE").get(null); } catch (ReflectiveOperationException e) { instance = null; }
        }
        for (Method m : type.getMethods()) {
            SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
            if (s == null || m.getParameterCount() != 1) continue;
            Object receiver = Modifier.isStatic(m.getModifiers()) ? null : instance;
            if (receiver == null && !Modifier.isStatic(m.getModifiers())) continue;
            listeners.add(new Listener(m.getParameterTypes()[0], s.priority(), s.receiveCanceled(), e -> {
                try { m.invoke(receiver, e); } catch (java.lang.reflect.InvocationTargetException x) {
                    if (x.getCause() instanceof RuntimeException r) throw r;
                    throw new RuntimeException(x.getCause());
                } catch (IllegalAccessException x) { throw new RuntimeException(x); }
            }, null));
        }
    }

    public int listenerCount() { return listeners.size(); }

    /** Returns true when the event ends canceled. */
    public boolean post(Event event) {
        List<Listener> ordered = new ArrayList<>(listeners);
        ordered.sort(Comparator.comparing(Listener::priority));
        for (Listener l : ordered) {
            if (l.type != null && !l.type.isInstance(event)) continue;
            if (event.isCanceled() && !l.receiveCanceled) continue;
            try {
                l.call.accept(event);
            } catch (ClassCastException e) {
                // A lambda of another event type refuses this event by the cast of its parameter.
                String refused = "class " + event.getClass().getName() + " cannot be cast";
                if (l.lambda == null || e.getMessage() == null || !e.getMessage().startsWith(refused)) throw e;
            }
        }
        return event.isCanceled();
    }
}
