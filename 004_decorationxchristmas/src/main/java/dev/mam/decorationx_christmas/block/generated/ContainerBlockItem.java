/*
 * A block's item form that refuses to go inside container items and adds a gray tooltip line with
 * the total number of items in the stack's container component.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.Block;

/**
 * {@link BlockItem} that shows how many items its stored container contents hold and that cannot be
 * put inside other container items.
 */
public class ContainerBlockItem extends BlockItem {
    public ContainerBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public boolean canFitInsideContainerItems() {
        return false;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // A stack without the component falls back to EMPTY, which gives a total of 0 and adds no
        // line.
        ItemContainerContents contents = stack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
        // Counts items, not slots: stacks of 16 and 1 give 17.
        int total = contents.nonEmptyStream().mapToInt(ItemStack::getCount).sum();
        if (total > 0) {
            // Exactly 1 selects the singular key; the total is passed as the argument either way.
            tooltip.add(Component.translatable(
                    total == 1 ? "container.decorationx_christmas.contains_one" : "container.decorationx_christmas.contains", total)
                .withStyle(ChatFormatting.GRAY));
        }
    }
}
