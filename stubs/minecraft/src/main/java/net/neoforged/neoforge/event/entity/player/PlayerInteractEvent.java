// Stand-in for NeoForge's PlayerInteractEvent (21.1), written for this project.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.ICancellableEvent;

/** Base of the events for a player's interaction with a hand. */
public abstract class PlayerInteractEvent extends PlayerEvent {
    private final InteractionHand hand;
    private InteractionResult cancellationResult = InteractionResult.PASS;

    protected PlayerInteractEvent(Player player, InteractionHand hand) {
        super(player);
        this.hand = hand;
    }

    public InteractionHand getHand() {
        return hand;
    }

    /** What the interaction returns when the event is cancelled. */
    public InteractionResult getCancellationResult() {
        return cancellationResult;
    }

    public void setCancellationResult(InteractionResult result) {
        this.cancellationResult = result;
    }

    /** Posted when a player right-clicks an entity, before the entity's own interaction runs. */
    public static class EntityInteract extends PlayerInteractEvent implements ICancellableEvent {
        private final Entity target;

        public EntityInteract(Player player, InteractionHand hand, Entity target) {
            super(player, hand);
            this.target = target;
        }

        public Entity getTarget() {
            return target;
        }
    }

    public net.minecraft.world.level.Level getLevel() { return getEntity().level(); }

    /** Posted when a player right-clicks a specific point of an entity (armour stands), before EntityInteract. */
    public static class EntityInteractSpecific extends PlayerInteractEvent implements ICancellableEvent {
        private final net.minecraft.world.phys.Vec3 localPos;
        private final Entity target;

        public EntityInteractSpecific(Player player, InteractionHand hand, Entity target, net.minecraft.world.phys.Vec3 localPos) {
            super(player, hand);
            this.localPos = localPos;
            this.target = target;
        }

        /** The clicked point relative to the target's position. */
        public net.minecraft.world.phys.Vec3 getLocalPos() { return localPos; }

        public Entity getTarget() { return target; }
    }

    /** Posted when a player right-clicks a block, before the held item and the block react. */
    public static class RightClickBlock extends PlayerInteractEvent implements ICancellableEvent {
        private final net.minecraft.world.phys.BlockHitResult hitVec;

        public RightClickBlock(Player player, InteractionHand hand, net.minecraft.core.BlockPos pos, net.minecraft.world.phys.BlockHitResult hitVec) {
            super(player, hand);
            this.hitVec = hitVec;
        }

        public net.minecraft.world.phys.BlockHitResult getHitVec() { return hitVec; }
    }

    /** Posted when a player right-clicks with an item in the air, before the item is used. */
    public static class RightClickItem extends PlayerInteractEvent implements ICancellableEvent {
        public RightClickItem(Player player, InteractionHand hand) { super(player, hand); }
    }
}
