// Stand-in for Minecraft's CubeListBuilder (1.21.1, Mojang names), written for this project.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

/** The boxes of one model part, each with its texture offset. */
public class CubeListBuilder {
    private final List<Cube> cubes = new ArrayList<>();
    private int u, v;
    private boolean mirror;

    public static CubeListBuilder create() { return new CubeListBuilder(); }

    public CubeListBuilder texOffs(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder mirror() { return mirror(true); }

    public CubeListBuilder mirror(boolean mirror) {
        this.mirror = mirror;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d) { return addBox(x, y, z, w, h, d, CubeDeformation.NONE); }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d, CubeDeformation deformation) {
        cubes.add(new Cube(u, v, x, y, z, w, h, d, deformation, mirror));
        return this;
    }

    public List<Cube> getCubes() { return List.copyOf(cubes); }

    /**
     * Unlike Minecraft's CubeDefinition, a Cube in this stub keeps only these arguments and has no
     * texture scale.
     */
    public record Cube(int u, int v, float x, float y, float z, float w, float h, float d, CubeDeformation grow, boolean mirror) {}
}
