// Stand-in for Waystones' WaystoneTeleportError, written for this project.
package net.blay09.mods.waystones.api.error;

/** Why a teleport did not happen; the player is told through the translation key. */
public class WaystoneTeleportError {
    private final String translationKey;

    public WaystoneTeleportError(String translationKey) { this.translationKey = translationKey; }

    public String getTranslationKey() { return translationKey; }

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + translationKey + "]"; }

    public static class TeleportNoLongerValid extends WaystoneTeleportError {
        public TeleportNoLongerValid() { super("chat.waystones.teleport_no_longer_valid"); }
    }

    public static class CancelledByEvent extends WaystoneTeleportError {
        public CancelledByEvent() { super("chat.waystones.cancelled_by_event"); }
    }

    public static class InvalidWaystone extends WaystoneTeleportError {
        public InvalidWaystone() { super("chat.waystones.invalid_waystone"); }
    }

    public static class NotEnoughRequirements extends WaystoneTeleportError {
        public NotEnoughRequirements() { super("chat.waystones.requirements_not_met"); }
    }

    public static class NoDestination extends WaystoneTeleportError {
        public NoDestination() { super("chat.waystones.no_destination"); }
    }
}
