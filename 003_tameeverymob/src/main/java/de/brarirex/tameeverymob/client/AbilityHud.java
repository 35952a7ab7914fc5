/*
 * Draws a small translucent panel showing the ridden pet's ability icon next to the
 * special-ability key name. It draws only while the player rides a Mob that has a mapped icon and
 * the HUD is enabled. Size, opacity and position come from ClientConfig and are clamped the same
 * way in the live HUD and in the config-screen preview. previewWidth and previewHeight expose the
 * clamped box so the config screen can clamp dragging to the same bounds.
 */
package de.brarirex.tameeverymob.client;

import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.tame.PetEquipmentType;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class AbilityHud {
    private AbilityHud() {
    }

    public static void render(GuiGraphics context, DeltaTracker tickCounter) {
        Minecraft client = Minecraft.getInstance();
        ClientConfig config = ClientConfig.get();
        // The pattern binding skips vehicles that are not a Mob, such as boats, as well as the
        // case where the player is not riding at all.
        if (!config.abilityHud || client.player == null || !(client.player.getVehicle() instanceof Mob pet)) {
            return;
        }

        ItemStack icon = iconFor(pet);
        if (icon.isEmpty()) {
            return;
        }

        // Maps the percentage to a factor clamped to 0.6..1.6, so hudScalePercent 100 gives 1.0
        // and 200 is capped at 1.6.
        float scale = Math.max(0.6F, Math.min(1.6F, config.hudScalePercent / 100.0F));
        // Clamps opacity to 25..100 percent and converts it to an alpha byte with integer
        // division, for example 50 gives 12750/100 = 127 and 100 gives 255.
        int alpha = Math.max(25, Math.min(100, config.hudOpacityPercent)) * 255 / 100;
        // Keeps the panel on screen with a 2-pixel margin; the min is applied before the max, so
        // on a screen narrower than the panel the margin of 2 wins.
        int x = Math.max(2, Math.min(context.guiWidth() - previewWidth(), config.hudX));
        int y = Math.max(2, Math.min(context.guiHeight() - previewHeight(), config.hudY));
        renderPanel(context, icon, x, y, scale, alpha);
    }

    public static void renderPreview(GuiGraphics context) {
        ClientConfig config = ClientConfig.get();
        if (!config.abilityHud) {
            return;
        }
        float scale = Math.max(0.6F, Math.min(1.6F, config.hudScalePercent / 100.0F));
        int alpha = Math.max(25, Math.min(100, config.hudOpacityPercent)) * 255 / 100;
        int x = Math.max(2, Math.min(context.guiWidth() - previewWidth(), config.hudX));
        int y = Math.max(2, Math.min(context.guiHeight() - previewHeight(), config.hudY));
        // The preview always uses the roarer upgrade icon, so the panel shows even when the player
        // is not riding anything.
        renderPanel(context, new ItemStack(ModItems.ROARER_UPGRADE), x, y, scale, alpha);
    }

    public static int previewWidth() {
        // Base size 26x24 times the clamped scale, rounded; at 160 percent this gives 42 by 38
        // (41.6 and 38.4 rounded).
        return Math.round(26.0F * Math.max(0.6F, Math.min(1.6F, ClientConfig.get().hudScalePercent / 100.0F)));
    }

    public static int previewHeight() {
        return Math.round(24.0F * Math.max(0.6F, Math.min(1.6F, ClientConfig.get().hudScalePercent / 100.0F)));
    }

    private static void renderPanel(GuiGraphics context, ItemStack icon, int x, int y, float scale, int alpha) {
        Minecraft client = Minecraft.getInstance();
        // The background fill uses the unscaled position and the scaled size, with the alpha byte
        // placed above the dark grey colour 0x202020.
        context.fill(x, y, x + Math.round(26.0F * scale), y + Math.round(24.0F * scale), (alpha << 24) | 0x202020);
        context.pose().pushPose();
        // The translate runs before the scale, so the 2/3-pixel padding stays constant while the
        // item and text grow with the scale.
        context.pose().translate(x + 2, y + 3, 0.0F);
        context.pose().scale(scale, scale, 1.0F);
        context.renderItem(icon, 0, 0);
        // The text sits at x 17 in scaled space, just right of the 16-pixel item, and shares the
        // panel's alpha.
        context.drawString(client.font, MountedMobAbilityClient.getSpecialAbilityKeyText(), 17, 5, (alpha << 24) | 0xFFFFFF,
                true);
        context.pose().popPose();
    }

    private static ItemStack iconFor(Mob pet) {
        // The switch matches only the registry path, not the namespace; unmatched types fall
        // through to EMPTY.
        ItemStack special = switch (BuiltInRegistries.ENTITY_TYPE.getKey(pet.getType()).getPath()) {
            // Chickens get an icon only when the synced visual data lists the egg-attack
            // equipment.
            case "chicken" -> hasVisualEquipment(pet, PetEquipmentType.EGG_ATTACK) ? new ItemStack(Items.EGG) : ItemStack.EMPTY;
            case "blaze", "ghast" -> new ItemStack(Items.FIRE_CHARGE);
            case "creeper" -> new ItemStack(Items.GUNPOWDER);
            case "skeleton", "stray", "bogged", "wither_skeleton" -> new ItemStack(Items.BOW);
            case "enderman" -> new ItemStack(Items.ENDER_PEARL);
            case "warden" -> new ItemStack(Items.SCULK_SHRIEKER);
            case "ender_dragon" -> new ItemStack(Items.DRAGON_BREATH);
            case "wither" -> new ItemStack(Items.WITHER_SKELETON_SKULL);
            case "guardian", "elder_guardian" -> new ItemStack(Items.PRISMARINE_SHARD);
            case "witch" -> new ItemStack(Items.SPLASH_POTION);
            case "shulker" -> new ItemStack(Items.SHULKER_SHELL);
            case "breeze" -> new ItemStack(Items.WIND_CHARGE);
            case "snow_golem" -> new ItemStack(Items.SNOWBALL);
            case "bee", "cave_spider" -> new ItemStack(Items.SPIDER_EYE);
            case "evoker" -> new ItemStack(Items.TOTEM_OF_UNDYING);
            case "spider" -> new ItemStack(Items.COBWEB);
            case "pufferfish" -> new ItemStack(Items.PUFFERFISH);
            case "squid" -> new ItemStack(Items.INK_SAC);
            case "glow_squid" -> new ItemStack(Items.GLOW_INK_SAC);
            case "goat", "hoglin", "zoglin" -> new ItemStack(Items.GOAT_HORN);
            case "phantom" -> new ItemStack(Items.PHANTOM_MEMBRANE);
            case "drowned" -> new ItemStack(Items.TRIDENT);
            case "frog" -> new ItemStack(Items.SLIME_BALL);
            case "axolotl" -> new ItemStack(Items.TROPICAL_FISH);
            case "allay" -> new ItemStack(Items.AMETHYST_SHARD);
            case "iron_golem" -> new ItemStack(Items.IRON_INGOT);
            case "ravager" -> new ItemStack(Items.SADDLE);
            case "slime" -> new ItemStack(Items.SLIME_BALL);
            case "magma_cube" -> new ItemStack(Items.MAGMA_CREAM);
            default -> ItemStack.EMPTY;
        };
        if (!special.isEmpty()) {
            return special;
        }
        // Mobs without a built-in ability still show an icon when they carry the roarer upgrade
        return hasVisualEquipment(pet, PetEquipmentType.ROARER) ? new ItemStack(ModItems.ROARER_UPGRADE) : ItemStack.EMPTY;
    }

    private static boolean hasVisualEquipment(Mob pet, PetEquipmentType wanted) {
        // Reads the equipment list synced to this client for the entity id; with no entry the pet
        // is treated as having no equipment.
        PetUpgradeVisualClient.Entry entry = PetUpgradeVisualClient.get(pet.getId());
        if (entry == null) {
            return false;
        }
        for (PetEquipmentType type : entry.equipment()) {
            if (type == wanted) {
                return true;
            }
        }
        return false;
    }
}
