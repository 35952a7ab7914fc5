/*
 * Tests the /petvault list and restore commands against vaults written straight into storage. Rows
 * show each pet's state, its position when summoned or lost, and its vault id; filters narrow the
 * list, and only an operator may reach another player's vault. Restore either clears the lost flag
 * when the pet's entity still exists, or adds a fresh copy under a new vault id. The operator
 * player is Dev; a second player, Alex, joins for the checks without operator rights and is
 * removed after each test.
 */
package net.lordevio.petvault;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;

import net.lordevio.petvault.attachment.PetEntry;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.boot.Game;

/** The /petvault command: listing vaults and restoring lost pets. */
class CommandTest extends GameTestBase {
    /**
     * Set by joinOther and removed from the player list after each test.
     */
    private ServerPlayer other;

    @AfterEach
    void otherPlayerLeaves() {
        if (other != null) Game.server().getPlayerList().remove(other);
    }

    /**
     * Each call draws a new random vault id, so rows can be told apart; summoned entries get the
     * position 3 -60 4 in the overworld, which the list prints after "@", and dead entries carry
     * the current time.
     */
    private static PetEntry pet(String type, String name, boolean summoned, UUID entityId, boolean dead, boolean lost) {
        return new PetEntry(ResourceLocation.withDefaultNamespace(type), name, summoned, Optional.ofNullable(entityId),
                10f, 10f, dead ? Optional.of(System.currentTimeMillis()) : Optional.empty(), new CompoundTag(),
                Set.of(), UUID.randomUUID(), Optional.empty(),
                summoned ? Optional.of(GlobalPos.of(Level.OVERWORLD, new BlockPos(3, -60, 4))) : Optional.empty(), lost);
    }

    /**
     * A pet resting in the vault: not summoned, no entity, alive and not lost.
     */
    private static PetEntry stored(String type, String name) {
        return pet(type, name, false, null, false, false);
    }

    /**
     * A lost pet still counts as summoned, so it keeps its entity id and position.
     */
    private static PetEntry lost(String type, String name, UUID entityId) {
        return pet(type, name, true, entityId, false, true);
    }

    private static void setPets(ServerPlayer owner, PetEntry... pets) {
        // Storage gets a mutable ArrayList copy rather than the immutable List.of.
        PetVaultServices.STORAGE.setPets(owner, new ArrayList<>(List.of(pets)));
    }

    /** A second player, not an operator, joins the game. */
    private ServerPlayer joinOther() {
        // The name-based UUID that offline-mode servers give a player called Alex.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Alex".getBytes()), "Alex");
        other = new ServerPlayer(Game.server(), overworld(), profile, ClientInformation.createDefault());
        // Joining puts Alex on the player list, so the name argument Alex resolves in commands.
        Game.server().getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), other,
                CommonListenerCookie.createInitial(profile, false));
        return other;
    }

    private static List<String> runAs(ServerPlayer player, String command) {
        // getReceivedMessages keeps every message, so only those added by this command are
        // returned; with 3 before and 5 after, the last 2.
        int before = player.getReceivedMessages().size();
        Game.server().getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
        List<Component> sent = player.getReceivedMessages();
        return sent.subList(before, sent.size()).stream().map(Component::getString).toList();
    }

    @Test
    void listShowsEveryPetWithItsState() {
        PetEntry wolf = stored("wolf", "Wolf");
        PetEntry horse = pet("horse", "Horse", true, UUID.randomUUID(), false, false);
        PetEntry cat = pet("cat", "Cat", false, null, true, false);
        PetEntry parrot = lost("parrot", "Parrot", UUID.randomUUID());
        setPets(player(), wolf, horse, cat, parrot);

        List<Component> sent = Game.runCommand("petvault list");

        // Rows keep the vault order and are numbered from 1 after the header with the count;
        // summoned and lost rows show their position.
        assertEquals(List.of("Pets of Dev (4):",
                "1. Wolf (minecraft:wolf) stored [" + wolf.vaultId() + "]",
                "2. Horse (minecraft:horse) summoned @ 3 -60 4 minecraft:overworld [" + horse.vaultId() + "]",
                "3. Cat (minecraft:cat) dead [" + cat.vaultId() + "]",
                "4. Parrot (minecraft:parrot) lost @ 3 -60 4 minecraft:overworld [" + parrot.vaultId() + "]"),
                sent.stream().map(Component::getString).toList());
        // Index 4 is the parrot row: index 0 is the header and indexes 1 to 4 the four pets.
        List<Component> parrotRow = sent.get(4).getSiblings();
        ClickEvent restoreClick = parrotRow.get(parrotRow.size() - 1).getStyle().getClickEvent();
        // For an operator, the last part of a lost row suggests the restore command for that pet.
        assertEquals(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/petvault restore Dev " + parrot.vaultId()), restoreClick);
    }

    @Test
    void listFiltersAndItsRefusals() {
        PetEntry parrot = lost("parrot", "Parrot", UUID.randomUUID());
        setPets(player(), stored("wolf", "Wolf"), parrot);

        // A filtered row keeps its vault number, 2, not its place in the filtered list.
        assertEquals(List.of("1 of 2 pets of Dev are lost:",
                "2. Parrot (minecraft:parrot) lost @ 3 -60 4 minecraft:overworld [" + parrot.vaultId() + "]"),
                Game.runCommandText("petvault list lost"));
        assertEquals(List.of("Dev has no dead pets."), Game.runCommandText("petvault list dead"));
        // Filter names are matched by case, so "Lost" is refused.
        assertEquals(List.of("Unknown filter: Lost"), Game.runCommandText("petvault list Lost"));

        setPets(player());
        assertEquals(List.of("Dev has no pets."), Game.runCommandText("petvault list"));
    }

    @Test
    void otherPlayersVaultsNeedAnOperator() {
        ServerPlayer alex = joinOther();
        PetEntry alexParrot = lost("parrot", "Parrot", UUID.randomUUID());
        setPets(alex, alexParrot);
        setPets(player(), stored("wolf", "Wolf"));

        // As an operator, Dev may list Alex's vault by naming the "all" filter and the player.
        assertEquals("Pets of Alex (1):", Game.runCommandText("petvault list all Alex").get(0));

        assertEquals("Pets of Alex (1):", runAs(alex, "petvault list").get(0));
        List<Component> ownRow = alex.getReceivedMessages().get(alex.getReceivedMessages().size() - 1).getSiblings();
        // Without operator rights, the last part of Alex's own row copies the id to the clipboard
        // instead of suggesting restore.
        assertEquals(ClickEvent.Action.COPY_TO_CLIPBOARD, ownRow.get(ownRow.size() - 1).getStyle().getClickEvent().getAction());
        assertEquals("Incorrect argument for command", runAs(alex, "petvault list all Dev").get(0));
        // Even restoring his own pet is refused for a non-operator, and the pet stays lost.
        assertEquals("Incorrect argument for command", runAs(alex, "petvault restore Alex " + alexParrot.vaultId()).get(0));
        assertTrue(PetVaultServices.STORAGE.getPets(alex).get(0).lost());
    }

    @Test
    void restoreClearsOrCopiesALostPet() {
        UUID liveWolf = spawn(EntityType.WOLF, 2, 2).getUUID();
        // The lost wolf points at a wolf that really exists, while the horse's entity id matches
        // nothing.
        PetEntry wolf = lost("wolf", "Wolf", liveWolf);
        PetEntry horse = lost("horse", "Horse", UUID.randomUUID());
        setPets(player(), wolf, horse);

        // A pet whose entity still exists is restored in place: same vault id, lost flag cleared.
        assertEquals(List.of("Wolf was found again and is no longer lost."),
                Game.runCommandText("petvault restore Dev " + wolf.vaultId()));
        PetEntry found = PetVaultServices.STORAGE.getPets(player()).get(0);
        assertEquals(wolf.vaultId(), found.vaultId());
        assertFalse(found.lost());

        // A pet with no entity is added again as a copy at the end of the vault, with a new vault
        // id, neither lost nor summoned; Dev gets both the operator's and the owner's message.
        assertEquals(List.of("Restored Horse for Dev.", "Horse was restored to your locket."),
                Game.runCommandText("petvault restore Dev " + horse.vaultId()));
        PetEntry copy = PetVaultServices.STORAGE.getPets(player()).get(1);
        assertNotEquals(horse.vaultId(), copy.vaultId());
        assertFalse(copy.lost() || copy.summoned());

        // Restoring the wolf again is refused, as the first restore cleared its lost flag.
        assertEquals(List.of("Wolf is not lost."), Game.runCommandText("petvault restore Dev " + wolf.vaultId()));
        assertEquals(List.of("Not a vault id: nonsense"), Game.runCommandText("petvault restore Dev nonsense"));
        UUID unknown = UUID.randomUUID();
        assertEquals(List.of("No pet " + unknown + " in the vault of Dev."),
                Game.runCommandText("petvault restore Dev " + unknown));
    }

    /** Tab completion, as the server answers the client's request for it. */
    @Test
    void completionOffersFiltersAndOnlyLostIds() {
        PetEntry lostPet = lost("wolf", "Rex", UUID.randomUUID());
        setPets(player(), stored("cat", "Tom"), lostPet);
        var dispatcher = Game.server().getCommands().getDispatcher();
        var source = player().createCommandSourceStack();

        // Suggestions are sorted, as their order is not fixed; restore offers only the lost pet's
        // id, not Tom's.
        assertEquals(List.of("all", "dead", "lost", "stored", "summoned"), completions(dispatcher, source, "petvault list "));
        assertEquals(List.of(lostPet.vaultId().toString()), completions(dispatcher, source, "petvault restore Dev "));
    }

    private static List<String> completions(CommandDispatcher<CommandSourceStack> dispatcher, CommandSourceStack source,
                                            String input) {
        // join waits for the suggestions computed from the parsed input.
        return dispatcher.getCompletionSuggestions(dispatcher.parse(input, source)).join().getList().stream()
                .map(Suggestion::getText).sorted().toList();
    }
}
