// Stand-in for Waystones' ModItems, written for this project.
package net.blay09.mods.waystones.item;

import net.minecraft.world.item.Item;

public final class ModItems {
    public static Item returnScroll = new ReturnScrollItem(new Item.Properties());
    public static Item twinboundFeather = new TwinboundFeatherItem(new Item.Properties().stacksTo(1));

    private ModItems() { }
}
