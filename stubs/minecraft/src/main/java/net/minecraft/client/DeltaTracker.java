// Stand-in for Minecraft's DeltaTracker (1.21.1, Mojang names), written for this project.
package net.minecraft.client;

/** How far the current frame is between two game ticks. */
public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);

    /** The client's frame timer: the partial tick of the frame being drawn. */
    final class Timer implements DeltaTracker {
        private float partialTick;

        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) { return partialTick; }

        /** Glue: the stand-in's frame sets how far between ticks it is drawn. */
        public void setPartialTick(float partialTick) { this.partialTick = partialTick; }
    }
}
