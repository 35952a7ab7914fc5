// Stand-in for Minecraft's ParticleEngine (1.21.1, Mojang names), written for this project.
package net.minecraft.client.particle;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.slf4j.Logger;

/**
 * The client's particles: a provider per particle type, the sprite sets read from the particle descriptions
 * ({@code assets/<ns>/particles/<name>.json}, a list of textures), and the live particles, ticked each client
 * tick. A type registered with a sprite set but without a description is logged and has no textures.
 */
public class ParticleEngine {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final Map<ResourceLocation, MutableSpriteSet> spriteSets = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private ClientLevel level;

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        MutableSpriteSet sprites = new MutableSpriteSet();
        spriteSets.put(BuiltInRegistries.PARTICLE_TYPE.getKey(type), sprites);
        providers.put(type, registration.create(sprites));
    }

    /** Glue: reads the particle description of every sprite set, as the game does when its resources load. */
    public void reload(ResourceManager resources) {
        spriteSets.forEach((id, sprites) -> {
            ResourceLocation file = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "particles/" + id.getPath() + ".json");
            Optional<Resource> resource = resources.getResource(file);
            sprites.sprites.clear();
            if (resource.isEmpty()) {
                LOGGER.error("Missing texture list for particle {}", id);
                return;
            }
            try (Reader reader = resource.get().openAsReader()) {
                for (JsonElement texture : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("textures")) {
                    ResourceLocation name = ResourceLocation.parse(texture.getAsString());
                    sprites.sprites.add(new TextureAtlasSprite(ResourceLocation.fromNamespaceAndPath(name.getNamespace(), "particle/" + name.getPath())));
                }
            } catch (Exception e) {
                LOGGER.error("Could not read the texture list of particle {}: {}", id, e.toString());
            }
        });
    }

    public void setLevel(ClientLevel level) {
        this.level = level;
        particles.clear();
    }

    /** Makes a particle through its type's provider and adds it; null if the type has no provider. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        ParticleProvider provider = providers.get(options.getType());
        if (provider == null) return null;
        Particle particle = provider.createParticle(options, level, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle != null) particles.add(particle);
        return particle;
    }

    public void tick() {
        for (Particle particle : List.copyOf(particles)) particle.tick();
        particles.removeIf(p -> !p.isAlive());
    }

    /** Glue: the provider of a type, or null. */
    public ParticleProvider<?> provider(ParticleType<?> type) { return providers.get(type); }

    /** Glue: the textures read for a type's sprite set, or null if it has none. */
    public List<TextureAtlasSprite> sprites(ResourceLocation type) {
        MutableSpriteSet set = spriteSets.get(type);
        return set == null ? null : List.copyOf(set.sprites);
    }

    /** Glue: the live particles. */
    public List<Particle> particles() { return particles; }

    /** Makes a type's provider from its sprite set. */
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    static final class MutableSpriteSet implements SpriteSet {
        private final List<TextureAtlasSprite> sprites = new ArrayList<>();

        @Override
        public TextureAtlasSprite get(int age, int lifetime) {
            if (sprites.isEmpty()) return null;
            return sprites.get(lifetime <= 0 ? 0 : Math.min(sprites.size() - 1, age * (sprites.size() - 1) / lifetime));
        }
    }
}
