// Stand-in for Minecraft's EntityType (1.21.1, Mojang names), written for this project.
// The vanilla types the mods reach; each registers itself into BuiltInRegistries.ENTITY_TYPE.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.SnowGolem;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.animal.camel.Camel;
import net.minecraft.world.entity.animal.horse.Donkey;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.animal.horse.Mule;
import net.minecraft.world.entity.animal.horse.SkeletonHorse;
import net.minecraft.world.entity.animal.horse.TraderLlama;
import net.minecraft.world.entity.animal.horse.ZombieHorse;
import net.minecraft.world.entity.monster.Strider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.Level;

/**
 * Registers a subset of the vanilla entity types into BuiltInRegistries.ENTITY_TYPE as its static
 * fields are initialized, each with a width, a height, a health value and a category (MISC unless
 * set through monster). It also looks types up by key or by a tag's "id". Unlike vanilla, where
 * maximum health comes from attribute suppliers and not from the type, each type here stores its
 * own health value.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Allay> ALLAY = register("allay", Allay::new, 0.35f, 0.6f, 20f);
    public static final EntityType<Boat> BOAT = register("boat", Boat::new, 1.375f, 0.5625f, 0f);
    public static final EntityType<Camel> CAMEL = register("camel", Camel::new, 1.7f, 2.375f, 32f);
    public static final EntityType<Cat> CAT = register("cat", Cat::new, 0.6f, 0.7f, 10f);
    public static final EntityType<Donkey> DONKEY = register("donkey", Donkey::new, 1.3964844f, 1.5f, 20f);
    public static final EntityType<Horse> HORSE = register("horse", Horse::new, 1.3964844f, 1.6f, 20f);
    public static final EntityType<IronGolem> IRON_GOLEM = register("iron_golem", IronGolem::new, 1.4f, 2.7f, 100f);
    public static final EntityType<Llama> LLAMA = register("llama", Llama::new, 0.9f, 1.87f, 20f);
    public static final EntityType<Mule> MULE = register("mule", Mule::new, 1.3964844f, 1.6f, 20f);
    public static final EntityType<Parrot> PARROT = register("parrot", Parrot::new, 0.5f, 0.9f, 6f);
    public static final EntityType<Pig> PIG = register("pig", Pig::new, 0.9f, 0.9f, 10f);
    public static final EntityType<SkeletonHorse> SKELETON_HORSE = register("skeleton_horse", SkeletonHorse::new, 1.3964844f, 1.6f, 15f);
    public static final EntityType<SnowGolem> SNOW_GOLEM = register("snow_golem", SnowGolem::new, 0.7f, 1.9f, 4f);
    public static final EntityType<Strider> STRIDER = register("strider", Strider::new, 0.9f, 1.7f, 20f);
    public static final EntityType<TraderLlama> TRADER_LLAMA = register("trader_llama", TraderLlama::new, 0.9f, 1.87f, 20f);
    public static final EntityType<Wolf> WOLF = register("wolf", Wolf::new, 0.6f, 0.85f, 8f);
    public static final EntityType<ZombieHorse> ZOMBIE_HORSE = register("zombie_horse", ZombieHorse::new, 1.3964844f, 1.6f, 15f);
    public static final EntityType<net.minecraft.world.entity.decoration.ArmorStand> ARMOR_STAND = monster("armor_stand", net.minecraft.world.entity.decoration.ArmorStand::new, 0.5f, 1.975f, 20f, MobCategory.MISC);
    public static final EntityType<net.minecraft.world.entity.animal.Bee> BEE = monster("bee", net.minecraft.world.entity.animal.Bee::new, 0.7f, 0.6f, 10f, MobCategory.CREATURE);
    public static final EntityType<net.minecraft.world.entity.animal.Chicken> CHICKEN = monster("chicken", net.minecraft.world.entity.animal.Chicken::new, 0.4f, 0.7f, 4f, MobCategory.CREATURE);
    public static final EntityType<net.minecraft.world.entity.animal.Cow> COW = monster("cow", net.minecraft.world.entity.animal.Cow::new, 0.9f, 1.4f, 10f, MobCategory.CREATURE);
    public static final EntityType<net.minecraft.world.entity.animal.Sheep> SHEEP = monster("sheep", net.minecraft.world.entity.animal.Sheep::new, 0.9f, 1.3f, 8f, MobCategory.CREATURE);
    public static final EntityType<net.minecraft.world.entity.animal.Fox> FOX = monster("fox", net.minecraft.world.entity.animal.Fox::new, 0.6f, 0.7f, 10f, MobCategory.CREATURE);
    public static final EntityType<net.minecraft.world.entity.animal.Panda> PANDA = monster("panda", net.minecraft.world.entity.animal.Panda::new, 1.3f, 1.25f, 20f, MobCategory.CREATURE);
    public static final EntityType<net.minecraft.world.entity.animal.Turtle> TURTLE = monster("turtle", net.minecraft.world.entity.animal.Turtle::new, 1.2f, 0.4f, 30f, MobCategory.CREATURE);
    public static final EntityType<net.minecraft.world.entity.animal.frog.Frog> FROG = monster("frog", net.minecraft.world.entity.animal.frog.Frog::new, 0.5f, 0.5f, 10f, MobCategory.CREATURE);
    public static final EntityType<net.minecraft.world.entity.monster.Creeper> CREEPER = monster("creeper", net.minecraft.world.entity.monster.Creeper::new, 0.6f, 1.7f, 20f, MobCategory.MONSTER);
    public static final EntityType<net.minecraft.world.entity.monster.Zombie> ZOMBIE = monster("zombie", net.minecraft.world.entity.monster.Zombie::new, 0.6f, 1.95f, 20f, MobCategory.MONSTER);
    public static final EntityType<net.minecraft.world.entity.monster.Husk> HUSK = monster("husk", net.minecraft.world.entity.monster.Husk::new, 0.6f, 1.95f, 20f, MobCategory.MONSTER);
    public static final EntityType<net.minecraft.world.entity.monster.Drowned> DROWNED = monster("drowned", net.minecraft.world.entity.monster.Drowned::new, 0.6f, 1.95f, 20f, MobCategory.MONSTER);
    public static final EntityType<net.minecraft.world.entity.monster.Skeleton> SKELETON = monster("skeleton", net.minecraft.world.entity.monster.Skeleton::new, 0.6f, 1.99f, 20f, MobCategory.MONSTER);
    public static final EntityType<net.minecraft.world.entity.monster.Stray> STRAY = monster("stray", net.minecraft.world.entity.monster.Stray::new, 0.6f, 1.99f, 20f, MobCategory.MONSTER);
    public static final EntityType<net.minecraft.world.entity.monster.WitherSkeleton> WITHER_SKELETON = monster("wither_skeleton", net.minecraft.world.entity.monster.WitherSkeleton::new, 0.7f, 2.4f, 20f, MobCategory.MONSTER);
    public static final EntityType<net.minecraft.world.entity.monster.Spider> SPIDER = monster("spider", net.minecraft.world.entity.monster.Spider::new, 1.4f, 0.9f, 16f, MobCategory.MONSTER);
    public static final EntityType<net.minecraft.world.entity.monster.Witch> WITCH = monster("witch", net.minecraft.world.entity.monster.Witch::new, 0.6f, 1.95f, 26f, MobCategory.MONSTER);
    public static final EntityType<net.minecraft.world.entity.monster.EnderMan> ENDERMAN = monster("enderman", net.minecraft.world.entity.monster.EnderMan::new, 0.6f, 2.9f, 40f, MobCategory.MONSTER);
    public static final EntityType<net.minecraft.world.entity.monster.Guardian> GUARDIAN = monster("guardian", net.minecraft.world.entity.monster.Guardian::new, 0.85f, 0.85f, 30f, MobCategory.MONSTER);
    public static final EntityType<net.minecraft.world.entity.monster.ElderGuardian> ELDER_GUARDIAN = monster("elder_guardian", net.minecraft.world.entity.monster.ElderGuardian::new, 1.9975f, 1.9975f, 80f, MobCategory.MONSTER);
    public static final EntityType<net.minecraft.world.entity.monster.Phantom> PHANTOM = monster("phantom", net.minecraft.world.entity.monster.Phantom::new, 0.9f, 0.5f, 20f, MobCategory.MONSTER);
    public static final EntityType<net.minecraft.world.entity.monster.Pillager> PILLAGER = monster("pillager", net.minecraft.world.entity.monster.Pillager::new, 0.6f, 1.95f, 24f, MobCategory.MONSTER);
    public static final EntityType<net.minecraft.world.entity.monster.Slime> SLIME = monster("slime", net.minecraft.world.entity.monster.Slime::new, 0.52f, 0.52f, 1f, MobCategory.MONSTER);
    public static final EntityType<net.minecraft.world.entity.monster.warden.Warden> WARDEN = monster("warden", net.minecraft.world.entity.monster.warden.Warden::new, 0.9f, 2.9f, 500f, MobCategory.MONSTER);
    public static final EntityType<net.minecraft.world.entity.boss.wither.WitherBoss> WITHER = monster("wither", net.minecraft.world.entity.boss.wither.WitherBoss::new, 0.9f, 3.5f, 300f, MobCategory.MONSTER);
    public static final EntityType<net.minecraft.world.entity.boss.enderdragon.EnderDragon> ENDER_DRAGON = monster("ender_dragon", net.minecraft.world.entity.boss.enderdragon.EnderDragon::new, 16.0f, 8.0f, 200f, MobCategory.MONSTER);
    public static final EntityType<net.minecraft.world.entity.boss.enderdragon.EndCrystal> END_CRYSTAL = monster("end_crystal", net.minecraft.world.entity.boss.enderdragon.EndCrystal::new, 2.0f, 2.0f, 0f, MobCategory.MISC);
    public static final EntityType<net.minecraft.world.entity.npc.Villager> VILLAGER = monster("villager", net.minecraft.world.entity.npc.Villager::new, 0.6f, 1.95f, 20f, MobCategory.MISC);
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = monster("experience_orb", ExperienceOrb::new, 0.5f, 0.5f, 0f, MobCategory.MISC);
    public static final EntityType<net.minecraft.world.entity.projectile.Arrow> ARROW = monster("arrow", net.minecraft.world.entity.projectile.Arrow::new, 0.5f, 0.5f, 0f, MobCategory.MISC);
    public static final EntityType<net.minecraft.world.entity.projectile.ThrownEgg> EGG = monster("egg", net.minecraft.world.entity.projectile.ThrownEgg::new, 0.25f, 0.25f, 0f, MobCategory.MISC);
    public static final EntityType<net.minecraft.world.entity.projectile.SmallFireball> SMALL_FIREBALL = monster("small_fireball", net.minecraft.world.entity.projectile.SmallFireball::new, 0.3125f, 0.3125f, 0f, MobCategory.MISC);
    public static final EntityType<net.minecraft.world.entity.projectile.LargeFireball> FIREBALL = monster("fireball", net.minecraft.world.entity.projectile.LargeFireball::new, 1.0f, 1.0f, 0f, MobCategory.MISC);
    public static final EntityType<net.minecraft.world.entity.projectile.DragonFireball> DRAGON_FIREBALL = monster("dragon_fireball", net.minecraft.world.entity.projectile.DragonFireball::new, 1.0f, 1.0f, 0f, MobCategory.MISC);
    /** Players are made by the server, not by their type, and are not saved as entities. */
    public static final EntityType<Player> PLAYER = register("player", null, 0.6f, 1.8f, 20f);
    public static final EntityType<net.minecraft.world.entity.monster.Blaze> BLAZE = register("blaze", net.minecraft.world.entity.monster.Blaze::new, 0.6f, 1.8f, 20f);
    public static final EntityType<net.minecraft.world.entity.projectile.Snowball> SNOWBALL = register("snowball", net.minecraft.world.entity.projectile.Snowball::new, 0.25f, 0.25f, 0f);
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> ITEM = register("item", net.minecraft.world.entity.item.ItemEntity::new, 0.25f, 0.25f, 0f);

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final float maxHealth;
    private MobCategory category = MobCategory.MISC;
    private boolean serialize = true;
    private boolean fireImmune;
    private float eyeHeight = -1;

    private EntityType(EntityFactory<T> factory, float width, float height, float maxHealth) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.maxHealth = maxHealth;
    }

    public MobCategory getCategory() { return category; }

    /** The loot table of entities/ID. */
    public net.minecraft.resources.ResourceKey<net.minecraft.world.level.storage.loot.LootTable> getDefaultLootTable() {
        ResourceLocation id = getKey(this);
        return net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "entities/" + id.getPath()));
    }

    public boolean fireImmune() { return fireImmune; }

    /** Eye height: set by the builder, else 85% of the height. */
    public float getEyeHeight() { return eyeHeight >= 0 ? eyeHeight : height * 0.85f; }

    /** How a mod makes an entity type (attributes come from EntityAttributeCreationEvent). */
    public static final class Builder<T extends Entity> {
        private final EntityType<T> type;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            type = new EntityType<>(factory, 0.6f, 1.8f, 0f);
            type.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }

        public Builder<T> sized(float width, float height) {
            EntityType<T> sized = new EntityType<>(type.factory, width, height, 0f);
            sized.category = type.category;
            sized.serialize = type.serialize;
            sized.eyeHeight = type.eyeHeight;
            sized.fireImmune = type.fireImmune;
            return new Builder<>(sized);
        }

        private Builder(EntityType<T> type) { this.type = type; }

        public Builder<T> eyeHeight(float eyeHeight) { type.eyeHeight = eyeHeight; return this; }

        public Builder<T> fireImmune() { type.fireImmune = true; return this; }

        public Builder<T> noSave() { type.serialize = false; return this; }

        /** Tracking range and update interval only matter to a network; kept out here. */
        public Builder<T> clientTrackingRange(int range) { return this; }

        public Builder<T> updateInterval(int interval) { return this; }

        /**
         * The id is ignored here; vanilla's build uses it, for types that save, to fetch the
         * data-fixer type for that id. Neither version registers the type.
         */
        public EntityType<T> build(String id) { return type; }
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> factory, float width, float height, float maxHealth) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name),
                new EntityType<>(factory, width, height, maxHealth));
    }

    private static <T extends Entity> EntityType<T> monster(String name, EntityFactory<T> factory, float width, float height, float maxHealth, MobCategory category) {
        EntityType<T> type = register(name, factory, width, height, maxHealth);
        type.category = category;
        return type;
    }

    /** A new entity of this type in the level (not added to it), or null if the type is not made this way. */
    public T create(Level level) { return factory == null ? null : factory.create(this, level); }

    public float getWidth() { return width; }

    public float getHeight() { return height; }

    /**
     * Vanilla EntityType has no such method; a mob's default maximum health comes from its
     * registered attributes, not from its type.
     */
    public float defaultMaxHealth() { return maxHealth; }

    public boolean canSerialize() { return this != PLAYER && serialize; }

    public String getDescriptionId() {
        ResourceLocation key = getKey(this);
        return key == null ? "entity.unregistered" : key.toLanguageKey("entity");
    }

    public Component getDescription() { return Component.translatable(getDescriptionId()); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Holder.Reference<EntityType<?>> builtInRegistryHolder() {
        Registry<EntityType<?>> registry = BuiltInRegistries.ENTITY_TYPE;
        return registry.getHolderOrThrow(registry.getResourceKey(this).orElseThrow());
    }

    public static ResourceLocation getKey(EntityType<?> type) { return BuiltInRegistries.ENTITY_TYPE.getKey(type); }

    public static Optional<EntityType<?>> byString(String id) {
        ResourceLocation loc = ResourceLocation.tryParse(id);
        return loc == null ? Optional.empty() : BuiltInRegistries.ENTITY_TYPE.getOptional(loc);
    }

    /** The type named by the tag's "id". */
    public static Optional<EntityType<?>> by(CompoundTag tag) { return byString(tag.getString("id")); }

    /** A new entity of the type named by the tag's "id", loaded from the tag. */
    public static Optional<Entity> create(CompoundTag tag, Level level) {
        // A tag whose id names no known type gives an empty result silently here, and exceptions
        // from load propagate. Vanilla logs a warning when it skips such an entity and catches
        // failures while loading it.
        return by(tag).map(type -> (Entity) type.create(level)).map(entity -> {
            entity.load(tag);
            return entity;
        });
    }

    /**
     * Loads the entity in the tag and, recursively, the passengers under "Passengers", which ride it.
     * Each loaded entity goes through {@code onLoaded} (which may swap or drop it). Null if the
     * tag names no known type.
     */
    public static Entity loadEntityRecursive(CompoundTag tag, Level level, Function<Entity, Entity> onLoaded) {
        return create(tag, level).map(onLoaded).map(entity -> {
            ListTag passengers = tag.getList("Passengers", Tag.TAG_COMPOUND);
            for (int i = 0; i < passengers.size(); i++) {
                Entity passenger = loadEntityRecursive(passengers.getCompound(i), level, onLoaded);
                // The boolean result of startRiding is dropped, so a passenger that fails to mount
                // stays loaded but unmounted without notice. Vanilla logs a warning in that case.
                if (passenger != null) passenger.startRiding(entity, true);
            }
            return entity;
        }).orElse(null);
    }

    @Override
    public String toString() {
        ResourceLocation key = getKey(this);
        return key == null ? "EntityType[unregistered]" : key.toString();
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
