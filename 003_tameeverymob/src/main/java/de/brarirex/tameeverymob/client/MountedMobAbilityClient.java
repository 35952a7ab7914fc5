/*
 * Sends a ridden mob's controls and abilities from the client to the server. Each tick, while the
 * player rides a mob, the movement keys are packed into a control payload; on dismount one
 * all-zero payload follows, and the special ability key is sent only when its pressed state
 * changes. A separate attack call casts a ray from the player's eyes and, if it hits a living
 * entity within the pet's attack range, sends that entity's id. The two remembered flags hold the
 * previous tick's state for these change checks.
 */
package de.brarirex.tameeverymob.client;

import com.mojang.blaze3d.platform.InputConstants;

import de.brarirex.tameeverymob.internal.fabricapi.client.keybinding.v1.KeyBindingHelper;
import de.brarirex.tameeverymob.internal.fabricapi.client.networking.v1.ClientPlayNetworking;
import de.brarirex.tameeverymob.network.MountedMobAbilityPayload;
import de.brarirex.tameeverymob.network.MountedMobControlPayload;
import de.brarirex.tameeverymob.network.MountedMobSpecialAbilityPayload;
import de.brarirex.tameeverymob.tame.MountedPetAttackHelper;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class MountedMobAbilityClient {

    /**
     * Set once by registerKeyBinding; while null, the special ability check is off and the key
     * text falls back to G.
     */
    private static KeyMapping specialAbilityKey;

    private static boolean wasRidingMob;
    private static boolean wasSpecialAbilityDown;

    private MountedMobAbilityClient() {
    }

    public static void registerKeyBinding() {
        if (specialAbilityKey != null) {
            return;
        }

        specialAbilityKey = KeyBindingHelper.registerKeyBinding(new KeyMapping(
                "key.tameeverymob.special_ability",
                InputConstants.Type.KEYSYM,
                InputConstants.KEY_G,
                "category.tameeverymob"
        ));
    }

    public static Component getSpecialAbilityKeyText() {
        return specialAbilityKey != null ? specialAbilityKey.getTranslatedKeyMessage() : Component.literal("G");
    }

    public static void tick(Minecraft client) {
        // Without a player or level both flags reset, so a later ride does not send a stale stop
        // or release payload.
        if (client.player == null || client.level == null) {
            wasRidingMob = false;
            wasSpecialAbilityDown = false;
            return;
        }

        boolean ridingMob = client.player.getVehicle() instanceof Mob;
        boolean canSendControl = ClientPlayNetworking.canSend(MountedMobControlPayload.ID);

        if (ridingMob && canSendControl) {
            // Each axis is +1, -1 or 0; holding forward and back together cancels to 0.
            float forwardImpulse = (client.options.keyUp.isDown() ? 1.0F : 0.0F) - (client.options.keyDown.isDown() ? 1.0F : 0.0F);
            float strafeImpulse = (client.options.keyLeft.isDown() ? 1.0F : 0.0F) - (client.options.keyRight.isDown() ? 1.0F : 0.0F);
            boolean sprinting = client.options.keySprint.isDown() || client.player.isSprinting();
            ClientPlayNetworking.send(new MountedMobControlPayload(forwardImpulse, strafeImpulse, client.options.keyJump.isDown(), sprinting));
        } else if (!ridingMob && wasRidingMob && canSendControl) {
            // Sent once on the tick the player stops riding, so the last input sent is replaced by
            // zeros.
            ClientPlayNetworking.send(new MountedMobControlPayload(0.0F, 0.0F, false, false));
        }

        wasRidingMob = ridingMob;

        boolean specialAbilityDown = ridingMob
                && client.screen == null
                && specialAbilityKey != null
                && specialAbilityKey.isDown();
        // Only changes are sent: a press sends true, a release false. Leaving the mob or opening a
        // screen counts as a release. The flag below is updated even when nothing could be sent,
        // so a change missed that way is not resent.
        if (specialAbilityDown != wasSpecialAbilityDown && ClientPlayNetworking.canSend(MountedMobSpecialAbilityPayload.ID)) {
            ClientPlayNetworking.send(new MountedMobSpecialAbilityPayload(specialAbilityDown));
        }
        wasSpecialAbilityDown = specialAbilityDown;
    }

    /**
     * Returns true only when an attack payload was sent; every failed check, including having no
     * aimed target, returns false without sending.
     */
    public static boolean attackCrosshairTarget(Minecraft client) {
        if (client.player == null || client.level == null || client.screen != null) {
            return false;
        }

        if (!(client.player.getVehicle() instanceof Mob pet)) {
            return false;
        }

        if (!MountedPetAttackHelper.canUseMountedAttack(pet)) {
            return false;
        }

        LivingEntity target = findAimedTarget(client, pet);
        if (target == null) {
            return false;
        }

        if (!ClientPlayNetworking.canSend(MountedMobAbilityPayload.ID)) {
            return false;
        }

        ClientPlayNetworking.send(new MountedMobAbilityPayload(target.getId()));
        return true;
    }

    private static LivingEntity findAimedTarget(Minecraft client, Mob pet) {
        double attackRange = MountedPetAttackHelper.getMountedAttackRange(pet);
        Vec3 eyePos = client.player.getEyePosition(1.0F);
        Vec3 rotation = client.player.getViewVector(1.0F);
        Vec3 reach = eyePos.add(rotation.scale(attackRange));
        // The search box covers the player's box swept along the view by the attack range and
        // grown by 1 block on every side.
        AABB hitbox = client.player.getBoundingBox()
                .expandTowards(rotation.scale(attackRange))
                .inflate(1.0D);

        // Candidates must be living, alive, and neither the pet nor the player; the distance limit
        // is passed squared, so a range of 4 gives 16.
        EntityHitResult hitResult = ProjectileUtil.getEntityHitResult(
                client.player,
                eyePos,
                reach,
                hitbox,
                candidate -> candidate instanceof LivingEntity living
                        && living.isAlive()
                        && candidate != pet
                        && candidate != client.player,
                attackRange * attackRange
        );

        if (hitResult == null) {
            return null;
        }

        Entity entity = hitResult.getEntity();
        return entity instanceof LivingEntity living ? living : null;
    }
}
