/*
 * Computes one screen shake. falloff and userStrength scale it by distance and by the client's
 * setting, amplitude multiplies them into capped degrees, and envelope and frequency give the time
 * shape that pitch and yaw apply as sine waves.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

/** Pure math for screen shakes: distance falloff, hold/fade envelope and the
 *  pitch/yaw oscillation of a single shake. */
public final class ShakeMath {
    private ShakeMath() {
    }

    /** Distance attenuation: (1 - d/radius)^2, 0 outside the radius or for a non-positive radius. */
    public static double falloff(double distance, double radius) {
        if (radius <= 0.0 || distance >= radius) {
            return 0.0;
        }
        // Example: distance 5 with radius 10 gives (1 - 0.5)^2 = 0.25; a negative distance counts
        // as 0.
        double t = 1.0 - Math.max(0.0, distance) / radius;
        return t * t;
    }

    /** 1 while holding, then a linear fade to 0 over {@code fade} ticks. */
    public static double envelope(double age, double hold, double fade) {
        if (hold + fade <= 0.0 || age >= hold + fade) {
            return 0.0;
        }
        // The end check above runs first, so a zero fade never reaches the division; hold 10, fade
        // 10, age 15 gives 0.5.
        if (age <= hold) {
            return 1.0;
        }
        return 1.0 - (age - hold) / fade;
    }

    /** Oscillation frequency in Hz: longer fades vibrate slower. */
    public static double frequency(double fade) {
        // Clamped to 4..12: fade 40 gives 8, and fade 80 or more gives 4.
        return Math.min(12.0, Math.max(4.0, 12.0 - fade * 0.1));
    }

    /** Per-client user scale: off = no shake for this player. */
    public static double userStrength(boolean enabled, double strength) {
        if (!enabled) {
            return 0.0;
        }
        return Double.isNaN(strength) ? 1.0 : Math.min(1.0, Math.max(0.0, strength));
    }

    public static final double MAX_DEGREES = 6.0;
    public static final double DEGREES_PER_MAGNITUDE = 10.0;

    /** Max pitch/yaw amplitude in degrees for one shake, capped at MAX_DEGREES. */
    public static double amplitude(double magnitude, double falloff, double userStrength) {
        // Magnitude 0.5, falloff 0.25 and strength 1 give 1.25 degrees; magnitude 1 at full
        // falloff would give 10 and is capped to 6.
        return Math.min(MAX_DEGREES, Math.max(0.0, magnitude * DEGREES_PER_MAGNITUDE * falloff * userStrength));
    }

    /** Pitch/yaw offsets of one shake at the given age (ticks), both in degrees. */
    public static double pitch(double ageTicks, double amplitude, double frequency) {
        return amplitude * Math.sin(phase(ageTicks, frequency));
    }

    public static double yaw(double ageTicks, double amplitude, double frequency) {
        // Yaw is smaller and shifted by 1.7 radians, so it peaks away from pitch.
        return amplitude * 0.6 * Math.sin(phase(ageTicks, frequency) + 1.7);
    }

    private static double phase(double ageTicks, double frequency) {
        // Dividing ticks by 20 turns age into seconds at 20 ticks per second, so frequency acts as
        // Hz.
        return 2.0 * Math.PI * frequency * ageTicks / 20.0;
    }
}
