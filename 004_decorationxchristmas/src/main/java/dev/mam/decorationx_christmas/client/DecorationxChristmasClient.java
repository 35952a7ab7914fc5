/*
 * Client start-up hook whose only job is to run SnowballFunClient.init() when the generated client
 * code calls init().
 */
package dev.mam.decorationx_christmas.client;

import dev.mam.decorationx_christmas.client.snowball.SnowballFunClient;

/**
 * Hand-written client entry point. {@link #init()} is called via
 * {@code CustomClientInit} inside {@code EntityRenderersEvent.RegisterLayerDefinitions}.
 */
public final class DecorationxChristmasClient {

    public static void init() {
        SnowballFunClient.init();
    }

}
