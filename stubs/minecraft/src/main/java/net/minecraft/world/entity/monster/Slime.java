// Stand-in for Minecraft's Slime (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.monster;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.MobSplitEvent;

/**
 * A slime of size 1, 2 or 4. When one bigger than 1 dies and is removed, it splits into two to four
 * slimes of half its size (NeoForge's MobSplitEvent may change or cancel the children).
 */
public class Slime extends Mob {
    private int size = 1;

    public Slime(EntityType<? extends Slime> type, Level level) { super(type, level); }

    public int getSize() { return size; }

    public void setSize(int size, boolean resetHealth) {
        // Only the lower bound is kept, whereas the game clamps size to 1..127 and also sets speed
        // and attack damage from it.
        this.size = Math.max(1, size);
        setMaxHealth(this.size * this.size);
        if (resetHealth) setHealth(getMaxHealth());
    }

    @Override
    public void remove(RemovalReason reason) {
        if (!level().isClientSide && size > 1 && isDeadOrDying()) {
            int childSize = size / 2;
            int count = 2 + getRandom().nextInt(3);
            List<Mob> children = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                Slime child = (Slime) getType().create(level());
                if (child == null) continue;
                child.setSize(childSize, true);
                child.moveTo(getX() + (i % 2 - 0.5) * size / 4.0, getY() + 0.5, getZ() + (i / 2 - 0.5) * size / 4.0, getRandom().nextFloat() * 360.0F, 0.0F);
                children.add(child);
            }
            MobSplitEvent event = NeoForge.EVENT_BUS.post(new MobSplitEvent(this, children));
            if (!event.isCanceled()) {
                for (Mob child : event.getChildren()) level().addFreshEntity(child);
            }
        }
        super.remove(reason);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Size", size - 1);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Loading leaves max health unchanged, unlike the game, which calls setSize here.
        size = tag.getInt("Size") + 1;
    }
}
