/*
 * Opens the mob control menu, either for one owned mob or as a menu with no mob for lists and
 * selectors. Each path builds an anonymous factory. Its opening data (an entity id and a menu
 * mode) goes to the client-side menu, its display name titles the screen, and createMenu builds
 * the server-side MobControlScreenHandler. The factory is passed to ForgeMenuHooks.open, and the
 * player is then granted the controller_used advancement.
 */
package de.brarirex.tameeverymob.screen;

import de.brarirex.tameeverymob.advancement.ModAdvancements;
import de.brarirex.tameeverymob.forge.ForgeMenuHooks;
import de.brarirex.tameeverymob.internal.fabricapi.screenhandler.v1.ExtendedScreenHandlerFactory;
import de.brarirex.tameeverymob.tame.MobControlSession;
import de.brarirex.tameeverymob.tame.PetDirectoryState;
import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class MobMenuOpener {
    private MobMenuOpener() {
    }

    public static void openMobMenu(ServerPlayer player, Mob mob, int menuMode) {
        openMobMenu(player, mob, menuMode, null);
    }

    public static void openMobMenu(ServerPlayer player, Mob mob, int menuMode, PetDirectoryState.ResolvedPet remotePet) {
        // A null mob or a non-owner returns before any session starts, so no menu opens and no
        // advancement is granted.
        if (mob == null || !TameHelper.isOwner(mob, player)) {
            return;
        }
        final boolean remote = remotePet != null;
        // The session starts before the factory is built, and every later step uses the mob it
        // returns, not the argument.
        final Mob controlledMob = MobControlSession.begin(player, mob);
        ExtendedScreenHandlerFactory<MobControlData> factory = new ExtendedScreenHandlerFactory<>() {
            @Override
            public MobControlData getScreenOpeningData(ServerPlayer serverPlayer) {
                return new MobControlData(controlledMob.getId(), menuMode);
            }

            @Override
            public Component getDisplayName() {
                // Mode 1 picks one translated title and every other mode picks the other; both
                // take the mob's current name as the argument.
                return menuMode == MobControlScreenHandler.MODE_UPGRADES
                    ? Component.translatable("ui.tameeverymob.choice.d08d26b1e0421c", controlledMob.getName().getString())
                    : Component.translatable("ui.tameeverymob.choice.e191076f70be35", controlledMob.getName().getString());
            }

            @Override
            public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player playerEntity) {
                // remote is derived from remotePet being non-null, so the two values passed here
                // always agree.
                return new MobControlScreenHandler(syncId, inventory, controlledMob, controlledMob.getId(), menuMode, remote, remotePet);
            }
        };
        ForgeMenuHooks.open(player, factory);
        ModAdvancements.grant(player, "controller_used");
    }

    public static void openGlobalMobMenu(ServerPlayer player) {
        openSimpleMenu(player, MobControlScreenHandler.MODE_GLOBAL, "All Tamed Mobs");
    }

    public static void openPetSelector(ServerPlayer player, int selectorMode) {
        // Mode 4 gets the upgrades title; every other selector mode is labelled as the behavior
        // chooser.
        String title = selectorMode == MobControlScreenHandler.MODE_SELECT_UPGRADES ? "Choose Mob for Upgrades" : "Choose Mob Behavior";
        openSimpleMenu(player, selectorMode, title);
    }

    private static void openSimpleMenu(final ServerPlayer player, final int menuMode, final String title) {
        ExtendedScreenHandlerFactory<MobControlData> factory = new ExtendedScreenHandlerFactory<>() {
            @Override
            public MobControlData getScreenOpeningData(ServerPlayer serverPlayer) {
                // With no mob attached, -2 is sent as the entity id, the same value createMenu
                // passes alongside a null mob.
                return new MobControlData(-2, menuMode);
            }

            @Override
            public Component getDisplayName() {
                return Component.literal(title);
            }

            @Override
            public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player playerEntity) {
                return new MobControlScreenHandler(syncId, inventory, null, -2, menuMode, false, null);
            }
        };
        ForgeMenuHooks.open(player, factory);
        ModAdvancements.grant(player, "controller_used");
    }
}
