package com.ixrolio.dungeonconfig.client.ui;

import net.minecraft.class_1113;
import net.minecraft.class_1144;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

/**
 * The bridge to Minecraft's sound manager, used on the render thread. An instance is the {@code SoundInstance} it
 * started, passed around as {@code Object}.
 */
public final class DungeonsAudio {
    private DungeonsAudio() {
    }

    /**
     * Starts a streamed, non-positional sound at {@code namespace:path}; null when there is no sound engine. The engine
     * asks for its stream by that location, which {@code SoundBufferLibraryMixin} answers from
     * {@link DungeonsMusic#PENDING}.
     */
    @Nullable
    public static Object play(String namespace, String path, float volume, class_3419 category) {
        class_1144 sounds = sounds();
        if (sounds == null) return null;
        class_1113 sound = new StreamSound(new class_2960(namespace, path), category, volume);
        sounds.play(sound);
        return sound;
    }

    /** Whether the sound manager still has the sound, playing or paused. */
    public static boolean playing(Object instance) {
        class_1144 sounds = sounds();
        return sounds != null && sounds.isActive((class_1113) instance);
    }

    public static void volume(Object instance, float volume) {
        class_1144 sounds = sounds();
        if (sounds != null) sounds.setVolume((class_1113) instance, volume);
    }

    public static void pause(Object instance, boolean paused) {
        class_1144 sounds = sounds();
        if (sounds != null) sounds.pause((class_1113) instance, paused);
    }

    /** Stops the sound; the engine closes its stream. */
    public static void stop(Object instance) {
        class_1144 sounds = sounds();
        if (sounds != null) sounds.stop((class_1113) instance);
    }

    @Nullable
    private static class_1144 sounds() {
        class_310 client = class_310.method_1551();
        return client == null ? null : client.getSoundManager();
    }

    /** A streamed sound with no position, heard the same wherever the player stands. */
    private static final class StreamSound implements class_1113 {
        private final class_2960 location;
        private final class_3419 category;
        private final float volume;

        StreamSound(class_2960 location, class_3419 category, float volume) {
            this.location = location;
            this.category = category;
            this.volume = volume;
        }

        @Override public class_2960 getLocation() { return location; }

        @Override public class_3419 getSource() { return category; }

        @Override public float getVolume() { return volume; }

        @Override public boolean isStream() { return true; }
    }
}
