/*
 * Builds a block model as a tree of named parts, each holding textured boxes and a pose relative
 * to its parent, and returns it as a layer definition for a 256×256 texture. createBodyLayer
 * creates the main parts first: belly, torso, arms with hands, and the head with its scarf, nose,
 * brows and hat pieces. It then attaches rotated copies to parents that already exist. Because
 * poses are relative, moving or rotating a parent carries all of its descendants with it. Each
 * call builds a new mesh; nothing is cached.
 */
package dev.mam.decorationx_christmas.client.mob.generated;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Holds only constants and one static factory; the private constructor blocks instantiation.
 */
public final class OldFrostbellyGeo {

    /**
     * Texture size passed to LayerDefinition.create; every texOffs pair is a pixel position inside
     * this 256×256 sheet.
     */
    public static final int TEXTURE_WIDTH  = 256;
    public static final int TEXTURE_HEIGHT = 256;
    /**
     * Equals the 80 addBox calls in createBodyLayer (7 belly, 5 torso, 6 head, 8 hat_a, 15 belly
     * copies, 12 torso copies, and so on); it is not computed, and nothing here reads it.
     */
    public static final int CUBE_COUNT     = 80;

    private OldFrostbellyGeo() {}

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition rootPart = mesh.getRoot();

        // Model Y grows downward, so this 24 offset puts the pivot at ground level, and the
        // negative offsets below stack parts upward from it.
        PartDefinition root = rootPart.addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));
        // Empty part at zero pose that groups belly, torso and head, so they can be posed
        // together.
        PartDefinition rig = root.addOrReplaceChild("rig", CubeListBuilder.create(), PartPose.ZERO);
        // Five stacked boxes meet edge to edge: the second spans -9.747 to -1.247, meeting the
        // first at about -1.25. Widths 22, 39, 43, 39, 22 make the profile widest in the middle.
        // The last two small boxes stick out at z -22.5 and -20.5 and are left out of the rotated
        // copies. Children added with an existing name replace the earlier child, so names must
        // stay unique per parent.
        PartDefinition belly = rig.addOrReplaceChild("belly", CubeListBuilder.create().texOffs(180, 152).addBox(-11.0F, -1.25F, -4.5F, 22.0F, 3.25F, 9.0F).texOffs(96, 101).addBox(-19.5F, -9.747F, -8.0F, 39.0F, 8.5F, 16.0F).texOffs(96, 42).addBox(-21.5F, -20.257F, -9.0F, 43.0F, 10.51F, 18.0F).texOffs(0, 126).addBox(-19.5F, -28.753F, -8.0F, 39.0F, 8.5F, 16.0F).texOffs(180, 165).addBox(-11.0F, -32.003F, -4.5F, 22.0F, 3.25F, 9.0F).texOffs(240, 137).addBox(-2.0F, -12.0F, -22.5F, 4.0F, 4.0F, 2.0F).texOffs(210, 142).addBox(-2.0F, -24.0F, -20.5F, 4.0F, 4.0F, 2.0F), PartPose.offset(0.0F, -2.0F, 0.0F));
        // The feet mirror each other at x -11 and 11 and move with the belly.
        belly.addOrReplaceChild("foot_r", CubeListBuilder.create().texOffs(206, 91).addBox(-5.5F, -3.0F, -7.0F, 11.0F, 6.0F, 14.0F), PartPose.offset(-11.0F, -1.0F, -10.0F));
        belly.addOrReplaceChild("foot_l", CubeListBuilder.create().texOffs(200, 71).addBox(-5.5F, -3.0F, -7.0F, 11.0F, 6.0F, 14.0F), PartPose.offset(11.0F, -1.0F, -10.0F));
        // Placed 30 above rig, with four stacked boxes plus one small box in front at z -16.5.
        PartDefinition torso = rig.addOrReplaceChild("torso", CubeListBuilder.create().texOffs(84, 201).addBox(-10.0F, -2.1F, -4.0F, 20.0F, 4.1F, 8.0F).texOffs(0, 103).addBox(-15.5F, -12.001F, -6.5F, 31.0F, 9.9F, 13.0F).texOffs(84, 178).addBox(-15.5F, -21.9F, -6.5F, 31.0F, 9.9F, 13.0F).texOffs(140, 202).addBox(-10.0F, -25.999F, -4.0F, 20.0F, 4.1F, 8.0F).texOffs(240, 143).addBox(-2.0F, -12.0F, -16.5F, 4.0F, 4.0F, 2.0F), PartPose.offset(0.0F, -30.0F, 0.0F));
        // The arm box runs from x -22 to 0, so it reaches outward from the shoulder pivot at x
        // -15. The 20° Z tilt is mirrored by -20° on arm_l.
        PartDefinition arm_r = torso.addOrReplaceChild("arm_r", CubeListBuilder.create().texOffs(0, 204).addBox(-22.0F, -2.0F, -1.75F, 22.0F, 3.5F, 3.5F).texOffs(230, 133).addBox(-16.0F, -4.0F, -1.0F, 8.0F, 2.0F, 2.0F), PartPose.offsetAndRotation(-15.0F, -17.0F, 0.0F, 0.0F, 0.0F, (float)Math.toRadians(20.0)));
        // The -21 offset is in the arm's rotated frame, so the hand sits near the arm's far end
        // and keeps its tilt.
        arm_r.addOrReplaceChild("hand_r", CubeListBuilder.create().texOffs(218, 120).addBox(-8.0F, -3.0F, -0.75F, 8.0F, 1.5F, 1.5F).texOffs(230, 125).addBox(-8.0F, 0.2F, -3.75F, 8.0F, 1.5F, 1.5F).texOffs(230, 129).addBox(-8.0F, 0.2F, 2.25F, 8.0F, 1.5F, 1.5F), PartPose.offset(-21.0F, 0.0F, 0.0F));
        PartDefinition arm_l = torso.addOrReplaceChild("arm_l", CubeListBuilder.create().texOffs(196, 202).addBox(0.0F, -2.0F, -1.75F, 22.0F, 3.5F, 3.5F).texOffs(210, 132).addBox(5.0F, -4.0F, -1.0F, 8.0F, 2.0F, 2.0F), PartPose.offsetAndRotation(15.0F, -17.0F, 0.0F, 0.0F, 0.0F, (float)Math.toRadians(-20.0)));
        arm_l.addOrReplaceChild("hand_l", CubeListBuilder.create().texOffs(236, 67).addBox(0.0F, -3.0F, -0.75F, 8.0F, 1.5F, 1.5F).texOffs(210, 124).addBox(0.0F, 0.2F, -3.75F, 8.0F, 1.5F, 1.5F).texOffs(210, 128).addBox(0.0F, 0.2F, 2.25F, 8.0F, 1.5F, 1.5F), PartPose.offset(21.0F, 0.0F, 0.0F));
        // Two crossed boxes, 22×26 and 26×22 in X×Z, overlap to give the head stepped corners
        // instead of square ones.
        PartDefinition head = rig.addOrReplaceChild("head", CubeListBuilder.create().texOffs(172, 178).addBox(-10.0F, -2.0F, -10.0F, 20.0F, 4.0F, 20.0F).texOffs(136, 0).addBox(-11.0F, -18.0F, -13.0F, 22.0F, 16.0F, 26.0F).texOffs(0, 31).addBox(-13.0F, -18.0F, -11.0F, 26.0F, 16.0F, 22.0F).texOffs(92, 152).addBox(-11.0F, -22.0F, -11.0F, 22.0F, 4.0F, 22.0F).texOffs(96, 31).addBox(-14.4F, -8.2F, -14.6F, 5.2F, 4.2F, 4.6F).texOffs(232, 26).addBox(9.2F, -8.2F, -14.6F, 5.2F, 4.2F, 4.6F), PartPose.offset(0.0F, -52.0F, 0.0F));
        PartDefinition scarf = head.addOrReplaceChild("scarf", CubeListBuilder.create().texOffs(110, 126).addBox(-15.0F, -2.0F, -10.0F, 30.0F, 6.0F, 20.0F), PartPose.ZERO);
        // Hangs in front of the scarf at z -13.
        PartDefinition tail_a = scarf.addOrReplaceChild("tail_a", CubeListBuilder.create().texOffs(232, 12).addBox(-3.0F, 0.0F, -3.5F, 6.0F, 11.0F, 3.0F), PartPose.offset(-7.0F, 0.0F, -13.0F));
        // The offset of 11 equals tail_a's box height (y 0 to 11), so tail_b starts at tail_a's
        // lower end and swings from there.
        tail_a.addOrReplaceChild("tail_b", CubeListBuilder.create().texOffs(218, 57).addBox(-3.0F, 0.0F, -3.5F, 6.0F, 9.0F, 3.0F), PartPose.offset(0.0F, 11.0F, 0.0F));
        head.addOrReplaceChild("nose", CubeListBuilder.create().texOffs(218, 42).addBox(-2.5F, -2.5F, -9.0F, 5.0F, 5.0F, 9.5F).texOffs(232, 0).addBox(-1.75F, -0.4F, -16.0F, 3.5F, 3.5F, 7.5F), PartPose.offset(0.0F, -10.0F, -13.0F));
        head.addOrReplaceChild("brow_r", CubeListBuilder.create().texOffs(222, 141).addBox(-3.5F, -1.0F, -1.1F, 7.0F, 1.4F, 2.0F), PartPose.offsetAndRotation(-6.0F, -17.0F, -13.5F, 0.0F, 0.0F, (float)Math.toRadians(-9.0)));
        head.addOrReplaceChild("brow_l", CubeListBuilder.create().texOffs(222, 137).addBox(-3.5F, -1.0F, -1.1F, 7.0F, 1.4F, 2.0F), PartPose.offsetAndRotation(6.0F, -17.0F, -13.5F, 0.0F, 0.0F, (float)Math.toRadians(9.0)));
        // Tilted 5° about Z. The five boxes at z -19 are spaced 8 apart in X (14.75 down to
        // -17.25), with heights alternating 4, 6, 4, 6, 4 and hanging below the brim.
        PartDefinition hat_a = head.addOrReplaceChild("hat_a", CubeListBuilder.create().texOffs(0, 0).addBox(-20.0F, -2.5F, -14.0F, 40.0F, 2.5F, 28.0F).texOffs(0, 69).addBox(-12.0F, -12.0F, -12.0F, 24.0F, 9.5F, 24.0F).texOffs(96, 71).addBox(-12.8F, -6.5F, -12.8F, 25.6F, 4.0F, 25.6F).texOffs(238, 111).addBox(14.75F, 0.0F, -19.0F, 2.5F, 4.0F, 2.5F).texOffs(118, 31).addBox(6.75F, 0.0F, -19.0F, 2.5F, 6.0F, 2.5F).texOffs(206, 117).addBox(-1.25F, 0.0F, -19.0F, 2.5F, 4.0F, 2.5F).texOffs(226, 111).addBox(-9.25F, 0.0F, -19.0F, 2.5F, 6.0F, 2.5F).texOffs(238, 118).addBox(-17.25F, 0.0F, -19.0F, 2.5F, 4.0F, 2.5F), PartPose.offsetAndRotation(0.0F, -22.0F, 0.0F, 0.0F, 0.0F, (float)Math.toRadians(5.0)));
        // Adds 7° on top of hat_a's 5°, so it leans 12° relative to the head.
        PartDefinition hat_b = hat_a.addOrReplaceChild("hat_b", CubeListBuilder.create().texOffs(0, 177).addBox(-10.5F, -6.0F, -10.5F, 21.0F, 6.0F, 21.0F).texOffs(0, 151).addBox(-11.5F, -8.0F, -11.5F, 23.0F, 2.5F, 23.0F), PartPose.offsetAndRotation(0.0F, -12.0F, 0.0F, 0.0F, 0.0F, (float)Math.toRadians(7.0)));
        hat_a.addOrReplaceChild("holly", CubeListBuilder.create().texOffs(232, 36).addBox(-3.0F, -0.5F, -2.0F, 6.0F, 1.5F, 4.0F).texOffs(206, 111).addBox(-6.0F, -1.5F, 2.0F, 6.0F, 1.5F, 4.0F).texOffs(210, 136).addBox(-3.0F, -3.5F, -1.0F, 3.0F, 3.0F, 3.0F), PartPose.offset(-11.0F, -6.0F, -11.0F));
        // Inherits both hat tilts.
        hat_b.addOrReplaceChild("orn", CubeListBuilder.create().texOffs(236, 57).addBox(-2.5F, -6.0F, -2.5F, 5.0F, 5.0F, 5.0F), PartPose.offset(0.0F, -7.0F, 0.0F));
        // Copies of the segments rotated about the Y axis.
        belly.addOrReplaceChild("belly_r45", CubeListBuilder.create().texOffs(180, 152).addBox(-11.0F, -1.25F, -4.5F, 22.0F, 3.25F, 9.0F).texOffs(96, 101).addBox(-19.5F, -9.747F, -8.0F, 39.0F, 8.5F, 16.0F).texOffs(96, 42).addBox(-21.5F, -20.257F, -9.0F, 43.0F, 10.51F, 18.0F).texOffs(0, 126).addBox(-19.5F, -28.753F, -8.0F, 39.0F, 8.5F, 16.0F).texOffs(180, 165).addBox(-11.0F, -32.003F, -4.5F, 22.0F, 3.25F, 9.0F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, (float)Math.toRadians(-45.0), 0.0F));
        // Like belly_r45, these copies reuse the same boxes and texOffs with a zero offset, so
        // they turn about the belly pivot. The boxes are symmetric in X and Z, so a 180° turn
        // would match the original. Turns of 0, 45, 90 and 135 therefore cover all eight
        // directions and round the footprint.
        belly.addOrReplaceChild("belly_r90", CubeListBuilder.create().texOffs(180, 152).addBox(-11.0F, -1.25F, -4.5F, 22.0F, 3.25F, 9.0F).texOffs(96, 101).addBox(-19.5F, -9.747F, -8.0F, 39.0F, 8.5F, 16.0F).texOffs(96, 42).addBox(-21.5F, -20.257F, -9.0F, 43.0F, 10.51F, 18.0F).texOffs(0, 126).addBox(-19.5F, -28.753F, -8.0F, 39.0F, 8.5F, 16.0F).texOffs(180, 165).addBox(-11.0F, -32.003F, -4.5F, 22.0F, 3.25F, 9.0F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, (float)Math.toRadians(-90.0), 0.0F));
        belly.addOrReplaceChild("belly_r135", CubeListBuilder.create().texOffs(180, 152).addBox(-11.0F, -1.25F, -4.5F, 22.0F, 3.25F, 9.0F).texOffs(96, 101).addBox(-19.5F, -9.747F, -8.0F, 39.0F, 8.5F, 16.0F).texOffs(96, 42).addBox(-21.5F, -20.257F, -9.0F, 43.0F, 10.51F, 18.0F).texOffs(0, 126).addBox(-19.5F, -28.753F, -8.0F, 39.0F, 8.5F, 16.0F).texOffs(180, 165).addBox(-11.0F, -32.003F, -4.5F, 22.0F, 3.25F, 9.0F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, (float)Math.toRadians(-135.0), 0.0F));
        // The same rounding applied to the torso's four stacked boxes; its front box is not
        // copied.
        torso.addOrReplaceChild("torso_b_r45", CubeListBuilder.create().texOffs(84, 201).addBox(-10.0F, -2.1F, -4.0F, 20.0F, 4.1F, 8.0F).texOffs(0, 103).addBox(-15.5F, -12.001F, -6.5F, 31.0F, 9.9F, 13.0F).texOffs(84, 178).addBox(-15.5F, -21.9F, -6.5F, 31.0F, 9.9F, 13.0F).texOffs(140, 202).addBox(-10.0F, -25.999F, -4.0F, 20.0F, 4.1F, 8.0F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, (float)Math.toRadians(-45.0), 0.0F));
        torso.addOrReplaceChild("torso_b_r90", CubeListBuilder.create().texOffs(84, 201).addBox(-10.0F, -2.1F, -4.0F, 20.0F, 4.1F, 8.0F).texOffs(0, 103).addBox(-15.5F, -12.001F, -6.5F, 31.0F, 9.9F, 13.0F).texOffs(84, 178).addBox(-15.5F, -21.9F, -6.5F, 31.0F, 9.9F, 13.0F).texOffs(140, 202).addBox(-10.0F, -25.999F, -4.0F, 20.0F, 4.1F, 8.0F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, (float)Math.toRadians(-90.0), 0.0F));
        torso.addOrReplaceChild("torso_b_r135", CubeListBuilder.create().texOffs(84, 201).addBox(-10.0F, -2.1F, -4.0F, 20.0F, 4.1F, 8.0F).texOffs(0, 103).addBox(-15.5F, -12.001F, -6.5F, 31.0F, 9.9F, 13.0F).texOffs(84, 178).addBox(-15.5F, -21.9F, -6.5F, 31.0F, 9.9F, 13.0F).texOffs(140, 202).addBox(-10.0F, -25.999F, -4.0F, 20.0F, 4.1F, 8.0F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, (float)Math.toRadians(-135.0), 0.0F));
        // A 30×20 box crossed with its 90° copy gives a plus-shaped footprint.
        scarf.addOrReplaceChild("scarf_r90", CubeListBuilder.create().texOffs(110, 126).addBox(-15.0F, -2.0F, -10.0F, 30.0F, 6.0F, 20.0F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, (float)Math.toRadians(-90.0), 0.0F));
        // The 40×28 brim crossed with its 90° copy.
        hat_a.addOrReplaceChild("brim_r90", CubeListBuilder.create().texOffs(0, 0).addBox(-20.0F, -2.5F, -14.0F, 40.0F, 2.5F, 28.0F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, (float)Math.toRadians(-90.0), 0.0F));

        // UVs are scaled against TEXTURE_WIDTH and TEXTURE_HEIGHT.
        return LayerDefinition.create(mesh, TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }
}
