/* The client entry point: run once during client setup. */
package de.brarirex.tameeverymob.internal.fabricentrypoint;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
