// Stand-in for Minecraft's Animal (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.animal;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {
    protected Animal(EntityType<? extends Animal> type, Level level) { super(type, level); }

    /** Animals stay when no player is near. */
    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return false; }

    /** Whether the stack is this animal's breeding food. */
    public boolean isFood(net.minecraft.world.item.ItemStack stack) { return false; }

    private int inLove;
    private java.util.UUID loveCause;

    /** In love for 30 seconds (a player fed it its breeding food). */
    public void setInLove(net.minecraft.world.entity.player.Player player) {
        inLove = 600;
        loveCause = player == null ? null : player.getUUID();
    }

    public boolean isInLove() { return inLove > 0; }

    public boolean canFallInLove() { return inLove <= 0 && getAge() == 0; }

    public void resetLove() { inLove = 0; }

    /** Its breeding food, given to an adult that can fall in love, is eaten (one item, none in creative) and sets it in love. */
    @Override
    protected InteractionResult mobInteract(net.minecraft.world.entity.player.Player player, InteractionHand hand) {
        net.minecraft.world.item.ItemStack stack = player.getItemInHand(hand);
        if (!isFood(stack) || !canFallInLove()) return super.mobInteract(player, hand);
        if (!player.getAbilities().instabuild) stack.shrink(1);
        setInLove(player);
        return InteractionResult.SUCCESS;
    }

    /** While in love it looks for another of its kind in love within 8 blocks, and they breed. */
    @Override
    public void aiStep() {
        super.aiStep();
        if (getAge() != 0) inLove = 0;
        if (inLove <= 0 || !(level() instanceof net.minecraft.server.level.ServerLevel server)) return;
        inLove--;
        for (Animal partner : server.getEntitiesOfClass(Animal.class, getBoundingBox().inflate(8.0),
                other -> other != this && other.getType() == getType() && other.isInLove() && other.isAlive())) {
            spawnChildFromBreeding(server, partner);
            return;
        }
    }

    /** The two parents' child is made (BabyEntitySpawnEvent may change or cancel it), both wait 5 minutes to breed again. */
    public void spawnChildFromBreeding(net.minecraft.server.level.ServerLevel level, Animal partner) {
        net.minecraft.world.entity.player.Player cause = loveCause == null ? null : level.getPlayerByUUID(loveCause);
        var event = net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent(this, partner, getBreedOffspring(level, partner), cause));
        resetLove();
        partner.resetLove();
        net.minecraft.world.entity.AgeableMob child = event.getChild();
        if (event.isCanceled() || child == null) return;
        setAge(6000);
        partner.setAge(6000);
        child.setBaby(true);
        child.moveTo(getX(), getY(), getZ(), 0.0F, 0.0F);
        level.addFreshEntity(child);
    }
}
