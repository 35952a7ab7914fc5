/*
 * Registers an operator-only /tameeverymob levelup command whose three branches all end in
 * applyTier. allmob targets every loaded, live pet the player owns. nearest targets the single
 * closest owned mob near the player. selected targets a chosen number of owned pets of one entity
 * type, nearest first. Type keys come from petTypes, which drops the minecraft namespace for
 * vanilla types, so the type suggestions, selectedPets and the amount check must all normalise ids
 * the same way. The level argument, 1 to 4, becomes a count of completed upgrade tasks.
 */
package de.brarirex.tameeverymob.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import de.brarirex.tameeverymob.internal.fabricapi.command.v2.CommandRegistrationCallback;
import de.brarirex.tameeverymob.tame.PetUpgradeTasks;
import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;

public final class AdminUpgradeCommand {
    /**
     * Blocks added on every side of the player's bounding box for the nearest search, so the
     * searched box is about 64 blocks wider than the player on each axis.
     */
    private static final double NEAREST_RADIUS = 32.0D;

    private AdminUpgradeCommand() {
    }

    public static void register() {
        // Permission level 2 limits levelup to operators; it sits on the levelup literal because the
        // tameeverymob root is shared with the config command. Every branch calls
        // getPlayerOrException, so a source that is not a player makes the command fail.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(Commands.literal("tameeverymob")
                .then(Commands.literal("levelup")
                .requires(source -> source.hasPermission(2))
                        .then(Commands.literal("allmob").then(tierArgument((CommandContext<CommandSourceStack> context) -> applyTier(
                                context.getSource(),
                                ownedPets(context.getSource().getPlayerOrException()),
                                IntegerArgumentType.getInteger(context, "level")
                        ))))
                        .then(Commands.literal("nearest").then(tierArgument((CommandContext<CommandSourceStack> context) -> applyTier(
                                context.getSource(),
                                nearestPet(context.getSource().getPlayerOrException()),
                                IntegerArgumentType.getInteger(context, "level")
                        ))))
                        .then(Commands.literal("selected").then(Commands.argument("mob", ResourceLocationArgument.id())
                                .suggests((context, builder) -> {
                                    // Groups are rebuilt from the player's loaded pets on every
                                    // request, and the TreeMap walks the types in alphabetical
                                    // order.
                                    Map<String, List<Mob>> groups = petTypes(context.getSource().getPlayerOrException());
                                    String current = builder.getRemaining().toLowerCase(Locale.ROOT);
                                    groups.forEach((type, pets) -> {
                                        // Vanilla keys are stored without a namespace, so the
                                        // prefix is added back once it has been typed. With a
                                        // zombie pet, minecraft:zo yields minecraft:zombie and zo
                                        // yields zombie. Modded keys already contain a colon and
                                        // stay as they are.
                                        String suggestion = current.startsWith("minecraft:") && type.indexOf(':') < 0
                                                ? "minecraft:" + type
                                                : type;
                                        if (suggestion.startsWith(current)) {
                                            builder.suggest(suggestion, Component.translatable(
                                                    "command.tameeverymob.available_pets", pets.size()
                                            ));
                                        }
                                    });
                                    return builder.buildFuture();
                                })
                                .then(Commands.argument(
                                                "level",
                                                IntegerArgumentType.integer(1, 4)
                                        )
                                        .suggests((context, builder) -> suggestLevels(builder))
                                        .then(Commands.argument(
                                                        "amount",
                                                        IntegerArgumentType.integer(1)
                                                ).suggests((context, builder) -> {
                                                    // Offers 1 up to 20, or up to the pet count if that
                                                    // is smaller, plus the full count when it exceeds
                                                    // 20. With 35 pets this gives 1 to 20 and 35, each
                                                    // kept only if it starts with the typed text.
                                                    int available = selectedPets(context).size();
                                                    String current = builder.getRemaining();
                                                    for (int amount = 1; amount <= Math.min(20, available); amount++) {
                                                        if (Integer.toString(amount).startsWith(current)) {
                                                            builder.suggest(amount);
                                                        }
                                                    }
                                                    if (available > 20 && Integer.toString(available).startsWith(current)) {
                                                        builder.suggest(available);
                                                    }
                                                    return builder.buildFuture();
                                                })
                                                .executes(AdminUpgradeCommand::applySelected))))))));
    }

    /**
     * Keeps only the levels that start with the typed text, so with nothing typed all four levels
     * appear.
     */
    private static CompletableFuture<Suggestions> suggestLevels(final SuggestionsBuilder builder) {
        for (int level = 1; level <= 4; level++) {
            String value = Integer.toString(level);
            if (value.startsWith(builder.getRemaining())) builder.suggest(level);
        }
        return builder.buildFuture();
    }

    private static RequiredArgumentBuilder<CommandSourceStack, Integer> tierArgument(
            final Command<CommandSourceStack> command
    ) {
        // Used by the allmob and nearest branches, with the same 1 to 4 range as the level
        // argument of the selected branch.
        return Commands.argument("level", IntegerArgumentType.integer(1, 4))
                .suggests((context, builder) -> suggestLevels(builder))
                .executes(command);
    }

    private static List<Mob> ownedPets(final ServerPlayer player) {
        // Checks life and ownership again on top of TameHelper's list, so every branch that uses
        // this list skips dead pets and pets that are not owned by this player.
        return TameHelper.getLoadedOwnedPets(player).stream()
                .filter(pet -> pet.isAlive() && TameHelper.isOwner(pet, player))
                .toList();
    }

    private static Map<String, List<Mob>> petTypes(final ServerPlayer player) {
        Map<String, List<Mob>> types = new TreeMap<>();
        for (Mob pet : ownedPets(player)) {
            ResourceLocation id = BuiltInRegistries.ENTITY_TYPE
                    .getKey(pet.getType());
            // The key is the path for minecraft types, such as zombie, and the full id for any
            // other namespace. selectedPets and the suggestions depend on this exact format.
            String type = id.getNamespace().equals("minecraft")
                    ? id.getPath()
                    : id.toString();
            types.computeIfAbsent(type, ignored -> new ArrayList<>()).add(pet);
        }
        return types;
    }

    private static List<Mob> selectedPets(
            final CommandContext<CommandSourceStack> context
    ) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        // Lowercases the id and strips the minecraft: prefix, so minecraft:zombie finds the zombie
        // key. A type the player has no pets of yields an empty list.
        String type = ResourceLocationArgument.getId(context, "mob").toString()
                .toLowerCase(Locale.ROOT);
        if (type.startsWith("minecraft:")) type = type.substring("minecraft:".length());
        // Pets in the player's level sort by squared distance. Pets in another level get
        // Double.MAX_VALUE and come last. UUID breaks ties, so the same situation always picks the
        // same pets.
        return petTypes(player).getOrDefault(type, List.of()).stream()
                .sorted(Comparator
                        .comparingDouble((Mob pet) -> pet.level() == player.level()
                                ? pet.distanceToSqr(player)
                                : Double.MAX_VALUE)
                        .thenComparing(Mob::getUUID))
                .toList();
    }

    private static int applySelected(
            final CommandContext<CommandSourceStack> context
    ) throws CommandSyntaxException {
        List<Mob> pets = selectedPets(context);
        int amount = IntegerArgumentType.getInteger(context, "amount");
        // Refuses rather than upgrading fewer pets than requested; nothing is changed and the
        // command result is 0.
        if (amount > pets.size()) {
            context.getSource().sendFailure(Component.translatable(
                    "command.tameeverymob.not_enough_pets", pets.size()
            ));
            return 0;
        }
        // The first amount entries are the nearest pets, because of the sort in selectedPets.
        return applyTier(
                context.getSource(),
                pets.subList(0, amount),
                IntegerArgumentType.getInteger(context, "level")
        );
    }

    private static List<Mob> nearestPet(final ServerPlayer player) {
        AABB area = player.getBoundingBox().inflate(NEAREST_RADIUS);
        // Looks at every Mob in the box, keeps the live ones this player owns and picks the
        // smallest squared distance. If none is found, the empty list makes applyTier report 0
        // changes.
        return player.level().getEntitiesOfClass(Mob.class, area, pet ->
                        pet.isAlive() && TameHelper.isOwner(pet, player)).stream()
                .min((first, second) -> Double.compare(
                        first.distanceToSqr(player),
                        second.distanceToSqr(player)
                ))
                .map(List::of)
                .orElse(List.of());
    }

    private static int applyTier(
            final CommandSourceStack source, final List<Mob> pets, final int tier
    ) {
        // Level 1 gives 0 completed tasks and level 4 gives 3. The clamp keeps the result within 0
        // to 3 for any tier.
        int completedTasks = Math.max(0, Math.min(3, tier - 1));
        int changed = 0;
        for (Mob pet : pets) {
            PetUpgradeTasks.setCompletedTasks(pet, completedTasks);
            TameHelper.applyAllEquipmentStats(pet);
            // Makes the upgraded mob persistent, so it does not despawn naturally.
            pet.setPersistenceRequired();
            changed++;
        }
        // The lambda below can capture only an effectively final variable, hence the copy.
        int finalChanged = changed;
        // The true flag also reports the change to other operators. An empty list still sends the
        // message with a count of 0, and the count becomes the command result.
        source.sendSuccess(() -> Component.translatable(
                "command.tameeverymob.level_set", tier, finalChanged
        ), true);
        return changed;
    }
}
