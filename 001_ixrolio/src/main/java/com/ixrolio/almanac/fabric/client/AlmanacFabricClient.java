/*
 * Fabric client entrypoint whose startup hook runs no client-side setup.
 */
package com.ixrolio.almanac.fabric.client;

import net.fabricmc.api.ClientModInitializer;

public final class AlmanacFabricClient implements ClientModInitializer {
    /**
     * Fabric calls this when the client starts.
     */
    @Override
    public void onInitializeClient() {
    }
}
