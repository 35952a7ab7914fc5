/*
 * Holds global mutable references to platform implementations. PetVault sets STORAGE and CONFIG in
 * its constructor, and PetVaultClient sets CLIENT_SEND at client setup, so each field is null
 * until its setter has run.
 */
package net.lordevio.petvault;

import java.util.function.Consumer;

import net.lordevio.petvault.platform.PlatformConfig;
import net.lordevio.petvault.platform.PlatformStorage;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Static service locator for cross-platform contracts.
 * The loader-specific entry points assign each field.
 */
public final class PetVaultServices {
    public static PlatformStorage STORAGE;
    public static PlatformConfig CONFIG;
    /** Sends a client-to-server payload over the loader's networking layer. */
    public static Consumer<CustomPacketPayload> CLIENT_SEND;

    private PetVaultServices() {}
}
