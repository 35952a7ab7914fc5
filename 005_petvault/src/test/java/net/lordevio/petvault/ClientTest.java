/*
 * Checks what the client shows after vault changes: synced pet data and cooldowns, the radial menu
 * opened by holding V (summon, bodyguard mark, swap, release, paging), the rule that with Curios
 * the locket must be worn, item tooltips and the config screen. Each test acts on the server or
 * through simulated keys, mouse and ticks, then compares server storage from
 * PetVaultServices.STORAGE with the client copy in ClientPetData or with the strings a render
 * drew. Several tests expect the defaults of ten stored pets, ten per page and no unequipped
 * locket unless they set a value themselves.
 */
package net.lordevio.petvault;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import com.mojang.blaze3d.platform.InputConstants;

import net.lordevio.petvault.attachment.PetEntry;
import net.lordevio.petvault.attachment.TriggerType;
import net.lordevio.petvault.event.ModClientEvents;
import net.lordevio.petvault.item.ModItems;
import net.lordevio.petvault.network.TogglePetPayload;
import net.lordevio.petvault.screen.RadialMenuScreen;
import net.minecraft.client.StandInInput;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import standin.boot.Game;
import top.theillusivec4.curios.api.CuriosApi;

/** What the client shows: synced vault data, the radial menu, tooltips and the config screen. */
class ClientTest extends GameTestBase {

    /** Stores an own tamed wolf with the locket, as a right click on it does. */
    private static void storeWolf(String name) {
        // The locket must be in the main hand, since the interaction below uses that hand.
        player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        Wolf wolf = spawn(EntityType.WOLF, 2, 2);
        // Tame and owned by this player, so the locket treats the wolf as the player's own pet; a
        // wolf without a custom name shows its type name, Wolf.
        wolf.setTame(true, false);
        wolf.setOwnerUUID(player().getUUID());
        if (name != null) wolf.setCustomName(Component.literal(name));
        player().interactOn(wolf, InteractionHand.MAIN_HAND);
    }

    /**
     * The centre in GUI-scaled units, the same units the menu's mouse positions use.
     */
    private static int centreX() { return Game.client().getWindow().getGuiScaledWidth() / 2; }

    private static int centreY() { return Game.client().getWindow().getGuiScaledHeight() / 2; }

    /**
     * Renders the tooltip with the NORMAL flag, not the advanced one, and keeps only the plain
     * text of each line, the item name first.
     */
    private static List<String> tooltip(Item item) {
        return new ItemStack(item).getTooltipLines(Item.TooltipContext.of(Game.client().level), Game.client().player,
                TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    @Test
    void vaultChangesReachTheClient() {
        // A value other than the default 10 shows that the limit is synced, not only the list.
        Config.MAX_PETS.set(7);
        storeWolf(null);

        assertEquals(1, ClientPetData.pets.size());
        assertEquals(7, ClientPetData.maxPets);
        UUID vaultId = ClientPetData.pets.get(0).vaultId();
        assertEquals(PetVaultServices.STORAGE.getPets(player()).get(0).vaultId(), vaultId);

        // Taken before the send, so a cooldown that starts at the summon must end at least
        // storeCooldownMs later; with before at 1000 and a cooldown of 5000, cooldown[0] must be
        // 6000 or more.
        long before = System.currentTimeMillis();
        PacketDistributor.sendToServer(new TogglePetPayload(Optional.of(vaultId), false, false));

        // Checked right after the send with no tick, so the summon and its sync are expected to
        // have reached ClientPetData already.
        assertTrue(ClientPetData.pets.get(0).summoned());
        long[] cooldown = ClientPetData.cooldowns.get(vaultId);
        assertNotNull(cooldown);
        assertTrue(cooldown[0] >= before + Config.storeCooldownMs(), "store cooldown synced after a summon");
    }

    @Test
    void radialMenuSummonsAndMarksBodyguard() {
        // Lets V open the menu with the locket only in the hand.
        Config.ALLOW_UNEQUIPPED_LOCKET.set(true);
        storeWolf(null);
        Game.tick();

        // The key is read during a tick, so the menu opens only after Game.tick.
        StandInInput.pressKey(InputConstants.KEY_V);
        Game.tick();
        RadialMenuScreen screen = assertInstanceOf(RadialMenuScreen.class, Game.client().screen);

        // Seventy units straight above the centre is the first slot of the ring.
        StandInInput.moveMouse(centreX(), centreY() - 70);
        List<String> drawn = StandInInput.renderScreen(0f).drawnStrings();
        // One pet out of the default maximum of 10, and the other nine slots of the ten-slot page
        // drawn as empty.
        assertTrue(drawn.contains("Stored 1/10"), drawn.toString());
        assertTrue(drawn.contains("Wolf"), drawn.toString());
        assertEquals(9, drawn.stream().filter("<Empty>"::equals).count());

        // A left click summons the hovered pet; the entry then holds the id of a real wolf in the
        // overworld.
        StandInInput.pressMouse(0);
        StandInInput.releaseMouse(0);
        PetEntry entry = PetVaultServices.STORAGE.getPets(player()).get(0);
        assertTrue(entry.summoned());
        assertTrue(overworld().getEntity(entry.entityId().orElseThrow()) instanceof Wolf);

        // A right click marks the pet as a bodyguard, and the change is checked both in storage
        // and in the synced client copy.
        StandInInput.pressMouse(1);
        StandInInput.releaseMouse(1);
        assertTrue(PetVaultServices.STORAGE.getPets(player()).get(0).triggers().contains(TriggerType.BODYGUARD));
        assertTrue(ClientPetData.pets.get(0).triggers().contains(TriggerType.BODYGUARD));

        // While V stays down the same screen survives a tick; releasing V and ticking closes it.
        Game.tick();
        assertEquals(screen, Game.client().screen, "stays open while V is held");
        StandInInput.releaseKey(InputConstants.KEY_V);
        Game.tick();
        assertNull(Game.client().screen);
    }

    @Test
    void radialMenuSwapsWithShiftAndReleasesWithControl() {
        Config.ALLOW_UNEQUIPPED_LOCKET.set(true);
        storeWolf("Alpha");
        storeWolf("Beta");
        StandInInput.pressKey(InputConstants.KEY_V);
        Game.tick();
        assertInstanceOf(RadialMenuScreen.class, Game.client().screen);
        StandInInput.renderScreen(0f);

        // With shift held, right clicks on two slots swap them: the first slot sits 70 above the
        // centre and the second lies 36 degrees further round the same ring, at about 70·sin36° ≈
        // 41 to the right and 70·cos36° ≈ 57 up.
        StandInInput.pressKey(InputConstants.KEY_LSHIFT);
        clickAt(centreX(), centreY() - 70, 1);
        clickAt(centreX() + 41, centreY() - 57, 1);
        StandInInput.releaseKey(InputConstants.KEY_LSHIFT);
        assertEquals(List.of("Beta", "Alpha"), PetVaultServices.STORAGE.getPets(player()).stream().map(PetEntry::displayName).toList());

        // With control held, a right click only marks the pet in the first slot, now Beta, for
        // release.
        StandInInput.pressKey(InputConstants.KEY_LCONTROL);
        clickAt(centreX(), centreY() - 70, 1);
        StandInInput.releaseKey(InputConstants.KEY_LCONTROL);
        assertEquals(2, PetVaultServices.STORAGE.getPets(player()).size(), "a mark alone releases nothing");
        // A plain left click on the marked slot releases Beta: it leaves the vault and a wolf
        // named Beta stands within eight blocks of the player.
        clickAt(centreX(), centreY() - 70, 0);
        assertEquals(List.of("Alpha"), PetVaultServices.STORAGE.getPets(player()).stream().map(PetEntry::displayName).toList());
        assertTrue(overworld().getEntitiesOfClass(Wolf.class, player().getBoundingBox().inflate(8)).stream()
                .anyMatch(w -> "Beta".equals(w.getName().getString())), "the released pet is back in the world");
    }

    /**
     * Moves first so that the press lands on the slot under the new mouse position.
     */
    private static void clickAt(int x, int y, int button) {
        StandInInput.moveMouse(x, y);
        StandInInput.pressMouse(button);
        StandInInput.releaseMouse(button);
    }

    /**
     * Sets no config value, so an unequipped locket does not count and only a locket in the
     * necklace curio slot opens the menu.
     */
    @Test
    void withCuriosTheLocketMustBeWorn() {
        player().getInventory().add(new ItemStack(ModItems.PET_NECKLACE.get()));
        StandInInput.pressKey(InputConstants.KEY_V);
        Game.tick();
        assertNull(Game.client().screen, "a locket only carried does not count");

        var curios = CuriosApi.getCuriosInventory(player()).orElseThrow();
        try {
            // V is still held, so equipping the locket and ticking opens the menu without a new
            // key press.
            curios.setEquippedCurio("necklace", 0, new ItemStack(ModItems.PET_NECKLACE.get()));
            Game.tick();
            assertInstanceOf(RadialMenuScreen.class, Game.client().screen);

            curios.setEquippedCurio("necklace", 0, ItemStack.EMPTY);
            Game.tick();
            assertNull(Game.client().screen, "taking the locket off closes the menu");
        } finally {
            // Clears the slot even when an assertion fails, so no locket stays worn.
            curios.setEquippedCurio("necklace", 0, ItemStack.EMPTY);
        }
    }

    @Test
    void radialMenuPagesThroughPetsAndHidesEmptyPages() {
        Config.ALLOW_UNEQUIPPED_LOCKET.set(true);
        // Raised so that all twelve wolves fit into the vault.
        Config.MAX_PETS.set(25);
        for (int i = 1; i <= 12; i++) storeWolf("Pet " + i);
        Game.tick();

        StandInInput.pressKey(InputConstants.KEY_V);
        Game.tick();
        List<String> first = StandInInput.renderScreen(0f).drawnStrings();
        // Twelve pets at ten per page fill two pages; the maximum of 25 would need three, but the
        // empty third page is hidden, so the count reads 1/2.
        assertTrue(first.contains("1/2"), first.toString());
        // drawnStrings is a list, so contains matches whole strings and "Pet 1" does not match
        // "Pet 10".
        assertTrue(first.contains("Pet 1") && first.contains("Pet 10") && !first.contains("Pet 11"), first.toString());

        // Scrolling down turns to the next page, which shows Pet 11 and Pet 12 and eight empty
        // slots (10 − 2).
        StandInInput.scroll(0, -1);
        List<String> second = StandInInput.renderScreen(0f).drawnStrings();
        assertTrue(second.contains("2/2"), second.toString());
        assertTrue(second.contains("Pet 11") && second.contains("Pet 12") && !second.contains("Pet 1"), second.toString());
        assertEquals(8, second.stream().filter("<Empty>"::equals).count());
    }

    @Test
    void locketTooltipShowsKeyAndStoredCount() {
        storeWolf(null);

        assertEquals(List.of("Keeper's Locket", "Keeps your companions safe.", "Hold V to choose a pet", "Stored: 1/10"),
                tooltip(ModItems.PET_NECKLACE.get()));

        // The third tooltip line names the key bound to the open-locket mapping; the test rebinds
        // it to B and restores the old binding afterwards, even on failure.
        InputConstants.Key bound = ModClientEvents.OPEN_LOCKET_KEY.getKey();
        try {
            ModClientEvents.OPEN_LOCKET_KEY.setKey(InputConstants.Type.KEYSYM.getOrCreate('B'));
            assertEquals("Hold B to choose a pet", tooltip(ModItems.PET_NECKLACE.get()).get(2));
        } finally {
            ModClientEvents.OPEN_LOCKET_KEY.setKey(bound);
        }
    }

    @Test
    void crystalTooltipsFollowTheirSwitch() {
        assertEquals(List.of("Soul Crystal", "Use to unlock pet revival:", "fallen pets return after a while."),
                tooltip(ModItems.SOUL_CRYSTAL.get()));
        assertEquals(List.of("Life Crystal", "Use to unlock pet healing:", "stored pets heal over time."),
                tooltip(ModItems.LIFE_CRYSTAL.get()));

        // With the life crystal off, its description becomes a single line, while the soul crystal
        // keeps its three lines.
        Config.ENABLE_LIFE_CRYSTAL.set(false);
        assertEquals(List.of("Life Crystal", "This crystal is disabled on this server."), tooltip(ModItems.LIFE_CRYSTAL.get()));
        assertEquals(3, tooltip(ModItems.SOUL_CRYSTAL.get()).size(), "the soul crystal keeps its own switch");
    }

    @Test
    void boneAndMagnifierTooltips() {
        assertEquals(List.of("Golden Bone", "Use on an untamed animal", "to tame it at once.", "Used up on success."),
                tooltip(ModItems.GOLDEN_BONE.get()));
        assertEquals(List.of("Keeper's Magnifier", "Use on a creature to inspect it.", "Use to list your vault.",
                "Sneak-use to wipe your vault."), tooltip(ModItems.KEEPERS_MAGNIFIER.get()));
    }

    @Test
    void configScreenListsCommonAndClientValues() {
        Config.MAX_PETS.set(5);
        ModContainer container = Game.container(PetVault.MODID);
        // The mod's config screen factory, opened with no parent screen.
        IConfigScreenFactory factory = container.getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        Game.client().setScreen(factory.createScreen(container, null));

        List<String> drawn = StandInInput.renderScreen(0f).drawnStrings();
        // Shows the maxPets value set above, with common values under their section path and
        // client values such as petsPerPage and hideEmpty at their defaults.
        assertTrue(drawn.contains("storage.maxPets = 5"), drawn.toString());
        assertTrue(drawn.contains("locket.allowUnequippedLocket = false"), drawn.toString());
        assertTrue(drawn.contains("petsPerPage = 10"), drawn.toString());
        assertTrue(drawn.contains("hideEmpty = PAGES"), drawn.toString());
    }
}
