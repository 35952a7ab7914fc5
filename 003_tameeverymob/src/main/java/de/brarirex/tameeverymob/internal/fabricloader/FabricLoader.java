/* Reports the side the game runs as, read from NeoForge's dist. */
package de.brarirex.tameeverymob.internal.fabricloader;

import de.brarirex.tameeverymob.internal.fabricentrypoint.EnvType;

import net.neoforged.fml.loading.FMLEnvironment;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {}

    public static FabricLoader getInstance() { return INSTANCE; }

    public EnvType getEnvironmentType() {
        return FMLEnvironment.dist.isClient() ? EnvType.CLIENT : EnvType.SERVER;
    }
}
