// Stand-in glue for Fabric Loader's entrypoint calls, written for this project.
package standin.boot;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

import standin.loader.ModInfo;

/** Calls each Fabric mod's "main" entrypoints (onInitialize), then its "client" ones (onInitializeClient). */
final class FabricStart {
    private FabricStart() { }

    static void run(List<ModInfo> mods) throws ReflectiveOperationException {
        for (String kind : new String[] {"main", "client"}) {
            String method = kind.equals("main") ? "onInitialize" : "onInitializeClient";
            for (ModInfo mod : mods) {
                if (!mod.loader().equals("fabric")) continue;
                for (String value : mod.entrypoints().getOrDefault(kind, List.of())) call(value, method);
            }
        }
    }

    /** An entrypoint is "pkg.Class" (a new instance), "pkg.Class::field" (a static field's value) or "pkg.Class::method". */
    private static void call(String value, String method) throws ReflectiveOperationException {
        ClassLoader cl = FabricStart.class.getClassLoader();
        int sep = value.indexOf("::");
        Class<?> type = Class.forName(sep < 0 ? value : value.substring(0, sep), true, cl);
        if (sep < 0) {
            Object instance = type.getDeclaredConstructor().newInstance();
            type.getMethod(method).invoke(instance);
            return;
        }
        String member = value.substring(sep + 2);
        for (Method m : type.getDeclaredMethods()) {
            if (m.getName().equals(member) && m.getParameterCount() == 0 && Modifier.isStatic(m.getModifiers())) {
                m.setAccessible(true);
                m.invoke(null);
                return;
            }
        }
        Field f = type.getDeclaredField(member);
        f.setAccessible(true);
        Object instance = f.get(null);
        instance.getClass().getMethod(method).invoke(instance);
    }
}
