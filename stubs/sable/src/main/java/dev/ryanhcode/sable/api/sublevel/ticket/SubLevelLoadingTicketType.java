// Stand-in for Sable's SubLevelLoadingTicketType, written for this project.
package dev.ryanhcode.sable.api.sublevel.ticket;

import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;

/** A kind of ticket that keeps a sub-level loaded; tickets of a type are told apart by their key. */
public record SubLevelLoadingTicketType<T>(ResourceLocation id, Codec<T> keyCodec) {
    public static <T> SubLevelLoadingTicketType<T> create(ResourceLocation id, Codec<T> keyCodec) {
        return new SubLevelLoadingTicketType<>(id, keyCodec);
    }
}
