/*
 * What a BEST_BODY pet leaves when it dies: a stone holding the pet's saved data, its owner and a
 * one-time token. Using the stone brings the pet back at the user's feet with full health; only
 * the owner can use it, and LifeStoneRedemptions makes sure each token revives once, even if the
 * stone was copied.
 */
package de.brarirex.tameeverymob.item;

import de.brarirex.tameeverymob.tame.LifeStoneRedemptions;
import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

/**
 * Turns a mob into a custom-data tag on a new stack, then rebuilds the mob from that tag when the
 * stone is used. The entity type id is stored beside the saved entity data so the right type can
 * be created before the data is loaded. Use rejects stones without a token, then checks the owner
 * and the spent-token record in that order before it spawns anything. The token is marked spent
 * only after the mob has been added to the level.
 */
public class LifeStoneItem extends Item {
    private static final String ROOT_KEY = "LifeStone";

    public LifeStoneItem(Properties settings) {
        super(settings);
    }

    public static ItemStack createFromMob(Mob mob) {
        CompoundTag data = new CompoundTag();
        data.putString("EntityType", BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).toString());
        // saveWithoutId leaves out the type id, which is why it is written separately as
        // EntityType.
        data.put("Entity", mob.saveWithoutId(new CompoundTag()));
        data.putString("Name", mob.getName().getString());
        // Each stone gets a fresh random token; any copy of the stack carries the same token and
        // so shares its single redemption.
        data.putUUID("Token", UUID.randomUUID());
        UUID owner = TameHelper.getOwnerUuid(mob);
        // A mob with no owner yields a stone without Owner, which skips the owner check in use.
        if (owner != null) data.putUUID("Owner", owner);
        CompoundTag root = new CompoundTag();
        root.put(ROOT_KEY, data);
        ItemStack stack = new ItemStack(ModItems.LIFE_STONE);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(root));
        return stack;
    }

    private static CompoundTag data(ItemStack stack) {
        // copyTag gives a copy, so reading or changing the returned tag never alters the stack.
        CompoundTag root = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        return root.contains(ROOT_KEY) ? root.getCompound(ROOT_KEY) : null;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);
        CompoundTag data = data(stack);
        if (data == null || !data.hasUUID("Token")) {
            return InteractionResultHolder.fail(stack);
        }
        // On the client the use reports success without any checks; the server repeats them and
        // may still fail.
        if (!(world instanceof ServerLevel level)) {
            return InteractionResultHolder.success(stack);
        }
        if (data.hasUUID("Owner") && !data.getUUID("Owner").equals(user.getUUID())) {
            user.displayClientMessage(Component.literal("Only the owner can use this Life Stone."), true);
            return InteractionResultHolder.fail(stack);
        }
        LifeStoneRedemptions redemptions = LifeStoneRedemptions.get(level.getServer());
        UUID token = data.getUUID("Token");
        if (redemptions.isSpent(token)) {
            user.displayClientMessage(Component.literal("This Life Stone has already been used."), true);
            return InteractionResultHolder.fail(stack);
        }
        ResourceLocation typeId = ResourceLocation.tryParse(data.getString("EntityType"));
        // An unparsable id, an unregistered type or a failed create all give null and end in fail
        // below.
        Entity entity = typeId == null ? null : BuiltInRegistries.ENTITY_TYPE.getOptional(typeId).map(type -> type.create(level)).orElse(null);
        // Types that create a non-Mob entity are rejected as well.
        if (!(entity instanceof Mob mob)) {
            return InteractionResultHolder.fail(stack);
        }
        mob.load(data.getCompound("Entity"));
        // If the saved UUID still belongs to an entity in this level, the revived mob gets a new
        // one so two entities never share an id.
        if (level.getEntity(mob.getUUID()) != null) {
            mob.setUUID(UUID.randomUUID());
        }
        // The mob faces the user's yaw with pitch 0.
        mob.moveTo(user.getX(), user.getY(), user.getZ(), user.getYRot(), 0.0F);
        // Health is reset after load, which would otherwise restore whatever health was saved with
        // the entity.
        mob.setHealth(mob.getMaxHealth());
        level.addFreshEntity(mob);
        // Redeeming after the spawn means any earlier failure leaves the token unspent and the
        // stone reusable.
        redemptions.redeem(token);
        // In creative the stack is kept, but its token is now spent, so a second use stops at the
        // spent check.
        if (!user.getAbilities().instabuild) {
            stack.shrink(1);
        }
        user.displayClientMessage(Component.literal(data.getString("Name") + " has been revived."), true);
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag type) {
        // A stone without the LifeStone root shows no extra tooltip line.
        CompoundTag data = data(stack);
        if (data != null) {
            tooltip.add(Component.literal(data.getString("Name")).withStyle(ChatFormatting.LIGHT_PURPLE));
        }
    }
}
