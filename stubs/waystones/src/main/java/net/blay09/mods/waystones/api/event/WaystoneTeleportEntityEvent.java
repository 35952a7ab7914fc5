// Stand-in for Waystones' WaystoneTeleportEntityEvent, written for this project.
package net.blay09.mods.waystones.api.event;

import org.jetbrains.annotations.Nullable;

import net.blay09.mods.balm.api.event.BalmEvent;
import net.blay09.mods.waystones.api.WaystoneTeleportContext;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** One entity of a teleport: Pre (where it goes; may cancel) and Post (how it went). */
public abstract class WaystoneTeleportEntityEvent extends BalmEvent {
    private final WaystoneTeleportContext context;
    private final ServerLevel targetLevel;

    protected WaystoneTeleportEntityEvent(WaystoneTeleportContext context, ServerLevel targetLevel) {
        this.context = context;
        this.targetLevel = targetLevel;
    }

    public WaystoneTeleportContext getContext() { return context; }

    public ServerLevel getTargetLevel() { return targetLevel; }

    public static class Pre extends WaystoneTeleportEntityEvent {
        private final Entity entity;
        private Vec3 targetPosition;
        private Direction direction;
        @Nullable private Entity overrideResult;

        public Pre(WaystoneTeleportContext context, ServerLevel targetLevel, Entity entity, Vec3 targetPosition, Direction direction) {
            super(context, targetLevel);
            this.entity = entity;
            this.targetPosition = targetPosition;
            this.direction = direction;
        }

        public Entity getEntity() { return entity; }

        public Vec3 getTargetPosition() { return targetPosition; }

        public void setTargetPosition(Vec3 targetPosition) { this.targetPosition = targetPosition; }

        public Direction getDirection() { return direction; }

        public void setDirection(Direction direction) { this.direction = direction; }

        /** When canceled, the entity that stands for the result (null: none went). */
        public void overrideResult(@Nullable Entity result) {
            this.overrideResult = result;
        }

        @Nullable public Entity getOverrideResult() { return overrideResult; }
    }

    public static class Post extends WaystoneTeleportEntityEvent {
        private final TeleportResult result;

        public Post(WaystoneTeleportContext context, ServerLevel targetLevel, TeleportResult result) {
            super(context, targetLevel);
            this.result = result;
        }

        public TeleportResult getTeleportResult() { return result; }

        public Entity getTeleportedEntity() { return result.entity(); }
    }

    public record TeleportResult(@Nullable Entity entity) {
        public boolean isSuccessful() { return entity != null; }
    }
}
