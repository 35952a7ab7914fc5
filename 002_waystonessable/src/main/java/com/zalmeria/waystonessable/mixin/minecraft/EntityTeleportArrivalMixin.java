/*
 * Gives every entity a slot for a pending teleport arrival, read and written through
 * TeleportArrivalExtension. The slot starts null, and setting null clears it.
 */
package com.zalmeria.waystonessable.mixin.minecraft;

import com.zalmeria.waystonessable.teleport.TeleportArrivalExtension;
import com.zalmeria.waystonessable.teleport.TeleportMotion;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(Entity.class)
public abstract class EntityTeleportArrivalMixin implements TeleportArrivalExtension {
    @Unique private TeleportMotion.@Nullable Arrival waystonessable$arrival;

    @Override
    public TeleportMotion.@Nullable Arrival waystonessable$getArrival() {
        return waystonessable$arrival;
    }

    @Override
    public void waystonessable$setArrival(TeleportMotion.@Nullable Arrival arrival) {
        waystonessable$arrival = arrival;
    }
}
