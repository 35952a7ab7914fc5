/*
 * Holds the mod's shared logger, named after the mod id.
 */
package dev.mam.decorationx_christmas;

import dev.mam.decorationx_christmas.generated.CustomInit;

import org.slf4j.Logger;

/** The logger the mod's parts write to. */
public final class DecorationxChristmasMod {
    public static final Logger LOGGER = CustomInit.LOGGER;

    private DecorationxChristmasMod() {}
}
