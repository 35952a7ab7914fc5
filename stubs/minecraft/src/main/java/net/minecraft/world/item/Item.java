// Stand-in for Minecraft's Item (1.21.1, Mojang names), written for this project.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    /** The item of each block, filled as block items are made. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final int maxStackSize;
    private final int maxDamage;
    protected final Map<DataComponentType<?>, Object> defaultComponents;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.defaultComponents = properties.components;
    }

    /** The components every new stack of this item starts with. */
    public Map<DataComponentType<?>, Object> components() { return defaultComponents; }

    public int getUseDuration(ItemStack stack, LivingEntity user) { return 0; }

    public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.NONE; }

    /** Each tick while the item is held in use. */
    public void onUseTick(Level level, LivingEntity user, ItemStack stack, int remainingUseTicks) {}

    

    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) { return stack; }

    public boolean isValidRepairItem(ItemStack stack, ItemStack repair) { return false; }

    public int getEnchantmentValue() { return 0; }

    /** False for items that would nest a container in a container. */
    public boolean canFitInsideContainerItems() { return true; }

    @Override
    public Item asItem() { return this; }

    public int getDefaultMaxStackSize() { return maxStackSize; }

    /** Adds lines to the item's tooltip; items add their own lines by overriding this. */
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag flag) {}

    /** Called when a player uses (right-clicks) the item in the air. */
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    /** Called when a player uses the item on a block the block itself did not handle. */
    public InteractionResult useOn(net.minecraft.world.item.context.UseOnContext context) { return InteractionResult.PASS; }

    /** Whether a block that needs the right tool drops when mined with this item (tools say yes for their blocks). */
    public boolean isCorrectToolForDrops(ItemStack stack, net.minecraft.world.level.block.state.BlockState state) { return false; }

    /** Called when a player uses the item on a living entity the entity itself did not handle. */
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    

    

    /** The user lets go of the use key before the use finished. */
    public void releaseUsing(ItemStack stack, Level level, LivingEntity user, int remainingTicks) {}

    /** Each tick while the stack is in an entity's inventory. */
    public void inventoryTick(ItemStack stack, Level level, net.minecraft.world.entity.Entity entity, int slot, boolean selected) {}

    public boolean isFoil(ItemStack stack) { return stack.has(net.minecraft.core.component.DataComponents.ENCHANTMENTS) && !stack.get(net.minecraft.core.component.DataComponents.ENCHANTMENTS).isEmpty(); }

    public boolean isEnchantable(ItemStack stack) { return stack.getMaxStackSize() == 1 && stack.has(net.minecraft.core.component.DataComponents.MAX_DAMAGE); }

    

    public boolean isBarVisible(ItemStack stack) { return stack.isDamaged(); }

    public int getBarWidth(ItemStack stack) { return Math.round(13.0F - stack.getDamageValue() * 13.0F / stack.getMaxDamage()); }

    public int getBarColor(ItemStack stack) {
        float f = Math.max(0.0F, (stack.getMaxDamage() - (float) stack.getDamageValue()) / stack.getMaxDamage());
        return java.awt.Color.HSBtoRGB(f / 3.0F, 1.0F, 1.0F) & 0xFFFFFF;
    }

    /** The dropped stack's entity was destroyed (burnt, blown up). */
    public void onDestroyed(net.minecraft.world.entity.item.ItemEntity entity) {}

    public String getDescriptionId() {
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(this);
        return key == null ? "item.unregistered" : "item." + key.getNamespace() + "." + key.getPath().replace('/', '.');
    }

    public Component getDescription() { return Component.translatable(getDescriptionId()); }

    public Component getName(ItemStack stack) { return getDescription(); }

    public Holder.Reference<Item> builtInRegistryHolder() {
        return BuiltInRegistries.ITEM.getHolderOrThrow(BuiltInRegistries.ITEM.getResourceKey(this).orElseThrow());
    }

    @Override
    public String toString() {
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(this);
        return key == null ? super.toString() : key.toString();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        final Map<DataComponentType<?>, Object> components = new IdentityHashMap<>();

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties food(net.minecraft.world.food.FoodProperties food) { return component(DataComponents.FOOD, food); }

        /** The name's colour; nothing here reads it. */
        public Properties rarity(Rarity rarity) { return this; }

        /** Fire and lava spare the dropped item; nothing here burns dropped items, so it is not kept. */
        public Properties fireResistant() { return this; }

        public Properties durability(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            components.put(DataComponents.MAX_DAMAGE, maxDamage);
            components.put(DataComponents.DAMAGE, 0);
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            if (maxDamage > 0) throw new IllegalStateException("Unable to have damage AND stack.");
            this.maxStackSize = maxStackSize;
            return this;
        }
    }

    /** What a tooltip is built for: the level it is shown in, if any. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
            @Override
            public Level level() { return null; }
        };

        Level level();

        /** The registries the tooltip may read (those of the level, if any). */
        default net.minecraft.core.HolderLookup.Provider registries() { return level() == null ? null : level().registryAccess(); }

        static TooltipContext of(Level level) {
            return level == null ? EMPTY : () -> level;
        }
    }

    /** Hands the item's client extensions over; the client asks every item when it starts. */
    @Deprecated
    public void initializeClient(java.util.function.Consumer<net.neoforged.neoforge.client.extensions.common.IClientItemExtensions> consumer) {}
}
