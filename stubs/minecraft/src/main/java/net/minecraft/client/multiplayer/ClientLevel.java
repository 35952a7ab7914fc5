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
 * integrated server's level of the same dimension, where the client's own player stands for its server
 * player; particles go to the client's particle engine.
 */
public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    private Level serverLevel() {
        MinecraftServer server = Minecraft.getInstance() == null ? null : Minecraft.getInstance().getSingleplayerServer();
        return server == null ? null : server.getLevel(dimension());
    }

    /** The registries the server sends the client: the integrated server's. */
    @Override
    public net.minecraft.core.RegistryAccess registryAccess() {
        MinecraftServer server = Minecraft.getInstance() == null ? null : Minecraft.getInstance().getSingleplayerServer();
        return server == null ? super.registryAccess() : server.registryAccess();
    }

    /** The client's own player in place of its server player. */
    private static Entity local(Entity entity) {
        Minecraft minecraft = Minecraft.getInstance();
        return entity != null && minecraft.player != null && entity.getUUID().equals(minecraft.player.getUUID()) ? minecraft.player : entity;
    }

    private static <T extends Entity> List<T> local(List<T> entities, Class<T> type) {
        List<T> out = new java.util.ArrayList<>();
        for (T entity : entities) {
            Entity shown = local(entity);
            if (type.isInstance(shown)) out.add(type.cast(shown));
        }
        return out;
    }

    @Override
    public Entity getEntity(int id) {
        Level level = serverLevel();
        return level == null ? null : local(level.getEntity(id));
    }

    @Override
    public Entity getEntity(UUID uuid) {
        Level level = serverLevel();
        return level == null ? null : local(level.getEntity(uuid));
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
        if (level == null) return List.of();
        List<Entity> all = new java.util.ArrayList<>();
        for (Entity entity : level.getAllEntities()) all.add(local(entity));
        return all;
    }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        Level level = serverLevel();
        return level == null ? List.of() : local(level.getEntitiesOfClass(type, box, filter), type);
    }

    @Override
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        Level level = serverLevel();
        if (level == null) return List.of();
        Entity skipped = except != null && except == Minecraft.getInstance().player ? level.getEntity(except.getUUID()) : except;
        return local(level.getEntities(skipped, box, filter), Entity.class);
    }

    @Override
    public void addParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        Minecraft.getInstance().particleEngine.createParticle(options, x, y, z, xSpeed, ySpeed, zSpeed);
    }
}
