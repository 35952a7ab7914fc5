/*
 * Per-entity slot for a pending TeleportMotion arrival; TeleportMotion casts entities to it.
 */
package com.zalmeria.waystonessable.teleport;

import org.jetbrains.annotations.Nullable;

public interface TeleportArrivalExtension {
    @Nullable
    TeleportMotion.Arrival waystonessable$getArrival();

    void waystonessable$setArrival(@Nullable TeleportMotion.Arrival arrival);
}
