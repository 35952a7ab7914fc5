// Stand-in for Minecraft's ClientLevel (1.21.1, Mojang names), written for this project.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * The client's view of one dimension: a level whose isClientSide() is true. Standing in for the entities
 * and blocks the game sends to clients, it looks entities, block states and block entities up in the
 * integrated server's level of the same dimension; particles go to the client's particle engine.
 */
public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    private Level serverLevel() {
        MinecraftServer server = Minecraft.getInstance() == null ? null : Minecraft.getInstance().getSingleplayerServer();
        return server == null ? null : server.getLevel(dimension());
    }

    /** By network id: the client's own player is its LocalPlayer (same id as its server player); others as above. */
    @Override
    public Entity getEntity(int id) {
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.player != null && mc.player.level() == this && mc.player.getId() == id) return mc.player;
        Level level = serverLevel();
        return level == null ? null : level.getEntity(id);
    }

    @Override
    public Entity getEntity(UUID uuid) {
        Level level = serverLevel();
        return level == null ? null : level.getEntity(uuid);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        Level level = serverLevel();
        return level == null ? super.getBlockState(pos) : level.getBlockState(pos);
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        Level level = serverLevel();
        return level == null ? null : level.getBlockEntity(pos);
    }

    @Override
    public Iterable<Entity> getAllEntities() {
        Level level = serverLevel();
        return level == null ? List.of() : level.getAllEntities();
    }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        Level level = serverLevel();
        return level == null ? List.of() : level.getEntitiesOfClass(type, box, filter);
    }

    @Override
    public void addParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        Minecraft.getInstance().particleEngine.createParticle(options, x, y, z, xSpeed, ySpeed, zSpeed);
    }
}
