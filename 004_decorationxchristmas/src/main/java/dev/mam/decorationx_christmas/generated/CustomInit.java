/*
 * Holds the mod id and logger, builds namespaced resource ids and runs the snowball setup.
 * GeneratedMod calls init at the start of block registration, before the other registries.
 */
package dev.mam.decorationx_christmas.generated;

import dev.mam.decorationx_christmas.snowball.SnowballFun;

import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CustomInit {

    public static final String MOD_ID = "decorationx_christmas";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static void init() {
        SnowballFun.init();
        LOGGER.info("DecorationX Christmas loaded");
    }

    /**
     * e.g. id("seat") gives decorationx_christmas:seat.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
