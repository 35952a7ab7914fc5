// Stand-in for Fabric Loader's ClientModInitializer, written for this project.
package net.fabricmc.api;

/** A mod's "client" entrypoint: called once while the client starts, before the title screen opens. */
public interface ClientModInitializer {
    void onInitializeClient();
}
