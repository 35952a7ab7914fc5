/*
 * Keeps, per running server, a map from mob UUID to owner, dimension and packed position, loaded
 * from a text file on first use and saved by rewriting the whole file. of() creates and reads the
 * record once per server and hooks a single server-tick listener that flushes that server's record
 * every FLUSH_INTERVAL ticks if it is dirty. Structural changes (a new binding, a changed owner,
 * forget, a prune that drops entries) write at once, while position-only changes set the dirty
 * flag and wait for that flush. Record state is guarded by the instance lock, and the per-server
 * map by the class lock.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.LevelResource;

/**
 * The record of the world's owned mobs: lines
 * {@code <mob uuid> <owner uuid> <packed block pos> <dimension>} in a text file
 * beside the level data ({@code data/<modid>_owned_mobs.txt}), cached in memory
 * and rewritten as a whole. New bindings, owner changes, removals and prunes
 * write at once; position updates only mark the record dirty for the periodic
 * flush.
 */
public final class OwnedMobs {

  private static final org.slf4j.Logger LOG = com.mojang.logging.LogUtils.getLogger();

  /** Ticks between tracking passes (10 s). */
  public static final int TRACK_INTERVAL = 200;

  /** Ticks between flushes of a dirty record (60 s). */
  public static final int FLUSH_INTERVAL = 1200;

  /**
   * Weak keys let a server's record be discarded once the server object is no longer referenced
   * elsewhere.
   */
  private static final Map<MinecraftServer, OwnedMobs> BY_SERVER = new WeakHashMap<>();
  /**
   * Makes sure the tick listener is hooked only once; that one listener serves every server in the
   * map.
   */
  private static boolean flushHooked;

  private final Path file;

  public record Entry(UUID owner, String dimension, long pos) {
  }

  private final Map<UUID, Entry> byMob = new LinkedHashMap<>();
  private boolean dirty;

  private OwnedMobs(Path file) {
    this.file = file;
  }

  /**
   * The per-server record, created and read on first ask; the first call hooks
   * the periodic flush. Without a world folder the record lives in memory only.
   */
  public static synchronized OwnedMobs of(MinecraftServer server) {
    OwnedMobs records = BY_SERVER.get(server);
    if (records == null) {
      Path path = null;
      try {
        path = server.getWorldPath(LevelResource.ROOT).resolve("data")
            .resolve(MobTypes.modid() + "_owned_mobs.txt");
      } catch (RuntimeException e) {
        LOG.warn("[mam-mobs] owner records: no world folder ({}), counting in memory only", e.toString());
      }
      records = new OwnedMobs(path);
      records.read();
      BY_SERVER.put(server, records);
      if (!flushHooked) {
        flushHooked = true;
        // Looks the record up under the class lock, then flushes outside it; the modulo fires the
        // flush on ticks 1200, 2400 and so on.
        MobPlatform.onServerTickEnd(s -> {
          OwnedMobs r;
          synchronized (OwnedMobs.class) {
            r = BY_SERVER.get(s);
          }
          if (r != null && s.getTickCount() % FLUSH_INTERVAL == 0) {
            r.flush();
          }
        });
      }
    }
    return records;
  }

  /** Records a binding: a new mob or a new owner writes at once, the same owner only marks dirty. */
  public synchronized void track(UUID owner, UUID mob, String dimension, BlockPos pos) {
    // put returns the previous entry, and that decides the path: the same owner is only a move and
    // waits for the flush, while a new mob or a changed owner is written now.
    Entry old = byMob.put(mob, new Entry(owner, dimension, pos.asLong()));
    if (old != null && old.owner().equals(owner)) {
      dirty = true;
    } else {
      write();
    }
  }

  /** Forgets one mob. */
  public synchronized void forget(UUID mob) {
    if (byMob.remove(mob) != null) {
      write();
    }
  }

  /**
   * Updates a tracked mob's position. Only a real change lands and marks the
   * record dirty; untracked mobs are ignored.
   */
  public synchronized void moved(UUID mob, String dimension, BlockPos pos) {
    Entry old = byMob.get(mob);
    // The same packed position and the same dimension mean nothing changed, so the dirty flag is
    // left as it was.
    if (old == null || (old.pos() == pos.asLong() && old.dimension().equals(dimension))) {
      return;
    }
    byMob.put(mob, new Entry(old.owner(), dimension, pos.asLong()));
    dirty = true;
  }

  /** How many mobs this owner has on record. */
  public synchronized int count(UUID owner) {
    int n = 0;
    // Scans every entry, so the cost grows with the whole record, not with this owner's share.
    for (Entry e : byMob.values()) {
      if (e.owner().equals(owner)) {
        n++;
      }
    }
    return n;
  }

  /** A copy of the whole record. */
  public synchronized Map<UUID, Entry> entries() {
    // A snapshot copy, so callers may iterate it while the record changes.
    return new LinkedHashMap<>(byMob);
  }

  /**
   * Drops this owner's records whose mob is gone: found but not alive, or
   * missing while its chunk's entities are loaded. Records in levels that are
   * not running or in unloaded chunks stay. Returns the count.
   */
  public synchronized int prune(MinecraftServer server, UUID owner) {
    int dropped = 0;
    Iterator<Map.Entry<UUID, Entry>> it = byMob.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry<UUID, Entry> rec = it.next();
      Entry e = rec.getValue();
      if (!e.owner().equals(owner)) {
        continue;
      }
      // Matches on the text of each level's dimension key, so an entry finds its level only if its
      // dimension string was stored in that same form.
      ServerLevel level = levelOf(server, e.dimension());
      if (level == null) {
        continue; // its level is not running: the record stays
      }
      Entity found = level.getEntity(rec.getKey());
      if (found != null && found.isAlive()) {
        continue; // the mob is there
      }
      BlockPos pos = BlockPos.of(e.pos());
      // A mob that is not found in an unloaded chunk keeps its record, since it may simply be
      // unloaded. The shifts floor block coordinates to chunk coordinates: x -1 gives chunk -1, x
      // 17 gives 1.
      if (found != null || level.areEntitiesLoaded(chunkKey(pos.getX() >> 4, pos.getZ() >> 4))) {
        it.remove(); // dead, or missing from a loaded chunk
        dropped++;
      }
    }
    if (dropped > 0) {
      write();
    }
    return dropped;
  }

  private static ServerLevel levelOf(MinecraftServer server, String dimension) {
    for (ServerLevel level : server.getAllLevels()) {
      if (level.dimension().toString().equals(dimension)) {
        return level;
      }
    }
    return null;
  }

  /** Chunk coordinates packed into one long (x low, z high). */
  static long chunkKey(int cx, int cz) {
    // Masking keeps a negative x from spilling into the high half: cx -1, cz 2 gives all ones in
    // the low 32 bits and 2 in the high 32 bits, the same layout as the game's packed chunk
    // position.
    return (cx & 0xFFFFFFFFL) | ((cz & 0xFFFFFFFFL) << 32);
  }

  public static String format(UUID mob, Entry e) {
    // One space-separated line per mob in the order parse expects: mob, owner, packed position,
    // dimension.
    return mob + " " + e.owner() + " " + e.pos() + " " + e.dimension();
  }

  /** Parses the file's lines (# comments and anything unparseable are skipped). */
  public static Map<UUID, Entry> parse(java.util.List<String> lines) {
    Map<UUID, Entry> out = new LinkedHashMap<>();
    for (String line : lines) {
      // A limit of 4 keeps everything after the third space in the dimension field; fewer than
      // four parts skips the line.
      String[] parts = line.trim().split(" ", 4);
      if (parts.length < 4 || line.startsWith("#")) {
        continue;
      }
      try {
        out.put(UUID.fromString(parts[0]),
            new Entry(UUID.fromString(parts[1]), parts[3], Long.parseLong(parts[2])));
      } catch (IllegalArgumentException e) {
        LOG.warn("[mam-mobs] owner records: skipped the line '{}'", line);
      }
    }
    return out;
  }

  private void read() {
    // With no path or no file yet, the record stays empty.
    if (file == null || !Files.isRegularFile(file)) {
      return;
    }
    try {
      byMob.putAll(parse(Files.readAllLines(file, StandardCharsets.UTF_8)));
    } catch (IOException e) {
      LOG.warn("[mam-mobs] owner records: could not read {} ({}); the build cap counts from zero", file, e.toString());
    }
  }

  /** Writes the record if it is dirty. */
  public synchronized void flush() {
    if (dirty) {
      write();
    }
  }

  private void write() {
    // Cleared before writing, so even a failed or file-less write clears the flag, and the
    // periodic flush does not try again until the next change.
    dirty = false;
    if (file == null) {
      return;
    }
    java.util.List<String> lines = new java.util.ArrayList<>();
    lines.add("# owned mobs of this world (mam mobs pack): <mob uuid> <owner uuid> <packed block pos> <dimension>; counted by the build cap");
    for (Map.Entry<UUID, Entry> e : byMob.entrySet()) {
      lines.add(format(e.getKey(), e.getValue()));
    }
    try {
      Files.createDirectories(file.getParent());
      // Writes a sibling temp file, then moves it over the target atomically, so a crash mid-write
      // leaves the previous file intact; a file system without atomic moves ends in the logged
      // warning.
      Path tmp = file.resolveSibling(file.getFileName() + ".tmp");
      Files.write(tmp, lines, StandardCharsets.UTF_8);
      Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    } catch (IOException | UnsupportedOperationException e) {
      LOG.warn("[mam-mobs] owner records: could not write {} ({})", file, e.toString());
    }
  }
}
