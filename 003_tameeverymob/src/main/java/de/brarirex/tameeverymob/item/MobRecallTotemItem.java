/*
 * Teleports every pet the player owns to spots around them on use. use refreshes loaded pets, then
 * walks the pet directory's entries for the player, resolves each one, picks a destination with
 * findSafeDestination, clears station duty and teleports it. The resolved pet is always released
 * afterward. The recalled and failed counts drive the particle burst, durability loss and
 * action-bar message, and a 100-tick cooldown follows every server use.
 */
package de.brarirex.tameeverymob.item;

import de.brarirex.tameeverymob.feature.StationDuty;
import de.brarirex.tameeverymob.tame.ContentParticles;
import de.brarirex.tameeverymob.tame.PetDirectoryState;
import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class MobRecallTotemItem extends Item {
    public MobRecallTotemItem(Properties settings) {
        super(settings);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);
        // The client only reports success; all work needs the server level and a ServerPlayer.
        if (world.isClientSide || !(user instanceof ServerPlayer player)) {
            return InteractionResultHolder.success(stack);
        }

        // Called only for its side effects; the returned list is not used here.
        TameHelper.getLoadedOwnedPets(player);
        PetDirectoryState directory = PetDirectoryState.get(player.getServer());
        List<PetDirectoryState.PetEntry> entries = directory.getOwnedPets(player.getUUID());
        int recalled = 0;
        int failed = 0;
        // index advances only for resolved pets, so each gets its own start angle and radius
        // offset in findSafeDestination.
        int index = 0;
        for (PetDirectoryState.PetEntry entry : entries) {
            PetDirectoryState.ResolvedPet resolved = directory.resolve(player, entry, true);
            // A null result counts as a failure and skips the pet without consuming an index.
            if (resolved == null) {
                failed++;
                continue;
            }
            Mob mob = resolved.mob();
            Vec3 target = findSafeDestination((ServerLevel) player.level(), player, mob, index++);
            // Short-circuiting runs prepareDetach only when a destination was found, and the
            // teleport only when prepareDetach returns true. The empty relative-flags set makes
            // the coordinates absolute.
            boolean moved = target != null && StationDuty.prepareDetach(mob) && mob.teleportTo((ServerLevel) player.level(), target.x, target.y, target.z, java.util.Set.of(), mob.getYRot(), mob.getXRot());
            // Release the resolved pet whether or not the teleport succeeded.
            PetDirectoryState.release(resolved);
            if (moved) {
                recalled++;
                // Take the recalled pet off station duty and reset its movement.
                if (((ServerLevel) player.level()).getEntity(entry.petUuid()) instanceof Mob movedMob) {
                    StationDuty.detach(movedMob);
                    movedMob.setTarget(null);
                    movedMob.getNavigation().stop();
                    movedMob.setDeltaMovement(Vec3.ZERO);
                    PetDirectoryState.track(movedMob);
                }
            } else {
                failed++;
            }
        }

        ServerLevel serverWorld = (ServerLevel) player.level();
        // Three particles per recalled pet, clamped to 12..48: 0 pets gives 12, 5 gives 15, and 16
        // or more gives 48.
        serverWorld.sendParticles(ContentParticles.RECALL_SPARK, player.getX(), player.getY(0.5D), player.getZ(), Math.min(48, Math.max(12, recalled * 3)), 1.2D, 1.0D, 1.2D, 0.15D);
        player.playSound(SoundEvents.ENDERMAN_TELEPORT, 1.0F, 1.0F);
        // Durability drops by one only when at least one pet moved and the player is not in
        // creative.
        if (recalled > 0 && !player.getAbilities().instabuild) {
            stack.hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        }
        // The 100-tick cooldown applies even when nothing was recalled.
        player.getCooldowns().addCooldown(this, 100);
        player.displayClientMessage(Component.literal("Recalled " + recalled + " tamed mobs near you." + (failed > 0 ? " " + failed + " could not be loaded safely." : "")), true);
        return InteractionResultHolder.success(stack);
    }

    @Override
    public boolean isEnchantable(ItemStack stack) {
        return true;
    }

    @Override
    public int getEnchantmentValue() {
        // Enchantability 12 sets how good the enchanting-table offers are for this item.
        return 12;
    }

    /**
     * Searches around the player for a spot the mob fits into: water for aquatic
     * mobs, open air above the player for flyers, and a sturdy floor without
     * liquid for everything else. Returns null if no attempt succeeds.
     */
    public static Vec3 findSafeDestination(ServerLevel world, net.minecraft.server.level.ServerPlayer player, Mob mob, int index) {
        // Flyers are matched by registry path alone, so an entity with one of these names from any
        // namespace counts as airborne.
        String path = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
        boolean aquatic = mob instanceof net.minecraft.world.entity.animal.WaterAnimal || mob instanceof net.minecraft.world.entity.monster.Guardian;
        boolean airborne = path.equals("ghast") || path.equals("blaze") || path.equals("phantom") || path.equals("vex") || path.equals("allay") || path.equals("bat") || path.equals("bee") || path.equals("ender_dragon") || path.equals("wither");
        // Ghasts get radius 12 and height 10; other flyers radius 6 and height 5 to 7 by index;
        // ground and aquatic mobs radius 3 to 6 and height 0. For index 5, a ground mob starts 3 +
        // 1 = 4 blocks out.
        double baseRadius = path.equals("ghast") ? 12.0D : airborne ? 6.0D : 3.0D + (index % 4);
        double flightHeight = path.equals("ghast") ? 10.0D : airborne ? 5.0D + (index % 3) : 0.0D;
        for (int attempt = 0; attempt < 32; attempt++) {
            // Each attempt turns a further pi/8 and moves out 1/16 block, so 32 attempts make four
            // full turns while the radius grows by just under 2. The index * 1.7 term rotates the
            // start for each pet.
            double angle = index * 1.7D + attempt * (Math.PI / 8.0D);
            double radius = baseRadius + attempt / 16.0D;
            double x = player.getX() + Math.cos(angle) * radius;
            double z = player.getZ() + Math.sin(angle) * radius;
            double y;
            if (aquatic) {
                // Aquatic mobs try heights from 3 below to 3 above the player's block, cycling
                // every 7 attempts.
                y = player.getBlockY() + (attempt % 7) - 3;
            } else if (airborne) {
                y = player.getY() + flightHeight + (attempt % 4);
            } else {
                // Ground mobs scan down from 4 blocks above the player through air to the first
                // non-air block, stopping just above the minimum build height, and stand on top of
                // it.
                BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos((int) Math.floor(x), player.getBlockY() + 4, (int) Math.floor(z));
                while (pos.getY() > world.getMinBuildHeight() + 1 && world.getBlockState(pos).isAir()) pos.move(0, -1, 0);
                y = pos.getY() + 1.0D;
            }
            // The mob's current bounding box is shifted to the candidate, keeping its size.
            net.minecraft.world.phys.AABB box = mob.getBoundingBox().move(x - mob.getX(), y - mob.getY(), z - mob.getZ());
            BlockPos feet = BlockPos.containing(x, y - 0.1D, z);
            // Only ground candidates need an upward-sturdy face just below the feet.
            boolean solidFloor = aquatic || airborne || world.getBlockState(feet).isFaceSturdy(world, feet, net.minecraft.core.Direction.UP);
            if (!solidFloor || !world.getWorldBorder().isWithinBounds(box)) continue;
            if (box.minY < world.getMinBuildHeight() || box.maxY > world.getMaxBuildHeight()) continue;
            // Aquatic mobs need water in every block the box touches; all others need no liquid at
            // all.
            boolean correctMedium = aquatic
                ? net.minecraft.core.BlockPos.betweenClosedStream(box).allMatch(p -> world.getFluidState(p).is(net.minecraft.tags.FluidTags.WATER))
                : !world.containsAnyLiquid(box);
            if (world.noCollision(mob, box) && correctMedium) return new Vec3(x, y, z);
        }
        return null;
    }
}
