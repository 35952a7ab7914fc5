/*
 * Keeps static registries that tie each built entity type to its MobRow: put fills both the
 * type-to-row map and the id-to-type map, putRow only the first, and rowOf and typeOf throw when a
 * lookup misses. A namespace set through bind is used by id() and in error text, and sound ids
 * resolve through the built-in sound registry, with found events cached. All maps are static and
 * shared by every caller.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;

/**
 * The entity type table and the {@link MobRow} each type was built from,
 * plus the bound mod namespace and a sound event cache.
 */
public final class MobTypes {

  /**
   * Identity-keyed because each EntityType is a single registered instance; it also holds rows for
   * types added through putRow.
   */
  private static final Map<EntityType<?>, MobRow> ROWS = new IdentityHashMap<>();
  /**
   * Insertion-ordered so types() returns types in the order rows were put; a repeated row id
   * replaces the earlier type.
   */
  private static final Map<String, EntityType<? extends SpecMob>> BY_ID = new LinkedHashMap<>();
  // Resolved sound events by id.
  private static final Map<String, SoundEvent> SOUNDS = new java.util.concurrent.ConcurrentHashMap<>();

  /** The bound mod namespace ({@link #bind}). */
  private static String modid = "";

  private MobTypes() {
  }

  /** Binds the mod namespace the ids here are keyed on. */
  public static void bind(String namespace) {
    modid = namespace;
  }

  /** The mod namespace the ids here are keyed on (bind first). */
  public static String modid() {
    return modid;
  }

  /** The bound namespace's id for {@code path}. */
  public static ResourceLocation id(String path) {
    return ResourceLocation.fromNamespaceAndPath(modid, path);
  }

  static void put(EntityType<? extends SpecMob> type, MobRow row) {
    ROWS.put(type, row);
    BY_ID.put(row.id, type);
  }

  /** Registers a row for any entity type, without an id lookup entry. */
  public static void putRow(EntityType<?> type, MobRow row) {
    ROWS.put(type, row);
  }

  public static MobRow rowOf(EntityType<?> type) {
    MobRow row = ROWS.get(type);
    if (row == null) {
      throw new IllegalStateException("no MobRow registered for entity type "
          + BuiltInRegistries.ENTITY_TYPE.getKey(type));
    }
    return row;
  }

  /** The type built for a row id. */
  public static EntityType<? extends SpecMob> typeOf(String rowId) {
    EntityType<? extends SpecMob> type = BY_ID.get(rowId);
    if (type == null) {
      throw new IllegalArgumentException(
          "no mob with id " + rowId + " in " + modid + " (known: " + BY_ID.keySet() + ")");
    }
    return type;
  }

  /** Built types, in row order. */
  public static java.util.Collection<EntityType<? extends SpecMob>> types() {
    // A live view of the map's values, not a copy.
    return BY_ID.values();
  }

  /**
   * Set through setLob; lob() throws until that has run.
   */
  private static EntityType<LobbedProjectile> lob;

  static void setLob(EntityType<LobbedProjectile> lob) {
    MobTypes.lob = lob;
  }

  /** The shared lobbed projectile type. */
  public static EntityType<LobbedProjectile> lob() {
    if (lob == null) {
      throw new IllegalStateException("the lobbed projectile type was not registered "
          + "(no mob row has a lob goal)");
    }
    return lob;
  }

  /** A sound id: cache, then the registry lookup (null = unset or unknown). */
  public static SoundEvent sound(String id) {
    if (id == null || id.isEmpty()) {
      return null;
    }
    SoundEvent known = SOUNDS.get(id);
    if (known != null) {
      return known;
    }
    SoundEvent found = BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse(id));
    // Only found events are cached, so an id the registry lacks goes to the registry again on
    // every call.
    if (found != null) {
      SOUNDS.put(id, found);
    }
    return found;
  }

}
