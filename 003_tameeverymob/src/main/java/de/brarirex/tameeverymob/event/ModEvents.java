/*
 * Registers the mod's player interaction handlers: item use, entity attack, entity use and block
 * use. Each handler runs as a chain of guarded branches, and the first branch that matches returns
 * its result and ends the chain. The entity-use chain holds most of the logic. It routes a held
 * item to taming, boss conversion, healing, upgrading, collaring, pocketing, armoring, riding or
 * one of the pet menus. World-changing work runs only when the level is not client-side, but a
 * branch that matches returns SUCCESS on both sides, so the client and server agree the click was
 * consumed.
 */
package de.brarirex.tameeverymob.event;

import de.brarirex.tameeverymob.advancement.ModAdvancements;
import de.brarirex.tameeverymob.config.ServerPetConfig;
import de.brarirex.tameeverymob.internal.fabricapi.event.player.AttackEntityCallback;
import de.brarirex.tameeverymob.internal.fabricapi.event.player.UseBlockCallback;
import de.brarirex.tameeverymob.internal.fabricapi.event.player.UseEntityCallback;
import de.brarirex.tameeverymob.internal.fabricapi.event.player.UseItemCallback;
import de.brarirex.tameeverymob.item.MobPocketItem;
import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.item.TameGuideBookItem;
import de.brarirex.tameeverymob.screen.MobControlScreenHandler;
import de.brarirex.tameeverymob.screen.MobMenuOpener;
import de.brarirex.tameeverymob.tame.ContentParticles;
import de.brarirex.tameeverymob.tame.MiniBossHelper;
import de.brarirex.tameeverymob.tame.PetEquipmentType;
import de.brarirex.tameeverymob.tame.PetUpgradeTasks;
import de.brarirex.tameeverymob.tame.TameBaits;
import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.boss.EnderDragonPart;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Static-only holder for the event registrations and their helpers; the private constructor blocks
 * instantiation.
 */
public final class ModEvents {
    private ModEvents() {
    }

    /**
     * Must be called once during mod setup; calling it again would register every handler a second
     * time, so each click would be processed twice.
     */
    public static void register() {
        // Using a controller item in the air opens a menu. A behavior controller or whistle opens
        // the global menu when sneaking and the pet selector on tab 3 otherwise. The upgrade
        // controller always opens the selector on tab 4.
        UseItemCallback.EVENT.register((player, world, hand) -> {
            ItemStack stack = player.getItemInHand(hand);
            if (isBehaviorController(stack)) {
                if (!world.isClientSide && player instanceof ServerPlayer serverPlayer) {
                    if (player.isShiftKeyDown()) {
                        MobMenuOpener.openGlobalMobMenu(serverPlayer);
                    } else {
                        MobMenuOpener.openPetSelector(serverPlayer, MobControlScreenHandler.MODE_SELECT_BEHAVIOR);
                    }
                }
                // Returns success on the client as well, even though only the server opens the
                // menu, so the client does not run any other use action for the item.
                return serverHandled(world, stack);
            }
            if (stack.is(ModItems.MOB_UPGRADE_CONTROLLER)) {
                if (!world.isClientSide && player instanceof ServerPlayer serverPlayer) {
                    MobMenuOpener.openPetSelector(serverPlayer, MobControlScreenHandler.MODE_SELECT_UPGRADES);
                }
                return serverHandled(world, stack);
            }
            // Any other item passes through to later handlers and to vanilla item use.
            return InteractionResultHolder.pass(stack);
        });

        // Hitting any living entity sends the player's owned pets toward it; the handler never
        // cancels the attack because it always returns PASS.
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (world.isClientSide || !(player instanceof ServerPlayer) || !(entity instanceof LivingEntity target)) {
                return InteractionResult.PASS;
            }
            // 24.0 is the search radius around the player used to find the owned pets.
            TameHelper.commandNearbyOwnedPets(player, target, 24.0D);
            return InteractionResult.PASS;
        });

        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            ItemStack stack = player.getItemInHand(hand);

            // This check comes before every taming branch, so on the server a mob type the server
            // config disallows never reaches tryTameWithBait. On the client the level is not a
            // ServerLevel, so this branch cannot match there.
            if (world instanceof ServerLevel serverLevel
                    && (entity instanceof EnderDragonPart part ? part.parentMob : entity) instanceof Mob baitTarget
                    && !TameHelper.isTamed(baitTarget)
                    && TameBaits.isValidBait(baitTarget.getType(), stack)
                    && !ServerPetConfig.get(serverLevel.getServer()).allows(baitTarget.getType())) {
                player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.75356c5a05766c"), true);
                return InteractionResult.SUCCESS;
            }

            // The guide book opens on the client at the clicked entity's registry path, for
            // example "zombie". The server only returns SUCCESS.
            if (stack.is(ModItems.TAME_GUIDE_BOOK)) {
                if (world.isClientSide) {
                    TameGuideBookItem.openGuide(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).getPath());
                }
                return InteractionResult.SUCCESS;
            }

            // Any interaction with a duplicate clone is consumed here, so no later branch can
            // tame, heal or equip it.
            if (TameHelper.isDuplicateClone(entity)) {
                return InteractionResult.SUCCESS;
            }

            // Sneak-using a behavior controller on any entity opens the global menu before the
            // owner checks further down. So even on an owned pet, sneaking never opens that pet's
            // own menu.
            if (isBehaviorController(stack) && player.isShiftKeyDown()) {
                if (!world.isClientSide && player instanceof ServerPlayer serverPlayer) {
                    MobMenuOpener.openGlobalMobMenu(serverPlayer);
                }
                return serverHandled(world);
            }

            // Clicks on a dragon part are treated as clicks on the dragon itself
            EnderDragon enderDragon = dragonTarget(entity);
            // From here on, entity refers to the dragon, so the boss, owner and pocket checks
            // below also treat a part click as a dragon click.
            if (enderDragon != null) {
                entity = enderDragon;
            }

            if (enderDragon != null && !TameHelper.isTamed(enderDragon) && TameBaits.isValidBait(enderDragon.getType(), stack)) {
                if (!world.isClientSide) {
                    // This is read before the taming attempt. The bait is taken only when it
                    // returned true, so when it is false the player keeps the stack.
                    boolean canTameDragon = TameHelper.canAttemptEnderDragonTaming(player);
                    TameHelper.tryTameWithBait(player, enderDragon, stack);
                    // Creative players (instabuild) never lose bait here or in the other consuming
                    // branches.
                    if (canTameDragon && !player.getAbilities().instabuild) {
                        stack.shrink(1);
                    }
                }
                return serverHandled(world);
            }

            // Boss conversion is checked before ordinary bait taming, so an entity that counts as
            // a boss target uses MiniBossHelper instead of tryTameWithBait.
            if (MiniBossHelper.isBossTarget(entity) && MiniBossHelper.isValidBossBait(entity, stack)) {
                if (!world.isClientSide) {
                    // Bait is used up only when tryCreateMiniBossPet returns true.
                    boolean captured = MiniBossHelper.tryCreateMiniBossPet(player, entity, stack);
                    if (captured && !player.getAbilities().instabuild) {
                        stack.shrink(1);
                    }
                }
                return serverHandled(world);
            }

            if (entity instanceof Mob mob
                    && !TameHelper.isTamed(mob)
                    && TameBaits.isValidBait(mob.getType(), stack)) {
                // Unlike the boss branch, ordinary bait is used up after every attempt, whatever
                // tryTameWithBait did.
                if (!world.isClientSide) {
                    TameHelper.tryTameWithBait(player, mob, stack);
                    if (!player.getAbilities().instabuild) {
                        stack.shrink(1);
                    }
                }
                return serverHandled(world);
            }

            // Feeding an owned pet is checked before upgrades and armor, so an item that both
            // counts as food and fits a later branch is always used as food.
            if (entity instanceof LivingEntity livingTarget
                    && TameHelper.isOwner(entity, player)
                    && isPetFood(livingTarget, stack)) {
                if (!world.isClientSide) {
                    healTamedMob(player, livingTarget, stack);
                }
                return serverHandled(world);
            }

            if (entity instanceof Mob mobTarget
                    && TameHelper.isOwner(mobTarget, player)
                    && stack.is(ModItems.INSTANT_PET_UPGRADE)) {
                if (!world.isClientSide) {
                    // Outside creative the instant upgrade only shows a message and is not
                    // consumed.
                    if (!player.isCreative()) {
                        player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.0ea6dfcf1f50a5"), true);
                    } else {
                        int oldLevel = PetUpgradeTasks.completedTasks(mobTarget);
                        // The level is capped at 3. Sneaking jumps straight to 3; otherwise it
                        // goes up by one, so 0 becomes 1 and 3 stays 3.
                        int newLevel = player.isShiftKeyDown() ? 3 : Math.min(3, oldLevel + 1);
                        PetUpgradeTasks.setCompletedTasks(mobTarget, newLevel);
                        if (world instanceof ServerLevel serverLevel) {
                            // 18 sparks are spread over about 45% of the mob's width and 35% of
                            // its height, so larger mobs get a wider cloud.
                            serverLevel.sendParticles(ContentParticles.UPGRADE_SPARK, mobTarget.getX(), mobTarget.getY(0.7), mobTarget.getZ(),
                                    18, mobTarget.getBbWidth() * 0.45D, mobTarget.getBbHeight() * 0.35D,
                                    mobTarget.getBbWidth() * 0.45D, 0.03D);
                        }
                        // At level 3 a maxed message is shown; below that the message includes the
                        // new level.
                        player.displayClientMessage(newLevel >= 3
                                ? Component.translatable("ui.tameeverymob.choice.4b15740cec6219", mobTarget.getName().getString())
                                : Component.translatable("ui.tameeverymob.choice.529e8ee67b6d0d", newLevel, mobTarget.getName().getString()), true);
                    }
                }
                return serverHandled(world);
            }

            // Collaring runs only on pets the player owns; the collar item is checked and consumed
            // in applyCursedCollar.
            if (entity instanceof Mob mobTarget
                    && TameHelper.isOwner(mobTarget, player)
                    && stack.is(ModItems.CURSED_COLLAR)) {
                if (!world.isClientSide) {
                    applyCursedCollar(player, mobTarget, stack);
                }
                return serverHandled(world);
            }

            // Pet equipment used directly on an owned pet is not applied. It only shows a message,
            // and the stack is left untouched.
            if (entity instanceof Mob mobTarget
                    && TameHelper.isOwner(mobTarget, player)
                    && ModItems.isPetEquipmentItem(stack)) {
                if (!world.isClientSide) {
                    player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.d4fe024ac03a24"), true);
                }
                return serverHandled(world);
            }

            // The pocket item tries to store any Mob, with no owner check here; tryStore decides
            // whether the capture happens.
            if (stack.getItem() instanceof MobPocketItem pocketItem
                    && entity instanceof Mob mobTarget) {
                if (!world.isClientSide) {
                    pocketItem.tryStore(stack, player, mobTarget);
                }
                return serverHandled(world);
            }

            // Armor can go on any owned living entity, not only a Mob; tryEquipArmor picks the
            // slot.
            if (entity instanceof LivingEntity livingTarget
                    && TameHelper.isOwner(entity, player)
                    && stack.getItem() instanceof ArmorItem armorItem) {
                if (!world.isClientSide) {
                    tryEquipArmor(player, livingTarget, stack, armorItem);
                }
                return serverHandled(world);
            }

            // A plain click with a behavior controller on an owned pet opens that pet's menu on
            // tab 0; the upgrade controller below opens tab 1.
            if (entity instanceof Mob mobTarget
                    && TameHelper.isOwner(mobTarget, player)
                    && isBehaviorController(stack)) {
                if (!world.isClientSide && player instanceof ServerPlayer serverPlayer) {
                    MobMenuOpener.openMobMenu(serverPlayer, mobTarget, MobControlScreenHandler.MODE_BEHAVIOR);
                }
                return serverHandled(world);
            }

            if (entity instanceof Mob mobTarget
                    && TameHelper.isOwner(mobTarget, player)
                    && stack.is(ModItems.MOB_UPGRADE_CONTROLLER)) {
                if (!world.isClientSide && player instanceof ServerPlayer serverPlayer) {
                    MobMenuOpener.openMobMenu(serverPlayer, mobTarget, MobControlScreenHandler.MODE_UPGRADES);
                }
                return serverHandled(world);
            }

            // Riding needs an empty hand, no sneaking, ownership and the ride upgrade. Sneaking
            // with an empty hand therefore passes through to vanilla handling.
            if (entity instanceof Mob mobTarget
                    && TameHelper.isOwner(mobTarget, player)
                    && TameHelper.hasRideMobsUpgrade(mobTarget)
                    && stack.isEmpty()
                    && !player.isShiftKeyDown()) {
                if (!world.isClientSide) {
                    // isVehicle is true while something already rides the pet, so a second rider
                    // is refused with a message.
                    if (mobTarget.isVehicle()) {
                        player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.fb999b3d5e3205"), true);
                    } else if (player.startRiding(mobTarget, true)) {
                        player.displayClientMessage(Component.translatable("ui.tameeverymob.pattern.9305aa8c214056", mobTarget.getName().getString()), true);
                    } else {
                        player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.5aa6c7a66713c4"), true);
                    }
                }
                return serverHandled(world);
            }

            // Every item other than the two controllers ends here with PASS, leaving the click to
            // vanilla and other handlers.
            if (!isBehaviorController(stack) && !stack.is(ModItems.MOB_UPGRADE_CONTROLLER)) {
                return InteractionResult.PASS;
            }

            // A controller clicked on an entity that matched no branch above, such as an unowned
            // mob, opens the pet selector. It opens on tab 4 for the upgrade controller and tab 3
            // for the behavior controller.
            if (!world.isClientSide && player instanceof ServerPlayer serverPlayer) {
                int initialTab = stack.is(ModItems.MOB_UPGRADE_CONTROLLER) ? MobControlScreenHandler.MODE_SELECT_UPGRADES : MobControlScreenHandler.MODE_SELECT_BEHAVIOR;
                MobMenuOpener.openPetSelector(serverPlayer, initialTab);
            }
            return serverHandled(world);
        });

        // Block use repeats the item-use menu routing, so a controller clicked on a block behaves
        // the same as in the air.
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            ItemStack stack = player.getItemInHand(hand);
            if (isBehaviorController(stack)) {
                if (!world.isClientSide && player instanceof ServerPlayer serverPlayer) {
                    if (player.isShiftKeyDown()) {
                        MobMenuOpener.openGlobalMobMenu(serverPlayer);
                    } else {
                        MobMenuOpener.openPetSelector(serverPlayer, MobControlScreenHandler.MODE_SELECT_BEHAVIOR);
                    }
                }
                return serverHandled(world);
            }
            if (stack.is(ModItems.MOB_UPGRADE_CONTROLLER)) {
                if (!world.isClientSide && player instanceof ServerPlayer serverPlayer) {
                    MobMenuOpener.openPetSelector(serverPlayer, MobControlScreenHandler.MODE_SELECT_UPGRADES);
                }
                return serverHandled(world);
            }
            // Pocket items release a mob only while the player is sneaking; otherwise the block
            // click goes on to normal block use.
            if (!(stack.getItem() instanceof MobPocketItem pocketItem)) {
                return InteractionResult.PASS;
            }
            if (!player.isShiftKeyDown()) {
                return InteractionResult.PASS;
            }
            if (!world.isClientSide) {
                // The mob is released into the block next to the clicked face. For example,
                // clicking the top face of a block at y 64 gives position y 65.
                pocketItem.tryRelease(stack, player, world, hitResult.getBlockPos().relative(hitResult.getDirection()));
            }
            return serverHandled(world);
        });
    }

    private static InteractionResult serverHandled(Level world) {
        return InteractionResult.SUCCESS;
    }

    private static InteractionResultHolder<ItemStack> serverHandled(Level world, ItemStack stack) {
        return InteractionResultHolder.success(stack);
    }

    /**
     * The behavior controller and the control whistle are treated as the same item by every
     * handler above.
     */
    private static boolean isBehaviorController(ItemStack stack) {
        return stack.is(ModItems.MOB_BEHAVIOR_CONTROLLER) || stack.is(ModItems.MOB_CONTROL_WHISTLE);
    }

    /**
     * Returns the dragon for a click on the dragon or one of its parts, and null for any other
     * entity.
     */
    private static EnderDragon dragonTarget(Entity entity) {
        if (entity instanceof EnderDragon dragon) {
            return dragon;
        }
        return entity instanceof EnderDragonPart part ? part.parentMob : null;
    }

    /**
     * Golden pet apples and healing treats count as food for every pet. Monster pets also take
     * monster meat or their species food. Other pets take their species food but never monster
     * meat.
     */
    private static boolean isPetFood(LivingEntity entity, ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        if (stack.is(ModItems.GOLDEN_PET_APPLE) || stack.is(ModItems.HEALING_TREAT)) {
            return true;
        }
        if (isMonsterPet(entity)) {
            return stack.is(ModItems.MONSTER_MEAT) || isMobSpecificFood(entity, stack);
        }
        return !stack.is(ModItems.MONSTER_MEAT) && isMobSpecificFood(entity, stack);
    }

    /**
     * Vanilla breeding food is checked first. After that the match uses only the registry path and
     * ignores the namespace, so any entity type whose path is, for example, "wolf" gets the wolf
     * food list.
     */
    private static boolean isMobSpecificFood(LivingEntity entity, ItemStack stack) {
        if (entity instanceof Animal animal && animal.isFood(stack)) {
            return true;
        }
        return switch (BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).getPath()) {
            case "wolf", "cat", "ocelot", "fox", "polar_bear" -> isMeatOrFish(stack);
            case "horse", "donkey", "mule", "llama", "trader_llama", "camel" ->
                    isAny(stack, Items.WHEAT, Items.HAY_BLOCK, Items.APPLE, Items.GOLDEN_APPLE, Items.CARROT, Items.GOLDEN_CARROT);
            case "rabbit" -> isAny(stack, Items.CARROT, Items.GOLDEN_CARROT, Items.DANDELION);
            case "bee" -> isAny(stack, Items.HONEYCOMB, Items.HONEY_BOTTLE);
            case "iron_golem" -> isAny(stack, Items.IRON_INGOT, Items.IRON_BLOCK, Items.POPPY);
            case "snow_golem" -> isAny(stack, Items.SNOWBALL, Items.SNOW_BLOCK, Items.CARVED_PUMPKIN, Items.PUMPKIN);
            // Pigs accept any item that has a food component.
            case "pig" -> stack.get(DataComponents.FOOD) != null;
            case "chicken", "parrot" -> isSeed(stack) || stack.is(Items.WHEAT);
            case "turtle" -> isAny(stack, Items.SEAGRASS);
            case "axolotl", "dolphin", "cod", "salmon", "tropical_fish", "pufferfish" -> isFishFood(stack);
            case "enderman" -> isAny(stack, Items.CHORUS_FRUIT, Items.ENDER_PEARL, Items.ENDER_EYE);
            case "slime" -> isAny(stack, Items.SLIME_BALL);
            case "magma_cube" -> isAny(stack, Items.SLIME_BALL, Items.MAGMA_CREAM);
            case "blaze" -> isAny(stack, Items.BLAZE_POWDER, Items.BLAZE_ROD);
            case "ghast" -> isAny(stack, Items.GHAST_TEAR);
            case "strider" -> isAny(stack, Items.WARPED_FUNGUS, Items.WARPED_FUNGUS_ON_A_STICK);
            case "frog" -> isAny(stack, Items.SLIME_BALL);
            default -> false;
        };
    }

    /**
     * Seeds for chickens and parrots; wheat is added separately in the switch.
     */
    private static boolean isSeed(ItemStack stack) {
        return isAny(stack, Items.WHEAT_SEEDS, Items.BEETROOT_SEEDS, Items.PUMPKIN_SEEDS, Items.MELON_SEEDS, Items.TORCHFLOWER_SEEDS);
    }

    private static boolean isFishFood(ItemStack stack) {
        return isAny(stack, Items.COD, Items.SALMON, Items.TROPICAL_FISH, Items.PUFFERFISH, Items.KELP);
    }

    /**
     * Meat-eating pets accept the fish list plus raw and cooked meats and rotten flesh.
     */
    private static boolean isMeatOrFish(ItemStack stack) {
        return isFishFood(stack) || isAny(stack, Items.BEEF, Items.COOKED_BEEF, Items.CHICKEN, Items.COOKED_CHICKEN,
                Items.MUTTON, Items.COOKED_MUTTON, Items.PORKCHOP, Items.COOKED_PORKCHOP,
                Items.RABBIT, Items.COOKED_RABBIT, Items.ROTTEN_FLESH);
    }

    /**
     * Returns false when no items are given; otherwise it returns true on the first match.
     */
    private static boolean isAny(ItemStack stack, Item... items) {
        for (Item item : items) {
            if (stack.is(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mini-boss pets are treated as monsters even when their entity class is not a Monster.
     */
    private static boolean isMonsterPet(LivingEntity entity) {
        return entity instanceof Monster || TameHelper.isMiniBossPet(entity);
    }

    /**
     * Called only after isPetFood matched, but it is stricter. A monster pet is healed only by a
     * golden pet apple or monster meat. For example, a healing treat or blaze powder given to a
     * tamed blaze shows a message and is not consumed.
     */
    private static void healTamedMob(Player player, LivingEntity entity, ItemStack stack) {
        boolean golden = stack.is(ModItems.GOLDEN_PET_APPLE);
        boolean monsterPet = isMonsterPet(entity);
        if (!golden && monsterPet && !stack.is(ModItems.MONSTER_MEAT)) {
            player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.e0641be9c63765"), true);
            return;
        }
        if (!golden && !monsterPet && stack.is(ModItems.MONSTER_MEAT)) {
            player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.19100edd57a375"), true);
            return;
        }
        float max = entity.getMaxHealth();
        float oldHealth = entity.getHealth();
        // The amount comes from healAmountForPet; the result is always clamped to max health
        // below.
        float heal = healAmountForPet(entity, stack, max);
        if (golden) {
            entity.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 2400, 0, true, true, true));
            entity.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 1, true, true, true));
            // A golden apple is consumed even at full health because the effects still apply.
            // Healing only happens below max; for example, max 20, health 15 and heal 20 gives 20.
            if (oldHealth < max) {
                entity.setHealth(Math.min(max, oldHealth + heal));
            }
        } else {
            // Non-golden food at full health, or food with no heal amount, shows a message and
            // keeps the stack.
            if (heal <= 0.0F || oldHealth >= max) {
                player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.69f5cc8c643582"), true);
                return;
            }
            // Example: max 20, health 15, monster meat heals 10, so the result is min(20, 25) =
            // 20.
            entity.setHealth(Math.min(max, oldHealth + heal));
        }
        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
        }
        // Particles and sound are sent only from a ServerLevel; the golden apple gives twice the
        // particles and a higher pitch.
        if (entity.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ContentParticles.PET_HEAL, entity.getX(), entity.getY(0.8), entity.getZ(),
                    golden ? 16 : 8, 0.35D, 0.35D, 0.35D, 0.03D);
            serverLevel.playSound(null, entity.blockPosition(), SoundEvents.GENERIC_EAT, SoundSource.NEUTRAL, 0.7F,
                    golden ? 1.45F : 1.2F);
        }
        player.displayClientMessage(Component.literal((golden ? "Golden Pet Apple used on " : "Healed ") + entity.getName().getString() + "."), true);
        if (player instanceof ServerPlayer serverPlayer) {
            // The heal_pet advancement is granted on every successful heal.
            ModAdvancements.grant(serverPlayer, "heal_pet");
        }
    }

    /**
     * The first matching check wins, so order matters. Chorus fruit has a food component but
     * returns 5 because it is checked before the generic food rule, while a vanilla golden apple
     * falls to the food rule and heals 4.
     */
    private static float healAmountForPet(LivingEntity entity, ItemStack stack, float maxHealth) {
        if (stack.is(ModItems.GOLDEN_PET_APPLE)) {
            return maxHealth;
        }
        if (stack.is(ModItems.MONSTER_MEAT)) {
            return 10.0F;
        }
        if (stack.is(ModItems.HEALING_TREAT)) {
            return 6.0F;
        }
        if (stack.is(Items.IRON_BLOCK)) {
            return 16.0F;
        }
        if (stack.is(Items.IRON_INGOT)) {
            return 6.0F;
        }
        if (stack.is(Items.POPPY)) {
            return 3.0F;
        }
        if (stack.is(Items.SNOW_BLOCK)) {
            return 8.0F;
        }
        if (stack.is(Items.SNOWBALL)) {
            return 3.0F;
        }
        if (stack.is(Items.HONEY_BOTTLE)) {
            return 5.0F;
        }
        if (stack.is(Items.HONEYCOMB)) {
            return 4.0F;
        }
        if (stack.is(Items.GHAST_TEAR)) {
            return 8.0F;
        }
        if (stack.is(Items.BLAZE_ROD)) {
            return 7.0F;
        }
        if (stack.is(Items.BLAZE_POWDER)) {
            return 5.0F;
        }
        if (stack.is(Items.MAGMA_CREAM)) {
            return 6.0F;
        }
        if (stack.is(Items.ENDER_EYE)) {
            return 6.0F;
        }
        if (stack.is(Items.CHORUS_FRUIT) || stack.is(Items.ENDER_PEARL)) {
            return 5.0F;
        }
        if (stack.get(DataComponents.FOOD) != null) {
            return 4.0F;
        }
        // Items without a food component use ModItems.healAmount, with a floor of 4 health.
        return Math.max(4.0F, ModItems.healAmount(stack, maxHealth));
    }

    private static void applyCursedCollar(Player player, Mob mob, ItemStack stack) {
        // A pet that already has a collar is refused with a message, and the collar in hand is not
        // used up.
        if (TameHelper.hasCursedCollar(mob)) {
            player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.b211737e8497ec"), true);
            return;
        }
        TameHelper.setCursedCollar(mob, true);
        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
        }
        if (mob.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, mob.getX(), mob.getY(0.8), mob.getZ(), 16, 0.35D, 0.35D, 0.35D, 0.02D);
            serverLevel.playSound(null, mob.blockPosition(), SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.NEUTRAL, 0.8F, 0.75F);
        }
        player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.796c7fe29dea61"), true);
        if (player instanceof ServerPlayer serverPlayer) {
            ModAdvancements.grant(serverPlayer, "cursed_collar");
        }
    }

    /**
     * Searches slots 1 to 4 for the first one that is empty and accepts this equipment type; 0
     * means no slot qualified.
     */
    private static void applyPetEquipment(Player player, Mob mob, ItemStack stack) {
        PetEquipmentType type = ModItems.getPetEquipmentType(stack);
        int freeSlot = 0;
        for (int slot = 1; slot <= 4; slot++) {
            if (TameHelper.getPetEquipment(mob, slot) == PetEquipmentType.NONE && TameHelper.canAddPetEquipment(mob, type, slot)) {
                freeSlot = slot;
                break;
            }
        }
        if (freeSlot == 0) {
            player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.abb7865c2133c6"), true);
            return;
        }
        // Only one item is stored in the slot, and one is removed from the held stack with no
        // creative exception.
        TameHelper.setPetEquipment(mob, freeSlot, type, stack.copyWithCount(1));
        stack.shrink(1);
        player.displayClientMessage(Component.translatable("ui.tameeverymob.pattern.7dcbc9212fbd1b", type.label(), freeSlot), true);
        if (mob.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ContentParticles.UPGRADE_SPARK, mob.getX(), mob.getY(0.8), mob.getZ(), 12, 0.35D, 0.35D, 0.35D, 0.02D);
        }
    }

    /**
     * Armor is placed only into an empty slot of the type the armor item names, so existing armor
     * is never replaced or dropped.
     */
    private static void tryEquipArmor(Player player, LivingEntity entity, ItemStack stack, ArmorItem armorItem) {
        EquipmentSlot slot = armorItem.getEquipmentSlot();
        ItemStack currentArmor = entity.getItemBySlot(slot);
        if (!currentArmor.isEmpty()) {
            player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.07d36ef496a6bd"), true);
            return;
        }
        // The copy is cut to one item so the pet wears a single piece while the player's stack
        // loses only one, and creative players lose nothing.
        ItemStack equipped = stack.copy();
        equipped.setCount(1);
        entity.setItemSlot(slot, equipped);
        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
        }
        player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.3aa17fdeac3bc5"), true);
    }
}
