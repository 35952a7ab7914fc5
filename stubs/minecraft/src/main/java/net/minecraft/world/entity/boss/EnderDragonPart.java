// Stand-in for Minecraft's EnderDragonPart (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.boss;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

/** One hit box of the dragon; hits on it go to the dragon. */
public class EnderDragonPart extends Entity {
    public final EnderDragon parentMob;
    public final String name;
    private final EntityDimensions size;

    public EnderDragonPart(EnderDragon parentMob, String name, float width, float height) {
        super(parentMob.getType(), parentMob.level());
        this.parentMob = parentMob;
        this.name = name;
        this.size = EntityDimensions.scalable(width, height);
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) { return size; }

    @Override
    public boolean isPickable() { return true; }
}
