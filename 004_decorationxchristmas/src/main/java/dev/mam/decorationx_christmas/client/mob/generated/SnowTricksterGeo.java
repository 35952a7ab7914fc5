/*
 * Builds the snow trickster model on the plan of the frosty helper: the chain root, belly, chest,
 * head and hat, with scarf and both arms hung from the chest. The head sits at
 * root/belly/chest/head, the path MobLook names for it. About 1.45 blocks tall and 0.65 wide, close
 * to the mob's 0.7 by 1.4 box.
 */
package dev.mam.decorationx_christmas.client.mob.generated;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Java body mesh for the snow trickster model.
 */
public final class SnowTricksterGeo {

    public static final int TEXTURE_WIDTH = 64;
    public static final int TEXTURE_HEIGHT = 64;
    /** One box each on belly, chest, head, hat, scarf and the two arms. */
    public static final int CUBE_COUNT = 7;

    private SnowTricksterGeo() {}

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition rootPart = mesh.getRoot();

        PartDefinition root = rootPart.addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offset(0.0f, 24.0f, 0.0f));

        // Offsets add up along the chain: belly pivot at absolute y 20, chest at 13, head at 10
        // and hat at 3.
        PartDefinition belly = root.addOrReplaceChild("belly", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-5.0f, -4.0f, -4.5f, 10.0f, 8.0f, 9.0f),
                PartPose.offset(0.0f, -4.0f, 0.0f));

        PartDefinition chest = belly.addOrReplaceChild("chest", CubeListBuilder.create()
                .texOffs(0, 17).addBox(-4.0f, -3.0f, -3.5f, 8.0f, 6.0f, 7.0f),
                PartPose.offset(0.0f, -7.0f, 0.0f));

        PartDefinition head = chest.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 30).addBox(-3.5f, -7.0f, -3.5f, 7.0f, 7.0f, 7.0f),
                PartPose.offset(0.0f, -3.0f, 0.0f));

        // A small cap tipped 10 degrees, the trickster's lopsided hat.
        head.addOrReplaceChild("hat", CubeListBuilder.create()
                .texOffs(28, 30).addBox(-2.5f, -2.0f, -2.5f, 5.0f, 2.0f, 5.0f),
                PartPose.offsetAndRotation(0.0f, -7.0f, 0.0f, 0.0f, 0.0f, (float) Math.toRadians(10.0)));

        chest.addOrReplaceChild("scarf", CubeListBuilder.create()
                .texOffs(30, 0).addBox(-4.5f, -1.0f, -4.0f, 9.0f, 2.0f, 8.0f),
                PartPose.offset(0.0f, -3.0f, 0.0f));

        // Arm pivots at the chest's side edges, splayed 55 degrees like the helper's.
        chest.addOrReplaceChild("arm_r", CubeListBuilder.create()
                .texOffs(30, 17).addBox(-0.5f, 0.0f, -0.5f, 1.0f, 8.0f, 1.0f),
                PartPose.offsetAndRotation(-4.0f, -1.5f, 0.0f, 0.0f, 0.0f, (float) Math.toRadians(55.0)));

        chest.addOrReplaceChild("arm_l", CubeListBuilder.create()
                .texOffs(30, 17).mirror().addBox(-0.5f, 0.0f, -0.5f, 1.0f, 8.0f, 1.0f).mirror(false),
                PartPose.offsetAndRotation(4.0f, -1.5f, 0.0f, 0.0f, 0.0f, (float) Math.toRadians(-55.0)));

        return LayerDefinition.create(mesh, TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }
}
