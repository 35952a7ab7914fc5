/*
 * Builds the snowman buddy model on the plan of the skater and gift snowmen: body, head and both
 * stick arms hang directly from the ground-level root, hat and nose follow the head and the scarf
 * tail follows the body. The head sits at root/head, the path MobLook names for it. About 1.45
 * blocks tall and 0.8 wide, the mob's size.
 */
package dev.mam.decorationx_christmas.client.mob.generated;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Java body mesh for the snowman buddy model.
 */
public final class SnowmanBuddyGeo {

    public static final int TEXTURE_WIDTH = 64;
    public static final int TEXTURE_HEIGHT = 64;
    /** One box each on body, head, hat, nose, scarf tail and the two arms. */
    public static final int CUBE_COUNT = 7;

    private SnowmanBuddyGeo() {}

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition rootPart = mesh.getRoot();

        PartDefinition root = rootPart.addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offset(0.0f, 24.0f, 0.0f));

        // Body pivot at absolute y 19; its ball spans 14 to 24.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-6.0f, -5.0f, -5.0f, 12.0f, 10.0f, 10.0f),
                PartPose.offset(0.0f, -5.0f, 0.0f));

        // Head pivot on top of the body, at absolute y 14; its ball spans 5 to 14.
        PartDefinition head = root.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 20).addBox(-4.5f, -9.0f, -4.5f, 9.0f, 9.0f, 9.0f),
                PartPose.offset(0.0f, -10.0f, 0.0f));

        head.addOrReplaceChild("hat", CubeListBuilder.create()
                .texOffs(36, 20).addBox(-3.5f, -4.0f, -3.5f, 7.0f, 4.0f, 7.0f),
                PartPose.offset(0.0f, -9.0f, 0.0f));

        head.addOrReplaceChild("nose", CubeListBuilder.create()
                .texOffs(44, 0).addBox(-0.5f, -0.5f, -3.0f, 1.0f, 1.0f, 3.0f),
                PartPose.offset(0.0f, -4.5f, -4.5f));

        body.addOrReplaceChild("scarf_tail", CubeListBuilder.create()
                .texOffs(36, 31).addBox(1.0f, 0.0f, -0.5f, 3.0f, 6.0f, 1.0f),
                PartPose.offset(0.0f, -5.0f, 5.0f));

        // Stick arms from the body's sides, raised 30 degrees; the left one mirrors the right.
        root.addOrReplaceChild("arm_r", CubeListBuilder.create()
                .texOffs(0, 38).addBox(-8.0f, -0.5f, -0.5f, 8.0f, 1.0f, 1.0f),
                PartPose.offsetAndRotation(-5.0f, -8.0f, 0.0f, 0.0f, 0.0f, (float) Math.toRadians(30.0)));

        root.addOrReplaceChild("arm_l", CubeListBuilder.create()
                .texOffs(0, 38).mirror().addBox(0.0f, -0.5f, -0.5f, 8.0f, 1.0f, 1.0f).mirror(false),
                PartPose.offsetAndRotation(5.0f, -8.0f, 0.0f, 0.0f, 0.0f, (float) Math.toRadians(-30.0)));

        return LayerDefinition.create(mesh, TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }
}
