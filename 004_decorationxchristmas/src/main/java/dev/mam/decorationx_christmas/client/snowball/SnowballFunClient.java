/*
 * Registers client renderers that draw both snowball projectile types as their thrown item sprite,
 * the giant one at 2.5 times scale and without full brightness. The suppliers delay reading the
 * entity type fields until the platform asks for them.
 */
package dev.mam.decorationx_christmas.client.snowball;

import dev.mam.decorationx_christmas.mamlib.mobs.client.MobClientPlatform;
import dev.mam.decorationx_christmas.snowball.SnowballFun;

import net.minecraft.client.renderer.entity.ThrownItemRenderer;

/** Client-side renderers for the thrown fun-snowball projectiles. */
public final class SnowballFunClient {

    private SnowballFunClient() {}

    public static void init() {
        MobClientPlatform.renderer(() -> SnowballFun.FUN_SNOWBALL, ThrownItemRenderer::new);
        MobClientPlatform.renderer(() -> SnowballFun.GIANT_SNOWBALL,
                c -> new ThrownItemRenderer<>(c, 2.5f, false));
    }
}
