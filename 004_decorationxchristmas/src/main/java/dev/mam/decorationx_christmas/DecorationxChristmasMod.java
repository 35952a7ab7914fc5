/*
 * Holds the mod's shared logger, named after the mod id.
 */
package dev.mam.decorationx_christmas;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The logger the mod's parts write to. */
public final class DecorationxChristmasMod {
    public static final String MOD_ID = "decorationx_christmas";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private DecorationxChristmasMod() {}
}
