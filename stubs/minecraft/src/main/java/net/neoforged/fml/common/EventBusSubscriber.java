// Stand-in for FML's @EventBusSubscriber (NeoForge 21.1), written for this project.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.neoforged.api.distmarker.Dist;

/**
 * Marks a class whose static @SubscribeEvent methods the loader registers. Each method goes to the
 * bus of its event: the mod's own bus for IModBusEvent events, the game bus otherwise.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    /** The physical sides on which the class is registered. */
    Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};

    /** The mod the class belongs to; empty means the mod that ships the class. */
    String modid() default "";

    /** The bus the class's methods go to; GAME unless MOD is named (events of the mod bus go there anyway). */
    Bus bus() default Bus.GAME;

    enum Bus { GAME, MOD }
}
