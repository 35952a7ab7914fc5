/*
 * Builds the gift snowman model with body, head, both arms and the gift all hung directly from the
 * ground-level root, so each can be posed without moving the others. Hat and nose follow the head,
 * the scarf tail follows the body and the bow follows the gift. Each arm is a single thin box that
 * reaches forward along negative z toward the gift.
 */
package dev.mam.decorationx_christmas.client.mob.generated;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Java body mesh for the gift snowman model.
 */
public final class GiftSnowmanGeo {

    public static final int TEXTURE_WIDTH = 128;
    public static final int TEXTURE_HEIGHT = 96;
    /**
     * Counted from the addBox calls: 3 on body, 4 on head, 5 on hat, 2 on nose, 2 on the scarf
     * tail, 1 on each arm, 4 on gift and 2 on bow, which makes 24.
     */
    public static final int CUBE_COUNT = 24;

    private GiftSnowmanGeo() {}

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition rootPart = mesh.getRoot();

        PartDefinition root = rootPart.addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offset(0.0f, 24.0f, 0.0f));

        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 20).addBox(-8.0f, -3.0f, -4.0f, 16.0f, 6.0f, 8.0f)
                .texOffs(88, 15).addBox(-5.0f, -5.0f, -4.0f, 10.0f, 10.0f, 8.0f)
                .texOffs(0, 0).addBox(-5.0f, -3.0f, -7.0f, 10.0f, 6.0f, 14.0f),
                PartPose.offset(0.0f, -5.0f, 0.0f));

        // The brim box spans local y -1 to 1 and straddles the head pivot, which sits at absolute
        // y 24 - 9 = 15.
        PartDefinition head = root.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(88, 33).addBox(-7.0f, -9.0f, -3.0f, 14.0f, 8.0f, 6.0f)
                .texOffs(44, 35).addBox(-4.0f, -11.0f, -3.0f, 8.0f, 12.0f, 6.0f)
                .texOffs(48, 15).addBox(-4.0f, -9.0f, -6.0f, 8.0f, 8.0f, 12.0f)
                .texOffs(48, 0).addBox(-7.5f, -1.0f, -6.5f, 15.0f, 2.0f, 13.0f),
                PartPose.offset(0.0f, -9.0f, 0.0f));

        // The -6 degree z tilt is applied about a pivot 10 above the head, so the whole stack of
        // hat boxes leans together.
        head.addOrReplaceChild("hat", CubeListBuilder.create()
                .texOffs(0, 34).addBox(-6.0f, -2.0f, -5.0f, 12.0f, 2.0f, 10.0f)
                .texOffs(72, 47).addBox(-4.5f, -4.0f, -4.0f, 9.0f, 2.0f, 8.0f)
                .texOffs(106, 47).addBox(-4.0f, -6.0f, -2.5f, 5.0f, 2.0f, 5.0f)
                .texOffs(72, 35).addBox(-4.5f, -8.0f, -1.5f, 3.0f, 3.0f, 3.0f)
                .texOffs(72, 57).addBox(-5.5f, -2.5f, -5.6f, 2.0f, 2.0f, 2.0f),
                PartPose.offsetAndRotation(0.0f, -10.0f, 0.0f, 0.0f, 0.0f, (float) Math.toRadians(-6.0)));

        // The pivot lies on the head's front face at z -6. The -6 degree x rotation tips both nose
        // boxes about that point.
        head.addOrReplaceChild("nose", CubeListBuilder.create()
                .texOffs(72, 41).addBox(-1.0f, -1.0f, -3.0f, 2.0f, 2.0f, 3.0f)
                .texOffs(104, 12).addBox(-0.5f, 0.5f, -4.0f, 1.0f, 1.0f, 1.0f),
                PartPose.offsetAndRotation(0.0f, -5.0f, -6.0f, (float) Math.toRadians(-6.0), 0.0f, 0.0f));

        // Placed at z 7, the body's back face, so the two tail strips hang behind the body.
        body.addOrReplaceChild("scarf_tail", CubeListBuilder.create()
                .texOffs(30, 46).addBox(2.0f, 0.0f, -0.5f, 3.0f, 6.0f, 1.0f)
                .texOffs(64, 53).addBox(-4.0f, 0.0f, -0.5f, 3.0f, 5.0f, 1.0f),
                PartPose.offset(0.0f, -4.0f, 7.0f));

        // The box runs from z 0 to -11 off its pivot. The y angles of -20 and 20 degrees turn the
        // two arms by the same amount in opposite directions.
        root.addOrReplaceChild("arm_r", CubeListBuilder.create()
                .texOffs(104, 0).addBox(-1.0f, -0.5f, -11.0f, 1.0f, 1.0f, 11.0f),
                PartPose.offsetAndRotation(-8.0f, -6.0f, -1.0f, 0.0f, (float) Math.toRadians(-20.0), 0.0f));

        // The box's x range of 0 to 1 reflects arm_r's -1 to 0, and the shared texture region is
        // mirrored to match.
        root.addOrReplaceChild("arm_l", CubeListBuilder.create()
                .texOffs(104, 0).mirror().addBox(0.0f, -0.5f, -11.0f, 1.0f, 1.0f, 11.0f).mirror(false),
                PartPose.offsetAndRotation(8.0f, -6.0f, -1.0f, 0.0f, (float) Math.toRadians(20.0), 0.0f));

        // Sits at absolute y 19, level with the body pivot, and 11 in front of root, which matches
        // the 11-long arms.
        PartDefinition gift = root.addOrReplaceChild("gift", CubeListBuilder.create()
                .texOffs(0, 46).addBox(-4.0f, -2.0f, -3.5f, 8.0f, 6.0f, 7.0f)
                .texOffs(30, 53).addBox(-4.5f, -4.0f, -4.0f, 9.0f, 2.0f, 8.0f)
                .texOffs(82, 41).addBox(-5.0f, -1.0f, -2.0f, 1.0f, 3.0f, 2.0f)
                .texOffs(124, 12).addBox(-0.5f, 2.0f, -4.2f, 1.0f, 3.0f, 1.0f),
                PartPose.offset(0.0f, -5.0f, -11.0f));

        // The pivot, 4 above the gift's, lines up with the top of the lid box at y -4. The two
        // loops leave a gap from x -0.5 to 0.5.
        gift.addOrReplaceChild("bow", CubeListBuilder.create()
                .texOffs(116, 54).addBox(-3.5f, -2.0f, -1.5f, 3.0f, 2.0f, 2.0f)
                .texOffs(106, 54).addBox(0.5f, -2.0f, -1.5f, 3.0f, 2.0f, 2.0f),
                PartPose.offset(0.0f, -4.0f, 0.0f));

        return LayerDefinition.create(mesh, TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }
}
