/*
 * Registers the /petvault command tree with Brigadier and carries out its two branches. The list
 * branch turns a filter word into a Filter, reads the target's entries from
 * PetVaultServices.STORAGE, and prints a header and then one chat line per matching entry, built
 * from state, positionComponent and idComponent. Whether the caller has permission level 2 decides
 * if rows carry teleport and restore click actions. The restore branch parses a UUID, looks up a
 * display name in the same storage, passes the work to PetAdminLogic.restoreLost and turns each
 * result into feedback, while suggestLostIds offers the lost ids of the chosen player.
 */
package net.lordevio.petvault.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.logging.LogUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.stream.IntStream;

import net.lordevio.petvault.PetVaultServices;
import net.lordevio.petvault.attachment.PetEntry;
import net.lordevio.petvault.logic.PetAdminLogic;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;

/** {@code /petvault}: list pets, or restore a lost pet by its vaultId via
 *  {@link PetAdminLogic#restoreLost(ServerPlayer, UUID)}. */
public final class PetVaultCommand {

    /**
     * Used only when a restore succeeds, so each successful staff restore leaves a log line.
     */
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Private constructor; every member is static.
     */
    private PetVaultCommand() {}

    /** Which slice of the list to show. The self-list defaults to {@link #ALL}. */
    enum Filter {
        /**
         * Each constant's command word is its lowercase name, so renaming a constant changes the
         * word users type and the word shown in messages.
         */
        ALL, SUMMONED, STORED, DEAD, LOST;

        /**
         * The checks are independent, so one entry can match several filters: a lost entry that is
         * neither summoned nor dead matches both STORED and LOST, while a summoned lost entry
         * matches only LOST (and ALL).
         */
        boolean matches(PetEntry e) {
            return switch (this) {
                case ALL -> true;
                // Summoned and not lost.
                case SUMMONED -> e.summoned() && !e.lost();
                // In the vault: alive, not summoned.
                case STORED -> !e.summoned() && !e.dead();
                case DEAD -> e.dead();
                case LOST -> e.lost();
            };
        }

        /**
         * Locale.ROOT keeps the lowercasing the same whatever the server's default locale is.
         */
        String id() {
            return name().toLowerCase(Locale.ROOT);
        }

        /**
         * Exact, case-sensitive match against id(), so "Lost" or an unknown word gives an empty
         * result, which list reports as a bad filter.
         */
        static Optional<Filter> parse(String raw) {
            return Arrays.stream(values()).filter(f -> f.id().equals(raw)).findFirst();
        }
    }

    /**
     * The player argument only comes after a filter word, so staff must type a filter (for example
     * all) to view another player; restore requires level 2 on the whole branch, so sources below
     * that cannot use it.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("petvault")
                // Optional status filter (Brigadier suggests it), then an optional staff-only `player` target.
                .then(Commands.literal("list")
                        .executes(ctx -> listOwn(ctx.getSource(), Filter.ALL.id()))
                        .then(Commands.argument("filter", StringArgumentType.word())
                                .suggests((ctx, b) -> SharedSuggestionProvider.suggest(
                                        Arrays.stream(Filter.values()).map(Filter::id), b))
                                .executes(ctx -> listOwn(ctx.getSource(), StringArgumentType.getString(ctx, "filter")))
                                .then(Commands.argument("player", EntityArgument.player())
                                        .requires(src -> src.hasPermission(2))
                                        .executes(ctx -> list(ctx.getSource(),
                                                EntityArgument.getPlayer(ctx, "player"),
                                                StringArgumentType.getString(ctx, "filter"))))))
                .then(Commands.literal("restore")
                        .requires(src -> src.hasPermission(2))
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("vaultId", StringArgumentType.word())
                                        // Lost-only ids: restore only acts on a lost pet, so suggest just those.
                                        .suggests(PetVaultCommand::suggestLostIds)
                                        .executes(ctx -> restore(ctx.getSource(),
                                                EntityArgument.getPlayer(ctx, "player"),
                                                StringArgumentType.getString(ctx, "vaultId")))))));
    }

    /** {@code /petvault list [all|summoned|stored|dead|lost]} — the caller's own list. */
    private static int listOwn(CommandSourceStack source, String rawFilter)
            throws CommandSyntaxException {
        // getPlayerOrException throws when the source is not a player, such as the console, so the
        // self form fails there and the console must name a player.
        return list(source, source.getPlayerOrException(), rawFilter);
    }

    /** {@code /petvault list <filter> <player>} — staff only. Prints {@code target}'s list in the
     *  same format as the self form. {@code filter} narrows rows to one status; {@code all} keeps
     *  the full listing. Returns the number of rows shown, or {@code 0} for an unknown filter or
     *  no matching rows. */
    private static int list(CommandSourceStack source, ServerPlayer target, String rawFilter) {
        // An unknown filter word is rejected before storage is read, and the command returns 0.
        Optional<Filter> parsed = Filter.parse(rawFilter);
        if (parsed.isEmpty()) {
            source.sendFailure(Component.translatable("pet_vault.command.list.bad_filter", rawFilter));
            return 0;
        }
        Filter filter = parsed.get();
        // Taken from the caller, not the target, so an operator viewing their own list still gets
        // click actions.
        boolean viewerIsOperator = source.hasPermission(2);
        List<PetEntry> pets = PetVaultServices.STORAGE.getPets(target);

        // Render only matching rows but keep each pet's *global* 1-based index, so line numbers
        // line up across the full listing (`1.`, `3.` … when 2 is elsewhere).
        List<Integer> shown = IntStream.range(0, pets.size())
                .filter(i -> filter.matches(pets.get(i)))
                .boxed().toList();
        // For a filter other than all, the empty message names the filter, e.g. no lost pets for
        // this player.
        if (shown.isEmpty()) {
            source.sendSuccess(() -> filter == Filter.ALL
                            ? Component.translatable("pet_vault.command.list.empty", target.getDisplayName())
                            : Component.translatable("pet_vault.command.list.empty_filtered",
                                    filter.id(), target.getDisplayName()),
                    false);
            return 0;
        }
        // The all header shows only the total; a filtered header shows both counts, e.g. 2 of 5.
        source.sendSuccess(() -> filter == Filter.ALL
                        ? Component.translatable("pet_vault.command.list.header",
                                target.getDisplayName(), pets.size())
                        : Component.translatable("pet_vault.command.list.header_filtered",
                                target.getDisplayName(), filter.id(), shown.size(), pets.size()),
                false);
        for (int i : shown) {
            PetEntry e = pets.get(i);
            // i + 1 is the position in the full list: with entries [stored, summoned, stored] and
            // filter stored, the lines read "1." and "3.".
            MutableComponent line = Component.literal((i + 1) + ". ")
                    .append(Component.literal(e.displayName()).withStyle(ChatFormatting.WHITE))
                    .append(Component.literal(" (" + e.entityType() + ") ").withStyle(ChatFormatting.GRAY))
                    .append(state(e));
            // Only summoned entries that have a last-known position get a location tag; stored
            // pets show none.
            if (e.summoned()) {
                e.lastKnownPos().ifPresent(p -> line.append(positionComponent(p, viewerIsOperator)));
            }
            line.append(Component.literal(" ")).append(idComponent(target, e, viewerIsOperator));
            // Each row is sent as its own message, after the header.
            source.sendSuccess(() -> line, false);
        }
        // The number of rows shown becomes the command result.
        return shown.size();
    }

    /** Status tag for one entry. The summoned position is appended as its own component after this. */
    private static Component state(PetEntry e) {
        // The order of checks sets priority when flags overlap: dead beats lost and lost beats
        // summoned, so a summoned lost pet is tagged lost yet still gets a position tag from list.
        if (e.dead()) {
            return Component.translatable("pet_vault.command.state.dead").withStyle(ChatFormatting.RED);
        }
        if (e.lost()) {
            return Component.translatable("pet_vault.command.state.lost").withStyle(ChatFormatting.GOLD);
        }
        if (e.summoned()) {
            return Component.translatable("pet_vault.command.state.summoned").withStyle(ChatFormatting.GREEN);
        }
        return Component.translatable("pet_vault.command.state.stored").withStyle(ChatFormatting.AQUA);
    }

    /** The grey `@ x y z dimid` tag. For an operator it is clickable and prefills a teleport to the
     *  pet's last-known spot via the {@code /execute in} form, so a cross-dimension teleport works
     *  too; for other viewers it is plain grey text with no click event. */
    private static Component positionComponent(GlobalPos p, boolean viewerIsOperator) {
        // The dimension's full id, e.g. minecraft:the_nether, which the execute in form needs.
        String dim = p.dimension().location().toString();
        String xyz = p.pos().getX() + " " + p.pos().getY() + " " + p.pos().getZ();
        MutableComponent text = Component.literal(" @ " + xyz + " " + dim);
        if (!viewerIsOperator) {
            return text.withStyle(ChatFormatting.GRAY);
        }
        // A position of 10 64 -5 in minecraft:the_nether gives "/execute in minecraft:the_nether
        // run tp @s 10 64 -5"; SUGGEST_COMMAND only fills the chat box, so nothing runs until the
        // operator sends it.
        String tp = "/execute in " + dim + " run tp @s " + xyz;
        return text.withStyle(s -> s.withColor(ChatFormatting.GRAY)
                .withClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, tp))
                .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                        Component.translatable("pet_vault.command.list.click_tp"))));
    }

    /** The trailing `[vaultId]`. Operators viewing a lost row get a click-prefill of
     *  `/petvault restore <player> <id>`; every other case gets click-to-copy. */
    private static Component idComponent(ServerPlayer target, PetEntry e, boolean viewerIsOperator) {
        String id = e.vaultId().toString();
        if (e.lost() && viewerIsOperator) {
            // The target's profile name is used so that the prefilled command's player argument
            // resolves to that same player.
            String cmd = "/petvault restore " + target.getGameProfile().getName() + " " + id;
            return Component.literal("[" + id + "]").withStyle(s -> s.withColor(ChatFormatting.YELLOW)
                    .withClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, cmd))
                    .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                            Component.translatable("pet_vault.command.list.click_restore"))));
        }
        // A lost row seen without operator rights keeps the yellow colour but can only be copied.
        if (e.lost()) {
            // Non-operator: copy only.
            return Component.literal("[" + id + "]").withStyle(s -> s.withColor(ChatFormatting.YELLOW)
                    .withClickEvent(new ClickEvent(ClickEvent.Action.COPY_TO_CLIPBOARD, id))
                    .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                            Component.translatable("pet_vault.command.list.click_copy_lost"))));
        }
        // Rows that are not lost use dark gray and the built-in chat.copy.click hover text.
        return Component.literal("[" + id + "]").withStyle(s -> s.withColor(ChatFormatting.DARK_GRAY)
                .withClickEvent(new ClickEvent(ClickEvent.Action.COPY_TO_CLIPBOARD, id))
                .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.translatable("chat.copy.click"))));
    }

    /**
     * Parses the id, resolves a name for messages, then calls restoreLost; it returns 1 only for
     * RESTORED and 0 for every other outcome.
     */
    private static int restore(CommandSourceStack source, ServerPlayer target, String rawId) {
        final UUID vaultId;
        try {
            // UUID.fromString throws IllegalArgumentException for text that is not a UUID, which
            // is reported as bad_id.
            vaultId = UUID.fromString(rawId);
        } catch (IllegalArgumentException ex) {
            source.sendFailure(Component.translatable("pet_vault.command.restore.bad_id", rawId));
            return 0;
        }

        // Read before restoreLost is called, so the name comes from the list as it stood then; if
        // no entry has this id, the raw id text is used instead.
        String name = PetVaultServices.STORAGE.getPets(target).stream()
                .filter(e -> e.vaultId().equals(vaultId)).map(PetEntry::displayName).findFirst().orElse(rawId);

        // FOUND, NOT_LOST and NOT_FOUND are all sent as failures and return 0; only NOT_FOUND
        // names the target player.
        switch (PetAdminLogic.restoreLost(target, vaultId)) {
            case NOT_FOUND -> {
                source.sendFailure(Component.translatable("pet_vault.command.restore.not_found", rawId, target.getDisplayName()));
                return 0;
            }
            case NOT_LOST -> {
                source.sendFailure(Component.translatable("pet_vault.command.restore.not_lost", name));
                return 0;
            }
            case FOUND -> {
                source.sendFailure(Component.translatable("pet_vault.command.restore.found", name));
                return 0;
            }
            case RESTORED -> {
                // The log line records who ran the command, the pet's name and vaultId, and the
                // target's profile name.
                LOGGER.info("[PetVault] {} restored lost pet '{}' ({}) for {} as a new copy",
                        source.getTextName(), name, vaultId, target.getGameProfile().getName());
                // Passing true also relays the message to other operators, and the target then
                // gets their own notice.
                source.sendSuccess(() -> Component.translatable("pet_vault.command.restore.success", name, target.getDisplayName()), true);
                target.sendSystemMessage(Component.translatable("pet_vault.command.restore.notify", name));
                return 1;
            }
            // Any other result value ends with 0 and no message.
            default -> {
                return 0;
            }
        }
    }

    /** Suggests only {@code restore}-able (lost) vaultIds for the resolved player. */
    private static CompletableFuture<Suggestions> suggestLostIds(CommandContext<CommandSourceStack> ctx,
                                                                 SuggestionsBuilder builder) {
        // Runs while the command is still being typed, so the player argument may not resolve yet.
        try {
            ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
            return SharedSuggestionProvider.suggest(PetVaultServices.STORAGE.getPets(target).stream()
                    .filter(PetEntry::lost).map(e -> e.vaultId().toString()), builder);
        } catch (CommandSyntaxException ex) {
            // When the player argument cannot be resolved, nothing is suggested instead of the
            // error reaching the player.
            return Suggestions.empty();
        }
    }
}
