// Stand-in for Minecraft's ProjectileItem (1.21.1, Mojang names), written for this project.
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

/** An item a dispenser shoots as a projectile. */
public interface ProjectileItem {
    Projectile asProjectile(Level level, Position position, ItemStack stack, Direction direction);

    default DispenseConfig createDispenseConfig() { return DispenseConfig.DEFAULT; }

    /**
     * Only power and uncertainty are kept here; the game's DispenseConfig also carries a position
     * function and a dispense-event override, and its ProjectileItem has a default shoot method.
     */
    record DispenseConfig(float power, float uncertainty) {
        public static final DispenseConfig DEFAULT = builder().build();

        public static Builder builder() { return new Builder(); }

        public static class Builder {
            private float power = 1.1f;
            private float uncertainty = 6f;

            public Builder power(float power) { this.power = power; return this; }

            public Builder uncertainty(float uncertainty) { this.uncertainty = uncertainty; return this; }

            public DispenseConfig build() { return new DispenseConfig(power, uncertainty); }
        }
    }
}
