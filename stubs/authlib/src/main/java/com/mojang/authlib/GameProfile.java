// Stand-in for authlib's GameProfile, written for this project.
package com.mojang.authlib;

import java.util.Objects;
import java.util.UUID;

/** A player's identity: a UUID and a name. */
public class GameProfile {
    private final UUID id;
    /**
     * Authlib's profile also holds a property map, read through getProperties; this stub keeps
     * only the id and the name.
     */
    private final String name;

    public GameProfile(UUID id, String name) {
        this.id = Objects.requireNonNull(id, "Profile ID must not be null");
        this.name = Objects.requireNonNull(name, "Profile name must not be null");
    }

    public UUID getId() { return id; }

    public String getName() { return name; }

    @Override
    public boolean equals(Object o) {
        return o instanceof GameProfile p && id.equals(p.id) && name.equals(p.name);
    }

    @Override
    public int hashCode() { return 31 * id.hashCode() + name.hashCode(); }

    @Override
    public String toString() { return "GameProfile{id=" + id + ", name=" + name + "}"; }
}
