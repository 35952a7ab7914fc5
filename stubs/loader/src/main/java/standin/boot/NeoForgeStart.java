// Stand-in glue for FML's mod construction and NeoForge's start-up events, written for this project.
package standin.boot;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.common.NeoForge;
import standin.loader.Loader;
import standin.loader.ModInfo;

/**
 * Does FML's part for the NeoForge mods on the class path: a mod bus and container per mod (filling ModList), the
 * {@code @Mod} classes constructed with what their constructor asks for, the {@code @EventBusSubscriber} classes'
 * static {@code @SubscribeEvent} methods registered one by one, each on the bus of its event type.
 */
final class NeoForgeStart {
    private static final Logger LOG = LoggerFactory.getLogger("Loader");
    static final Dist DIST = Dist.CLIENT;

    /** The containers of the NeoForge mods, by mod id, in class-path order. */
    static final Map<String, ModContainer> CONTAINERS = new LinkedHashMap<>();

    private NeoForgeStart() { }

    static void constructMods(List<ModInfo> mods) throws ReflectiveOperationException {
        ModList.get().add("minecraft", null);
        ModList.get().add("neoforge", null);
        Map<String, String> rootToMod = new LinkedHashMap<>();
        for (ModInfo mod : mods) {
            if (mod.loader().equals("neoforge")) {
                IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
                ModContainer container = new ModContainer(mod.id(), bus);
                CONTAINERS.put(mod.id(), container);
                ModList.get().add(mod.id(), container);
                rootToMod.putIfAbsent(mod.root(), mod.id());
            } else {
                ModList.get().add(mod.id(), null);
            }
        }
        List<Map<String, Object>> annotated = Loader.annotatedClasses();
        for (Map.Entry<String, ModContainer> e : CONTAINERS.entrySet()) {
            String modId = e.getKey();
            ModContainer container = e.getValue();
            // Entry classes for every dist first, then the dist-specific ones.
            List<Map<String, Object>> entries = new ArrayList<>();
            for (Map<String, Object> a : annotated) {
                if (a.get("annotation").equals("Mod") && modId.equals(a.get("value")) && !a.containsKey("dist")) entries.add(a);
            }
            for (Map<String, Object> a : annotated) {
                if (a.get("annotation").equals("Mod") && modId.equals(a.get("value")) && a.containsKey("dist") && onThisDist(a.get("dist"))) entries.add(a);
            }
            for (Map<String, Object> a : entries) construct((String) a.get("class"), container);
            for (Map<String, Object> a : annotated) {
                if (!a.get("annotation").equals("EventBusSubscriber") || !onThisDist(a.get("value"))) continue;
                String owner = (String) a.get("modid");
                if (owner == null || owner.isEmpty()) owner = rootToMod.getOrDefault(a.get("root"), CONTAINERS.size() == 1 ? modId : null);
                if (modId.equals(owner)) subscribe((String) a.get("class"), container, (String) a.get("bus"));
            }
        }
    }

    private static boolean onThisDist(Object dists) {
        return dists == null || ((List<?>) dists).contains(DIST.name());
    }

    private static Class<?> load(String name) throws ClassNotFoundException {
        return Class.forName(name, true, NeoForgeStart.class.getClassLoader());
    }

    /** Constructs an entry class through its public constructor, passing the mod bus, the container and the dist it asks for. */
    private static void construct(String className, ModContainer container) throws ReflectiveOperationException {
        Class<?> type = load(className);
        Constructor<?>[] ctors = type.getConstructors();
        if (ctors.length != 1) throw new IllegalStateException(className + " must have exactly one public constructor");
        Class<?>[] params = ctors[0].getParameterTypes();
        Object[] args = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            if (params[i] == IEventBus.class) args[i] = container.getEventBus();
            else if (params[i].isInstance(container)) args[i] = container;
            else if (params[i] == Dist.class) args[i] = DIST;
            else throw new IllegalStateException(className + ": constructor parameter " + params[i].getName() + " is not one FML supplies");
        }
        LOG.info("Constructing {} for mod {}", className, container.getModId());
        try {
            ctors[0].newInstance(args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new IllegalStateException("Failed to construct " + className, e.getCause());
        }
    }

    /**
     * Registers each static @SubscribeEvent method of a subscriber class. Without an explicit bus, an IModBusEvent
     * goes to the mod's bus and any other event to the game bus.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void subscribe(String className, ModContainer container, String bus) throws ReflectiveOperationException {
        Class<?> type = load(className);
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        for (Method m : type.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null) continue;
            if (!Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalStateException(className + "." + m.getName() + ": an @EventBusSubscriber method must be static and take one event");
            }
            Class<? extends Event> eventType = (Class<? extends Event>) m.getParameterTypes()[0];
            boolean modBus = bus != null ? bus.equals("MOD") : IModBusEvent.class.isAssignableFrom(eventType);
            IEventBus target = modBus ? container.getEventBus() : NeoForge.EVENT_BUS;
            m.setAccessible(true);
            MethodHandle handle = lookup.unreflect(m);
            Consumer<Event> listener = event -> {
                try {
                    handle.invoke(event);
                } catch (RuntimeException | Error e) {
                    throw e;
                } catch (Throwable t) {
                    throw new RuntimeException(t);
                }
            };
            target.addListener(sub.priority(), sub.receiveCanceled(), (Class) eventType, (Consumer) listener);
        }
    }

    /** Posts a mod-bus event on every mod's bus, in mod order. */
    static void postModBus(java.util.function.Supplier<? extends Event> event) {
        for (ModContainer c : CONTAINERS.values()) c.getEventBus().post(event.get());
    }
}
