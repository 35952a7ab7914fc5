/*
 * Makes every loaded pet the user owns in the same level glow for 200 ticks and tells the client
 * which entity ids were lit. Pets come from TameHelper, are filtered by level and given a hidden
 * Glowing effect. They are then listed as comma-separated ids in an OwnedMobsGlowPayload. One
 * durability is taken only when something was found and the player is not in creative.
 */
package de.brarirex.tameeverymob.item;

import de.brarirex.tameeverymob.internal.fabricapi.networking.v1.ServerPlayNetworking;
import de.brarirex.tameeverymob.network.OwnedMobsGlowPayload;
import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class MyMobsFinderItem extends Item {
    /**
     * Both the glow effect and the payload carry this duration; 200 ticks is ten seconds at the
     * normal 20 ticks per second.
     */
    private static final int GLOW_DURATION_TICKS = 200;

    public MyMobsFinderItem(Properties settings) {
        super(settings);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);
        if (world.isClientSide) {
            // The client does nothing; passing true makes sidedSuccess report SUCCESS there, so
            // the hand swings.
            return InteractionResultHolder.sidedSuccess(stack, true);
        }
        if (!(user instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.pass(stack);
        }

        // Pets in other levels are dropped, since entity ids only identify entities within the
        // player's current level.
        List<Mob> pets = TameHelper.getLoadedOwnedPets(serverPlayer).stream()
                .filter(pet -> pet.level() == serverPlayer.level())
                .collect(Collectors.toList());
        for (Mob pet : pets) {
            // The three false flags (ambient, particles, icon) give the glow without effect
            // particles or a HUD icon.
            pet.addEffect(new MobEffectInstance(MobEffects.GLOWING, GLOW_DURATION_TICKS, 0, false, false, false));
        }
        String ids = pets.stream().map(pet -> Integer.toString(pet.getId())).collect(Collectors.joining(","));
        // An empty id string means no pets, so no packet is sent.
        if (!ids.isBlank()) {
            ServerPlayNetworking.send(serverPlayer, new OwnedMobsGlowPayload(ids, GLOW_DURATION_TICKS));
        }

        if (pets.isEmpty()) {
            serverPlayer.displayClientMessage(Component.translatable("ui.tameeverymob.literal.b8097572a5e917").withStyle(ChatFormatting.YELLOW), true);
        } else {
            if (!serverPlayer.getAbilities().instabuild) {
                stack.hurtAndBreak(1, serverPlayer, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
            }
            serverPlayer.displayClientMessage(Component.translatable("ui.tameeverymob.pattern.fb3a5f04fa9c7e", pets.size()).withStyle(ChatFormatting.GOLD), true);
        }
        // Passing false makes sidedSuccess return CONSUME on the server.
        return InteractionResultHolder.sidedSuccess(stack, false);
    }
}
