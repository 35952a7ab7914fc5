// Stand-in for Minecraft's SoundEvent (1.21.1, Mojang names), written for this project.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    /**
     * Only the location is kept; Minecraft's SoundEvent also holds an optional fixed range, which
     * this stub lacks.
     */
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) { this.location = location; }

    public ResourceLocation getLocation() { return location; }

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) { return new SoundEvent(location); }

    @Override
    public String toString() { return "SoundEvent[" + location + "]"; }
}
