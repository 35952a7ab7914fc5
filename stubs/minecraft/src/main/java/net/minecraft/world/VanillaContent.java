// Stand-in glue for Minecraft's bootstrap of its built-in content, written for this project.
// Loading these classes registers the vanilla blocks, fluids, items, entity types, sounds,
// particles and memory types into BuiltInRegistries (each class registers in its static
// initializer). The server (or loader) calls this once before registries are used or tags load.
package net.minecraft.world;

import java.util.Objects;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

public final class VanillaContent {
    private static boolean done;

    private VanillaContent() {}

    public static synchronized void bootstrap() {
        if (done) return;
        done = true;
        // Reading one constant of each class runs its static initializer.
        for (Object constant : new Object[] {Fluids.EMPTY, Blocks.AIR, Items.AIR, EntityType.WOLF,
                SoundEvents.UI_BUTTON_CLICK, ParticleTypes.PORTAL, MemoryModuleType.LIKED_PLAYER}) {
            Objects.requireNonNull(constant);
        }
    }
}
