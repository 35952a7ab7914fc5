/*
 * Builds a small mob model on a 64 by 64 texture: an empty grow part at the root's pivot carries a
 * banded ball and a face, so any transform on grow moves both together.
 */
package dev.mam.decorationx_christmas.client.mob.generated;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * SnowRoller 模型的几何定义（部件层级、方块与 UV 偏移）。
 */
public final class SnowRollerGeo {

    /**
     * Scales texOffs pixels into UVs; the ball's 11x7x11 box at (0, 0) unfolds to 44 by 18 pixels,
     * which is why the band box starts at v 18.
     */
    public static final int TEXTURE_WIDTH = 64;
    public static final int TEXTURE_HEIGHT = 64;
    /**
     * Four ball boxes plus two face boxes; the two ball caps share texOffs (0, 33), so both draw
     * the same texture region.
     */
    public static final int CUBE_COUNT = 6;

    private SnowRollerGeo() {}

    /**
     * 构建 LayerDefinition。
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // The ball pivot is at -5.5 and its boxes span -5.5 to 5.5, so the ball sits from 0 to -11
        // relative to a root placed at y 24.
        PartDefinition rootPart = mesh.getRoot();
        // root
        PartDefinition root = rootPart.addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));

        // root/grow
        PartDefinition grow = root.addOrReplaceChild("grow", CubeListBuilder.create(), PartPose.ZERO);

        // root/grow/ball(4 cubes)
        grow.addOrReplaceChild("ball", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-5.5F, -3.5F, -5.5F, 11.0F, 7.0F, 11.0F)
                .texOffs(0, 33).addBox(-3.5F, -5.5F, -3.5F, 7.0F, 2.0F, 7.0F)
                .texOffs(0, 33).addBox(-3.5F, 3.5F, -3.5F, 7.0F, 2.0F, 7.0F)
                .texOffs(0, 18).addBox(-6.0F, 1.0F, -6.0F, 12.0F, 3.0F, 12.0F),
                PartPose.offset(0.0F, -5.5F, 0.0F));

        // root/grow/face(2 cubes)
        grow.addOrReplaceChild("face", CubeListBuilder.create()
                .texOffs(28, 33).addBox(-4.0F, -5.5F, -1.0F, 8.0F, 6.0F, 2.0F)
                .texOffs(48, 0).addBox(-1.0F, -1.5F, -4.0F, 2.0F, 2.0F, 3.0F),
                PartPose.offset(0.0F, -5.5F, -6.0F));

        return LayerDefinition.create(mesh, TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }
}
