// Stand-in for Minecraft's Tiers (1.21.1, Mojang names), written for this project.
// The incorrect_for_*_tool tags are read from data like any tag; the stand-in ships none, so they are
// empty and every tier mines every block its tool kind mines.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public enum Tiers implements Tier {
    IRON("incorrect_for_iron_tool");

    private final TagKey<Block> incorrect;

    Tiers(String tag) { this.incorrect = TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(tag)); }

    @Override
    public TagKey<Block> getIncorrectBlocksForDrops() { return incorrect; }
}
