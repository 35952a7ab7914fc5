// Stand-in glue for Fabric Loader's start of a client (Minecraft under intermediary names), written for this project.
package standin.boot;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_442;
import standin.loader.ModInfo;

/**
 * Starts a client whose mods are all Fabric mods: the client is made, the mods' entrypoints are called (as Fabric
 * Loader calls them while the client is made) and the title screen opens; its widgets go to the log.
 */
final class FabricClientStart {
    private static final Logger LOG = LoggerFactory.getLogger("Game");

    private FabricClientStart() { }

    static void start(List<ModInfo> mods) throws ReflectiveOperationException {
        class_310 client = new class_310();
        FabricStart.run(mods);
        client.setScreen(new class_442());
        class_437 screen = client.screen;
        LOG.info("Screen opened: {}", screen.getTitle().getString());
        for (class_364 child : screen.method_25396()) {
            if (child instanceof class_339 w) {
                LOG.info("  {} at ({}, {}), {}x{}", w.method_25369().getString(), w.method_46426(), w.method_46427(), w.method_25368(), w.method_25364());
            }
        }
    }

    static void tick() {
        class_310.method_1551().tick();
    }

    static void stop() {
        class_310.method_1551().stop();
    }
}
