/*
 * Builds the snowlet model on the plan of the snow roller: one snowball body hung from the
 * ground-level root, at root/body, the path MobLook names, with the face on its front. About 0.5
 * blocks tall and 0.45 wide, close to the mob's 0.4 by 0.6 box.
 */
package dev.mam.decorationx_christmas.client.mob.generated;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Java body mesh for the snowlet model.
 */
public final class SnowletGeo {

    public static final int TEXTURE_WIDTH = 32;
    public static final int TEXTURE_HEIGHT = 32;
    /** Two boxes on the body and two on the face. */
    public static final int CUBE_COUNT = 4;

    private SnowletGeo() {}

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition rootPart = mesh.getRoot();

        PartDefinition root = rootPart.addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offset(0.0f, 24.0f, 0.0f));

        // Body pivot at its centre, absolute y 20; the ball spans 16 to 24 with a cap on top.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-3.5f, -4.0f, -3.5f, 7.0f, 8.0f, 7.0f)
                .texOffs(0, 15).addBox(-2.5f, -5.0f, -2.5f, 5.0f, 1.0f, 5.0f),
                PartPose.offset(0.0f, -4.0f, 0.0f));

        body.addOrReplaceChild("face", CubeListBuilder.create()
                .texOffs(20, 15).addBox(-2.5f, -1.5f, -0.5f, 5.0f, 3.0f, 1.0f)
                .texOffs(20, 19).addBox(-0.5f, 0.0f, -2.0f, 1.0f, 1.0f, 2.0f),
                PartPose.offset(0.0f, -1.0f, -3.5f));

        return LayerDefinition.create(mesh, TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }
}
