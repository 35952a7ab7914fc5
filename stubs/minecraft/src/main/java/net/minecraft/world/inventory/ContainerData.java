// Stand-in for Minecraft's ContainerData (1.21.1, Mojang names), written for this project.
package net.minecraft.world.inventory;

/** Numbers a menu keeps in step between server and client. */
public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
