/*
 * Keeps the client's running shakes: add() stores new ones, tick() ages them once per tick and
 * drops finished ones, and offset() sums each live shake's envelope-weighted pitch and yaw for the
 * current frame. Every method locks the instance.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import java.util.ArrayList;
import java.util.List;

/** Client-side active screen shakes (summed). Each entry remembers its amplitude, frequency,
 *  hold and fade and evaluates its own envelope. */
public final class ShakeState {
    public static final int MAX = 8;

    private static final class Shake {
        final double amplitude, frequency, hold, fade;
        double age;

        Shake(double amplitude, double frequency, double hold, double fade) {
            this.amplitude = amplitude;
            this.frequency = frequency;
            this.hold = hold;
            this.fade = fade;
        }

        boolean alive() {
            return ShakeMath.envelope(age, hold, fade) > 0.0;
        }
    }

    private final List<Shake> active = new ArrayList<>();
    private final double[] out = new double[2];

    /** Add a shake with an already computed amplitude + frequency; at MAX the oldest is dropped. */
    public synchronized void add(double amplitude, double frequency, double hold, double fade) {
        // Shakes below 0.01 degrees are never stored.
        if (amplitude < 0.01) {
            return;
        }
        Shake shake = new Shake(amplitude, frequency, hold, fade);
        // A shake with hold plus fade at or below zero is already dead at age 0, so it is ignored.
        if (!shake.alive()) {
            return;
        }
        if (active.size() >= MAX) {
            // Entries are appended at the end, so index 0 is the oldest.
            active.remove(0);
        }
        active.add(shake);
    }

    /** Ages every active shake by one tick, dropping the ones that finished. */
    public synchronized void tick() {
        active.removeIf(s -> {
            s.age += 1.0;
            return !s.alive();
        });
    }

    public synchronized boolean isActive() {
        return !active.isEmpty();
    }

    public synchronized void clear() {
        active.clear();
    }

    /** Summed pitch/yaw offset in degrees for the given partial tick (both safety clamped). */
    public synchronized double[] offset(double partialTick) {
        double pitch = 0.0;
        double yaw = 0.0;
        for (Shake s : active) {
            // The partial tick, clamped to 0..1, interpolates age between ticks; the stored age
            // only changes in tick().
            double age = s.age + Math.max(0.0, Math.min(1.0, partialTick));
            double env = ShakeMath.envelope(age, s.hold, s.fade);
            pitch += env * ShakeMath.pitch(age, s.amplitude, s.frequency);
            yaw += env * ShakeMath.yaw(age, s.amplitude, s.frequency);
        }
        // Each shake is capped at 6 degrees, but several can add up, so the sum is clamped to plus
        // or minus 6 again.
        out[0] = Math.max(-ShakeMath.MAX_DEGREES, Math.min(ShakeMath.MAX_DEGREES, pitch));
        out[1] = Math.max(-ShakeMath.MAX_DEGREES, Math.min(ShakeMath.MAX_DEGREES, yaw));
        // The same array is returned on every call and overwritten by the next one.
        return out;
    }
}
