// Stand-in for Waystones' WaystonesConfigData, written for this project.
package net.blay09.mods.waystones.config;

import java.util.ArrayList;
import java.util.List;

public class WaystonesConfigData {
    public Teleports teleports = new Teleports();

    public enum TransportMobs { ENABLED, SAME_DIMENSION }

    public static class Teleports {
        /** Which of the player's pets go along. */
        public TransportMobs transportPets = TransportMobs.SAME_DIMENSION;
        /** Warp cost rules (see RequirementRegistry). */
        public List<String> warpRequirements = new ArrayList<>();
        /** How far around the player pets are looked for, in blocks. */
        public double petRange = 10;
    }
}
