/*
 * Adds extra suggestions to registry resource arguments in commands. Before vanilla builds its
 * list, every id in the argument's registry that CommandDiscoverability accepts for the typed text
 * is suggested in full namespaced form. With require = 0, the mixin does not fail when the
 * injection point is not found.
 */
package de.brarirex.tameeverymob.mixin;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import de.brarirex.tameeverymob.command.CommandDiscoverability;

import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.arguments.ResourceArgument;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ResourceArgument.class)
public abstract class CommandSourceSuggestionMixin<T> {
    @Shadow
    @Final
    private HolderLookup<T> registryLookup;

    @Inject(method = "listSuggestions", at = @At("HEAD"), require = 0)
    private <S> void tameeverymob$addOwnUnnamespacedRegistrySuggestions(
        CommandContext<S> context,
        SuggestionsBuilder builder,
        CallbackInfoReturnable<CompletableFuture<Suggestions>> cir
    ) {
        if (builder == null) {
            return;
        }

        // Read once, so every id is tested against the same typed text.
        String remaining = builder.getRemaining();
        // Suggestions go into the same builder vanilla fills afterwards, so they appear alongside
        // vanilla's own.
        registryLookup.listElementIds()
            .map(ResourceKey::location)
            .filter(id -> CommandDiscoverability.shouldAddUnnamespacedSuggestion(remaining, id))
            .map(ResourceLocation::toString)
            .forEach(builder::suggest);
    }
}
