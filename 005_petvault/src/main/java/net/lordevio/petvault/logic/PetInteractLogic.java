/*
 * Handles a player's main-hand right-click on an entity, choosing the action from the held item.
 * The magnifier prints debug details and the golden bone tames an unowned ownable mob. The locket
 * either releases a pet that is currently summoned from the vault or stores the clicked creature.
 * Storing first resolves an owner and then checks exclusion and the configured pet limit. It then
 * saves the entity to NBT, appends a PetEntry through PetVaultServices.STORAGE, discards the
 * entity and plays effects. Plain storable mobs carry their owner and vault id as scoreboard tags,
 * and the public tag helpers let other logic stamp, read and clear them. On the client most
 * branches just return true so the click is consumed while the server does the work.
 */
package net.lordevio.petvault.logic;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.lordevio.petvault.ModTags;
import net.lordevio.petvault.PetVaultServices;
import net.lordevio.petvault.attachment.PetEntry;
import net.lordevio.petvault.attachment.PetMailbox;
import net.lordevio.petvault.item.GoldenBoneItem;
import net.lordevio.petvault.item.KeeperLocketItem;
import net.lordevio.petvault.item.KeepersMagnifierItem;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class PetInteractLogic {

    /**
     * Each prefix is followed directly by a UUID string, forming one scoreboard tag per value.
     */
    private static final String OWNER_TAG_PREFIX     = "pet_vault_owner:";
    private static final String VAULT_ID_TAG_PREFIX  = "pet_vault_vault_id:";

    private PetInteractLogic() {}

    /**
     * Returns true when the click is consumed and false to let other handling proceed. Only the
     * main hand is considered, so an off-hand event never triggers any of these actions.
     */
    public static boolean onEntityInteract(Player player, Entity target, InteractionHand hand) {
        if (hand != InteractionHand.MAIN_HAND) return false;

        ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);

        // The magnifier consumes the click on both sides, but only the server prints the report.
        if (stack.getItem() instanceof KeepersMagnifierItem) {
            if (!player.level().isClientSide()) {
                inspectEntity((ServerPlayer) player, target);
            }
            return true;
        }

        if (stack.getItem() instanceof GoldenBoneItem) {
            return handleGoldenBone(player, target, stack);
        }

        if (!(stack.getItem() instanceof KeeperLocketItem)) return false;
        if (!(target instanceof LivingEntity living)) return false;

        // Clicking a pet that is currently summoned from the vault releases it
        List<PetEntry> pets = PetVaultServices.STORAGE.getPets(player);
        // A negative index means the clicked entity is not a summoned vault pet. Release is
        // checked before any ownership or exclusion test, so a summoned pet can always be taken
        // back.
        int summonedIdx = PetToggleLogic.indexOfSummonedPet(pets, living.getUUID());
        if (summonedIdx >= 0) {
            if (!player.level().isClientSide()) {
                unregister((ServerPlayer) player, living, pets, summonedIdx);
            }
            return true;
        }

        boolean storable = isStorable(living.getType());

        // The owner is resolved in order: an OwnableEntity's owner UUID, then an Allay's
        // liked-player memory, then the scoreboard owner tag for storable types. Any other type is
        // left alone.
        Optional<UUID> ownerUuid;
        if (living instanceof OwnableEntity ownable) {
            ownerUuid = Optional.ofNullable(ownable.getOwnerUUID());
        } else if (living instanceof Allay allay) {
            ownerUuid = allay.getBrain().getMemory(MemoryModuleType.LIKED_PLAYER);
        } else if (storable) {
            ownerUuid = ownerTag(living);
            // Ignore a stale owner tag if the pet was released while its chunk was unloaded
            if (!player.level().isClientSide() && ownerUuid.isPresent()
                    && !ownerUuid.get().equals(player.getUUID())
                    && wasReleasedWhileUnloaded(living)) {
                ownerUuid = Optional.empty();
            }
        } else {
            return false;
        }

        // Not storable and no owner — not our business
        if (ownerUuid.isEmpty() && !storable) return false;

        // Wild storable creature (no owner): fall through to store it
        if (!ownerUuid.isEmpty() && !ownerUuid.get().equals(player.getUUID())) {
            // Another player's pet is refused with a message but still consumes the click.
            if (!player.level().isClientSide()) {
                ((ServerPlayer) player).sendSystemMessage(
                        Component.translatable("item.pet_vault.pet_necklace.not_your_pet"), true);
            }
            return true;
        }

        // A type is excluded by the mod tag or by config; a null registry key skips only the
        // config check.
        ResourceLocation typeId = BuiltInRegistries.ENTITY_TYPE.getKey(living.getType());
        boolean excluded = living.getType().builtInRegistryHolder().is(ModTags.EXCLUDED)
                || (typeId != null && PetVaultServices.CONFIG.isEntityExcluded(typeId));
        if (excluded) {
            if (!player.level().isClientSide()) {
                ((ServerPlayer) player).sendSystemMessage(
                        Component.translatable("item.pet_vault.pet_necklace.excluded"), true);
            }
            return true;
        }

        // Everything below changes server state, so the client stops here.
        if (player.level().isClientSide()) return true;

        // pets already read above for summoned check
        int maxPets = PetVaultServices.CONFIG.maxPets();
        // For example, with maxPets 5 and five stored entries the player is told the vault is full
        // and nothing is stored.
        if (pets.size() >= maxPets) {
            ((ServerPlayer) player).sendSystemMessage(
                    Component.translatable("item.pet_vault.pet_necklace.full", maxPets), true);
            return true;
        }

        ServerLevel sl = (ServerLevel) player.level();
        // If saving fails the entity is left in the world and the player gets a store-failed
        // message.
        Optional<CompoundTag> nbt = PetToggleLogic.saveToNbt(living, sl);
        if (nbt.isEmpty()) {
            PetToggleLogic.sendStoreFailed((ServerPlayer) player, living.getName().getString());
            return true;
        }

        Optional<UUID> allayLiked = living instanceof Allay allay
                ? allay.getBrain().getMemory(MemoryModuleType.LIKED_PLAYER)
                : Optional.empty();

        // Each entry gets a fresh random vault id that identifies it afterwards. An Allay's liked
        // player is recorded in the entry alongside the saved NBT.
        PetEntry entry = new PetEntry(
                typeId,
                living.getName().getString(),
                false, Optional.empty(),
                living.getHealth(), living.getMaxHealth(),
                Optional.empty(),
                nbt.get(),
                Set.of(),
                UUID.randomUUID(),
                allayLiked
        );
        // A new list holding the old entries plus the new one is written back through setPets.
        List<PetEntry> updated = new ArrayList<>(pets);
        updated.add(entry);
        PetVaultServices.STORAGE.setPets(player, updated);

        // The position is captured before discard so the sound and particles play at the
        // creature's mid-height.
        double lx = living.getX();
        double ly = living.getY() + living.getBbHeight() * 0.5;
        double lz = living.getZ();
        living.discard();

        sl.playSound(null, lx, ly, lz, SoundEvents.ENDERMAN_TELEPORT, living.getSoundSource(), 0.8f, 1.4f);
        sl.sendParticles(ParticleTypes.PORTAL, lx, ly, lz, 20, 0.3, 0.5, 0.3, 0.1);
        ((ServerPlayer) player).sendSystemMessage(
                Component.translatable("item.pet_vault.pet_necklace.registered", entry.displayName()), true);

        return true;
    }

    /**
     * Only an untamed OwnableEntity is handled. Returning false leaves the click to other
     * handlers. An ownable mob that is neither a TamableAnimal nor an AbstractHorse also returns
     * false.
     */
    private static boolean handleGoldenBone(Player player, Entity target, ItemStack stack) {
        if (!(target instanceof LivingEntity living)) return false;
        if (!(living instanceof OwnableEntity)) return false;
        boolean alreadyOwned = (living instanceof TamableAnimal t && t.isTame())
                            || (living instanceof AbstractHorse h && h.isTamed());
        if (alreadyOwned) return false;
        if (player.level().isClientSide()) return true;

        if (living instanceof TamableAnimal tamable) {
            tamable.setTame(true, true);
            tamable.setOwnerUUID(player.getUUID());
        } else if (living instanceof AbstractHorse horse) {
            horse.tameWithName(player);
        } else {
            return false;
        }

        // Players with infinite materials keep the bone.
        if (!player.hasInfiniteMaterials()) {
            stack.shrink(1);
        }
        ((ServerPlayer) player).sendSystemMessage(
                Component.translatable("item.pet_vault.golden_bone.tamed", living.getName()), false);
        return true;
    }

    /**
     * A type counts as storable if it is in the STORABLE tag or listed as storable in config.
     */
    public static boolean isStorable(EntityType<?> type) {
        if (type.builtInRegistryHolder().is(ModTags.STORABLE)) return true;
        ResourceLocation typeId = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        return typeId != null && PetVaultServices.CONFIG.isEntityStorable(typeId);
    }

    // --- scoreboard tag helpers ---

    // scoreboard_tags persists in the entity dat file, so it survives world unloading
    private static Optional<UUID> readUuidTag(Entity entity, String prefix) {
        // Returns the first tag with the prefix whose remainder parses as a UUID. Malformed tags
        // are skipped instead of aborting the search.
        for (String tag : entity.getTags()) {
            if (!tag.startsWith(prefix)) continue;
            try {
                return Optional.of(UUID.fromString(tag.substring(prefix.length())));
            } catch (IllegalArgumentException ignored) {}
        }
        return Optional.empty();
    }

    /**
     * All existing tags with the prefix are removed first, so at most one remains. The toList
     * snapshot avoids changing the tag set while streaming over it.
     */
    private static void setUuidTag(Entity entity, String prefix, UUID value) {
        entity.getTags().stream()
                .filter(t -> t.startsWith(prefix))
                .toList()
                .forEach(entity::removeTag);
        entity.addTag(prefix + value);
    }

    public static Optional<UUID> ownerTag(Entity entity) {
        return readUuidTag(entity, OWNER_TAG_PREFIX);
    }

    public static Optional<UUID> vaultIdTag(Entity entity) {
        return readUuidTag(entity, VAULT_ID_TAG_PREFIX);
    }

    // Marks the entity with its owner and vault id, replacing any earlier values
    public static void stampVaultTags(Entity entity, UUID ownerUuid, UUID vaultId) {
        setUuidTag(entity, OWNER_TAG_PREFIX,    ownerUuid);
        setUuidTag(entity, VAULT_ID_TAG_PREFIX, vaultId);
    }

    public static void clearVaultTags(Entity entity) {
        // Same snapshot pattern as setUuidTag, removing both owner and vault-id tags in one pass.
        entity.getTags().stream()
                .filter(t -> t.startsWith(OWNER_TAG_PREFIX) || t.startsWith(VAULT_ID_TAG_PREFIX))
                .toList()
                .forEach(entity::removeTag);
    }

    // Consumes the released-vaultId record and clears the stale tags if the pet was released
    private static boolean wasReleasedWhileUnloaded(LivingEntity living) {
        // Returns false without touching anything if there is no vault-id tag or no server.
        Optional<UUID> vaultId = vaultIdTag(living);
        MinecraftServer server = living.level().getServer();
        if (vaultId.isEmpty() || server == null) return false;
        if (!PetMailbox.get(server.overworld()).consumeReleased(vaultId.get())) return false;
        clearVaultTags(living);
        return true;
    }

    // --- unregister ---

    private static void unregister(ServerPlayer player, LivingEntity living,
                                    List<PetEntry> pets, int idx) {
        // Release is delegated using the stored entry's vault id together with the live entity.
        PetReleaseLogic.releaseFound(player, pets.get(idx).vaultId(), living);
    }

    // --- inspect ---

    private static void inspectEntity(ServerPlayer player, Entity entity) {
        ResourceLocation typeId = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        String name = entity.getName().getString();
        UUID uuid = entity.getUUID();
        // Non-living entities report NaN for health.
        float health    = entity instanceof LivingEntity le ? le.getHealth()    : Float.NaN;
        float maxHealth = entity instanceof LivingEntity le ? le.getMaxHealth() : Float.NaN;
        boolean isOwnable = entity instanceof OwnableEntity;
        // Tamed here means the owner entity could be resolved, so an owner UUID can be present
        // while tamed shows false.
        boolean isTamed   = entity instanceof OwnableEntity o && o.getOwner() != null;
        String ownerName  = entity instanceof OwnableEntity o && o.getOwner() != null
                ? o.getOwner().getName().getString() : "none";
        String ownerUuid  = entity instanceof OwnableEntity o && o.getOwnerUUID() != null
                ? o.getOwnerUUID().toString() : "none";

        player.sendSystemMessage(Component.literal("[PVDebug] name="      + name),              false);
        player.sendSystemMessage(Component.literal("[PVDebug] type="      + typeId),            false);
        player.sendSystemMessage(Component.literal("[PVDebug] uuid="      + uuid),              false);
        player.sendSystemMessage(Component.literal("[PVDebug] health="    + health + " / " + maxHealth), false);
        player.sendSystemMessage(Component.literal("[PVDebug] ownable="   + isOwnable),         false);
        player.sendSystemMessage(Component.literal("[PVDebug] tamed="     + isTamed),           false);
        player.sendSystemMessage(Component.literal("[PVDebug] ownerName=" + ownerName),         false);
        player.sendSystemMessage(Component.literal("[PVDebug] ownerUuid=" + ownerUuid),         false);
    }
}
