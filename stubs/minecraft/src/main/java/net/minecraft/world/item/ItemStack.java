// Stand-in for Minecraft's ItemStack (1.21.1, Mojang names), written for this project.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.component.DataComponentType;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new IdentityHashMap<>();

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        if (this.item != null) components.putAll(this.item.components());
    }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public boolean isCorrectToolForDrops(net.minecraft.world.level.block.state.BlockState state) { return getItem().isCorrectToolForDrops(this, state); }

    /** A player uses (right-clicks) this stack in the air: the item decides. */
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public boolean is(Item other) { return getItem() == other; }

    public int getUseDuration(LivingEntity user) { return getItem().getUseDuration(this, user); }

    public void onUseTick(Level level, LivingEntity user, int remaining) { getItem().onUseTick(level, user, this, remaining); }

    

    public ItemStack finishUsingItem(Level level, LivingEntity user) { return getItem().finishUsingItem(this, level, user); }

    

    

    

    

    

    

    public boolean is(TagKey<Item> tag) { return getItem().builtInRegistryHolder().is(tag); }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { if (this != EMPTY) this.count = count; }

    public void grow(int amount) { setCount(count + amount); }

    public void shrink(int amount) { grow(-amount); }

    /**
     * Reads only the item's default size, so a changed max stack size component has no effect
     * here; Minecraft takes the stack's max stack size component instead.
     */
    public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }

    /** Removes up to {@code amount} items from this stack and returns them as a new stack. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() { return copyWithCount(getCount()); }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public Component getHoverName() {
        Component custom = get(net.minecraft.core.component.DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItem().getName(this);
    }

    /** The tooltip as the game shows it: the hover name, the lines the item adds, the lore lines, then ItemTooltipEvent is posted. */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        if (!isEmpty()) getItem().appendHoverText(this, context, lines, flag);
        net.minecraft.world.item.component.ItemLore lore = get(net.minecraft.core.component.DataComponents.LORE);
        if (lore != null) lines.addAll(lore.lines());
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.ItemTooltipEvent(this, player, lines, flag, context));
        return lines;
    }

    // ---- data components ----

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        if (this == EMPTY) return null;
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    public void applyComponents(DataComponentMap map) { if (this != EMPTY) components.putAll(map.asMap()); }

    public DataComponentMap getComponents() { return new DataComponentMap(components); }

    /** The components that differ from the item's defaults: changed or added values, and removed defaults as empty. */
    public DataComponentPatch getComponentsPatch() {
        Map<DataComponentType<?>, java.util.Optional<?>> changes = new IdentityHashMap<>();
        Map<DataComponentType<?>, Object> defaults = getItem().components();
        components.forEach((type, value) -> { if (!value.equals(defaults.get(type))) changes.put(type, java.util.Optional.of(value)); });
        defaults.keySet().forEach(type -> { if (!components.containsKey(type)) changes.put(type, java.util.Optional.empty()); });
        return new DataComponentPatch(changes);
    }

    public void applyComponents(DataComponentPatch patch) {
        if (this == EMPTY) return;
        patch.changes().forEach((type, value) -> { if (value.isPresent()) components.put(type, value.get()); else components.remove(type); });
    }

    /** Saves the item id, count and the components that have a codec. */
    public CompoundTag save(HolderLookup.Provider registries) {
        // Minecraft throws on an empty stack and saves only the components that differ from the
        // item's defaults. This stub saves an empty stack with count 0 and writes every component
        // that has a codec. It also ignores the registries argument.
        CompoundTag tag = new CompoundTag();
        tag.putString("id", String.valueOf(BuiltInRegistries.ITEM.getKey(getItem())));
        tag.putInt("count", getCount());
        CompoundTag saved = new CompoundTag();
        components.forEach((type, value) -> encode(type, value, saved));
        if (!saved.isEmpty()) tag.put("components", saved);
        return tag;
    }

    @SuppressWarnings("unchecked")
    private static <T> void encode(DataComponentType<T> type, Object value, CompoundTag into) {
        if (type.codec() != null) type.codec().encodeStart(NbtOps.INSTANCE, (T) value).result().ifPresent(t -> into.put(String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type)), t));
    }

    /** Reads a stack saved by save; an unknown item gives the empty stack. */
    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(tag.getString("id")));
        if (item == null || item == Items.AIR) return EMPTY;
        ItemStack stack = new ItemStack(item, tag.getInt("count"));
        CompoundTag saved = tag.getCompound("components");
        for (String key : saved.getAllKeys()) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.tryParse(key));
            if (type != null && type.codec() != null) decode(type, saved.get(key), stack);
        }
        return stack;
    }

    private static <T> void decode(DataComponentType<T> type, Tag tag, ItemStack into) {
        type.codec().parse(NbtOps.INSTANCE, tag).result().ifPresent(v -> into.set(type, v));
    }

    

    public void releaseUsing(Level level, LivingEntity user, int remainingTicks) { getItem().releaseUsing(this, level, user, remainingTicks); }

    public void inventoryTick(Level level, net.minecraft.world.entity.Entity entity, int slot, boolean selected) {
        if (!isEmpty()) getItem().inventoryTick(this, level, entity, slot, selected);
    }

    public void onDestroyed(net.minecraft.world.entity.item.ItemEntity entity) { getItem().onDestroyed(entity); }

    /**
     * Minecraft also rules out a stack with the unbreakable component and needs the damage
     * component; this stub checks only max damage.
     */
    public boolean isDamageableItem() { return !isEmpty() && has(net.minecraft.core.component.DataComponents.MAX_DAMAGE); }

    public boolean isDamaged() { return isDamageableItem() && getDamageValue() > 0; }

    public int getDamageValue() { Integer damage = get(net.minecraft.core.component.DataComponents.DAMAGE); return damage == null ? 0 : damage; }

    public void setDamageValue(int damage) { set(net.minecraft.core.component.DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage()))); }

    public int getMaxDamage() { Integer max = get(net.minecraft.core.component.DataComponents.MAX_DAMAGE); return max == null ? 0 : max; }

    public boolean isEnchantable() { return getItem().isEnchantable(this); }

    /** Uses up one of the stack unless the entity is a player who keeps what it uses. */
    public void consume(int amount, LivingEntity entity) {
        if (!(entity instanceof Player player) || !player.hasInfiniteMaterials()) shrink(amount);
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.components.equals(b.components);
    }

    public static boolean matches(ItemStack a, ItemStack b) { return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b); }

    /** Wears the stack by amount; when it breaks it is used up. */
    public void hurtAndBreak(int amount, LivingEntity entity, net.minecraft.world.entity.EquipmentSlot slot) {
        // Minecraft damages only on the server, lets Unbreaking cancel wear, and reports the break
        // for the slot. This stub applies the full amount on either side and ignores the slot.
        if (!isDamageableItem() || entity instanceof Player player && player.hasInfiniteMaterials()) return;
        int damage = getDamageValue() + amount;
        setDamageValue(damage);
        if (damage >= getMaxDamage()) shrink(1);
    }

    /** Reads a saved stack; empty for an unknown item. */
    public static java.util.Optional<ItemStack> parse(net.minecraft.core.HolderLookup.Provider registries, Tag tag) {
        ItemStack stack = tag instanceof CompoundTag compound ? parseOptional(registries, compound) : EMPTY;
        return stack.isEmpty() ? java.util.Optional.empty() : java.util.Optional.of(stack);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    @Override
    public String toString() { return getCount() + " " + getItem(); }
}
