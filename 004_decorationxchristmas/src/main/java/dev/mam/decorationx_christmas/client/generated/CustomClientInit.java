/*
 * Non-instantiable bridge that forwards init() to DecorationxChristmasClient.init(), keeping
 * hand-written client setup behind one fixed call.
 */
package dev.mam.decorationx_christmas.client.generated;

import dev.mam.decorationx_christmas.client.DecorationxChristmasClient;

/**
 * Entry point for hand-written client init, called from
 * {@link GeneratedClient}.
 */
public final class CustomClientInit {

    private CustomClientInit() {
    }

    public static void init() {
        DecorationxChristmasClient.init();
    }

}
