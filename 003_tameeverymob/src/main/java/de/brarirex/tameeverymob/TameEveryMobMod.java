/*
 * Mod entry point that sets up networking and then the mod's registries. It first registers three
 * server-to-client payload types, which are sent to clients and not received here, and four
 * client-to-server types. It then installs server receivers for those four. Each receiver hands
 * the sending player and the decoded fields to a helper, except pocket selection, which is handled
 * inline. Payload types are registered before the receivers that use their IDs. The remaining
 * registries follow, and a log line is written once all of them return.
 */
package de.brarirex.tameeverymob;

import de.brarirex.tameeverymob.command.AdminUpgradeCommand;
import de.brarirex.tameeverymob.event.ModEvents;
import de.brarirex.tameeverymob.event.ModLoot;
import de.brarirex.tameeverymob.feature.FeatureRegistries;
import de.brarirex.tameeverymob.internal.fabricapi.networking.v1.PayloadTypeRegistry;
import de.brarirex.tameeverymob.internal.fabricapi.networking.v1.ServerPlayNetworking;
import de.brarirex.tameeverymob.internal.fabricentrypoint.ModInitializer;
import de.brarirex.tameeverymob.item.MobPocketItem;
import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.network.MountedMobAbilityPayload;
import de.brarirex.tameeverymob.network.MountedMobControlPayload;
import de.brarirex.tameeverymob.network.MountedMobSpecialAbilityPayload;
import de.brarirex.tameeverymob.network.OwnedMobsGlowPayload;
import de.brarirex.tameeverymob.network.PetUpgradeVisualPayload;
import de.brarirex.tameeverymob.network.PocketCollectionBeamPayload;
import de.brarirex.tameeverymob.network.PocketSelectionPayload;
import de.brarirex.tameeverymob.screen.ModScreenHandlers;
import de.brarirex.tameeverymob.sound.ModSounds;
import de.brarirex.tameeverymob.tame.ExplosionRecoverHelper;
import de.brarirex.tameeverymob.tame.MountedPetAttackHelper;
import de.brarirex.tameeverymob.tame.MountedRideControlState;
import de.brarirex.tameeverymob.tame.PocketCollectionEffects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TameEveryMobMod implements ModInitializer {
    public static final String MOD_ID = "tameeverymob";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * Builds a location in this mod's namespace, for example id("root") gives tameeverymob:root;
     * other classes use it to find the mod's own advancements.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
    @Override
    public void onInitialize() {
        PayloadTypeRegistry.playS2C().register(OwnedMobsGlowPayload.ID, OwnedMobsGlowPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PetUpgradeVisualPayload.ID, PetUpgradeVisualPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PocketCollectionBeamPayload.ID, PocketCollectionBeamPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(MountedMobAbilityPayload.ID, MountedMobAbilityPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(MountedMobSpecialAbilityPayload.ID, MountedMobSpecialAbilityPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(MountedMobControlPayload.ID, MountedMobControlPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(PocketSelectionPayload.ID, PocketSelectionPayload.CODEC);
        // The target is an entity id supplied by the client; this handler passes it on unchanged,
        // and any lookup or range check is left to the helper.
        ServerPlayNetworking.registerGlobalReceiver(MountedMobAbilityPayload.ID, (payload, context) -> MountedPetAttackHelper.attack(context.player(), payload.targetEntityId()));
        // Forwards both key press and release through the pressed flag, so the helper can track a
        // held ability key.
        ServerPlayNetworking.registerGlobalReceiver(MountedMobSpecialAbilityPayload.ID, (payload, context) -> MountedPetAttackHelper.handleSpecialInput(context.player(), payload.pressed()));
        // The whole payload is passed on, so the control state receives every field the client
        // sent.
        ServerPlayNetworking.registerGlobalReceiver(MountedMobControlPayload.ID, (payload, context) -> MountedRideControlState.update(context.player(), payload));
        ServerPlayNetworking.registerGlobalReceiver(PocketSelectionPayload.ID, (payload, context) -> {
            // Normalises any scroll amount to -1, 0 or 1, so a payload value of 3 still moves the
            // selection by one step; 0 means no movement and is ignored.
            int direction = Integer.compare(payload.direction(), 0);
            if (direction == 0) {
                return;
            }
            ItemStack pocket = context.player().getItemInHand(payload.offhand() ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
            // Fall back to whichever hand actually holds a pocket
            if (!(pocket.getItem() instanceof MobPocketItem)) {
                ItemStack mainHand = context.player().getMainHandItem();
                ItemStack offHand = context.player().getOffhandItem();
                // The main hand is checked before the off hand, so when both hands hold pockets
                // the main-hand pocket is cycled.
                pocket = mainHand.getItem() instanceof MobPocketItem
                        ? mainHand
                        : offHand.getItem() instanceof MobPocketItem ? offHand : ItemStack.EMPTY;
            }
            // If neither hand holds a pocket, the EMPTY stack fails this test and the packet has
            // no effect.
            if (pocket.getItem() instanceof MobPocketItem) {
                MobPocketItem.cycleSelectedMob(pocket, direction);
            }
        });
        FeatureRegistries.register();
        ModItems.register();
        ModScreenHandlers.register();
        ModSounds.register();
        ExplosionRecoverHelper.register();
        PocketCollectionEffects.register();
        ModEvents.register();
        ModLoot.register();
        AdminUpgradeCommand.register();
        LOGGER.info("Tame Every Mob loaded.");
    }
}
