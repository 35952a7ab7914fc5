/*
 * Item model properties for the snow cannon, which is drawn back like a bow while it charges:
 * "pulling" is 1 while it is held in use, and "pull" is the charge the shot would have.
 */
package dev.mam.decorationx_christmas.client.generated;

import dev.mam.decorationx_christmas.snowball.SnowCannonItem;
import dev.mam.decorationx_christmas.snowball.SnowballFun;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;

public final class PortItemModels {

    private PortItemModels() {
    }

    public static void init() {
        ItemProperties.register(SnowballFun.SNOW_CANNON, ResourceLocation.withDefaultNamespace("pulling"),
                (stack, level, entity, seed) -> entity != null && entity.isUsingItem() && entity.getUseItem() == stack ? 1f : 0f);
        ItemProperties.register(SnowballFun.SNOW_CANNON, ResourceLocation.withDefaultNamespace("pull"),
                (stack, level, entity, seed) -> entity == null || entity.getUseItem() != stack ? 0f
                        : SnowCannonItem.powerForCharge(stack.getUseDuration(entity) - entity.getUseItemRemainingTicks()));
    }
}
