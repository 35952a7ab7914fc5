// Stand-in for Minecraft's ClickType (1.21.1, Mojang names), written for this project.
package net.minecraft.world.inventory;

public enum ClickType { PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL }
