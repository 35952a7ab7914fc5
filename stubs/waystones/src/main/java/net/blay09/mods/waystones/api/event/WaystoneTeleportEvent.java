// Stand-in for Waystones' WaystoneTeleportEvent, written for this project.
package net.blay09.mods.waystones.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import com.mojang.datafixers.util.Either;

import net.blay09.mods.balm.api.event.BalmEvent;
import net.blay09.mods.waystones.api.WaystoneTeleportContext;
import net.blay09.mods.waystones.api.error.WaystoneTeleportError;
import net.minecraft.world.level.ChunkPos;

/** The stages of a teleport: Pre (may cancel), Prepare (chunks to load and tasks to run), Complete. */
public abstract class WaystoneTeleportEvent extends BalmEvent {
    private final WaystoneTeleportContext context;

    protected WaystoneTeleportEvent(WaystoneTeleportContext context) { this.context = context; }

    public WaystoneTeleportContext getContext() { return context; }

    public static class Pre extends WaystoneTeleportEvent {
        public Pre(WaystoneTeleportContext context) { super(context); }
    }

    /** A preparation task gets the result so far (left: fine, right: the error) and gives the next. */
    public static class Prepare extends WaystoneTeleportEvent {
        private final List<ChunkPos> chunkPositions = new ArrayList<>();
        private final List<Function<Either<Void, WaystoneTeleportError>, CompletableFuture<Either<Void, WaystoneTeleportError>>>> tasks = new ArrayList<>();

        public Prepare(WaystoneTeleportContext context, List<ChunkPos> chunkPositions) {
            super(context);
            this.chunkPositions.addAll(chunkPositions);
        }

        public List<ChunkPos> getChunkPositions() { return chunkPositions; }

        public void addPreparationTask(Function<Either<Void, WaystoneTeleportError>, CompletableFuture<Either<Void, WaystoneTeleportError>>> task) {
            tasks.add(task);
        }

        public List<Function<Either<Void, WaystoneTeleportError>, CompletableFuture<Either<Void, WaystoneTeleportError>>>> getPreparationTasks() {
            return tasks;
        }
    }

    public static class Complete extends WaystoneTeleportEvent {
        public Complete(WaystoneTeleportContext context) { super(context); }
    }
}
