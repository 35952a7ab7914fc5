// Stand-in for Minecraft's EquipmentSlot (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity;

public enum EquipmentSlot { MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD, BODY }
