/*
 * Turns shake packets from the server into camera offsets on the client. init registers receive as
 * the handler for the shake channel and STATE.tick to run at the end of each client level tick.
 * receive scales each payload by the player's distance from its origin and by the user setting,
 * then adds it to the shared ShakeState. The renderer polls offset each frame. The enabled flag
 * and the strength come from a properties file through reloadConfig and configure, and init must
 * run before packets or ticks reach this class.
 */
package dev.mam.decorationx_christmas.mamlib.mobs.client;

import dev.mam.decorationx_christmas.mamlib.mobs.MobPlatform;
import dev.mam.decorationx_christmas.mamlib.mobs.MobTypes;
import dev.mam.decorationx_christmas.mamlib.mobs.ShakeMath;
import dev.mam.decorationx_christmas.mamlib.mobs.ShakePayload;
import dev.mam.decorationx_christmas.mamlib.mobs.ShakeState;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * Client side camera shake for mobs: owns the {@link ShakeState}, the
 * in radius distance falloff, and the local client config
 * (config/&lt;modid&gt;_mobs_client.properties).
 */
public final class CameraShakeClient {

    /**
     * The one shake state for the client: receive adds shakes to it, the tick hook advances it,
     * offset reads it and configure clears it.
     */
    private static final ShakeState STATE = new ShakeState();
    /**
     * Volatile because configure writes these and the packet handler reads them, possibly from
     * another thread.
     */
    private static volatile boolean enabled = true;
    private static volatile double strength = 1.0;
    /**
     * Read and written only inside the synchronized init, so a second init call returns at once.
     */
    private static boolean started;

    private CameraShakeClient() {}

    /** Wires up the config, payload handler and tick hook; later calls do nothing. */
    public static synchronized void init() {
        if (started) return;
        started = true;
        // Loads the config before the handler is registered, so the first payload already uses the
        // configured strength.
        reloadConfig();
        MobClientPlatform.onClientbound(
                ShakePayload::channel, CameraShakeClient::receive);
        MobClientPlatform.onClientLevelTickEnd(STATE::tick);
    }

    public static void receive(ShakePayload payload, LocalPlayer player) {
        // Combines the on switch with the stored strength. A result of zero or less, or no local
        // player, drops the shake before any distance work.
        double user = ShakeMath.userStrength(enabled, strength);
        if (user <= 0.0 || player == null) return;
        // Straight-line distance in blocks from the player to the shake origin sent in the
        // payload.
        double distance =
                player.position().distanceTo(new Vec3(payload.x(), payload.y(), payload.z()));
        double falloff = ShakeMath.falloff(distance, payload.radius());
        // The final amplitude folds the payload magnitude, the distance falloff and the user
        // factor into one number before it is queued with its timing values.
        double amplitude = ShakeMath.amplitude(payload.magnitude(), falloff, user);
        STATE.add(amplitude, payload.frequency(), payload.hold(), payload.fade());
    }

    /** Current camera offsets, or null when nothing is playing. */
    public static double[] offset(float partialTick) {
        // Returns null rather than a zero array, so callers can skip applying any offset.
        return STATE.isActive() ? STATE.offset(partialTick) : null;
    }

    public static ShakeState state() {
        return STATE;
    }

    public static boolean enabled() {
        return enabled;
    }

    public static double strength() {
        return strength;
    }

    /** Sets the effective client settings (also the config reload path). */
    public static void configure(boolean on, double slider) {
        enabled = on;
        // The slider goes through userStrength with the switch forced on, so the stored strength
        // keeps its value while shaking is turned off, and receive applies the switch later.
        strength = ShakeMath.userStrength(true, slider);
        // Turning shaking off also stops any shake already playing, rather than letting it run
        // out.
        if (!on) STATE.clear();
    }

    /**
     * (Re)loads config/&lt;modid&gt;_mobs_client.properties, writing
     * the defaults (enabled, strength 1.0) when missing. Unreadable files
     * fall back to the defaults.
     */
    public static void reloadConfig() {
        try {
            var path = MobPlatform.configDir()
                    .resolve(MobTypes.modid() + "_mobs_client.properties");
            var props = new Properties();
            // An existing file is read. Keys missing from it default to the values below.
            if (Files.isRegularFile(path)) {
                try (var in = Files.newInputStream(path)) {
                    props.load(in);
                }
                double slider;
                try {
                    // Surrounding whitespace is trimmed, so "0.5 " parses as 0.5. A value that is
                    // not a number falls back to 1.0.
                    slider = Double.parseDouble(
                            props.getProperty("camera_shake_strength", "1.0").trim());
                } catch (NumberFormatException e) {
                    slider = 1.0;
                }
                // Boolean.parseBoolean accepts only "true" in any letter case, so a value such as
                // "yes" turns shaking off.
                configure(
                        Boolean.parseBoolean(props.getProperty("camera_shake", "true").trim()),
                        slider);
            } else {
                // With no file present, the defaults are written together with a header describing
                // both keys, and then applied.
                props.setProperty("camera_shake", "true");
                props.setProperty("camera_shake_strength", "1.0");
                try (var out = Files.newOutputStream(path)) {
                    props.store(
                            out,
                            MobTypes.modid()
                                    + " boss camera shake: camera_shake = true or false,"
                                    + " camera_shake_strength = 0 to 1");
                }
                configure(true, 1.0d);
            }
        } catch (IOException | RuntimeException e) {
            configure(true, 1.0d);
        }
    }
}
