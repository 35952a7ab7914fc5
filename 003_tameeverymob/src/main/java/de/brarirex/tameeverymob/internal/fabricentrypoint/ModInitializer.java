/* The common entry point: run once while the mod is constructed. */
package de.brarirex.tameeverymob.internal.fabricentrypoint;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
