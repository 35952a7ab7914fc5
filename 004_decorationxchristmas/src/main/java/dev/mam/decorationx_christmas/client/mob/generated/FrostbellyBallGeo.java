/*
 * Builds the part tree for the frostbelly ball model and returns it with its texture size.
 * createBodyLayer is the only entry point. It hangs everything off a ground-level root and puts a
 * stack of slabs and three small front boxes on roll. It then adds three copies of most slabs as
 * children of roll, each turned about the vertical axis, so all of them move whenever roll is
 * posed. The face hangs from root, not roll, so a rotation given to roll leaves the face where it
 * is.
 */
package dev.mam.decorationx_christmas.client.mob.generated;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Java body mesh for the frostbelly ball model.
 */
public final class FrostbellyBallGeo {

    /**
     * Every texOffs origin plus the unfolded size of its box must fit inside this 256 by 128
     * sheet, because LayerDefinition.create receives these two constants as the texture size.
     */
    public static final int TEXTURE_WIDTH = 256;
    public static final int TEXTURE_HEIGHT = 128;
    /**
     * Equals the number of addBox calls below: 10 on roll, 5 on ball_r45, 7 on ball_r90, 5 on
     * ball_r135 and 2 on face, which makes 29.
     */
    public static final int CUBE_COUNT = 29;

    private FrostbellyBallGeo() {}

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition rootPart = mesh.getRoot();

        // A y offset of 24 puts the pivot on the model's ground line, and y grows downward, so
        // children with negative y stand above the ground.
        PartDefinition root = rootPart.addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offset(0.0f, 24.0f, 0.0f));

        // The slabs are symmetric about the roll pivot. The bottom slab ends at 15.32 + 1.68 = 17,
        // and roll sits at 24 - 17 = 7, so the slab touches the ground at 24.
        PartDefinition roll = root.addOrReplaceChild("roll", CubeListBuilder.create()
                .texOffs(130, 48).addBox(-8.0f, 15.32f, -3.5f, 16.0f, 1.68f, 7.0f)
                .texOffs(0, 26).addBox(-15.5f, 10.596f, -6.5f, 31.0f, 4.72f, 13.0f)
                .texOffs(122, 0).addBox(-20.5f, 3.779f, -8.5f, 41.0f, 6.82f, 17.0f)
                .texOffs(0, 0).addBox(-21.5f, -3.787f, -9.0f, 43.0f, 7.57f, 18.0f)
                .texOffs(122, 24).addBox(-20.5f, -10.603f, -8.5f, 41.0f, 6.82f, 17.0f)
                .texOffs(0, 44).addBox(-15.5f, -15.319f, -6.5f, 31.0f, 4.72f, 13.0f)
                .texOffs(176, 48).addBox(-8.0f, -16.996f, -3.5f, 16.0f, 1.68f, 7.0f)
                .texOffs(238, 7).addBox(-2.0f, 4.0f, -21.5f, 4.0f, 4.0f, 2.0f)
                .texOffs(238, 13).addBox(-2.0f, -2.0f, -22.5f, 4.0f, 4.0f, 2.0f)
                .texOffs(238, 19).addBox(-2.0f, -8.0f, -21.5f, 4.0f, 4.0f, 2.0f),
                PartPose.offset(0.0f, -17.0f, 0.0f));

        // Repeats the middle five slabs with their texture regions, turned -45 degrees about y, so
        // each 43 by 18 slab now crosses the unrotated one diagonally. The cast is needed because
        // Math.toRadians returns a double.
        roll.addOrReplaceChild("ball_r45", CubeListBuilder.create()
                .texOffs(0, 26).addBox(-15.5f, 10.596f, -6.5f, 31.0f, 4.72f, 13.0f)
                .texOffs(122, 0).addBox(-20.5f, 3.779f, -8.5f, 41.0f, 6.82f, 17.0f)
                .texOffs(0, 0).addBox(-21.5f, -3.787f, -9.0f, 43.0f, 7.57f, 18.0f)
                .texOffs(122, 24).addBox(-20.5f, -10.603f, -8.5f, 41.0f, 6.82f, 17.0f)
                .texOffs(0, 44).addBox(-15.5f, -15.319f, -6.5f, 31.0f, 4.72f, 13.0f),
                PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, (float) Math.toRadians(-45.0), 0.0f));

        // Unlike the 45 and 135 degree copies, this quarter-turn copy also carries the 16-wide top
        // and bottom caps, so it has seven boxes.
        roll.addOrReplaceChild("ball_r90", CubeListBuilder.create()
                .texOffs(130, 48).addBox(-8.0f, 15.32f, -3.5f, 16.0f, 1.68f, 7.0f)
                .texOffs(0, 26).addBox(-15.5f, 10.596f, -6.5f, 31.0f, 4.72f, 13.0f)
                .texOffs(122, 0).addBox(-20.5f, 3.779f, -8.5f, 41.0f, 6.82f, 17.0f)
                .texOffs(0, 0).addBox(-21.5f, -3.787f, -9.0f, 43.0f, 7.57f, 18.0f)
                .texOffs(122, 24).addBox(-20.5f, -10.603f, -8.5f, 41.0f, 6.82f, 17.0f)
                .texOffs(0, 44).addBox(-15.5f, -15.319f, -6.5f, 31.0f, 4.72f, 13.0f)
                .texOffs(176, 48).addBox(-8.0f, -16.996f, -3.5f, 16.0f, 1.68f, 7.0f),
                PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, (float) Math.toRadians(-90.0), 0.0f));

        roll.addOrReplaceChild("ball_r135", CubeListBuilder.create()
                .texOffs(0, 26).addBox(-15.5f, 10.596f, -6.5f, 31.0f, 4.72f, 13.0f)
                .texOffs(122, 0).addBox(-20.5f, 3.779f, -8.5f, 41.0f, 6.82f, 17.0f)
                .texOffs(0, 0).addBox(-21.5f, -3.787f, -9.0f, 43.0f, 7.57f, 18.0f)
                .texOffs(122, 24).addBox(-20.5f, -10.603f, -8.5f, 41.0f, 6.82f, 17.0f)
                .texOffs(0, 44).addBox(-15.5f, -15.319f, -6.5f, 31.0f, 4.72f, 13.0f),
                PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, (float) Math.toRadians(-135.0), 0.0f));

        // Offset from root rather than roll, at absolute y 24 - 26 = -2 and 18 in front of the
        // pivot.
        root.addOrReplaceChild("face", CubeListBuilder.create()
                .texOffs(88, 48).addBox(-9.0f, -5.0f, -3.5f, 18.0f, 9.0f, 3.0f)
                .texOffs(238, 0).addBox(-1.5f, -2.5f, -7.5f, 3.0f, 3.0f, 4.0f),
                PartPose.offset(0.0f, -26.0f, -18.0f));

        return LayerDefinition.create(mesh, TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }
}
